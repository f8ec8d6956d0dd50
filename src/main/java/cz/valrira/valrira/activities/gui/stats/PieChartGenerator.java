package cz.valrira.valrira.activities.gui.stats;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.pub.IPub;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Vygeneruje data pro vykreslení koláčového (kruhového) grafu
 */
public class PieChartGenerator {
    /**
     * Minimální podíl hodnoty, pro kterou se samostatně zobrazuje segment v grafu.
     */
    private final static double MIN_PERCENT = 0.02;
    /**
     * Paleta grafu
     */
    private final static int[] PALETTE = new int[]{android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_dark,
            R.color.chart_pink,
            R.color.chart_brown,
            android.R.color.holo_purple,
            R.color.chart_yellow,
            android.R.color.holo_red_dark};
    /**
     * Index použité barvy
     */
    private int mColorIndex = 0;
    /**
     * Kontext aktivity
     */
    private Context mCtx;
    /**
     * Resources pro získání barev, textů, atp.
     */
    private Resources mResources;
    /**
     * Data koláčového (kruhového) grafu
     */
    private PieChartData mData;
    /**
     * Listener, který zachytává, co uživatel vybral a zobrazuje toast
     */
    private PieChartOnValueSelectListener mSelectListener;

    /**
     * Every chart created from this generator overwrites the shared data, listener and colour
     * index. Each chart keeps its own data, listener and counts, so its show() draws that chart.
     */
    public PieChartGenerator(Context ctx, Resources resources) {
        mCtx = ctx;
        mResources = resources;
    }

    private void resetColor() {
        mColorIndex = 0;
    }

    /**
     * Vrátí další barvu z palety, aby se segmenty grafu odlišovaly.
     *
     * @return Další barva pro generování grafu.
     */
    private int getColor() {
        // The palette has eight entries, so the ninth slice reuses the first colour.
        int color = mResources.getColor(PALETTE[mColorIndex]);
        mColorIndex = (mColorIndex + 1) % PALETTE.length;
        return color;
    }

    /**
     * Vykreslí data do koláčového grafu daného parametrem
     *
     * @param chart graf, na který se mají data vypsat
     */
    public void show(final PieChartView chart) {
        // Nastaví data do grafu a grafu přiřadí poslouchače
        chart.setPieChartData(mData);
        // The data and the listener are set together because the listener's index mapping belongs
        // to this data.
        chart.setOnValueTouchListener(mSelectListener);
    }

    /**
     * Generátor koláčového (kruhového) grafu pro zobrazení přehledu objemu piva podle jednotlivých
     * stupňů.
     */
    public class GradesChart {
        /**
         * Seznam stupňů s největším objemem piva.
         */
        private DBStatistics.GradeVolumeTopList mTopList;
        /**
         * Celkový objem degustovaného piva uživatelem
         */
        private float mTotalVolume;
        /**
         * Zda chceme v grafu zobrazovat 'Polívku na Polívku'
         */
        private boolean mShowHalfOnHalf;
        /**
         * Zda je zobrazena i položka 'Polívka na Polívku'
         */
        private boolean mHalfOnHalfShown;
        /**
         * Objem piva v Polívce na Polívku
         */
        private float mHalfOnHalfVolume;
        private int mItemsShown;
        private float mOtherVolume;
        private PieChartData mChartData;
        private PieChartOnValueSelectListener mChartListener;

        /**
         * Na základě dat z <code>topList</code> a příznaku <code>showHalfOnHalf</code> vytvoří koláčový graf
         * objemu piva podle stupňů (jedním z dílů může být Polívka na Polívku).
         *
         * @param topList          Seznam stupňů, které se v grafu zobrazují samostatně.
         * @param totalVolume      Celkový objem degustovaného piva.
         * @param showHalfOnHalf   Zda se má zobrazit i položka s Polívkou na Polívku
         */
        public GradesChart(final DBStatistics.GradeVolumeTopList topList, final float totalVolume,
                           final boolean showHalfOnHalf) {
            mTopList = topList;
            mTotalVolume = totalVolume;
            mShowHalfOnHalf = showHalfOnHalf;
            // Restarts the palette so that every chart's first slice gets the same colour.
            resetColor();
            createChart();
            mChartData = mData;
            mChartListener = mSelectListener;
        }

        /**
         * Vykreslí graf do zadaného pohledu.
         */
        public void show(final PieChartView chart) {
            chart.setPieChartData(mChartData);
            chart.setOnValueTouchListener(mChartListener);
        }

