package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.activities.FragmentListActivity;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.Activity_AddVolumeItem;
import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beervolume.IBeerVolumeList;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;

import java.io.Serializable;
import java.util.List;

/**
 * Beer volume select activity
 */

public class Activity_BeerVolumeSelect extends FragmentListActivity implements IDialogClickListener {

    // request id & returned parameter
    static final int REQUEST_SELECT_BEER_VOLUME = 500;
    /**
     * Extra key under which the chosen IVolume is returned to the caller of Launch.
     */
    static final String RQPARAM_RESULT_BEER_VOLUME = "Activity_PubSelect_Result_Beer_Volume";
    private static final String STATE_SELECTED_VOLUME = "Activity_BeerVolumeSelect_State_SelectedVolume";

    // menu id's
    private static final int MENUID_ADD_ITEM = 0;
    /**
     * Edit and delete ids only need to differ from each other inside the context menu. The options
     * menu is handled separately, so sharing 0 with MENUID_ADD_ITEM is fine.
     */
    private static final int CTXMENUID_EDIT_ITEM = 1;
    private static final int CTXMENUID_DELETE_ITEM = 0;

    // dialog id's
    private static final int DLGID_CONFIRM_ITEM_DELETE = 1;

    // members
    private IBeerVolumeList BeerVolumeList; // selectable items
    /**
     * The adapter is built on the list returned by getVolumeList(). notifyDataSetChanged() shows
     * FillList() reloads only while that is the same list instance FillList refills.
     */
    private CBeerVolumeAdapter Adapter;     // adapter to connect items with list view
    /**
     * Set when a context menu item is picked. Read later by the edit result and the delete
     * confirmation, and reset to null only after a successful delete.
     */
    private IVolume SelectedBeerVolume = null;

    /**
     * Launch activity
     * @param parent parent activity
     */
    public static void Launch(Activity parent) {

        Intent intent = new Intent(parent, Activity_BeerVolumeSelect.class);
        // The result arrives in the parent's onActivityResult under request code 500.
        parent.startActivityForResult(intent, REQUEST_SELECT_BEER_VOLUME);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beer_volume_select);

        if (savedInstanceState != null) {
            SelectedBeerVolume = (IVolume) savedInstanceState.getSerializable(STATE_SELECTED_VOLUME);
        }

        // Load data
        BeerVolumeList = new AllBeerVolumeList();

        // Initialize adapter that maps data into list view
        Adapter = new CBeerVolumeAdapter(this, BeerVolumeList.getVolumeList());
        setListAdapter(Adapter);

