package cz.valrira.valrira.db.backup;

/**
 * This abstracts the actual notification object.
 */
interface INotificationEmitter {
    /**
     * Sets text of the notification.
     *
     * @param text Text of the notification
     */
    void setContentText(CharSequence text);


    /**
     * Sets progress indicator.
     *
     * @param max Max value of the progress else 0 if progress is not applicable.
     * @param progress Current value of the progress. If there is no progress, set 0.
     * @param indeterminate True if the progress has yet to be determined.
     */
    void setProgress(int max, int progress, boolean indeterminate);

    /**
     * Just updates/posts the currently managed notification.
     */
    void updateNotification();
}
