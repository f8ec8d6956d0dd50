package cz.valrira.valrira.activities.gui.stats.pubs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.activities.gui.stats.IViewPagerActivity;
import cz.valrira.valrira.activities.gui.stats.IYearSelectable;
import cz.valrira.valrira.activities.gui.stats.IYearSelector;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.ArrayList;

/**
 * Activity for diplaying various pubs' statistics.
 * <p>
 * In the XML layout, {@link DotIndicator} and {@link ViewPager} are used to
 * display pages. This activity only deploys fragments and manages loading panel
 * for them. The year that fragments will use to load information is done via
 * optional parameter passed to activity via {@link Intent}. If further year is
 * changed in menu of activity, information about the new year is broadcasted to
 * fragments.
 *
 */
public class Activity_PubsStats extends FragmentActivity implements
        ViewPager.OnPageChangeListener, IViewPagerActivity, IYearSelector, IBackgroudTaskRunner {

    /**
     * Intent extra holding the year to show. The value 0 means all years, and the menu then
     * selects its last entry.
     */
    private static final String RQPARAM_YEAR = "Activity_PubsStats_Year";

    /**
     * Launches activity without specified year.
     *
     * @param activity instance of the activity that has launched this one.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Activity_PubsStats.class));
    }

    /**
     * Launches activity for the year.
     *
     * @param activity instance of the activity that has launched this one.
     * @param year     the year for which we will display the statisstics.
     */
    public static void launch(Activity activity, int year) {
        Intent intent = new Intent(activity, Activity_PubsStats.class);
        intent.putExtra(RQPARAM_YEAR, year);
        activity.startActivity(intent);
    }

    /**
     * The current pub year
     */
    private int mYear = 0;

    /**
     * List of active fragments used for broadcast the year change.
     */
    private ArrayList<Fragment> mActiveFragments;

    /**
     * Background queue that can be used by the fragments to process long
     * operations in background threads while loading panel is dispalyed.
     */
    private BackgroundQueue mBackgroundQueue;

    /**
     * The oldest year to which we have any beer.
     */
    private int mOldestBeerYear;

    /**
     * Current system year
     */
    private int mCurrentYear;

    /**
     * Visual indicator of selected page.
     */
    private DotIndicator mDotIndicator;

    /**
     * {@link ViewPager} adapter used for the page change logic.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * These fields are filled before super.onCreate() because fragments restored during that call
     * can already ask for the year, the queue or the fragment list.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init of background queue
        mActiveFragments = new ArrayList<Fragment>();
        mBackgroundQueue = new BackgroundQueue(this, R.string.stats_personal_loading);
        // Basic data
        mOldestBeerYear = StatsEngine.getInstance().getOldestBeerYear(this);
        mCurrentYear = BeerDay.now(this).getYear();
        // If year exists in an optional parameter we get that
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When there are extras but no year among them, the current year is used.
            mYear = extras.getInt(RQPARAM_YEAR, mCurrentYear);
        } else {
            mYear = mCurrentYear;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubs_stats);
        // Back arrow in action bar.
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mDotIndicator = (DotIndicator) findViewById(R.id.dot_indicator);
        // Setup the ViewPager with the sections adapter.
        ViewPager vPager = (ViewPager) findViewById(R.id.pager);
        vPager.setAdapter(mSectionsPagerAdapter);
        vPager.addOnPageChangeListener(this);
        // The page listener does not fire for the page shown at start, so the indicator is set to
        // the first page by hand.
        onPageSelected(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The xml menu builder
        MenuInflater inflater = getMenuInflater();
        // Use the inflater to instantiate items in XML
        final Resources res = getResources();
        inflater.inflate(R.menu.menu_pubs_statistics, menu);

        // Spinner
        Spinner spinner = (Spinner) menu.findItem(R.id.pubs_statistics_years).getActionView();

        // Values for spinner
        ArrayList<String> spinnerArray = new ArrayList<String>();
        // Entries run from the current year down to the oldest year, with "all years" last.
        // Position p is year mCurrentYear - p. If the oldest year is two before the current one,
        // positions 0 to 2 are years and position 3 is all years.
        for (int i = mCurrentYear; i >= mOldestBeerYear; i--) {
            spinnerArray.add(String.valueOf(i));
        }
        spinnerArray.add(res.getString(R.string.pubs_statistics_allyears));

        // Adapter for spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);

        // Initial setup of spinner
        spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(spinnerArrayAdapter);
        // This must stay the inverse of the mapping in onItemSelected. Year 0 maps to the last
        // entry, and any other year maps to mCurrentYear - mYear.
        spinner.setSelection(mYear == 0 ? spinnerArrayAdapter.getCount() - 1 : mCurrentYear
                - mYear);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Year selection
                if (position < (mCurrentYear - mOldestBeerYear) + 1) {
                    mYear = mCurrentYear - position;
                } else {
                    mYear = 0;
                }
                // Broadcast to active fragments
                for (Fragment f : mActiveFragments) {
                    // Only registered fragments that implement IYearSelectable are told about the
                    // new year. Others pick the year up only through getYear().
                    if (f instanceof IYearSelectable) {
                        ((IYearSelectable) f).selectYear(mYear);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // Turn off the background queue.
        mBackgroundQueue.stop();
        mBackgroundQueue = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void onPageSelected(int position) {
        mDotIndicator.setSelectedItem(position, true);
    }

    @Override
    public void addFragment(Fragment fragment) {
        // The list is not checked for duplicates, so a fragment added twice is notified twice.
        mActiveFragments.add(fragment);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // Only the first matching entry is removed.
        mActiveFragments.remove(fragment);
    }

    @Override
    public int getYear() {
        return mYear;
    }

    @Override
    public void runBackgroundTask(cz.valrira.valrira.utils.BackgroundQueue.ITask task) {
        // All pages share this one queue, so their tasks run in the order they were added.
        mBackgroundQueue.addTask(task);
    }

    /**
     * This adapter handles page changes for {@link ViewPager}.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm, int behavior) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed. The
            // other pages stay started.
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // This must match the cases in getItem and the number of dots in the indicator.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return Frag_PubsStatistics.newInstance();
                case 1:
                    return Frag_PubsStats_VirginPubs.newInstance();
                case 2:
                    return Frag_PubsStats_ChartTop.newInstance();
                case 3:
                    return Frag_PubsStats_ChartWeekDays.newInstance();
                default:
                    // Any position outside 0 to 3 throws.
                    throw new InternalError("Invalid position of viewpager");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, and the dot indicator is the only page marker.
            return "";
        }
    }

}
