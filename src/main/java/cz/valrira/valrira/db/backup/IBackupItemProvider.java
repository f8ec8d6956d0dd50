/*
 * Pull source of backup items: each getNext call delivers one item or a failure to its listener;
 * close ends use.
 */
package cz.valrira.valrira.db.backup;

public interface IBackupItemProvider {
    void close();

    interface INextBackupItemListener {
        void onNextBackupItem(BackupItem _item);
        void onNextBackupItemFailed(EBackupFailed _e);
    }

    void getNext(INextBackupItemListener _listener);
    int getCount();
}
