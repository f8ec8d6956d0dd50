/*
 * Base activity that hosts the notes library's detail and sketch fragments by implementing its
 * host interface. It supplies the application context, a lazily created note database driver,
 * storage for the sketch URI, fixed fragment tags and the toolbar. All messages are shown as long
 * toasts posted to the UI thread, and activity results are passed on to whichever listener the
 * library registered last. Subclasses must call setupToolbar after setting their layout, or
 * getToolbar returns null.
 */
package cz.valrira.valrira.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cz.valrira.R;
import cz.valrira.valrira.ValriRaApplication;
import cz.valrira.valrira.db.NoteDBDriver;

import de.keyboardsurfer.android.widget.crouton.Style;

import it.feio.android.omninoteslib.IActivityResultListener;
import it.feio.android.omninoteslib.IDetailFragmentActivity;
import it.feio.android.omninoteslib.db.IOmniDBHelper;
import it.feio.android.omninoteslib.models.Note;

public abstract class OmniDetailFragmentActivity
        extends AppCompatActivity
        implements IDetailFragmentActivity {

    private IOmniDBHelper mDBHelper;
    private Uri mSketchUri;
    private IActivityResultListener mActivityResultListener;
    private Toolbar mToolbar;

    @Override
    public Context getOmniAppContext () {
        return ValriRaApplication.getAppContext();
    }

    @Override
    public IOmniDBHelper getDBHelper() {
        // The lock makes concurrent first calls share one NoteDBDriver instead of each creating
        // its own.
        synchronized (this) {
            if (mDBHelper == null) {
                mDBHelper = new NoteDBDriver();
            }
        }

        return mDBHelper;
    }

    @Override
    public Uri getSketchUri() {
        return mSketchUri;
    }

    @Override
    public void setSketchUri(Uri sketchUri) {
        mSketchUri = sketchUri;
    }

    @Override
    public void showMessage(int messageId, Style style) {
        showMessage(getString(messageId), style);
    }

    /**
     * The style is ignored; every message becomes a long toast.
     */
    @Override
    public void showMessage(String message, Style style) {
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showToast(final CharSequence text, final int duration) {
        // Posted to the UI thread so it can be called from any thread. The toast is shown
        // with the given duration.
        this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), text, duration).show());
    }

    @Override
    public Context getAppContext() {
        return getOmniAppContext();
    }

    @Override
    public void deleteNote(Note note) {
        getDBHelper().deleteNote(this, note);
    }

    @Override
    public View getSnackBarPlaceHolder() {
        return findViewById(R.id.snackbar_placeholder);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public String getFragmentDetailTag() {
        return "fragment_detail";
    }

    @Override
    public String getFragmentSketchTag() {
        return "fragment_sketch";
    }

    @Override
    public String getMapsAPIKey() {
        return "";
    }

    @Override
    public void setActivityResultListener(IActivityResultListener listener) {
        mActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the most recently registered listener receives results, and only after the
        // superclass has handled them.
        if (mActivityResultListener != null) {
            mActivityResultListener.processActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Makes the toolbar with the given id the action bar and shows its home button as an up arrow;
     * it must run after the layout containing that toolbar is set.
     */
    protected void setupToolbar(int toolbarId) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        mToolbar = toolbar;

        // Get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
