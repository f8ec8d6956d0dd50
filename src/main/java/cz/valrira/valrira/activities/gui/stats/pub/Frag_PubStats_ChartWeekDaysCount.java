/*
 * Draws one pub's beer counts per week day as stacked columns. Each column shows this year, last
 * year, and the rest of the all-time total. onCreateView builds a legend colored like the
 * subcolumns, then queues this fragment with the hosting activity, as onResume does again. run
 * fills mData and mMaxVol from StatsEngine's full pub stats. runUITasksAfter then puts them and
 * the legend on screen, so it relies on run having finished.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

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
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class Frag_PubStats_ChartWeekDaysCount extends Fragment implements BackgroundQueue.ITask {
    private static final String ARG_PUB = "arg_pub";
    /**
     * These color resource ids feed both the subcolumns and the legend spans, keeping the two
     * matched.
     */
    private static final int COLOR_THIS_YEAR = android.R.color.holo_orange_dark;
    private static final int COLOR_LAST_YEAR = android.R.color.holo_green_dark;
    private static final int COLOR_TOTAL = android.R.color.holo_blue_dark;

    private IPub mPub;

    public Frag_PubStats_ChartWeekDaysCount () {
    }

    private ColumnChartData mData;
    /**
     * Largest all-time count over all week days; the Y axis and viewport top use mMaxVol * 2 + 1.
     */
    private float mMaxVol;
    private Spannable mLegend;

    public static Frag_PubStats_ChartWeekDaysCount newInstance(IPub pub) {
        Frag_PubStats_ChartWeekDaysCount fragment = new Frag_PubStats_ChartWeekDaysCount();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PUB, pub);
        fragment.setArguments(args);
        return fragment;
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pubstats_chartweekdays, container,
                false);
        // Built on the UI side before the task is queued, and shown later by runUITasksAfter.
        mLegend = generateLegend();
        mPub = (IPub) getArguments().getSerializable(ARG_PUB); // Argument contains pub

        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStatistics();
    }

    /**
     * The hosting activity must implement IBackgroudTaskRunner for this cast.
     */
    public void showStatistics () {
        ((IBackgroudTaskRunner)getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {
        // Generate data

        ColumnChartData data;

        List<Column> columns;
        List<SubcolumnValue> values;
        Axis axisX;
        Axis axisY;

        // Reset so a repeated run recomputes the maximum from scratch.
        mMaxVol = 0;

        FragmentActivity activity = getActivity();
        StatsEngine.PubBeerStats stats = StatsEngine.getInstance().getFullPubStats(activity, mPub);
        float optimumHeight;
        float[] bdcThisYear = stats.getThisYearWeekDaysBeerCounts();
        float[] bdcLastYear = stats.getLastYearWeekDaysBeerCounts();
        float[] bdc = stats.getTotalWeekDaysBeerCounts();

        columns = new ArrayList<>(7);
        for (int i = 0; i < bdcThisYear.length; i++) {
            // Column i reads array index (i + 1) % 7, so index 1 fills the first column and index
            // 0 the last. This matches the labels from generateDaysAxis.
            int day = (i + 1) % 7;

            values = new ArrayList<>();
            // Counts are plotted doubled, as in the line chart.
            values.add(new SubcolumnValue(bdcThisYear[day] * 2, getResources().getColor(COLOR_THIS_YEAR)));
            values.add(new SubcolumnValue(bdcLastYear[day] * 2, getResources().getColor(COLOR_LAST_YEAR)));
            // The third part is the total minus both years, so a stacked column is exactly the
            // total doubled. Example: total 10, last year 3, this year 2 stack as 4 + 6 + 10 = 20.
            values.add(new SubcolumnValue((bdc[day] - bdcLastYear[day] - bdcThisYear[day]) * 2, getResources().getColor(COLOR_TOTAL)));
            Column column = new Column(values);
            column.setHasLabels(true);

            columns.add(column);

            // The maximum uses the total, the same quantity the full stack shows.
            if (bdc[day] > mMaxVol) {
                mMaxVol = bdc[day];
            }
        }

        axisX = generateDaysAxis();

        // Example: a maximum of 10 gives a Y axis from 0 to 21 with ticks every 1.
        optimumHeight =  mMaxVol * 2 + 1;
        axisY = Axis.generateAxisFromRange(0, optimumHeight, (1));
        axisY.setName(getResources().getString(R.string.pubstats_weekdays_count_axis_y_name));
        axisY.setHasLines(true);

        data = new ColumnChartData(columns);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // Stacking puts the three subcolumns on top of one another instead of side by side.
        data.setStacked(true);

        mData = data;
    }

    @Override
    public void runUITasksAfter() {
        ColumnChartView chart = mRootView.findViewById(R.id.chart);
        chart.setColumnChartData(mData);
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        // Only the top is overridden, to match the Y axis; the other edges keep the data's extent.
        viewport.top = mMaxVol * 2 + 1;
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);

        TextView txtLegendView = mRootView.findViewById(R.id.txtLegend);
        txtLegendView.setText(mLegend);
    }

    private Axis generateDaysAxis() {
        /* Generate axis labels - make 7 labels. Just compute "week-days" labels */
        List<AxisValue> axisValues = new ArrayList<>(7);
        DateFormatSymbols dfs = new DateFormatSymbols(Helper.getLocale(getActivity()));
        String[] shortWeekDays = dfs.getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            AxisValue value = new AxisValue(i);
            // Calendar.SUNDAY is 1, so i = 0 takes index 2 (Monday) and i = 6 takes index 1
            // (Sunday). Array index d therefore labels Calendar day d + 1.
            value.setLabel(shortWeekDays[(i + 1) % 7 + Calendar.SUNDAY]);
            axisValues.add(value);
        }

        return new Axis(axisValues);
    }

    private Spannable generateLegend () {
        Resources res = getResources();
        String labelText;
        String labelThisYear = res.getString(R.string.pubstats_weekdays_label_thisyear);
        String labelLastYear = res.getString(R.string.pubstats_weekdays_label_lastyear);
        String labelTotal = res.getString(R.string.pubstats_weekdays_label_total);
        String delimiter = res.getString(R.string.pubstats_weekdays_delimiter);
        Spannable labelLegend;

        // Span bounds are derived from the label lengths. Example: labels of length 9 and 9 with a
        // delimiter of length 3 give spans [0,9) and [12,21), and the third starts at 24.
        labelText = labelThisYear + delimiter + labelLastYear + delimiter + labelTotal;
        labelLegend = new SpannableString(labelText);
        int intervalStart = 0;
        int intervalEnd = labelThisYear.length();
        labelLegend.setSpan(new ForegroundColorSpan(res.getColor(COLOR_THIS_YEAR)), intervalStart, intervalEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        intervalStart = intervalEnd + delimiter.length();
        // intervalEnd accumulates, so each end covers every earlier label and delimiter plus the
        // current label.
        intervalEnd += delimiter.length() + labelLastYear.length();
        labelLegend.setSpan(new ForegroundColorSpan(res.getColor(COLOR_LAST_YEAR)), intervalStart, intervalEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        intervalStart = intervalEnd + delimiter.length();
        intervalEnd += delimiter.length() + labelTotal.length();
        labelLegend.setSpan(new ForegroundColorSpan(res.getColor(COLOR_TOTAL)), intervalStart, intervalEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return labelLegend;
    }
}
