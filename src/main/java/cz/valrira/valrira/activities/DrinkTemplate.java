/*
 * Holds one lazily created mutable drink shared across the app, which reset() returns to the null
 * pub, null details and null volume.
 */
package cz.valrira.valrira.activities;

import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.PubFactory;

public class DrinkTemplate {
    private static IMutableDrink smInstance;

    public static IMutableDrink getInstance() {
        if (null == smInstance) {
            smInstance = DrinkFactory.createMutableDrink();
        }
        return smInstance;
    }

    /**
     * Does nothing if getInstance has never been called, so reset never creates the drink.
     */
    public static void reset() {
        if (null != smInstance) {
            smInstance.drinkSetPub(PubFactory.getNullPub());
            smInstance.drinkSetDetails(DrinkDetailsFactory.getNullDrinkDetails());
            smInstance.drinkSetVolume(VolumeFactory.getNullVolume());
        }
    }

    private DrinkTemplate() {};
}
