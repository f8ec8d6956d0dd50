/*
 * Callbacks a backup uses to report progress, its final result code, or that it was postponed.
 */
package cz.valrira.valrira.db;

import cz.valrira.valrira.db.backup.BackupDB;

public interface IBackupListener
{
    void onBackupProgress(float percentageDone, String fileName, int totalFileCount);
    void onBackupFinished(BackupDB.RESULT_CODE result);
    void onBackupPostponed();
}
