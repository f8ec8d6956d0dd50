/*
 * Runs a backup to a URI, or a restore from one, on the IntentService worker thread. Callers use
 * startSDBackup or startSDRestore, which pass the URI as a string extra under a distinct action.
 * onHandleIntent dispatches on that action. Each handler creates a NotificationEmitter, hands it
 * the service, and gives BackupDB a listener that holds the emitter. A static volatile flag marks
 * whether an intent is being handled, so other threads can poll IsRunning.
 */
package cz.valrira.valrira.db.backup;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BackgroundBackupService extends IntentService {

    private static final String ACTION_BACKUP = "cz.valrira.valrira.db.action.backup";
    private static final String ACTION_LOCAL_RESTORE = "cz.valrira.valrira.db.action.restore";

    private static final String EXTRA_PARAM_BACKUP_TARGET_URI = "cz.valrira.valrira.db.extra.param_backup_target_uri";
    private static final String EXTRA_PARAM_RESTORE_SOURCE_URI = "cz.valrira.valrira.db.extra.param_restore_source_uri";

    /**
     * volatile so that a read on the UI thread sees the value written by the worker thread.
     */
    private static volatile boolean mRunningFlag = false;

    public static void startSDBackup(Context context, Uri targetURI)
    {
        Intent intent = new Intent(context, BackgroundBackupService.class);
        intent.setAction(ACTION_BACKUP);
        intent.putExtra(EXTRA_PARAM_BACKUP_TARGET_URI, targetURI.toString());

        // IntentService queues intents, so a second request made while one runs waits for the
        // first to finish instead of running alongside it.
        context.startService(intent);
    }

    public static void startSDRestore(Context context, Uri sourceURI)
    {
        Intent intent = new Intent(context, BackgroundBackupService.class);
        intent.setAction(ACTION_LOCAL_RESTORE);
        intent.putExtra(EXTRA_PARAM_RESTORE_SOURCE_URI, sourceURI.toString());

        context.startService(intent);
    }

    public static boolean IsRunning()
    {
        return mRunningFlag;
    }

    public BackgroundBackupService() {
        super("BackgroundBackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The finally block clears the flag even when a handler throws, so IsRunning cannot
            // stay true after a failed run; an intent with an unknown action still sets and clears
            // it.
            mRunningFlag = true;
            try {
                final String action = intent.getAction();
                if (ACTION_BACKUP.equals(action)) {
                    // The URI travels as a string; Uri.parse rebuilds it from the value toString
                    // produced in startSDBackup.
                    final Uri backupUri = Uri.parse(intent.getStringExtra(EXTRA_PARAM_BACKUP_TARGET_URI));
                    handleBackup(backupUri);
                } else if (ACTION_LOCAL_RESTORE.equals(action)) {
                    final Uri restoreUri = Uri.parse(intent.getStringExtra(EXTRA_PARAM_RESTORE_SOURCE_URI));
                    handleRestore(restoreUri);
                }
            } finally {
                mRunningFlag = false;
            }
        }
    }

    private void handleBackup(Uri targetPath) {
        NotificationEmitter notificationHelper = new NotificationEmitter(this);

        notificationHelper.startService(this);
        BackupDB backupDB = new BackupDB(this);
        backupDB.backupAllToSD(targetPath, new ListenerBackup(this, notificationHelper));
    }

    private void handleRestore(Uri sourcePath) {
        NotificationEmitter notificationHelper = new NotificationEmitter(this);
        notificationHelper.startService(this);

        BackupDB backupDB = new BackupDB(this);

        backupDB.restoreAllFromSD(sourcePath, new ListenerRestore(this, notificationHelper));
    }
}
