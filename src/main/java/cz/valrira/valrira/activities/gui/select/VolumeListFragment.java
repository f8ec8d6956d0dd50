/*
 * Lists the stored volumes from AllVolumeList through a SelectableSearchableAdapter whose current
 * item is the highlighted row. A tap writes the volume to DrinkTemplate, notifies the other tabs
 * through SourceSelect and finishes the activity. The options menu opens Activity_AddVolumeItem;
 * its result, forwarded by SourceSelect to processActivityResult, appends the new volume, rebuilds
 * the adapter through recreateAdapter and selects it. Contextual multiple selection is turned off.
 */
package cz.valrira.valrira.activities.gui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cz.valrira.R;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.gui.Activity_AddVolumeItem;
import cz.valrira.valrira.activities.gui.SelectableSearchableAdapter;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;

import java.io.Serializable;
import java.util.List;

/**
 * Volume tab of SourceSelect: every stored volume, the template's volume highlighted. A tap puts
 * the volume into the template, the last of the three choices, and closes the selection.
 */
public class VolumeListFragment extends ItemListFragment<IVolume> implements IVolumeListFragment
{
    /**
     * Backing data of the adapter; recreateAdapter reads it, so a volume added here shows only
     * after rebuildAdapter.
     */
    private AllVolumeList mVolumeList = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The list must exist before super.onCreate, which builds the adapter from it.
        mVolumeList = new AllVolumeList();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // super creates the list view and the adapter used below, so it must run before they are
        // touched.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItemAtPosition asks the adapter for the row's object, so the volume matches
                // the row as it is currently shown.
                IVolume selectedVolume = (IVolume)parent.getItemAtPosition(position);
                mAdapter.setCurrentItem(selectedVolume);
                // Redraws the rows so getView moves the blue highlight onto the new item.
                mAdapter.notifyDataSetChanged();
                DrinkTemplate.getInstance().drinkSetVolume(selectedVolume);
                // The adapter's current item was set to selectedVolume two lines above, so the
                // tabs get that volume.
                mSourceSelect.notifyVolumeChanged(mAdapter.getCurrentItem());
                // Choosing a volume ends the whole selection, and SourceSelect's caller then
                // receives its result.
                getActivity().finish();
            }
        });
        // Highlight the template's volume, if there is one.
        IVolume currentVolume = DrinkTemplate.getInstance().drinkGetVolume();
        // The null volume is the template's value for no volume and the adapter's default item;
        // only a real volume is highlighted and scrolled to.
        if (!currentVolume.equals(VolumeFactory.getNullVolume())) {
            mAdapter.setCurrentItem(currentVolume);
            mAdapter.scrollToCurrentItem();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.source_select_volume, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.sourceselect_action_new_volume)
            Activity_AddVolumeItem.launchAdd(getActivity(), VolumeFactory.getNullVolume());
        // Falls through to super even after handling, so the base class also sees the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A volume added through the menu is already stored; the list is reloaded and scrolled to it.
     */
    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every tab gets every result, so anything but a successful add, a cancelled add included,
        // is ignored here.
        if (Activity.RESULT_OK != resultCode || Activity_AddVolumeItem.REQUEST_ITEM_ADD != requestCode)
            return;
        Serializable ser = data.getExtras().getSerializable(Activity_AddVolumeItem.RQPARAM_RESULT_VOLUME);
        // instanceof also turns away a missing extra, since null is no IVolume.
        if (ser instanceof IVolume) {
            IVolume addedVolume = (IVolume)ser;
            mVolumeList.add(addedVolume);
            // Builds a new adapter from mVolumeList so the new volume becomes a row; the current
            // item is set afterwards on that new adapter.
            rebuildAdapter();
            mAdapter.setCurrentItem(addedVolume);
            mAdapter.scrollToCurrentItem();
        }
    }

    @Override
    public IVolume getCurrentVolume()
    {
        return mAdapter.getCurrentItem();
    }

    /**
     * Volumes offer no actions on a multiple selection, so no action mode starts.
     */
    @Override
    protected boolean onContextCreateActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    @Override
    protected boolean onContextActionItemClicked(ActionMode mode, MenuItem item)
    {
        // Never reached, as onContextCreateActionMode returns false and no action mode starts.
        return false;
    }

    @Override
    protected SelectableSearchableAdapter recreateAdapter(Context context)
    {
        // Called by the base class to build mAdapter again; it reads mVolumeList as it is at that
        // moment.
        return new VolumeListAdapter(context, mVolumeList.getVolumeList());
    }

    private class VolumeListAdapter extends SelectableSearchableAdapter<IVolume>
    {
        VolumeListAdapter(Context context, List<IVolume> data)
        {
            // The null volume goes in as the adapter's default item, and the same list is passed
            // for both data parameters.
            super(context, VolumeFactory.getNullVolume(), data, data);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Row recycling: a new row is inflated and its two TextViews cached in the tag once; a
            // recycled row reuses them.
            if (row == null) {
                row = mInflater.inflate(R.layout.row_beer_volume, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtName = (TextView)row.findViewById(R.id.row_volume_name);
                viewHolder.txtVolume = (TextView)row.findViewById(R.id.row_volume);
                row.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder)row.getTag();
            IVolume volume = getItem(position);
            viewHolder.txtName.setText(volume.getName());
            // Float.toString always keeps one decimal at least, e.g. 0.5f shows as "0.5 l" and 1f
            // as "1.0 l".
            viewHolder.txtVolume.setText(Float.toString(volume.getVolume()) + " l");
            // The background is set on every bind, so a recycled row never keeps an old highlight.
            int colorRes = volume.equals(getCurrentItem()) ? android.R.color.holo_blue_dark : android.R.color.transparent;
            row.setBackgroundColor(VolumeListFragment.this.getResources().getColor(colorRes));
            return row;
        }

        @Override
        public ListView getListView()
        {
            // Gives the adapter this fragment's list view, for example for scrollToCurrentItem.
            return VolumeListFragment.this.mListView;
        }

        private class ViewHolder
        {
            TextView txtName;
            TextView txtVolume;
        }
    }
}
