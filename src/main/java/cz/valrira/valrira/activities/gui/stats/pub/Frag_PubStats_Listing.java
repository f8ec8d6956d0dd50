/*
 * Lists one pub's visits as a three-column table of date, time and inflected beer count.
 * showStatistics queues the fragment with the hosting activity's task runner. run loads the visit
 * list from StatsEngine into mVisitList. runUITasksAfter then rebuilds the three column layouts
 * from it. Rows line up because each column is a single multi-line TextView holding one line per
 * visit in the same order.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

public class Frag_PubStats_Listing extends Fragment implements BackgroundQueue.ITask {

    /**
     * Right padding in pixels that separates the date and time columns from the column to their
     * right; the last column gets none.
     */
    private static final int PADDING = 25;
    private static final String ARG_PUB = "arg_pub";

    private View mRootView;
    /**
     * Filled by run and read only by runUITasksAfter; the list order becomes the row order.
     */
    private List<DBStatistics.DateVolumePair> mVisitList;
    private IPub mPub;

    public Frag_PubStats_Listing() {

    }

    public static Frag_PubStats_Listing newInstance(final IPub _pub) {

        Frag_PubStats_Listing fragment = new Frag_PubStats_Listing();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PUB, _pub);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_pubstats_listing, container, false);
        // getArguments is assumed non-null, which holds only for instances made by newInstance.
        mPub = (IPub) getArguments().getSerializable(ARG_PUB);
        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh load is queued on every resume; the clearing in runUITasksAfter keeps repeated
        // loads from stacking rows.
        showStatistics();
    }


    /**
     * Spusti vyuheld statistik
     */
    public void showStatistics() {

        FragmentActivity activity = getActivity();
        // Throws NullPointerException when detached, and the cast throws ClassCastException if the
        // activity lacks IBackgroudTaskRunner.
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
        mVisitList = statEngine.getPubBeersList(activity, mPub);
    }

    /**
     * Metoda volana po nacteni dat.
     */
    @Override
    public void runUITasksAfter() {

        FragmentActivity activity = getActivity();
        // Skips the update when the fragment was detached while loading, since the TextViews below
        // need the activity as context.
        if (activity == null)
            return;

        Resources resources = getResources();

        final LinearLayout layoutDates = mRootView.findViewById(R.id.listing_dates);
        final LinearLayout layoutTimes = mRootView.findViewById(R.id.listing_times);
        final LinearLayout layoutCounts = mRootView.findViewById(R.id.listing_counts);

        // All three columns are emptied first, because each load appends a header and a body;
        // without this a second resume would show the table twice.
        layoutDates.removeAllViews();
        layoutTimes.removeAllViews();
        layoutCounts.removeAllViews();

        // Each column receives its own header TextView, with padding matching its body so the
        // header aligns with the values beneath it.
        TextView titleDate = new TextView(activity);
        titleDate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleDate.setPadding(0, 0, PADDING, 0);
        titleDate.setText(R.string.pubstats_list_title_date);
        titleDate.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        layoutDates.addView(titleDate);

        TextView titleTime = new TextView(activity);
        titleTime.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTime.setPadding(0, 0, PADDING, 0);
        titleTime.setText(R.string.pubstats_list_title_time);
        titleTime.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        layoutTimes.addView(titleTime);

        TextView titleCount = new TextView(activity);
        titleCount.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleCount.setText(R.string.pubstats_list_title_count);
        titleCount.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        layoutCounts.addView(titleCount);

        // One string per column with one line per visit; every line, including the last, ends in a
        // newline, so all three columns keep the same line count and rows stay aligned.
        StringBuilder strDates = new StringBuilder();
        StringBuilder strTimes = new StringBuilder();
        StringBuilder strCounts = new StringBuilder();

        for (DBStatistics.DateVolumePair pair : mVisitList) {
            strDates.append(DateConverter.formatDate_DayDate(activity, pair.getDate())).append("\n");
            // Time of day in 24-hour form from the same date, for example 18:05; a new formatter
            // is built for each visit.
            strTimes.append(new SimpleDateFormat("HH:mm", Helper.getLocale(activity)).format(pair.getDate())).append("\n");
            // As in the general statistics, the volume is doubled before inflection.
            strCounts.append(Helper.inflection(getString(R.string.stats_beercount_beers), pair.getVolume() * 2, resources.getStringArray(R.array.inflect_beer))).append("\n");
        }

        // With an empty visit list, the body views are still added, but with empty text, so only
        // the headers show.
        TextView dates = new TextView(activity);
        dates.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dates.setPadding(0, 0, PADDING, 0);
        dates.setText(strDates.toString());
        layoutDates.addView(dates);

        TextView times = new TextView(activity);
        times.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        times.setPadding(0, 0, PADDING, 0);
        times.setText(strTimes.toString());
        layoutTimes.addView(times);

        // The count column is last, so it gets no right padding.
        TextView counts = new TextView(activity);
        counts.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        counts.setText(strCounts.toString());
        layoutCounts.addView(counts);
    }
}
