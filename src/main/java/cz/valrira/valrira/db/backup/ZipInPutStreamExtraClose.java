/*
 * A ZipInputStream whose close() does nothing, so whoever reads one entry cannot close the whole
 * archive. The stream is closed only in finalize, and any IOException there is ignored.
 */
package cz.valrira.valrira.db.backup;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

class ZipInPutStreamExtraClose extends ZipInputStream
{
    public ZipInPutStreamExtraClose (InputStream in)
    {
        super  (in);
    }

    @Override
    public void close()
    {
    }

    @Override
    public void finalize()
    {
        try
        {
            super.close();
        }
        catch (IOException ioe)
        {

        }
    }
}
