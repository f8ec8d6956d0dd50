/*
 * Lets the user enter or change the four text fields of a beer-details record (brewery, grade,
 * color, name) along with a note edited in a DetailFragment, then stores both and returns the
 * record to the caller. Callers start it through launchAdd, launchEdit or launchCopy, which put a
 * request code and the details into the intent. onCreate reads them, and outside edit mode it
 * works on a copy that carries over only the location of an existing record's note. The OK button
 * checks the fields and builds or updates mBeerDetails; saveAndFinish then rejects duplicates,
 * saves, waits for the note-save callback, links the note and finishes with RESULT_OK.
 */
package cz.valrira.valrira.activities.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.activities.ActivityHelper;
import cz.valrira.valrira.activities.OmniDetailFragmentActivity;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;

import it.feio.android.omninoteslib.DetailFragment;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.models.listeners.OnNoteSaved;

import java.io.Serializable;

public class Activity_AddDetailsItem extends OmniDetailFragmentActivity
{
    private static final String             RQPARAM_ITEM_REQUESTCODE = "RequestCode";
    private static final String             RQPARAM_BEER_DETAILS = "mBeerDetails";
    public static final String              RQPARAM_RESULT_BEER_DETAILS = "Activity_AddDetailsItem_Result_BeerDetails";

    /**
     * These codes are both the intent extra and the startActivityForResult request code, so the
     * caller's onActivityResult can tell which mode returned.
     */
    public static final int                 REQUEST_ITEM_ADD = 300;
    public static final int                 REQUEST_ITEM_EDIT = 301;
    public static final int                 REQUEST_ITEM_COPY = 302;

    /**
     * True only for REQUEST_ITEM_EDIT; add and copy both end up creating a new record.
     */
    private boolean                         mEditMode;
    private IBeerDetails                    mBeerDetails;
    /**
     * Note used when the record has no stored note: in copy or add mode it may hold the source
     * note's location, otherwise getOriginalNote creates it empty on first use.
     */
    private Note                            mNewNote;

    public static void launchAdd(Activity activity, IBeerDetails beerDetails)
    {
        launch(activity, REQUEST_ITEM_ADD, beerDetails);
    }

    public static void launchEdit(Activity activity, IBeerDetails beerDetails)
    {
        launch(activity, REQUEST_ITEM_EDIT, beerDetails);
    }

    public static void launchCopy(Activity activity, IBeerDetails beerDetails)
    {
        launch(activity, REQUEST_ITEM_COPY, beerDetails);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details_item);

        setupToolbar(R.id.toolbar);

        // A missing code reads as 0, which is not REQUEST_ITEM_EDIT, so the activity then runs in
        // non-edit mode.
        int requestCode = getIntent().getExtras().getInt(RQPARAM_ITEM_REQUESTCODE);
        mEditMode = (requestCode == REQUEST_ITEM_EDIT);

        // A missing or non-IBeerDetails extra falls back to the factory's null details, so later
        // calls never see a null mBeerDetails.
        final Serializable objBD = getIntent().getExtras().getSerializable(RQPARAM_BEER_DETAILS);
        if ((objBD != null) && (objBD instanceof IBeerDetails))
            mBeerDetails = (IBeerDetails)objBD;
        else
            mBeerDetails = BeerDetailsFactory.getNullBeerDetails();

        //get copy of details if not editing details
        if (!mEditMode)
        {
            // Only the four text fields are copied; mBeerDetails is replaced by this copy below,
            // so nothing typed here touches the passed-in object.
            IBeerDetails copy = BeerDetailsFactory.createBeerDetails(0L, 0L, mBeerDetails.getBrewery(),
                    mBeerDetails.getGrade(), mBeerDetails.getColor(), mBeerDetails.getName());

            // Only records loaded from the database contribute their note, and only its latitude,
            // longitude and address, when the location is valid; the note's other content is not
            // carried over.
            if (mBeerDetails.isDBBeerDetails())
            {
                Note note = mBeerDetails.getNote();
                if ((note != null) && note.isLocationValid())
                {
                    mNewNote = new Note();
                    mNewNote.setLatitude(note.getLatitude());
                    mNewNote.setLongitude(note.getLongitude());
                    mNewNote.setAddress(note.getAddress());
                }
            }

            mBeerDetails = copy;
        }

