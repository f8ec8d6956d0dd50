/*
 * Builds a table of every drink in the all-details stats with its volume and last pub visit. It
 * also shows counts of unique brands and breweries and a diversity score taken from the Herfindahl
 * index of drink volumes. refreshStatistics submits this fragment to the hosting activity's
 * background runner, and run loads mStats for the selected year and half-on-half setting.
 * runUITasksAfter then rebuilds the table from scratch and fills the summary text views from
 * mStats.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYearAndHalfOnHalf;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Objects;

/**
 * List of all beer with uniques and herfindhal index. Retains instance.
 */
public class Frag_AllDetails_General extends FragStatsPageWithYearAndHalfOnHalf implements BackgroundQueue.ITask {

    private StatsEngine.AllBeerDetailsStats mStats;

    public Frag_AllDetails_General() {
        super(R.layout.fragment_alldetails_general);
    }

    /**
     * Returns a new instance of the fragment.
     */
    public static Frag_AllDetails_General newInstance() {

        // Retained so that mStats survives rotation.
        Frag_AllDetails_General f = new Frag_AllDetails_General();

        // mantain instance during rotation
        f.setRetainInstance(true);

        return f;
    }


    @Override
    protected void refreshStatistics() {

        FragmentActivity activity = getActivity();
        // With no activity attached, this throws a NullPointerException before the cast to
        // IBackgroudTaskRunner is attempted.
        Objects.requireNonNull(activity);
        ((IBackgroudTaskRunner) activity).runBackgroundTask(this);
    }

    @Override
    public void run() {

        FragmentActivity activity = getActivity();
        StatsEngine stats = StatsEngine.getInstance();
        // year() of 0 selects totals over all years.
        if (year() == 0)
            mStats = stats.getTotalAllBeerDetailsStats(activity, isShowHalfOnHalf());
        else
            mStats = stats.getYearAllBeerDetailsStats(activity, year(), isShowHalfOnHalf());

    }

    @Override
    public void runUITasksAfter() {

        Resources res = getResources();

        // listing
        TableLayout tableContainer = (TableLayout) rootView().findViewById(R.id.listing_root_container_table);
        // Rows from an earlier refresh are removed, so each call shows only the current data.
        tableContainer.removeAllViews();


        // generate new view
        TableRow newRow = new TableRow(getActivity());

        // layout parameters for all
        TableRow.LayoutParams parameters = new TableRow.LayoutParams();
        // One LayoutParams object with 5 dp side margins and a 2 dp top margin is set on the
        // header cells and on every data cell.
        parameters.rightMargin = Helper.dpToPixel(5, getActivity());
        parameters.leftMargin = Helper.dpToPixel(5, getActivity());
        parameters.topMargin = Helper.dpToPixel(2, getActivity());

        // titles
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setLayoutParams(parameters);
        tvTitle.setText(R.string.alldetails_general_list_title_name);
        // The header columns are name, volume and last visit, in the same order as the data rows
        // below.
        tvTitle.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        newRow.addView(tvTitle);

        TextView tvCount = new TextView(getActivity());
        tvCount.setLayoutParams(parameters);
        tvCount.setText(R.string.alldetails_general_list_title_volume);
        tvCount.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        tvCount.setGravity(Gravity.CENTER);
        newRow.addView(tvCount);

        TextView tvLastPub = new TextView(getActivity());
        tvLastPub.setLayoutParams(parameters);
        tvLastPub.setText(R.string.alldetails_general_list_title_lastvisit);
        tvLastPub.setGravity(Gravity.CENTER);
        tvLastPub.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        newRow.addView(tvLastPub);

        // The header is added before the loop, so it stays the first row.
        tableContainer.addView(newRow);


        // compute total volitem for herfindhal
        float totalVolume = 0;
        //- for squares sum we need double
        double sumOfSquares = 0;

        // listing
        for (DBStatistics.IDetailsTopListLine item : mStats.getDrinkDetailsTopList()) {

            // generate new view
            newRow = new TableRow(getActivity());
            // Cells for one drink: the name uses default alignment, while volume and last visit
            // are aligned to the end.
            TextView tvName = null;
            TextView tvVolume = null;
            TextView tvLastVisit = null;

            tvName = new TextView(getActivity());
            tvName.setLayoutParams(parameters);
            tvVolume = new TextView(getActivity());
            tvVolume.setLayoutParams(parameters);
            tvVolume.setGravity(GravityCompat.END);
            tvLastVisit = new TextView(getActivity());
            tvLastVisit.setLayoutParams(parameters);
            tvLastVisit.setGravity(GravityCompat.END);

            // description
            tvName.setText(item.getDesc());
            // volume with small nubmers
            tvVolume.setText(Helper.inflection(
                    getString(R.string.stats_beercount_beers),
                    item.getVolume() * 2, -3,
                    res.getStringArray(R.array.inflect_beer)
            ));
            // last visit
            tvLastVisit.setText(
                    String.format(
                            getString(R.string.alldetails_general_list_pubvisit),
                            item.getLastPub().getName(),
                            DateConverter.formatDate_shortDayDate(getActivity(), item.getLastDate(), false)
                    ));

            // The order of addView must match the header columns.
            newRow.addView(tvName);
            newRow.addView(tvVolume);
            newRow.addView(tvLastVisit);

            tableContainer.addView(newRow);

            // sum all
            totalVolume += item.getVolume();
            // Each drink's volume is squared and summed for the index below, while totalVolume
            // accumulates the plain sum.
            sumOfSquares += item.getVolume() * item.getVolume();

        }

        // compute herfindhal index
        double herfindhalIndex = sumOfSquares / (totalVolume * totalVolume);


        // uniquities
        ((TextView) rootView().findViewById(R.id.txtUniqueBrandsValue)).setText(
                String.format(
                        getString(R.string.alldetails_general_uniquebrands_value),
                        mStats.getUniqueBeerDetailsCount())
        );
        ((TextView) rootView().findViewById(R.id.txtUniqueBreweriesValue)).setText(
                String.format(
                        getString(R.string.alldetails_general_uniquebreweries_value),
                        mStats.getUniqueBreweriesCount())
        );
        // herfindhal - look if totalvolume is positive
        TextView txtHerfindhal = (TextView) rootView().findViewById(R.id.txtHerfindahlValue);
        // A totalVolume of 0, as with an empty list, would make the index 0/0, so a placeholder is
        // shown instead.
        if (totalVolume > 0) {

            // Shows (1 - index) * 100. Example: volumes 3 and 1 give a total of 4 and a sum of
            // squares of 10, so the index is 10 / 16 = 0.625 and 37.5 is shown. A single drink
            // gives index 1 and shows 0, while many equal volumes push the value toward 100.
            txtHerfindhal.setText(
                    String.format(
                            getString(R.string.alldetails_general_herfindahl_value),
                            (1 - herfindhalIndex) * 100 // 0 is max monk (bad)
                    ));
        } else {
            // not applicable
            txtHerfindhal.setText(R.string.notavaliable_dashes);
        }

    }
}
