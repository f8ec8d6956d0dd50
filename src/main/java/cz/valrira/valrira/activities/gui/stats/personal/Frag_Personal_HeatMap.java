/*
 * Clusters the map positions of the user's beers for the selected year, or for all years when
 * year() is 0. run loads the positions and the expected total volume in the background.
 * runUITasksAfter then feeds the positions to a ClusterManager and shows a legend when located
 * volume falls short of the expected total. getClusterInfo summarises a cluster and is used both
 * by the renderer for its label and by the click listener. The listener stores the summary in
 * mSelectedClusterInfo, which the info-window adapter reads.
 */
package cz.valrira.valrira.activities.gui.stats.personal;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.fixloc.Activity_FixLoc;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Frag_Personal_HeatMap extends FragStatsPageWithYear
                                   implements BackgroundQueue.ITask {

    private BeerDBDriver.PositionInfo mPositions;
    /**
     * Total volume from the statistics engine, compared against the volume of located beers to
     * detect beers without a position.
     */
    private float                     mExpectedVolume;
    private ClusterManager<BeerDBDriver.ClusterPosition> mClusterManager;
    /**
     * Content of the next info window; null makes the adapter fall back to the default contents.
     */
    private ClusterInfo               mSelectedClusterInfo = null;

    public Frag_Personal_HeatMap() {
        super(R.layout.fragment_personal_heatmap);
    }

    public static Frag_Personal_HeatMap newInstance() {
        final Frag_Personal_HeatMap fragment = new Frag_Personal_HeatMap();

        fragment.setRetainInstance(true);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void refreshStatistics() {
        // Retrieve statistics in background
        ((IBackgroudTaskRunner) Objects.requireNonNull(getActivity())).runBackgroundTask(this);
    }

    @Override
    public void run() {
        final BeerDBDriver driver = new BeerDBDriver(getContext());

        // Year 0 loads every position and the all-time total; otherwise both are limited to that
        // year.
        if (year() == 0) {
            mPositions = driver.getBeersPositions();
            mExpectedVolume = StatsEngine.getInstance().getTotalBeerStats(getContext()).getVolume();
        } else {
            mPositions = driver.getYearBeersPositions(year());
            final StatsEngine.YearBeerStats stats = StatsEngine.getInstance().getYearBeerStats(getContext(), year());
            // Missing year stats give 0. Located volume over 0 is then NaN (shows the no-beers
            // overlay) or infinity (hides the legend).
            mExpectedVolume = (stats!=null)?stats.getVolume():0;
        }
    }

    @Override
    public void runUITasksAfter() {
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // The map callback may run after showMissingBeerInfo below, so the overlay and legend do
        // not depend on it.
        mapFragment.getMapAsync(map -> {
            // Reset
            map.clear();

            // With no positions no cluster manager is built and the camera stays put; the empty
            // case is handled by showMissingBeerInfo.
            if (mPositions.getList().size()>0) {
                mClusterManager = new ClusterManager<>(Objects.requireNonNull(getContext()), map);
                
                // Lets the cluster manager re-cluster whenever the camera stops after a pan or
                // zoom.
                map.setOnCameraIdleListener(mClusterManager);
                mClusterManager.getClusterMarkerCollection().setInfoWindowAdapter(new BeerClustersAdapter());
                mClusterManager.setOnClusterClickListener(cluster -> {
                    final ClusterInfo ci = getClusterInfo(cluster);
                    // Only leaf clusters get info-window content. Returning false keeps the map's
                    // default marker handling, which opens the info window after this listener has
                    // set mSelectedClusterInfo.
                    if (ci.mIsLeaf) {
                        mSelectedClusterInfo = new ClusterInfo();
                        mSelectedClusterInfo.mTitle = ci.mTitle;
                        mSelectedClusterInfo.mSnippet = ci.mSnippet;
                    } else {
                        mSelectedClusterInfo = null;
                    }

                    return false;
                });

                // Custom renderer
                BeerClusterRenderer renderer = new BeerClusterRenderer(getContext(), map, mClusterManager);
                mClusterManager.setRenderer(renderer);

                // Add data for current year to the map
                mClusterManager.addItems(mPositions.getList());
                // Frames all positions with 100 px of padding.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(mPositions.getBounds(), 100));
            }
        });
        // Check if any of beers have missing location info
        showMissingBeerInfo();
    }

    private void showMissingBeerInfo() {
        final View vNoBeers = rootView().findViewById(R.id.nobeersoverlay);
        final TextView txtNoBeers = rootView().findViewById(R.id.txtNoBeers);
        final TextView txtLegend = rootView().findViewById(R.id.txtLegend);
        final Button  btnFixLocation = rootView().findViewById(R.id.btnFixLocation);

        // Example: expected 10 and located 8 give 0.8, so the legend reports a missing volume of 2
        // (passed as 4 to the inflection) and 20 %.
        final float volumeRatio = mPositions.getTotalVolume()/mExpectedVolume;

        // A ratio of 0 means nothing is located. NaN comes from 0/0 when nothing is expected
        // either; both cases show the no-beers overlay instead of the legend.
        if (volumeRatio == 0 || Float.isNaN(volumeRatio)) {
            txtLegend.setVisibility(View.GONE);
            btnFixLocation.setVisibility(View.GONE);

            vNoBeers.setVisibility(View.VISIBLE);
            txtNoBeers.setVisibility(View.VISIBLE);
        } else {
            vNoBeers.setVisibility(View.GONE);
            txtNoBeers.setVisibility(View.GONE);

            if (volumeRatio < 1) {
                final Resources res = getResources();

                final String missingBeers = Helper.inflection(res.getString(R.string.stats_beercount_beers),
                        (mExpectedVolume - mPositions.getTotalVolume()) * 2.0f, 0,
                        res.getStringArray(R.array.inflect_beer));

                txtLegend.setText(String.format(res.getString(R.string.stats_personal_heatmap_missingbeers),
                                                missingBeers, Math.round((1 - volumeRatio) * 100)));
                txtLegend.setVisibility(View.VISIBLE);

                btnFixLocation.setVisibility(View.VISIBLE);
                // For "All years" the fix-location screen opens without a year; otherwise it opens
                // with the selected one.
                btnFixLocation.setOnClickListener(v -> {
                    if (year() == 0)
                        Activity_FixLoc.launch(getActivity());
                    else
                        Activity_FixLoc.launch(getActivity(), year());

                });
            }  else {
                txtLegend.setVisibility(View.GONE);
                btnFixLocation.setVisibility(View.GONE);
            }

        }
    }

    private static class ClusterInfo {
        float mVolume = 0;
        /**
         * Cleared by getClusterInfo when items come from several pubs, mix pub and non-pub beers,
         * or spread too far.
         */
        boolean mIsLeaf = true; // Cluster contains only one pub or is leaf?
        String  mTitle = ""; // List of pub names
        String  mSnippet = ""; // List of beer names
    }

    private static final int MAX_NODE_METERS = 75;

    private static ClusterInfo getClusterInfo(Cluster<BeerDBDriver.ClusterPosition> cluster) {
        // Diagonal of a 75 m square, rounded to 106 m; note-only clusters whose bounds exceed it
        // are not treated as leaves.
        final int maxInternalClusterDistance = (int) Math.round(Math.sqrt(2.0) * MAX_NODE_METERS);

        Set<String>   lstDescs = new HashSet<>();
        ClusterInfo ciCur = new ClusterInfo();
        LatLngBounds.Builder bnds = new LatLngBounds.Builder();

        // States: 0 means nothing seen yet, a positive value is the first pub's id, and -1 means
        // non-pub beers were seen. A second pub id or a mix of states clears mIsLeaf.
        int iPubInProgress = 0; // No pub mode

        for (BeerDBDriver.ClusterPosition beer : cluster.getItems()) {
            ciCur.mVolume += beer.getVolume();
            bnds.include(beer.getPosition());

            if (beer.isPub()) {
                // Pub
                if (iPubInProgress == 0) {
                    // No pub used
                    iPubInProgress = beer.getPubId();
                    // The set drops duplicate titles, and its iteration order (unspecified for
                    // HashSet) decides the order of names in the title.
                    lstDescs.add(beer.getTitle()); // Prepare description for this pub

                    // Replace snippet - all beers are same
                    ciCur.mSnippet = beer.getSnippet();
                } else if (iPubInProgress != beer.getPubId()){
                    // We have beers from more pubs
                    ciCur.mIsLeaf = false;
                }
            } else {
                // Beer - note
                if (iPubInProgress > 0) {
                    // We have non pub beers
                    ciCur.mIsLeaf = false;
                } else {
                    // We have non pub beers
                    iPubInProgress = -1; // Pub unknown mode
                    // Non-pub titles go into the same set, so repeated titles appear once.
                    lstDescs.add(beer.getTitle()); // Prepare description for this beer

                    // Append to snippet
                    if (!Objects.equals(beer.getSnippet(), "")) {
                        // Joins non-empty snippets with ", " and skips empty ones.
                        if (!Objects.equals(ciCur.mSnippet, ""))
                            ciCur.mSnippet += ", ";

                        ciCur.mSnippet += beer.getSnippet();
                    }
                }
            }
        }

        // Create title
        StringBuilder title = new StringBuilder();
        boolean bFirst = true;

        for (String desc : lstDescs) {
            if (!bFirst)
                title.append(", ");
            else
               bFirst = false;

            title.append(desc);
        }
        ciCur.mTitle = title.toString();


        // Only note-only leaves get the distance check; pub leaves stay leaves however far apart
        // their items lie.
        if (ciCur.mIsLeaf && iPubInProgress <= 0) {
            // In case of non pub beer check the distance of cluster
            LatLngBounds bndsCol = bnds.build();

            float[] distance = new float[1];
            Location.distanceBetween(bndsCol.northeast.latitude,bndsCol.northeast.longitude,
                                     bndsCol.southwest.latitude,bndsCol.southwest.longitude,
                                     distance);
            // For example, a 50 m diagonal keeps the leaf, while a 120 m one turns it into a "+"
            // cluster.
            ciCur.mIsLeaf = distance[0] < maxInternalClusterDistance;
        }

        return ciCur;
    }


    /**
     * Reads mSelectedClusterInfo set by the click listener. The view is inflated once and reused
     * for every window.
     */
    private class BeerClustersAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mContentsView;

        BeerClustersAdapter() {
            mContentsView = getLayoutInflater().inflate(R.layout.info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (mSelectedClusterInfo == null)
                return null;

            TextView txtTitle   = mContentsView.findViewById(R.id.txtTitle);
            TextView txtSnippet = mContentsView.findViewById(R.id.txtSnippet);

            // Hide snippet
            txtSnippet.setVisibility(View.GONE);

            // Use title instead
            txtTitle.setText(mSelectedClusterInfo.mTitle);

            return mContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and asks getInfoContents for the
            // inside.
            return null;
        }

    }

    private static class BeerClusterRenderer extends DefaultClusterRenderer<BeerDBDriver.ClusterPosition> {
        public BeerClusterRenderer(Context context, GoogleMap map,
                                   ClusterManager<BeerDBDriver.ClusterPosition> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * The bucket is 20 × volume, signed by leaf status, so bucket/10 equals twice the volume.
         * For example, volume 1.25 gives 25 and "2.5", 1.5 gives "3", and a non-leaf 1.5 (bucket
         * -30) gives "3+".
         */
        @Override
        protected String getClusterText(int bucket) {
            // Convert value of bucket to number of beers
            final float volume = Math.abs(bucket/10.0f);

            if (bucket < 0)
                return (int) volume + "+";
            else if (bucket % 10 == 0)
                return  String.valueOf((int) volume); // Whole number
            else
                return  String.valueOf(volume);
        }

        @Override
        protected int getBucket(Cluster<BeerDBDriver.ClusterPosition> cluster) {
            ClusterInfo ci = getClusterInfo(cluster);
            // The cast truncates, so for example volume 0.33 gives 6.6, which becomes 6.
            final int value = (int) (ci.mVolume * 20f); // Ten times the number of beers

            return (ci.mIsLeaf)?value:-value; // We have cluster or leaf beers
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<BeerDBDriver.ClusterPosition> cluster) {
            // Every cluster, even a single item, is drawn as a cluster marker so it shows the
            // volume text from getClusterText.
            return true;
        }
    }
}
