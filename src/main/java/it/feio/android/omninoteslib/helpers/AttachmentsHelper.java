/*
 * Formats an attachment's size as readable text, reading the file on disk when no size is stored.
 */
package it.feio.android.omninoteslib.helpers;

import it.feio.android.omninoteslib.models.Attachment;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AttachmentsHelper {

    public static String getSize(Attachment a) {
        long byteCount = a.getSize();
        // A stored size of zero counts as unknown, so the length comes from the file at the URI's
        // path; File.length gives 0 for a missing file.
        if (a.getSize() == 0) {
            File f = new File(a.getUri().getPath());
            byteCount = f.length();
        }
        return FileUtils.byteCountToDisplaySize(byteCount);
    }
}
