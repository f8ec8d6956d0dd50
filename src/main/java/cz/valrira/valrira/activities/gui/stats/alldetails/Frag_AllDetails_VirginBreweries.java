/*
 * Shows a list of "virgin" drinks for the whole history or for a single year, with the work split
 * between a background step and a UI step. refreshStatistics hands this fragment to the hosting
 * activity's background task runner. run() loads the statistics into mStats, and runUITasksAfter
 * then reads mStats, so it depends on run having finished first. The UI step fills the title and
 * the list through VirginBreweriesAdapter, or shows the empty view when there is no list. Each row
 * shows the description, pub name, visit date and the note's primary photo, or a default icon when
 * there is no photo.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYearAndHalfOnHalf;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Objects;

public class Frag_AllDetails_VirginBreweries
        extends FragStatsPageWithYearAndHalfOnHalf
        implements BackgroundQueue.ITask {

    public static Frag_AllDetails_VirginBreweries newInstance() {
        Frag_AllDetails_VirginBreweries fragment = new Frag_AllDetails_VirginBreweries();
        // Retaining the instance keeps this fragment, and the mStats it has already loaded, across
        // configuration changes such as rotation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Written by run() on the background step and read by runUITasksAfter; it stays null until
     * run() has completed.
     */
    private StatsEngine.AllBeerDetailsStats mStats;

    public Frag_AllDetails_VirginBreweries() {
        super(R.layout.fragment_alldetails_virgin);
    }

    @Override
    protected void refreshStatistics() {
        // Fails with NullPointerException when the fragment is detached; the hosting activity must
        // implement IBackgroudTaskRunner, or the cast throws ClassCastException.
        Objects.requireNonNull(getActivity());
        ((IBackgroudTaskRunner)getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {
        FragmentActivity act = getActivity();
        StatsEngine stats = StatsEngine.getInstance();

        // A year() of 0 selects the all-time totals, and any other value selects that year; both
        // queries receive the same half-on-half flag.
        mStats = (year() == 0)
                ? stats.getTotalAllBeerDetailsStats(act, isShowHalfOnHalf())
                : stats.getYearAllBeerDetailsStats(act, year(), isShowHalfOnHalf());
    }

    @Override
    public void runUITasksAfter() {
        TextView text = rootView().findViewById(R.id.txtTitle);
        ListView list = rootView().findViewById(android.R.id.list);

        DBStatistics.VirginDrinkList virginDrinks = mStats.getVirginDrinks();
        // Only a null list takes the empty branch; an empty, non-null list still shows the title
        // with a count of 0 and an empty list.
        if (virginDrinks != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(String.format(getResources().getString(R.string.alldetails_virgin_title), virginDrinks.size()));
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new VirginBreweriesAdapter(getActivity(), mStats.getVirginDrinks()));
            rootView().findViewById(android.R.id.empty).setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            rootView().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    private class VirginBreweriesAdapter extends ArrayAdapter<DBStatistics.VirginDrinkListLine> {

        VirginBreweriesAdapter(Context context, DBStatistics.VirginDrinkList items) {
            // The list is the adapter's backing data, which is why VirginDrinkList must be usable
            // as a List of lines.
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a fresh row, so it is inflated and its child views are
            // cached in a ViewHolder tag; recycled rows reuse that tag and skip the findViewById
            // lookups.
            if (convertView == null) {
                // Passing false for attachToRoot lets the ListView add the row itself; attaching
                // it here would make the row appear twice.
                convertView = getLayoutInflater().inflate(R.layout.row_virgin_brewery, parent, false);
                // set up the holder
                holder = new ViewHolder();
                holder.txtVisitDate = convertView.findViewById(R.id.row_visitdate);
                holder.txtBreweryName = convertView.findViewById(R.id.row_brewery);
                holder.txtPubName = convertView.findViewById(R.id.row_pub);
                holder.imgPhoto = convertView.findViewById(R.id.row_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set values
            DBStatistics.VirginDrinkListLine it = getItem(position);

            holder.txtBreweryName.setText(it.getDesc());
            holder.txtPubName.setText(it.getPub().getName());
            holder.txtVisitDate.setText(DateConverter.formatDate_DayDate(getContext(), it.getVisitDate()));

            // Falling back to the icon when there is no photo matters for recycled rows, which
            // would otherwise keep the previous row's picture.
            Uri uri = Helper.getPrimaryNotePhoto(Frag_AllDetails_VirginBreweries.this, it.getNote());
            if (uri != null) {
                holder.imgPhoto.setImageURI(uri);
            } else {
                holder.imgPhoto.setImageResource(R.drawable.beer_icon);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txtBreweryName;
            TextView txtPubName;
            TextView txtVisitDate;
            RoundedImageView imgPhoto;
        }
    }
}
