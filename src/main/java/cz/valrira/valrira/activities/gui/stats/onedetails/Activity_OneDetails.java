package cz.valrira.valrira.activities.gui.stats.onedetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import cz.valrira.R;
import cz.valrira.valrira.activities.OmniDetailFragmentActivity;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.utils.BackgroundQueue;

import it.feio.android.omninoteslib.DetailFragment;
import it.feio.android.omninoteslib.models.Note;

import java.io.Serializable;

/**
 * Pager for one drink: an optional note page, then the general, chart listing and weekday chart
 * pages.
 */
public class Activity_OneDetails
        extends OmniDetailFragmentActivity
        implements  ViewPager.OnPageChangeListener,
                    IBackgroudTaskRunner {

    /**
     * Same key for the launch intent extra and for the saved instance state.
     */
    private static final String RQPARAM_ITEM_DETAILS = "mDetails";

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    private IDrinkDetails mDrinkDetails;
    private BackgroundQueue mBackgroundQueue;
    private boolean mHasNote; // true if item has note, thus show also note tab
    private DotIndicator mDotIndicator;

    public static void launch(Activity callingActivity, IDrinkDetails details) {
        Intent i = new Intent(callingActivity, Activity_OneDetails.class);
        i.putExtra(RQPARAM_ITEM_DETAILS, details);
        callingActivity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // create background queue in the beginning to avoid NPE
        // because GUI initialising from onCreate() will send the
        // job to the queue!
        mBackgroundQueue = new BackgroundQueue(this, R.string.stats_personal_loading);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_details);

        setupToolbar(R.id.toolbar);

        // get details from saved state or intent extras
        mDrinkDetails = (IDrinkDetails) getDrinkDetailsFromBundles(RQPARAM_ITEM_DETAILS, savedInstanceState, getIntent().getExtras());
        // Details come only from launch() or from saved state. No page can be built without them.
        if (mDrinkDetails == null)
            throw new InternalError(
                    "INTE: drink details not passed to stats");


        // decide whether to show note tab
        mHasNote = getOriginalNote() != null;

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // instantiate dot indicator
        mDotIndicator = (DotIndicator) findViewById(R.id.dot_indicator);
        // Must match SectionsPagerAdapter.getCount(): 4 dots with the note page, 3 without.
        mDotIndicator.setNumberOfItems(mHasNote ? 4 : 3);


        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // init first dot
        onPageSelected(0);
    }


    @Override
    protected void onDestroy() {
        // Stops queued statistics work once the activity is being destroyed.
        mBackgroundQueue.stop();
        mBackgroundQueue = null;


        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state takes precedence over the intent extras, so the restored activity shows the
        // same drink.
        outState.putSerializable(RQPARAM_ITEM_DETAILS, mDrinkDetails);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageSelected(int position) {

        // page change for dots
        mDotIndicator.setSelectedItem(position, true);

        // Without a note, the first page is the general page. Shifting by one maps it onto case 1,
        // so the cases line up with the four-page layout. This must stay the same as the shift in
        // getItem.
        if (!mHasNote) position += 1;

        // page change for the title
        switch (position) {
            case 0:
                setTitle(mDrinkDetails.getSingleLineDesc() + " – " + getString(R.string.onedetails_title_details));
                break;
            case 1:
                setTitle(mDrinkDetails.getSingleLineDesc() + " – " + getString(R.string.onedetails_title_general));
                break;
            case 2:
                setTitle(getString(R.string.onedetails_title_chartlisting) + " – " + mDrinkDetails.getSingleLineDesc());
                break;
            default:
                setTitle(getString(R.string.onedetails_title_weekdays_chart) + " – " +
                        mDrinkDetails.getSingleLineDesc());
        }
    }

    /**
     * Returns the note used by the activity
     *
     * @return the note, or null if the details are not from the database
     */
    @Override
    public Note getOriginalNote() {
        // Only database-backed details can have a note, so other details never get the note page.
        if (mDrinkDetails.isDBDrinkDetails())
            return mDrinkDetails.getNote();
        return null;
    }

    @Override
    public void runBackgroundTask(BackgroundQueue.ITask task) {
        mBackgroundQueue.addTask(task);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Same shift as in onPageSelected, so page titles and fragments stay aligned.
            if (!mHasNote) position += 1;

            // getItem is called to instantiate the fragment for the given page.

            switch (position) {
                case 0:
                    return DetailFragment.newInstance(mDrinkDetails.getNote(), true, false);
                case 1:
                    return Frag_OneDetails_General.newInstance(mDrinkDetails);
                case 2:
                    return Frag_OneDetails_ChartListing.newInstance(mDrinkDetails);
                default:
                    return Frag_OneDetails_ChartWeekDays.newInstance(mDrinkDetails);
            }
        }

        @Override
        public int getCount() {
            // Show total pages.
            return mHasNote ? 4 : 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the dot indicator marks the current page.
            return "";

        }
    }


    /**
     * get drink details from passed bundles
     * @param key logical name of drink details
     * @param savedState savedInstanceState
     * @param intentExtras getIntent().getExtras()
     * @return drink details
     */
    private IDrinkDetails getDrinkDetailsFromBundles(String key, Bundle savedState, Bundle intentExtras) {

        IDrinkDetails details = null;

        // A value under the key that is not an IDrinkDetails is ignored, and the intent extras are
        // tried next. The result is null when neither bundle holds one.
        if (savedState != null) {
            // saved state takes precedence
            Serializable obj = savedState.getSerializable(key);
            if ((obj != null) && (obj instanceof IDrinkDetails))
                details  = (IDrinkDetails) obj;

        }
        if ((details == null) && !(intentExtras == null)) {
            Serializable extra = intentExtras.getSerializable(key);
            if ((extra != null) && (extra instanceof IDrinkDetails))
                details  = (IDrinkDetails) extra;
        }

        if (details == null)
            return null;
        else
            return details;
    }

}
