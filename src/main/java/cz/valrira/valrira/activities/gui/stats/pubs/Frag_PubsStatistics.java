/*
 * Loads pub statistics for the year chosen in the hosting activity, where 0 means all years, and
 * shows them as a table of pubs with volume, visits and last visit, followed by summary values.
 * The work runs in two phases: refreshStatistics hands the fragment itself to the activity's
 * background task runner, run() loads data into mStats and mTotalBeers, and runUITasksAfter()
 * reads those two fields to rebuild the table and the summary text views. The fields are the only
 * state the two phases share, so runUITasksAfter relies on run having filled them first. The last
 * summary value is a diversity percentage derived from the Herfindahl index of the per-pub
 * volumes.
 */
package cz.valrira.valrira.activities.gui.stats.pubs;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Objects;

/**
 * Fragment for showing pub statistics. Fragment is displayed as one of the
 * fragments in {@link Activity_PubsStats}.
 * <p>
 * In the center of the layout a table element is located, and used for listing
 * of best pubs.
 *
 */
public class Frag_PubsStatistics extends FragStatsPageWithYear
        implements BackgroundQueue.ITask {

    /**
     * Total beer volume of the selected year, or of all time when the year is 0, filled by run().
     * It is the denominator of the beer percentage, so it must be in the same unit as the per-pub
     * volumes from the top list.
     */
    private float mTotalBeers;
    /**
     * Pub statistics loaded by run() and read by runUITasksAfter(). The top list supplies both the
     * table rows and the summary totals.
     */
    private StatsEngine.PubsStats mStats;

    /**
     * Constructor.
     */
    public Frag_PubsStatistics() {
        super(R.layout.fragment_pubs_statistics);
    }

    /**
     * Creates a new retained instance of the page for preservation of state in
     * {@link Activity_PubsStats}.
     *
     * @return new instance of the page.
     */
    public static Frag_PubsStatistics newInstance() {
        Frag_PubsStatistics s = new Frag_PubsStatistics();
        // A retained fragment keeps this instance and its loaded fields when the activity is
        // recreated.
        s.setRetainInstance(true);
        return s;
    }

    @Override
    protected void refreshStatistics() {
        FragmentActivity activity = getActivity();
        // Fails with a NullPointerException if the fragment is detached, rather than failing later
        // in the cast. The host must implement IBackgroudTaskRunner, as Activity_PubsStats does.
        Objects.requireNonNull(activity);
        ((IBackgroudTaskRunner) activity).runBackgroundTask(this);
    }

    /**
     * Runs heavy UI tasks in background.
     */
    @Override
    public void run() {
        FragmentActivity context = getActivity();
        StatsEngine engine = StatsEngine.getInstance();
        // Stats
        if (year() == 0) {
            // A year of 0 is the value the activity stores when the "all years" spinner item is
            // picked.
            mStats = engine.getTotalPubsStats(context);
        } else {
            mStats = engine.getYearPubsStats(context, year());
        }
        // Beer count
        if (year() == 0) {
            // For all years the total comes from the engine's overall beer stats. For a single
            // year it comes from a direct DBStatistics query.
            mTotalBeers = engine.getTotalBeerStats(context).getVolume();
        } else {
            DBStatistics stats = new DBStatistics(context);
            mTotalBeers = stats.getYearBeerVolume(year());
        }
    }

    /**
     * Updates UI after running {@link #run()} operations in background.
     */
    @Override
    public void runUITasksAfter() {
        final Resources res = getResources();
        // The table
        TableLayout tableLayout = (TableLayout) rootView().findViewById(
                R.id.listing_root_container_table);
        // Each refresh after a year change rebuilds the table from scratch, so the old header and
        // rows must be removed first or they would be duplicated.
        tableLayout.removeAllViews();
        // Table headers
        TableRow titleRow = new TableRow(getActivity());
        // One LayoutParams instance, with a 5 dp right margin, is shared by every cell it is set
        // on, both header and data cells.
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
        rowParams.rightMargin = Helper.dpToPixel(5, getActivity());
        TextView row1 = new TextView(getActivity());
        row1.setLayoutParams(rowParams);
        row1.setText(R.string.pubsstats_list_title_name);
        row1.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleRow.addView(row1);
        TextView row2 = new TextView(getActivity());
        row2.setLayoutParams(rowParams);
        row2.setText(R.string.pubsstats_list_title_volume);
        row2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        row2.setGravity(Gravity.CENTER);
        titleRow.addView(row2);
        TextView row3 = new TextView(getActivity());
        row3.setLayoutParams(rowParams);
        row3.setText(R.string.pubsstats_list_title_visits);
        row3.setGravity(Gravity.CENTER);
        row3.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleRow.addView(row3);
        TextView row4 = new TextView(getActivity());
        row4.setText(R.string.pubsstats_list_title_lastvisit);
        row4.setGravity(Gravity.CENTER);
        row4.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleRow.addView(row4);
        tableLayout.addView(titleRow);
        // Table records
        float beers = 0;
        // Running totals over the top list. An empty list leaves only the header row, beers at 0
        // and visits at 0.
        int visits = 0;
        double sqrt = 0;
        for (DBStatistics.PubTopListLine line : mStats.getTopList()) {
            TextView rowA = new TextView(getActivity());
            TextView rowB = new TextView(getActivity());
            TextView rowC = new TextView(getActivity());
            TextView rowD = new TextView(getActivity());
            rowA.setLayoutParams(rowParams);
            rowB.setLayoutParams(rowParams);
            rowB.setGravity(Gravity.END);
            rowC.setLayoutParams(rowParams);
            rowC.setGravity(Gravity.CENTER);
            rowD.setLayoutParams(rowParams);
            rowD.setGravity(Gravity.END);
            rowA.setText(line.getPub().getName());
            // The volume is doubled before display, the same as in the summary total below. For
            // example, a line volume of 1.5 is passed as 3.
            rowB.setText(Helper.inflection(getString(R.string.stats_beercount_beers),
                    line.getBeerVolume() * 2, -3, res.getStringArray(R.array.inflect_beer)));
            rowC.setText(String.valueOf(line.getVisitCount()));
            rowD.setText(DateConverter.formatDate_shortDayDate(getActivity(),
                    line.getLastVisit(), false));
            TableRow row = new TableRow(getActivity());
            row.addView(rowA);
            row.addView(rowB);
            row.addView(rowC);
            row.addView(rowD);
            tableLayout.addView(row);
            beers += line.getBeerVolume();
            visits += line.getVisitCount();
            // Sum of squared volumes
            sqrt += (line.getBeerVolume() * line.getBeerVolume());

        }
        // Herfindahl index
        double herfindahl = sqrt / (beers * beers);
        // beer count
        ((TextView) rootView().findViewById(R.id.txtBeerCountValue)).setText(
                Helper.inflection(getString(R.string.stats_beercount_beers), beers * 2, -3,
                        res.getStringArray(R.array.inflect_beer)));
        // beer percent
        TextView txtBeerPercent = (TextView) rootView().findViewById(R.id.txtBeerPercentValue);
        // The percentage uses the undoubled sum, which matches mTotalBeers. For example, 2 out of
        // a total of 8 shows as 25. A zero total would divide by zero, so the view is hidden
        // instead.
        if (mTotalBeers > 0) {
            txtBeerPercent.setVisibility(View.VISIBLE);
            txtBeerPercent.setText(String.format(getString(R.string.pubsstats_beerpercent_value),
                    100 * beers / mTotalBeers));
        } else {
            txtBeerPercent.setVisibility(View.GONE);
        }
        // visits count
        ((TextView) rootView().findViewById(R.id.txtVisitsCountValue)).setText(String
                .format(getString(R.string.pubsstats_visits_count_value), visits));
        // unique pubs count
        ((TextView) rootView().findViewById(R.id.txtPubsCountValue)).setText(String
                .format(getString(R.string.pubsstats_pubs_count_value), mStats.getTopList().size()));
        // herfindahl
        TextView txtHerf = (TextView) rootView().findViewById(R.id.txtHerfindahlValue);
        // The Herfindahl index is the sum of squares divided by the square of the sum, and the
        // displayed value is (1 - H) * 100. For two pubs with volumes 3 and 1, H = 10/16 = 0.625,
        // which shows as 37.5; a single pub shows 0. With no beer, H is 0/0, so dashes are shown
        // instead.
        if (beers > 0.0f) {
            txtHerf.setText(String.format(getString(R.string.pubsstats_herfindahl_value),
                    (1 - herfindahl) * 100));
        } else {
            txtHerf.setText(R.string.notavaliable_dashes);
        }
    }

}
