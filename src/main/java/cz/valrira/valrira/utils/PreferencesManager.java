/*
 * Stores the template drink's pub, details and volume in private preferences and restores them
 * into the template. saveStatus writes each part only when it comes from the database, and removes
 * its key otherwise. loadStatus reads the keys back, looks IDs up in the database, and keeps the
 * template's current value when a key is absent or a lookup gives null. The date is never stored;
 * loading always sets it to the current date.
 */
package cz.valrira.valrira.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

/**
 * Keeps the template drink's pub, details and volume in one preferences file shared by every
 * activity: the one Activity_Main.getPreferences() used, so a stored template is kept.
 */
public class PreferencesManager {

    /**
     * Default for getString when the key is absent; a stored description equal to it is treated as
     * missing.
     */
    private static final String STRING_NOENTRY = "---noentry";
    /**
     * Default for getLong when a key is absent, so a stored ID of -1 would read as no entry.
     */
    private static final long NOENTRY = -1;
    private Activity mCtx = null;

    public PreferencesManager(Activity _ctx) {
        super();

        this.mCtx = _ctx;
    }


    public void saveStatus() {
        // Must match the file name in loadStatus, or saved values would not be found.
        SharedPreferences preferences = this.mCtx.getSharedPreferences("valrira.activities.Activity_Main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        IDrink drink = DrinkTemplate.getInstance();

        // Pub
        IPub pub = drink.drinkGetPub();
        if(pub.isDBPub())
            editor.putLong(PUB_KEY, pub.getID());
        else
            editor.remove(PUB_KEY);

        // Details
        IDrinkDetails details = drink.drinkGetDetails();
        if(details.isDBDrinkDetails())
            editor.putString(DRINK_DETAILS_KEY, details.getDrinkDesc());
        else
            editor.remove(DRINK_DETAILS_KEY);

        // Volume
        IVolume vol = drink.drinkGetVolume();
        if(vol.isDBVolume())
            editor.putLong(VOLUME_KEY, vol.getID());
        else
            editor.remove(VOLUME_KEY);

        // All three changes go into one batch; apply writes asynchronously and reports no failure.
        editor.apply();
    }

    public void loadStatus() {
        SharedPreferences settings = this.mCtx.getSharedPreferences("valrira.activities.Activity_Main", Context.MODE_PRIVATE);
        IMutableDrink drink = DrinkTemplate.getInstance();

        // Date - use the current date
        drink.drinkSetDate(BeerDateFactory.getCurrentDate());

        // Pub
        IPub pub = null;
        // A stored pub ID that no longer exists in the database gives null and leaves the
        // template's pub unchanged.
        long pubID = settings.getLong(PUB_KEY,NOENTRY);
        if(pubID != NOENTRY)
            pub = PubDBDriver.getPubByID(pubID);

        if(pub != null)
            drink.drinkSetPub(pub);

        // Details
        IDrinkDetails details = null;
        String detailsStr = settings.getString(DRINK_DETAILS_KEY,STRING_NOENTRY);

        try {
            if(!detailsStr.equals(STRING_NOENTRY))
                details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(detailsStr);

            if(details != null)
                drink.drinkSetDetails(details);
        } catch (InternalError err) { /* No detail set, just don't set it*/ }

        // Volume
        IVolume vol = null;
        long volID = settings.getLong(VOLUME_KEY,NOENTRY);
        if(volID != NOENTRY)
            vol = BeerVolumeDBDriver.getBeerVolumeByID(volID);

        if(vol != null)
            drink.drinkSetVolume(vol);
    }

    private static final String PUB_KEY = "pubid";
    /**
     * Holds the details description string, not an ID.
     */
    private static final String DRINK_DETAILS_KEY = "drinkdetailsid";
    private static final String VOLUME_KEY = "volumeid";
}
