/*
 * Shows the user's pubs as a selectable, searchable list in one of three modes and keeps the
 * chosen pub in sync with the shared DrinkTemplate. recreateList builds a mode-specific PubList
 * plus a SearchPubList holding all pubs, and recreateAdapter wraps both lists in a PubListAdapter;
 * refreshList rebuilds the lists and then the adapter. A tapped pub becomes the adapter's current
 * item and is pushed to DrinkTemplate by setCurrentPubToTemplate, which also notifies the source
 * selector. Added, edited and merged pubs come back through processActivityResult with request
 * codes 200, 201 and 100. Deletion is split in two: deleteSelectedPubs stores the pubs in
 * mDeletingPubs, and dialogClicked deletes them once the confirmation dialog is answered.
 */
package cz.valrira.valrira.activities.gui.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.makeramen.roundedimageview.RoundedImageView;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.activities.gui.Activity_MergePubs;
import cz.valrira.valrira.activities.gui.SelectableSearchableAdapter;
import cz.valrira.valrira.activities.gui.stats.pub.Activity_PubStats;
import cz.valrira.valrira.db.NoteDBDriver;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.note.INoteOwner;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.sync.emc.CMCPubSyncer;

import it.feio.android.omninoteslib.IOmniContextAndDB;
import it.feio.android.omninoteslib.db.IOmniDBHelper;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;


/**
 * Implements IDialogClickListener so the delete confirmation comes back through dialogClicked, and
 * IOmniContextAndDB so it can be passed as the context when pub note photos are looked up in
 * getView.
 */
