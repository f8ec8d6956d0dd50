/*
 * Builds a new drink from the shared template, may attach a location to it, stores it in the
 * database and reports the result to a listener on the UI thread. addBeer decides whether a
 * location lookup is needed and, if not, calls saveBeer directly. Otherwise both location
 * callbacks end in saveBeer, while a timer thread warns the listener if saving has not finished
 * after 300 ms. mDone links the two paths: addBeer clears it, and the UI thread sets it just
 * before the done callback, so the late warning is skipped once the save has completed.
 */
package cz.valrira.valrira.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drink.IStorableDrink;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;
import it.feio.android.omninoteslib.beerUtils.LocationProvider;
import it.feio.android.omninoteslib.helpers.PermissionsHelper;
import it.feio.android.omninoteslib.utils.IGeoCodeHelperServices;

public class AddBeerHandler {
    /**
     * Delay before onAddBeerTakesLongUIThread may fire; a save that reports back sooner never
     * triggers it.
     */
    private static final long LONG_OPERATION_THRESHOLD_MS = 300;
    private Activity mActivity = null;
    private boolean mShortCut = false;
    private View mSnackBarPlaceholder = null;
    private IMutableDrink mNewDrink = null;
    /**
     * Written and read only inside runnables posted to the UI thread, apart from the reset at the
     * start of addBeer.
     */
    private boolean mDone = false;

    public AddBeerHandler(Activity _activity, boolean _shortCut, View _snackBarPlaceholder) {
        super();
        this.mActivity = _activity;
        this.mShortCut = _shortCut;
        this.mSnackBarPlaceholder = _snackBarPlaceholder;
    }

    public interface IAddBeerListener {
        void onAddBeerTakesLongUIThread();
        void onAddBeerDoneUIThread(boolean _success);
    }

    public void addBeer(final IAddBeerListener _listener) {
        mDone = false;

        // saveBeer reads this field, so it must be set before either save path starts.
        mNewDrink = DrinkFactory.createMutableDrink(DrinkTemplate.getInstance());

        // Check autolocation is enabled in Settings and coordinates are missing
        if((mShortCut && !PermissionsHelper.isPermissionGranted(this.mActivity,Manifest.permission.ACCESS_FINE_LOCATION))
                || mNewDrink.drinkGetPub().hasStableLocation()
                || !Settings.getInstance().getBottleAutoLocation()) {
            // Don't show location dialog either if location has to be retrieved explicitly and there is no permission for that operation
            saveBeer(_listener);
        } else {
            // Whichever callback the provider calls, the drink is saved; if no location is
            // available, it is stored without one.
            new LocationProvider(new GeoCodeHelperService(), mSnackBarPlaceholder)
                    .getLocation(new LocationProvider.ILocationResultListener() {
                        @Override
                        public void onLocationRetrieved(IBeerLocation _loc) {
                            mNewDrink.drinkSetLocation(_loc);
                            saveBeer(_listener);
                        }

                        @Override
                        public void onLocationUnavailable() {
                            saveBeer(_listener);
                        }
                    });

            // Timer thread: an interrupted sleep is ignored and it posts at once, and the mDone
            // check runs on the UI thread, ordered against the done runnable.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(LONG_OPERATION_THRESHOLD_MS);
                    } catch (InterruptedException e) {
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mDone)
                                _listener.onAddBeerTakesLongUIThread();
                        }
                    });
                }
            }).start();
        }
    }

    private void saveBeer(final IAddBeerListener _listener) {
        boolean success = false;
        // Success means only that a storable container could be built from mNewDrink; a null
        // container skips the insert and the backup.
        IStorableDrink drink = DrinkFactory.createStorableDrinkContainer(mNewDrink);
        if(drink != null)
            success = true;

        if (success) {
            new BeerDBDriver(this.mActivity);

            BeerDBDriver.insertDrink(drink);
            // Auto backup runs only after a successful insert, on the same thread as the insert.
            BackupDB.getInstance().autoBackupDB();
        }

        // Copied into a final local so the posted runnable can capture it.
        final boolean result = success;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the callback in the same UI runnable, so a timer runnable that runs
                // later sees it and stays silent.
                mDone = true;
                _listener.onAddBeerDoneUIThread(result);
            }
        });
    }

    /*
     * Class for the interface to bottle auto-localization routine
     */
    private class GeoCodeHelperService implements IGeoCodeHelperServices {
        @Override
        public Activity getActivity() {
            // Gives the location routine this activity, and its Application as the app context.
            return mActivity;
        }

        @Override
        public Context getAppContext() {
            return mActivity.getApplication();
        }
    }
}
