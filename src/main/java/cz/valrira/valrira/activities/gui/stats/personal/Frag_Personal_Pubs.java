/*
 * Shows a year's personal pub statistics: pub and visit counts, the volume drunk in pubs and its
 * share, comparisons with the previous year, a top-five pub list and two pie charts. A refresh
 * hands the fragment itself to the hosting activity as a background task. run() loads a
 * StatsEngine.PersonalPubsStats into mStats, and runUITasksAfter() then fills the views from it
 * through refreshNumbers, refreshTop5 and refreshCharts. Those three only read mStats, so they
 * depend on run() having finished first. Optional figures that come back null hide their views
 * instead of showing an empty value.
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
import cz.valrira.valrira.activities.gui.stats.pubs.Activity_PubsStats;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.note.INoteOwner;
import cz.valrira.valrira.utils.BackgroundQueue;

import lecho.lib.hellocharts.view.PieChartView;

public class Frag_Personal_Pubs extends FragStatsPageWithYear
        implements BackgroundQueue.ITask {

    /**
     * Result of the last run(). It is written by the background task and read by refreshNumbers,
     * refreshTop5 and refreshCharts, so it stays null until the first load completes.
     */
    private StatsEngine.PersonalPubsStats mStats;

    public Frag_Personal_Pubs() {
        super(R.layout.fragment_personal_pubs);
    }

    /**
     * Retaining the instance keeps this fragment object, including mStats, across configuration
     * changes of the hosting activity.
     */
    public static Frag_Personal_Pubs newInstance() {
        Frag_Personal_Pubs fragment = new Frag_Personal_Pubs();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup button
        Button moreStatsButton = (Button) view.findViewById(R.id.btnShowMore);
        // year() is read when the button is clicked, so the detailed pub statistics open for
        // whichever year the page shows at that moment.
        moreStatsButton.setOnClickListener(v -> {
            Activity_PubsStats.launch(getActivity(), year());
        });
    }

    // live updating
    @Override
    protected void refreshStatistics() {
        ((IBackgroudTaskRunner) getActivity()).runBackgroundTask(this);
    }

    /**
     * This is the background half of the task: it only queries StatsEngine for year() and stores
     * the result, touching no views, and leaves all view work to runUITasksAfter().
     */
    @Override
    public void run() {
        FragmentActivity context = getActivity();
        StatsEngine engine = StatsEngine.getInstance();
        mStats = engine.getYearPersonalPubsStats(context, year());
    }

    @Override
    public void runUITasksAfter() {
        Resources res = getResources();

        // numbers
        refreshNumbers(res);

        // TOP5
        refreshTop5(res);

        // graphs
        refreshCharts();
    }

    /**
     * Both pie charts come from one PieChartGenerator. The first uses the per-pub top list that
     * also feeds the top-five rows, and the second uses the top list by pub type.
     */
    private void refreshCharts() {
        PieChartGenerator generator = new PieChartGenerator(getActivity(), getResources());
        generator.new PubsChart(mStats.getTopList())
                .show((PieChartView) rootView().findViewById(R.id.pubsChart));
        generator.new PubsChart(mStats.getPubTypeTopList())
                .show((PieChartView) rootView().findViewById(R.id.pubBottleBattleChart));
    }


    private void refreshNumbers(Resources res) {
        // unique pubs
        TextView txt = (TextView) rootView().findViewById(R.id.txtUniquePubs);
        txt.setText(Helper.inflectNumberFormat(mStats.getUniquePubs(), -2));

        txt = (TextView) rootView().findViewById(R.id.txtUniquePubsLabel);
        // The label form is picked from the inflect_pub array according to the same count shown
        // above it, so number and word change together.
        txt.setText(Helper.inflectWord(mStats.getUniquePubs(), -2, res.getStringArray(R.array.inflect_pub)));

        // pub visits
        txt = (TextView) rootView().findViewById(R.id.txtPubVisits);
        txt.setText(Helper.inflectNumberFormat(mStats.getVisits(), -2));

        txt = (TextView) rootView().findViewById(R.id.txtPubVisitsLabel);
        txt.setText(Helper.inflectWord(mStats.getVisits(), -2, res.getStringArray(R.array.inflect_visit)));

        // new pubs
        TextView txtDesc = (TextView) rootView().findViewById(R.id.txtNewPubs);
        TextView txtDescTitle = (TextView) rootView().findViewById(R.id.txtNewPubsDesc);
        // New pubs and the last-year figures are nullable. When one is absent, both the value and
        // its caption are set to GONE, so the layout closes up instead of leaving blank space.
        if (mStats.getNewPubs() != null) {
            txtDesc.setText(String.valueOf(mStats.getNewPubs()));
            txtDesc.setVisibility(View.VISIBLE);
            txtDescTitle.setVisibility(View.VISIBLE);
        } else {
            txtDesc.setVisibility(View.GONE);
            txtDescTitle.setVisibility(View.GONE);
        }

        // volume and battle
        txt = (TextView) rootView().findViewById(R.id.txtBeersInPubs);
        // The count given to the inflection is twice the stored pub volume; for example, a volume
        // of 6 is shown as 12 with the matching word form from inflect_beer.
        String text = Helper.inflection(res.getString(R.string.stats_beercount_beers), mStats.getPubsVolume() * 2, res.getStringArray(R.array.inflect_beer));
        txt.setText(text);

        txtDesc = (TextView) rootView().findViewById(R.id.txtBeersInPubsPct);
        if (mStats.getPubsVolumeRatio() != null) {
            // The ratio is scaled to percent before formatting, so 0.35 becomes 35 in the pattern.
            // Unlike the other optional figures, only this value view is hidden when the ratio is
            // null.
            text = String.format(getString(R.string.stats_personal_pubs_beerpercent_value), 100 * mStats.getPubsVolumeRatio());
            txtDesc.setText(text);
            txtDesc.setVisibility(View.VISIBLE);
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        // last year - unique pubs
        txtDesc = (TextView) rootView().findViewById(R.id.txtLastYearUniquePubs);
        txtDescTitle = (TextView) rootView().findViewById(R.id.txtLastYearUniquePubsDesc);
        if (mStats.getLastYearUniquePubs() != null) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDescTitle.setVisibility(View.VISIBLE);

            txtDesc.setText(String.valueOf(mStats.getLastYearUniquePubs()));
            // The caption is formatted with the year before year(), so the comparison label
            // follows whichever year the page currently shows.
            text = String.format(res.getString(R.string.stats_personal_pubs_lastyear_uniquepubs), year() - 1);
            txtDescTitle.setText(text);
        } else {
            txtDesc.setVisibility(View.GONE);
            txtDescTitle.setVisibility(View.GONE);
        }

        // last year - pub visits
        txtDesc = (TextView) rootView().findViewById(R.id.txtLastYearPubVisits);
        txtDescTitle = (TextView) rootView().findViewById(R.id.txtLastYearPubVisitsDesc);
        if (mStats.getLastYearVisits() != null) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDescTitle.setVisibility(View.VISIBLE);

            txtDesc.setText(String.valueOf(mStats.getLastYearVisits()));
            text = String.format(res.getString(R.string.stats_personal_pubs_lastyear_visits), year() - 1);
            txtDescTitle.setText(text);
        } else {
            txtDesc.setVisibility(View.GONE);
            txtDescTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to five fixed rows and the four dividers between them; the list is shown only when
     * there are at least two entries. The trailing loop then hides every slot left unfilled. For
     * example, with 3 entries it hides listRow[3], listRow[4], listDiv[2] and listDiv[3]. This
     * also clears rows left visible by an earlier, longer list.
     */
    private void refreshTop5(Resources res) {
        int[] listRow = {R.id.top5_1, R.id.top5_2, R.id.top5_3, R.id.top5_4, R.id.top5_5};
        int[] listDiv = {R.id.top5_div12, R.id.top5_div23, R.id.top5_div34, R.id.top5_div45};

        DBStatistics.PubTopList topList = mStats.getTopList();

        int size = Math.min(5, topList.size());
        if (size > 1) {
            TextView txtTitle = (TextView) rootView().findViewById(R.id.txtTop5Title);
            txtTitle.setText(String.format(res.getString(R.string.stats_personal_main_title_top5),
                    Math.min(size, 5)));
            txtTitle.setVisibility(View.VISIBLE);

            for (int i = 0; i < size && i != 5; i++) {
                DBStatistics.PubTopListLine line = topList.get(i);

                View rowView = rootView().findViewById(listRow[i]);
                rowView.setVisibility(View.VISIBLE);
                if (i > 0) {
                    // Row i is separated from row i-1 by listDiv[i-1], so the first row has no
                    // divider of its own.
                    rootView().findViewById(listDiv[i - 1]).setVisibility(View.VISIBLE);
                }

                TextView txt = (TextView) rowView.findViewById(R.id.row_pub);
                txt.setText(line.getPub().getName());

                txt = (TextView) rowView.findViewById(R.id.row_visits);
                txt.setText(Helper.inflection(res.getString(R.string.value_and_unit), line.getVisitCount(), res.getStringArray(R.array.inflect_visit)));

                txt = (TextView) rowView.findViewById(R.id.row_volume);
                txt.setText(Helper.inflection(res.getString(R.string.stats_beercount_beers), line.getBeerVolume() * 2, res.getStringArray(R.array.inflect_beer)));

                Uri imageUri = null;
                // Only pubs that own a note can supply a photo. When there is no note owner or no
                // primary photo, the row falls back to the bundled beer icon.
                if (line.getPub() instanceof INoteOwner) {
                    imageUri = Helper.getPrimaryNotePhoto(this, ((INoteOwner) line.getPub()).getNote());
                }
                ImageView imageView = rowView.findViewById(R.id.row_image);
                if (imageUri != null) {
                    imageView.setImageURI(imageUri);
                } else {
                    imageView.setImageResource(R.drawable.beer_icon);
                }
            }

        } else {
            // no list is visible
            TextView txtTitle = (TextView) rootView().findViewById(R.id.txtTop5Title);
            txtTitle.setVisibility(View.GONE);
        }

        // The loop starts at size for a shown list, but at 0 when exactly one entry exists. A
        // single-entry list is never displayed, so all five rows and their dividers are hidden in
        // that case.
        for (int i = (size == 1) ? 0 : size; i < 5; i++) {
            View rowView = rootView().findViewById(listRow[i]);
            rowView.setVisibility(View.GONE);
            if (i > 0) {
                View divView = rootView().findViewById(listDiv[i - 1]);
                divView.setVisibility(View.GONE);
            }
        }
    }

}
