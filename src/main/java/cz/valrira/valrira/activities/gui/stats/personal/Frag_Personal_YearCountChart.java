/*
 * Draws a line chart of moving-average beer volume over the days of one year, or of total volume
 * per year across all recorded years. run() picks the chart. A non-zero year() gives a
 * OneYearChart. year() 0 gives an AllYearChart, unless the oldest recorded year is also the
 * current one, in which case a OneYearChart for that year is used. The chosen IChart builds its
 * LineChartData, legend and maximum volume in createChart() during run(). runUITasksAfter() then
 * attaches the data, sets the viewport from the chart's limits and shows the legend. Every point
 * is plotted at twice the stored volume, so the y range is derived from 2 * getMaxVol().
 */
package cz.valrira.valrira.activities.gui.stats.personal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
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

public class Frag_Personal_YearCountChart extends FragStatsPageWithYear
        implements BackgroundQueue.ITask {

    /**
     * These color resource ids are resolved through getResources() only when lines and legends are
     * built. The one-year chart uses the first two and the all-years chart uses the last two.
     */
    private final static int COLOR_PREV_YEAR = R.color.light_chartgrey;
    private final static int COLOR_THIS_YEAR = android.R.color.holo_orange_dark;
    private final static int COLOR_ALLYEAR_APPROX = android.R.color.holo_orange_light;
    private final static int COLOR_ALLYEAR_REAL = android.R.color.holo_blue_dark;

    /**
     * Chart built by the last run() and read by runUITasksAfter(), so run() must assign it before
     * the UI step.
     */
    private IChart mChart;

    public Frag_Personal_YearCountChart() {
        super(R.layout.fragment_personal_yearcountchart);
    }

    public static Frag_Personal_YearCountChart newInstance() {
        Frag_Personal_YearCountChart fragment = new Frag_Personal_YearCountChart();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // live updating
    @Override
    protected void refreshStatistics() {
        FragmentActivity activity = getActivity();
        // Throws a NullPointerException straight away if the fragment has no activity, rather than
        // failing inside the cast below.
        Objects.requireNonNull(activity);
        ((IBackgroudTaskRunner) activity).runBackgroundTask(this);
    }

    @Override
    public void run() {
        // Year 0 is the all-years selection. With only one year of records,
        // AllYearChart.createChart() would throw, so a one-year chart for that year is drawn
        // instead.
        if (year() != 0) {
            mChart = new OneYearChart(year());
        } else {
            // Special values - drawing all year
            Context context = getActivity();
            StatsEngine engine = StatsEngine.getInstance();
            int oldestYear = engine.getOldestBeerYear(context);
            if (oldestYear ==
                    BeerDay.now(context).getYear()) {
                // only one year
                mChart = new OneYearChart(oldestYear);
            } else {
                mChart = new AllYearChart();
            }
        }

        // createChart() runs here, inside the background task, because it queries StatsEngine and
        // DBStatistics; only the finished results are handed to the view afterwards.
        mChart.createChart();
    }

    @Override
    public void runUITasksAfter() {
        LineChartView lineChartView = (LineChartView) rootView().findViewById(R.id.chart);

        // showTime() configures value selection on the view. For the all-years chart, the touch
        // listener it installs reads mData only later, when a point is touched.
        mChart.showTime(lineChartView);
        lineChartView.setLineChartData(mChart.getData());

        // The viewport is a copy, set to the chart's own x limits and to a y range from 0 up to
        // one unit above the highest plotted value; for example, a max volume of 3.5 gives a top
        // of 8. Using it as both the maximum and the current viewport shows the whole chart
        // unzoomed.
        Viewport maxViewport = new Viewport(lineChartView.getMaximumViewport());
        maxViewport.bottom = 0;
        maxViewport.top = 1f + 2 * mChart.getMaxVol();
        maxViewport.left = mChart.getXMinLimit();
        maxViewport.right = mChart.getXMaxLimit();
        lineChartView.setMaximumViewport(maxViewport);
        lineChartView.setCurrentViewport(maxViewport);

        // legend
        TextView txtLegend = (TextView) rootView().findViewById(R.id.txtLegend);
        txtLegend.setText(mChart.getLegend());
    }


    /**
     * Contract between run() and runUITasksAfter(): createChart() must be called first, since the
     * getters return what it computes. getMaxVol() is the raw volume, which is half of the highest
     * plotted y.
     */
    private interface IChart {
        void createChart();

        LineChartData getData();

        Spannable getLegend();

        float getMaxVol();

        float getXMinLimit();

        float getXMaxLimit();

        void showTime(LineChartView lineChartView);
    }

    /**
     * Holds the three results shared by both chart kinds. They remain null or 0 until a subclass's
     * createChart() assigns them.
     */
    private static abstract class ChartBase implements IChart {
        protected LineChartData mData;
        protected float mMaxVol;
        protected Spannable mLegend;

        @Override
        public LineChartData getData() {
            return mData;
        }

        @Override
        public Spannable getLegend() {
            return mLegend;
        }

        @Override
        public float getMaxVol() {
            return mMaxVol;
        }
    }

    /**
     * Plots one year by day of year, with the previous year's curve alongside it when the selected
     * year is not the oldest recorded one.
     */
    private class OneYearChart extends ChartBase {
        private final int mYear;

        OneYearChart(int year) {
            mYear = year;
        }

        @Override
        public void createChart() {
            mMaxVol = 0;
            Context context = getActivity();
            StatsEngine engine = StatsEngine.getInstance();

            List<Line> lines = new ArrayList<>();

            // === previous year
            boolean isOldestYear = (mYear == engine.getOldestBeerYear(context));
            float maxPrevYearVol = 0;
            // The previous-year line is built only for years after the oldest one. The same flag
            // later decides whether the legend names the previous year.
            if (!isOldestYear) {
                List<DBStatistics.DateVolumePair> prevYearList =
                        engine.getMovingAvgBeersList(context, mYear - 1);
                List<PointValue> prevLinePoints = new ArrayList<>();
                maxPrevYearVol = getPointValuesAndMaxVol(context, prevYearList, prevLinePoints);

                lines.add(getChartLine(prevLinePoints, COLOR_PREV_YEAR));
            }

            // === this/selected year
            List<DBStatistics.DateVolumePair> thisYearList =
                    engine.getMovingAvgBeersList(context, mYear);
            List<PointValue> thisLinePoints = new ArrayList<>();
            float maxThisYearVol = getPointValuesAndMaxVol(context, thisYearList, thisLinePoints);
            lines.add(getChartLine(thisLinePoints, COLOR_THIS_YEAR));

            // maxVol
            if (maxThisYearVol > maxPrevYearVol) {
                mMaxVol = maxThisYearVol;
            } else {
                mMaxVol = maxPrevYearVol;
            }

            // axis
            Axis axisX = null;
            // Ticks are generated only when the selected year has data; otherwise the chart gets
            // no bottom axis at all.
            if (thisYearList.size() > 0) {
                List<AxisValue> axisValuesX = new ArrayList<>(3);
                Calendar c = Calendar.getInstance();

                // Calendar months are zero-based, so the ticks fall on the first day of January,
                // April, July and October, plus the last day of the year.
                c.set(mYear, 0, 1);
                setAxisXValue(context, axisValuesX, c.getTime());

                c.set(mYear, 3, 1);
                setAxisXValue(context, axisValuesX, c.getTime());

                c.set(mYear, 6, 1);
                setAxisXValue(context, axisValuesX, c.getTime());

                c.set(mYear, 9, 1);
                setAxisXValue(context, axisValuesX, c.getTime());

                c.set(mYear, 11, 31);
                setAxisXValue(context, axisValuesX, c.getTime());

                axisX = new Axis(axisValuesX);
            }

            // The y axis runs in steps of 1 from 0 to 2 * mMaxVol + 1, the same top that
            // runUITasksAfter() later gives the viewport.
            Axis axisY = Axis.generateAxisFromRange(0, mMaxVol * 2 + 1, 1);
            axisY.setName(getResources().getString(R.string.stats_personal_yearchart_axis_y_name));
            axisY.setHasLines(true);

            mData = new LineChartData();
            mData.setLines(lines);
            if (axisX != null) {
                mData.setAxisXBottom(axisX);
            }
            mData.setAxisYLeft(axisY);

            mLegend = generateLegend(! isOldestYear);
        }

        /**
         * Converts each pair to a point (day of year, 2 * volume) and returns the largest raw
         * volume. In a leap year, 29 February is day 60 in zero-based month 1; its point is
         * skipped, but its volume still counts toward the maximum. In a common year, day 60 falls
         * in March, so the month test keeps it.
         */
        private float getPointValuesAndMaxVol(Context context,
                                              List<DBStatistics.DateVolumePair> list, List<PointValue> linePoints) {
            float maxVol = 0;

            Calendar c = Calendar.getInstance();

            for (DBStatistics.DateVolumePair pair : list) {
                if (pair.getVolume() > maxVol) {
                    maxVol = pair.getVolume();
                }

                // 29. 2. add only one
                c.setTime(pair.getDate());
                int day = c.get(Calendar.DAY_OF_YEAR);
                if (day == 60 && c.get(Calendar.MONTH) == 1) {
                    continue;   // do not use 29. february - add only one
                }
                linePoints.add(new PointValue(day, 2 * pair.getVolume()));
            }

            return maxVol;
        }

        private Line getChartLine(List<PointValue> points, int color) {
            Line line = new Line(points).setColor(getResources().getColor(color));
            line.setHasPoints(false);   // no circles for point
            return line;
        }

        /**
         * Each tick sits at the date's day of year, the same x unit used for the points, and is
         * labelled with the month-day text from DateConverter.
         */
        private void setAxisXValue(Context context, List<AxisValue> values, Date date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            AxisValue dayVal = new AxisValue(c.get(Calendar.DAY_OF_YEAR));
            String text = DateConverter.formatDate_MD(context, date);
            dayVal.setLabel(text);

            values.add(dayVal);
        }

        /**
         * Builds either the year alone or year + delimiter + previous year, with each year
         * coloured like its line. Span offsets are cumulative: with a four-digit year and a
         * three-character delimiter, the first span covers 0 to 4 and the second 7 to 11.
         */
        private Spannable generateLegend(boolean withPrevYear) {
            Resources res = getResources();

            // legend
            String yearText = String.valueOf(mYear); // coloured with COLOR_THIS_YEAR
            if (withPrevYear) {
                String prevYearText = String.valueOf(mYear - 1);   // coloured with COLOR_PREV_YEAR
                String delimiter = res.getString(R.string.stats_personal_yearchart_delimiter);
                Spannable spanColored = new SpannableString(yearText + delimiter + prevYearText);     // YY~[YY-1]
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(res.getColor(COLOR_THIS_YEAR));
                int baseIndex = 0;
                spanColored.setSpan(colorSpan, baseIndex, baseIndex + yearText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                baseIndex += yearText.length() + delimiter.length();
                colorSpan = new ForegroundColorSpan(res.getColor(COLOR_PREV_YEAR));
                spanColored.setSpan(colorSpan, baseIndex, baseIndex + prevYearText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spanColored;
            } else {
                Spannable spanColored = new SpannableString(yearText);
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(res.getColor(COLOR_THIS_YEAR));
                spanColored.setSpan(colorSpan, 0, yearText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spanColored;
            }
        }

        @Override
        public float getXMinLimit() {
            return 1f;
        }

        @Override
        public float getXMaxLimit() {
            // Day-of-year values reach at most 366, so the limit of 390 leaves a margin to the
            // right of the last point.
            return 390f;
        }

        /**
         * Points in this chart are not selectable, and no touch listener is installed.
         */
        @Override
        public void showTime(LineChartView chartView) {
            // turn OFF showing or working wit values
            chartView.setValueSelectionEnabled(false);
        }
    }

    /**
     * Plots total volume per year, from the oldest recorded year to the current one. It adds
     * lighter segments for the oldest and current years, whose volumes are extrapolated to a full
     * year.
     */
    private class AllYearChart extends ChartBase {
        private int mOldestYear;
        private int mCurrentYear;

        @Override
        public void createChart() {
            Context context = getActivity();
            StatsEngine engine = StatsEngine.getInstance();

            mOldestYear = engine.getOldestBeerYear(context);
            mCurrentYear = BeerDay.now(context).getYear();
            // run() chooses OneYearChart in this case, so this branch is reached only if that
            // check is bypassed.
            if (mCurrentYear == mOldestYear) {
                // only one real year
                throw new InternalError("INTE: all year should not be called");
            }

            mMaxVol = 0;

            // One slot per year, indexed by year - mOldestYear; five years from Y to Y+4 use
            // indices 0 to 4. The per-year maximum is tracked on the raw volumes.
            float[] yearVolumes = new float[1 + mCurrentYear - mOldestYear];
            List<PointValue> yearsLinePoints = new ArrayList<>();
            DBStatistics stats = new DBStatistics(context);
            for (int year = mOldestYear; year <= mCurrentYear; year++) {
                yearVolumes[year - mOldestYear] = stats.getYearBeerVolume(year);
                yearsLinePoints
                        .add(new PointValue(year, 2 * yearVolumes[year - mOldestYear]));
                if (yearVolumes[year - mOldestYear] > mMaxVol) {
                    mMaxVol = yearVolumes[year - mOldestYear];
                }
            }

            List<Line> lines = new ArrayList<>(3);
            StatsEngine.YearBeerStats lastYearBeerStats = engine.getYearBeerStats(context, mOldestYear);
            // -1 marks a missing estimate, and the > 0 tests below then draw no approximation for
            // that year. An estimate scales the volume so far to a whole year: 40 after day 100 of
            // a 365-day year gives 146.
            float lastYearApproxVolume = -1f;
            if (lastYearBeerStats != null) {
                float volume = lastYearBeerStats.getVolume();
                lastYearApproxVolume = Helper.getNumberOfDaysInYear(mOldestYear) *
                        volume / lastYearBeerStats.getCurrentDrinkingYearBeerDay();
                if (lastYearApproxVolume > mMaxVol) {
                    mMaxVol = lastYearApproxVolume;
                }
            }
            StatsEngine.YearBeerStats thisYearBeerStats = engine.getYearBeerStats(context, mCurrentYear);
            float thisYearApproxVolume = -1f;
            if (thisYearBeerStats != null) {
                float volume = thisYearBeerStats.getVolume();
                thisYearApproxVolume = Helper.getNumberOfDaysInYear(mCurrentYear) *
                        volume / thisYearBeerStats.getCurrentDrinkingYearBeerDay();
                if (thisYearApproxVolume > mMaxVol) {
                    mMaxVol = thisYearApproxVolume;
                }
            }

            List<PointValue> approxLinePoints = new ArrayList<>();
            List<PointValue> thisYearApproxLinePoints = new ArrayList<>();
            // With exactly two years and both estimates present, one segment joins the two
            // estimates. Otherwise each estimate gets its own segment joined to the neighbouring
            // real total: the oldest estimate to the next year's real volume, and the previous
            // year's real volume to the current estimate.
            if (mCurrentYear - mOldestYear == 1 &&
                    lastYearApproxVolume > 0 && thisYearApproxVolume > 0) {
                approxLinePoints.add(new PointValue(mOldestYear, 2 * lastYearApproxVolume));
                approxLinePoints.add(new PointValue(mCurrentYear, 2 * thisYearApproxVolume));
            } else {
                if (lastYearApproxVolume > 0) {
                    approxLinePoints.add(new PointValue(mOldestYear, 2 * lastYearApproxVolume));
                    // Because the current year is always later than the oldest here, index 1 and
                    // index mCurrentYear - mOldestYear - 1 both lie inside yearVolumes.
                    approxLinePoints.add(new PointValue(mOldestYear + 1, 2 * yearVolumes[1]));
                }
                if (thisYearApproxVolume > 0) {
                    thisYearApproxLinePoints.add(new PointValue(mCurrentYear - 1,
                            2 * yearVolumes[mCurrentYear - mOldestYear - 1]));
                    thisYearApproxLinePoints.add(new PointValue(mCurrentYear, 2 * thisYearApproxVolume));
                }
            }

            // Approximation lines are added before the real line. The touch listener relies on
            // this order and marks any line index below the last one as approximate.
            if (approxLinePoints.size() > 0) {
                lines.add(
                        new Line(approxLinePoints)
                                .setColor(getResources().getColor(COLOR_ALLYEAR_APPROX)) // HOLO_ORANGE_LIGHT
                );
            }
            if (thisYearApproxLinePoints.size() > 0) {
                lines.add(
                        new Line(thisYearApproxLinePoints)
                                .setColor(getResources().getColor(COLOR_ALLYEAR_APPROX)) // HOLO_ORANGE_LIGHT
                );
            }
            lines.add(
                    new Line(yearsLinePoints)
                            .setColor(getResources().getColor(COLOR_ALLYEAR_REAL)) // HOLO_BLUE_DARK
            );

            List<AxisValue> axisValuesX = new ArrayList<>(2);
            axisValuesX.add(new AxisValue(mOldestYear));
            // A middle tick appears only when more than two years are spanned. Integer division
            // rounds it down, so Y and Y+3 give Y+1.
            if (mCurrentYear - mOldestYear > 1) {
                // add middle point
                int middleYear = (mOldestYear + mCurrentYear) / 2;
                AxisValue midVal = new AxisValue(middleYear);
                axisValuesX.add(midVal);
            }
            axisValuesX.add(new AxisValue(mCurrentYear));
            Axis axisX = new Axis(axisValuesX);

            Axis axisY = Axis.generateAxisFromRange(0, mMaxVol * 2 + 1, 1);
            axisY.setName(getResources().getString(R.string.stats_personal_yearchart_axis_y_name));
            axisY.setHasLines(true);

            mData = new LineChartData();
            mData.setLines(lines);
            mData.setAxisXBottom(axisX);
            mData.setAxisYLeft(axisY);

            mLegend = generateLegend();
        }

        private Spannable generateLegend() {
            Resources res = getResources();

            // legend
            String textReal =
                    res.getString(R.string.stats_personal_yearchart_reality);
            String textApprox =
                    res.getString(R.string.stats_personal_yearchart_approx);
            String delimiter = res.getString(R.string.stats_personal_yearchart_delimiter);
            Spannable spanColored = new SpannableString(textReal + delimiter + textApprox);

            int baseIndex = 0;
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(res.getColor(COLOR_ALLYEAR_REAL));
            spanColored.setSpan(colorSpan, baseIndex, baseIndex + textReal.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            baseIndex += textReal.length() + delimiter.length();
            colorSpan = new ForegroundColorSpan(res.getColor(COLOR_ALLYEAR_APPROX));
            spanColored.setSpan(colorSpan, baseIndex, baseIndex + textApprox.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanColored;
        }

        @Override
        public float getXMinLimit() {
            return mOldestYear;
        }

        @Override
        public float getXMaxLimit() {
            // The right edge adds one year plus a tenth of the span, rounded down by integer
            // division: a span of 4 adds nothing extra, while a span of 25 adds 2 more.
            return (1 + mCurrentYear) // margin
                    + (mCurrentYear - mOldestYear) / 10;
        }

        /**
         * Touching a point shows a toast with its year and its plotted y value, which is already
         * twice the stored volume. A ~ marks a point from an approximation line.
         */
        @Override
        public void showTime(LineChartView chartView) {
            // ON showing values as toasts
            chartView.setOnValueTouchListener(new LineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                    float year = value.getX();

                    Resources res = getResources();
                    String text = String.valueOf((int) year) + '\n'; // year = yyyy
                    if (lineIndex < mData.getLines().size() - 1) {
                        text += "~";    // approximated value
                    }
                    text += Helper.inflection(res.getString(R.string.stats_beercount_beers),
                            value.getY(), -3, res.getStringArray(R.array.inflect_beer));
                    Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);

                    // Toast.getView() can return null, so the text is centred only when the
                    // message view can be found.
                    View toastView = toast.getView();
                    TextView txtMsg = toastView == null ? null
                            : (TextView) toastView.findViewById(android.R.id.message);
                    if (txtMsg != null) {
                        txtMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }

                    toast.show();
                }

                @Override
                public void onValueDeselected() {
                }
            });
            chartView.setValueSelectionEnabled(true);
        }
    }
}
