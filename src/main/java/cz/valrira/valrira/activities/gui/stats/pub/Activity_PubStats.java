/*
 * Shows one pub's statistics as swipeable ViewPager pages, with a dot indicator and an extra
 * leading note page only for database pubs. The pub arrives as a Serializable extra through launch
 * and is written back into the saved state; on recreation the saved copy wins over the intent.
 * Stats fragments pass their work to the activity's BackgroundQueue through runBackgroundTask. The
 * queue lives from onCreate until onDestroy stops it. Without a note, page positions are shifted
 * by one, so the adapter and the title switch share one 0–5 numbering.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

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
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.utils.BackgroundQueue;

import it.feio.android.omninoteslib.DetailFragment;
import it.feio.android.omninoteslib.models.Note;

import java.io.Serializable;

public class Activity_PubStats
        extends OmniDetailFragmentActivity
        implements ViewPager.OnPageChangeListener, IBackgroudTaskRunner {
    /**
     * Created at the start of onCreate and set back to null in onDestroy.
     */
    private BackgroundQueue mBackgroundQueue;
    private DotIndicator mDotIndicator;

    /**
     * The same key is used for the launch intent extra and for the saved instance state.
     */
    private static final String RQPARAM_ITEM_PUB = "mPub";

    public static void launch (Activity activity, IPub pub) {
        Intent intent = new Intent(activity, Activity_PubStats.class);
        intent.putExtra(RQPARAM_ITEM_PUB, pub);
        activity.startActivity(intent);
    }

    @Override
    public void runBackgroundTask (BackgroundQueue.ITask task) {
        // Called by the stats fragments from showStatistics to queue themselves as tasks.
        mBackgroundQueue.addTask(task);
    }

    private IPub mPub;
    /**
     * Decides whether there are 6 pages (with note) or 5, and whether positions are shifted.
     */
    private boolean mHasNote;

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the queue already exists when any fragment asks for it.
        mBackgroundQueue = new BackgroundQueue(this, R.string.stats_personal_loading);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_stats);
        setupToolbar(R.id.toolbar);

        mPub = getPubFromBundles(RQPARAM_ITEM_PUB, savedInstanceState, getIntent().getExtras());
        // Thrown when neither the saved state nor the intent holds an IPub.
        if (mPub == null) throw new InternalError("INTE: pub not passed to pubstats");
        // True only for a database pub whose note is non-null, as decided by getOriginalNote.
        mHasNote = getOriginalNote() != null;

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mDotIndicator = findViewById(R.id.dot_indicator);
        // Must stay equal to SectionsPagerAdapter.getCount, or the dots and the pages drift apart.
        mDotIndicator.setNumberOfItems(mHasNote ? 6 : 5);

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Called by hand so the first page gets its title and selected dot before any swipe.
        onPageSelected(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets getPubFromBundles recover the pub from saved state after recreation.
        outState.putSerializable(RQPARAM_ITEM_PUB, mPub);
    }

    @Override
    protected void onDestroy() {
        // Stops queued work before the reference is dropped and the activity is torn down.
        mBackgroundQueue.stop();
        mBackgroundQueue = null;
        super.onDestroy();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Without a note the first (note) page is skipped
            if (!mHasNote) position++;
            // For example, with no note, adapter position 0 becomes case 1 (General) and position
            // 4 becomes case 5 (Listing).
            switch (position) {
                case 0: // Note fragment
                    return DetailFragment.newInstance(mPub.getNote(), true, false);
                case 1: // General
                    return Frag_PubStats_General.newInstance(mPub);
                case 2: // Line chart listing
                    return Frag_PubStats_ChartListing.newInstance(mPub);
                case 3: // Beer counts per week day
                    return Frag_PubStats_ChartWeekDaysCount.newInstance(mPub);
                case 4: // Visits per week day
                    return Frag_PubStats_ChartWeekDaysVisits.newInstance(mPub);
                case 5: // Listing
                    return Frag_PubStats_Listing.newInstance(mPub);

                // Not reached through getCount: shifted positions stay within 1–5, unshifted ones
                // within 0–5.
                default:
                    return Frag_PubStats_Listing.newInstance(mPub);
            }
        }

        @Override
        public int getCount() {
            return mHasNote ? 6 : 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the dot indicator and the activity title identify the page.
            return "";
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Empty
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator uses the raw pager position; only the switch below uses the shifted one.
        mDotIndicator.setSelectedItem(position, true);

        if (!mHasNote) position++;
        switch (position) {
            case 0:
                setTitle(mPub.getName() + " – " + getString(R.string.title_activity_pubstats_details));
                break;
            case 1:
                setTitle(mPub.getName() + " – " + getString(R.string.title_activity_pubstats_general));
                break;
            case 2:
                setTitle(getString(R.string.title_activity_pubstats_chartlisting) + " – " + mPub.getName());
                break;
            case 3:
                setTitle(getString(R.string.title_activity_pubstats_weekdays_count) + " – " + mPub.getName());
                break;
            case 4:
                setTitle(getString(R.string.title_activity_pubstats_weekdays_visits) + " – " + mPub.getName());
                break;
            case 5:
                setTitle(getString(R.string.title_activity_pubstats_listing) + " – " + mPub.getName());
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Empty
    }

    @Override
    public Note getOriginalNote() {
        // Only database pubs expose a note; any other pub yields null, which removes the note
        // page.
        if (mPub.isDBPub()) {
            return mPub.getNote();
        }
        return null;
    }

    /**
     * The parameter shadows the constant of the same name; onCreate passes that constant in.
     */
    private IPub getPubFromBundles (String RQPARAM_ITEM_PUB, Bundle savedInstanceState, Bundle intentExtras) {
        IPub pub = null;
        Serializable o;
        // Saved state is checked first, and intent extras only when it yields no pub. A stored
        // object that is not an IPub is ignored.
        if (savedInstanceState != null) {
            o = savedInstanceState.getSerializable(RQPARAM_ITEM_PUB);
            if (o != null) {
                if (o instanceof IPub) {
                    pub = (IPub) o;
                }
            }
        }

        // Check if we've received pub
        if (pub == null && intentExtras != null) {
            o = intentExtras.getSerializable(RQPARAM_ITEM_PUB);
            if (o != null) {
                if (o instanceof IPub) {
                    pub = (IPub) o;
                }
            }
        }

        return pub;
    }
}