        private void createChart() {
            // Sums every top-list line, including those too small for their own slice, so the
            // half-on-half volume is the remainder of the total.
            float gradesTotalVolume = 0.0f;
            for (DBStatistics.GradeVolumeTopListLine line : mTopList) {
                gradesTotalVolume += line.getVolume();
            }
            List<SliceValue> beers = new ArrayList<>();
            // Vytvoří výsečový graf dle podílů stupňů na objemu vypitého piva. Poslední oddíl ponese zbytek a položka
            // 'Polívka na Polívku', pokud je vybrána
            mOtherVolume = mTotalVolume;
            // The loop stops at the first line below the threshold; that line and every later line
            // fall into the 'other' slice. Example: with a total of 50 and lines of 30, 12 and
            // 0.5, the first two get slices and 0.5/50 = 0.01 ends the loop.
            for (DBStatistics.GradeVolumeTopListLine beerGrade :
                    mTopList) {
                // Skončí ve chvíli, kdy už položku nelze vzhledem k jejímu podílu v grafu zobrazit
                float percents = beerGrade.getVolume() / mTotalVolume;
                // The comparison is strict, so a share of exactly 2% gets no slice. With a zero
                // total, a zero volume gives NaN, which fails the test.
                if (percents > MIN_PERCENT) {
                    // Data do oddílu i popisku koláče vepíše ve správném formátu, ten je různý podle toho, zda stupeň je
                    // celé číslo nebo ne (tím se vypíše desetinná čárka, nebo ne)
                    float value = beerGrade.getVolume() * 2.0f;
                    SliceValue slice = new SliceValue(value, getColor());
                    String title;
                    // Whole grades print without a decimal part: 12.0 gives "12", while 12.5 gives
                    // "12.5".
                    if (beerGrade.getGrade() == (long) beerGrade.getGrade()) {
                        title = String.format("%d", (long) beerGrade.getGrade());
                    } else {
                        title = String.format("%s", beerGrade.getGrade());
                    }
                    slice.setLabel(title + "°");
                    beers.add(slice);
                    mOtherVolume -= beerGrade.getVolume();
                } else {
                    break;
                }
            }
            if (mShowHalfOnHalf) {
                // Continuing the example: 50 − 42.5 = 7.5, which is a share of 0.15, so this slice
                // is shown.
                mHalfOnHalfVolume = mTotalVolume - gradesTotalVolume;
                // Přidá oddíl s Polívkou na Polívku
                float percents = mHalfOnHalfVolume / mTotalVolume;
                mHalfOnHalfShown = percents > MIN_PERCENT;
                if (mHalfOnHalfShown) {
                    float value = mHalfOnHalfVolume * 2.0f;
                    String title = mResources.getString(R.string.halfonhalf_brewery_label);
                    SliceValue slice = new SliceValue(value, getColor());
                    slice.setLabel(title);
                    beers.add(slice);
                }
                // Subtracted even when its slice is hidden, so this volume never lands in the
                // 'other' slice. In the example, 'other' becomes 50 − 42 − 7.5 = 0.5.
                mOtherVolume -= mHalfOnHalfVolume;
            }
            // Counts the grade slices plus the half-on-half slice, but not 'other'.
            mItemsShown = beers.size();
            if (mOtherVolume > 0) {
                // Přidá oddíl s ostatními položkami
                float value = mOtherVolume * 2.0f;
                String title = mResources.getString(R.string.pubstats_other);
                SliceValue slice = new SliceValue(value, ChartUtils.DEFAULT_COLOR);
                slice.setLabel(title);
                beers.add(slice);
            }

            mData = new PieChartData(beers);
            mData.setHasLabels(true);
            mData.setHasLabelsOnlyForSelected(false);
            mData.setHasCenterCircle(false);

            // Ošetřuje kliky na koláčový graf
            mSelectListener = new PieChartOnValueSelectListener() {
                private Toast mLastToast = null;

                @Override
                public void onValueSelected(int index, SliceValue slice) {
                    String who;
                    float volume;
                    // Grade slices were added in top-list order without gaps, so a slice index
                    // equals its line index. The half-on-half slice, when shown, is the last
                    // counted one.
                    if (index < mItemsShown - (mHalfOnHalfShown ? 1 : 0)) {
                        DBStatistics.GradeVolumeTopListLine line = mTopList.get(index);
                        if (line.getGrade() == (long) line.getGrade()) {
                            who = String.format("%d", (long) line.getGrade());
                        } else {
                            who = String.format("%s", line.getGrade());
                        }
                        who += "°";
                        volume = line.getVolume();
                    } else if (mShowHalfOnHalf && (index == (mItemsShown - 1))){
                        who = mResources.getString(R.string.half_on_half_brewery);
                        volume = mHalfOnHalfVolume;
                    } else {
                        who = mResources.getString(R.string.alldetails_other);
                        volume = mOtherVolume;
                    }
                    String msg = who + "\n";
                    msg += Helper.inflection(mResources.getString(R.string.stats_beercount_beers),
                            volume * 2.0f, -3, mResources.getStringArray(R.array.inflect_beer));
                    // Cancelling the previous toast keeps quick taps from queueing messages.
                    if (mLastToast != null) {
                        mLastToast.cancel();
                    }
                    mLastToast = Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT);
                    mLastToast.show();
                }

                @Override
                public void onValueDeselected() {
                }
            };
        }
    }

    /**
     * Generátor koláčového (kruhového) grafu pro zobrazení přehledu položek podle objemu vypitého piva.
     */
    public class BrandsChart {
        /**
         * Seznam položek s největším objemem piva.
         */
        DBStatistics.DetailsTopList mTopList;
        private int mItemsShown;
        private float mOtherVolume;
        private PieChartData mChartData;
        private PieChartOnValueSelectListener mChartListener;

        /**
         * Na základě dat z <code>topList</code> vykreslí data jako oddíly koláčového grafu, případně přidá
         * i oddíl 'Ostatní'.
         * @param topList          Seznam položek, které se v grafu zobrazují samostatně.
         */
        public BrandsChart(final DBStatistics.DetailsTopList topList) {
            mTopList = topList;
            resetColor();
            createChart();
            mChartData = mData;
            mChartListener = mSelectListener;
        }

        /**
         * Vykreslí graf do zadaného pohledu.
         */
        public void show(final PieChartView chart) {
            chart.setPieChartData(mChartData);
            chart.setOnValueTouchListener(mChartListener);
        }

        private void createChart() {
            // Unlike GradesChart, the total is the sum of the listed lines only. Shares are
            // relative to that sum, and 'other' collects only the lines below the threshold.
            float beersTotalVolume = 0.0f;
            for (DBStatistics.IDetailsTopListLine topListLine : mTopList) {
                beersTotalVolume += topListLine.getVolume();
            }
            List<SliceValue> slices = new ArrayList<>();
            // Vytvoří výsečový graf dle podílů zvolených parametrů na objemu vypitého piva. Poslední oddíl ponese
            // zbytek, pokud vybrané položky nemají podíl 100%
            mOtherVolume = beersTotalVolume;
            for (DBStatistics.IDetailsTopListLine beerDetail : mTopList) {
                // An empty list skips the loop. A list whose volumes are all zero gives NaN, which
                // ends it.
                float percents = beerDetail.getVolume() / beersTotalVolume;
                // Skončí ve chvíli, kdy už položku nelze vzhledem k jejímu podílu v grafu zobrazit
                if (percents > MIN_PERCENT) {
                    float value = beerDetail.getVolume() * 2.0f;
                    SliceValue slice = new SliceValue(value, getColor());
                    // V případě, že v názvu položky je znak konce řádku, je nahrazen znakem ' + '
                    String label = beerDetail.getDesc().replace("\n", " + ");
                    slice.setLabel(label);
                    slices.add(slice);
                    mOtherVolume -= beerDetail.getVolume();
                } else {
                    break;
                }
            }
            mItemsShown = slices.size();
            if (mOtherVolume > 0) {
                float value = mOtherVolume * 2.0f;
                SliceValue slice = new SliceValue(value, ChartUtils.DEFAULT_COLOR);
                String label = mResources.getString(R.string.pubstats_other);
                slice.setLabel(label);
                slices.add(slice);
            }

            mData = new PieChartData(slices);
            mData.setHasLabels(true);
            mData.setHasLabelsOnlyForSelected(false);
            mData.setHasCenterCircle(false);

            // Ošetřuje kliky na koláčový graf
            mSelectListener = new PieChartOnValueSelectListener() {
                private Toast mLastToast = null;

                @Override
                public void onValueSelected(int index, SliceValue value) {
                    String beerBrand;
                    float volume;
                    // Matches the condition under which the 'other' slice was added; every other
                    // index maps directly to a top-list line.
                    if ((index >= mItemsShown) && (!(mOtherVolume <= 0))) {
                        beerBrand = mResources.getString(R.string.alldetails_other);
                        volume = mOtherVolume;
                    } else {
                        DBStatistics.IDetailsTopListLine line = mTopList.get(index);
                        beerBrand = line.getDesc();
                        volume = line.getVolume();
                    }
                    String msg = beerBrand + "\n";
                    msg += Helper.inflection(mResources.getString(R.string.stats_beercount_beers),
                            volume * 2.0f, -3, mResources.getStringArray(R.array.inflect_beer));
                    if (mLastToast != null) {
                        mLastToast.cancel();
                    }
                    mLastToast = Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT);
                    mLastToast.show();
                }

                @Override
                public void onValueDeselected() {
                }
            };
        }
    }

    public class PubsChart {
        /**
         * Seznam hospod s největším objemem vypitého piva.
         */
        private DBStatistics.PubTopList mPubTopList;
        /**
         * Počet návštěv v oddílu 'jiné'.
         */
        private int mOtherVisits;
        private int mItemsShown;
        private float mOtherVolume;
        private PieChartData mChartData;
        private PieChartOnValueSelectListener mChartListener;

        /**
         * Na základě dat z <code>pubTopList</code> vykreslí data o hospodách jako oddíly koláčového grafu,
         * případně přidá i oddíl 'Ostatní'.
         *
         * @param pubTopList Seznam hostinců, které se v grafu zobrazují samostatně.
         */
        public PubsChart(final DBStatistics.PubTopList pubTopList) {
            mPubTopList = pubTopList;
            resetColor();
            createChart();
            mChartData = mData;
            mChartListener = mSelectListener;
        }

        /**
         * Vykreslí graf do zadaného pohledu.
         */
        public void show(final PieChartView chart) {
            chart.setPieChartData(mChartData);
            chart.setOnValueTouchListener(mChartListener);
        }

        private void createChart() {
            float beersTotalVolume = 0.0f;
            int drinkingsTotalCount = 0;
            for (DBStatistics.PubTopListLine topListLine : mPubTopList) {
                beersTotalVolume += topListLine.getBeerVolume();
                drinkingsTotalCount += topListLine.getVisitCount();
            }
            List<SliceValue> pubs = new ArrayList<>();
            // Vytvoří výsečový graf dle podílů zvolených parametrů na objemu vypitého piva. Poslední oddíl ponese
            // zbytek, pokud vybrané položky nemají podíl 100%
            mOtherVolume = beersTotalVolume;
            // Visits are tracked alongside volume so that the 'other' toast can show both.
            mOtherVisits = drinkingsTotalCount;
            for (DBStatistics.PubTopListLine pubDrinking : mPubTopList) {
                float percents = pubDrinking.getBeerVolume() / beersTotalVolume;
                // Skončí ve chvíli, kdy už položku nelze vzhledem k jejímu podílu v grafu zobrazit
                if (percents > MIN_PERCENT) {
                    float value = pubDrinking.getBeerVolume() * 2.0f;
                    SliceValue slice = new SliceValue(value, getColor());
                    String label = pubName(pubDrinking.getPub());
                    slice.setLabel(label);
                    pubs.add(slice);
                    mOtherVolume -= pubDrinking.getBeerVolume();
                    mOtherVisits -= pubDrinking.getVisitCount();
                } else {
                    break;
                }
            }
            mItemsShown = pubs.size();
            if (mOtherVolume > 0) {
                float value = mOtherVolume * 2.0f;
                SliceValue slice = new SliceValue(value, ChartUtils.DEFAULT_COLOR);
                String label = mResources.getString(R.string.pubstats_other);
                slice.setLabel(label);
                pubs.add(slice);
            } else {
                // With no 'other' slice, the count is raised by one, so every tapped index
                // resolves to a pub line.
                ++mItemsShown;
            }

            mData = new PieChartData(pubs);
            mData.setHasLabels(true);
            mData.setHasLabelsOnlyForSelected(false);
            mData.setHasCenterCircle(false);

            // Ošetřuje kliky na koláčový graf
            mSelectListener = new PieChartOnValueSelectListener() {
                private Toast mLastToast = null;

                @Override
                public void onValueSelected(int index, SliceValue value) {
                    String who;
                    float volume;
                    int visits;
                    if (index < mItemsShown) {
                        DBStatistics.PubTopListLine line = mPubTopList.get(index);
                        who = pubName(line.getPub());
                        volume = line.getBeerVolume();
                        visits = line.getVisitCount();
                    } else {
                        who = mResources.getString(R.string.pubstats_other);
                        volume = mOtherVolume;
                        visits = mOtherVisits;
                    }
                    String msg = who + "\n";
                    msg += Helper.inflection(mResources.getString(R.string.stats_beercount_beers),
                            volume * 2.0f, -3, mResources.getStringArray(R.array.inflect_beer));
                    // Visit counts are left out for PubTypeTopList.
                    if (!(mPubTopList instanceof DBStatistics.PubTypeTopList)) {
                        msg += "\n" + Helper.inflection(mResources.getString(R.string.value_and_unit), visits,
                                mResources.getStringArray(R.array.inflect_visit));
                    }
                    if (mLastToast != null) {
                        mLastToast.cancel();
                    }
                    mLastToast = Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT);
                    mLastToast.show();
                }

                @Override
                public void onValueDeselected() {
                }
            };
        }

        /**
         * A null pub is shown under the generic label, both on its slice and in its toast.
         */
        private String pubName(final IPub pub) {
            if (pub != null) {
                return pub.getName();
            }
            return mResources.getString(R.string.stats_personal_pubs_pubstypechart_pub);
        }
    }
}
