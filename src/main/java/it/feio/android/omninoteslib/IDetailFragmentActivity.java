package it.feio.android.omninoteslib;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.keyboardsurfer.android.widget.crouton.Style;

import it.feio.android.omninoteslib.db.IOmniDBHelper;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.utils.IGeoCodeHelperServices;

/**
 * What an activity hosting the DetailFragment provides: the note to show, the note database,
 * messages, and the forwarding of activity results.
 */
public interface IDetailFragmentActivity extends IGeoCodeHelperServices {

    Context getOmniAppContext();

    IOmniDBHelper getDBHelper();

    Uri getSketchUri();

    void setSketchUri(Uri sketchUri);

    void showMessage(int messageId, Style style);

    void showMessage(String message, Style style);

    void showToast(CharSequence text, int duration);

    void deleteNote(Note note);

    View getSnackBarPlaceHolder();

    Toolbar getToolbar();

    String getFragmentDetailTag();

    String getFragmentSketchTag();

    String getMapsAPIKey();

    void setActivityResultListener(IActivityResultListener listener);

    /**
     * The note the fragment shows when it is declared in the host's layout.
     */
    Note getOriginalNote();

    @Override
    AppCompatActivity getActivity();
}