        setEditText(R.id.txt_brewery, mBeerDetails.getBrewery());
        setEditText(R.id.txt_grade, mBeerDetails.getGrade());
        setEditText(R.id.txt_color, mBeerDetails.getColor());
        setEditText(R.id.txt_name, mBeerDetails.getName());
        findViewById(R.id.txt_brewery).requestFocus();
        // Offers the breweries and colors already in the database as suggestions while typing.
        ActivityHelper.assignAutoComplete(this, R.id.txt_brewery, 1, BeerDetailsDBDriver.getAllBreweries());
        ActivityHelper.assignAutoComplete(this, R.id.txt_color, 1, BeerDetailsDBDriver.getAllColors());

        Button btnOK = (Button)findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                String brewery = getEditText(R.id.txt_brewery);
                String grade = getEditText(R.id.txt_grade);
                String color = getEditText(R.id.txt_color);
                String name = getEditText(R.id.txt_name);

                //sanity check
                if (brewery.equals("") && grade.equals("") && color.equals("") && name.equals(""))
                {
                    DialogFragment df = DialogFactory.createCustomAlertDialog(Activity_AddDetailsItem.this, R.string.sourceselect_brewery_error_title, R.string.sourceselect_brewery_error_empty_details);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(df, null);
                    ft.commitAllowingStateLoss();
                }
                else
                {
                    // In add or copy mode a fresh object is built from the typed values,
                    // discarding the copy that was only used to prefill the fields.
                    if (!mEditMode)
                    {
                        //create new details
                        mBeerDetails = BeerDetailsFactory.create(brewery, grade, color, name);
                    }
                    else
                    {
                        //update details
                        mBeerDetails.setBrewery(brewery);
                        mBeerDetails.setGrade(grade);
                        mBeerDetails.setColor(color);
                        mBeerDetails.setName(name);
                    }
                    saveAndFinish();
                }
            }
        });
    }

    private static void launch(Activity activity, int requestCode, IBeerDetails beerDetails)
    {
        Intent intent = new Intent(activity, Activity_AddDetailsItem.class);
        intent.putExtra(RQPARAM_ITEM_REQUESTCODE, requestCode);
        intent.putExtra(RQPARAM_BEER_DETAILS, beerDetails);
        activity.startActivityForResult(intent, requestCode);
    }

    private void setEditText(int editTextResId, String text)
    {
        final EditText editText = (EditText)findViewById(editTextResId);
        editText.setText(text);
    }

    /**
     * Returns trimmed text, so "  Pilsner " becomes "Pilsner".
     */
    private String getEditText(int editTextResId)
    {
        final EditText editText = (EditText)findViewById(editTextResId);
        return editText.getText().toString().trim();
    }

    @Override
    public Note getOriginalNote()
    {
        // Database records edit their stored note; otherwise mNewNote is created once and reused,
        // so repeated calls return the same object, including any location copied in onCreate.
        Note note = mBeerDetails.isDBBeerDetails() ? mBeerDetails.getNote() : null;
        if (note == null)
        {
            if (mNewNote == null)
                mNewNote = new Note();

            note = mNewNote;
        }

        return note;
    }

    @Override
    public void onBackPressed()
    {
        // The detail fragment must exist under R.id.detailFragment in the layout; it handles the
        // back press before the activity finishes.
        final DetailFragment detailFragment = ((DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment));
        detailFragment.onBackPressed();

        super.onBackPressed();
    }

    private void saveAndFinish()
    {
        // Saving proceeds only when the lookup returns -1; any other id shows the duplicity error
        // and leaves the activity open for correction.
        if (BeerDetailsDBDriver.getMatchingBeerDetailsId(mBeerDetails) == -1)
        {
            final DetailFragment detailFragment = ((DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment));
            // The details are saved first, and the note is then saved through the fragment, which
            // reports back through the callback.
            mBeerDetails.save();
            detailFragment.saveNote(new OnNoteSaved() {
                @Override
                public void onNoteSaved(Note note) {
                    // With a null note no relation is stored and no backup runs, but the activity
                    // still returns RESULT_OK with the saved details.
                    if (note != null)
                    {
                        mBeerDetails.saveNoteRelation(note);
                        BackupDB.getInstance().autoBackupDB();
                    }

                    final Intent intent = new Intent();
                    intent.putExtra(RQPARAM_RESULT_BEER_DETAILS, mBeerDetails);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        else
        {
            DialogFragment df = DialogFactory.createCustomAlertDialog(this, R.string.sourceselect_brewery_error_title, R.string.sourceselect_brewery_error_duplicity);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(df, null);
            ft.commitAllowingStateLoss();
        }
    }
}
