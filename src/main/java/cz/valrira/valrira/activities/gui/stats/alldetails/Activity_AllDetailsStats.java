/*
 * Hosts a five-page ViewPager of detailed statistics and links those pages to the action-bar
 * controls. The year comes from the launch intent or defaults to the current year, with 0 meaning
 * all years. The year spinner and the half-on-half menu toggle first update this activity's state.
 * They then push the new value to every fragment in mActiveFragments that implements the matching
 * interface. Pages read the current settings through getYear and getShowHalfOnHalf, and send their
 * loading work through runBackgroundTask to a single BackgroundQueue that onDestroy stops.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import cz.valrira.valrira.activities.gui.stats.IHalfOnHalfSelectable;
import cz.valrira.valrira.activities.gui.stats.IHalfOnHalfSelector;
import cz.valrira.valrira.activities.gui.stats.IViewPagerActivity;
import cz.valrira.valrira.activities.gui.stats.IYearSelectable;
import cz.valrira.valrira.activities.gui.stats.IYearSelector;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.ArrayList;

public class Activity_AllDetailsStats extends FragmentActivity implements ViewPager.OnPageChangeListener, IViewPagerActivity, IYearSelector, IHalfOnHalfSelector, IBackgroudTaskRunner {

    /**
     * Intent extra key for the year; when it is absent, onCreate falls back to the current year.
     */
    private static final String RQPARAM_YEAR = "Activity_AllDetailsStats_Year";

    private DotIndicator mDotIndicator;
    /**
     * Selected year, or 0 for all years; fragments read it through getYear and are told of changes
     * through selectYear.
     */
    private int mYear = 0;
    /**
     * Bounds of the year spinner: its entries run from mCurrentYear down to mOldestBeerYear.
     */
    private int mOldestBeerYear;
    private int mCurrentYear;
    /**
     * Half-on-half state shared with the fragments; it starts true and flips on each tap of the
     * menu item.
     */
    private boolean mShowHalfOnHalf = true;

    /**
     * Fragments to notify when the year or half-on-half changes; it changes only through
     * addFragment and removeFragment.
     */
    private ArrayList<Fragment> mActiveFragments;
    /**
     * One queue for every page's background loads, created in onCreate and stopped in onDestroy.
     */
    private BackgroundQueue mBackgroundQueue;

    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Launch the activity for the current year.
     * @param callingActivity Calling activity.
     */
    public static void launch(Activity callingActivity) {

        // Without the year extra, onCreate selects the current year.
        Intent i = new Intent(callingActivity, Activity_AllDetailsStats.class);
        callingActivity.startActivity(i);
    }

    /**
     * Launch the activity for required particular year.
     * @param callingActivity Calling activity.
     * @param year Year to show.
     */
    public static void launch(Activity callingActivity, int year) {

        Intent i = new Intent(callingActivity, Activity_AllDetailsStats.class);
        i.putExtra(RQPARAM_YEAR, year);
        callingActivity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All fields are set before super.onCreate, because FragmentActivity restores saved
        // fragments there, and those may already ask this activity for the year, the settings or
        // the queue.
        mActiveFragments = new ArrayList<>();
        mBackgroundQueue = new BackgroundQueue(this, R.string.stats_personal_loading);

        mOldestBeerYear = StatsEngine.getInstance().getOldestBeerYear(this);
        mCurrentYear = BeerDay.now(this).getYear();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An extras bundle without this key also yields the current year.
            mYear = extras.getInt(RQPARAM_YEAR, mCurrentYear);
        } else {
            mYear = mCurrentYear;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alldetails_stats);

        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the choosen sections.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // dot indicator
        mDotIndicator = (DotIndicator) findViewById(R.id.dot_indicator);

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter was built with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
        // page reaches the resumed state; neighbouring pages are created but stay merely started.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // ViewPager does not report the initial page to its listener, so onPageSelected(0) is
        // called by hand below; mDotIndicator must already be looked up by then.
        mViewPager.addOnPageChangeListener(this);

        // by hand first status
        onPageSelected(0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Resources res = getResources();

        getMenuInflater().inflate(R.menu.menu_alldetails_statistics, menu);

        // spinner
        ArrayList<String> spinnerList = new ArrayList<String>();
        // Position p holds year mCurrentYear - p, so the list descends from the current year to
        // the oldest, followed by one all-years entry; with current year C and oldest O there are
        // C - O + 1 year entries, and the all-years entry sits at index C - O + 1.
        for (int year = mCurrentYear; year >= mOldestBeerYear; year--)
            spinnerList.add(String.valueOf(year));
        //- add final for all years
        spinnerList.add(res.getString(R.string.alldetails_statistics_allyears));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner);

        // The spinner is the action view of the years menu item declared in the menu resource.
        Spinner spinnerYears = (Spinner) menu.findItem(R.id.alldetails_statistics_years).getActionView();
        spinnerYears.setAdapter(spinnerAdapter);

        // preselection
        if (mYear != 0)
            spinnerYears.setSelection(mCurrentYear - mYear);
        else
            spinnerYears.setSelection(spinnerAdapter.getCount() - 1);
        // Maps a position back to a year with the inverse of the preselection above: position 2
        // gives mCurrentYear - 2, and the index just past the year entries gives 0; mYear is
        // stored before the fragments are told, so any fragment that reads getYear sees the new
        // value.
        spinnerYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // really internal year
                if (position < (mCurrentYear - mOldestBeerYear) + 1)
                    mYear = mCurrentYear - position;
                    // last element - all data - indicated by 0
                else
                    mYear = 0;

                // inform all fragments
                for (Fragment f: mActiveFragments) {
                    // Only fragments implementing IYearSelectable are told; other entries in the
                    // list are skipped.
                    if (f instanceof IYearSelectable) {
                        ((IYearSelectable)f).selectYear(mYear);
                    }
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each tap inverts the item's checked state, stores it in mShowHalfOnHalf and passes it to
        // every registered IHalfOnHalfSelectable fragment; returning true marks the click as
        // handled.
        MenuItem itemHalfOnHalf = menu.findItem(R.id.alldetails_statistics_halfonhalf);
        itemHalfOnHalf.setOnMenuItemClickListener(item -> {
            
            boolean checked = item.isChecked();
            
            // toggle
            checked = !checked;
            item.setChecked(checked);
            
            // store in variable and send to fragments
            mShowHalfOnHalf = checked;

            for (Fragment f: mActiveFragments) {
                if (f instanceof IHalfOnHalfSelectable) {
                    ((IHalfOnHalfSelectable)f).setShowHalfOnHalf(mShowHalfOnHalf);
                }
            }
            
            return true;
        });

        return true;

    }

    @Override
    protected void onDestroy() {

        // The shared queue is stopped before the activity and its fragments are torn down, and the
        // reference is then dropped.
        mBackgroundQueue.stop();
        mBackgroundQueue = null;

        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {

        // Positions 0 to 4 match the adapter's getItem order, so each title names the page shown;
        // any other position leaves the title unchanged.
        mDotIndicator.setSelectedItem(position, true);

        // update main title by tab number and data
        switch (position) {
            case 0:
                setTitle(getString(R.string.alldetails_title_general));
                break;
            case 1:
                setTitle(getString(R.string.alldetails_title_newbrands));
                break;
            case 2:
                setTitle(getString(R.string.alldetails_title_brands));
                break;
            case 3:
                setTitle(getString(R.string.alldetails_title_breweries));
                break;
            case 4:
                setTitle(getString(R.string.alldetails_title_grades));
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public int getYear() {
        return mYear;
    }

    @Override
    public boolean getShowHalfOnHalf() {

        return mShowHalfOnHalf;
    }

    /**
     * A fragment added twice is notified twice, and removeFragment drops only its first
     * occurrence.
     */
    @Override
    public void addFragment(Fragment fragment) {

        mActiveFragments.add(fragment);
    }

    @Override
    public void removeFragment(Fragment fragment) {

        mActiveFragments.remove(fragment);
    }


    @Override
    public void runBackgroundTask(BackgroundQueue.ITask task) {
        // Tasks from every page go into the same queue created in onCreate.
        mBackgroundQueue.addTask(task);
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so fragments that already exist are reused after recreation instead of being built
     * again.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return Frag_AllDetails_General.newInstance();
                case 1:
                    return Frag_AllDetails_VirginBreweries.newInstance();
                case 2:
                    return Frag_AllDetails_Chart_Brands.newInstance();
                case 3:
                    return Frag_AllDetails_Chart_Breweries.newInstance();
                case 4:
                    return Frag_AllDetails_Chart_Grades.newInstance();
                default:
                    // The pager never asks for a position outside 0..4 while getCount returns 5.
                    throw new InternalError("Invalid position of viewpager");
            }
        }

        /**
         * The count must match the cases in getItem and in onPageSelected.
         */
        @Override
        public int getCount() {
            // Show 5 pages.
            return 5;
        }

        /**
         * Titles stay empty; the dot indicator shows the position instead.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

}