public class PubListFragment extends ItemListFragment<IPub>
        implements IPubListFragment, IDialogClickListener, IOmniContextAndDB
{
    /**
     * Id given to createCustomYesNo and matched in dialogClicked to recognise the delete
     * confirmation.
     */
    private static final int DLGID_CONFIRM_DELETE_PUB = 1;
    /**
     * Bundle keys that keep the list mode and the pending deletion list across recreation, so a
     * confirmation answered after a rotation still knows which pubs to delete.
     */
    private static final String KEY_CURRENT_MODE = "PubListFragment_CurrentMode";
    private static final String KEY_DELETING_PUBS = "PubListFragment_DeletingPubs";

    /**
     * SMART lists pubs from getAllPubsOrderBySmart, ALPHA lists getAllStrictPubs and NONPUB lists
     * getAllNonPubs; recreateList steps SMART to ALPHA to NONPUB whenever a list comes out empty.
     */
    private enum LIST_MODE {MODE_SMART, MODE_ALPHA, MODE_NONPUB}

    private LIST_MODE mCurrentMode;     ///< current list mode
    private PubList mPubList = null;   ///< Main pub list and adapter for it.
    /**
     * Always holds every pub from getAllPubs, whatever the current mode.
     */
    private PubList mSearchPubList = null; ///< Pub list for searching.
    /**
     * Refilled from CMCPubSyncer each time recreateAdapter builds a new adapter.
     */
    private SparseBooleanArray mEMCMap = null; ///< map between pub DB id and EMC server (if exists)
    /**
     * Set in onContextCreateActionMode; contextSelectionChanged dereferences it, so it needs an
     * action mode to have been created first.
     */
    private Menu mContextMenu;
    /**
     * Pubs awaiting delete confirmation; set by deleteSelectedPubs and read by dialogClicked.
     */
    private List<IPub> mDeletingPubs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The mode and both lists are set up before super.onCreate, because recreateAdapter
        // dereferences mPubList and mSearchPubList and so both must exist before any adapter is
        // built.
        Serializable serMode;
        if (savedInstanceState != null)
            serMode = savedInstanceState.getSerializable(KEY_CURRENT_MODE);
        else
            serMode = null;
        // With no saved state the fragment starts in smart mode, but recreateList may still fall
        // back to another mode if the smart list is empty.
        mCurrentMode = (serMode != null) ? (LIST_MODE)serMode : LIST_MODE.MODE_SMART;
        recreateList();
        super.onCreate(savedInstanceState);
        // Unchecked cast restoring whatever list onSaveInstanceState stored; it stays null if no
        // deletion was ever started.
        if (savedInstanceState != null)
            mDeletingPubs = (List<IPub>) savedInstanceState.getSerializable(KEY_DELETING_PUBS);
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        state.putSerializable(KEY_CURRENT_MODE, mCurrentMode);
        // The value is the ArrayList built by getSelectedPubs, or null before the first delete.
        state.putSerializable(KEY_DELETING_PUBS, (Serializable) mDeletingPubs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base view creates mListView, so the click listener can only be attached after this
        // call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pub stuff
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // The item is taken from the parent view rather than from mPubList, so this also
                // works while a search filter is showing.
                IPub selectedPub = (IPub)parent.getItemAtPosition(position);
                // The adapter's current item is set before the template.
                mAdapter.setCurrentItem(selectedPub);
                mAdapter.notifyDataSetChanged();
                // The template changes only if the pub differs from the current one; after that
                // the source selector moves on to the brewery tab and the new template is shown as
                // a toast.
                setCurrentPubToTemplate(selectedPub, false);
                mSourceSelect.setBreweryTab();
                toastCurrentDrinkTemplate();
            }
        });
        // And select current pub, if there is one
        IPub currentPub = DrinkTemplate.getInstance().drinkGetPub();
        // NullPub means no pub is chosen; only a real pub is highlighted and scrolled to.
        if (!currentPub.equals(PubFactory.getNullPub()))
            selectCurrentPubAndScroll(currentPub);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.source_select_pub, menu);
        // setup search
        MenuItem item = menu.findItem(R.id.sourceselect_action_pub_search);
        // Wires the search action to the pub-specific hint and to the filter edit, back and clear
        // views.
        setupSearch(item, R.string.search_hint_pubs, R.id.action_filter_pub_edit, R.id.action_filter_pub_back, R.id.action_filter_pub_clear);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each mode item sets mCurrentMode and rebuilds, but recreateList can override the choice:
        // picking smart mode with no smart pubs ends up in alphabetic mode.
        switch (item.getItemId()) {
            case R.id.sourceselect_action_select_smart_mode:
                mCurrentMode = LIST_MODE.MODE_SMART;
                refreshList();
                break;
            case R.id.sourceselect_action_select_list_mode:
                mCurrentMode = LIST_MODE.MODE_ALPHA;
                refreshList();
                // Only the alphabetic list scrolls to the current pub after the switch.
                mAdapter.scrollToCurrentItem();
                break;
            case R.id.sourceselect_action_select_other_mode:
                mCurrentMode = LIST_MODE.MODE_NONPUB;
                refreshList();
                break;
            case R.id.sourceselect_action_new_pub:
                {
                    // A new pub is prefilled from the search filter with its first letter
                    // uppercased in the app locale: "a" gives "A" and "anchor" gives "Anchor"; an
                    // empty or null filter is passed through unchanged.
                    String initPubName = getCurrentSearchFilter();
                    if (initPubName != null) {
                        if (initPubName.length() == 1)
                            initPubName = initPubName.toUpperCase(Helper.getLocale(getActivity()));
                        else if (initPubName.length() > 1)
                            initPubName = (initPubName.substring(0, 1)).toUpperCase(Helper.getLocale(getActivity())) +
                                    initPubName.substring(1);
                    }
                    Activity_AddPub.launchAdd(getActivity(), initPubName);
                }
                break;
        }
        // Always returns the base class result, including for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Non-OK results are dropped; for OK results the intent data is assumed to carry extras.
        if (Activity.RESULT_OK != resultCode)
            return; // cancel => we are not interested
        // Pub was added or edited, so refresh list
        switch (requestCode) {
            // 200 is the add-pub result; the new pub arrives serialized under the
            // Activity_AddPub_Result_Pub key.
            case 200: // pub added
                {
                    Bundle bundleResult = data.getExtras();
                    Serializable ser = bundleResult.getSerializable("Activity_AddPub_Result_Pub");
                    // A missing or non-IPub result shows an error dialog; commitAllowingStateLoss
                    // lets it be added even if the fragment state has already been saved.
                    if ((ser == null) || (!(ser instanceof IPub))) {
                        DialogFragment dialog = DialogFactory.createCustomAlertDialog(
                                getActivity(),
                                R.string.sourceselect_pub_error_title,
                                R.string.sourceselect_pub_error_wrong_name);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(dialog, null);
                        ft.commitAllowingStateLoss();
                    }
                    else {
                        IPub addedPub = (IPub)ser;
                        // The pub returned by add is used from here on, rather than the
                        // deserialized instance.
                        addedPub = mPubList.add(addedPub);  // this is only original DB not smart list
                        // Forcing alphabetic mode guarantees the new pub can be scrolled to, since
                        // the smart list does not scroll.
                        mCurrentMode = LIST_MODE.MODE_ALPHA;    // if it was smart, otherwise it does not scroll.
                        StatsEngine.getInstance().invalidate();
                        setCurrentPubToTemplate(addedPub, false);
                        refreshList();
                        // The mode is tested again because refreshList can fall back to NONPUB,
                        // for example when the added pub is a non-pub and no strict pubs exist.
                        if (mCurrentMode == LIST_MODE.MODE_ALPHA)
                            selectCurrentPubAndScroll(addedPub);
                        else
                            selectCurrentPub(addedPub);
                    }
                }
                break;
            // 201 is the edit result; enforce=true pushes the edited pub to the template and the
            // selector even when it equals the current pub, so changed details are propagated.
            case 201: // pub edited
                {
                    Bundle bundleResult = data.getExtras();
                    Serializable ser = bundleResult.getSerializable("Activity_AddPub_Result_Pub");
                    if ((ser == null) || (!(ser instanceof IPub))) {
                        DialogFragment dialog = DialogFactory.createCustomAlertDialog(
                                getActivity(),
                                R.string.sourceselect_pub_error_title,
                                R.string.sourceselect_pub_error_wrong_name);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(dialog, null);
                        ft.commitAllowingStateLoss();
                    }
                    else {
                        IPub addedPub = (IPub)ser;
                        StatsEngine.getInstance().invalidate();
                        setCurrentPubToTemplate(addedPub, true);
                        refreshList();
                        if (mCurrentMode == LIST_MODE.MODE_ALPHA)
                            selectCurrentPubAndScroll(addedPub);
                        else
                            selectCurrentPub(addedPub);
                    }
                }
                break;
            // 100 reports a merge through the pub that was removed; if it was the current pub, the
            // template and selection reset to NullPub.
            case 100: // pubs merged
                {
                    Bundle bundleResult = data.getExtras();
                    Serializable ser = bundleResult.getSerializable("Activity_MergePubs_Result_DeletedPub");
                    if ((ser != null) && (ser instanceof IPub)) {
                        IPub deletedPub = (IPub)ser;
                        if (deletedPub.equals(mAdapter.getCurrentItem())) {
                            setCurrentPubToTemplate(PubFactory.getNullPub(), false);
                            selectCurrentPub(PubFactory.getNullPub());
                        }
                        // Both lists reload in place instead of going through recreateList, so the
                        // mode stays as it is even if the list became empty.
                        mPubList.refreshData();
                        mSearchPubList.refreshData();
                        rebuildAdapter();
                    }
                }
                break;
        }
    }

    /**
     * \return current pub (never null, always at least NullPub).
     */
    @Override
    public IPub getCurrentPub()
    {
        // The adapter is built with PubFactory.getNullPub() as its empty value, which is why the
        // current item falls back to NullPub rather than null.
        return mAdapter.getCurrentItem();
    }

    // *****************************************
    // * Private methods and classes starts here
    // *****************************************

    @Override
    protected boolean onContextCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.source_select_pub_context, menu);
        // Cached so that contextSelectionChanged can show or hide items as the selection changes.
        mContextMenu = menu; // cache menu for possible visibility changes
        return true;
    }

    @Override
    protected boolean onContextActionItemClicked(ActionMode mode, MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.sourceselect_action_pub_edit:
                // edit single pub
                {
                    // contextSelectionChanged hides edit unless exactly one pub is selected, so
                    // any other count throws InternalError.
                    List<Integer> indices = mAdapter.getSelectedIndices();
                    if (indices.size() != 1)
                        throw new InternalError("INTE: cannot edit more than one pubs or zero");
                    // The pub becomes both the template pub and the current item before the editor
                    // launches, and launchEdit is given mAdapter.getCurrentItem().
                    setCurrentPubToTemplate(mAdapter.getItem(indices.get(0)), false);
                    selectCurrentPub(mAdapter.getItem(indices.get(0)));
                    Activity_AddPub.launchEdit(getActivity(), mAdapter.getCurrentItem());
                    mode.finish();
                    return true;
                }
            case R.id.sourceselect_action_pub_delete:
                // Only asks for confirmation; the deletion itself happens in dialogClicked.
                deleteSelectedPubs();
                mode.finish();
                return true;
            case R.id.sourceselect_action_pub_merge:
                {
                    List<Integer> indices = mAdapter.getSelectedIndices();
                    // Merge is visible only for exactly two selected pubs; the pair is handed to
                    // Activity_MergePubs, whose result returns as request code 100.
                    if (indices.size() != 2)
                        throw new InternalError("INTE: can merge only two pubs, not less, not more");
                    IPub firstPub = mAdapter.getItem(indices.get(0));
                    IPub secondPub = mAdapter.getItem(indices.get(1));
                    Activity_MergePubs.launch(getActivity(), firstPub, secondPub);
                    mode.finish();
                    return true;
                }
            case R.id.sourceselect_action_pub_stats:
                {
                    List<Integer> indices = mAdapter.getSelectedIndices();
                    if (indices.size() != 1)
                        throw new InternalError("INTE: can get statistics of only one pub");
                    IPub pub = mAdapter.getItem(indices.get(0));
                    // launch ONLY for DB pubs
                    if (pub.isDBPub())
                        Activity_PubStats.launch(getActivity(), pub);
                    mode.finish();
                    return true;
                }
            default:
                // Unhandled items return false so the action mode is not consumed.
                return false;
        }
    }

    @Override
    protected SelectableSearchableAdapter recreateAdapter(Context context)
    {
        // get EMC data for cache and get pub list
        mEMCMap = (new CMCPubSyncer(context)).getLocalIDMap();
        return new PubListAdapter(context, mPubList.getPubList(), mSearchPubList.getPubList());
    }

    @Override
    protected void contextSelectionChanged()
    {
        // Edit and stats need exactly one selected pub and merge exactly two; delete is never
        // hidden here and works for any count.
        mContextMenu.findItem(R.id.sourceselect_action_pub_edit).setVisible(mAdapter.getSelectedCount() == 1);
        mContextMenu.findItem(R.id.sourceselect_action_pub_stats).setVisible(mAdapter.getSelectedCount() == 1);
        mContextMenu.findItem(R.id.sourceselect_action_pub_merge).setVisible(mAdapter.getSelectedCount() == 2);
    }

    /**
     * Handle positive button of delete pub confirmation
     *
     * @param dialogId data.getInt(DialogFactory.BUNDLE_DIALOG_ID)
     * @param which    which button was pressed
     */
    @Override
    public void dialogClicked(int dialogId, int which)
    {
        switch (dialogId) {
            case DLGID_CONFIRM_DELETE_PUB:
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    boolean currentPubDeleted = false;
                    // Each pub is deleted on its own: EBeersExist for one pub shows an error
                    // naming it and the loop goes on to the next; every successful delete
                    // invalidates statistics and triggers an automatic DB backup.
                    for (IPub pub : mDeletingPubs) {
                        try {
                            if (pub.equals(mAdapter.getCurrentItem()))
                                currentPubDeleted = true;
                            pub.delete(getActivity());
                            mPubList.delete(pub);
                            StatsEngine.getInstance().invalidate();
                            BackupDB.getInstance().autoBackupDB();
                        }
                        catch (EBeersExist ex) {
                            String message = String.format(
                                    getString(R.string.sourceselect_pub_delete_error_beers_exist),
                                    pub.getName()
                            );
                            DialogFragment dialog = DialogFactory.createCustomAlertDialog(
                                    this,
                                    R.string.sourceselect_pub_delete_title,
                                    message
                            );
                            DialogFactory.show(getFragmentManager(), dialog);
                        }
                    }
                    // The template is reset before refreshList, because
                    // SmartPubList.fillListInternal reads the template pub and would otherwise put
                    // that pub first in the rebuilt list.
                    if (currentPubDeleted) // if current pub has gone, set null pub
                        setCurrentPubToTemplate(PubFactory.getNullPub(), false);
                    refreshList(); // always refresh
                    // The NullPub selection is applied after the refresh, on the rebuilt list.
                    if (currentPubDeleted) // if current pub has gone, select null pub
                        selectCurrentPub(PubFactory.getNullPub());

                }
                break;
        }
    }

    @Override
    public IOmniDBHelper getDbHelper()
    {
        // Returns a new NoteDBDriver on every call.
        return new NoteDBDriver();
    }

    /**
     * Create new pub list according to mCurrentMode. Falls back to the next mode if the list is empty.
     */
    private void recreateList()
    {
        // The recursion always ends, because NONPUB never recurses; with no smart and no strict
        // pubs the mode goes SMART, ALPHA, NONPUB and builds three lists along the way.
        switch (mCurrentMode) {
            case MODE_SMART:
                mPubList = new SmartPubList();
                if (mPubList.size() == 0) {
                    // smart list is empty, switch to alphabetic mode
                    mCurrentMode = LIST_MODE.MODE_ALPHA;
                    recreateList();
                    // The early returns skip the search list in the outer call, because the
                    // recursive call has already created it.
                    return;
                }
                break;
            case MODE_ALPHA:
                mPubList = new AlphabeticPubList();
                if (mPubList.size() == 0) {
                    // now list of real pubs is empty, switch to non pub mode
                    mCurrentMode = LIST_MODE.MODE_NONPUB;
                    recreateList();
                    return;
                }
                break;
            case MODE_NONPUB:
                mPubList = new NonPubList();
                break;
        }
        // create list of all pubs for search
        mSearchPubList = new SearchPubList();
    }

    @Override
    protected void setAdapterToView()
    {
        // Fast scroll is off while the adapter is swapped and comes back only in alphabetic mode,
        // the only mode in which PubListAdapter builds its section data.
        mListView.setFastScrollEnabled(false);
        super.setAdapterToView();
        mListView.setFastScrollEnabled(mCurrentMode == LIST_MODE.MODE_ALPHA);
    }

    private void refreshList()
    {
        // Order matters: the adapter is built from mPubList and mSearchPubList, so the lists are
        // recreated first.
        recreateList();
        rebuildAdapter();
    }

    /**
     * This method automatically synchronizes DrinkTemplate with current view and sends notification to sourceselect.
     */
    private void setCurrentPubToTemplate(IPub pub, boolean enforce)
    {
        // Without enforce, setting the pub that is already current does nothing and sends no
        // notification.
        IPub currentPub = DrinkTemplate.getInstance().drinkGetPub();
        if (enforce || (!currentPub.equals(pub))) {
            DrinkTemplate.getInstance().drinkSetPub(pub);
            // The notification carries the pub argument.
            mSourceSelect.notifyPubChanged(pub);
        }
    }

    /**
     * This method automatically synchronizes current view with DrinkTemplate but does not send notification to sourceselect.
     */
    private void selectCurrentPubAndScroll(IPub pub)
    {
        // Changes only the view; DrinkTemplate and the source selector are left untouched.
        mAdapter.setCurrentItem(pub);
        mAdapter.scrollToCurrentItem();
    }

    /**
     * This method automatically synchronizes current view with DrinkTemplate but does not send notification to sourceselect.
     */
    private void selectCurrentPub(IPub pub)
    {
        mAdapter.setCurrentItem(pub);
    }

    /**
     * \return List of selected pubs. If none, empty list.
     */
    private List<IPub> getSelectedPubs()
    {
        // Indices refer to the adapter's current data and are mapped back to pubs through
        // mAdapter.getItem.
        List<Integer> indices = mAdapter.getSelectedIndices();
        List<IPub> pList = new ArrayList<IPub>();
        for (Integer i: indices)
            pList.add(mAdapter.getItem(i));
        return pList;
    }

    private void deleteSelectedPubs()
    {
        // Kept in a field so that dialogClicked, which runs later, and onSaveInstanceState can
        // reach the same list.
        mDeletingPubs = getSelectedPubs();
        if (mDeletingPubs.size() == 0)
            return; // ei? nothing to delete!
        String question;
        // One pub is named in the question; for several, Helper.inflection fills in the count and
        // picks a word form from the inflect_pub array.
        if (mDeletingPubs.size() == 1)
            question = String.format(getString(R.string.sourceselect_pub_delete_confirm_question_1),
                    mDeletingPubs.get(0).getName());
        else
            question = Helper.inflection(
                    getString(R.string.sourceselect_pub_delete_confirm_question_more),
                    mDeletingPubs.size(),
                    getResources().getStringArray(R.array.inflect_pub)
            );
        // OK do it!
        DialogFragment dialog = DialogFactory.createCustomYesNo(
                this, DLGID_CONFIRM_DELETE_PUB,
                R.string.sourceselect_pub_delete_title, question);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows current drink template (pub, details, volume) as a toast.
     */
    private void toastCurrentDrinkTemplate()
    {
        IDrink.DrinkDescription descr = DrinkTemplate.getInstance().drinkGetTextDescription();
        // Pub, details and volume each go on their own line of the toast.
        String text = descr.mPub + "\n" + descr.mDetails + "\n" + descr.mVolume;
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // PubList classes starts here
    // ----------------------------------------------------------------------------------------------------------------

    private abstract class PubList implements IPubList
    {
        /**
         * Backing store that every read is delegated to; each mutator below changes it and then
         * calls fillList, which clears it and reloads it from the database, so the list always
         * shows database content and order.
         */
        protected IPubList mList = PubFactory.createEmptyPubList();

        PubList()
        {
            // The list is loaded as soon as it is built, so every new PubList queries the database
            // at once.
            fillList();
        }

        @Override
        public IPub add(IPub newPub)
        {
            // The returned pub is the one add produced before the reload, not an element of the
            // refreshed list.
            newPub = mList.add(newPub);
            fillList();
            return newPub;
        }

        @Override
        public boolean update(int index, IPub newPub)
        {
            boolean res = mList.update(index, newPub);
            fillList();
            return res;
        }

        @Override
        public boolean update(IPub oldPub, IPub newPub)
        {
            boolean res = mList.update(oldPub, newPub);
            fillList();
            return res;
        }

        @Override
        public boolean delete(int index)
        {
            boolean res = mList.delete(index);
            fillList();
            return res;
        }

        @Override
        public boolean delete(IPub pub)
        {
            boolean res = mList.delete(pub);
            fillList();
            return res;
        }

        @Override
        public void clear()
        {
            mList.clear();
            fillList();
        }

        @Override
        public int size()
        {
            return mList.size();
        }

        @Override
        public IPub get(int index)
        {
            return mList.get(index);
        }

        @Override
        public Iterable<IPub> iterPub()
        {
            return mList.iterPub();
        }

        @Override
        public List<IPub> getPubList()
        {
            return mList.getPubList();
        }

        /**
         * Reloads from the database without any change, as used after a merge.
         */
        void refreshData()
        {
            fillList();
        }

        protected abstract void fillListInternal();

        protected void fillList()
        {
            // Clearing first keeps each reload from appending duplicates to the previous contents.
            mList.clear();
            fillListInternal();
        }

    }

    // ----------------------------------------------------------------------------------------------------------------

    private class SearchPubList extends PubList
    {
        @Override
        protected void fillListInternal()
        {
            // All pubs, used for searching whatever the mode is.
            PubDBDriver.getAllPubs(mList);
        }
    }

    private class NonPubList extends PubList
    {
        @Override
        protected void fillListInternal()
        {
            // Only non-pub places, listed in NONPUB mode.
            PubDBDriver.getAllNonPubs(mList);
        }
    }

    private class SmartPubList extends PubList
    {
        /**
         * Unlike the base class, update and delete here change the list in place and do not reload
         * it.
         */
        @Override
        public boolean update(IPub oldPub, IPub newPub)
        {
            return mList.update(oldPub, newPub);
        }

        @Override
        public boolean delete(IPub pub)
        {
            return mList.delete(pub);
        }

        @Override
        protected void fillListInternal()
        {
            // A current DB pub is placed first; a current pub that is not a DB pub is replaced by
            // NullPub before the current pub is handed to the smart query.
            IPub currentPub = DrinkTemplate.getInstance().drinkGetPub();
            if (currentPub.isDBPub())
                mList.add(currentPub);
            else
                currentPub = PubFactory.getNullPub();
            PubDBDriver drv = new PubDBDriver(getActivity());
            drv.getAllPubsOrderBySmart(mList, PubDBDriver.EOnlySmartOrNot.SMART_ONLY, currentPub);
        }
    }

    private class AlphabeticPubList extends PubList
    {
        @Override
        protected void fillListInternal()
        {
            // Only strict pubs, listed in alphabetic mode.
            PubDBDriver.getAllStrictPubs(mList);
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // PubListAdapter starts here
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Pub-specific adapter class. It could be a generic one, but the GUI is too specific.
     */
    private class PubListAdapter extends SelectableSearchableAdapter<IPub> implements SectionIndexer
    {
        /**
         * The three section fields are built only in alphabetic mode and stay null otherwise,
         * which is why fast scroll is enabled only there.
         */
        private String[] mLetters;
        private HashMap<String, Integer> mFastScrollSectionMap;
        private ArrayList<Integer> mFastScrollPositionMap;

        PubListAdapter(Context context, List<IPub> allData, List<IPub> searchData)
        {
            super(context, PubFactory.getNullPub(), allData, searchData);
            if (mCurrentMode == LIST_MODE.MODE_ALPHA)
            {
                // init fast scroll section index map
                mFastScrollSectionMap = new LinkedHashMap<String, Integer>();
                // mFastScrollPositionMap is only index-list for binary search in getSectionForPosition() method
                mFastScrollPositionMap = new ArrayList<Integer>();
                // Records the first position of each uppercased initial: "Anchor", "apple", "Bell"
                // give the section map {A:0, B:2} and the position list [0, 2]; positions are
                // appended in increasing order, so the list stays sorted for binarySearch.
                for (int i = 0; i < allData.size(); i++) {
                    String first = allData.get(i).getName().substring(0, 1).toUpperCase(
                            Helper.getLocale(context));
                    if (!mFastScrollSectionMap.containsKey(first)) {
                        mFastScrollSectionMap.put(first, i);
                        mFastScrollPositionMap.add(i);
                    }
                }
                ArrayList<String> sectionList = new ArrayList<String>(
                        mFastScrollSectionMap.keySet());
                Collator cmp = Collator.getInstance(Helper.getLocale(context));
                cmp.setStrength(Collator.PRIMARY);
                // The initials are sorted with a PRIMARY-strength Collator for the app locale,
                // which compares letters without regard to case or accents.
                Collections.sort(sectionList, cmp);
                mLetters = new String[sectionList.size()];
                sectionList.toArray(mLetters);
            }
        }

        /**
         * Create or reuse row view for row_pub.
         */
        @Override
        public View getView(int position, View row, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Rows are inflated only when there is no recycled view, and the ViewHolder stored in
            // the tag spares later findViewById calls.
            if (row == null) {
                row = mInflater.inflate(R.layout.row_pub, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtPubName = (TextView)row.findViewById(R.id.row_pub_name);
                viewHolder.imgPhoto = (RoundedImageView)row.findViewById(R.id.row_pub_photo);
                row.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder)row.getTag();
            // yes, it is suspicious downcasting, but adapter must be type-specific
            final IPub pub = (IPub)PubListFragment.this.mAdapter.getItem(position);
            viewHolder.txtPubName.setText(pub.toString());
            Uri uri = null;
            // Only pubs that are INoteOwner can have a note photo; without one the image is GONE,
            // so it takes no space in the row.
            if (pub instanceof INoteOwner) // it is DB IPub
                uri = Helper.getPrimaryNotePhoto(PubListFragment.this, ((INoteOwner)pub).getNote());
            if (uri != null) {
                viewHolder.imgPhoto.setImageURI(uri);
                viewHolder.imgPhoto.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.imgPhoto.setVisibility(View.GONE);
            }
            // Ok, update done let's set line color
            int colorRes;
            // Row colour priority: a checked row is orange, otherwise the current pub is blue, and
            // any other row is transparent.
            if (isPositionChecked(position))
                colorRes = android.R.color.holo_orange_dark;
            else if (pub.equals(PubListFragment.this.mAdapter.getCurrentItem()))
                colorRes = android.R.color.holo_blue_dark;
            else
                colorRes = android.R.color.transparent;
            row.setBackgroundColor(PubListFragment.this.getResources().getColor(colorRes));
            return row;
        }

        @Override
        public Object[] getSections()
        {
            return mLetters;
        }

        @Override
        public int getPositionForSection(int section)
        {
            // Out-of-range sections are clamped: with three letters, section 5 becomes 2 and -1
            // becomes 0.
            if (section < 0)
                section = 0;
            if (section >= mLetters.length)
                section = mLetters.length - 1;
            // Gets the start position from the letter itself, so the position found does not
            // depend on the letter's index in the sorted array.
            Integer val = mFastScrollSectionMap.get(mLetters[section]);
            return (val != null) ? val : 0;
        }

        @Override
        public int getSectionForPosition(int position)
        {
            // Binary search should be effective enough
            int idx = Collections.binarySearch(mFastScrollPositionMap, position);
            // On a miss, binarySearch returns -(insertion point)-1, so -idx-2 is the last section
            // starting before the position: with [0, 2], position 1 gives idx -2 and section 0,
            // and position 5 gives idx -3 and section 1.
            return (idx >= 0) ? idx : Math.max(0, -idx - 2);
        }

        // hack to get to ListViews
        @Override
        public ListView getListView()
        {
            // Gives the adapter the fragment's ListView.
            return PubListFragment.this.mListView;
        }

        /**
         * Caches the row's name and photo views in the row tag.
         */
        private class ViewHolder
        {
            TextView txtPubName;
            RoundedImageView imgPhoto;
        }
    }


} // class PubListFragment
