/*
 * Gives Drink a single placeholder instance whose parts are the null pub, null details, null
 * volume and no location. That instance is compared by identity.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.PubFactory;

/**
 * Null object for Drink.
 */
class NullDrink extends Drink {
    private static final long serialVersionUID = 2;
    private static NullDrink smInstance = null;

    /**
     * The instance is created on the first call and reused after that, so its date is the current
     * date at that first call.
     */
    static NullDrink GetInstance() {
        if (smInstance == null) smInstance = new NullDrink();
        return smInstance;
    }

    /**
     * Only the shared instance is equal to the null drink, so a Drink built from the same
     * placeholder parts is still not equal.
     */
    @Override
    public boolean equals(Object obj) { return obj == smInstance; }

    protected NullDrink() {
        super(BeerDateFactory.getCurrentDate(),
                PubFactory.getNullPub(),
                DrinkDetailsFactory.getNullDrinkDetails(),
                VolumeFactory.getNullVolume(),
                null);
    }
}
