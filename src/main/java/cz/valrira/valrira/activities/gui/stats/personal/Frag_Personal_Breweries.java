/*
 * Shows brand and brewery statistics for the selected year, in two phases. refreshStatistics
 * queues the fragment on the activity's background queue, and run loads a PersonalBreweriesStats
 * into mStats. After that, runUITasksAfter fills in the counts, a top-five list and two pie charts
 * from mStats. The UI phase therefore relies on run having already filled mStats. A "show more"
 * button opens the detailed statistics for the same year.
 */
package cz.valrira.valrira.activities.gui.stats.personal;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.activities.gui.stats.PieChartGenerator;
import cz.valrira.valrira.activities.gui.stats.alldetails.Activity_AllDetailsStats;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import lecho.lib.hellocharts.view.PieChartView;

public class Frag_Personal_Breweries extends FragStatsPageWithYear
                                  implements BackgroundQueue.ITask {

    private StatsEngine.PersonalBreweriesStats mStats;

    public Frag_Personal_Breweries() {
        super(R.layout.fragment_personal_breweries);
    }

    public static Frag_Personal_Breweries newInstance() {
        Frag_Personal_Breweries fragment = new Frag_Personal_Breweries();

        // Keeps the instance, and so mStats, across configuration changes of the host activity.
        fragment.setRetainInstance(true);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btn = view.findViewById(R.id.btnShowMore);
        // year() is read at click time, so the button follows later year changes.
        btn.setOnClickListener(v ->  Activity_AllDetailsStats.launch(getActivity(), year()));
    }

    @Override
    protected void refreshStatistics() {
        // The host activity must implement IBackgroudTaskRunner; any other host makes this cast
        // throw.
        IBackgroudTaskRunner ts = (IBackgroudTaskRunner) getActivity();
        ts.runBackgroundTask(this);
    }


    @Override
    public void run() {
        FragmentActivity context = getActivity();
        // Runs on the queue's worker. The result is only stored here and is read later by
        // runUITasksAfter.
        mStats = StatsEngine.getInstance().getYearPersonalBreweriesStats(context, year());
    }

    @Override
    public void runUITasksAfter() {
        Resources res = getResources();

        refreshNumbers(res);
        refreshTop5(res);
        refreshCharts();
    }

    private void refreshNumbers(Resources res) {
        TextView txt;

        // Unique brands
        txt = rootView().findViewById(R.id.txtUniqueBrands);
        // The number and its label are inflected from the same count, so the word agrees with the
        // figure.
        txt.setText(Helper.inflectNumberFormat(mStats.getUniqueBrands(), -2));
        txt = rootView().findViewById(R.id.txtUniqueBrandsLabel);
        txt.setText(Helper.inflectWord(mStats.getUniqueBrands(), -2, res.getStringArray(R.array.inflect_brand)));

        // Unique breweries
        txt = rootView().findViewById(R.id.txtBreweries);
        txt.setText(String.valueOf(mStats.getUniqueBreweries()));

        // New brands
        TextView txtNewBrands     = rootView().findViewById(R.id.txtNewBrands);
        TextView txtNewBrandsDesc = rootView().findViewById(R.id.txtNewBrandsDesc);

        // A null count hides both views with GONE, so the layout closes up around them.
        if (mStats.getNewBrands() != null) {
            txtNewBrands.setText(String.valueOf(mStats.getNewBrands()));
            txtNewBrands.setVisibility(View.VISIBLE);
            txtNewBrandsDesc.setVisibility(View.VISIBLE);
        } else {
            txtNewBrands.setVisibility(View.GONE);
            txtNewBrandsDesc.setVisibility(View.GONE);
        }

        // Last year unique brands
        TextView txtLastYearUniqueBrands     = rootView().findViewById(R.id.txtLastYearUniqueBrands);
        TextView txtLastYearUniqueBrandsDesc = rootView().findViewById(R.id.txtLastYearUniqueBrandsDesc);

        // Unlike the new-brands block, INVISIBLE keeps the space reserved when the previous-year
        // figure is missing.
        if (mStats.getLastYearUniqueBrands() != null) {
            txtLastYearUniqueBrands.setVisibility(View.VISIBLE);
            txtLastYearUniqueBrandsDesc.setVisibility(View.VISIBLE);
            txtLastYearUniqueBrands.setText(String.valueOf(mStats.getLastYearUniqueBrands()));
            // The description names the previous year, year() - 1.
            txtLastYearUniqueBrandsDesc.setText(String.format(res.getString(R.string.stats_personal_breweries_lastyear_uniquebrands),
                                                                        year()-1));
        } else {
            txtLastYearUniqueBrands.setVisibility(View.INVISIBLE);
            txtLastYearUniqueBrandsDesc.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Parallel tables: TOP5_DIVIDERS_IDS[i - 1] is the divider above row i, giving four dividers
     * between five rows.
     */
    private static final int[] TOP5_IDS = {R.id.top5_1, R.id.top5_2, R.id.top5_3, R.id.top5_4, R.id.top5_5};
    private static final int[]  TOP5_DIVIDERS_IDS = {R.id.top5_div12, R.id.top5_div23, R.id.top5_div34, R.id.top5_div45};

    private void refreshTop5(Resources res) {
        // Show TOP5 stats
        TextView title;
        DBStatistics.DetailsTopList top5 = mStats.getDetailsTopList();

        int iShown = Math.min(top5.size(), 5);

        // The list appears only with at least two entries; with one entry the title is hidden and
        // the loop below hides every row.
        if (iShown > 1) {
            title = rootView().findViewById(R.id.txtTop5Title);
            title.setText(String.format(res .getString(R.string.stats_personal_main_title_top5),
                                                         Math.min(iShown, 5)));
            title.setVisibility(View.VISIBLE);

            for (int i = 0; i < iShown && i != 5; i++) {
                DBStatistics.IDetailsTopListLine stats = top5.get(i);

                int resId = TOP5_IDS[i];
                View vItem = rootView().findViewById(resId);
                vItem.setVisibility(View.VISIBLE);

                // Dividers
                if (i > 0) {
                    int resDivId = TOP5_DIVIDERS_IDS[i - 1];
                    View vDiv = rootView().findViewById(resDivId);
                    vDiv.setVisibility(View.VISIBLE);
                }


                // Brewery
                TextView txtPubName = vItem.findViewById(R.id.row_brewery);
                txtPubName.setText(stats.getDesc());

                // Volume string
                TextView txtVolume = vItem.findViewById(R.id.row_volume);
                // Passes twice the line's volume as the count to inflect into the beer-count text.
                txtVolume.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers),
                                                     stats.getVolume() * 2.0f,
                                                     res.getStringArray(R.array.inflect_beer)));

                // Icon
                Uri uri = null;

                // Uses the photo of the line's note when there is one, and the default beer icon
                // otherwise.
                if (stats.getNote() != null)
                    uri = Helper.getPrimaryNotePhoto(this, stats.getNote());
                ImageView imgLogo = vItem.findViewById(R.id.row_image);
                if (uri != null)
                    imgLogo.setImageURI(uri);
                else
                    imgLogo.setImageResource(R.drawable.beer_icon);
            }
        } else {
            title = rootView().findViewById(R.id.txtTop5Title);
            title.setVisibility(View.GONE);
        }

        // Hide not used
        for (int i = (iShown == 1)?0:iShown; i < 5; i++) {
            int resId = TOP5_IDS[i];
            View vItem = rootView().findViewById(resId);
            vItem.setVisibility(View.GONE);

            // Dividers
            if (i > 0) {
                int resDivId = TOP5_DIVIDERS_IDS[i - 1];
                View vDiv = rootView().findViewById(resDivId);
                vDiv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both charts are rebuilt from the same mStats. The brands chart reuses the top list shown
     * above, and the grades chart also gets the total beer count.
     */
    private void refreshCharts() {
        PieChartGenerator generator;
        generator = new PieChartGenerator(getActivity(), getResources());

        // Brands
        PieChartGenerator.BrandsChart brandsChart =
                generator.new BrandsChart(mStats.getDetailsTopList());


        PieChartView binding;
        binding = rootView().findViewById(R.id.breweriesChart);
        brandsChart.show(binding);

        // Grades
        PieChartGenerator.GradesChart gradesChart;
        gradesChart = generator.new GradesChart(mStats.getGradesTopList(), mStats.getBeerCount(),true);

        binding = rootView().findViewById(R.id.gradeChart);
        gradesChart.show(binding);
    }
}
