/*
 * Turns background-backup progress reports into notification text and a progress bar; ListenerBase
 * decides when this runs and broadcasts each report as action 1.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;

import cz.valrira.R;

/*package */
class ListenerBackup extends ListenerBase {
    /*package */ListenerBackup(
            Context _ctx
            , NotificationEmitter _notificationEmitter) {
        // ListenerBase's constructor at once reports status 6 with this initial message, so
        // makeNotification runs before this constructor returns.
        super(_ctx, 1, _notificationEmitter, R.string.progress_background_backup_start);
    }

    @Override
    protected void makeNotification(float _progress, String _msg, int _status) {
        switch (_status) {
            case 0: // done
                mLastMsg = getString(R.string.progress_background_backup_done);
                getNotificationEmitter().setProgress(10000, 10000, false);
                break;

            case 2: // general error
                mLastMsg = String.format(getString(R.string.progress_background_backup_error), _msg);
                break;

            case 3: // attachments error
                mLastMsg = getString(R.string.progress_background_backup_attachments);
                break;

            case 4: // media not available
                mLastMsg = getString(R.string.main_dlg_backup_sd_not_available);
                break;

            case 1: // denied
                mLastMsg = getString(R.string.progress_background_backup_denied);
                break;

            case 5: // working
                mLastMsg = _msg.equals("") ? getString(R.string.progress_background_backup_working) : _msg;
                // _progress is a fraction scaled onto the 10000-step bar: 0.4237 becomes 4237; an
                // empty message falls back to the generic working text.
                getNotificationEmitter().setProgress(10000, Math.round(_progress * 10000), false);
                break;

            case 6: // indeterminate
                mLastMsg = _msg;
                getNotificationEmitter().setProgress(10000, 0, true);
                break;

            default:
                // Status 7 never comes here because onBackupPostponed only broadcasts; any other
                // unlisted code throws.
                throw new InternalError("INTE: unexpected progress status value of background backup");
        }

        getNotificationEmitter().setContentText(mLastMsg);
    }
}
