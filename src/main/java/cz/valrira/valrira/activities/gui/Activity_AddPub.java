/*
 * Lets the user create or rename a pub and edit its attached note, then stores both and returns
 * the pub to the caller. launchAdd passes a proposed name and launchEdit an existing pub. onCreate
 * builds mPub from whichever of them is present and shows its name. The OK button requires a
 * non-blank name. saveAndFinish then refuses duplicates, saves the pub, waits for the
 * DetailFragment's note-save callback, links the note, starts an auto-backup and finishes with
 * RESULT_OK.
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
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.OmniDetailFragmentActivity;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;

import it.feio.android.omninoteslib.DetailFragment;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.models.listeners.OnNoteSaved;

import java.io.Serializable;

public class Activity_AddPub extends OmniDetailFragmentActivity
{
    private static final String     RQPARAM_ITEM_REQUESTCODE = "RequestCode";
    private static final String     RQPARAM_ITEM_PUB = "mPub";
    private static final String     RQPARAM_ITEM_PUBNAME = "Name";
    public static final String      RQPARAM_RESULT_PUB = "Activity_AddPub_Result_Pub";

    /**
     * Used both as the intent extra and as the startActivityForResult request code.
     */
    public static final int         REQUEST_PUB_ADD = 200;
    public static final int         REQUEST_PUB_EDIT = 201;

    private IPub                    mPub;

    public static void launchAdd(Activity activity, String name)
    {
        Intent intent = new Intent(activity, Activity_AddPub.class);
        intent.putExtra(RQPARAM_ITEM_REQUESTCODE, REQUEST_PUB_ADD);
        intent.putExtra(RQPARAM_ITEM_PUBNAME, name);
        activity.startActivityForResult(intent, REQUEST_PUB_ADD);
    }

    public static void launchEdit(Activity activity, IPub pub)
    {
        Intent intent = new Intent(activity, Activity_AddPub.class);
        intent.putExtra(RQPARAM_ITEM_REQUESTCODE, REQUEST_PUB_EDIT);
        intent.putExtra(RQPARAM_ITEM_PUB, pub);
        activity.startActivityForResult(intent, REQUEST_PUB_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pub);

        final DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
        // The user's pub auto-location setting is passed to the note fragment during setup.
        detailFragment.setAutoLocationAllowed(Settings.getInstance().getPubAutoLocation());

        setupToolbar(R.id.toolbar);

        final Bundle extras = getIntent().getExtras();
        final int requestCode = extras.getInt(RQPARAM_ITEM_REQUESTCODE);
        // Any code other than REQUEST_PUB_ADD, including a missing one read as 0, gets the edit
        // title.
        if (requestCode == REQUEST_PUB_ADD)
            setTitle(R.string.title_activity_add_pub);
        else
            setTitle(R.string.title_activity_edit_pub);

        final Serializable objPub = extras.getSerializable(RQPARAM_ITEM_PUB);
        // A pub extra takes precedence; otherwise a new pub is made from the name extra, or from
        // an empty name when that is missing too.
        if ((objPub != null) && (objPub instanceof IPub))
        {
            mPub = (IPub)objPub;
        }
        else
        {
            final String name = getIntent().getExtras().getString(RQPARAM_ITEM_PUBNAME);
            mPub = PubFactory.create(name != null ? name : "");
        }

        final EditText txtPubName = (EditText)findViewById(R.id.txt_pubname);
        txtPubName.setText(mPub.getName());
        // Puts the cursor after the prefilled name, e.g. a 3-letter name places it at position 3.
        txtPubName.setSelection(txtPubName.getText().length());

        txtPubName.requestFocus();

        Button btnOK = (Button)findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final EditText txtPubName = (EditText)findViewById(R.id.txt_pubname);
                    final String pubName = txtPubName.getText().toString().trim();
                    // Trimming means a whitespace-only name is rejected just like an empty one.
                    if (!pubName.equals(""))
                    {
                        mPub.setName(pubName);
                        saveAndFinish();
                    }
                    else
                    {
                        DialogFragment df = DialogFactory.createCustomAlertDialog(Activity_AddPub.this, R.string.sourceselect_pub_error_title, R.string.sourceselect_pub_error_wrong_name);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(df, null);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        );
    }

    private void saveAndFinish()
    {
            // Only a lookup result of -1 lets the save go ahead; any other id shows the duplicity
            // error and keeps the activity open.
            if (PubDBDriver.getMatchingPubId(mPub) == -1)
            {
                final DetailFragment detailFragment = ((DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment));
                // The pub is saved before the note save starts, and the relation between them is
                // stored in the callback.
                mPub.save();

                detailFragment.saveNote(new OnNoteSaved() {
                    @Override
                    public void onNoteSaved(Note note) {
                        // A null note skips the relation and the backup, yet the pub is still
                        // returned with RESULT_OK.
                        if (note != null)
                        {
                            mPub.saveNoteRelation(note);
                            BackupDB.getInstance().autoBackupDB();
                        }

                        final Intent intent = new Intent();
                        intent.putExtra(RQPARAM_RESULT_PUB, mPub);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });

            }
            else
            {
                DialogFragment df = DialogFactory.createCustomAlertDialog(this, R.string.sourceselect_pub_error_title, R.string.sourceselect_pub_error_duplicity);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(df, null);
                ft.commitAllowingStateLoss();
            }
    }

    @Override
    public Note getOriginalNote()
    {
        // Unlike the beer-details screen, a pub without a stored note gets a fresh empty Note on
        // every call.
        Note note = mPub.isDBPub() ? mPub.getNote() : null;
        return (note != null) ? note : new Note();
    }

    @Override public void onBackPressed()
    {
        // The fragment under R.id.detailFragment gets the back press before the activity finishes.
        final DetailFragment detailFragment = ((DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment));
        detailFragment.onBackPressed();

        super.onBackPressed();
    }
}
