package cz.valrira.valrira.activities.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.view.ActionMode;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * What the note tests do on screen: pick a picture for the note editor, and run an action of a
 * list's selection mode.
 */
public final class NoteScreens {

    private NoteScreens() {
    }

    /**
     * Clicks the note editor's attach button and answers the file picker with a 400x300 PNG that
     * a gallery serves at content://gallery/images/&lt;name&gt;.
     */
    public static void attachPicture(Activity editor, int attachButton, String name) throws IOException {
        editor.findViewById(attachButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://gallery/images/" + name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Long-presses the row (which starts the list's selection mode) and taps the action; returns
     * the intent of the screen the action starts, if any.
     */
    public static Intent selectionAction(Activity host, ListView list, int position, int action) {
        list.setItemChecked(position, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(action, 0);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        return started != null ? started.intent : null;
    }

    /**
     * Robolectric's legacy ImageDecoder lacks the file-descriptor entry of API 31+, which
     * ImageView.setImageURI takes for file Uris (the note photos); the file is read as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 31)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], src);
        }
    }
}
