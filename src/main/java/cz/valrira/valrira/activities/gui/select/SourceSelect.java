/*
 * Hosts the pub, drink-details and volume list fragments in a tabbed ViewPager and is the hub they
 * reach through ISourceSelect. Tabs switch pages with the set...Tab methods, register one listener
 * per kind and broadcast changes through the notify methods, which do nothing while no listener is
 * set. Fragment references are captured as the pager instantiates pages, so the get...ListFragment
 * methods return null until that page exists. Activity results started from here are fanned out to
 * every attached IItemListFragment, each filtering by its own request codes.
 */
package cz.valrira.valrira.activities.gui.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.valrira.R;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

/**
 * Chooses the drink template in three tabs: pub, drink details and volume. The tabs write their
 * choice straight into DrinkTemplate; the caller saves it when the result comes back.
 */
public class SourceSelect extends AppCompatActivity implements ISourceSelect
{
    /**
     * Any code the caller does not handle otherwise; Activity_Main saves the template after every
     * result.
     */
    private static final int REQUEST_SOURCE_SELECT = 800;

    /**
     * Page indices. They must match the order in SourcePagerAdapter.getItem, instantiateItem and
     * getPageTitle, and the TabLayout shows tabs in this order.
     */
    private static final int TAB_PUB = 0;
    private static final int TAB_BREWERY = 1;
    private static final int TAB_VOLUME = 2;

    private ViewPager mViewPager;
    /**
     * Set by SourcePagerAdapter.instantiateItem and null until the pager creates that page; the
     * getters hand these out as they are.
     */
    private PubListFragment mPubListFragment = null;
    private DrinkDetailsListFragment mDrinkDetailsListFragment = null;
    private VolumeListFragment mVolumeListFragment = null;

    /**
     * One listener per kind: a second setOn... call replaces the first, and passing null stops the
     * notifications.
     */
    private IPubChangeListener mPubChangeListener = null;
    private IVolumeChangeListener mVolumeChangeListener = null;
    private IDrinkDetailsChangedListener mDrinkDetailsChangedListener = null;

    public static void launch(Activity activity)
    {
        Intent intent = new Intent(activity, SourceSelect.class);
        // The caller's onActivityResult gets REQUEST_SOURCE_SELECT back when this activity
        // finishes, by a tap in the volume tab or by up navigation.
        activity.startActivityForResult(intent, REQUEST_SOURCE_SELECT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(new SourcePagerAdapter(getSupportFragmentManager()));
        // All three tabs stay alive: they notify each other and all receive activity results.
        mViewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab labels come from SourcePagerAdapter.getPageTitle, and a tap on a tab moves the
        // pager.
        tabLayout.setupWithViewPager(mViewPager);

        setTitle(R.string.title_activity_source_select);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow just finishes, returning to the caller as the back button would.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The tabs start the add, edit, merge and select screens from this activity, so their results
     * arrive here. Every tab gets each result and picks its own request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first so FragmentActivity can still route results of requests a fragment
        // started itself; the loop below covers requests started on this activity.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IItemListFragment)
                ((IItemListFragment) fragment).processActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setBreweryTab()
    {
        mViewPager.setCurrentItem(TAB_BREWERY);
    }

    @Override
    public void setVolumeTab()
    {
        mViewPager.setCurrentItem(TAB_VOLUME);
    }

    @Override
    public void setPubTab()
    {
        mViewPager.setCurrentItem(TAB_PUB);
    }

    @Override
    public void setOnPubChangeListener(IPubChangeListener iPubChangeListener)
    {
        mPubChangeListener = iPubChangeListener;
    }

    @Override
    public void setOnVolumeChangeListener(IVolumeChangeListener iVolumeChangeListener)
    {
        mVolumeChangeListener = iVolumeChangeListener;
    }

    @Override
    public void setOnDrinkDetailsChangedListener(IDrinkDetailsChangedListener iDrinkDetailsChangedListener)
    {
        mDrinkDetailsChangedListener = iDrinkDetailsChangedListener;
    }

    @Override
    public IVolumeListFragment getVolumeListFragment()
    {
        return mVolumeListFragment;
    }

    @Override
    public IPubListFragment getPubListFragment()
    {
        return mPubListFragment;
    }

    @Override
    public IDrinkDetailsListFragment getDrinkDetailsListFragment()
    {
        return mDrinkDetailsListFragment;
    }

    @Override
    public void notifyVolumeChanged(IVolume beerVolumeBase)
    {
        // A notification sent before the peer tab has registered its listener is dropped, not
        // queued.
        if (mVolumeChangeListener != null)
            mVolumeChangeListener.onBeerVolumeChanged(beerVolumeBase);
    }

    @Override
    public void notifyPubChanged(IPub iPub)
    {
        if (mPubChangeListener != null)
            mPubChangeListener.onPubChanged(iPub);
    }

    @Override
    public void notifyDrinkDetailsChanged(IDrinkDetails details)
    {
        if (mDrinkDetailsChangedListener != null)
            mDrinkDetailsChangedListener.onDrinkDetailsChanged(details);
    }

    /**
     * Tab 0 pubs, 1 drink details, 2 volumes.
     */
    private class SourcePagerAdapter extends FragmentPagerAdapter
    {
        SourcePagerAdapter(FragmentManager fm)
        {
            // Only the visible tab is resumed; the other two are kept by the offscreen limit but
            // not resumed.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        @NonNull
        public Fragment getItem(int position)
        {
            switch (position) {
                case TAB_PUB:
                    return new PubListFragment();
                case TAB_BREWERY:
                    return new DrinkDetailsListFragment();
                case TAB_VOLUME:
                    return new VolumeListFragment();
                default:
                    // Unreachable while getCount returns 3; a new tab needs a case here, in
                    // instantiateItem and in getPageTitle.
                    throw new InternalError("Invalid position of viewpager");
            }
        }

        /**
         * The references are taken here, not in getItem(): after a restore the FragmentManager
         * hands back the existing fragments without calling getItem().
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // super returns the fragment the FragmentManager already holds for this position, or
            // calls getItem for a new one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case TAB_PUB: mPubListFragment = (PubListFragment) fragment; break;
                case TAB_BREWERY: mDrinkDetailsListFragment = (DrinkDetailsListFragment) fragment; break;
                case TAB_VOLUME: mVolumeListFragment = (VolumeListFragment) fragment; break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position) {
                case TAB_PUB: return getString(R.string.sourceselect_tab_pub);
                case TAB_BREWERY: return getString(R.string.sourceselect_tab_brewery);
                case TAB_VOLUME: return getString(R.string.sourceselect_tab_volume);
            }
            // Only for positions outside 0..2, which getCount never produces.
            return "";
        }

        @Override
        public int getCount()
        {
            // Must equal the number of TAB_ constants.
            return 3;
        }
    }
}
