/*
 * Exception that carries the BackupDB result code which made a backup step fail; getCode returns
 * it.
 */
package cz.valrira.valrira.db.backup;

public class EBackupFailed extends Exception {

    private BackupDB.RESULT_CODE mCode;

    EBackupFailed(BackupDB.RESULT_CODE code)
    {
        super();
    mCode = code;
    }

    public BackupDB.RESULT_CODE getCode() {
        return mCode;
    }
}
