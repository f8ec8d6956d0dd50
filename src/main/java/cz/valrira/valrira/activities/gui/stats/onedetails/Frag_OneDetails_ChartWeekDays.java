/*
 * Shows a stacked column chart of counts per weekday for one drink-detail entry. Each column is
 * split into this year, last year and all remaining records, and a colored legend sits below the
 * chart. onCreateView inflates the layout, builds the legend and reads the details from the
 * arguments, then showStatistics passes the fragment to the host activity's background runner.
 * run() asks StatsEngine for the counts and fills mData and mMaxVol; runUITasksAfter then pushes
 * those fields and the legend into the views, so it depends on run having finished. Both steps are
 * queued again on every onResume, which refreshes the chart.
 */
package cz.valrira.valrira.activities.gui.stats.onedetails;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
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

public class Frag_OneDetails_ChartWeekDays extends Fragment implements BackgroundQueue.ITask {

    /**
     * Key under which newInstance stores the details and onCreateView reads them back.
     */
    private static final String ARG_DETAILS = "arg_details";

    /**
     * These are resource ids, turned into colors with getColor where used. The chart segments and
     * the legend spans share them, so each legend label matches its bar segment.
     */
    private static final int COLOR_THIS_YEAR = android.R.color.holo_orange_dark;
    private static final int COLOR_LAST_YEAR = android.R.color.holo_green_dark;
    private static final int COLOR_TOTAL = android.R.color.holo_blue_dark;

    private View mRootView;

    private IDrinkDetails mDetails;

    /**
     * Written by run and read by runUITasksAfter. mMaxVol holds the largest undoubled weekday
     * total and sets both the Y axis range and the viewport top.
     */
    private ColumnChartData mData;
    private Spannable mLegend;
    private float mMaxVol;

    public Frag_OneDetails_ChartWeekDays() {
        // Required empty public constructor
    }

    /**
     * The details go into the arguments bundle as a Serializable, so a fragment recreated by the
     * framework through the empty constructor still finds them.
     */
    public static Frag_OneDetails_ChartWeekDays newInstance(IDrinkDetails details) {
        Frag_OneDetails_ChartWeekDays fragment = new Frag_OneDetails_ChartWeekDays();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_onedetails_chartweekdays, container, false);

        // Built before the task is queued because runUITasksAfter reads it; it depends only on
        // resources, not on the statistics.
        mLegend = generateLegend();

