/*
 * Lets the user pick the drink details (a single beer's details or a half-on-half pair of two) for
 * the shared DrinkTemplate singleton, from a list whose content depends on the current LIST_MODE.
 * recreateList builds the shown list and a separate search list, recreateAdapter wraps both in
 * DrinkDetailsListAdapter, and refreshList chains rebuilding, the adapter swap, the menu update
 * and fast scroll. A row click writes the chosen details into DrinkTemplate and notifies
 * mSourceSelect. Multi-selection in action mode builds pairs, deletes, edits, copies or opens
 * stats, and answers from launched activities and dialogs come back through processActivityResult
 * and dialogClicked. onCreate calls recreateList before super.onCreate, so both lists are already
 * set whenever recreateAdapter reads them afterwards.
 */
package cz.valrira.valrira.activities.gui.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.makeramen.roundedimageview.RoundedImageView;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.Activity_AddDetailsItem;
import cz.valrira.valrira.activities.gui.SelectableSearchableAdapter;
import cz.valrira.valrira.activities.gui.diary.Activity_BeerDetailsSelect;
import cz.valrira.valrira.activities.gui.notes.Activity_EditNote;
import cz.valrira.valrira.activities.gui.stats.onedetails.Activity_OneDetails;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.NoteDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.note.INoteOwner;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.IOmniContextAndDB;
import it.feio.android.omninoteslib.db.IOmniDBHelper;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds mode, selection state and the list objects. Every change of mode or data goes through
 * refreshList, so the adapter, the action bar and fast scroll stay in step.
 */
