/*
 * A drink whose details, pub, volume, date and location can each be replaced after creation,
 * extending the read-only IDrink.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

public interface IMutableDrink extends IDrink {
    void drinkSetDetails(IDrinkDetails iDetails);

    void drinkSetPub(IPub iPub);

    void drinkSetVolume(IVolume iVolume);

    void drinkSetDate(IBeerDate iDate);

    void drinkSetLocation(IBeerLocation iLocation);
}
