/*
 * Shows a five-page ViewPager of personal statistics with a year spinner in the action bar. The
 * chosen year lives in mYear, where 0 means all years, and pages read it through getYear. When the
 * spinner changes, selectYear is pushed to every fragment in the list kept by addFragment and
 * removeFragment that implements IYearSelectable. Pages queue their loading work on a
 * BackgroundQueue through runBackgroundTask, and onDestroy stops that queue. Selecting a page
 * updates the window title and the dot indicator.
 */
package cz.valrira.valrira.activities.gui.stats.personal;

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
import cz.valrira.valrira.activities.gui.stats.IViewPagerActivity;
import cz.valrira.valrira.activities.gui.stats.IYearSelectable;
import cz.valrira.valrira.activities.gui.stats.IYearSelector;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.ArrayList;

public class Activity_PersonalDetails extends FragmentActivity  implements
                                        IViewPagerActivity, IYearSelector, IBackgroudTaskRunner {
    /**
     * Intent extra key carrying the year to open with; a value of 0 opens the "All years" view.
     */
    private static final String RQPARAM_YEAR = "Activity_PersonalDetails_Year";

    private ArrayList<Fragment> mActiveFragments;
    /**
     * 0 stands for "All years"; any other value is a calendar year within the spinner range.
     */
    private int mYear = 0;
    /**
     * Lower and upper bounds of the spinner's year list; mCurrentYear also maps spinner positions
     * to years.
     */
    private int mOldestBeerYear;
    private int mCurrentYear;

    private BackgroundQueue mBackgroundQueue;
    private DotIndicator mDotIndicator;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, Activity_PersonalDetails.class);

        activity.startActivity(intent);
    }

    /**
     * Passing 0 for iYear opens the page with the "All years" entry selected.
     */
    public static void launch(Activity activity, int iYear) {
        Intent intent = new Intent(activity, Activity_PersonalDetails.class);
        intent.putExtra(Activity_PersonalDetails.RQPARAM_YEAR, iYear);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised before super.onCreate, which can re-create saved fragments; those fragments
        // reach the list, queue and year through the activity interfaces.
        mActiveFragments = new ArrayList<>();
        mBackgroundQueue = new BackgroundQueue(this, R.string.stats_personal_loading);

        mOldestBeerYear = StatsEngine.getInstance().getOldestBeerYear(this);
        mCurrentYear = BeerDay.now(this).getYear();
        Bundle xtras = getIntent().getExtras();
        if (xtras != null) {
            // Falls back to the current year when the extras exist but carry no year.
            mYear = xtras.getInt(Activity_PersonalDetails.RQPARAM_YEAR, mCurrentYear);
        } else {
            mYear = mCurrentYear;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_details);

        // Setup the action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Create the adapter that will return a fragment for each of the primary sections
        // of the activity.
        FragmentPagerAdapter mPagerAdapter =
                new SectionsPagerAdapter(getSupportFragmentManager(),
                                         FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        mDotIndicator = findViewById(R.id.dot_indicator);

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // The listener does not fire for the initial page, so it is called by hand to set the
        // first title and dot.
        pageChangeListener.onPageSelected(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        // this adds items to the action bar if it is present.

        Resources resources = getResources();

        getMenuInflater().inflate(R.menu.menu_personal_statistics, menu);

        MenuItem itemYears = menu.findItem(R.id.personal_statistics_years);
        Spinner actionView = (Spinner) itemYears.getActionView();

        // Create the adapter to convert the array to views
        ArrayList<String> lstYears = new ArrayList<>();

        // Years run from newest to oldest, so position p holds year mCurrentYear - p; "All years"
        // is appended last.
        for (int iYear = mCurrentYear; iYear >= mOldestBeerYear; iYear--)
            lstYears.add(String.valueOf(iYear));

        lstYears.add(resources.getString(R.string.pubs_statistics_allyears));

        // Attach the adapter to the Spinner
        ArrayAdapter<String> adapYears;
        adapYears = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lstYears);
        adapYears.setDropDownViewResource(R.layout.item_spinner);
        actionView.setAdapter(adapYears);

        // Inverts the position mapping; for example, with mCurrentYear - mOldestBeerYear = 3,
        // years sit at positions 0–3 and mYear 0 selects position 4 ("All years").
        actionView.setSelection((mYear != 0)?mCurrentYear-mYear:adapYears.getCount()-1);

        actionView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idYear) {
                // Positions below the year count map back to a year; the single position after
                // them is "All years". In the example above, position 2 gives mCurrentYear - 2 and
                // position 4 gives 0.
                if (position < (mCurrentYear-mOldestBeerYear)+1) {
                    mYear = mCurrentYear-position;
                } else {
                    mYear = 0; // All years
                }

                // Broadcasts the new year only to currently registered fragments that accept year
                // changes.
                for (Fragment f : mActiveFragments) {
                    if (f instanceof IYearSelectable) {
                        IYearSelectable ys = (IYearSelectable) f;
                        ys.selectYear(mYear);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing
            }
        });

        return true;
    }

    @Override
    public void addFragment(Fragment frag) {
        mActiveFragments.add(frag);
    }

    @Override
    public void removeFragment(Fragment frag) {
        mActiveFragments.remove(frag);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before the activity is torn down, so queued tasks do not start once
        // it is gone.
        mBackgroundQueue.stop();
        mBackgroundQueue = null;

        super.onDestroy();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
            // This method will be invoked when the current page is scrolled
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator and title in step with the page; the case numbers must match
            // the order of pages in SectionsPagerAdapter.getItem.
            mDotIndicator.setSelectedItem(position,true);
            switch (position) {
                case 0: // Main
                    setTitle(getString(R.string.stats_personal_title_main));
                    break;
                case 1: // Pubs
                    setTitle(getString(R.string.stats_personal_title_pubs));
                    break;
                case 2: // Breweries
                    setTitle(getString(R.string.stats_personal_title_breweries));
                    break;
                case 3: // YearCountChart
                    setTitle(getString(R.string.stats_personal_title_yearcountchart));
                    break;
                case 4: // HeatMap
                    setTitle(getString(R.string.stats_personal_title_map));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
        }
    };

    /**
     * Returns 0 when "All years" is selected.
     */
    @Override
    public int getYear() {
        return mYear;
    }

    @Override
    public void runBackgroundTask(BackgroundQueue.ITask task) {
        mBackgroundQueue.addTask(task);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm,
                                int behavior) {
            super(fm, behavior);
        }

        /**
         * The order of pages here defines the positions that onPageSelected uses to pick titles.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return Frag_Personal_Main.newInstance();

                case 1:
                    return Frag_Personal_Pubs.newInstance();

                case 2:
                    return Frag_Personal_Breweries.newInstance();

                case 3:
                    return Frag_Personal_YearCountChart.newInstance();

                case 4:
                    return Frag_Personal_HeatMap.newInstance();
            }

            // Reached only for positions outside 0–4, which getCount keeps the pager from
            // requesting.
            throw new InternalError("Invalid position of viewpager");
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and the number of dots the indicator
            // shows.
            return 5; // Show five items.
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles stay empty because the activity title and dot indicator show the page
            // instead.
            return "";
        }
    }
}
