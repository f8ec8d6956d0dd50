/*
 * Shows two pubs side by side with their beer volume and first and last beer dates, and lets the
 * user move beers from one pub to the other or delete a pub that holds no beers. Both pubs arrive
 * as intent extras and are kept across recreation through saved state. Each button opens a
 * confirmation dialog, and the answer comes back through dialogClicked keyed by dialog ID. A merge
 * moves beers in the DB, invalidates statistics, runs the auto-backup and refreshes the screen. A
 * delete returns the deleted pub as the activity result and finishes; mDeletingPub carries the
 * chosen pub from the delete click to the confirmation answer.
 */
package cz.valrira.valrira.activities.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;

import java.io.Serializable;
import java.util.Date;

/**
 * Activity for merging two pubs.
 */
public class Activity_MergePubs extends FragmentActivity implements IDialogClickListener
{
 //=== Constants ===============
    
    private final static int DLGID_CONFIRM_DELETE_PUB = 1;
    
    /**
     * MERGE_DOWN passes the top pub first and the bottom pub second to BeerDBDriver.moveBeers;
     * MERGE_UP swaps them.
     */
    private final static int DLGID_CONFIRM_MERGE_PUBS_DOWN = 2;
    
    private final static int DLGID_CONFIRM_MERGE_PUBS_UP = 3;
    
    /**
     * Request code given to startActivityForResult in launch, so the caller can recognise this
     * activity's result.
     */
    public final static int REQUEST_MERGE_PUBS = 100; 
    
    /**
     * Extra key under which the deleted pub is returned together with RESULT_OK.
     */
    public final static String RQPARAM_RESULT_DELETED_PUB = "Activity_MergePubs_Result_DeletedPub";

    /**
     * The same key serves both the intent extra and the saved state, which lets getPubFromBundles
     * look it up in either bundle.
     */
    private static final String RQPARAM_ITEM_TOP_PUB = "mTopPub";
    
    private static final String RQPARAM_ITEM_BOTTOM_PUB = "mBottomPub";

    /**
     * Saving the pending deletion lets a delete confirmation that is answered after recreation
     * still know which pub to delete.
     */
    private static final String STATE_DELETING_PUB = "mDeletingPub";

    private enum MERGE_DIRECTION { MERGE_DOWN, MERGE_UP };
   
    
 //=== Members =================
 
    // Parameters passed via intent.
    private IPub mTopPub;
    private IPub mBottomPub;
    
    /**
     * Null until a delete button is clicked; it is read only when the delete confirmation is
     * answered.
     */
    private IPub mDeletingPub;
    
    
 //=== Public members ==========
    
    /**
     * Starts an activity for result.
     * 
     * @param activity
     *          result will be passed to this one
     * @param pubTop
     *          pub shown at the top
     * @param pubBottom
     *          pub shown at the bottom
     */
    public static void launch(@NonNull Activity activity, @NonNull IPub pubTop, @NonNull IPub pubBottom)
    {
        Intent intent = new Intent(activity, Activity_MergePubs.class);
        intent.putExtra(RQPARAM_ITEM_TOP_PUB, pubTop);
        intent.putExtra(RQPARAM_ITEM_BOTTOM_PUB, pubBottom);
        // The result comes back to the caller's onActivityResult under REQUEST_MERGE_PUBS.
        activity.startActivityForResult(intent, REQUEST_MERGE_PUBS);
    }
    

 //=== Interface implementation ================================================

    //--- Activity -----------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_pubs);

        // Get request parameters.
        Bundle request = getIntent().getExtras();
        
        // Assign pubs.
        mTopPub = getPubFromBundles(RQPARAM_ITEM_TOP_PUB, savedInstanceState, request);
        // Saved state takes precedence over the intent, so on recreation the pubs come from
        // onSaveInstanceState.
        mBottomPub = getPubFromBundles(RQPARAM_ITEM_BOTTOM_PUB, savedInstanceState, request);
        if (savedInstanceState != null)
            mDeletingPub = (IPub) savedInstanceState.getSerializable(STATE_DELETING_PUB);
        // Missing pubs, or two pubs that are equal, cannot be merged; the InternalError ends the
        // activity before any UI is wired.
        if (mTopPub==null || mBottomPub==null || mTopPub.equals(mBottomPub)) {
            throw new InternalError("INTE: invalid pubs for merging");
        }
        
