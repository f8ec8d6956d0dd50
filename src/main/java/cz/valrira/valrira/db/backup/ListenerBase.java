/*
 * Base for backup listeners: each progress report updates the notification through the subclass's
 * makeNotification, posts it and broadcasts the same values with this listener's action number.
 * Finishing maps the result code to a status, then toasts the message makeNotification stored in
 * mLastMsg; postponing only broadcasts.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;

import cz.valrira.valrira.db.IBackupListener;

import xdroid.toaster.Toaster;

abstract class ListenerBase implements IBackupListener {
    protected String mLastMsg;
    private INotificationEmitter mNotificationEmitter;
    private Context mCtx;
    private int mAction;


    /*package */ListenerBase(
        Context _ctx
        , int _action
        , NotificationEmitter _notificationEmitter
        , int _initialMsgResourceID
    ) {
        mCtx = _ctx;
        mAction = _action;
        // The initial report must follow these assignments because makeNotification needs the
        // context and emitter; it runs before any subclass constructor body, so subclass fields
        // are not yet set.
        mNotificationEmitter= _notificationEmitter == null
            ? new DummyNotificationEmitter()
            : _notificationEmitter
        ;

        // note: this must go last!
        onBackupProgress(0f, _ctx.getString(_initialMsgResourceID), 6);
    }


    @Override
    public void onBackupProgress(float _progress, String _msg, int _status) {
        // makeNotification comes first so the notification posted next carries the new text and
        // progress.
        makeNotification(_progress, _msg, _status);
        getNotificationEmitter().updateNotification();
        BackgroundBackupInfo.sendBroadcast(mCtx, mAction, _progress, _msg, _status);
    }



    @Override
    public void onBackupFinished(BackupDB.RESULT_CODE _result) {
        final float progress = 1;
        // The result code's value selects the subclass's status branch, whose mLastMsg is toasted
        // next.
        onBackupProgress(progress, "", _result.getValue());

        String toastMsg = mLastMsg;
        showUIToast(toastMsg);

    }

    @Override
    public void onBackupPostponed() {
        final float progress = 1;
        final String message = "";
        final int status = 7;
        // Status 7 is only broadcast; the notification and toast are left untouched.
        BackgroundBackupInfo.sendBroadcast(mCtx, mAction, progress, message, status);
    }

    protected abstract void makeNotification(float _progress, String _msg, int _status);

    protected String getString(int _resourceId) {
        return mCtx.getString(_resourceId);
    }

    protected INotificationEmitter getNotificationEmitter() {
        return mNotificationEmitter;
    }








    ////////////////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////////////////

    private void showUIToast(String msg) {
        // An empty message, as from status 6 with empty text, shows no toast.
        if (!msg.equals("")) {
            Toaster.toast(msg);
        }
    }




    ////////////////////////////////////////////////////////////////////////////
    // inner classes
    ////////////////////////////////////////////////////////////////////////////


    // Note: this allows ignoring the notification
    private class DummyNotificationEmitter implements INotificationEmitter {
        @Override
        public void setContentText(CharSequence text) {
            // ignore
        }

        @Override
        public void setProgress(int max, int progress, boolean indeterminate) {
            // ignore
        }

        @Override
        public void updateNotification() {
            // ignore
        }
    }
}