        /* Register context menu */
        ListView lvBeerSource = (ListView)findViewById(android.R.id.list);
        // Lets typing filter the rows.
        lvBeerSource.setTextFilterEnabled(true);
        registerForContextMenu(lvBeerSource);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_SELECTED_VOLUME, SelectedBeerVolume);
    }

    /**
     * Callback invoked when an item in this ListActivity is clicked.
     */
    @Override
    public void onListItemClick(ListView listView, View itemView, int position, long id) {

        // get beer volume from list view
        Object obj = listView.getItemAtPosition(position);
        // Adapter items are IVolume, so the cast holds for any clicked row.
        IVolume beerVolume = (IVolume)obj;

        // Set result and finish this Activity
        Intent intent = new Intent();
        // The caller reads the chosen volume back under this key.
        intent.putExtra(RQPARAM_RESULT_BEER_VOLUME, beerVolume);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Callback for child activity
     * @param requestCode activity request code
     * @param resultCode activity result code
     * @param data return data from child activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled add or edit leaves the list unchanged. It also
        // assumes data and its extras are present.
        if (RESULT_OK == resultCode) {
            // add (400) or edit (401) volume item
            if ((requestCode == 400) ||
                (requestCode == 401)) {

                // check volume returned
                boolean bAddOK = false;
                // The key must match the extra the add/edit activity writes.
                Serializable returned =
                        data.getExtras().getSerializable("Activity_AddVolumeItem_Result_BeerVolume");
                // instanceof also rejects a missing (null) extra, which then ends in the error
                // dialog below.
                if (returned instanceof IVolume) {
                    IVolume returnedBeerVolume = (IVolume)returned;
                    // A volume of zero or less is not stored and shows the error dialog.
                    if (returnedBeerVolume.getVolume() > 0) {

                        // try add volume
                        if (requestCode == 400) {
                            BeerVolumeList.add(returnedBeerVolume);
                        } else {
                            // Edit replaces the item captured in onContextItemSelected, so
                            // SelectedBeerVolume must still point at it here.
                            BeerVolumeList.update(SelectedBeerVolume, returnedBeerVolume);
                        }

                        // set adapter changed
                        Adapter.notifyDataSetChanged();
                        // Volumes feed the statistics, so the cached stats are dropped after every
                        // change.
                        StatsEngine.getInstance().invalidate();

                        bAddOK = true;
                    }
                }

                // Reached when the extra is missing, is not an IVolume, or its volume is not
                // positive.
                if (!bAddOK) {
                    DialogFragment dlg = DialogFactory.createCustomAlertDialog(this,
                            R.string.beer_volume_title, R.string.volume_select_empty_volume);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(dlg, null);
                    // onActivityResult can run before the activity has resumed. A plain commit()
                    // there can throw IllegalStateException after state was saved.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Initializes options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENUID_ADD_ITEM, Menu.NONE, R.string.volume_select_add_item);
        return true;
    }

    /**
     * Invoked when an item in the menu is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle item selection
        switch (item.getItemId()) {

            // add volume item
            case MENUID_ADD_ITEM:

                // start activity to add beer volume
                Activity_AddVolumeItem.launchAdd(this, VolumeFactory.getNullVolume());
                // Add starts from the null volume as an empty template.
                return true;
        }

        return false;
    }

    /**
     * Initializes context menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // Only the list view gets the edit/delete menu.
        if (view.getId() == android.R.id.list) {
            menu.add(Menu.NONE, CTXMENUID_EDIT_ITEM, Menu.NONE, R.string.volume_select_edit_item);
            menu.add(Menu.NONE, CTXMENUID_DELETE_ITEM, Menu.NONE, R.string.volume_select_delete_item);
        }
    }

    /**
     * Invoked when an item in the context menu is selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // info.position indexes the adapter row that was long-pressed. The selection is stored
        // before the switch so both edit and delete see it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // get selected beer volume
        SelectedBeerVolume = Adapter.getItem(info.position);

        // handle item selection
        switch (item.getItemId()) {

            case CTXMENUID_EDIT_ITEM:
                // The edited volume comes back through onActivityResult and is applied with
                // update(SelectedBeerVolume, ...).
                Activity_AddVolumeItem.launchEdit(this, SelectedBeerVolume);
                return true;

            case CTXMENUID_DELETE_ITEM:
                // Nothing is deleted yet. The actual delete waits for the positive button in
                // dialogClicked.
                DialogFragment dlg = DialogFactory.createCustomOKCancel(this, DLGID_CONFIRM_ITEM_DELETE,
                        R.string.beer_volume_title, R.string.volume_select_confirm_delete_text);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dlg, null);
                transaction.commitAllowingStateLoss();
                return true;
        }

        return false;
    }

    /**
     * called when dialog item clicked
     */
    @Override
    public void dialogClicked(int dialogId, int which) {

        // item delete confirmation
        if (dialogId == DLGID_CONFIRM_ITEM_DELETE) {
            if (which == Dialog.BUTTON_POSITIVE) {
                try {
                    // delete() runs first and throws EBeersExist when beers still use this volume.
                    // The list is then left unchanged and SelectedBeerVolume stays set for the
                    // error text.
                    SelectedBeerVolume.delete();
                    BeerVolumeList.delete(SelectedBeerVolume);
                    Adapter.notifyDataSetChanged();
                    // Cleared only after every step above succeeded.
                    SelectedBeerVolume = null;
                    StatsEngine.getInstance().invalidate();

                    // backup db
                    BackupDB.getInstance().autoBackupDB();

                } catch (EBeersExist e) {

                    // build error message
                    String text = String.format(getString(R.string.sourceselect_volume_delete_error_beers_exist),
                            SelectedBeerVolume.getName());

                    // set dialog and show
                    DialogFragment dialog = DialogFactory.createCustomAlertDialog(this,
                            R.string.sourceselect_volume_delete_title, text);
                    DialogFactory.show(getSupportFragmentManager(), dialog);
                }
            }
        }
    }

    /**
     * Get list row layout id
     * @return list row layout id
     */
    @Override
    protected int getListRowLayout() {
        // Each row's layout actually comes from getView, which inflates row_beer_volume.
        return android.R.layout.simple_list_item_1;
    }

    /**
     * Beer volume adapter
     */
    private class CBeerVolumeAdapter extends ArrayAdapter<IVolume> {

        /**
         * Non-static nested class for holding view references
         */
        private class ViewHolder {
            TextView txtVolume;
            TextView txtName;
        }

        // Layout inflater. Used to inflate our list item view stored in XML file
        private LayoutInflater Inflater;

        /**
         * Constructor
         * @param context Application context. Used to inflate our list item view
         * @param itemArray Array of data items that will bind to list's list items
         */
        CBeerVolumeAdapter(Context context, List<IVolume> itemArray) {
            // The layout id given to super goes unused because getView inflates its own row
            // layout.
            super(context, android.R.layout.simple_list_item_1, itemArray);

            // Taken once so getView does not look up the inflater for every row.
            Inflater = LayoutInflater.from(context);
        }

        /**
         * Populates the item's view from the item's data ands returns the view
         * to the system.
         * @param position The position of the item within the adapter's data set of the item whose view we want
         * @param convertView View that should be re-used. Let's save the first inflate, and only inflate
         *                    if passed view is null
         * @param parent The parent view that this view will eventually be attached to
         * @return row item view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The holder caches the two TextViews in the row tag, so recycled rows skip
            // findViewById.
            ViewHolder holder;

            View rowView = convertView;

            // re-use view
            if (rowView == null) {

                // inflate beer volume row item layout
                rowView = Inflater.inflate(R.layout.row_beer_volume, parent, false);

                // create holder
                holder = new ViewHolder();

                // bind holder view with layout items
                holder.txtName = (TextView)rowView.findViewById(R.id.row_volume_name);
                // Both ids must exist in row_beer_volume, or the holder fields stay null and
                // binding fails.
                holder.txtVolume = (TextView)rowView.findViewById(R.id.row_volume);

                // set holder as tag parameter
                rowView.setTag(holder);
            }
            // fill data from static view
            else {

                // get holder from rowView tag
                holder = (ViewHolder)rowView.getTag();
            }

            // get item for binding
            IVolume volItem = getItem(position);

            // Bind data
            holder.txtVolume.setText(Float.toString(volItem.getVolume()) + " l");
            // Rows are read from the adapter's own (possibly filtered) items by position.
            holder.txtName.setText(volItem.getName());

            return rowView;
        }
    }

    /**
     * Class holds list of selectable beer volumes
     */
    private class AllBeerVolumeList implements IBeerVolumeList {

        // members
        private IBeerVolumeList mList;

        /**
         * The list is loaded from the database as soon as it is built.
         */
        AllBeerVolumeList() {
            super();

            // create empty list
            mList = VolumeFactory.createEmptyVolumeList();

            // fill list
            FillList();
        }

        /**
         * Add item to list
         * @param vol item to add
         * @return reference to added volume
         */
        public IVolume add(IVolume vol) {

            // Every change reloads the whole list from the database. The returned reference comes
            // from before that reload and may not be the object that ends up in the list.
            IVolume ret = mList.add(vol);
            FillList();

            return ret;
        }

        /**
         * Update beer volume
         * @param index     position of volume
         * @param vol       new volume
         * @return true if success
         */
        public boolean update(int index, IVolume vol) {

            // Same reload-after-change rule as add.
            boolean ret = mList.update(index, vol);
            FillList();

            return ret;
        }

        /**
         * Update beer volume
         * @param vol       volume to update
         * @param newVol    new volume
         * @return true if success
         */
        public boolean update(IVolume vol, IVolume newVol) {

            // vol must identify an item of the current list. After the call the list is rebuilt
            // from the database.
            boolean ret = mList.update(vol, newVol);
            FillList();

            return ret;
        }

        /**
         * Delete item to list
         * @param index item index
         * @return true if success
         */
        public boolean delete(int index) {

            // Same reload-after-change rule as add.
            boolean ret = mList.delete(index);
            FillList();

            return ret;
        }

        /**
         * Delete item to list
         * @param vol volume to delete
         * @return true if success
         */
        public boolean delete(IVolume vol) {

            // Reloads afterwards, so the list shows whatever the database still holds.
            boolean ret = mList.delete(vol);
            FillList();

            return ret;
        }

        /**
         * Clear list
         */
        public void clear() {
            // Unlike the other changes, clear does not reload from the database.
            mList.clear();
        }

        /**
         * Get list size
         * @return list size
         */
        public int size() {
            return mList.size();
        }

        /**
         * Get volume at given position
         * @param index item position
         * @return volume at position
         */
        public IVolume get(int index) {
            return mList.get(index);
        }

        /**
         * Get for-each compatible iterator
         * @return iterator
         */
        public Iterable<IVolume> iterVolume() {
            return mList.iterVolume();
        }

        /**
         * Get reference to inner list to allow for compatibility with list view
         * @return inner list reference
         */
        public List<IVolume> getVolumeList() {
            return mList.getVolumeList();
        }

        /**
         * Fill list with items from DB
         */
        private void FillList() {

            // reload list from db
            mList.clear();
            // Refills mList in place rather than replacing it, so references to the inner list see
            // the new rows.
            BeerVolumeDBDriver.getAllBeerVolumes(mList);
        }
    }
}