public class DrinkDetailsListFragment
        extends ItemListFragment<IDrinkDetails>
        implements IDrinkDetailsListFragment, IPubChangeListener, IDialogClickListener, IOmniContextAndDB {

    /**
     * Dialog session id given to the yes/no delete confirmation. dialogClicked acts only on this
     * id, so answers from other dialogs shown by this fragment are ignored.
     */
    private final static int DLGID_CONFIRM_DELETE_BREWERY = 1;
    /**
     * Bundle key for mCurrentMode, which onSaveInstanceState stores and onCreate restores.
     */
    private final static String KEY_CURRENT_MODE = "DrinkDetailsListFragment_CurrentMode";
    /**
     * Bundle key for mDeletingDrinkDetails, so a delete confirmation that outlives a recreation
     * still knows what it was asked about.
     */
    private final static String KEY_DELETING_DETAILS = "DrinkDetailsListFragment_DeletingDetails";
    /**
     * Request code passed to Activity_EditNote and matched in processActivityResult to rebuild the
     * template details after a note edit.
     */
    private final static int EDIT_NOTE_RQCODE = 1234;

    /**
     * Which source fills the list. recreateList may fall back down the chain from pub favourites
     * to all favourites to all breweries when a source has nothing useful to show.
     */
    private static enum LIST_MODE {
        MODE_PUB_FAVOURITES,    //Seznam pivovarů z tohoto podniku, pokud jsou nabíjeny.
        MODE_FAVOURITE,         //Seznam pivovarů, pokud jsou nabíjeny.
        MODE_BREWERIES,          //Seznam všech pivovarů
        MODE_HALFONHALF          //Seznam piv půl na půl
    }

    /**
     * The list the adapter shows. It is replaced by a new object on each recreateList.
     */
    private DrinkDetailsList mDrinkDetailsList = null;
    /**
     * The list the adapter searches in. In the favourites modes it holds every single beer plus
     * every half-on-half from the DB. In MODE_BREWERIES and MODE_HALFONHALF it is the same object
     * as mDrinkDetailsList.
     */
    private DrinkDetailsList mSearchDrinkDetailsList = null;

    /**
     * Captured from the selection by deleteSelectedDrinkDetails and read when the dialog answer
     * arrives. It is saved in the bundle under KEY_DELETING_DETAILS.
     */
    private List<IDrinkDetails> mDeletingDrinkDetails; //Dokud ptá do dialogu ohledně delete.
    /**
     * The one beer selected when half-on-half was chosen with a single selection. The returned
     * second beer is paired with its first detail in processActivityResult.
     */
    private IDrinkDetails mFirstSelectedHalfOnHalfDrinkDetails;

    /**
     * Set only by recreateList. It is true when pub favourites are worth showing, and
     * refreshActionBarItemsVisibility uses it to show or hide the pub favourites menu item.
     */
    private boolean mPubFavouritesAvailable = false;
    //region Runtime-recreatable members.
    private Menu mActionBarMenu;
    /**
     * Set when the action mode menu is inflated. contextSelectionChanged toggles item visibility
     * on it, so that method relies on the action mode having been created first.
     */
    private Menu mContextMenu;
    //endregion
    private LIST_MODE mCurrentMode;
    /** Volá se tehdy, když je fragment vytvořen od chvíle
     * co mohl být pro držáka k dispozici Context. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays null on a fresh start, so the mode falls back to pub favourites below.
        LIST_MODE lastMode = null;
        if (savedInstanceState != null) {
            // The restored mode is only a wish: recreateList may still move it down the fallback
            // chain.
            lastMode = (LIST_MODE) savedInstanceState.getSerializable(KEY_CURRENT_MODE);
            // Restores the pending delete set, so dialogClicked can still iterate it after a
            // configuration change.
            mDeletingDrinkDetails = (List<IDrinkDetails>) savedInstanceState.getSerializable(KEY_DELETING_DETAILS);
        }
        // The default mode is pub favourites. recreateList switches to another mode when the pub
        // is not stored in the DB or has too few favourites.
        mCurrentMode = (lastMode != null ? lastMode : LIST_MODE.MODE_PUB_FAVOURITES);
        // Must run before super.onCreate, because recreateAdapter dereferences both list fields,
        // which would still be null otherwise.
        recreateList();

        super.onCreate(savedInstanceState);

        // This fragment then gets onPubChanged calls whenever the pub chosen in the holder
        // changes.
        mSourceSelect.setOnPubChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The base class saves its own state first; the mode and delete set are added to the same
        // bundle.
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CURRENT_MODE, mCurrentMode);
        // The List from getSelectedDrinkDetails is an ArrayList, so the cast holds. The value is
        // null if no delete was ever started.
        outState.putSerializable(KEY_DELETING_DETAILS, (Serializable) mDeletingDrinkDetails);
    }

    /** The current drink details get highlighted here, once the list view and its adapter exist. */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The base class builds the view; mListView and mAdapter are used right after it returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken through the AdapterView, so the position refers to whatever
                // the adapter currently shows, filtered or not.
                IDrinkDetails details = (IDrinkDetails) parent.getItemAtPosition(position);
                // Marking the item current and notifying the adapter makes getView paint the new
                // row blue and clear the old one.
                mAdapter.setCurrentItem(details);
                mAdapter.notifyDataSetChanged();
                // The template singleton is the shared result of this screen. The other list
                // sources and the holder read it from there.
                DrinkTemplate.getInstance().drinkSetDetails(details);

                // The holder is told about the adapter's current item and then moves on to the
                // volume tab, so a click both selects and advances.
                mSourceSelect.notifyDrinkDetailsChanged(mAdapter.getCurrentItem());
                mSourceSelect.setVolumeTab();
            }
        });

        //Highlight the details already chosen in the template.
        IDrinkDetails details = DrinkTemplate.getInstance().drinkGetDetails();
        // The null details sentinel means nothing is chosen yet. In that case no row is
        // highlighted and the list is not scrolled.
        if (!details.equals(DrinkDetailsFactory.getNullDrinkDetails())) {
            setCurrentDrinkDetailsAndScroll(details);
        }

        return v;
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving mode, template and list as they were.
        if(Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Answer from the second-beer pick started by the half-on-half action with a
                // single selection.
                case 700:
                    //Second beer of a half-on-half picked.
                    Serializable serHalfDetails = data.getExtras().getSerializable("Activity_BeerDetailsSelect_Result_Beer_Details");
                    // Anything but IBeerDetails in the extra, including a missing value, leaves
                    // everything unchanged.
                    if(serHalfDetails != null && serHalfDetails instanceof IBeerDetails) {
                        // The pair is made from the remembered first selection's first detail and
                        // the returned beer, in that order.
                        IDrinkDetails drinkDetails = DrinkDetailsFactory.createHalfOnHalfDrinkDetails(mFirstSelectedHalfOnHalfDrinkDetails.getDrinkDetail(0).getDetails(),
                                (IBeerDetails) serHalfDetails);
                        DrinkTemplate.getInstance().drinkSetDetails(drinkDetails);
                        // Switching to half-on-half mode shows the new pair first, because
                        // HalfOnHalfDrinkDetailsList puts a half-on-half template at the head of
                        // the list.
                        mCurrentMode = LIST_MODE.MODE_HALFONHALF;
                        refreshList();
                    }
                    break;
                // These three codes share one handling path: the extra must hold real beer
                // details.
                case 300:
                case 301:
                case 302:
                    Bundle extras = data.getExtras();
                    Serializable serDetails
                            = extras.getSerializable("Activity_AddDetailsItem_Result_BeerDetails");
                    // A missing extra, a wrong type or the null beer details sentinel all end in
                    // InternalError here.
                    if(serDetails == null || !(serDetails instanceof IBeerDetails) || serDetails.equals(BeerDetailsFactory.getNullBeerDetails()))
                        throw new InternalError("Empty details not expected");

                    IBeerDetails beerDetails = (IBeerDetails) serDetails;
                    // Every code that reaches this switch is one of 300 to 302, and all three do
                    // the same steps.
                    switch (requestCode) {
                        case 300:
                        case 301:
                        case 302:
                            // The returned beer details are wrapped as single drink details so
                            // they can be compared with list items.
                            IDrinkDetails drinkDetails1 = DrinkDetailsFactory.createSingleDrinkDetails(beerDetails);

                            // The DB content changed, so cached statistics are dropped.
                            StatsEngine.getInstance().invalidate();

                            // Breweries mode is chosen because its list is read fresh from the DB,
                            // so an added, copied or edited item appears in it.
                            mCurrentMode = LIST_MODE.MODE_BREWERIES;
                            DrinkTemplate.getInstance().drinkSetDetails(drinkDetails1);
                            // refreshList comes before the selection, so
                            // setCurrentDrinkDetailsAndScroll finds the item in the new adapter
                            // and not the old one.
                            refreshList();
                            setCurrentDrinkDetailsAndScroll(drinkDetails1);
                            mSourceSelect.notifyDrinkDetailsChanged(drinkDetails1);
                            break;
                        default:
                            throw new InternalError();
                    }
                    break;
                case EDIT_NOTE_RQCODE:
                    //Rebuild the template details from their description so the edited note is picked up.
                    IMutableDrink tmplt = DrinkTemplate.getInstance();
                    // The template details are rebuilt from their own description string, so the
                    // list shows the new state rather than the object held before the edit.
                    IDrinkDetails drinkDetails1 = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(tmplt.drinkGetDetails().getDrinkDesc());
                    tmplt.drinkSetDetails(drinkDetails1);
                    // The current mode is kept; only its content is rebuilt.
                    refreshList();

                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the action bar items. The menu is stored so later refreshes can toggle the pub
        // favourites item.
        menuInflater.inflate(R.menu.source_select_brewery, menu);
        mActionBarMenu = menu;
        // The pub favourites item takes its visibility from mPubFavouritesAvailable as computed by
        // the last recreateList.
        refreshActionBarItemsVisibility();

        // The base class wires the search item and its edit, back and clear widgets to this
        // fragment's adapter.
        setupSearch(menu.findItem(R.id.sourceselect_action_brewery_search),
                R.string.search_hint_breweries,
                R.id.action_filter_brewery_edit,
                R.id.action_filter_brewery_back,
                R.id.action_filter_brewery_clear);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each mode item only sets the wanted mode; refreshList may still fall back to another
        // one, for example to breweries when there are no favourites.
        switch(id) {
            case R.id.sourceselect_action_brewery_show_pubfavourites:
                mCurrentMode = LIST_MODE.MODE_PUB_FAVOURITES;
                refreshList();
                break;
            case R.id.sourceselect_action_brewery_show_favourite:
                mCurrentMode = LIST_MODE.MODE_FAVOURITE;
                refreshList();
                break;
            case R.id.sourceselect_action_brewery_show_single:
                mCurrentMode = LIST_MODE.MODE_BREWERIES;
                refreshList();
                break;
            case R.id.sourceselect_action_brewery_show_halfonhalf:
                mCurrentMode = LIST_MODE.MODE_HALFONHALF;
                refreshList();
                break;
            // Starts adding a new brewery, prefilled from the current search text with its first
            // letter upper-cased in the app locale, e.g. "pilsen" becomes "Pilsen" and "p" becomes
            // "P".
            case R.id.sourceselect_action_new_brewery:
                String filter = getCurrentSearchFilter();
                if(filter !=null) {
                    if(filter.length() == 1)
                        filter = filter.toUpperCase(Helper.getLocale(getActivity()));
                    else if (filter.length() > 1)
                        filter = filter.substring(0, 1).toUpperCase(Helper.getLocale(getActivity())) + filter.substring(1);
                }

                // With no or empty search text, the null beer details sentinel is passed and the
                // add screen gets no prefill.
                IBeerDetails newBreweryFake = (filter == null || (filter != null && filter.equals(""))) ? BeerDetailsFactory.getNullBeerDetails() :
                        BeerDetailsFactory.create(filter, "", "", filter);

                // The result comes back through processActivityResult on the shared 300 to 302
                // path.
                Activity_AddDetailsItem.launchAdd(getActivity(), newBreweryFake);
                break;
        }

        // Every item is also handed to the base class, whatever was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public IDrinkDetails getCurrentDrinkDetails() {
        // The adapter is the owner of the current item; the template is kept in step by the click
        // and result handlers.
        return mAdapter.getCurrentItem();
    }

    @Override
    public void onPubChanged(IPub pub) {
        //Reset the template details and preselect the first favourite of the new pub, if any.
        DrinkTemplate.getInstance().drinkSetDetails(DrinkDetailsFactory.getNullDrinkDetails());
        // A new pub always restarts in pub favourites mode, and recreateList falls back if that
        // pub has none.
        mCurrentMode = LIST_MODE.MODE_PUB_FAVOURITES;
        refreshList();

        // Because the template details were just reset, no current details sit first, so index 0
        // is the top favourite of whichever mode recreateList settled on.
        if(mDrinkDetailsList.size()>0)
        {
            // mList of the inner list object is read directly; it is the same list the adapter
            // got.
            IDrinkDetails details = mDrinkDetailsList.mList.get(0);
            // The null sentinel is never preselected. The template stays empty and the holder is
            // not notified.
            if(!DrinkDetailsFactory.getNullDrinkDetails().equals(details))
            {
                DrinkTemplate.getInstance().drinkSetDetails(details);
                setCurrentDrinkDetailsAndScroll(details);
                mSourceSelect.notifyDrinkDetailsChanged(details);
            }
        }
    }

    @Override
    protected boolean onContextCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.source_select_brewery_context, menu);
        // Kept for contextSelectionChanged, which hides and shows the items on each selection
        // change.
        mContextMenu = menu;
        return true;
    }

    @Override
    protected boolean onContextActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sourceselect_action_brewery_half_on_half:
                // The half-on-half item is visible only for up to two beers, so any count other
                // than one here must be two. createHalfOnHalfTemplateFromSelection enforces
                // exactly two.
                if(1 != mAdapter.getSelectedCount()) {
                    createHalfOnHalfTemplateFromSelection();
                    mode.finish();
                    // The action mode is finished before the refresh, and the new pair then shows
                    // first in half-on-half mode.
                    mCurrentMode = LIST_MODE.MODE_HALFONHALF;
                    refreshList();
                } else {
                    //Only one selected, the second beer is picked in another activity.
                    mFirstSelectedHalfOnHalfDrinkDetails = mAdapter.getItem(mAdapter.getSelectedIndices().get(0));
                    // The second beer comes back through processActivityResult as an
                    // Activity_BeerDetailsSelect result and is paired with
                    // mFirstSelectedHalfOnHalfDrinkDetails.
                    Activity_BeerDetailsSelect.Launch(getActivity(), null, false);
                    mode.finish();
                }
                return true;
            case R.id.sourceselect_action_brewery_delete:
                // Deletion only asks here. Rows are deleted later in dialogClicked, after
                // confirmation.
                deleteSelectedDrinkDetails();
                mode.finish();
                return true;
            // Edit and copy share the single-selection check, and split only when the target
            // activity is launched.
            case R.id.sourceselect_action_brewery_edit:
            case R.id.sourceselect_action_brewery_copy:
                List<Integer> indices = mAdapter.getSelectedIndices();
                IDrinkDetails selected;
                // Menu visibility lets edit and copy appear only for one selected row, so other
                // counts throw InternalError.
                if(indices.size() != 1)
                    throw new InternalError("INTE: cannot copy/edit more than one details or zero");
                else
                    selected = mAdapter.getItem(indices.get(0));

                // Editing a row that is not a beer, i.e. a half-on-half, opens its note instead,
                // which returns under EDIT_NOTE_RQCODE.
                if(item.getItemId() == R.id.sourceselect_action_brewery_edit
                        && !areOnlyBreweriesSelected(indices))
                    Activity_EditNote.launch(getActivity(), selected, EDIT_NOTE_RQCODE);
                else {
                    // Only single beer details stored in the DB can be edited or copied; anything
                    // else throws InternalError.
                    if(selected.getDrinkDetailsType() != IDrinkDetails.EDrinkType.DRINK_TYPE_BEER
                            || !selected.getDrinkDetail(0).getDetails().isDBBeerDetails())
                        throw new InternalError("INTE: cannot copy/edit details not stored in DB");
                    IBeerDetails beerDetails = selected.getDrinkDetail(0).getDetails();
                    // Both launches return through processActivityResult on the shared 300 to 302
                    // path.
                    if (item.getItemId() == R.id.sourceselect_action_brewery_edit)
                        Activity_AddDetailsItem.launchEdit(getActivity(), beerDetails);
                    else
                        Activity_AddDetailsItem.launchCopy(getActivity(), beerDetails);
                }
                mode.finish();

                return true;
            case R.id.sourceselect_action_brewery_stats:
                indices = mAdapter.getSelectedIndices();
                // Stats take exactly one row, matching the stats item's visibility rule.
                if(indices.size() != 1)
                    throw new InternalError("INTE: can get statistics of only one pub");
                selected = mAdapter.getItem(indices.get(0));
                // Details not stored in the DB get no stats screen; the action mode still closes.
                if(selected.isDBDrinkDetails())
                    Activity_OneDetails.launch(getActivity(), selected);
                mode.finish();
                return true;
            default:
                // Unknown items are not consumed, so other handlers may take them.
                return false;
        }
    }

    /**
     * Returns true for an empty list, so with nothing selected the beer-only items count as
     * allowed.
     */
    private boolean areOnlyBreweriesSelected(List<Integer> indices)
    {
        // Stops at the first row whose type is not a beer, e.g. indices [0, 4] with row 4 a
        // half-on-half gives false.
        for(Integer index : indices)
            if(mAdapter.getItem(index).getDrinkDetailsType() != IDrinkDetails.EDrinkType.DRINK_TYPE_BEER)
                return false;
        return true;
    }

    @Override
    protected void contextSelectionChanged() {
        List<Integer> selected = mAdapter.getSelectedIndices();

        // Computed once and reused for several visibility rules below.
        boolean onlyBrewery = areOnlyBreweriesSelected(selected);

        // Half-on-half needs beers only and at most two of them: two build a pair right away, one
        // starts the second-beer pick.
        mContextMenu.findItem(R.id.sourceselect_action_brewery_half_on_half)
                .setVisible(onlyBrewery && selected.size() < 3);
        // Edit is allowed for any single row; a half-on-half opens its note.
        mContextMenu.findItem(R.id.sourceselect_action_brewery_edit)
                .setVisible(mAdapter.getSelectedCount() == 1);
        mContextMenu.findItem(R.id.sourceselect_action_brewery_copy)
                .setVisible(onlyBrewery && mAdapter.getSelectedCount() == 1);
        // Delete is offered only when the selection is all beers. deleteSelectedDrinkDetails still
        // checks again for half-on-half.
        mContextMenu.findItem(R.id.sourceselect_action_brewery_delete)
                .setVisible(onlyBrewery);
        mContextMenu.findItem(R.id.sourceselect_action_brewery_stats).
                setVisible(mAdapter.getSelectedCount() == 1);
    }

    @Override
    protected SelectableSearchableAdapter recreateAdapter(Context aContext) {
        // The adapter gets the lists' own backing ArrayLists, not copies, so the lists built by
        // recreateList must already exist.
        return new DrinkDetailsListAdapter(
                aContext,
                mDrinkDetailsList.getDrinkDetailsList(),
                mSearchDrinkDetailsList.getDrinkDetailsList());
    }

    @Override
    public void dialogClicked(int dialogSessionId, int positiveButton) {

        // Only the positive answer to the delete confirmation acts; any other answer leaves the
        // selection and DB untouched.
        if(dialogSessionId == DLGID_CONFIRM_DELETE_BREWERY && positiveButton == DialogInterface.BUTTON_POSITIVE) {
            // Tracks whether the adapter's current item was among the deleted rows, so the
            // template and highlight can be cleared afterwards.
            boolean clearedCurrentBrewery = false;
            for(IDrinkDetails details : mDeletingDrinkDetails) {
                if(details.equals(mAdapter.getCurrentItem()))
                    clearedCurrentBrewery = true;

                // Only beer rows are deleted. deleteSelectedDrinkDetails refuses to ask when any
                // half-on-half is selected.
                if(details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER) {
                    IBeerDetails beerDetails = details.getDrinkDetail(0).getDetails();
                    // Details not stored in the DB are skipped, as there is no DB row to remove.
                    if(beerDetails.isDBBeerDetails())
                        try {
                            // On success, statistics are invalidated and an automatic DB backup is
                            // run after each removed item.
                            beerDetails.delete(getActivity());
                            StatsEngine.getInstance().invalidate();
                            BackupDB.getInstance().autoBackupDB();
                        } catch (EBeersExist e) {
                            String grade = beerDetails.getGrade();
                            String detailPhrase = beerDetails.getBrewery() + " " + (TextUtils.isEmpty(grade) ? "" : grade + "°");
                            String phrase = String.format(getString(R.string.sourceselect_brewery_delete_error_beers_exist), detailPhrase);
                            DialogFragment dlg = DialogFactory.createCustomAlertDialog(
                                    this,
                                    R.string.sourceselect_brewery_delete_title,
                                    phrase);
                            DialogFactory.show(getFragmentManager(), dlg);
                            // A current item that could not be deleted stays current, so the flag
                            // is dropped again.
                            if(details.equals(mAdapter.getCurrentItem()))
                                clearedCurrentBrewery = false;
                            continue;
                        }
                }
            }
            //Nahoře jsem řekl, že když něco vymazává od aktuální, tak bude NULL.
            if (clearedCurrentBrewery) {
                // The template is cleared before the refresh, so the favourites lists do not put
                // the removed details first.
                DrinkTemplate.getInstance().drinkSetDetails(DrinkDetailsFactory.getNullDrinkDetails());
            }

            // The list is read again from the DB, so the deleted rows disappear and the kept ones
            // remain.
            refreshList();
            if (clearedCurrentBrewery) {
                // Done after the refresh, so the new adapter's current item becomes the null
                // sentinel.
                setCurrentDrinkDetails(DrinkDetailsFactory.getNullDrinkDetails());
            }
        }
    }

    @Override public IOmniDBHelper getDbHelper() {
        // Each call returns a new NoteDBDriver, used by the note helpers called through this
        // fragment, such as the row photo lookup.
        return new NoteDBDriver();
    }

    /**
     * Base of the list sources. A subclass fills mList in fillListInternal and calls initialize
     * from its constructor after setting any fields it needs.
     */
    abstract private class DrinkDetailsList {
        /**
         * The same ArrayList object lives as long as the list, and every fill clears it first, so
         * a holder of getDrinkDetailsList sees refills in place.
         */
        protected List<IDrinkDetails> mList = new ArrayList<>();

        public int size() {
            return mList.size();
        }

        public List<IDrinkDetails> getDrinkDetailsList() {
            // The live list itself, shared with the adapter.
            return mList;
        }

        void refreshData() {
            fillList();
        }

        protected void initialize() {
            fillList();
        }

        private void fillList() {
            // Clearing first makes every refill start from an empty list, so repeated refills
            // never duplicate rows.
            mList.clear();
            fillListInternal();
        }

        protected abstract void fillListInternal();
    }

    private class PubFavouritesDrinkDetailsList extends DrinkDetailsList {
        private IPub mPub;

        public PubFavouritesDrinkDetailsList(IPub pub) {
            // mPub is set before initialize, because fillListInternal reads it.
            mPub = pub;
            initialize();
        }

        @Override
        protected void fillListInternal() {
            IMutableDrink drinkTemplate = DrinkTemplate.getInstance();
            //Details stored in the DB that are currently chosen go first.
            IDrinkDetails currentDetails = drinkTemplate.drinkGetDetails();
            if (currentDetails.isDBDrinkDetails())
                mList.add(currentDetails);
            else
                currentDetails = DrinkDetailsFactory.getNullDrinkDetails();
            // The pub's favourites come as drink description strings and are turned into details
            // one by one.
            List<String> drinkDescList = BeerDBDriver.getFavouriteDrinkDescListForPub(mPub);
            for (String drinkDesc : drinkDescList){
                IDrinkDetails details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(drinkDesc);
                // Leaves out the favourite equal to the current details, which is already at the
                // top.
                if (!currentDetails.equals(details))
                    mList.add(details);
            }
        }
    }

    /**
     * Same layout as the pub favourites list, but over favourites from every pub.
     */
    private class FavouriteDrinkDetailsList extends DrinkDetailsList {
        FavouriteDrinkDetailsList() {
            super();
            initialize();
        }

        @Override
        protected void fillListInternal() {
            IMutableDrink drinkTemplate = DrinkTemplate.getInstance();
            //Details stored in the DB that are currently chosen go first.
            IDrinkDetails currentDetails = drinkTemplate.drinkGetDetails();
            if (currentDetails.isDBDrinkDetails())
                mList.add(currentDetails);
            else
                currentDetails = DrinkDetailsFactory.getNullDrinkDetails();
            // Favourites across all pubs, again as description strings.
            List<String> drinkDescList = BeerDBDriver.getFavouriteDrinkDescList();
            for (String drinkDesc : drinkDescList){
                IDrinkDetails details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(drinkDesc);
                if (!currentDetails.equals(details))
                    mList.add(details);
            }
        }
    }

    /**
     * Every beer details row from the DB, each wrapped as single drink details, in the order
     * getAllBeerDetails iterates them. This is the only list whose adapter builds fast-scroll
     * sections.
     */
    private class AlphabeticSingleDrinkDetailsList extends DrinkDetailsList {
        AlphabeticSingleDrinkDetailsList() {
            super();
            initialize();
        }

        @Override
        protected void fillListInternal() {
            for (IBeerDetails beerDetails : BeerDetailsDBDriver.getAllBeerDetails().iterBeerDetails()) {
                IDrinkDetails details = DrinkDetailsFactory.createSingleDrinkDetails(beerDetails);
                mList.add(details);
            }
        }
    }

    /**
     * Search source for both favourites modes: every single beer first, then every half-on-half
     * found among the stored drink descriptions.
     */
    private class AllDrinkDetailsList extends DrinkDetailsList {
        AllDrinkDetailsList() {
            super();
            initialize();
        }

        @Override
        protected void fillListInternal() {
            for (IBeerDetails beerDetails : BeerDetailsDBDriver.getAllBeerDetails().iterBeerDetails()) {
                IDrinkDetails details = DrinkDetailsFactory.createSingleDrinkDetails(beerDetails);
                mList.add(details);
            }

            List<String> halfOnHalfDrinkDescList = BeerDBDriver.getAllDrinkDescList();
            for (String halfOnHalfDrinkDesc : halfOnHalfDrinkDescList){
                IDrinkDetails details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(halfOnHalfDrinkDesc);
                // Single beers are skipped here because they were all added above; descriptions
                // that yield null are skipped as well.
                if (details != null && details.getDrinkDetailsType()== IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF)
                    mList.add(details);
            }
        }
    }

    /**
     * Every half-on-half found in the stored drink descriptions, with the template's current pair
     * first if it is one.
     */
    private class HalfOnHalfDrinkDetailsList extends DrinkDetailsList {
        HalfOnHalfDrinkDetailsList() {
            super();
            initialize();
        }

        @Override
        protected void fillListInternal() {
            IDrink drinkTemplate = DrinkTemplate.getInstance();
            // The current pair goes first, so a newly built pair is visible even before any drink
            // with it is stored.
            if (drinkTemplate.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF)
                mList.add(drinkTemplate.drinkGetDetails());

            List<String> drinkDescList = BeerDBDriver.getAllDrinkDescList();
            for (String drinkDesc : drinkDescList) {
                IDrinkDetails details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(drinkDesc);
                // Leaves out nulls, single beers and the current pair, so the current pair appears
                // only once.
                if (details != null
                        && details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF
                        && !details.equals(drinkTemplate.drinkGetDetails()))
                    mList.add(details);
            }
        }
    }

    /**
     * Adapter for both row kinds. In MODE_BREWERIES it also acts as a SectionIndexer built from
     * the first letter of each brewery name.
     */
    private class DrinkDetailsListAdapter
            extends SelectableSearchableAdapter<IDrinkDetails>
            implements SectionIndexer {

        DrinkDetailsListAdapter(Context aContext,
                                List<IDrinkDetails> items,
                                List<IDrinkDetails> items4Search) {
            // The null drink details sentinel is passed to the base adapter.
            super(aContext, DrinkDetailsFactory.getNullDrinkDetails(), items, items4Search);
            // Sections are built only in breweries mode. refreshList enables fast scroll only in
            // that mode, the one where these maps are set.
            if (mCurrentMode == LIST_MODE.MODE_BREWERIES) {
                mFastScrollSectionMap = new LinkedHashMap<>();
                mFastScrollPositionMap = new ArrayList<>();
                for (int i = 0; i < items.size(); ++i) {
                    IDrinkDetails details = items.get(i);
                    //Breweries without a name get no section.
                    if (details.getDrinkDetail(0).getDetails().getBrewery().equals(""))
                        continue;

                    // The first character of the brewery name is upper-cased in the app locale,
                    // e.g. "alpha" gives section "A".
                    String letter = details.getDrinkDetail(0).getDetails().getBrewery().substring(0, 1).toUpperCase(Helper.getLocale(aContext));
                    // Only the first row with each letter is recorded. Rows "Alpha", "Atlas",
                    // "Beta" at 0, 1, 2 give A to 0 and B to 2, and the position map [0, 2].
                    if (!mFastScrollSectionMap.containsKey(letter)) {
                        mFastScrollSectionMap.put(letter, i);
                        mFastScrollPositionMap.add(i);
                    }
                }

                Set<String> letters = mFastScrollSectionMap.keySet();
                ArrayList<String> sortedLetters = new ArrayList<String>(letters);
                Collator collator = Collator.getInstance(Helper.getLocale(aContext));
                // PRIMARY strength compares base letters only, so accent and case differences do
                // not change the order of the section letters.
                collator.setStrength(Collator.PRIMARY);

                Collections.sort(sortedLetters, collator);
                mLetters = new String[sortedLetters.size()];
                // mLetters is in collated order, while mFastScrollPositionMap is in the order the
                // letters first appear in the list.
                sortedLetters.toArray(mLetters);
            }
        }

        //region Multi-view support
        @Override
        public int getViewTypeCount() {
            // Two row layouts: 0 for single beers and 1 for every other type. ListView recycles
            // convert views per type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            IDrinkDetails details = getItem(position);
            // Anything that is not a beer, i.e. a half-on-half, uses the two-line layout.
            return (details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER ? 0 : 1);
        }
        //endregion

        //region Views

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IDrinkDetails details = getItem(position);
            // Picks the builder by view type, so a recycled view normally has the right holder.
            View v = (getItemViewType(position) == 0
                    ? getSingleDrinkView(details, convertView, parent)
                    : getHalfOnHalfDrinkView(details, convertView, parent));

            // Background by state: checked, current or none.
            int bgColorRID = isPositionChecked(position) ? android.R.color.holo_orange_dark
                    : details.equals(mAdapter.getCurrentItem()) ? android.R.color.holo_blue_dark : android.R.color.transparent;
            // Checked (in action mode) wins over current, and current wins over plain.
            v.setBackgroundColor(getResources().getColor(bgColorRID));

            return v;
        }

        /**
         * Shared base, so setNotePhotoToView can serve both row holders.
         */
        private class ImgHolder {
            RoundedImageView imgPhoto;
        }

        private class SingleViewHolder extends ImgHolder {
            TextView txtBrewery;
            TextView txtDetail;
        }

        private class HalfOnHalfViewHolder extends ImgHolder {
            TextView txtBrewery1;
            TextView txtBrewery2;
        }

        private View getSingleDrinkView(IDrinkDetails details, View convertView, ViewGroup parent) {
            View v = null;
            SingleViewHolder viewHolder;
            // A new row is inflated when there is nothing to recycle or the recycled row carries
            // the other holder type.
            if (null == convertView || !(convertView.getTag() instanceof SingleViewHolder)) {
                viewHolder = new SingleViewHolder();

                v = mInflater.inflate(R.layout.row_drink_details_single, parent, false);
                viewHolder.txtBrewery = (TextView)v.findViewById(R.id.row_drink_brewery);
                viewHolder.txtDetail = (TextView)v.findViewById(R.id.row_drink_detail);
                viewHolder.imgPhoto = (RoundedImageView) v.findViewById(R.id.row_drink_photo);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (SingleViewHolder)v.getTag();
            }

            // A single row shows its only detail: name with grade on the first line, detail text
            // on the second.
            IBeerDetails beerDetails = details.getDrinkDetail(0).getDetails();
            viewHolder.txtBrewery.setText(getNameAndGrade(beerDetails));
            viewHolder.txtDetail.setText(getDetailText(beerDetails));

            setNotePhotoToView(details, viewHolder);

            return v;
        }

        private View getHalfOnHalfDrinkView(IDrinkDetails details, View convertView, ViewGroup parent) {
            View v = null;
            HalfOnHalfViewHolder viewHolder;
            if (null == convertView || !(convertView.getTag() instanceof HalfOnHalfViewHolder)) {
                viewHolder = new DrinkDetailsListAdapter.HalfOnHalfViewHolder();

                v = mInflater.inflate(R.layout.row_drink_details_half_on_half, parent, false);
                viewHolder.txtBrewery1 = (TextView)v.findViewById(R.id.row_drink_brewery_1);
                viewHolder.txtBrewery2 = (TextView)v.findViewById(R.id.row_drink_brewery_2);
                viewHolder.imgPhoto = (RoundedImageView) v.findViewById(R.id.row_drink_photo);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (DrinkDetailsListAdapter.HalfOnHalfViewHolder)v.getTag();
            }

            IBeerDetails beerDetails = details.getDrinkDetail(0).getDetails();
            // Each half gets one line with name, grade and detail text, e.g. "Alpha 12° Lager".
            viewHolder.txtBrewery1.setText(getNameAndGrade(beerDetails) + " " + getDetailText(beerDetails));
            beerDetails = details.getDrinkDetail(1).getDetails();
            viewHolder.txtBrewery2.setText(getNameAndGrade(beerDetails) + " " + getDetailText(beerDetails));

            setNotePhotoToView(details, viewHolder);

            return v;
        }

        /**
         * A photo is shown only for details that own a note with a primary photo. Otherwise the
         * view is GONE, so a recycled row never keeps another row's image.
         */
        void setNotePhotoToView(IDrinkDetails details, ImgHolder viewHolder) {
            Uri bitmapURI = null;
            if (details instanceof INoteOwner)
                bitmapURI = Helper.getPrimaryNotePhoto(DrinkDetailsListFragment.this, ((INoteOwner) details).getNote());

            if (bitmapURI != null) {
                viewHolder.imgPhoto.setImageURI(bitmapURI);
                viewHolder.imgPhoto.setVisibility(View.VISIBLE);
            }
            else
                viewHolder.imgPhoto.setVisibility(View.GONE);
        }

        /**
         * Appends the grade with a degree sign, e.g. brewery "Alpha" and grade "12" give "Alpha
         * 12°". A null or empty grade gives just "Alpha".
         */
        String getNameAndGrade(IBeerDetails details) {
            String grade = details.getGrade();
            if (grade == null)
                grade = "";
            else if (!grade.equals(""))
                grade = " " + grade + "°";

            return details.getBrewery() + grade;
        }

        String getDetailText(IBeerDetails details) {
            // Prefers a non-empty name and falls back to the color, which may itself be null.
            return details.getName() != null && !details.getName().equals("") ? details.getName() : details.getColor();
        }
        //endregion Views

        //region SectionIndexer
        private HashMap<String, Integer> mFastScrollSectionMap = null;
        /**
         * Start position of each section in list order. It is ascending because positions are
         * added with a growing index, which the binary search below relies on.
         */
        private ArrayList<Integer> mFastScrollPositionMap = null;
        /**
         * Returned as the sections; it stays null outside breweries mode.
         */
        private String[] mLetters = null;

        @Override
        public Object[] getSections() {
            return mLetters;
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps out-of-range sections, e.g. with three letters section 5 maps to 2 and -1
            // maps to 0.
            if (section < 0) section = 0;
            if (section >= mLetters.length) section = mLetters.length - 1;
            // Looked up by letter, so the sorted order of mLetters still finds the right start
            // row.
            Integer offset = mFastScrollSectionMap.get(mLetters[section]);
            if (offset != null)
                return offset.intValue();

            // Fallback to the top row if the letter is missing from the map.
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // An exact hit returns that section. Otherwise the insertion point minus one is used:
            // for starts [0, 2, 5], position 3 has insertion point 2, so -index - 2 gives section
            // 1.
            int index = Collections.binarySearch(mFastScrollPositionMap, position);
            // The max(0) catches positions before the first start, such as rows without a brewery
            // name at the top, where the insertion point 0 would give -1.
            return index >= 0 ? index : Math.max(0, -index - 2);
        }
        //endregion SectionIndexer

        @Override
        public ListView getListView() {
            // Lets the base adapter reach this fragment's list view, e.g. for scrolling to the
            // current item.
            return mListView;
        }
    }

    private void recreateList() {
        // Fills both list fields for mCurrentMode and may lower the mode first. The recursion
        // always ends, since breweries and half-on-half never recurse.
        switch (mCurrentMode) {
            case MODE_PUB_FAVOURITES:
                // Cleared on every pass through this mode, so a fallback leaves the pub favourites
                // item hidden.
                mPubFavouritesAvailable = false;
                IPub pub = DrinkTemplate.getInstance().drinkGetPub();
                // Only a pub stored in the DB has favourites; any other pub falls through to all
                // favourites.
                if (pub.isDBPub())
                    mDrinkDetailsList = new PubFavouritesDrinkDetailsList(pub);
                else {
                    mCurrentMode = LIST_MODE.MODE_FAVOURITE;
                    recreateList();
                    return;
                }

                //Pub favourites only make sense if they offer more than the current template details.
                if(DrinkDetailsFactory.getNullDrinkDetails().equals(DrinkTemplate.getInstance().drinkGetDetails()) && mDrinkDetailsList.size()>0
                        || mDrinkDetailsList.size()>1) {
                    // Favourites modes search over everything, so the user can find items outside
                    // the favourites.
                    mSearchDrinkDetailsList = new AllDrinkDetailsList();
                    mPubFavouritesAvailable = true;
                } else {
                    mCurrentMode = LIST_MODE.MODE_FAVOURITE;
                    recreateList();
                    return;
                }
                break;
            case MODE_FAVOURITE:
                mDrinkDetailsList = new FavouriteDrinkDetailsList();
                // No favourites at all lead to the full brewery list.
                if (mDrinkDetailsList.size() == 0 ) {
                    mCurrentMode = LIST_MODE.MODE_BREWERIES;
                    recreateList();
                    return;
                } else {
                    mSearchDrinkDetailsList = new AllDrinkDetailsList();
                }
                break;
            case MODE_BREWERIES:
                mDrinkDetailsList = new AlphabeticSingleDrinkDetailsList();
                // Here the shown and the searched list are one object.
                mSearchDrinkDetailsList = mDrinkDetailsList;
                break;
            case MODE_HALFONHALF:
                mDrinkDetailsList = new HalfOnHalfDrinkDetailsList();
                mSearchDrinkDetailsList = mDrinkDetailsList;
                break;
        }
    }

    private void refreshList() {
        // Fast scroll is off while the adapter changes, and comes back on only in breweries mode,
        // the one mode whose adapter has sections.
        mListView.setFastScrollEnabled(false);
        // May change mCurrentMode through the fallback chain, so the fast-scroll decision below
        // uses the final mode.
        recreateList();
        // Then rebuildAdapter from the base class runs on the fresh lists.
        rebuildAdapter();
        // Shows or hides the pub favourites item to match the flag recreateList just set.
        refreshActionBarItemsVisibility();
        mListView.setFastScrollEnabled(mCurrentMode == LIST_MODE.MODE_BREWERIES);
    }

    private void setCurrentDrinkDetailsAndScroll(IDrinkDetails details) {
        setCurrentDrinkDetails(details);
        // Scrolls only after the current item is set, so the scroll target is the new one.
        mAdapter.scrollToCurrentItem();
    }

    private void setCurrentDrinkDetails(IDrinkDetails details) {
        // The adapter's equal item, not the passed object, becomes current, so highlighting by
        // equals in getView matches a row of this list.
        IDrinkDetails searchableItem = mAdapter.getEqualItem(details);
        mAdapter.setCurrentItem(searchableItem);
    }

    private void refreshActionBarItemsVisibility() {
        //Při onCreateView se volá ještě dřív než onCreateOptionsMenu zde
        if(mActionBarMenu != null) {
            MenuItem item = mActionBarMenu.findItem(R.id.sourceselect_action_brewery_show_pubfavourites);
            // A menu whose pub favourites item is missing is skipped without error.
            if(item != null)
                item.setVisible(mPubFavouritesAvailable);
        }
    }

    private List<IDrinkDetails> getSelectedDrinkDetails() {
        // Rows are collected in the order the adapter reports the selected indices.
        List<Integer> indices = mAdapter.getSelectedIndices();

        List<IDrinkDetails> detailsList = new ArrayList<>();
        for(Integer i : indices)
            detailsList.add(mAdapter.getItem(i));

        return detailsList;
    }

    private void deleteSelectedDrinkDetails() {
        mDeletingDrinkDetails = getSelectedDrinkDetails();
        // An empty selection ends here without any dialog.
        if(mDeletingDrinkDetails.size() == 0)
            return;

        boolean isHalfOnHalfSelected = false;
        for(IDrinkDetails details : mDeletingDrinkDetails)
            if(details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF) {
                isHalfOnHalfSelected = true;
                break;
            }

        // Half-on-half rows can't be deleted here; one of them in the selection stops the whole
        // delete with an error dialog.
        if(isHalfOnHalfSelected) {
            DialogFragment dialog = DialogFactory.createCustomAlertDialog(getActivity(),
                    R.string.sourceselect_brewery_delete_title, R.string.sourceselect_brewery_delete_error_half_on_half);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Create and show the dialog.
            ft.add(dialog, null);
            // commitAllowingStateLoss lets the dialog be added even after the state was saved;
            // such a dialog is not restored later.
            ft.commitAllowingStateLoss();
            return;
        }

        String question;
        // With one row the question names it, e.g. "Alpha 12°". With more rows it uses a count
        // phrase built by Helper.inflection from the inflect_brand forms.
        if(mDeletingDrinkDetails.size() == 1) {
            IBeerDetails beerDetails = mDeletingDrinkDetails.get(0).getDrinkDetail(0).getDetails();
            String grade = beerDetails.getGrade();
            String sBrewery = beerDetails.getBrewery() + " " + (TextUtils.isEmpty(grade) ? "" : grade + "°");
            question = String.format(getString(R.string.sourceselect_brewery_delete_confirm_question_1), sBrewery);
        } else
            question = Helper.inflection(getString(R.string.sourceselect_brewery_delete_confirm_question_more),
                    mDeletingDrinkDetails.size(), getResources().getStringArray(R.array.inflect_brand));

        // The session id routes the answer to dialogClicked, which then reads
        // mDeletingDrinkDetails.
        DialogFragment dialog = DialogFactory.createCustomYesNo(
                this,
                DLGID_CONFIRM_DELETE_BREWERY,
                R.string.sourceselect_brewery_delete_title,
                question);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Create and show the dialog.
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

    private void createHalfOnHalfTemplateFromSelection() {
        // Exactly two rows are required; any other count throws InternalError.
        if(getSelectedDrinkDetails().size() != 2)
            throw new InternalError("INTE: two drinks details expected");

        List<Integer> indices = mAdapter.getSelectedIndices();
        IDrinkDetails firstDetails = mAdapter.getItem(indices.get(0));
        IDrinkDetails secondDetails = mAdapter.getItem(indices.get(1));

        //The beer selected first goes first.
        if(indices.get(0).intValue() != mAdapter.getFirstSelectedItemIndex()) {
            IDrinkDetails temp = firstDetails;
            firstDetails = secondDetails;
            secondDetails = temp;
        }

        // The template gets a new half-on-half built from the first detail of each row; the caller
        // then refreshes into half-on-half mode.
        DrinkTemplate.getInstance().drinkSetDetails( DrinkDetailsFactory.createHalfOnHalfDrinkDetails(
                firstDetails.getDrinkDetail(0).getDetails(),
                secondDetails.getDrinkDetail(0).getDetails()));
    }
}
