/*
 * Draws a line chart of volume over time for one drink-details item, taken from the fragment
 * arguments. Both onCreateView and onResume queue this fragment as a background task with the
 * hosting activity. run() fetches date/volume pairs and builds mData: points, a date x-axis and a
 * y-axis scaled from mMaxVol. runUITasksAfter then installs mData into the chart, sets up tap
 * toasts and sizes the viewport from the same mMaxVol, so it must run after run().
 */
package cz.valrira.valrira.activities.gui.stats.onedetails;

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
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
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

public class Frag_OneDetails_ChartListing extends Fragment implements BackgroundQueue.ITask {

    private static final String ARG_DETAILS = "arg_details";

    public static Frag_OneDetails_ChartListing newInstance(IDrinkDetails details) {
        Frag_OneDetails_ChartListing fragment = new Frag_OneDetails_ChartListing();
        Bundle args = new Bundle();
        // Storing the details in the arguments bundle lets them survive fragment re-creation,
        // unlike a constructor parameter.
        args.putSerializable(ARG_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    private LineChartData mData;
    private View mRootView;
    private IDrinkDetails mDetails;
    /**
     * Largest raw volume among the loaded pairs; both the y-axis top and the viewport top are
     * derived from it as mMaxVol * 2 + 1.
     */
    private float mMaxVol;

    public Frag_OneDetails_ChartListing() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_onedetails_chartlisting, container, false);

        // load details
        mDetails = (IDrinkDetails) getArguments().getSerializable(ARG_DETAILS);


        // Loading starts as soon as the view exists, and onResume queues the task again on every
        // resume.
        showStatistics();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStatistics();
    }

    public void showStatistics() {
        Objects.requireNonNull(getActivity());
        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {

        // Reset on every run so the maximum from an earlier load does not stretch the axes.
        mMaxVol = 0;

        FragmentActivity activity = getActivity();

        // get data
        List<DBStatistics.DateVolumePair> dbData = StatsEngine.getInstance().getDrinkDetailsBeersList(activity, mDetails);

        List<PointValue> pval = new ArrayList<>();
        for (DBStatistics.DateVolumePair it : dbData) {

            if (it.getVolume() > mMaxVol) mMaxVol = it.getVolume();

            // The x value is the time of the BeerDay derived from the date, and y is twice the
            // volume; for example, a volume of 1.5 plots at y = 3.
            pval.add(new PointValue(
                    BeerDay.fromDate(activity, it.getDate()).getTime(),
                    it.getVolume() * 2f));
        }

        Line line = new Line(pval).setColor(getResources().getColor(android.R.color.holo_blue_dark));

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        Axis axisX = null;
        // With no data the chart gets no bottom axis, and the y-axis runs from 0 to 1.
        if (dbData.size() > 0) {

            List<AxisValue> values = new ArrayList<>(3);
            // The first pair is used as the start and the last as the end, so the labels span the
            // range correctly only if the list is ordered by date.
            BeerDay fromDate = BeerDay.fromDate(activity, dbData.get(0).getDate());
            AxisValue value = new AxisValue(fromDate.getTime());
            value.setLabel(DateConverter.formatDate_YMD(activity, fromDate.getDate()));
            values.add(value);

            BeerDay toDate = BeerDay.fromDate(activity, dbData.get(dbData.size()-1).getDate());
            long diff = toDate.getTime() - fromDate.getTime();
            // The middle label is added only when the ends differ; for example, ends 10 days apart
            // give a label at day 5, while a single day gives just two labels at the same x.
            if (diff > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(fromDate.getTime() + diff / 2);
                Date midDate = calendar.getTime();
                value = new AxisValue(midDate.getTime());
                value.setLabel(DateConverter.formatDate_YMD(activity, midDate));
                values.add(value);
            }

            value = new AxisValue(toDate.getTime());
            value.setLabel(DateConverter.formatDate_YMD(activity, toDate.getDate()));
            values.add(value);

            axisX = new Axis(values);
        }

        // Ticks run from 0 to twice the maximum plus 1 in steps of 1; for example, mMaxVol = 1.5
        // gives ticks 0 through 4.
        Axis axisY = Axis.generateAxisFromRange(0f, mMaxVol * 2 + 1f, 1f);
        axisY.setName(getResources().getString(R.string.onedetails_chartlist_axis_y_name));
        axisY.setHasLines(true);


        mData = new LineChartData();
        mData.setLines(lines);
        if (axisX != null) mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);


    }

    @Override
    public void runUITasksAfter() {

        LineChartView chart = mRootView.findViewById(R.id.chart);
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue it) {
                Resources res = getResources();
                String beersMsg;
                Calendar calendar = Calendar.getInstance();
                // The point's x is a float time in milliseconds, converted back to a date for the
                // toast text.
                calendar.setTimeInMillis((long)it.getX());
                String dateText = DateConverter.formatDate_DayDate(getActivity(), calendar.getTime());

                beersMsg = dateText + "\n" +
                        Helper.inflection(getString(R.string.stats_beercount_beers), it.getY(), res.getStringArray(
                                R.array.inflect_beer));


                Toast.makeText(getActivity(), beersMsg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onValueDeselected() {

            }
        });
        chart.setValueSelectionEnabled(true);
        chart.setLineChartData(mData);

        // set the viewport, with extra room on the right
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        // Bottom and top match the y-axis range so that the axis and the plot line up.
        viewport.bottom = 0;
        viewport.top = mMaxVol*2 + 1;
        // Widens the right edge by a tenth of the width; for example, left 0 and right 100 become
        // 110.
        viewport.right += (viewport.right - viewport.left) / 10f;

        // The maximum viewport is set first, so the current viewport, which is the same rectangle,
        // fits within it.
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);

    }


}
