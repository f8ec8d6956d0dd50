/*
 * Carries backup and restore progress from a background worker to the UI inside the same process.
 * The static sendBroadcast packs action, progress, message and status code into an Intent and
 * sends it through LocalBroadcastManager. A receiver wraps that Intent in a new instance and reads
 * the same values back through the getters. Both sides use the same private extra keys, so they
 * must stay in step.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BackgroundBackupInfo {

    public static final int ACTION_BACKUP = 1;
    public static final int ACTION_RESTORE = 2;

    /**
     * These keys are private, so only sendBroadcast and the constructor of this class write and
     * read these extras.
     */
    private static final String PARAM_ACTION = "cz.valrira.valrira.db.backup.BackgroundBackupInfo.Action";
    private static final String PARAM_STATUS = "cz.valrira.valrira.db.backup.BackgroundBackupInfo.Code";
    private static final String PARAM_PROGRESS = "cz.valrira.valrira.db.backup.BackgroundBackupInfo.Progress";
    private static final String PARAM_MESSAGE = "cz.valrira.valrira.db.backup.BackgroundBackupInfo.Message";


    public static final String BROADCAST_ID = "cz.valrira.valrira.db.backup.BackgroundBackupInfo";

    public static void sendBroadcast(Context ctx, int action, float progress, String message, int code)
    {
        Intent intent = new Intent(BROADCAST_ID);
        intent.putExtra(PARAM_ACTION, action);
        intent.putExtra(PARAM_PROGRESS, progress);
        intent.putExtra(PARAM_MESSAGE, message);
        intent.putExtra(PARAM_STATUS, code);

        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Throws InternalError when the action check fails, so receivers should filter on BROADCAST_ID
     * before constructing.
     */
    public BackgroundBackupInfo(Intent intent)
    {
        if(intent.getAction() != BROADCAST_ID)
            throw new InternalError("INTE: invalid intent for BackgroundBackupInfo received");

        // Missing extras fall back to defaults; an action of 0 matches neither ACTION_BACKUP nor
        // ACTION_RESTORE, and progress becomes 0.
        mAction = intent.getIntExtra(PARAM_ACTION, 0);
        mProgress = intent.getFloatExtra(PARAM_PROGRESS, 0f);
        mMessage = intent.getStringExtra(PARAM_MESSAGE);
        mStatus = intent.getIntExtra(PARAM_STATUS, 2);
    }

    public int getAction()
    {
        return mAction;
    }

    public int getStatus() {
        return mStatus;
    }

    public float getProgress()
    {
        return mProgress;
    }

    public String getMessage() {
        return mMessage;
    }

    private int mAction;
    private int mStatus;
    private float mProgress;
    private String mMessage;

}
