/*
 * Runs the pub sync on the IntentService worker thread as a foreground service and reports its
 * progress both in a notification and through local broadcasts. onHandleIntent posts the
 * notification, then runs CMCPubSyncer with this service as its progress listener. Each listener
 * callback rewrites the same notification and sends a broadcast carrying one of the
 * MCPUBSYNC_STATUS_ codes. Receivers decode those broadcasts with CEMCStatus, and other components
 * can poll IsRunning, which reads a static flag set while onHandleIntent works.
 */
package cz.valrira.valrira.sync.emc;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.sync.COneWaySyncer;

public class CMCPubSyncService
        extends IntentService
        implements CMCPubSyncer.IProgressListener {
    /**
     * Receiver-side view of one status broadcast. A missing status extra reads as -1 and raises
     * InternalError. Progress and Total default to 0, and ErrorMessage is null unless an error
     * broadcast carried one.
     */
    public static class CEMCStatus {
        public int      Status;
        public int      Progress;
        public int      Total;
        public String   ErrorMessage;

        public CEMCStatus(Intent pIntent) {
            if (pIntent.getAction() != MCPUBSYNC_BROADCAST) {
                throw new InternalError("INTE CMCPubSyncService:53");
            }
            Status = pIntent.getIntExtra(MCPUBSYNC_STATUS, -1);
            if (Status == -1) {
                throw new InternalError ("INTE CMCPubSyncService:47");
            }
            Progress = pIntent.getIntExtra(MCPUBSYNC_PROGRESS, 0);
            Total = pIntent.getIntExtra(MCPUBSYNC_TOTAL, 0);
            ErrorMessage = pIntent.getStringExtra(MCPUBSYNC_ERRMESSAGE);
        }
    }

    /**
     * Static so IsRunning works without an instance, and volatile because the worker thread writes
     * it while other threads read it.
     */
    private static volatile boolean RunningFlag = false;

    /**
     * Codes in the order a successful run sends them: DOWNLOAD, PREPARE, PROGRESS_START,
     * PROGRESS_RUNNING possibly many times, then DONE. ERROR is sent instead of DONE when the
     * syncer throws CSyncerException.
     */
    public static final int MCPUBSYNC_STATUS_DOWNLOAD = 1;
    public static final int MCPUBSYNC_STATUS_PREPARE = 2;
    public static final int MCPUBSYNC_STATUS_PROGRESS_START = 3;
    public static final int MCPUBSYNC_STATUS_PROGRESS_RUNNING = 4;
    public static final int MCPUBSYNC_STATUS_DONE = 5;
    public static final int MCPUBSYNC_STATUS_ERROR = 6;
    public static final String MCPUBSYNC_BROADCAST = "cz.valrira.valrira.CMCPubSyncService.STATUS_BROADCAST";
    private static final String MCPUBSYNC_STATUS = "cz.valrira.valrira.CMCPubSyncService.STATUS";
    private static final String MCPUBSYNC_PROGRESS = "cz.valrira.valrira.CMCPubSyncService.PROGRESS";
    private static final String MCPUBSYNC_TOTAL = "cz.valrira.valrira.CMCPubSyncService.TOTAL";
    private static final String MCPUBSYNC_ERRMESSAGE = "cz.valrira.valrira.CMCPubSyncService.ERRMESSAGE";

    /**
     * Row progress is reported on every fifth row and on the last one: with 12 pubs the updates
     * come at 5, 10 and 12.
     */
    private static final int PROGRESS_STEP = 5;
    /**
     * Shared by startForeground and UpdateNotification, so each update replaces the foreground
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    public CMCPubSyncService() {
        super("CMCPubSyncService");
    }

    /**
     * IntentService queues the intent and handles queued intents one after another on its single
     * worker thread.
     */
    public static void Start(Context pContext) {
        Intent Parms = new Intent(pContext, CMCPubSyncService.class);
        pContext.startService(Parms);
    }

    public static boolean IsRunning() {
        return RunningFlag;
    }

    private NotificationCompat.Builder mNotifBuilder;
    /**
     * Set by StartProcess and sent as Total in every broadcast; it is 0 until StartProcess first
     * runs.
     */
    private int PubCount;

    @Override
    protected void onHandleIntent(Intent workIntent) {
        RunningFlag = true;

        // Progress stays indeterminate until StartProcess supplies a row count. Tapping the
        // notification opens Activity_Main through a TaskStackBuilder back stack.
        mNotifBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getText(R.string.notif_emc_sync_title))
                .setChannelId("cz.valrira.nofitication.backup.id");
        Intent NotificationIntent = new Intent(this, Activity_Main.class);
        NotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder TaskBuilder = TaskStackBuilder.create(this);
        TaskBuilder.addNextIntent(NotificationIntent);
        PendingIntent NotificationPendingIntent = TaskBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mNotifBuilder.setContentIntent(NotificationPendingIntent);
        mNotifBuilder.setProgress(1000, 10, true);
        mNotifBuilder.setContentText(getText(R.string.progress_emc_sync_just_started));
        // Keeps the service in the foreground while the sync runs; later updates reuse
        // NOTIFICATION_ID.
        startForeground(NOTIFICATION_ID, mNotifBuilder.build());

        try {
            // This service is both the Context and the IProgressListener, so the syncer's
            // callbacks below run on this worker thread.
            CMCPubSyncer MCPubSyncer = new CMCPubSyncer(this, this);
            MCPubSyncer.Sync();
            // The flag is cleared before the final broadcast, so a receiver that calls IsRunning
            // on DONE or ERROR already sees false.
            RunningFlag = false;
            SendStatusBroadcast(MCPUBSYNC_STATUS_DONE, 0, null);
        } catch (COneWaySyncer.CSyncerException e) {
            RunningFlag = false;
            SendStatusBroadcast(MCPUBSYNC_STATUS_ERROR, 0, e.getMessage());
        }
    }

    public void StartDownload() {
        mNotifBuilder.setProgress(1000, 0, true);
        mNotifBuilder.setContentText(getText(R.string.progress_download_emc));
        UpdateNotification(mNotifBuilder.build());
        SendStatusBroadcast(MCPUBSYNC_STATUS_DOWNLOAD, 0, null);
    }

    public void StartPrepare() {
        mNotifBuilder.setProgress(1000, 0, true);
        mNotifBuilder.setContentText(getText(R.string.progress_prepare_emc));
        UpdateNotification(mNotifBuilder.build());
        SendStatusBroadcast(MCPUBSYNC_STATUS_PREPARE, 0, null);
    }

    public void StartProcess(int pCount) {
        PubCount = pCount;
        mNotifBuilder.setProgress(PubCount, 0, false);
        mNotifBuilder.setContentText(getText(R.string.progress_process_emc));
        UpdateNotification(mNotifBuilder.build());
        SendStatusBroadcast(MCPUBSYNC_STATUS_PROGRESS_START, 0, null);
    }

    public void CurrentProcessProgress(int pProgress) {
        // Sends an update only on multiples of PROGRESS_STEP or on the final row; rows in between
        // send nothing.
        if ((pProgress == PubCount) || (0 == pProgress % PROGRESS_STEP)) {
            mNotifBuilder.setProgress(PubCount, pProgress, false);
            UpdateNotification(mNotifBuilder.build());
            SendStatusBroadcast(MCPUBSYNC_STATUS_PROGRESS_RUNNING, pProgress, null);
        }
    }

    private void UpdateNotification(Notification pNotif) {
        NotificationManager NotifyMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotifyMgr.notify(NOTIFICATION_ID, pNotif);
    }

    /**
     * Local broadcasts stay inside this app. The error extra is added only when a message exists,
     * so CEMCStatus reads null otherwise.
     */
    private void SendStatusBroadcast(int pStatus, int pProgress, String pErrMessage) {
        Intent ProgressIntent = new Intent(MCPUBSYNC_BROADCAST);
        ProgressIntent.putExtra(MCPUBSYNC_STATUS, pStatus);
        ProgressIntent.putExtra(MCPUBSYNC_PROGRESS, pProgress);
        ProgressIntent.putExtra(MCPUBSYNC_TOTAL, PubCount);
        if (pErrMessage != null) {
            ProgressIntent.putExtra(MCPUBSYNC_ERRMESSAGE, pErrMessage);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(ProgressIntent);
    }
}