        // Assign buttons.
        ImageButton btnMergeDown = findViewById(R.id.merge_pubs_btn_down);
        ImageButton btnMergeUp = findViewById(R.id.merge_pubs_btn_up);
        // The down dialog receives the top name first and the bottom name second; the up button
        // below passes them in reverse.
        btnMergeDown.setOnClickListener(view -> {
            DialogFragment dlg = DialogFactory.createConfirmMergePubs(
                    Activity_MergePubs.this, DLGID_CONFIRM_MERGE_PUBS_DOWN, 
                    mTopPub.getName(), mBottomPub.getName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, null);
            // commitAllowingStateLoss lets the dialog be added even after state has been saved, at
            // the risk of it not being restored.
            ft.commitAllowingStateLoss();
        });
        btnMergeUp.setOnClickListener(view -> {
            DialogFragment dlg = DialogFactory.createConfirmMergePubs(
                    Activity_MergePubs.this, DLGID_CONFIRM_MERGE_PUBS_UP, 
                    mBottomPub.getName(), mTopPub.getName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, null);
            ft.commitAllowingStateLoss();
        });
        ImageButton btnDeletePub1 = findViewById(R.id.merge_pubs_pub1_btn_delete);
        ImageButton btnDeletePub2 = findViewById(R.id.merge_pubs_pub2_btn_delete);
        // Each delete listener is bound to its pub once here, so it keeps that reference for the
        // activity's lifetime.
        btnDeletePub1.setOnClickListener(new PubDeleter(mTopPub));
        btnDeletePub2.setOnClickListener(new PubDeleter(mBottomPub));
        
