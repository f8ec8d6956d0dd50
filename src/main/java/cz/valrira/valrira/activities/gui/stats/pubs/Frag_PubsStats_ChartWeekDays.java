/*
 * Builds a column chart with two bars per weekday, one for beer amount and one for visit count,
 * for the selected year (0 for all years), plus a legend coloured to match. createView prepares
 * the legend from resources. refreshStatistics queues the fragment on the activity's background
 * runner. run() loads the stats and builds mData and mMax off the UI thread, and runUITasksAfter()
 * then applies the data, sizes the viewport from mMax and sets the legend. mData, mMax and mLegend
 * are the state shared between these steps.
 */
package cz.valrira.valrira.activities.gui.stats.pubs;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Statistics in form of chart for statistics displayed during days in week.
 *
 */
public class Frag_PubsStats_ChartWeekDays extends FragStatsPageWithYear
        implements BackgroundQueue.ITask {

    /**
     * These are colour resource ids, not colour values; they are resolved with getColor. The same
     * ids are used for the bars and the legend, so the two stay in sync.
     */
    private static final int COLOR_BEERS = android.R.color.holo_orange_dark;
    private static final int COLOR_VISITS = android.R.color.holo_green_dark;

    /**
     * mMax is the largest raw per-day value among both undoubled beer amounts and visit counts.
     * The chart top is mMax * 2 + 2: for example, a peak of 3 beers and 4 visits gives mMax 4 and
     * a top of 10, which fits the doubled beer bar of 6.
     */
    private float mMax;
    private Spannable mLegend;
    private ColumnChartData mData;

    /**
     * Constructor
     */
    public Frag_PubsStats_ChartWeekDays() {
        super(R.layout.fragment_pubs_chartweekdays);
    }

    /**
     * Creates a new retained instance of the page for preservation of state in
     * {@link Activity_PubsStats}.
     *
     * @return new instance of the page.
     */
    public static Frag_PubsStats_ChartWeekDays newInstance() {
        Frag_PubsStats_ChartWeekDays w = new Frag_PubsStats_ChartWeekDays();
        // Retained so the built chart data survives recreation of the activity.
        w.setRetainInstance(true);
        return w;
    }

    @Override
    protected void createView() {
        // The legend needs only resources, so it is built once with the view rather than on each
        // refresh.
        super.createView();
        // Legend
        mLegend = generateLegend();
    }

    @Override
    protected void refreshStatistics() {
        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    /**
     * Runs heavy UI tasks in background.
     */
    @Override
    public void run() {
        Resources res = getResources();
        // Parameters
        FragmentActivity context = getActivity();
        StatsEngine engine = StatsEngine.getInstance();
        // Stats
        StatsEngine.PubsStats stats;
        // Year 0 selects the all-time statistics, as in the other pages.
        if (year() == 0) {
            stats = engine.getTotalPubsStats(context);
        } else {
            stats = engine.getYearPubsStats(context, year());
        }
        // Chart database
        mMax = 0;
        float[] dbBeer = stats.getWeekDaysBeerCounts();
        int[] dbCount = stats.getWeekDaysBeerVisits();
        List<Column> columns = new ArrayList<Column>(7);
        // Conversion of list, shifted by one day
        for (int i = 0; i < dbBeer.length; i++) {
            // The columns are rotated by one day: column i reads entry (i + 1) % 7. With seven
            // entries, column 0 shows entry 1 and column 6 shows entry 0.
            int day = (i + 1) % 7;
            List<SubcolumnValue> subcolumns = new ArrayList<SubcolumnValue>();
            // Beer bars are doubled, the same as beer values elsewhere in these pages, while
            // visits are plotted as they are.
            subcolumns.add(new SubcolumnValue(dbBeer[day] * 2, getResources()
                    .getColor(COLOR_BEERS)));
            subcolumns.add(new SubcolumnValue(dbCount[day], getResources()
                    .getColor(COLOR_VISITS)));
            Column column = new Column(subcolumns);
            // Labels draw each subcolumn's value on its bar.
            column.setHasLabels(true);
            columns.add(column);
            // Maximum
            if (dbBeer[day] > mMax) {
                mMax = dbBeer[day];
            }
            if (dbCount[day] > mMax) {
                mMax = dbCount[day];
            }
        }
        // Axis
        Axis axisX = generateDaysAxis();
        // The Y axis runs in steps of 1 up to the same top that runUITasksAfter uses for the
        // viewport.
        Axis axisY = Axis.generateAxisFromRange(0f, mMax * 2 + 2, 1f);
        axisY.setHasLines(true);
        // Data
        mData = new ColumnChartData(columns);
        mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);
    }

    /**
     * Updates UI after running {@link #run()} operations in background.
     */
    @Override
    public void runUITasksAfter() {
        ColumnChartView chart = (ColumnChartView) rootView().findViewById(R.id.chart);
        chart.setColumnChartData(mData);
        // The chart's maximum viewport is copied and only its top is raised, so both bar kinds fit
        // with headroom. Setting it as both the maximum and the current viewport shows the whole
        // range.
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.top = mMax * 2 + 2;
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);
        ((TextView) rootView().findViewById(R.id.txtLegend)).setText(mLegend);
    }

    /**
     * Generates axis X for seven days of a week using preset calendar settings.
     *
     * @return axis labelled with short weekday names.
     */
    private Axis generateDaysAxis() {
        List<AxisValue> list = new ArrayList<AxisValue>(7);
        DateFormatSymbols dfs = new DateFormatSymbols(Helper.getLocale(getActivity()));
        String[] days = dfs.getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            AxisValue value = new AxisValue(i);
            // getShortWeekdays is indexed by Calendar day constants, from SUNDAY = 1 to SATURDAY =
            // 7. The index (i + 1) % 7 + 1 gives 2 for i = 0 (Monday) and 1 for i = 6 (Sunday),
            // which is the same shift as in run(), so entry 0 of the stats arrays sits under the
            // Sunday label.
            value.setLabel(days[(i + 1) % 7 + 1]);
            list.add(value);
        }
        return new Axis(list);
    }

    /**
     * Generates legend text with corresponding colors.
     *
     * @return legend text with applied colored formatting for every string.
     */
    private Spannable generateLegend() {
        Resources res = getResources();
        String beer = res.getString(R.string.pubs_statistics_weekdays_count_axis_x_name);
        String visit = res.getString(R.string.pubs_statistics_weekdays_visits_axis_x_name);
        String delimiter = res.getString(R.string.pubs_statistics_weekdays_delimiter);
        // Only the beer and visit parts are coloured: the first span covers the first
        // beer.length() characters, and the second starts after the delimiter, which keeps its
        // default colour.
        Spannable span = new SpannableString(beer + delimiter + visit);
        ForegroundColorSpan beerSpan = new ForegroundColorSpan(res.getColor(COLOR_BEERS));
        span.setSpan(beerSpan, 0, beer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan visitSpan = new ForegroundColorSpan(res.getColor(COLOR_VISITS));
        span.setSpan(visitSpan, beer.length() + delimiter.length(),
                beer.length() + delimiter.length() + visit.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

}
