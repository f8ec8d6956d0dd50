/*
 * Holds a drink whose date, pub, details, volume and location can be replaced after construction,
 * by assigning the fields it inherits from Drink through one setter per part.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

/**
 * Mutable version of IDrink.
 */
public class MutableDrink extends Drink implements IMutableDrink {
    private static final long serialVersionUID = 1;

    /**
     * Starts from placeholders: the current date, the null pub, null drink details and null
     * volume, with no location, so each part can be filled in afterwards with the setters.
     */
    public MutableDrink() {
        super(BeerDateFactory.getCurrentDate(),
                PubFactory.getNullPub(),
                DrinkDetailsFactory.getNullDrinkDetails(),
                VolumeFactory.getNullVolume(),
                null);
    }

    public MutableDrink(IBeerDate beerDate, IPub pub, IDrinkDetails drinkDetails, IVolume volume,
                 IBeerLocation location) {
        super(beerDate, pub, drinkDetails, volume, location);
    }

    /**
     * The setters store the given reference as is, with no null check or copy, so later reads
     * return that same object.
     */
    public void drinkSetDate(IBeerDate beerDate) {
        mBeerDate = beerDate;
    }

    public void drinkSetPub(IPub pub) {
        mPub = pub;
    }

    public void drinkSetDetails(IDrinkDetails drinkDetails) {
        mDrinkDetails = drinkDetails;
    }

    public void drinkSetVolume(IVolume volume) {
        mVolume = volume;
    }

    public void drinkSetLocation(IBeerLocation location) {
        mLocation = location;
    }
}
