/*
 * Shows general statistics for one drink-detail entry. These are the amounts drunk this year, last
 * year and in total with their share, the first and last visit, and a table of every visit. The
 * details come from the arguments in onCreateView, and the fragment queues itself on the host
 * activity's background runner from both onCreateView and onResume. run() stores the stats, the
 * oldest-year flag and the visit list in fields. runUITasksAfter then fills the views from those
 * fields, so it relies on run having completed, and it rebuilds the visit table from scratch on
 * each pass.
 */
package cz.valrira.valrira.activities.gui.stats.onedetails;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.List;
import java.util.Objects;

public class Frag_OneDetails_General extends Fragment implements BackgroundQueue.ITask {

    /**
     * Key under which newInstance stores the details and onCreateView reads them back.
     */
    private static final String ARG_DETAILS = "arg_details";

    private View mRootView;

    private IDrinkDetails mDrinkDetails;

    /**
     * This field and the two below are written by run and consumed by runUITasksAfter.
     */
    private List<DBStatistics.DatePubVolume> mVisits;

    private StatsEngine.OneDrinkDetailsStats mDetailsStats;
    /**
     * True when the oldest recorded year equals the current year, so there is no earlier year to
     * report; runUITasksAfter then hides the last-year row.
     */
    private boolean mIsOldestYear;

    public Frag_OneDetails_General() {
    }

    /**
     * The details go into the arguments bundle as a Serializable, so a fragment recreated through
     * the empty constructor can still read them.
     */
    public static Frag_OneDetails_General newInstance(IDrinkDetails details) {
        Frag_OneDetails_General fragment = new Frag_OneDetails_General();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_onedetails_general, container, false);

