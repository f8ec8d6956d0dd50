/*
 * A BackupItem whose constructor accepts only the non-closing zip stream, so zip entries always
 * use that stream type.
 */
package cz.valrira.valrira.db.backup;

class ZipBackupItem extends BackupItem
{
    ZipBackupItem (String itemNameInArchive, long itemSize, ZipInPutStreamExtraClose stream, boolean compressed)
    {
        super (itemNameInArchive, itemSize, stream, compressed);
    }
}
