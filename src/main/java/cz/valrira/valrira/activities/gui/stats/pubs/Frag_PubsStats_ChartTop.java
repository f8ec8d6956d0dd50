package cz.valrira.valrira.activities.gui.stats.pubs;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.activities.gui.stats.PieChartGenerator;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Fragment for showing a pie chart of the pubs' top list in the selected year.
 *
 */
public class Frag_PubsStats_ChartTop extends FragStatsPageWithYear implements BackgroundQueue.ITask {

    private PieChartView mChart;
    private StatsEngine.PubsStats mStats;

    /**
     * Constructor
     */
    public Frag_PubsStats_ChartTop() {
        super(R.layout.fragment_pubs_charttop);
    }

    /**
     * Creates a new retained instance of the page for preservation of state in
     * {@link Activity_PubsStats}.
     *
     * @return new instance of the page.
     */
    public static Frag_PubsStats_ChartTop newInstance() {
        Frag_PubsStats_ChartTop fChart = new Frag_PubsStats_ChartTop();
        // Retained, so mStats survives a configuration change of the host activity.
        fChart.setRetainInstance(true);
        return fChart;
    }

    @Override
    protected void createView() {
        super.createView();
        // The chart view is looked up once per view creation, and runUITasksAfter draws into it.
        mChart = (PieChartView) rootView().findViewById(R.id.chart);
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
        FragmentActivity context = getActivity();
        StatsEngine engine = StatsEngine.getInstance();
        // Stats
        if (year() == 0) {
            // Year 0 means all years.
            mStats = engine.getTotalPubsStats(context);
        } else {
            mStats = engine.getYearPubsStats(context, year());
        }
    }

    /**
     * Updates UI after running {@link #run()} operations in background.
     */
    @Override
    public void runUITasksAfter() {
        PieChartGenerator chartGen = new PieChartGenerator(getActivity(), getResources());
        // PubsChart is an inner class, so it needs the generator instance.
        chartGen.new PubsChart(mStats.getTopList()).show(mChart);
    }

}
