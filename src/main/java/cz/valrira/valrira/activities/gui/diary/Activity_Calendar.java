package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.BeerDay;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class Activity_Calendar extends AppCompatActivity {

    /**
     * Number of months read from the database per block, both at start and on each preload.
     */
    private static final int EVENT_BLOCK_MONTHS = 5;

    private static final String RQPARAM_PRESELECTED_DATE = "cz.valrira.valrira.Activity_Calendar_Date";
    /**
     * Must match the literal key used when restoring in onCreate.
     */
    private static final String BUNDLE_KEY = "CALDROID_SAVED_STATE";

    private CaldroidFragment mCaldroidFragment;
    /**
     * Seven shades ordered by daily volume, each covering a 0.5 l step (see addColorBufferItem).
     */
    private ColorDrawable[] mColors;
    private SortedMap<Date, Drawable> mBufferColors;
    private SortedMap<Date, List<String> > mBufferPubs;

    /**
     * Launch calendar
     * @param activity parent activity
     */
    public static void launch(Activity activity) {
        launch(activity, null);
    }

    /**
     * Launch calendar with preselected date
     * @param activity parent activity
     * @param date preselected date or null
     */
    public static void launch(Activity activity, Date date) {

        Intent intent = new Intent(activity, Activity_Calendar.class);

        if (date != null) {
            intent.putExtra(RQPARAM_PRESELECTED_DATE, date);
        }

        activity.startActivity(intent);
    }

    /**
     * Activity is created
     * @param savedInstanceState saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // init colors
        mColors = new ColorDrawable[7];
        // All colors share alpha 0xBB. Their order runs from lowest to highest volume and must
        // stay that way.
        mColors[0] = new ColorDrawable(0xBB10FF00);
        mColors[1] = new ColorDrawable(0xBBBFFF00);
        mColors[2] = new ColorDrawable(0xBBEBEB00);
        mColors[3] = new ColorDrawable(0xBBF5C100);
        mColors[4] = new ColorDrawable(0xBBFA8200);
        mColors[5] = new ColorDrawable(0xBBFF5000);
        mColors[6] = new ColorDrawable(0xBBFF0000);

        // new caldroid instance
        mCaldroidFragment = new CaldroidFragment();

        // color legend
        // create legend
        LinearLayout legendContainer = (LinearLayout)findViewById(R.id.caldroid_legend_container);
        // Legend strips are added in the same order as mColors, one per color.
        for(ColorDrawable coldraw : mColors) {

            ShapeDrawable dr = new ShapeDrawable();
            dr.getPaint().setColor(coldraw.getColor());

            ImageView iv = new ImageView(this);
            // 20 dp converted to pixels for the strip height.
            int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    20, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    px,
                    1.0f);

            iv.setLayoutParams(lp);
            iv.setBackground(dr);
            legendContainer.addView(iv);
        }

        // full caldroid fragment if
        if (savedInstanceState != null) {
            // On recreation the saved state replaces the arguments, so the preselected date and
            // start day are not applied again.
            mCaldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // init new caldroid fragment
        else {

            // arguments
            Bundle args = new Bundle();

            // open with preselected date if present
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                Serializable ser = bundle.getSerializable(RQPARAM_PRESELECTED_DATE);
                if (ser instanceof Date) {

                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date)ser);
                    // Caldroid months are 1-based, Calendar.MONTH is 0-based: March gives MONTH 2,
                    // stored as 3.
                    args.putInt("month", cal.get(Calendar.MONTH)+1);
                    args.putInt("year", cal.get(Calendar.YEAR));
                }
            }

            // set theme
            args.putInt("themeResource", R.style.CaldroidDefaultDark);

            // set first day if Czech
            String curLang = Settings.getInstance().getLanguage();
            // Czech language forces Monday as the first day. Any other language uses the locale
            // default.
            if (curLang.equals("cs_CZ")) {
                args.putInt("startDayOfWeek", Calendar.MONDAY);
            } else {
                Calendar cal = Calendar.getInstance();
                args.putInt("startDayOfWeek", cal.getFirstDayOfWeek());
            }

            // update arguments
            mCaldroidFragment.setArguments(args);
        }

        // get future date
        final BeerDay dateTo = DateConverter.getNextMidnight(BeerDay.now(this));

        // get past date
        Calendar cal = Calendar.getInstance();
        // The first block runs from 5 months before the next midnight up to that midnight.
        cal.setTime(dateTo.getDate());
        cal.add(Calendar.MONTH, -EVENT_BLOCK_MONTHS);
        final BeerDay dateFrom = BeerDay.at(cal.getTime());

        // load first entries for preload block
        DBStatistics dbStat = new DBStatistics(this);
        List<DBStatistics.BeerDayVolumePub> blockSums =
                dbStat.getBeerDayVolumePubList(dateFrom, dateTo);
        // Also creates both buffers, which must exist before onChangeMonth reads mBufferColors.
        extendColorBuffer(blockSums);

        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.caldroid_calendar, mCaldroidFragment);
        t.commit();

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                // open selected date gallery screen
                Activity_BeerPager.Launch(Activity_Calendar.this, date);
            }

            @Override
            public void onChangeMonth(int month, int year) {

                // refresh coloring
                // update colors when month changed. (load additional data)

                // get date to/from
                Calendar cal = Calendar.getInstance();
                cal.clear();
                // month arrives 1-based but set() takes it 0-based, so this lands on the 1st of
                // the following month. For example, month 3 (March) gives April 1. dayTo below is
                // the 1st of the shown month.
                cal.set(year, month, 1);
                BeerDay dayFrom = BeerDay.at(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                BeerDay dayTo = BeerDay.at(cal.getTime());


                // determine oldest date of actual items
                java.util.Date oldestBufferDate = null;
                // TreeMap keys are sorted, so firstKey() is the oldest buffered day.
                if (mBufferColors.size() > 0) {
                    oldestBufferDate = mBufferColors.firstKey();
                }

                // get next pre-load block of data if needed
                if ((oldestBufferDate == null) || (dayTo.getDate().compareTo(oldestBufferDate) < 0)) {

                    // Goes back 4 more months from the shown month's 1st. Shown March loads Nov 1
                    // to Apr 1, five months in all. Overlapping days are overwritten with the same
                    // keys.
                    cal.add(Calendar.MONTH, -EVENT_BLOCK_MONTHS + 1);
                    BeerDay preloadFrom = BeerDay.at(cal.getTime());

                    // load data from db
                    DBStatistics dbStat = new DBStatistics(Activity_Calendar.this);
                    List<DBStatistics.BeerDayVolumePub> stats =
                            dbStat.getBeerDayVolumePubList(preloadFrom, dayFrom);
                    extendColorBuffer(stats);
                }
                // use existing event buffer for display
                SortedMap<Date, Drawable> visibleEvents = mBufferColors.subMap(dayTo.getDate(), dayFrom.getDate());

                // (color) day range to buffer.
                if (visibleEvents.size() > 0) {
                    mCaldroidFragment.setBackgroundDrawableForDates(visibleEvents);
                } else {
                    // With no data for the month, existing backgrounds are cleared so no earlier
                    // colors remain.
                    mCaldroidFragment.getBackgroundForDateTimeMap().clear();
                }

                // refresh view
                mCaldroidFragment.refreshView();
            }

        };

        // Setup Caldroid
        mCaldroidFragment.setCaldroidListener(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (mCaldroidFragment != null) {
            // Must use the same key onCreate restores from.
            mCaldroidFragment.saveStatesToKey(outState,
                    BUNDLE_KEY);
        }
    }

    /**
     * Add item to color buffer
     * @param standardDays  days at 00:00 of the day
     * @param volume        drunken volume
     * @param pubList pubs where beer was drunken that day
     */
    private void addColorBufferItem(int standardDays, float volume, List<String> pubList) {


        // get color index
        int ix = (int)Math.ceil(volume * 2.0f) - 1;

        // append color
        ix = Math.min(ix, mColors.length - 1);
        // Index is ceil(volume * 2) - 1, capped at 6. For example, 0.5 l gives 0, 1.2 l gives 2,
        // and anything over 3.0 l gives 6. Volume must be above 0, or the index becomes -1.
        // The day number counts the day's next midnight (DateConverter.getEpochDays), so the day
        // is the one a second before it; 00:00 UTC of the number is the next day in UTC.
        mBufferColors.put(DateConverter.epochDaysToDate(standardDays, -1), mColors[ix]);

        // puts pub list to same place
        mBufferPubs.put(DateConverter.epochDaysToDate(standardDays, -1), pubList);
    }

    /**
     * Extend color buffer with specified list of volumes per pub
     * @param stats statistics from db
     */
    private void extendColorBuffer(List<DBStatistics.BeerDayVolumePub> stats) {

        // initialize colors
        if (mBufferColors == null) {
            // Buffers are created lazily and then only extended across later preloads.
            mBufferColors = new TreeMap<>();
        }

        // initialize pub list
        if (mBufferPubs == null) {
            mBufferPubs = new TreeMap<>();
        }

        // process
        int actDay = 0;
        // Day 0 means "no day yet". Rows for one day must be adjacent, or that day is written
        // twice and the later partial sum wins.
        float actVolume = 0.0f;
        List<String> pubList = null;
        for (DBStatistics.BeerDayVolumePub day : stats) {

            // process next day
            if (day.getBeerDay() != actDay) {

                // append last item
                if (actDay != 0) {
                    addColorBufferItem(actDay, actVolume, pubList);
                }
                // Each day gets its own pub list, one name per row, so a pub can appear more than
                // once.
                pubList = new LinkedList<>();
                actDay = day.getBeerDay();
                actVolume = 0.0f;
            }

            // add to sum
            actVolume += day.getVolume();

            // append pub list
            pubList.add(day.getPub().getName());
        }

        // append last item
        if (actDay != 0) {
            // The loop only writes a day when the next day starts, so the last day is written
            // here.
            addColorBufferItem(actDay, actVolume, pubList);
        }
    }
}
