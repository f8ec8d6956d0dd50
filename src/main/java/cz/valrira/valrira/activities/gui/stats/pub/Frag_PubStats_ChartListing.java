/*
 * Draws a line chart of one pub's beer volumes per beer day. Each point's X is the beer day's
 * timestamp in milliseconds and its Y is the volume doubled. onCreateView and onResume queue this
 * fragment as a task with the hosting activity. run builds mData and mMaxVol, and runUITasksAfter
 * then applies them to the chart view. So runUITasksAfter relies on run having finished first.
 * Tapping a point shows a toast with the date and the plotted value.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class Frag_PubStats_ChartListing extends Fragment implements BackgroundQueue.ITask {
    private static final String ARG_PUB = "arg_pub";

    private IPub mPub;

    private LineChartData mData;
    /**
     * Largest raw volume seen by run; the Y axis and viewport top use mMaxVol * 2 + 1.
     */
    private float mMaxVol;

    public static Frag_PubStats_ChartListing newInstance(IPub pub) {
        Frag_PubStats_ChartListing fragment = new Frag_PubStats_ChartListing();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PUB, pub);
        fragment.setArguments(args);
        return fragment;
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pubstats_chartlisting, container, false);
        // The pub must be set here before showStatistics, because run reads mPub.
        mPub = (IPub) getArguments().getSerializable(ARG_PUB); // Argument contains pub

        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued again on every resume, so the chart is rebuilt when the page returns.
        showStatistics();
    }

    public void showStatistics () {
        // Fails when the fragment is detached. The cast below needs the activity to implement
        // IBackgroudTaskRunner.
        Objects.requireNonNull(getActivity());
        ((IBackgroudTaskRunner)getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {
        // Generate data
        List<Line> lines;
        List<PointValue> values;
        Axis axisX = null;
        Axis axisY;

        // Reset so a repeated run does not keep the maximum from an earlier pass.
        mMaxVol = 0;

        FragmentActivity activity = getActivity();
        List<DBStatistics.DateVolumePair> beers = StatsEngine.getInstance().getPubBeersList(activity, mPub);

        values = new ArrayList<>();
        for (DBStatistics.DateVolumePair d : beers) {
            // Example: volumes 0.5 and 1.5 give mMaxVol 1.5, points at Y 1 and 3, and a Y axis
            // from 0 to 4.
            if (d.getVolume() > mMaxVol) {
                mMaxVol = d.getVolume();
            }
            // Volume is plotted doubled
            values.add(new PointValue(BeerDay.fromDate(activity, d.getDate()).getTime(), d.getVolume() * 2));
        }

        // All points form a single line drawn in holo blue dark.
        Line line = new Line(values).setColor(this.getResources().getColor(android.R.color.holo_blue_dark));
        lines = new ArrayList<>();
        lines.add(line);

        // 3 points for X -- first, middle and last
        if (beers.size() > 0) { // List not empty
            // First beer day
            List<AxisValue> axisValues = new ArrayList<>(3);
            // The first and last list entries define the ends of the X axis, so the list order
            // sets the labelled range.
            BeerDay beerDayFirst = BeerDay.fromDate(activity, beers.get(0).getDate());
            AxisValue axisValueFirst = new AxisValue(beerDayFirst.getTime());
            axisValueFirst.setLabel(DateConverter.formatDate_YMD(activity, beerDayFirst.getDate()));
            axisValues.add(axisValueFirst);

            // Last beer day
            BeerDay beerDayLast = BeerDay.fromDate(activity, beers.get(beers.size() - 1).getDate());
            long intervalMillis = beerDayLast.getTime() - beerDayFirst.getTime();
            // With one entry, or when first and last fall on the same beer day, no middle label is
            // added. Example: days 10 days apart get a middle label 5 days after the first.
            if (intervalMillis > 0) {
                // Middle beer day
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(beerDayFirst.getTime() + intervalMillis / 2);
                // The middle date is the exact millisecond midpoint and is not snapped to a beer
                // day.
                Date dateMiddle = c.getTime();
                AxisValue axisValueMiddle = new AxisValue(dateMiddle.getTime());
                axisValueMiddle.setLabel(DateConverter.formatDate_YMD(activity, dateMiddle));
                axisValues.add(axisValueMiddle);
            }

            AxisValue axisValueLast = new AxisValue(beerDayLast.getTime());
            axisValueLast.setLabel(DateConverter.formatDate_YMD(activity, beerDayLast.getDate()));
            axisValues.add(axisValueLast);
            axisX = new Axis(axisValues);
        }

        // Ticks run every 1 from 0 to doubled maximum plus one. An empty list gives 0 to 1.
        axisY  = Axis.generateAxisFromRange(0, (mMaxVol * 2 + 1), (1));
        axisY.setName(getResources().getString(R.string.pubstats_chartlist_axis_y_name));
        axisY.setHasLines(true);

        mData = new LineChartData();
        mData.setLines(lines);
        // An empty list leaves axisX null, so the chart gets no bottom axis.
        if (axisX != null) mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);
    }

    @Override
    public void runUITasksAfter() {
        LineChartView chart = mRootView.findViewById(R.id.chart);
        // Listen to touches
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // X holds a timestamp in milliseconds.
                Resources res = getResources();

                Calendar c = Calendar.getInstance();
                // The float X is cast back to milliseconds to rebuild the date for the toast.
                c.setTimeInMillis((long) value.getX());
                String s = DateConverter.formatDate_DayDate(getActivity(), c.getTime()) + "\n";
                // The inflected count uses the plotted Y, which is the doubled volume.
                s += Helper.inflection(getString(R.string.stats_beercount_beers), value.getY(),
                        res.getStringArray(R.array.inflect_beer));

                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onValueDeselected() {
                // Empty
            }
        });
        chart.setValueSelectionEnabled(true);

        chart.setLineChartData(mData);
        // Starts from the data's full extent, then pins the bottom to 0 and the top to match the Y
        // axis. The right edge is widened by a tenth of the width; for example, a 100-day span
        // gains 10 days.
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.top = mMaxVol * 2 + 1;
        viewport.right += (viewport.right - viewport.left) / 10;
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);
    }
}
