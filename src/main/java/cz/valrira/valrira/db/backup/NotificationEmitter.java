/*
 * Holds one NotificationCompat.Builder for the backup notification and posts it under a fixed ID.
 * The constructor sets the icon, title, channel, a tap action that opens Activity_Main, an empty
 * progress bar and the starting text. startService posts it as the notification of a foreground
 * service. The setters change only the builder, so updateNotification must be called afterwards to
 * show the changes.
 */
package cz.valrira.valrira.db.backup;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;

class NotificationEmitter implements INotificationEmitter
{
    /**
     * startForeground and notify use the same ID, so each update replaces the foreground
     * notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 2;

    private NotificationCompat.Builder mNotifBuilder;
    private Context mCtx;

    NotificationEmitter (Context ctx)
    {
        mCtx = ctx;

        mNotifBuilder = new NotificationCompat.Builder (ctx)
                .setSmallIcon (R.mipmap.ic_launcher)
                .setContentTitle (ctx.getText (R.string.notif_backup_title))
                .setChannelId ("cz.valrira.nofitication.backup.id");

        Intent notificationIntent = new Intent (ctx, Activity_Main.class);
        // SINGLE_TOP reuses the main activity if it is already on top, rather than stacking a new
        // one.
        notificationIntent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create (ctx);
        stackBuilder.addNextIntent (notificationIntent);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes it. FLAG_IMMUTABLE stops
        // others from changing its intent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent (0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mNotifBuilder.setContentIntent (pendingIntent);
        // The maximum of 1000 lasts only until a caller sets a different one, such as the 10000
        // used by ListenerRestore.
        mNotifBuilder.setProgress (1000, 0, false);
        mNotifBuilder.setContentText (ctx.getText (R.string.progress_background_backup_just_started));
    }

    void startService (Service notificationService)
    {
        notificationService.startForeground (NOTIFICATION_ID, mNotifBuilder.build());
    }

    @Override
    public void setProgress (int max, int cur, boolean indeterminate)
    {
        mNotifBuilder.setProgress (max, cur, indeterminate);
    }

    @Override
    public void setContentText (CharSequence text)
    {
        mNotifBuilder.setContentText (text);
    }

    @Override
    public void updateNotification()
    {
        NotificationManager mgr = (NotificationManager) mCtx.getSystemService (Context.NOTIFICATION_SERVICE);
        // Each call builds a fresh Notification from the builder's current state.
        mgr.notify (NOTIFICATION_ID, mNotifBuilder.build());
    }
}
