/*
 * Turns the numeric status codes of a background restore into the text and progress bar of its
 * notification. The constructor passes its fixed arguments and a start message to ListenerBase.
 * makeNotification picks a message for the status, stores it in mLastMsg, sets the bar for some
 * statuses, and then puts the message on the emitter's builder. An unknown status throws
 * InternalError.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;

import cz.valrira.R;

class ListenerRestore extends ListenerBase
{
    ListenerRestore (Context ctx, NotificationEmitter notEm)
    {
        super (ctx, 2, notEm, R.string.progress_background_restore_start);
    }

    @Override
    protected void makeNotification (float progress, String msg, int status)
    {
        switch (status)
        {
            case 0:
                mLastMsg = getString (R.string.progress_background_restore_done);
                // A finished restore shows a full bar: 10000 out of 10000.
                getNotificationEmitter().setProgress (10000, 10000, false);
                break;
            case 1:
                mLastMsg = getString (R.string.progress_background_restore_denied);
                break;
            case 2:
                mLastMsg = String.format (getString (R.string.progress_background_restore_error), msg);
                break;
            case 3:
                mLastMsg = getString (R.string.progress_background_restore_attachments);
                break;
            case 4:
                mLastMsg = getString (R.string.main_dlg_backup_sd_not_available);
                break;
            case 5:
                mLastMsg = msg;
                // The fraction is scaled to the 10000 range. For example, progress 0.25 becomes
                // Math.round(2500), so 2500 of 10000.
                getNotificationEmitter().setProgress (10000, Math.round (10000 * progress), false);
                break;
            case 6:
                mLastMsg = msg;
                // Shows an indeterminate bar, for steps whose length is not known.
                getNotificationEmitter().setProgress (10000, 0, true);
                break;
            default:
                throw new InternalError ("INTE: unexpected progress status value of background backup");
        }

        // This only changes the builder. Nothing here posts the notification.
        getNotificationEmitter().setContentText (mLastMsg);
    }
}
