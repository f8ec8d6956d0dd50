/*
 * Shows a pie chart of drinks for the activity's selected year and half-on-half setting.
 * refreshStatistics submits this fragment as a task to the hosting activity's background runner,
 * and run loads the all-details stats into mStats. runUITasksAfter then hands the drink top list
 * to PieChartGenerator's BrandsChart, which draws it on the chart view looked up in createView.
 * That drawing step reads mStats, so it depends on run having finished first.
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
 * Pie chart with all drinks.
 */
public class Frag_AllDetails_Chart_Brands extends FragStatsPageWithYearAndHalfOnHalf implements BackgroundQueue.ITask {

    private StatsEngine.AllBeerDetailsStats mStats;
    private PieChartView mChart;

    public Frag_AllDetails_Chart_Brands() {
        super(R.layout.fragment_alldetails_chart_brands);
    }

    /**
     * Returns a new instance of the fragment for the given param.
     */
    public static Frag_AllDetails_Chart_Brands newInstance() {

        // Retained so that mStats survives rotation.
        Frag_AllDetails_Chart_Brands f = new Frag_AllDetails_Chart_Brands();

        // mantain instance during rotation
        f.setRetainInstance(true);

        return f;
    }

    @Override
    protected void createView() {

        super.createView();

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
        // year() of 0 loads totals over all years, the same value the activity's spinner uses for
        // its all-years entry.
        if (year() == 0)
            mStats = stats.getTotalAllBeerDetailsStats(activity, isShowHalfOnHalf());
        else
            mStats = stats.getYearAllBeerDetailsStats(activity, year(), isShowHalfOnHalf());


    }

    @Override
    public void runUITasksAfter() {

        // make graphs
        PieChartGenerator chartGenerator = new PieChartGenerator(getActivity(), getResources());
        PieChartGenerator.BrandsChart brandsChart = chartGenerator.new BrandsChart(mStats.getDrinkDetailsTopList());
        brandsChart.show(mChart);


    }
}
