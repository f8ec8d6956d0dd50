/*
 * Holds one file to back up: its name, its size in bytes, an input stream that is already open,
 * and whether it is the database copy rather than an attachment. The values are fixed at
 * construction, which only same-package code can call.
 */
package cz.valrira.valrira.db.backup;

import java.io.InputStream;

public class BackupItem {
    private boolean mDBFile;
    private InputStream mStream;
    private String mFileName;
    private long mFileSize;

    BackupItem(String fileName, long fileSize, InputStream input, boolean isDBFile)
    {
        mFileName = fileName;
        mFileSize = fileSize;
        mStream = input;
        mDBFile = isDBFile;
    }

    public String getFileName()
    {
        return mFileName;
    }

    public long getFileSize() { return mFileSize; }
    public InputStream getInputStream() { return mStream; }
    public boolean isDBFile() { return mDBFile; }
}
