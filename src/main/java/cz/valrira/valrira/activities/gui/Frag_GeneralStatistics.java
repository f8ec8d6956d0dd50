/*
 * Fills a statistics screen with drinking figures for the current year, the previous year and all
 * recorded time, all read from the shared StatsEngine instance. The layout is inflated once into
 * mRootView, and showStatistics then rewrites its text views on creation and again on every
 * resume, so the shown numbers are rebuilt from scratch each time. showStatistics writes the
 * this-year total rows itself, then hands off to one helper for this year's detail rows and one
 * for the last-year and all-time rows. Each helper first toggles its whole block of views through
 * showHideIds and returns early when there is no data. Volumes are doubled before
 * Helper.inflection turns them into count phrases with the matching inflected noun.
 */
package cz.valrira.valrira.activities.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no state apart from the inflated view; every figure comes from StatsEngine at the moment
 * of each refresh.
 */
public class Frag_GeneralStatistics extends Fragment {
    /**
     * Root of the inflated layout. It is assigned in onCreateView and used for every findViewById
     * here, so showStatistics must not run before onCreateView has set it.
     */
    private View mRootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_general_statistics, container, false);
        // Fills the views before the first layout pass; onResume runs the same refresh once more
        // right after.
        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume keeps the figures in step with StatsEngine each time the
        // fragment comes back to the foreground. The method runs repeatedly on the same views, so
        // every branch below sets visibility explicitly in both directions instead of relying on
        // the layout defaults.
        showStatistics();
    }

    /**
     * Refreshes the whole screen: first the this-year total rows computed here, then the two
     * helper sections. It calls getContext and getResources without an attachment check, so it
     * should only be invoked while the fragment is attached.
     */
    public void showStatistics() {
        final Resources rs = getResources();

        // One shared engine instance supplies every figure on this screen.
        final StatsEngine se = StatsEngine.getInstance();
        final Context context = getContext();

        //total

        TextView txtTotalValue = mRootView.findViewById(R.id.txtThisYearTotalValue);
        // The volume is doubled to get the count passed to inflection, so a this-year volume of
        // 7.5 becomes 15 and picks the matching word form from inflect_beer.
        String total = Helper.inflection(getString(R.string.stats_beercount_beers),
                (se.getThisYearBeerVolume(context)) * 2,
                rs.getStringArray(R.array.inflect_beer));
        // The plain count is shown when there is no volume yet, or when the current drinking beer
        // day has reached the current beer day of the year. Otherwise the oldest recorded date is
        // appended. Example: a positive volume with drinking day 40 against beer day of year 100
        // gives the count plus the from-date suffix.
        if ((se.getThisYearBeerVolume(context) <= 0) ||
                (se.getCurrentDrinkingBeerDay(context) >= se.getCurrentBeerDayOfYear(context))) {
            txtTotalValue.setText(total);
        }
        else {
            total += " " + String.format(getString(R.string.generstats_total_value_from_date),
                    DateConverter.formatDate_YMD(
                            context,
                            se._getOldestBeerDate(context)));
            txtTotalValue.setText(total);
        }

        // The second total row appears only when the alcohol-only and with-non-alcoholic volumes
        // differ by more than 0.001, a tolerance for comparing floating-point values. With the
        // non-alcoholic setting on, this row is labelled for and filled with the alcohol-only
        // volume.
        if (Settings.getInstance().getCountNonAlco() && (Math.abs(se.getThisYearBeerVolumeWithNonAlco(context) -
                se.getThisYearBeerVolumeOnlyAlco(context)) > 0.001)) {
            TextView txtTotal = mRootView.findViewById(R.id.txtThisYearTotalWithNonAlco);
            txtTotal.setVisibility(View.VISIBLE);
            txtTotal.setText(R.string.generstats_thisyear_totalalco);

            TextView txtTotalValue2 = mRootView.findViewById(R.id.txtThisYearTotalWithNonAlcoValue);
            txtTotalValue2.setVisibility(View.VISIBLE);
            String total2 = Helper.inflection(getString(R.string.stats_beercount_beers),
                    (se.getThisYearBeerVolumeOnlyAlco(context)) * 2,
                    rs.getStringArray(R.array.inflect_beer));
            // Here only the day comparison decides the suffix; the zero-volume check used for the
            // first row is not repeated.
            if ((se.getCurrentDrinkingBeerDay(context) >= se.getCurrentBeerDayOfYear(context))) {
                txtTotalValue2.setText(total2);
            } else {
                total2 += " " + String.format(getString(R.string.generstats_total_value_from_date),
                        DateConverter.formatDate_YMD(
                                context,
                                se._getOldestBeerDate(context)));
                txtTotalValue2.setText(total2);
            }
        }
        else if (!Settings.getInstance().getCountNonAlco() &&
                (Math.abs(se.getThisYearBeerVolumeWithNonAlco(context) -
                se.getThisYearBeerVolumeOnlyAlco(context)) > 0.001)) {

            TextView txtTotal = mRootView.findViewById(R.id.txtThisYearTotalWithNonAlco);
            txtTotal.setVisibility(View.VISIBLE);
            txtTotal.setText(R.string.generstats_thisyear_totalnonalco);

            TextView txtTotalValue2 = mRootView.findViewById(R.id.txtThisYearTotalWithNonAlcoValue);
            txtTotalValue2.setVisibility(View.VISIBLE);
            String total2 = Helper.inflection(getString(R.string.stats_beercount_beers),
                    (se.getThisYearBeerVolumeWithNonAlco(context)) * 2,
                    rs.getStringArray(R.array.inflect_beer));
            if ((se.getCurrentDrinkingBeerDay(context) >= se.getCurrentBeerDayOfYear(context))) {
                txtTotalValue2.setText(total2);
            } else {
                total2 += " " + String.format(getString(R.string.generstats_total_value_from_date),
                        DateConverter.formatDate_YMD(
                                context,
                                se._getOldestBeerDate(context)));
                txtTotalValue2.setText(total2);
            }
        }
        else {
            // The volumes are equal within 0.001, so the extra row would repeat the main total.
            // Both views are hidden and stay hidden on later refreshes until the volumes diverge.
            mRootView.findViewById(R.id.txtThisYearTotalWithNonAlco).setVisibility(View.GONE);
            mRootView.findViewById(R.id.txtThisYearTotalWithNonAlcoValue).setVisibility(View.GONE);
        }

        // max beers
        //average
        //real average
        //dry days
        //no dry days %
        //prediction this year
        showThisYearBeerStatistics();

        //last year
        // last year this time
        //diff were % +/-
        // productivity percent
        // total
        // MAX BEERS!
        showLastYearAndTotalStatistics();
    }

    /**
     * Fills the this-year detail rows from one ThisYearBeerStats snapshot. It returns quietly when
     * getContext gives null, which happens while the fragment is detached.
     */
    private void showThisYearBeerStatistics() {
        Context context = getContext();
        if (context == null) return;

        Resources rs = getResources();

        StatsEngine se = StatsEngine.getInstance();
        final boolean isSomeData = se.getThisYearBeerVolume(context) > 0;

        // Visibility is toggled before the early return, so a refresh that finds no data also
        // hides rows filled by an earlier refresh.
        showHideAllSomeBeerStatistics(isSomeData);
        if (!isSomeData) return;

        // The detail figures are fetched only after the volume check has passed.
        StatsEngine.ThisYearBeerStats tybs = se.getGeneralBeerStats(context).thisYear();
        // The rows are already visible at this point; if the engine gives no stats, they keep
        // whatever text they held before.
        if (tybs == null) return;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        //MAX BEERS

        TextView txtThisYearMaxBeersValue = mRootView.findViewById(R.id.txtThisYearMaxBeersValue);
        // A peak volume of zero or less means there is no peak day to show. Only the value view is
        // hidden; its label, made visible above, stays.
        if (tybs.getMaxBeers().getVolume() <= 0) { // hide
            txtThisYearMaxBeersValue.setVisibility(View.GONE);
        }
        else {
            txtThisYearMaxBeersValue.setVisibility(View.VISIBLE);
            String maxBeersBody = Helper.inflection(
                    getString(R.string.stats_beercount_beers),
                    (tybs.getMaxBeers().getVolume() * 2),
                    rs.getStringArray(R.array.inflect_beer));
            // The peak date goes through BeerDay.fromDate and back to a Date via getDate before
            // formatting, so the shown date is the one BeerDay resolves for that timestamp.
            BeerDay maxBeerDay = BeerDay.fromDate(context, tybs.getMaxBeers().getDate());
            maxBeersBody =
                    String.format(
                            getString(R.string.stats_value_daydate_format),
                            maxBeersBody,
                            DateConverter.formatDate_InDayDate(
                                    context,
                                    maxBeerDay.getDate()));
            txtThisYearMaxBeersValue.setText(maxBeersBody);
        }

        //AVERAGE

        String averageBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers_perday),
                        (tybs.getAverage() * 2),
                        2,
                        rs.getStringArray(R.array.inflect_beer));
        ((TextView)mRootView.findViewById(R.id.txtThisYearAverageValue)).setText(averageBody);

        //REAL AVERAGE

        String realAverageBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers_perdrinkingday),
                        (tybs.getRealAverage() * 2),
                        2,
                        rs.getStringArray(R.array.inflect_beer));
        ((TextView)mRootView.findViewById(R.id.txtThisYearRealAverageValue)).setText(realAverageBody);

        // DRY DAYS

        String dryDaysBody = String.format(
                getString(R.string.stats_intvalue_outof_days),
                tybs.getDryDays(),
                tybs.getCurrentDrinkingYearBeerDay());
        ((TextView)mRootView.findViewById(R.id.txtThisYearDryDaysValue)).setText(dryDaysBody);

        // NO DRY DAYS %

        String noDryDaysPercentBody = String.format(
                getString(R.string.generstats_thisyear_nodrydays_percent_value),
                tybs.getNoDryDaysPercent());
        ((TextView)mRootView.findViewById(R.id.txtThisYearNoDryDaysPercentValue)).
                setText(noDryDaysPercentBody);

        // PREDICTION

        TextView txtThisYearBeerVolumePredictionValue = mRootView.findViewById(R.id.txtThisYearBeerVolumePredictionValue);
        // Uses the inflection overload with an extra int, 0 here against 2 for the averages. A
        // prediction of 90.0 is passed as a count of 180.0.
        String thisYearBeerVolumePredictionBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers),
                        (tybs.getThisYearBeerVolumePrediction() * 2),
                        0,
                        rs.getStringArray(R.array.inflect_beer));
        txtThisYearBeerVolumePredictionValue.setText(thisYearBeerVolumePredictionBody + "");
    }

    /**
     * Fills the all-time block and the comparison with the previous year. Both are shown or hidden
     * together through showHideLastYearAndTotalStatistics.
     */
    private void showLastYearAndTotalStatistics() {
        Context context = getContext();
        if (context == null) return;

        Resources rs = getResources();

        StatsEngine se = StatsEngine.getInstance();
        // getGeneralBeerStats is called once for each part, lastYear and comparison, and either
        // part may be null.
        StatsEngine.YearBeerStats lastYearBeerStats = se.getGeneralBeerStats(context).lastYear();
        StatsEngine.YearComparisonBeerStats lastYearComparison =
                se.getGeneralBeerStats(context).comparison();
        // There is no data when every record falls in the current year, judged by the oldest beer
        // year, or when either stats object is missing. Example: an oldest beer year equal to this
        // year hides the whole block even if all-time figures exist. These checks also mean the
        // later calls on lastYearBeerStats and lastYearComparison never see null.
        final boolean isSomeData =
                (se.getOldestBeerYear(context) == BeerDay.now(context).getYear() ||
                lastYearBeerStats == null ||
                lastYearComparison == null) ? false : true;

        // Toggled before the early return, for the same reason as in the this-year helper.
        showHideLastYearAndTotalStatistics(isSomeData);
        if (!isSomeData) return;

        // TOTAL

        StatsEngine.YearBeerStats total = se.getTotalBeerStats(context);
        // As in the this-year helper, a null total leaves the block visible with its previous
        // text.
        if (total == null) return;

        // TOTAL - today
        TextView txtTotalValue = mRootView.findViewById(R.id.txtTotalValue);
        String totalBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers),
                        (total.getVolume() * 2),
                        rs.getStringArray(R.array.inflect_beer));
        // Unlike the this-year total, the from-date suffix here depends only on a positive volume.
        if (total.getVolume() <= 0) {
            txtTotalValue.setText(totalBody);
        }
        else {
            totalBody += " " + String.format(getString(R.string.generstats_total_value_from_date),
                    DateConverter.formatDate_YMD(
                            context,
                            se._getOldestBeerDate(context)));
            txtTotalValue.setText(totalBody);
        }

        // MAX BEERS - total
        TextView txtTotalMaxBeersValue = mRootView.findViewById(R.id.txtTotalMaxBeersValue);
        // Applies the same peak-day rule as this year to the all-time maximum.
        if (total.getMaxBeers().getVolume() <= 0) { // hide
            txtTotalMaxBeersValue.setVisibility(View.GONE);
        }
        else {
            txtTotalMaxBeersValue.setVisibility(View.VISIBLE);
            String maxBeersBody = Helper.inflection(
                    getString(R.string.stats_beercount_beers),
                    (total.getMaxBeers().getVolume() * 2),
                    rs.getStringArray(R.array.inflect_beer));
            BeerDay maxBeerDay = BeerDay.fromDate(context, total.getMaxBeers().getDate());
            maxBeersBody =
                    String.format(
                            getString(R.string.stats_value_daydate_format),
                            maxBeersBody,
                            DateConverter.formatDate_InDayDate(
                                    context,
                                    maxBeerDay.getDate()));
            txtTotalMaxBeersValue.setText(maxBeersBody);
        }

        //AVERAGE - total

        String totalAverageBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers_perday),
                        (total.getAverage() * 2),
                        2,
                        rs.getStringArray(R.array.inflect_beer));
        ((TextView)mRootView.findViewById(R.id.txtTotalAverageValue)).setText(totalAverageBody);

        //REAL AVERAGE - total

        String totalRealAverageBody =
                Helper.inflection(
                        getString(R.string.stats_beercount_beers_perdrinkingday),
                        (total.getRealAverage() * 2),
                        2,
                        rs.getStringArray(R.array.inflect_beer));
        ((TextView)mRootView.findViewById(R.id.txtTotalRealAverageValue)).
                setText(totalRealAverageBody);

        // DRY DAYS - total

        String totalDryDaysBody = String.format(
                getString(R.string.stats_intvalue_outof_days),
                total.getDryDays(),
                se.getCurrentDrinkingBeerDay(context));
        ((TextView)mRootView.findViewById(R.id.txtTotalDryDaysValue)).setText(totalDryDaysBody);

        // NO DRY DAYS %

        String noDryDaysPercentBody = String.format(
                getString(R.string.stats_floatvalue_outof_days),
                total.getNoDryDaysPercent());
        ((TextView)mRootView.findViewById(R.id.txtTotalNoDryDaysPercentValue)).
                setText(noDryDaysPercentBody);

        // LAST YEAR

        TextView txtLastYear = mRootView.findViewById(R.id.txtLastYearValue);

        // The disclaimer, the approximation label and the approximation value are switched
        // together below, so they always agree on whether an approximation exists.
        TextView txtIncompleteLastYearDisclaimer = mRootView.
                findViewById(R.id.txtIncompleteLastYearDisclaimer);

        TextView txtLastYearApprox = mRootView.findViewById(R.id.txtLastYearApproxValue);

        // A null whole-year approximation selects the complete-year layout: the plain volume is
        // shown and the approximation views are hidden. A non-null value selects the
        // incomplete-year layout, with a recorded-from date, the approximation and the disclaimer.
        if (lastYearBeerStats.getWholeYearVolumeApprox() == null) {
            String lastYearBody =
                    Helper.inflection(
                            getString(R.string.stats_beercount_beers),
                            (lastYearBeerStats.getVolume() * 2),
                            rs.getStringArray(R.array.inflect_beer));
            txtLastYear.setText(lastYearBody);

            mRootView.findViewById(R.id.txtLastYearApprox).setVisibility(View.GONE);
            txtLastYearApprox.setVisibility(View.GONE);

            txtIncompleteLastYearDisclaimer.setVisibility(View.GONE);

            String lastYearThisTime =
                    Helper.inflection(
                            getString(R.string.stats_beercount_beers),
                            (lastYearComparison.getOlderYearThisTimeBeerVolume() * 2),
                            rs.getStringArray(R.array.inflect_beer));
            ((TextView) mRootView.findViewById(R.id.txtLastYearThisTimeValue)).
                    setText(lastYearThisTime);
        }
        else {
            String lastYearBody =
                    Helper.inflection(
                            getString(R.string.stats_beercount_beers),
                            (lastYearBeerStats.getVolume() * 2),
                            rs.getStringArray(R.array.inflect_beer));
            // The drinking start is a beer-day value, so it is converted to a calendar date before
            // YMD formatting.
            lastYearBody += " " + String.format(
                    getString(R.string.generstats_lastyear_value_recorded_from_date),
                            DateConverter.formatDate_YMD(
                                    context,
                                    DateConverter.convertFromBeerDay(
                                            context,
                                            lastYearBeerStats.getDrinkingStartDate())));
            txtLastYear.setText(lastYearBody);

            String lastYearApproxBody =
                    Helper.inflection(
                            getString(R.string.generstats_lastyear_value_approx),
                            (lastYearBeerStats.getWholeYearVolumeApprox() * 2),
                            2,
                            rs.getStringArray(R.array.inflect_beer));
            txtLastYearApprox.setText(lastYearApproxBody);

            // The label and its value are made visible again, undoing a hide left by an earlier
            // refresh that took the other branch.
            mRootView.findViewById(R.id.txtLastYearApprox).setVisibility(View.VISIBLE);
            txtLastYearApprox.setVisibility(View.VISIBLE);

            txtIncompleteLastYearDisclaimer.setVisibility(View.VISIBLE);

            // In this branch the this-time volume uses the overload with the int argument 2, while
            // the complete-year branch uses the plain overload.
            String lastYearThisTime =
                    Helper.inflection(
                            getString(R.string.stats_beercount_beers),
                            (lastYearComparison.getOlderYearThisTimeBeerVolume() * 2),
                            2,
                            rs.getStringArray(R.array.inflect_beer));
            ((TextView) mRootView.findViewById(R.id.txtLastYearThisTimeValue)).
                    setText(lastYearThisTime);
        }

        // LAST YEAR THIS DAY

        TextView txtAsLastYearDate = mRootView.findViewById(R.id.txtAsLastYearDate);

        // Both the beer-day index and the date must be present. Otherwise the label falls back to
        // the default text and the value reads NA.
        if (lastYearComparison.getAsOlderYearBeerDayIndex() != null &&
                lastYearComparison.getAsOlderYearDate() != null) {
            // The index plus one is compared with the current beer day of the year. Example: index
            // 99 with current day 100 gives 100 <= 100, so the done label is used; index 100 gives
            // 101 > 100, so the default label is used.
            if (lastYearComparison.getAsOlderYearBeerDayIndex() + 1 <=
                    se.getCurrentBeerDayOfYear(context)) {
                txtAsLastYearDate.setText(R.string.generstats_as_lastyear_date_done);
            }
            else {
                txtAsLastYearDate.setText(R.string.generstats_as_lastyear_date);
            }
            String asLastYearDateBody =
                    String.format(
                            getString(R.string.generstats_as_lastyear_date_value),
                            DateConverter.formatDate_InDayDate(
                                    context,
                                    lastYearComparison.getAsOlderYearDate()));
            ((TextView) mRootView.findViewById(R.id.txtAsLastYearDateValue)).
                    setText(asLastYearDateBody);
        }
        else {
            txtAsLastYearDate.setText(R.string.generstats_as_lastyear_date);
            ((TextView) mRootView.findViewById(R.id.txtAsLastYearDateValue)).
                    setText(R.string.NA);
        }

        // DIFF

        TextView txtLastYearDiffValue = mRootView.findViewById(R.id.txtLastYearDiffValue);
        // The sign of the diff chooses the less, more or equal phrase, while its doubled absolute
        // value fills the count. Example: a diff of -1.5 selects the less-than string with a count
        // of 3.
        String lastYearDiffBody =
                Helper.inflection(
                        getString(lastYearComparison.getThisTimeVolumeDiff() < 0 ?
                                R.string.stats_diff_value_less_than_last_year :
                                (lastYearComparison.getThisTimeVolumeDiff() > 0 ?
                                        R.string.stats_diff_value_more_than_last_year :
                                        R.string.stats_diff_value_equal_as_last_year)),
                        Math.abs(lastYearComparison.getThisTimeVolumeDiff() * 2),
                        1,
                        rs.getStringArray(R.array.inflect_beer));
        txtLastYearDiffValue.setText(lastYearDiffBody);

        // PRODUCTIVITY %

        TextView txtProductivityPercentValue =
                mRootView.findViewById(R.id.txtProductivityPercentValue);
        // A null productivity, shown as NA, is kept apart from a zero result, which gets the equal
        // phrase.
        if (lastYearComparison.getProductivityPercent() != null) {
            // Rounding happens before the sign test, so small values collapse to equal. For
            // example, 12.6 becomes 13 (more), -0.4 becomes 0 (equal), and -2.5 becomes -2 because
            // Math.round rounds halves upward.
            int percentRounded = Math.round(lastYearComparison.getProductivityPercent());
            String ppBody = String.format(
                    getString(percentRounded < 0 ?
                            R.string.stats_productivity_percent_value_less :
                            (percentRounded > 0 ?
                                    R.string.stats_productivity_percent_value_more :
                                    R.string.stats_productivity_percent_value_equal)),
                    Math.abs(percentRounded));
            txtProductivityPercentValue.setText(ppBody);
        }
        else {
            txtProductivityPercentValue.setText(R.string.NA);
        }
    }

    /**
     * Lists every label and value view of the this-year detail block. A view added to that block
     * in the layout must also be added here, or it will not follow the data state.
     */
    private void showHideAllSomeBeerStatistics(boolean show)
    {
        showHideIds(show, new int[] {
                R.id.txtThisYearMaxBeers,
                R.id.txtThisYearMaxBeersValue,
                R.id.txtThisYearAverage,
                R.id.txtThisYearAverageValue,
                R.id.txtThisYearRealAverage,
                R.id.txtThisYearRealAverageValue,
                R.id.txtThisYearDryDays,
                R.id.txtThisYearDryDaysValue,
                R.id.txtThisYearNoDryDaysPercent,
                R.id.txtThisYearNoDryDaysPercentValue,
                R.id.txtThisYearBeerVolumePrediction,
                R.id.txtThisYearBeerVolumePredictionValue,
        });
    }

    /**
     * Does the same for the all-time and last-year block, including the approximation views and
     * the disclaimer, which the last-year branches then narrow down further.
     */
    private void showHideLastYearAndTotalStatistics(boolean show)
    {
        showHideIds(show, new int[] {
                R.id.txtTotalLabel,
                R.id.txtTotal,
                R.id.txtTotalValue,
                R.id.txtTotalMaxBeers,
                R.id.txtTotalMaxBeersValue,
                R.id.txtTotalAverage,
                R.id.txtTotalAverageValue,
                R.id.txtTotalRealAverage,
                R.id.txtTotalRealAverageValue,
                R.id.txtTotalDryDays,
                R.id.txtTotalDryDaysValue,
                R.id.txtTotalNoDryDaysPercent,
                R.id.txtTotalNoDryDaysPercentValue,
                R.id.txtLastYear,
                R.id.txtLastYearValue,
                R.id.txtAsLastYearDate,
                R.id.txtAsLastYearDateValue,
                R.id.txtLastYearThisTime,
                R.id.txtLastYearThisTimeValue,
                R.id.txtLastYearDiff,
                R.id.txtLastYearDiffValue,
                R.id.txtProductivityPercent,
                R.id.txtProductivityPercentValue,
                R.id.txtIncompleteLastYearDisclaimer,
                R.id.txtLastYearApprox,
                R.id.txtLastYearApproxValue,
        });
    }

    /**
     * GONE rather than INVISIBLE takes hidden rows out of the layout, so the remaining rows close
     * up. Each id must exist in mRootView, because the lookup result is used without a null check.
     */
    private void showHideIds(boolean show, int[] ids)
    {
        for (int id : ids) {
            (mRootView.findViewById(id)).setVisibility(
                    show ? View.VISIBLE : View.GONE);
        }
    }
}
