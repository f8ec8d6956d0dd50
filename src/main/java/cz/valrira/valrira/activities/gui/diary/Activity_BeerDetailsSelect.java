/*
 * Lists every beer-details record from the database, lets the user narrow the list by typed text,
 * and returns the tapped record to the caller. From the menus the user can also add, edit, copy or
 * delete records, or return only a half-on-half flag. A caller starts it through Launch and reads
 * RQPARAM_RESULT_BEER_DETAILS and RQPARAM_RESULT_GO_HALF_ON_HALF from the result intent.
 * AllBeerDetailsList reloads the full set from BeerDetailsDBDriver after each change, and
 * RebuildAdapter wraps that list in a new adapter and reapplies the current search text.
 * SelectedBeerDetails holds the long-pressed row until the edit result or delete confirmation
 * comes back, and it is saved across recreation.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.activities.AccentFilter;
import cz.valrira.valrira.activities.CFilterWatchListView;
import cz.valrira.valrira.activities.FragmentListActivity;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.Activity_AddDetailsItem;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beerdetails.IBeerDetailsList;

import java.util.List;

public class Activity_BeerDetailsSelect extends FragmentListActivity implements IDialogClickListener{
    /**
     * Request code passed to startActivityForResult in Launch; the caller matches it in its own
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_BEER_DETAILS = 700;
    private static final String RQPARAM_PRESELECTED_DETAILS = "Activity_BeerDetailsSelect_PreselectedDetails";
    private static final String RQPARAM_ALLOW_HALF_ON_HALF_SWITCH = "Activity_BeerDetailsSelect_AllowHalfOnHalfSwicth";
    /**
     * Set on a list tap; a half-on-half result leaves this extra out, so the caller must check the
     * flag first.
     */
    public static final String RQPARAM_RESULT_BEER_DETAILS = "Activity_BeerDetailsSelect_Result_Beer_Details";
    public static final String RQPARAM_RESULT_GO_HALF_ON_HALF = "Activity_BeerDetailsSelect_Result_Go_HalfOnHalf";
    private static final String STATE_SELECTED_DETAILS = "Activity_BeerDetailsSelect_State_SelectedDetails";

    private static final int MENUID_ADD_ITEM = 0;
    private static final int MENUID_HALF_ON_HALF = 1;

    private static final int CTXMENUID_DELETE_ITEM = 0;
    private static final int CTXMENUID_EDIT_ITEM = 1;
    private static final int CTXMENUID_COPY_ITEM = 2;

    private static final int DLGID_CONFIRM_ITEM_DELETE = 1;
    private static final int DLGID_SELECT_DETAILS_ITEM = 2;

    /**
     * Backed by the database and reloaded after every mutation, so it always mirrors the stored
     * records.
     */
    private IBeerDetailsList BeerDetailsList;
    private CFilterWatchListView ListView;
    private CBeerDetailsAdapter Adapter;
    /**
     * Row chosen through the context menu; a later edit result replaces it and a confirmed delete
     * removes it, so it must outlive the launched screen or dialog.
     */
    private IBeerDetails SelectedBeerDetails = null;
    /**
     * Null until the user first types; RebuildAdapter and GetCurrentSearchFilter then fall back to
     * the list view's own remembered search.
     */
    private String LastSearch;
    private boolean AllowHalfOnHalfSwitch;

    /**
     * The preselected record is added only when non-null; onCreate reads it back with
     * getSerializable and scrolls to it.
     */
    public static void Launch(Activity activity,IBeerDetails preselected,boolean allowHalfOnHalfSwicth){
        Intent intent = new Intent(activity,Activity_BeerDetailsSelect.class);
        if(preselected != null)intent.putExtra(RQPARAM_PRESELECTED_DETAILS,preselected);
        intent.putExtra(RQPARAM_ALLOW_HALF_ON_HALF_SWITCH,allowHalfOnHalfSwicth);

        activity.startActivityForResult(intent,REQUEST_SELECT_BEER_DETAILS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beer_details_select);

        // Restores the context-menu target, so an edit or delete started before recreation still
        // knows which record it applies to.
        if(savedInstanceState != null){
            Object saved = savedInstanceState.getSerializable(STATE_SELECTED_DETAILS);
            if(saved instanceof IBeerDetails){
                SelectedBeerDetails = (IBeerDetails)saved;
            }
        }

        ListView = (CFilterWatchListView)findViewById(android.R.id.list);
        ListView.setTextFilterEnabled(true);

        // The constructor already loads every record from the database.
        BeerDetailsList = new AllBeerDetailsList();

        // Must run after ListView is assigned, because RebuildAdapter may call
        // ListView.GetLastSearch.
        RebuildAdapter();


        final EditText edtSearchDetails = (EditText)findViewById(R.id.edt_search_details);
        edtSearchDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept so that RebuildAdapter can reapply the same filter after the list is
                // reloaded.
                LastSearch = editable.toString();
                Adapter.getFilter().filter(editable);
            }
        });

        registerForContextMenu(ListView);

        //Restore preselected details
        AllowHalfOnHalfSwitch = true;
        Bundle extras = getIntent().getExtras();
        if((extras != null)) {
            Object postselected = extras.getSerializable(RQPARAM_PRESELECTED_DETAILS);
            if(( postselected!= null) && (postselected instanceof IBeerDetails)){
                // Only scrolls the list to the record's position in the adapter; it does not
                // select a result or return one.
                ListView.setSelection(Adapter.GetBeerDetailsPosition((IBeerDetails)postselected));
            }

            AllowHalfOnHalfSwitch = extras.getBoolean(RQPARAM_ALLOW_HALF_ON_HALF_SWITCH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(SelectedBeerDetails != null){
            outState.putSerializable(STATE_SELECTED_DETAILS, SelectedBeerDetails);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        // Read through the list view, so the position maps to the filtered row the user actually
        // tapped.
        IBeerDetails details = (IBeerDetails)l.getItemAtPosition(position);

        Intent intent = new Intent();
        intent.putExtra(RQPARAM_RESULT_BEER_DETAILS,details);
        // Set to false explicitly, so the caller can tell a normal pick from FinishHalfOnHalf.
        intent.putExtra(RQPARAM_RESULT_GO_HALF_ON_HALF,false);
        setResult(Activity.RESULT_OK,intent);

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled results change nothing.
        if(Activity.RESULT_OK == resultCode){
            switch(requestCode){
                // Codes 300 and 302 add the returned record as new, and 301 replaces
                // SelectedBeerDetails with it; all three carry the record under the same extra
                // key.
                case 300:
                case 301:
                case 302: {
                    Bundle extras = intent.getExtras();
                    Object bd = extras.getSerializable("Activity_AddDetailsItem_Result_BeerDetails");
                    // The null-details sentinel counts as an empty result and shows the error
                    // dialog instead of being stored.
                    if (( bd != null ) &&
                        ( bd instanceof IBeerDetails) && !bd.equals(BeerDetailsFactory.getNullBeerDetails())) {
                        final IBeerDetails origdetails = (IBeerDetails) bd;

                        switch(requestCode){
                            case 300:
                            case 302:
                                BeerDetailsList.add(origdetails);
                                break;
                            case 301:
                                BeerDetailsList.update(SelectedBeerDetails,origdetails);
                                break;
                            default:
                                throw new InternalError();
                        }

                        // Rebuilds before looking up the position, so the index refers to the
                        // reloaded list with the search filter reapplied.
                        RebuildAdapter();
                        ListView.setSelection(Adapter.GetBeerDetailsPosition(origdetails));
                        // Cached statistics may depend on the details records, so they are marked
                        // stale after any add or update.
                        StatsEngine.getInstance().invalidate();
                    }
                    else {
                        DialogFragment dialog = DialogFactory.createCustomAlertDialog(
                            this, R.string.sourceselect_brewery_error_title, R.string.sourceselect_brewery_error_empty_details);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(dialog,null);
                        // This can run before the activity resumes, and commitAllowingStateLoss
                        // avoids the exception a plain commit throws after state is saved.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE,MENUID_ADD_ITEM,Menu.NONE,R.string.details_select_add_item);

        // The half-on-half entry appears only when the caller allowed it in Launch.
        if(AllowHalfOnHalfSwitch) {
            menu.add(Menu.NONE, MENUID_HALF_ON_HALF, Menu.NONE, R.string.details_select_half_on_half);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case MENUID_ADD_ITEM: {
                String search = GetCurrentSearchFilter();
                // With search text, a dialog asks which field the text should prefill (see
                // DLGID_SELECT_DETAILS_ITEM in dialogClicked); with no text, the add screen opens
                // with the null-details sentinel.
                if ((search != null) && !search.equals("")) {
                    DialogFragment dialog = DialogFactory.createDetailsItemSelectDialog(this, DLGID_SELECT_DETAILS_ITEM);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialog,null);
                    ft.commitAllowingStateLoss();
                }
                else {
                    Activity_AddDetailsItem.launchAdd(this, BeerDetailsFactory.getNullBeerDetails());
                }
            }
            // This return ends the add case; it sits after the block braces but still belongs to
            // that case.
            return true;
            case MENUID_HALF_ON_HALF:
                FinishHalfOnHalf();
                return true;
        }

        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        // Only long-presses on the list get entries, because that is the only view registered for
        // a context menu.
        if(v.getId() == android.R.id.list) {
            menu.add(0,CTXMENUID_EDIT_ITEM,0,R.string.details_select_edit_item);
            menu.add(0,CTXMENUID_COPY_ITEM,0,R.string.details_select_copy_item);
            menu.add(0,CTXMENUID_DELETE_ITEM,0,R.string.details_select_delete_item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        // info.position is a filtered position, and Adapter.getItem reads from the filter, so the
        // stored record matches the pressed row.
        SelectedBeerDetails = Adapter.getItem(info.position);

        switch(item.getItemId()) {
            case CTXMENUID_EDIT_ITEM:
                Activity_AddDetailsItem.launchEdit(this,SelectedBeerDetails);
                return true;
            case CTXMENUID_COPY_ITEM:
                Activity_AddDetailsItem.launchCopy(this,SelectedBeerDetails);
                return true;
            case CTXMENUID_DELETE_ITEM:
                    // The dialog id routes the user's answer to the delete branch of
                    // dialogClicked.
                    DialogFragment dialog = DialogFactory.createCustomOKCancel(this,DLGID_CONFIRM_ITEM_DELETE,
                        R.string.sourceselect_brewery_error_title, R.string.details_select_confirm_delete_text);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialog,null);
                    ft.commitAllowingStateLoss();
                return true;
        }

        return false;
    }

    /**
     * Creates a fresh adapter over the reloaded list and reapplies the search. Example: the user
     * typed "abc" and then added an item, so the new adapter starts unfiltered and filtering by
     * "abc" makes it match the search box again.
     */
    private void RebuildAdapter(){
        String filter = LastSearch;
        if((filter == null) || (filter.length() == 0)){
            filter = ListView.GetLastSearch();
        }

        Adapter = new CBeerDetailsAdapter(this,BeerDetailsList.getBeerDetailsList());
        setListAdapter(Adapter);

        if((filter != null) && (filter.length() != 0)){
            Adapter.getFilter().filter(filter);
        }
    }

    /**
     * Uses the same fallback as RebuildAdapter; the result may be null or empty when no search is
     * known, so callers check both.
     */
    private String GetCurrentSearchFilter(){
        String search = LastSearch;
        if((search == null) || (search.length() == 0)){
            search = ListView.GetLastSearch();
        }
        return search;
    }

    /**
     * Carries only the flag and no details extra.
     */
    private void FinishHalfOnHalf(){
        Intent intent = new Intent();
        intent.putExtra(RQPARAM_RESULT_GO_HALF_ON_HALF,true);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Reads items through AccentFilter rather than ArrayAdapter's own list, so getItem and getView
     * follow the filtered rows.
     */
    private class CBeerDetailsAdapter extends ArrayAdapter<IBeerDetails> {
        private LayoutInflater Inflater;
        private AccentFilter<IBeerDetails> ItemFilter;

        CBeerDetailsAdapter(Context context, List<IBeerDetails> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            Inflater = LayoutInflater.from(context);
            // The filter gets both the adapter and the full unfiltered list, so it can work from
            // every record on each new query.
            ItemFilter = new AccentFilter<IBeerDetails>(context,this,objects);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder;

            // A new row is inflated only when no recycled view is given; otherwise the cached
            // holder avoids repeated findViewById lookups.
            if(convertView == null){
                convertView = Inflater.inflate(R.layout.row_beer_details, parent, false);
                holder = new ViewHolder();
                holder.txtBrewery = (TextView)convertView.findViewById(R.id.row_brewery);
                holder.txtGrade = (TextView)convertView.findViewById(R.id.row_grade);
                holder.txtDetail = (TextView)convertView.findViewById(R.id.row_detail);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            IBeerDetails bd = getItem(position);
            holder.txtBrewery.setText(bd.getBrewery());
            // A null grade shows as empty, and a non-empty grade gets a degree sign, e.g. "12"
            // becomes "12°"; an empty string stays empty.
            String grade = bd.getGrade();
            if(grade == null){
                grade = "";
            }
            else if(!grade.equals("")){
                grade += "\u00B0";
            }
            holder.txtGrade.setText(grade);

            String detail = null;
            // The color is shown only when the name is exactly the empty string; a null or
            // non-empty name is passed to setText as it is.
            if((bd.getName() != null) && bd.getName().equals("")){
                detail = bd.getColor();
            }
            else {
                detail = bd.getName();
            }
            holder.txtDetail.setText(detail);

            return convertView;

        }

        @Override
        public Filter getFilter(){
            return ItemFilter;
        }

        @Override
        public IBeerDetails getItem(int position){
            return ItemFilter.getItem(position);
        }

        int GetBeerDetailsPosition(IBeerDetails bd){
            // Looks up an equal record in the filter's current, possibly narrowed, list.
            return ItemFilter.getEqualItemPosition(bd);
        }

        private class ViewHolder {
            TextView txtBrewery;
            TextView txtGrade;
            TextView txtDetail;
        }
    }

    @Override
    public void dialogClicked(int dialogId, int which) {
        // The record is deleted from the database first, and EBeersExist from that call skips
        // every later step, so the list, the selection and the backup stay untouched on failure.
        if((dialogId == DLGID_CONFIRM_ITEM_DELETE) && ( which == DialogInterface.BUTTON_POSITIVE)){
            try {
                SelectedBeerDetails.delete(this);
                BeerDetailsList.delete(SelectedBeerDetails);

                RebuildAdapter();
                // Cleared only after a successful delete; on failure it stays set so the catch
                // block can name the record.
                SelectedBeerDetails = null;

                StatsEngine.getInstance().invalidate();
                // An automatic backup runs only after a delete that succeeded.
                BackupDB.getInstance().autoBackupDB();
            }
            catch(EBeersExist exc){
                String grade = SelectedBeerDetails.getGrade();
                if(grade == null){
                    grade = "";
                }
                else if(!grade.equals("")){
                    grade += "\u00B0";
                }
                // For example, brewery "X" with grade "12" gives "X 12°", and an empty grade
                // leaves "X " with a trailing space.
                String item_name = SelectedBeerDetails.getBrewery() + " " + grade;
                String msg = String.format(getString(R.string.sourceselect_brewery_delete_error_beers_exist),item_name);
                DialogFragment dialog = DialogFactory.createCustomAlertDialog(this,
                    R.string.sourceselect_brewery_delete_title, msg);
                DialogFactory.show(getSupportFragmentManager(),dialog);
            }
        }
        else if(dialogId == DLGID_SELECT_DETAILS_ITEM){
            String search = GetCurrentSearchFilter();
            IBeerDetails bd = BeerDetailsFactory.getNullBeerDetails();

            // which is the zero-based choice index, so adding 1 maps choices to cases 1 to 4,
            // which put the search text into the first, second, third or fourth argument of
            // create. Any other value keeps the null-details sentinel, as if there were no search.
            switch(which + 1) {
                case 1:
                    bd = BeerDetailsFactory.create(search, "", "", "");
                    break;
                case 2:
                    bd = BeerDetailsFactory.create("", search, "", "");
                    break;
                case 3:
                    bd = BeerDetailsFactory.create("", "", search, "");
                    break;
                case 4:
                    bd = BeerDetailsFactory.create("", "", "", search);
                    break;
            }
            Activity_AddDetailsItem.launchAdd(this,bd);
        }
    }

    /**
     * Each mutator applies the change to mList and then reloads mList from the database, so the
     * contents always end up as what getAllBeerDetails returns; a change the database lacks does
     * not survive.
     */
    private class AllBeerDetailsList implements IBeerDetailsList{
        AllBeerDetailsList(){
            fillList();
        }

        @Override
        public void add(IBeerDetails item) {
            mList.add(item);
            fillList();
        }

        @Override
        public boolean update(int position, IBeerDetails item) {
            boolean rcode = mList.update(position,item);
            fillList();
            return rcode;
        }

        @Override
        public boolean update(IBeerDetails oldItem, IBeerDetails newItem) {
            boolean rcode = mList.update(oldItem,newItem);
            fillList();
            return rcode;
        }

        @Override
        public boolean delete(int position) {
            boolean rcode = mList.delete(position);
            fillList();
            return rcode;
        }

        @Override
        public boolean delete(IBeerDetails item) {
            boolean rcode = mList.delete(item);
            fillList();
            return rcode;
        }

        @Override
        public void clear() {
            mList.clear();
            fillList();
        }

        @Override
        public int size() {
            return mList.size();
        }

        @Override
        public IBeerDetails get(int position) {
            return mList.get(position);
        }

        @Override
        public Iterable<IBeerDetails> iterBeerDetails() {
            return mList.iterBeerDetails();
        }

        @Override
        public List<IBeerDetails> getBeerDetailsList() {
            return mList.getBeerDetailsList();
        }

        private void fillList(){
            // Cleared first because getAllBeerDetails fills the list it is given.
            mList.clear();
            BeerDetailsDBDriver.getAllBeerDetails(mList);
        }

        /**
         * Field initializers run before the constructor body, so mList already exists when the
         * constructor calls fillList.
         */
        private IBeerDetailsList mList = BeerDetailsFactory._createEmptyBeerDetailsList();
    }

    @Override
    protected int getListRowLayout(){
        return android.R.layout.simple_list_item_1;
    }
}
