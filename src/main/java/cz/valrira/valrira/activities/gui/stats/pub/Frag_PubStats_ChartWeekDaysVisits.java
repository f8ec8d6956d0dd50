/*
 * Draws a stacked column chart of one pub's visits per weekday, with a coloured legend under it.
 * The pub comes from the fragment arguments set by newInstance. showStatistics hands the fragment
 * as a task to the hosting activity, which must implement IBackgroudTaskRunner. run fills mData
 * and mMaxVisits from StatsEngine, and runUITasksAfter pushes those two fields into the chart
 * view, so run must finish first. The legend is built once in onCreateView but is only attached to
 * its TextView in runUITasksAfter.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class Frag_PubStats_ChartWeekDaysVisits extends Fragment implements BackgroundQueue.ITask {

    /**
     * Bundle key under which newInstance stores the pub and onCreateView reads it back.
     */
    private static final String ARG_PUB = "arg_pub";

    /**
     * These are colour resource ids, not colour values; each is resolved through
     * Resources.getColor, and the same id colours both a chart segment and its legend text, which
     * keeps the two matched.
     */
    private static final int COLOR_THIS_YEAR = android.R.color.holo_orange_dark;
    private static final int COLOR_LAST_YEAR = android.R.color.holo_green_dark;
    private static final int COLOR_TOTAL = android.R.color.holo_blue_dark;

    private View mRootView;
    /**
     * Chart model built by run and consumed by runUITasksAfter.
     */
    private ColumnChartData mData;
    private Spannable mLegend;
    /**
     * Largest weekday total found by run; it sets the top of both the Y axis and the visible
     * viewport.
     */
    private int mMaxVisits;
    private IPub mPub;

    /**
     * An empty public constructor lets the framework recreate the fragment; the pub travels in the
     * arguments instead of constructor parameters.
     */
    public Frag_PubStats_ChartWeekDaysVisits() {

    }

    /**
     * The pub is stored as a Serializable argument, so the IPub implementation passed in must be
     * serializable for putSerializable to accept it.
     */
    public static Frag_PubStats_ChartWeekDaysVisits newInstance(final IPub _pub) {

        Frag_PubStats_ChartWeekDaysVisits fragment = new Frag_PubStats_ChartWeekDaysVisits();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PUB, _pub);
        fragment.setArguments(args);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_pubstats_chartweekdays, container, false);

        mLegend = generateLegend();
        // getArguments is assumed non-null, which holds only when the fragment was created through
        // newInstance.
        mPub = (IPub) getArguments().getSerializable(ARG_PUB);
        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The statistics are recomputed on every resume, so the chart reflects data changed
        // meanwhile; on first display both onCreateView and onResume queue the task.
        showStatistics();
    }

    /**
     * Throws ClassCastException if the host activity does not implement IBackgroudTaskRunner.
     */
    public void showStatistics() {

        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    /**
     * Priprava dat k zobrazeni.
     */
    @Override
    public void run() {

        // Reset first because the task runs again on each resume, and an old maximum must not
        // carry into the new chart.
        mMaxVisits = 0;

        FragmentActivity activity = getActivity();
        StatsEngine statEngine = StatsEngine.getInstance();
        StatsEngine.PubBeerStats pubStats = statEngine.getFullPubStats(activity, mPub);

        int[] thisYear = pubStats.getThisYearWeekDaysBeerVisits();
        int[] lastYear = pubStats.getLastYearWeekDaysBeerVisits();
        int[] total = pubStats.getTotalWeekDaysBeerVisits();

        List<Column> WrkDays = new ArrayList<>(7);

        int iday;

        // Column i reads array index (i + 1) % 7, the same shift generateDaysAxis uses, so index 1
        // is drawn first and index 0 last; for example i = 6 gives iday 0.
        for (int i = 0; i < thisYear.length; i++) {

            iday = (i + 1) % 7;
            List<SubcolumnValue> values = new ArrayList<>();

            values.add(new SubcolumnValue(thisYear[iday], getResources().getColor(COLOR_THIS_YEAR)));
            values.add(new SubcolumnValue(lastYear[iday], getResources().getColor(COLOR_LAST_YEAR)));
            // The third segment is the remainder, so the stacked height equals the total: total
            // 10, last year 3, this year 2 gives 10 - 3 - 2 = 5 and a stack reaching 10.
            values.add(new SubcolumnValue(total[iday] - lastYear[iday] - thisYear[iday], getResources().getColor(COLOR_TOTAL)));
            Column sloupec = new Column(values );
            sloupec.setHasLabels(true);
            WrkDays.add(sloupec);

            // Only totals are compared, because with stacking the total is the height of each
            // column.
            if (total[iday] > mMaxVisits)
                mMaxVisits = total[iday];
        }

        Axis axisX = generateDaysAxis();


        // Integer ticks from 0 to one above the largest total; with no visits at all the axis
        // still spans 0 to 1.
        Axis axisY = Axis.generateAxisFromRange(0, mMaxVisits + 1, 1);
        axisY.setName(getResources().getString(R.string.pubstats_weekdays_visits_axis_y_name));
        axisY.setHasLines(true);

        mData = new ColumnChartData(WrkDays);
        mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);
        mData.setStacked(true);
    }

    /**
     * Metoda volana po nacteni dat. Ukol zobrazi data do grafu.
     */
    @Override
    public void runUITasksAfter() {

        ColumnChartView chart = mRootView.findViewById(R.id.chart);
        chart.setColumnChartData(mData);

        // Posunuti vychoziho pohledu, aby cely graf byl videt
        final Viewport v = new Viewport(chart.getMaximumViewport());
        // Raising the viewport top to mMaxVisits + 1 keeps the tallest stack and its labels fully
        // visible; max 7 gives a top of 8.
        v.top = mMaxVisits + 1;

        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);

        // Nastavi text v legende grafu
        TextView txt = mRootView.findViewById(R.id.txtLegend);
        txt.setText(mLegend);
    }

    /**
     * Generuje osu se dny
     * @return Osa se jmeny dnu
     */
    private Axis generateDaysAxis() {

        List<AxisValue> values = new ArrayList<>(7);
        // The short weekday array is indexed by the Calendar constants, where SUNDAY is 1 and
        // SATURDAY is 7.
        String[] dayNames = new DateFormatSymbols(Helper.getLocale(getActivity())).getShortWeekdays();

        for (int i = 0; i < 7; i++) {
            AxisValue weekDay = new AxisValue(i);
            // (i + 1) % 7 + 1 starts the axis on Monday and ends on Sunday: i = 0 gives index 2
            // (Monday), i = 5 gives 7 (Saturday), i = 6 gives 1 (Sunday).
            weekDay.setLabel(dayNames[(i + 1) % 7 + 1]);
            values.add(weekDay);
        }

        return new Axis(values);

    }

    /**
     * Vygeneruje legendu grafu
     * @return Text legendy
     */
    private Spannable generateLegend() {

        final Resources res = getResources();

        final String txtSeg1 = res.getString(R.string.pubstats_weekdays_label_thisyear);
        final String txtSeg2 = res.getString(R.string.pubstats_weekdays_label_lastyear);
        final String txtSeg3 = res.getString(R.string.pubstats_weekdays_label_total);
        final String txtDelimiter = res.getString(R.string.pubstats_weekdays_delimiter);

        // Vygeneruju si text
        Spannable sb = new SpannableString(txtSeg1 + txtDelimiter + txtSeg2 + txtDelimiter + txtSeg3);

        int startIndex = 0;
        int endIndex = txtSeg1.length();
        sb.setSpan(new ForegroundColorSpan(res.getColor(COLOR_THIS_YEAR)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each next span starts past the previous label plus one delimiter: labels of length 4 and
        // 6 with delimiter length 3 give ranges 0–4 and 7–13.
        startIndex = endIndex + txtDelimiter.length();
        endIndex = startIndex + txtSeg2.length();
        sb.setSpan(new ForegroundColorSpan(res.getColor(COLOR_LAST_YEAR)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex + txtDelimiter.length();
        endIndex = startIndex + txtSeg3.length();
        sb.setSpan(new ForegroundColorSpan(res.getColor(COLOR_TOTAL)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }
}
