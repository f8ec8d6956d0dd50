/*
 * Shows a year's personal statistics: totals, a summary, a comparison with the year before, and up
 * to five top entries. Loading and display are split in two. refreshStatistics hands the fragment
 * itself to the hosting activity's background runner, run() queries StatsEngine and stores the
 * results in the five fields, and runUITasksAfter() reads those fields to fill the layout. run()
 * must therefore finish before runUITasksAfter() reads anything. When the selected year has no
 * data, the totals fall back to zero and the summary and last-year groups are hidden.
 */
package cz.valrira.valrira.activities.gui.stats.personal;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Date;
import java.util.Objects;

/**
 * Acts as its own background task, so the fields below carry results from run() to
 * runUITasksAfter(). The stats are always for year() and the comparison is against year() - 1.
 */
public class Frag_Personal_Main extends FragStatsPageWithYear implements BackgroundQueue.ITask {
    /**
     * Either of the two current-year fields may be null. Most of the screen is only filled when
     * both are non-null.
     */
    private StatsEngine.YearPersonalStats mCurrentYearStats;
    private StatsEngine.YearBeerStats mCurrentYearBeerStats;
    /**
     * Previous-year results are only loaded when both current-year results exist. Otherwise they
     * are reset to null.
     */
    private StatsEngine.YearPersonalStats mPreviousYearStats;
    private StatsEngine.YearBeerStats mPreviousYearBeerStats;
    /**
     * Comparison of the previous year's beer stats with the current year's. It supplies the
     * productivity percentage.
     */
    private StatsEngine.YearComparisonBeerStats mYearComparison;

    public Frag_Personal_Main() {
        super(R.layout.fragment_personal_main);
    }

    /**
     * setRetainInstance(true) keeps this fragment instance, and so the stats fields, across
     * activity configuration changes.
     */
    public static Frag_Personal_Main newInstance() {
        Frag_Personal_Main fragment = new Frag_Personal_Main();
        fragment.setRetainInstance(true);

        return fragment;
    }