        // Must be set before showStatistics, because run passes it to StatsEngine.
        mDrinkDetails = (IDrinkDetails) getArguments().getSerializable(ARG_DETAILS);

        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        showStatistics();
    }

    public void showStatistics() {
        // Throws NullPointerException if the fragment has no activity, before the cast is reached.
        // The activity must also implement IBackgroudTaskRunner, or the cast throws
        // ClassCastException.
        Objects.requireNonNull(getActivity());

        ((IBackgroudTaskRunner)getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {
        StatsEngine engine = StatsEngine.getInstance();
        FragmentActivity activity = getActivity();

        mDetailsStats = engine.getOneDrinkDetailsStats(activity, mDrinkDetails);
        // The current year comes from BeerDay.now, compared against the oldest year StatsEngine
        // reports.
        mIsOldestYear = engine.getOldestBeerYear(activity) == BeerDay.now(activity).getYear();

        // The list may be empty; the table then shows only its title row.
        mVisits = engine.getDrinkDetailsVisitsList(getActivity(), mDrinkDetails);
    }

    @Override
    public void runUITasksAfter() {
        FragmentActivity activity = getActivity();

        // The task can finish after the fragment has been detached. Without an activity,
        // getResources and getString would throw IllegalStateException, so nothing is drawn.
        if (activity == null) {
            return;
        }

        Resources res = getResources();

        TextView txtDrunkThisYear = (TextView) mRootView.findViewById(R.id.txtDrunkThisYearValue);
        // Amounts are doubled before inflection, as in the weekday chart. The percentage part
        // stays an empty string when the ratio is NaN; otherwise the ratio is scaled to percent,
        // so 0.25 becomes 25 before formatting.
        String volumeBeer = Helper.inflection(getString(R.string.stats_beercount_beers), (mDetailsStats.getThisYearVolume()*2), res.getStringArray(R.array.inflect_beer));
        String volumePercent = "";
        if (!Float.valueOf(mDetailsStats.getThisYearRatio()).isNaN()) {
            volumePercent = String.format(getString(R.string.onedetails_drunk_percent_value), (mDetailsStats.getThisYearRatio()*100f));
        }
        txtDrunkThisYear.setText(String.format(getString(R.string.onedetails_drunk_countpercent_value), volumeBeer, volumePercent));

        TextView txtDrunkLastYear = (TextView) mRootView.findViewById(R.id.txtDrunkLastYearValue);
        TextView txtDrunkLastYearLabel = (TextView) mRootView.findViewById(R.id.txtDrunkLastYear);
        // The last-year label and value are shown or hidden together, so a label is never left
        // without its value. They are explicitly made visible again because the same views are
        // reused on every resume.
        if (!mIsOldestYear) {
            String lastYearBeer = Helper.inflection(getString(R.string.stats_beercount_beers), (mDetailsStats.getLastYearVolume()*2), res.getStringArray(R.array.inflect_beer));
            String lastYearPercent = "";
            if (!Float.valueOf(mDetailsStats.getLastYearRatio()).isNaN()) {
                lastYearPercent = String.format(getString(R.string.onedetails_drunk_percent_value), (mDetailsStats.getLastYearRatio()*100f));
            }

            txtDrunkLastYear.setText(String.format(getString(R.string.onedetails_drunk_countpercent_value), lastYearBeer, lastYearPercent));
            txtDrunkLastYear.setVisibility(View.VISIBLE);
            txtDrunkLastYearLabel.setVisibility(View.VISIBLE);
        } else {
            txtDrunkLastYear.setVisibility(View.GONE);
            txtDrunkLastYearLabel.setVisibility(View.GONE);
        }

        TextView txtDrunkTotal = (TextView) mRootView.findViewById(R.id.txtDrunkTotalValue);
        String totalBeer = Helper.inflection(getString(R.string.stats_beercount_beers), (mDetailsStats.getVolume()*2), res.getStringArray(R.array.inflect_beer));
        String totalPercent = "";
        if (!Float.valueOf(mDetailsStats.getRatio()).isNaN()) {
            totalPercent = String.format(getString(R.string.onedetails_drunk_percent_value), (mDetailsStats.getRatio()*100f));
        }
        txtDrunkTotal.setText(String.format(getString(R.string.onedetails_drunk_countpercent_value), totalBeer, totalPercent));

        DBStatistics.DatePubPair firstVisit = mDetailsStats.getFirstDate();
        TextView txtFirstPlace = (TextView) mRootView.findViewById(R.id.txtVisitsFirstPlace);
        // A visit without a pub counts as no visit: the place shows the never text and the date
        // line is hidden.
        if (firstVisit == null || firstVisit.getPub() == null) {
            txtFirstPlace.setText(getString(R.string.onedetails_never));
            ((TextView) mRootView.findViewById(R.id.txtVisitsFirstDate)).setVisibility(View.GONE);
        } else {
            txtFirstPlace.setText(String.format(getString(R.string.onedetails_visits_value), firstVisit.getPub().getName()));

            TextView txtFirstDate = (TextView) mRootView.findViewById(R.id.txtVisitsFirstDate);
            txtFirstDate.setText(String.format(getString(R.string.onedetails_visits_value), DateConverter.formatDate_InDayDate(activity, firstVisit.getDate())));
            txtFirstDate.setVisibility(View.VISIBLE);
        }

        DBStatistics.DatePubPair lastVisit = mDetailsStats.getLastDate();
        TextView txtLastVisitsText = (TextView) mRootView.findViewById(R.id.txtVisitsLast);
        TextView txtLastVisitsPlace = (TextView) mRootView.findViewById(R.id.txtVisitsLastPlace);
        // Unlike the first visit, a missing last visit hides the heading, the place and the date.
        // The other branch makes all three visible again, since an earlier pass may have hidden
        // them.
        if (lastVisit == null || lastVisit.getPub() == null) {
            txtLastVisitsText.setVisibility(View.GONE);
            txtLastVisitsPlace.setVisibility(View.GONE);
            ((TextView) mRootView.findViewById(R.id.txtVisitsLastDate)).setVisibility(View.GONE);
        } else {
            txtLastVisitsPlace.setText(String.format(getString(R.string.onedetails_visits_value), lastVisit.getPub().getName()));
            txtLastVisitsText.setVisibility(View.VISIBLE);
            txtLastVisitsPlace.setVisibility(View.VISIBLE);

            TextView txtLastVisitsDate = (TextView) mRootView.findViewById(R.id.txtVisitsLastDate);
            txtLastVisitsDate.setText(String.format(getString(R.string.pubstats_visits_value), DateConverter.formatDate_InDayDate(activity, lastVisit.getDate())));
            txtLastVisitsDate.setVisibility(View.VISIBLE);
        }

        //DrinkDetails listing
        TableLayout listMostTable = (TableLayout)mRootView.findViewById(R.id.listing_root_container_table);
        // Clears rows from the previous pass; runUITasksAfter runs again on each resume and would
        // otherwise append duplicate rows.
        listMostTable.removeAllViews();

        //title row
        TableRow titleRow = new TableRow(getActivity());
        // One LayoutParams instance is used by every cell in the table, with a 15 dp right and 5
        // dp left margin converted to pixels for the device.
        TableRow.LayoutParams layoutPar = new TableRow.LayoutParams();
        layoutPar.rightMargin = Helper.dpToPixel(15,getActivity());
        layoutPar.leftMargin = Helper.dpToPixel(5,getActivity());

        TextView title1 = new TextView(getActivity()); //needs to be new object, cannot be global one
        title1.setLayoutParams(layoutPar);

        title1.setText(R.string.onedetails_list_title_place);
        title1.setGravity(Gravity.START);
        title1.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleRow.addView(title1);

        TextView title2 = new TextView(getActivity()); //needs to be new object, cannot be global one
        title2.setLayoutParams(layoutPar);

        title2.setText(R.string.onedetails_list_title_count);
        title2.setGravity(Gravity.START);
        title2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleRow.addView(title2);

        TextView title3 = new TextView(getActivity()); //needs to be new object, cannot be global one
        title3.setLayoutParams(layoutPar);

        title3.setText(R.string.onedetails_list_title_date);
        title3.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        title3.setGravity(Gravity.START);
        titleRow.addView(title3);

        listMostTable.addView(titleRow);


        // One row per visit: pub name, doubled amount and short date. Counts and dates are
        // end-aligned, while names keep the default alignment.
        for (DBStatistics.DatePubVolume item : mVisits) {

            TextView text1 = new TextView(getActivity()); //needs to be new object, cannot be global one
            TextView text2 = new TextView(getActivity()); //needs to be new object, cannot be global one
            TextView text3 = new TextView(getActivity()); //needs to be new object, cannot be global one
            text1.setLayoutParams(layoutPar);

            text2.setLayoutParams(layoutPar);
            text2.setGravity(Gravity.END);

            text3.setLayoutParams(layoutPar);
            text3.setGravity(Gravity.END);

            text1.setText(item.getPub().getName());
            // Unlike the summary lines, this call passes an extra -3 argument to
            // Helper.inflection.
            String beerCount = Helper.inflection(getString(R.string.stats_beercount_beers), item.getVolume() * 2, -3, res.getStringArray(R.array.inflect_beer));
            text2.setText(beerCount);

            // The false argument is passed through unchanged to
            // DateConverter.formatDate_shortDayDate.
            text3.setText(DateConverter.formatDate_shortDayDate(getActivity(), item.getDate(), false));

            TableRow tRow = new TableRow(getActivity());
            tRow.addView(text1);
            tRow.addView(text2);
            tRow.addView(text3);

            listMostTable.addView(tRow);

        }

    }

}