        // Must be set before showStatistics, since run passes it to StatsEngine.
        mDetails = (IDrinkDetails) getArguments().getSerializable(ARG_DETAILS);

        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        showStatistics();
    }

    /**
     * The host activity must implement IBackgroudTaskRunner, otherwise the cast throws
     * ClassCastException.
     */
    public void showStatistics() {
        ((IBackgroudTaskRunner)getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {
        // Reset because run repeats on every resume; a stale maximum would keep the axis taller
        // than the current data.
        mMaxVol = 0;

        FragmentActivity activity = getActivity();

        float[] thisYearArr;
        float[] lastYearArr;
        float[] totalArr;

        {
            StatsEngine.OneDrinkDetailsStats fullOneDrinkDetailsStats = StatsEngine.getInstance().getFullOneDrinkDetailsStats(activity, mDetails);

            thisYearArr = fullOneDrinkDetailsStats.getThisYearWeekDaysBeerCounts();
            lastYearArr = fullOneDrinkDetailsStats.getLastYearWeekDaysBeerCounts();
            totalArr = fullOneDrinkDetailsStats.getTotalWeekDaysBeerCounts();
        }


        List<Column> columns = new ArrayList<>(7);
        // Index (i + 1) % 7 rotates the order: i = 0..5 reads entries 1..6 and i = 6 reads entry
        // 0. This matches the labels from generateDaysAxis, so the last column is entry 0.
        for (int i = 0; i < thisYearArr.length; ++i) {
            int hour = (i + 1) % 7;

            List<SubcolumnValue> values = new ArrayList<>();
            // Every value is doubled, and the Y axis and viewport use the same doubling. The third
            // segment is what remains of the total after both years, so the stacked height equals
            // total*2. For example, total 5, last year 2 and this year 1 give segments 2, 4 and 4,
            // stacking to 10.
            values.add(new SubcolumnValue(thisYearArr[hour]*2, getResources().getColor(COLOR_THIS_YEAR)));
            values.add(new SubcolumnValue(lastYearArr[hour]*2, getResources().getColor(COLOR_LAST_YEAR)));
            values.add(new SubcolumnValue((totalArr[hour] - lastYearArr[hour] - thisYearArr[hour])*2, getResources().getColor(COLOR_TOTAL)));

            Column column = new Column(values);
            column.setHasLabels(true);

            columns.add(column);

            // The maximum is kept undoubled. A maximum of 5 gives a Y axis from 0 to 11 in steps
            // of 1, one unit above the tallest stack.
            if (totalArr[hour] > mMaxVol) mMaxVol = totalArr[hour];
        }

        Axis axisX = generateDaysAxis();
        Axis axisY = Axis.generateAxisFromRange(0, mMaxVol*2+1, 1);
        axisY.setName(getResources().getString(R.string.onedetails_weekdays_count_axis_y_name));
        axisY.setHasLines(true);

        mData = new ColumnChartData(columns);
        mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);
        // Stacking draws the three segments on top of each other instead of side by side, so the
        // column height shows the total.
        mData.setStacked(true);
    }

    @Override
    public void runUITasksAfter() {
        ColumnChartView chart = mRootView.findViewById(R.id.chart);
        chart.setColumnChartData(mData);


        // Copies the chart's maximum viewport and raises only its top to the same bound as the Y
        // axis. Setting the current viewport to that rectangle shows the whole range with no zoom.
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.top = (mMaxVol*2)+1;
        chart.setMaximumViewport(viewport);

        chart.setCurrentViewport(viewport); //shows whole

        TextView legend = mRootView.findViewById(R.id.txtLegend);
        legend.setText(mLegend);
    }

    private Axis generateDaysAxis() {

        List<AxisValue> axisValues = new ArrayList<>(7);

        // getShortWeekdays is indexed by the Calendar day constants, Sunday = 1 to Saturday = 7,
        // with slot 0 unused; hence day + 1. For i = 6, day is 0 and the label is Sunday, so entry
        // 0 of the stats arrays is labelled Sunday and the axis runs Monday to Sunday.
        DateFormatSymbols s = new DateFormatSymbols(Helper.getLocale(getActivity()));
        String[] shortWeekdays = s.getShortWeekdays();

        for (int i = 0; i < 7; ++i) {
            AxisValue av = new AxisValue(i);

            int day = (i + 1) % 7;

            av.setLabel(shortWeekdays[day + 1]);
            axisValues.add(av);
        }

        return new Axis(axisValues);
    }

    private Spannable generateLegend() {
        Resources res = getResources();

        String thisYearStr = res.getString(R.string.pubstats_weekdays_label_thisyear);
        String lastYearStr = res.getString(R.string.pubstats_weekdays_label_lastyear);
        String totalStr = res.getString(R.string.pubstats_weekdays_label_total);
        String delim = res.getString(R.string.pubstats_weekdays_delimiter);

        String legendText = thisYearStr + delim + lastYearStr + delim + totalStr;

        Spannable spannable = new SpannableString(legendText);

        // pos tracks where each label starts in the joined text; after coloring a label it skips
        // that label and one delimiter. With a 9-character first label and a 2-character
        // delimiter, the second span starts at 11.
        int pos = 0;
        ForegroundColorSpan span = new ForegroundColorSpan(res.getColor(COLOR_THIS_YEAR));
        spannable.setSpan(span, pos, pos + thisYearStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += thisYearStr.length() + delim.length();

        span = new ForegroundColorSpan(res.getColor(COLOR_LAST_YEAR));
        spannable.setSpan(span, pos, pos + lastYearStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += lastYearStr.length() + delim.length();

        span = new ForegroundColorSpan(res.getColor(COLOR_TOTAL));
        spannable.setSpan(span, pos, pos + totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}
