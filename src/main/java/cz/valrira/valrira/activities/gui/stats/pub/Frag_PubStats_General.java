/*
 * Shows a pub's summary figures as text: beers drunk this year, last year and overall, each with
 * an optional share in percent, the first and last visit dates, and visit counts for the same
 * three periods. showStatistics queues the fragment with the hosting activity's task runner. run
 * loads the pub statistics and decides whether the current year is the first year with any beer.
 * runUITasksAfter then formats these results into the layout's TextViews. The two methods share
 * mPubStats and mIsFirstYear, so run must complete before runUITasksAfter reads them.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Objects;

public class Frag_PubStats_General extends Fragment implements BackgroundQueue.ITask {

    /**
     * Bundle key used by newInstance to store the pub and by onCreateView to read it back.
     */
    private static final String ARG_PUB = "arg_pub";
    private View mRootView;
    private IPub mPub;
    /**
     * Loaded by run; every value shown by runUITasksAfter comes from this object.
     */
    private StatsEngine.PubBeerStats mPubStats;
    /**
     * True when the oldest recorded beer is from the current year, in which case every last-year
     * row is hidden.
     */
    private boolean mIsFirstYear;


    public Frag_PubStats_General() {

    }

    public static Frag_PubStats_General newInstance(final IPub _pub) {

        Frag_PubStats_General fragment = new Frag_PubStats_General();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PUB, _pub);
        fragment.setArguments(args);

        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_pubstats_general, container, false);
        // getArguments is assumed non-null, which holds only for instances created by newInstance.
        mPub = (IPub) getArguments().getSerializable(ARG_PUB);
        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queues a fresh load on every resume, so on first display the task is queued twice, once
        // here and once from onCreateView.
        showStatistics();
    }

    /**
     * Spusti vyuheld statistik
     */
    public void showStatistics() {

        FragmentActivity activity = getActivity();
        // Fails fast with NullPointerException when the fragment is not attached; the cast that
        // follows throws ClassCastException if the activity lacks IBackgroudTaskRunner.
        Objects.requireNonNull(activity);
        ((IBackgroudTaskRunner) activity).runBackgroundTask(this);
    }

    /**
     * Priprava dat k zobrazeni.
     */
    @Override
    public void run() {

        FragmentActivity activity = getActivity();
        StatsEngine statEngine = StatsEngine.getInstance();


        // Nacteni statistik hospody
        mPubStats = statEngine.getPubStats(activity, mPub);

        // Zjistim rok nejstarsiho piva
        // Pokud se bude jednat o stejny rok, jako nynejsi, tak
        // data o pivech za posledni rok schovam.
        int oldestDateYear = statEngine.getOldestBeerYear(activity);
        int nowYear = BeerDay.now(activity).getYear();
        // For example, an oldest beer year of 2 years before the current year gives false and
        // shows the last-year rows.
        mIsFirstYear = (oldestDateYear == nowYear);
    }

    /**
     * Metoda volana po nacteni dat.
     */
    @Override
    public void runUITasksAfter() {

        final FragmentActivity activity = getActivity();

        // The fragment may have been detached while the data loaded; without an activity, neither
        // getResources nor date formatting can be used.
        if (activity == null)
            return;

        Resources res = getResources();

        // Vypito za tento rok
        final TextView txtDrunkThisYearValue = mRootView.findViewById(R.id.txtDrunkThisYearValue);
        // The volume is doubled before it is passed to Helper.inflection, and the same doubling is
        // used for every period and in the listing.
        final String drunkThisPount = Helper.inflection(getString(R.string.stats_beercount_beers), mPubStats.getThisYearVolume() * 2, res.getStringArray(R.array.inflect_beer));
        // A NaN ratio leaves the percent part empty; otherwise the ratio is scaled to percent, so
        // 0.25 is formatted as 25.
        final String drunkPercent = (Float.valueOf(mPubStats.getThisYearRatio()).isNaN() ? "" : String.format(getString(R.string.pubstats_drunk_percent_value), mPubStats.getThisYearRatio() * 100));
        txtDrunkThisYearValue.setText(String.format(getString(R.string.pubstats_drunk_countpercent_value), drunkThisPount, drunkPercent));

        // Vypito za minuly rok
        final TextView txtDrunkLastYearValueView = mRootView.findViewById(R.id.txtDrunkLastYearValue);
        final TextView txtDrunkLastYearView = mRootView.findViewById(R.id.txtDrunkLastYear);
        // The label and its value are hidden or shown together, so no heading is left without a
        // number.
        if (!mIsFirstYear) {
            final String drunkLastPount = Helper.inflection(getString(R.string.stats_beercount_beers), mPubStats.getLastYearVolume() * 2, res.getStringArray(R.array.inflect_beer));
            final String drunkLastPercent = Float.valueOf(mPubStats.getLastYearRatio()).isNaN()? "" : String.format(getString(R.string.pubstats_drunk_percent_value), mPubStats.getLastYearRatio() * 100);
            txtDrunkLastYearValueView.setText(String.format(getString(R.string.pubstats_drunk_countpercent_value), drunkLastPount, drunkLastPercent));
            txtDrunkLastYearValueView.setVisibility(View.VISIBLE);
            txtDrunkLastYearView.setVisibility(View.VISIBLE);
        } else {
            txtDrunkLastYearValueView.setVisibility(View.GONE);
            txtDrunkLastYearView.setVisibility(View.GONE);
        }

        // Vypito za cele obdobi
        final TextView txtDrunkTotalValue = mRootView.findViewById(R.id.txtDrunkTotalValue);
        final String drunkTotalPount = Helper.inflection(getString(R.string.stats_beercount_beers), mPubStats.getVolume() * 2, res.getStringArray(R.array.inflect_beer));
        final String drunkTotalPercent = (Float.valueOf(mPubStats.getRatio()).isNaN()? "" : String.format(getString(R.string.pubstats_drunk_percent_value), mPubStats.getRatio() * 100));
        txtDrunkTotalValue.setText(String.format(getString(R.string.pubstats_drunk_countpercent_value), drunkTotalPount, drunkTotalPercent));

        // Prvni navsteva
        DBStatistics.DateVolumePair firstVisit = mPubStats.getFirstVisit();
        final TextView txtVisitsFirst = mRootView.findViewById(R.id.txtVisitsFirstValue);

        // A missing visit, or one with volume 0 or less, shows the "never" text instead of a date.
        if ((firstVisit != null) && (firstVisit.getVolume() > 0)) {
            txtVisitsFirst.setText(String.format(getString(R.string.pubstats_visits_value), DateConverter.formatDate_InDayDate(activity, firstVisit.getDate())));
        } else {
            txtVisitsFirst.setText(getString(R.string.pubstats_never));
        }

        // Posledni navsteva
        DBStatistics.DateVolumePair lastVisit = mPubStats.getLastVisit();
        final TextView txtVisitsLabel = mRootView.findViewById(R.id.txtVisitsLast);
        final TextView txtVisitsLast = mRootView.findViewById(R.id.txtVisitsLastValue);
        // Unlike the first visit, the last-visit row is hidden entirely when there is no visit;
        // the "never" text is still set on the hidden value view.
        if ((lastVisit != null) && (lastVisit.getVolume() > 0)) {
            txtVisitsLabel.setVisibility(View.VISIBLE);
            txtVisitsLast.setVisibility(View.VISIBLE);
            txtVisitsLast.setText(String.format(getString(R.string.pubstats_visits_value), DateConverter.formatDate_InDayDate(activity, mPubStats.getLastVisit().getDate())));
        } else {
            txtVisitsLabel.setVisibility(View.GONE);
            txtVisitsLast.setVisibility(View.GONE);
            txtVisitsLast.setText(getString(R.string.pubstats_never));
        }

        // Pocet navstev tento rok
        final TextView txtVisitsCountThisYearValue = mRootView.findViewById(R.id.txtVisitsCountThisYearValue);
        // Visit counts are shown as they are, with no doubling and no inflection.
        txtVisitsCountThisYearValue.setText(String.format(getString(R.string.pubstats_visits_count_value), mPubStats.getThisYearVisitCount()));

        // Pocet navstev minuly rok
        final TextView txtVisitsCountLastYearView = mRootView.findViewById(R.id.txtVisitsCountLastYear);
        final TextView txtVisitsCountLastYearValueView = mRootView.findViewById(R.id.txtVisitsCountLastYearValue);
        // Uses the same first-year rule as the last-year volume row above.
        if (!mIsFirstYear) {
            txtVisitsCountLastYearValueView.setText(String.format(getString(R.string.pubstats_visits_count_value), mPubStats.getLastYearVisitCount()));
            txtVisitsCountLastYearValueView.setVisibility(View.VISIBLE);
            txtVisitsCountLastYearView.setVisibility(View.VISIBLE);
        } else {
            txtVisitsCountLastYearValueView.setVisibility(View.GONE);
            txtVisitsCountLastYearView.setVisibility(View.GONE);
        }

        // Pocet navstev za cele obdobi
        final TextView txtVisitsCountTotalValue = mRootView.findViewById(R.id.txtVisitsCountTotalValue);
        txtVisitsCountTotalValue.setText(String.format(getString(R.string.pubstats_visits_count_value), mPubStats.getVisitCount()));
    }
}