        // Refresh UI.
        refresh();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the same keys as the intent extras so getPubFromBundles finds them first on
        // recreation.
        outState.putSerializable(RQPARAM_ITEM_TOP_PUB, mTopPub);
        outState.putSerializable(RQPARAM_ITEM_BOTTOM_PUB, mBottomPub);
        outState.putSerializable(STATE_DELETING_PUB, mDeletingPub);
    }

    
    //--- IDialogClickListener -----------
    
    @Override
    public void dialogClicked(int id, int buttonId)
    {
        switch (id) {
        case DLGID_CONFIRM_DELETE_PUB:
            // Any button other than positive leaves the pub and the activity untouched.
            if (buttonId == Dialog.BUTTON_POSITIVE) {
                try {
                    // Order: delete, hand the deleted pub back to the caller, invalidate stats,
                    // back up, then finish. If deletion throws, none of the later steps run. A copy
                    // is deleted, so the pub handed back keeps its ID for the caller to compare.
                    PubFactory.create(mDeletingPub.getID(), mDeletingPub.hasStableLocation(),
                            mDeletingPub.getNoteID(), mDeletingPub.getName()).delete(this);
                    Intent intent = new Intent();
                    intent.putExtra(RQPARAM_RESULT_DELETED_PUB, mDeletingPub);
                    setResult(Activity.RESULT_OK, intent);
                    StatsEngine.getInstance().invalidate();
                    BackupDB.getInstance().autoBackupDB();
                    finish();
                } catch (EBeersExist e) {    // Generally unexpected, since we check beers first.
                    // On failure nothing was deleted, no result is set and the activity stays
                    // open; the message includes the pub name.
                    String text = String.format(getString(R.string.sourceselect_pub_delete_error_beers_exist), mDeletingPub.getName());
                    DialogFragment dlg = DialogFactory.createCustomAlertDialog(
                            this, R.string.sourceselect_pub_delete_title, text); 
                    DialogFactory.show(getSupportFragmentManager(), dlg);
                }
            }
            break;
        case DLGID_CONFIRM_MERGE_PUBS_DOWN:
            if (buttonId == Dialog.BUTTON_POSITIVE) {
                doPubMerge(MERGE_DIRECTION.MERGE_DOWN);
            }
            break;
        case DLGID_CONFIRM_MERGE_PUBS_UP:
            if (buttonId == Dialog.BUTTON_POSITIVE) {
                doPubMerge(MERGE_DIRECTION.MERGE_UP);
            }
            break;
        default:
            break;
        }
    }

    
 //=== Non-static member functions ==============================================

    private void doPubMerge(MERGE_DIRECTION mergeDirection)
    {
        // If both pubs from a DB -> perform merge.
        if (mTopPub.isDBPub() && mBottomPub.isDBPub()) {
            // With MERGE_DOWN the call is moveBeers(top, bottom), and with MERGE_UP it is
            // moveBeers(bottom, top); the returned count selects the message.
            int numMoved = BeerDBDriver.moveBeers(
                    mergeDirection==MERGE_DIRECTION.MERGE_DOWN ? mTopPub : mBottomPub,
                    mergeDirection==MERGE_DIRECTION.MERGE_DOWN ? mBottomPub : mTopPub);
            DialogFragment dlg;
            // For example, 3 moved beers produce the formatted "moved" text with 3, while 0 or
            // less produce the fixed "nothing moved" text.
            if (numMoved > 0) {
                String text = String.format(getString(R.string.pubmerge_action_number_moved), numMoved);
                dlg = DialogFactory.createCustomAlertDialog(this, R.string.pubmerge_title, text);
            } else {
                dlg = DialogFactory.createCustomAlertDialog(this, R.string.pubmerge_title, R.string.pubmerge_action_nothing_moved);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, null);
            ft.commitAllowingStateLoss();
            // Statistics are invalidated and the backup runs after every DB merge, even one that
            // moved nothing.
            StatsEngine.getInstance().invalidate();
            BackupDB.getInstance().autoBackupDB();
            // Refreshing after the move updates the volumes and dates; a pub left empty now shows
            // its delete button.
            refresh();
        // Otherwise report that the pubs can't be merged.
        } else {
            // Reached when either pub is not a DB pub; the DB is not touched and nothing is
            // refreshed.
            DialogFragment dlg = DialogFactory.createCustomAlertDialog(
                    this, R.string.pubmerge_title, R.string.pubmerge_error_pubs_not_db);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, null);
            ft.commitAllowingStateLoss();
        }
    }
    

    /**
     * Refresh UI. 
     */
    private void refresh()
    {
        TextView tvPub1Name = findViewById(R.id.merge_pubs_pub1_name);
        TextView tvPub1Count = findViewById(R.id.merge_pubs_pub1_count);
        TextView tvPub1DateFirst = findViewById(R.id.merge_pubs_pub1_date_first);
        TextView tvPub1DateLast = findViewById(R.id.merge_pubs_pub1_date_last);
        ImageButton btnPub1Delete = findViewById(R.id.merge_pubs_pub1_btn_delete);
        // One DBStatistics instance serves both pubs for volume, while the date lookups are static
        // calls.
        DBStatistics dbStats = new DBStatistics(this);
        
        // Update 1st pub.
        tvPub1Name.setText(mTopPub.getName());
        if (mTopPub.isDBPub()) {
            float volume1 = dbStats.getPubBeerVolume(mTopPub);
            Date date1 = DBStatistics.getFirstBeerDateInPub(mTopPub);
            Date date2 = DBStatistics.getLastBeerDateInPub(mTopPub);
            // The number shown is twice the returned volume; for example, a volume of 1.5 is
            // formatted as 3.0.
            tvPub1Count.setText(String.format(getString(R.string.merge_pubs_pub_count), 2*volume1));
            // Delete is offered only for a pub with no volume; INVISIBLE keeps the button's layout
            // space, unlike the GONE used for external pubs.
            btnPub1Delete.setVisibility(volume1 > 0 ? View.INVISIBLE : View.VISIBLE);
            // Each date line needs both a positive volume and a non-null date, otherwise the line
            // is removed from the layout.
            if (volume1 > 0 && date1!=null) {
                tvPub1DateFirst.setText(String.format(getString(R.string.merge_pubs_pub_date_first), 
                        DateFormat.getDateFormat(this).format(date1)));
                tvPub1DateFirst.setVisibility(View.VISIBLE);
            } else {
                tvPub1DateFirst.setVisibility(View.GONE);
            }
            if (volume1 > 0 && date2!=null) {
                tvPub1DateLast.setText(String.format(getString(R.string.merge_pubs_pub_date_lst),
                        DateFormat.getDateFormat(this).format(date2)));
                tvPub1DateLast.setVisibility(View.VISIBLE);
            } else {
                tvPub1DateLast.setVisibility(View.GONE);
            }
        // External pub.
        } else {
            // A non-DB pub shows only its name, with no count, dates or delete button.
            tvPub1Count.setVisibility(View.GONE);
            tvPub1DateFirst.setVisibility(View.GONE);
            tvPub1DateLast.setVisibility(View.GONE);
            btnPub1Delete.setVisibility(View.GONE);
        }        
        
        
        // Same procedure for the bottom pub, reusing dbStats.
        TextView tvPub2Name = findViewById(R.id.merge_pubs_pub2_name);
        TextView tvPub2Count = findViewById(R.id.merge_pubs_pub2_count);
        TextView tvPub2DateFirst = findViewById(R.id.merge_pubs_pub2_date_first);
        TextView tvPub2DateLast = findViewById(R.id.merge_pubs_pub2_date_last);
        ImageButton btnPub2Delete = findViewById(R.id.merge_pubs_pub2_btn_delete);
        
        // Update 2nd pub.
        tvPub2Name.setText(mBottomPub.getName());
        if (mBottomPub.isDBPub()) {
            float volume2 = dbStats.getPubBeerVolume(mBottomPub);
            Date date1 = DBStatistics.getFirstBeerDateInPub(mBottomPub);
            Date date2 = DBStatistics.getLastBeerDateInPub(mBottomPub);
            tvPub2Count.setText(String.format(getString(R.string.merge_pubs_pub_count), 2*volume2));
            // As for the top pub, the delete button appears only at zero volume.
            btnPub2Delete.setVisibility(volume2 > 0 ? View.INVISIBLE : View.VISIBLE);
            if (volume2 > 0 && date1!=null) {
                tvPub2DateFirst.setText(String.format(getString(R.string.merge_pubs_pub_date_first), 
                        DateFormat.getDateFormat(this).format(date1)));
                tvPub2DateFirst.setVisibility(View.VISIBLE);
            } else {
                tvPub2DateFirst.setVisibility(View.GONE);
            }
            if (volume2 > 0 && date2!=null) {
                tvPub2DateLast.setText(String.format(getString(R.string.merge_pubs_pub_date_lst),
                        DateFormat.getDateFormat(this).format(date2)));
                tvPub2DateLast.setVisibility(View.VISIBLE);
            } else {
                tvPub2DateLast.setVisibility(View.GONE);
            }
        // External pub.
        } else {
            tvPub2Count.setVisibility(View.GONE);
            tvPub2DateFirst.setVisibility(View.GONE);
            tvPub2DateLast.setVisibility(View.GONE);
            btnPub2Delete.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Returns the IPub stored under id in savedState, otherwise the one in params, otherwise null;
     * a value under that key that is not an IPub is ignored.
     */
    private IPub getPubFromBundles(
            @NonNull String id, Bundle savedState, Bundle params)
    {
        IPub pub = null;
        
        // Check saved instance state.
        if (savedState != null) {
            Serializable o = savedState.getSerializable(id);
            if (o instanceof IPub) {
                pub = (IPub)o;
            }
        }
        
        // Check request params.
        if (pub == null && params != null) {
            Serializable o = params.getSerializable(id);
            if (o instanceof IPub) {
                pub = (IPub)o;
            }
        }
        
        return pub;
    }
    
    
//=== Nested classes ===========================================================
    
    /**
     * Click listener for deleting given pub.
     */
    private class PubDeleter implements View.OnClickListener
    {
        /**
         * Fixed at construction; onClick copies it into the activity's mDeletingPub.
         */
        private final IPub mPub;
        
        PubDeleter(IPub pub)
        {
            mPub = pub;
        }

        @Override
        public void onClick(View view)
        {
            // Show confirmation dialog.
            mDeletingPub = mPub;
            // mDeletingPub, set just above, is what dialogClicked deletes on confirmation; a later
            // click on the other button replaces it before any answer.
            DialogFragment dlg = DialogFactory.createCustomYesNo(
                    Activity_MergePubs.this, DLGID_CONFIRM_DELETE_PUB,
                    R.string.sourceselect_pub_delete_title,
                    String.format(getString(R.string.sourceselect_pub_delete_confirm_question_1), mPub.getName()));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, null);
            ft.commitAllowingStateLoss();

        }
        
    }
}