    /**
     * Throws NullPointerException when the fragment is not attached to an activity. The cast fails
     * with ClassCastException unless the activity implements IBackgroudTaskRunner.
     */
    @Override
    protected void refreshStatistics() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((IBackgroudTaskRunner) activity).runBackgroundTask(this);
    }

    /**
     * Performs the database-backed queries and writes only fields, touching no views.
     */
    @Override
    public void run() {
        StatsEngine statEngine = StatsEngine.getInstance();

        mCurrentYearStats = statEngine.getYearPersonalStats(getActivity(), year());
        mCurrentYearBeerStats = statEngine.getYearBeerStats(getActivity(), year());

        // The previous-year fields are cleared in the else branch so that results from an earlier
        // year() cannot be shown for a year with no data.
        if (mCurrentYearStats != null && mCurrentYearBeerStats != null) {
            mPreviousYearStats = statEngine.getYearPersonalStats(getActivity(), year() - 1);

            mPreviousYearBeerStats = statEngine.getYearBeerStats(getActivity(), year() - 1);
            // The comparison is built from the previous-year and current-year beer stats, in that
            // order, with null as the last argument.
            mYearComparison = statEngine.getYearComparisonBeerStats(getActivity(), mPreviousYearBeerStats, mCurrentYearBeerStats, null);
        } else {
            mPreviousYearStats = null;
            mPreviousYearBeerStats = null;
            mYearComparison = null;
        }
    }

    /**
     * refreshMain and refreshTop5 run unconditionally because each handles missing data itself.
     * refreshSummary and refreshPreviousYear dereference the current-year fields without checks,
     * so they run only when both are non-null.
     */
    @Override
    public void runUITasksAfter() {
        Resources res = getResources();

        refreshMain(res);

        if (mCurrentYearStats != null && mCurrentYearBeerStats != null) {
            refreshSummary(res);
            refreshPreviousYear(res);
        }

        refreshTop5(res);
    }

    /**
     * Fills the three headline counters and their inflected labels. With no data it also hides the
     * summary and last-year groups, because those are otherwise made visible only by the two
     * refresh methods that are skipped in that case.
     */
    void refreshMain(Resources res) {
        TextView txtBeerCount = (TextView) rootView().findViewById(R.id.txtBeerCount);
        TextView txtBeerCountLabel = (TextView) rootView().findViewById(R.id.txtBeerCountLabel);
        TextView txtBreweryCount = (TextView) rootView().findViewById(R.id.txtBreweryCount);
        TextView txtBreweryCountLabel = (TextView) rootView().findViewById(R.id.txtBreweryCountLabel);
        TextView txtPubCount = (TextView) rootView().findViewById(R.id.txtPubCount);
        TextView txtPubCountLabel = (TextView) rootView().findViewById(R.id.txtPubCountLabel);

        View viewLastYearGroup = rootView().findViewById(R.id.group_lastyear);

        if (mCurrentYearStats != null && mCurrentYearBeerStats != null) {
            // The volume is doubled before display, so a volume of 1.5 shows as 3. The same
            // doubling is applied to every beer figure in this class.
            txtBeerCount.setText(Helper.inflectNumberFormat(mCurrentYearBeerStats.getVolume() * 2.0f, -2));
            txtBeerCountLabel.setText(Helper.inflectWord(mCurrentYearBeerStats.getVolume() * 2.0f,
                    -2,
                    res.getStringArray(R.array.inflect_beer)));

            txtBreweryCount.setText(Helper.inflectNumberFormat(mCurrentYearStats.getBreweryCount(), -2));
            txtBreweryCountLabel.setText(Helper.inflectWord(mCurrentYearStats.getBreweryCount(),
                    -2,
                    res.getStringArray(R.array.inflect_brand)));

            txtPubCount.setText(Helper.inflectNumberFormat(mCurrentYearStats.getPubCount(), -2));
            txtPubCountLabel.setText(Helper.inflectWord(mCurrentYearStats.getPubCount(),
                    -2,
                    res.getStringArray(R.array.inflect_pub)));
        } else {
            txtBeerCount.setText("0");
            // Index 2 of each inflection array is the word form used for the literal zero shown
            // beside it.
            txtBeerCountLabel.setText(res.getStringArray(R.array.inflect_beer)[2]);

            txtBreweryCount.setText("0");
            txtBreweryCountLabel.setText(res.getStringArray(R.array.inflect_brand)[2]);

            txtPubCount.setText("0");
            txtPubCountLabel.setText(res.getStringArray(R.array.inflect_pub)[2]);

            rootView().findViewById(R.id.group_summary).setVisibility(View.GONE);
            viewLastYearGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early without a context, because the date formatting and BeerDay lookup below need
     * one. In that case group_summary keeps its previous visibility.
     */
    private void refreshSummary(Resources res) {
        final Context context = getContext();
        if (context == null)
            return;

        rootView().findViewById(R.id.group_summary).setVisibility(View.VISIBLE);

        TextView txtMaxBeers = (TextView) rootView().findViewById(R.id.txtMaxBeers);

        String beersPerDay = Helper.inflection(res.getString(R.string.stats_beercount_beers),
                mCurrentYearBeerStats.getMaxBeers().getVolume() * 2.0f,
                res.getStringArray(R.array.inflect_beer));

        // The date of the best day is only added when that day's volume is positive. A zero
        // maximum shows the bare inflected count.
        if (mCurrentYearBeerStats.getMaxBeers().getVolume() > 0) {
            Date daydate = BeerDay.fromDate(context, mCurrentYearBeerStats.getMaxBeers().getDate()).getDate();
            txtMaxBeers.setText(String.format(res.getString(R.string.stats_value_daydate_format), beersPerDay, DateConverter.formatDate_InDayDate(context, daydate)));
        } else
            txtMaxBeers.setText(beersPerDay);

        TextView txtAvgBeers = (TextView) rootView().findViewById(R.id.txtAvgBeers);
        txtAvgBeers.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers_perday),
                mCurrentYearBeerStats.getAverage() * 2.0f,
                2,
                res.getStringArray(R.array.inflect_beer)));

        TextView txtAvgZeroBeers = (TextView) rootView().findViewById(R.id.txtAvgBeersWhenDrink);
        txtAvgZeroBeers.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers_perdrinkingday),
                mCurrentYearBeerStats.getRealAverage() * 2.0f,
                2,
                res.getStringArray(R.array.inflect_beer)));

        TextView txtNoDryDays = (TextView) rootView().findViewById(R.id.txtDryDays);
        // Formats two values from the beer stats, getDryDays() and
        // getCurrentDrinkingYearBeerDay(), into one "out of" string.
        txtNoDryDays.setText(String.format(res.getString(R.string.stats_intvalue_outof_days),
                mCurrentYearBeerStats.getDryDays(), mCurrentYearBeerStats.getCurrentDrinkingYearBeerDay()));

        TextView txtNoDryDaysPercent = (TextView) rootView().findViewById(R.id.txtWetDaysPercent);
        txtNoDryDaysPercent.setText(String.format(res.getString(R.string.stats_floatvalue_outof_days),
                mCurrentYearBeerStats.getNoDryDaysPercent()));

        TextView txtDryPeriod = (TextView) rootView().findViewById(R.id.txtDryPeriod);
        BeerDay startDay = mCurrentYearStats.getDryPeriodStart();
        // A null start means the stats have no dry period, and dashes are shown instead.
        if (startDay != null) {
            int dryPeriod = mCurrentYearStats.getDryPeriod();
            String period = Helper.inflection(res.getString(R.string.stats_daycount_days),
                    dryPeriod, 0, res.getStringArray(R.array.inflect_day));
            String date;
            // A period longer than one day is shown with a "from" date and a single day with an
            // "in" date. For example, dryPeriod = 3 uses formatDate_FromDayDate and dryPeriod = 1
            // uses formatDate_InDayDate.
            if (dryPeriod > 1) {
                date = DateConverter.formatDate_FromDayDate(context, startDay.getDate());
            } else {
                date = DateConverter.formatDate_InDayDate(context, startDay.getDate());
            }
            txtDryPeriod.setText(String.format(getString(R.string.stats_period), period, date));
        } else
            txtDryPeriod.setText(getString(R.string.notavaliable_dashes));

        TextView txtWetPeriod = (TextView) rootView().findViewById(R.id.txtWetPeriod);
        startDay = mCurrentYearStats.getWetPeriodStart();
        // Same handling as the dry period: dashes when there is no start day, and a "from" or "in"
        // date depending on whether the period exceeds one day.
        if (startDay != null) {
            int wetPeriod = mCurrentYearStats.getWetPeriod();
            String period = Helper.inflection(res.getString(R.string.stats_daycount_days),
                    wetPeriod, 0, res.getStringArray(R.array.inflect_day));
            String date;
            if (wetPeriod > 1) {
                date = DateConverter.formatDate_FromDayDate(context, startDay.getDate());
            } else {
                date = DateConverter.formatDate_InDayDate(context, startDay.getDate());
            }
            txtWetPeriod.setText(String.format(getString(R.string.stats_period), period, date));
        } else
            txtWetPeriod.setText(getString(R.string.notavaliable_dashes));
    }

    /**
     * Fills the last-year group and the difference from the current year. It is only called when
     * the current-year fields are non-null, which the diff below relies on.
     */
    private void refreshPreviousYear(Resources res) {
        final Context context = getContext();
        if (context == null)
            return;

        View viewLastYearGroup = rootView().findViewById(R.id.group_lastyear);

        // A previous year without stats or with zero volume hides the whole group. Nothing else in
        // the group is touched.
        if (mPreviousYearBeerStats == null || mPreviousYearBeerStats.getVolume() == 0) {
            viewLastYearGroup.setVisibility(View.GONE);

            return;
        }

        viewLastYearGroup.setVisibility(View.VISIBLE);
        TextView lastYearTitle = (TextView) rootView().findViewById(R.id.txtLastYearTitle);
        lastYearTitle.setText(String.format(res.getString(R.string.stats_personal_main_title_lastyear), year() - 1));

        TextView lastYearBeerStats = (TextView) rootView().findViewById(R.id.txtLastYearBeerCount);
        lastYearBeerStats.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers),
                mPreviousYearBeerStats.getVolume() * 2.0f,
                res.getStringArray(R.array.inflect_beer)));

        TextView lastYearDiff = (TextView) rootView().findViewById(R.id.txtLastYearDiff);
        // The difference is previous minus current. For example, previous 10 and current 12 give
        // -2, which selects the "less" string and is shown as 4 after the absolute value and
        // doubling.
        float volumeDiff = mPreviousYearBeerStats.getVolume() - mCurrentYearBeerStats.getVolume();

        int resource = volumeDiff < 0 ? R.string.stats_diff_value_less :
                volumeDiff > 0 ? R.string.stats_diff_value_more : R.string.stats_diff_value_equal;

        lastYearDiff.setText(Helper.inflection(res.getString(resource),
                Math.abs(volumeDiff * 2.0f),
                1,
                res.getStringArray(R.array.inflect_beer)));

        // The productivity views are shown only when a comparison exists and it reports a non-null
        // percentage. isProductivity records this so they can be hidden otherwise.
        Float productivityPercent;
        boolean isProductivity = false;
        if (mYearComparison != null && (productivityPercent = mYearComparison.getProductivityPercent()) != null) {
            isProductivity = true;

            TextView productivityDesc = (TextView) rootView().findViewById(R.id.txtProductivityDesc);
            productivityDesc.setVisibility(View.VISIBLE);
            productivityDesc.setText(String.format(getString(R.string.stats_personal_main_lastyear_productivity), year()));

            TextView productivity = (TextView) rootView().findViewById(R.id.txtProductivity);
            productivity.setVisibility(View.VISIBLE);

            // The sign of the percentage picks the wording, and the rounded magnitude is shown.
            // For example, -12.6 rounds to -13 and displays as 13 with the "less" string.
            productivity.setText(String.format(getString(productivityPercent < 0 ? R.string.stats_productivity_percent_value_less :
                            productivityPercent > 0 ? R.string.stats_productivity_percent_value_more : R.string.stats_productivity_percent_value_equal),
                    Math.abs(Math.round(productivityPercent))));
        }

        if (!isProductivity) {
            rootView().findViewById(R.id.txtProductivityDesc).setVisibility(View.GONE);
            rootView().findViewById(R.id.txtProductivity).setVisibility(View.GONE);
        }

        TextView lastYearMaxBeers = (TextView) rootView().findViewById(R.id.txtLastYearMaxBeers);

        String maxBeersPerDay;
        // As for the current year, the best-day line needs a positive volume. Unlike the current
        // year, this line is hidden rather than shown as a bare count.
        if (mPreviousYearBeerStats.getMaxBeers().getVolume() > 0) {
            lastYearMaxBeers.setVisibility(View.VISIBLE);
            maxBeersPerDay = Helper.inflection(res.getString(R.string.stats_beercount_beers),
                    mPreviousYearBeerStats.getMaxBeers().getVolume() * 2.0f,
                    res.getStringArray(R.array.inflect_beer));
            Date daydate = BeerDay.fromDate(context, mPreviousYearBeerStats.getMaxBeers().getDate()).getDate();
            lastYearMaxBeers.setText(String.format(res.getString(R.string.stats_value_daydate_format), maxBeersPerDay, DateConverter.formatDate_InDayDate(context, daydate)));
        } else
            lastYearMaxBeers.setVisibility(View.GONE);

        TextView lastYearAvgBeers = (TextView) rootView().findViewById(R.id.txtLastYearAvgBeers);
        lastYearAvgBeers.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers_perday),
                mPreviousYearBeerStats.getAverage() * 2.0f,
                2,
                res.getStringArray(R.array.inflect_beer)));

        TextView lastYearAvgZeroBeers = (TextView) rootView().findViewById(R.id.txtLastYearAvgBeersWhenDrink);
        lastYearAvgZeroBeers.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers_perdrinkingday),
                mPreviousYearBeerStats.getRealAverage() * 2.0f,
                2,
                res.getStringArray(R.array.inflect_beer)));

        TextView lastYearDryDays = (TextView) rootView().findViewById(R.id.txtLastYearDryDays);
        lastYearDryDays.setText(String.format(res.getString(R.string.stats_intvalue_outof_days),
                mPreviousYearBeerStats.getDryDays(), mPreviousYearBeerStats.getCurrentDrinkingYearBeerDay()));

        TextView lastYearWetDaysPercent = (TextView) rootView().findViewById(R.id.txtLastYearWetDaysPercent);
        lastYearWetDaysPercent.setText(String.format(res.getString(R.string.stats_floatvalue_outof_days),
                mPreviousYearBeerStats.getNoDryDaysPercent()));

        TextView lastYearDryPeriod = (TextView) rootView().findViewById(R.id.txtLastYearDryPeriod);
        // Only the lengths of last year's dry and wet periods are shown, without start dates.
        lastYearDryPeriod.setText(Helper.inflection(res.getString(R.string.stats_daycount_days),
                mPreviousYearStats.getDryPeriod(), 0, res.getStringArray(R.array.inflect_day)));

        TextView lastYearWetPeriod = (TextView) rootView().findViewById(R.id.txtLastYearWetPeriod);
        lastYearWetPeriod.setText(Helper.inflection(res.getString(R.string.stats_daycount_days),
                mPreviousYearStats.getWetPeriod(), 0, res.getStringArray(R.array.inflect_day)));
    }

    /**
     * Shows up to five rows from the current year's top list. It works with null stats or a null
     * list, treating both as an empty list.
     */
    private void refreshTop5(Resources res) {
        final int TOP5 = 5;

        // rowsId holds one layout row per rank. dividersId holds the four dividers between
        // adjacent rows, so divider t - 1 sits above row t.
        int[] rowsId = {R.id.top5_1, R.id.top5_2, R.id.top5_3, R.id.top5_4, R.id.top5_5};
        int[] dividersId = {R.id.top5_div12, R.id.top5_div23, R.id.top5_div34, R.id.top5_div45};

        DBStatistics.PersonalTopList topList = mCurrentYearStats != null ? mCurrentYearStats.getTop5() : null;
        int listSize = topList != null ? topList.size() : 0;

        TextView txtTop5Title = (TextView) rootView().findViewById(R.id.txtTop5Title);

        // A list of zero or one entries gets no title. Its rows are hidden by the loop at the end.
        if (listSize <= 1) {
            txtTop5Title.setVisibility(View.GONE);
        } else {
            // The title count is capped at five even when the list is longer.
            listSize = Math.min(listSize, TOP5);
            txtTop5Title.setText(String.format(res.getString(R.string.stats_personal_main_title_top5), listSize));
            txtTop5Title.setVisibility(View.VISIBLE);

            int t;
            // The loop bound is the full list size, so the break at TOP5 is what keeps rowsId from
            // being indexed past its five entries.
            for (t = 0; t < topList.size(); t++) {
                if (t == TOP5)
                    break;

                DBStatistics.PersonalTopListLine topLine = topList.get(t);

                int viewId = rowsId[t];
                View topRow = rootView().findViewById(viewId);
                topRow.setVisibility(View.VISIBLE);
                // The first row has no divider above it. Each later row also makes visible the
                // divider between it and the previous row.
                if (t > 0) {
                    viewId = dividersId[t - 1];
                    rootView().findViewById(viewId).setVisibility(View.VISIBLE);
                }

                TextView txt = (TextView) topRow.findViewById(R.id.row_brewery);
                txt.setText(topLine.getDrinkDetails().getMultiLineDesc());

                txt = (TextView) topRow.findViewById(R.id.row_pub);
                txt.setText(topLine.getPub().getName());

                txt = (TextView) topRow.findViewById(R.id.row_volume);
                txt.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers),
                        topLine.getVolume() * 2.0f,
                        res.getStringArray(R.array.inflect_beer)));

                // The photo comes from the drink's note first, then the pub's note, and falls back
                // to the built-in beer icon when neither has one.
                Uri photo = Helper.getPrimaryNotePhoto(this, topLine.getDrinkDetails().getNote());
                if (photo == null)
                    photo = Helper.getPrimaryNotePhoto(this, topLine.getPub().getNote());

                ImageView topPic = (ImageView) topRow.findViewById(R.id.row_image);
                if (photo != null)
                    topPic.setImageURI(photo);
                else
                    topPic.setImageResource(R.drawable.beer_icon);
            }
        }

        // a single entry is not shown as a list, so all rows get hidden
        int t = listSize == 1 ? 0 : listSize;
        // Hides every row and divider not filled above, starting at index t. For example, with
        // three entries t = 3, so rows 3 and 4 and dividers 2 and 3 are hidden. With zero entries
        // everything from row 0 is hidden.
        for (; t < TOP5; t++) {
            int viewId = rowsId[t];
            rootView().findViewById(viewId).setVisibility(View.GONE);
            if (t > 0) {
                viewId = dividersId[t - 1];
                rootView().findViewById(viewId).setVisibility(View.GONE);
            }
        }
    }
}
