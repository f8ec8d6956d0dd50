package cz.valrira.valrira.activities.gui.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cz.valrira.R;
import cz.valrira.valrira.activities.OmniDetailFragmentActivity;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.note.INoteOwner;

import it.feio.android.omninoteslib.DetailFragment;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.models.listeners.OnNoteSaved;

import java.io.Serializable;

// Activity pro editaci poznamek provazanych s ruznymi objekty v aplikaci
public class Activity_EditNote
  extends OmniDetailFragmentActivity
{
  // name of bundle parameter with item and record
  public final static String RQPARAM_ITEM_NOTEOWNER = "mNoteOwner";

  // tags of fragments on activity
  public final String FRAGMENT_DRAWER_TAG = "fragment_drawer";
  public final String FRAGMENT_LIST_TAG = "fragment_list";
  public final String FRAGMENT_DETAIL_TAG = "fragment_detail";
  public final String FRAGMENT_SKETCH_TAG = "fragment_sketch";

  // launch activity
  public static void launch(Activity parent, INoteOwner forNoteOwner, int request_code)
  {
    Intent intent = new Intent(parent, Activity_EditNote.class);
    // The owner is read back with getSerializable, so it must travel as a Serializable extra under
    // this key.
    intent.putExtra(RQPARAM_ITEM_NOTEOWNER, forNoteOwner);
    // start activity and wait for result
    parent.startActivityForResult(intent, request_code);
  }

  // owner of edited note
  private INoteOwner mNoteOwner;
  // note included in given owner, can be null if owner doesn't have a note
  private Note mNote;

  private DetailFragment mDetailFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // create GUI from layout
    setContentView(R.layout.activity_edit_note);
    setupToolbar(R.id.toolbar);

    // get item being edited
    mNoteOwner = getNoteFromBundles(Activity_EditNote.RQPARAM_ITEM_NOTEOWNER, savedInstanceState, getIntent().getExtras());
    if (mNoteOwner == null)
      throw new InternalError("INTE: note owner not passed");

    // get editted note
    mNote = mNoteOwner.getNote();
    // An owner without a note gets a fresh Note, so getOriginalNote never returns null after
    // onCreate.
    if (mNote == null)
    {
      // not present, create new
      mNote = new Note();
    }

    // set new activity title
    setTitle(mNoteOwner.getTitle());

    // attach event lisener to OK button
    findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // get detail fragment
        DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
        // save note
        detailFragment.saveNote(new OnNoteSaved()
        {
          @Override
          public void onNoteSaved(Note note)
          {
            // A null note means nothing was saved. The owner is left untouched and no backup runs,
            // but RESULT_OK is still returned.
            if (note!=null)
            {
              // save note to owner
              mNoteOwner.saveNoteRelation(note);
              BackupDB.getInstance().autoBackupDB();
            }
            // set OK result
            setResult(RESULT_OK);
            // finish and quit
            finish();
          }
        });
      }
    });

  }

  /**
   * store parametres before activity recreation
   */
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Stored under the same key that getNoteFromBundles checks first on recreation.
    super.onSaveInstanceState(outState);
    // save
    outState.putSerializable(Activity_EditNote.RQPARAM_ITEM_NOTEOWNER, mNoteOwner);
  }

  // get INoteOwner correct object from savedInstanceState or call params (intent)
  private INoteOwner getNoteFromBundles(String RQparam, Bundle savedInstanceState, Bundle callParams)
  {
    // try to get value from savedInstanceState
    Serializable data = null;
    if (savedInstanceState != null)
    {
      data = savedInstanceState.getSerializable(RQparam);
      // A value of the wrong type counts as absent, so the intent extras are tried next.
      if (!(data instanceof INoteOwner))
        data = null;
    }
    if ((data == null) && (callParams != null))
    {
      // try to restore from call parameters
      data = (Serializable) callParams.getSerializable(RQparam);
      if (!(data instanceof INoteOwner))
        data = null;
    }
    if (data != null)
      return (INoteOwner) data;
    else
      return null;
  }

  /**
   * Supplies the note shown in the detail fragment: the owner's note, or the new empty one.
   */
  @Override
  public Note getOriginalNote()
  {
    return mNote;
  }

  @Override
  public void onBackPressed()
  {
    // The detail fragment handles back first, then the activity closes as usual.
    DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
    detailFragment.onBackPressed();
    super.onBackPressed();
  }
}
