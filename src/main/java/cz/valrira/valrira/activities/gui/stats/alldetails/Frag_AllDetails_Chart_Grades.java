/*
 * Shows a pie chart of grades for the activity's selected year and half-on-half setting.
 * refreshStatistics submits this fragment to the hosting activity's background runner, and run
 * loads the all-details stats into mStats. runUITasksAfter then passes the grade top list, the
 * total volume and the half-on-half flag to PieChartGenerator's GradesChart. GradesChart draws
 * them on the chart view looked up in createView, which requires mStats to be set first.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYearAndHalfOnHalf;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.activities.gui.stats.PieChartGenerator;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Pie chart with all grades.
 */
public class Frag_AllDetails_Chart_Grades extends FragStatsPageWithYearAndHalfOnHalf implements BackgroundQueue.ITask {

    private StatsEngine.AllBeerDetailsStats mStats;
    private PieChartView mChart;

    public Frag_AllDetails_Chart_Grades() {
        super(R.layout.fragment_alldetails_chart_grades);
    }

    /**
     * Returns a new instance of the fragment.
     */
    public static Frag_AllDetails_Chart_Grades newInstance() {

        // Retained so that mStats survives rotation.
        Frag_AllDetails_Chart_Grades f = new Frag_AllDetails_Chart_Grades();

        // mantain instance during rotation
        f.setRetainInstance(true);

        return f;
    }


    @Override
    protected void createView() {

        mChart = (PieChartView) rootView().findViewById(R.id.chart);
    }

    /**
     * The hosting activity must implement IBackgroudTaskRunner, or this cast fails.
     */
    @Override
    protected void refreshStatistics() {

        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {

        // read data
        FragmentActivity activity = getActivity();
        StatsEngine stats = StatsEngine.getInstance();
        // year() of 0 means all years; the half-on-half flag is read at load time, so a toggle
        // affects what the next run loads.
        if (year() == 0)
            mStats = stats.getTotalAllBeerDetailsStats(activity, isShowHalfOnHalf());
        else
            mStats = stats.getYearAllBeerDetailsStats(activity, year(), isShowHalfOnHalf());


    }

    @Override
    public void runUITasksAfter() {


        // make graphs
        PieChartGenerator chartGenerator = new PieChartGenerator(getActivity(), getResources());
        // isShowHalfOnHalf() is read again while drawing; it matches the flag used in run unless
        // the toggle changed in between.
        PieChartGenerator.GradesChart gradesChart = chartGenerator.new GradesChart(mStats.getGradeTopList(),
                                                                                    mStats.getVolume(),
                                                                                    isShowHalfOnHalf());
        gradesChart.show(mChart);

    }

}
