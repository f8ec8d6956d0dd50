/*
 * Shows a pie chart of breweries by volume for the selected year, always with half-on-half off.
 * run sums all brewery volumes and gives a coloured slice to each leading brewery above 2% of the
 * total. The rest goes into one default-coloured 'other' slice, and run builds the PieChartData.
 * runUITasksAfter attaches that data and a touch listener to the chart. The listener uses
 * mItemsShown and mOtherVolume, both set in run, to tell a brewery slice from 'other', and toasts
 * the name and volume.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import android.content.res.Resources;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Pie chart with all breweries.
 */
public class Frag_AllDetails_Chart_Breweries extends FragStatsPageWithYear implements BackgroundQueue.ITask {

    private static final int MIN_ITEMS = 5;
    /**
     * A brewery must exceed this share of the total volume to get its own slice.
     */
    private static final double MIN_PERCENT = 0.02; // 2%
    /**
     * Slice colours, used in turn; the ninth brewery slice reuses the first colour.
     */
    private static final int[] PALETTE = {
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_dark,
            R.color.chart_pink,
            R.color.chart_brown,
            android.R.color.holo_purple,
            R.color.chart_yellow,
            android.R.color.holo_red_dark
    };

    private StatsEngine.AllBeerDetailsStats mStats;
    private PieChartData mData;
    private PieChartView mChart;

    /**
     * Number of brewery slices; a slice index below this maps to the same index in the brewery top
     * list.
     */
    private int mItemsShown;
    /**
     * Volume left after subtracting the shown breweries; it becomes the 'other' slice.
     */
    private float mOtherVolume;

    /**
     * Next PALETTE index; getColor advances it, and each run resets it so slices get the same
     * colours on every load.
     */
    private int mColorIndex = 0;

    public Frag_AllDetails_Chart_Breweries() {
        super(R.layout.fragment_alldetails_chart_breweries);
    }

    /**
     * Returns a new instance of the fragment.
     */
    public static Frag_AllDetails_Chart_Breweries newInstance() {

        Frag_AllDetails_Chart_Breweries f = new Frag_AllDetails_Chart_Breweries();

        // mantain instance during rotation
        f.setRetainInstance(true);

        return f;
    }


    @Override
    public void createView() {

        // set graph
        mChart = (PieChartView) rootView().findViewById(R.id.chart);
    }

    @Override
    protected void refreshStatistics() {

        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    @Override
    public void run() {


        // read data
        FragmentActivity activity = getActivity();
        Resources res = getResources();
        StatsEngine stats = StatsEngine.getInstance();
        if (year() == 0)
            mStats = stats.getTotalAllBeerDetailsStats(activity, false);
        else
            mStats = stats.getYearAllBeerDetailsStats(activity, year(), false);

        // compute total volitem
        float totalVolume = 0;
        for (DBStatistics.BreweryVolumeTopListLine item: mStats.getBreweryTopList()) {
            totalVolume += item.getVolume();
        }

        // fill data to preserve colors
        List<SliceValue> values = new ArrayList<>();

        // cycle colors
        resetColorIndex();

        // fill all items
        mOtherVolume = totalVolume;
        // Walks the list in order and stops at the first line whose share is not above
        // MIN_PERCENT, so every later line counts as 'other'. Example: a total of 100 with volumes
        // 50, 30, 15, 3 and 2 gives shares 0.5, 0.3, 0.15, 0.03 and 0.02. That makes four slices,
        // the 2% line stops the loop, and mOtherVolume ends at 2. An empty list, or a total of 0
        // where 0/0 is NaN and fails the test, makes no slice.
        for (DBStatistics.BreweryVolumeTopListLine topListLine: mStats.getBreweryTopList()) {

            // check
            if (topListLine.getVolume() / totalVolume > MIN_PERCENT) {
                // The slice value is twice the volume, the same factor used for the 'other' slice,
                // so the proportions between slices are unchanged.
                SliceValue sliceValue = new SliceValue(topListLine.getVolume() * 2, getColor());
                sliceValue.setLabel(topListLine.getBrewery());
                values.add(sliceValue);
                mOtherVolume -= topListLine.getVolume();
            } else
                break;
        }
        // Counted before 'other' is appended, so it covers brewery slices only.
        mItemsShown = values.size();

        // fill other
        if (mOtherVolume > 0) {
            // Added only when volume is left over, so when present it is always the last slice.
            SliceValue otherSliceValue = new SliceValue(mOtherVolume * 2, ChartUtils.DEFAULT_COLOR);
            otherSliceValue.setLabel(res.getString(R.string.pubstats_other));
            values.add(otherSliceValue);
        }

        // actual chart creation
        mData = new PieChartData(values);

        // display names on slice
        mData.setHasLabels(true);
        // Labels show on every slice rather than only the selected one, and the pie has no centre
        // hole.
        mData.setHasLabelsOnlyForSelected(false);
        mData.setHasCenterCircle(false);

    }

    @Override
    public void runUITasksAfter() {

        // mData is built in run, so this step needs run to have finished.
        mChart.setPieChartData(mData);
        mChart.setOnValueTouchListener(new PieChartOnValueSelectListener() {

            private Toast mLastToast = null;

            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {

                // A slice below mItemsShown is the brewery at the same position in the top list,
                // which is fetched again from StatsEngine rather than read from mStats; any later
                // slice is 'other' with mOtherVolume.
                String brewery;
                float volume;
                Resources res = getResources();

                // last?
                if (arcIndex < mItemsShown) {
                    // do not store especially on rotation
                    StatsEngine stats = StatsEngine.getInstance();
                    StatsEngine.AllBeerDetailsStats presityToDelete;
                    if (year() == 0)
                        presityToDelete = stats.getTotalAllBeerDetailsStats(getActivity(), false);
                    else
                        presityToDelete = stats.getYearAllBeerDetailsStats(getActivity(), year(), false);
                    // retrieve brewery item
                    DBStatistics.BreweryVolumeTopListLine breweryItem = presityToDelete.getBreweryTopList().get(arcIndex);
                    brewery = breweryItem.getBrewery();
                    volume = breweryItem.getVolume();
                } else {
                    brewery = res.getString(R.string.alldetails_other);
                    volume = mOtherVolume;
                }

                // result string
                String toastText = brewery + "\n";
                // The volume is doubled as in the slice values before it goes to Helper.inflection
                // with the beer word forms.
                toastText += Helper.inflection(res.getString(R.string.stats_beercount_beers), volume * 2, -3, res.getStringArray(R.array.inflect_beer));

                // check last and show the new
                if (mLastToast != null)
                    mLastToast.cancel();
                // The previous toast from this listener is cancelled first, so rapid taps replace
                // the message instead of queueing behind it.
                Toast toast = Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT);
                toast.show();
                mLastToast = toast;
            }

            @Override
            public void onValueDeselected() {

            }
        });

    }


    /**
     * Reset counting of slice colors
     */
    private void resetColorIndex() {
        mColorIndex = 0;
    }

    /**
     * Next palette color for breweries.
     */
    private int getColor() {
        // PALETTE holds resource ids; each call resolves the current one to a colour int.
        Resources res = getResources();

        // send color
        int toReturn = res.getColor(PALETTE[mColorIndex]);

        // increment on ring basis
        mColorIndex = (mColorIndex + 1) % PALETTE.length;

        // The index wraps modulo PALETTE.length, so after index 7 comes 0.
        return toReturn;
    }


}
