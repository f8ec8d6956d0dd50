/*
 * Shows a two-tab pager of items recorded without a location: tab 0 lists pubs and tab 1 lists
 * bottle drinks, and a toolbar spinner filters both by one year or by all years. The chosen year
 * is kept in mYear, where 0 means all years. It starts from the launch intent, pages read it
 * through getYear, and each spinner change pushes it to every fragment in mActiveFragments that
 * implements IYearSelectable. That list changes only through addFragment and removeFragment.
 * Results from editors started by a page arrive in onActivityResult and go to the page currently
 * shown.
 */
package cz.valrira.valrira.activities.gui.fixloc;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.IViewPagerActivity;
import cz.valrira.valrira.activities.gui.stats.IYearSelectable;
import cz.valrira.valrira.activities.gui.stats.IYearSelector;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;

import java.util.ArrayList;
import java.util.List;

public class Activity_FixLoc extends AppCompatActivity
    implements ViewPager.OnPageChangeListener, IViewPagerActivity, IYearSelector {
  // fragments
  private ArrayList<Fragment> mActiveFragments;
  /**
   * Oldest year with a recorded beer, as reported by StatsEngine; it is the last year offered in
   * the spinner.
   */
  private int mOldestBeerYear;
  /**
   * Year of BeerDay.now, which is the first spinner entry and the default for mYear.
   */
  private int mCurrentYear;

  SectionsPagerAdapter mSectionsPagerAdapter;
  private ViewPager mViewPager;

  /**
   * Intent extra key for the initial year; it is read once in onCreate.
   */
  private static final String RQPARAM_YEAR = "Activity_AllDetailsStats_Year";

  /**
   * Year the pages filter by, or 0 for all years; the spinner's last entry maps to 0.
   */
  private int mYear = 0;

  /**
   * Opens without a year extra, so onCreate selects the current year.
   */
  public static void launch(final Activity parentActivity) {
    Intent intent = new Intent(parentActivity, Activity_FixLoc.class);
    parentActivity.startActivity(intent);
  }

  /**
   * Opens on the given year; passing 0 selects the all-years spinner entry.
   */
  public static void launch(final Activity parentActivity, final int year) {
    Intent intent = new Intent(parentActivity, Activity_FixLoc.class);
    intent.putExtra(RQPARAM_YEAR, year);
    parentActivity.startActivity(intent);
  }

  /**
   * mActiveFragments and mYear are set before super.onCreate, so they already exist if the
   * fragment manager restores pages during that call.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // create list for fragments
    mActiveFragments = new ArrayList<>();
//data
    mOldestBeerYear = StatsEngine.getInstance().getOldestBeerYear(this);
    mCurrentYear = BeerDay.now(this).getYear();

    Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      // If there are extras but no year key, the current year is used.
      mYear = extras.getInt(RQPARAM_YEAR, mCurrentYear);
    } else {
      mYear = mCurrentYear;
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fixloc);

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // The toolbar becomes the support action bar, which gets the up button.
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    // Create the adapter that will return a fragment for each of the pages.
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    // Set up the ViewPager with the sections adapter.
    mViewPager = findViewById(R.id.pager);
    // The adapter uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed;
    // the other page stays at most started.
    mViewPager.setAdapter(mSectionsPagerAdapter);
    mViewPager.addOnPageChangeListener(this);

    TabLayout tabLayout = findViewById(R.id.tab_layout);
    // Tab labels come from SectionsPagerAdapter.getPageTitle.
    tabLayout.setupWithViewPager(mViewPager);

    onPageSelected(0);

    setTitle(R.string.fixloc_title);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Resources resources = getResources();
    getMenuInflater().inflate(R.menu.menu_fixloc, menu);


    // fill the year selection spinner
    List<String> spinnerArray =  new ArrayList<>();
    // years from the latest to the oldest
    for (int
         year = mCurrentYear;
         year >= mOldestBeerYear;
         --year) {
      // If the current year is 3 above the oldest, this adds 4 year strings in descending order.
      spinnerArray.add(String.valueOf(year));
    }
    // The all-years label is always last, at index mCurrentYear - mOldestBeerYear + 1.
    spinnerArray.add(resources.getString(R.string.fixloc_allyears));

    ArrayAdapter<String> adapter = new ArrayAdapter<>(
        this, android.R.layout.simple_spinner_item, spinnerArray);
    adapter.setDropDownViewResource(R.layout.item_spinner);
    MenuItem item = menu.findItem(R.id.fixloc_years);
    Spinner spinner = (Spinner)item.getActionView();
    spinner.setAdapter(adapter);
    // The index is the distance back from the current year: two years back selects index 2, and
    // mYear 0 selects the all-years entry.
    spinner.setSelection((mYear != 0)
                        ? (mCurrentYear - mYear)
                        : adapter.getCount() - 1);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position is the index in spinnerArray above - position 0 maps
        // to mCurrentYear, other values are further in the past - therefore
        // year value from mCurrentYear to mOldestBeerYear
        if (position < (mCurrentYear - mOldestBeerYear + 1)) {
          // Index 2 gives mCurrentYear - 2. Only the final index, the all-years label, falls
          // through to 0.
          mYear = mCurrentYear - position;
        } else {
          mYear = 0;
        }

        // notify all fragments
        for (Fragment fr : mActiveFragments) {
          // Fragments that do not implement IYearSelectable are skipped; they see the year only
          // through getYear.
          if (fr instanceof IYearSelectable) {
            ((IYearSelectable)fr).selectYear(mYear);
          }
        }
      }
      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    return true;
  }

  /**
   * Gives pages the selected year, 0 meaning all years.
   */
  @Override
  public int getYear() {
    return mYear;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result goes only to the page visible now, not to the page that launched the editor if
    // the user has swiped since.
    IActivityResultProcessor rp = getCurrentPage();
    rp.processActivityResult(requestCode, resultCode, data);
  }

  private IActivityResultProcessor getCurrentPage() {
    // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + item id, and the
    // item id defaults to the position.
    Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
    if (fr instanceof IActivityResultProcessor) {
      return (IActivityResultProcessor) fr;
    }
    return null;
  }

  /**
   * The year notifications iterate this list, so only fragments added here receive selectYear.
   */
  @Override
  public void addFragment(@NonNull Fragment fragment) {
    mActiveFragments.add(fragment);
  }

  @Override
  public void removeFragment(@NonNull Fragment fragment) {
    mActiveFragments.remove(fragment);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // no view-related action required
  }

  @Override
  public void onPageSelected(int position) {
    // no view-related action required
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // no view-related action required
  }

  /**
   * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
   * one of the sections/tabs/pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm, int behavior) {
      super(fm, behavior);
    }

    /**
     * Position 0 gives the pubs page and 1 the bottles page. getCount returning 2 keeps other
     * positions out of reach.
     */
    @Override
    @NonNull
    public Fragment getItem(int position) {
      // getItem is called to instantiate the fragment for the given page.
      switch (position) {
        case 0:
          return Frag_FixLoc_Pubs.newInstance();
        case 1:
          return Frag_FixLoc_Bottles.newInstance();
        default:
          throw new InternalError("Invalid position of viewpager");
      }
    }

    /**
     * Titles follow the same order as getItem; an unknown position gets an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
      Resources resources = Activity_FixLoc.this.getResources();
      switch (position) {
        case 0:
          return resources.getString(R.string.fixloc_tab_pubs);
        case 1:
          return resources.getString(R.string.fixloc_tab_bottles);
      }
      return "";
    }

    @Override
    public int getCount() {
      // Show 2 total pages.
      return 2;
    }
  }

}
