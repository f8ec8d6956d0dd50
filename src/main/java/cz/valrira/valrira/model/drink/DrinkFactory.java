/*
 * Builds drinks and drink lists behind interfaces: plain mutable drinks, storable wrappers, stored
 * drinks with their beer list, and empty lists. A stored drink can be assembled from its parts,
 * from a storable drink plus a beer list, or from a text description plus a beer list.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beer.IDBBeer;
import cz.valrira.valrira.model.beer.IDBBeerList;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.DividedBeerVolume;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

/**
 * Factory class for creating instances of drinks and drink lists.
 */
public class DrinkFactory {
    /**
     * @return NullDrink instance
     */
    public static IDrink getNullDrink() {
        return NullDrink.GetInstance();
    }

    public static IMutableDrink createMutableDrink() {
        return new MutableDrink();
    }

    /**
     * Copies the five parts of the given drink, by reference, into a new mutable drink.
     */
    public static IMutableDrink createMutableDrink(IDrink iDrink) {
        return new MutableDrink(iDrink.drinkGetDate(),
                iDrink.drinkGetPub(),
                iDrink.drinkGetDetails(),
                iDrink.drinkGetVolume(),
                iDrink.drinkGetLocation());
    }

    public static IStorableDrink createStorableDrinkContainer(IDrink iDrink) {
        return StorableDrinkContainer.createInstance(iDrink);
    }

    /**
     * Takes every drink field from the storable drink and adds the stored beer list.
     */
    public static IDBDrink createDBDrinkFromStorableDrink(IStorableDrink iDrink, IDBBeerList iDBBeerList) {
        return createDBDrink(iDrink.drinkGetDate(),
                iDrink.drinkGetPub(),
                iDrink.drinkGetDetails(),
                iDrink.drinkGetVolume(),
                iDBBeerList,
                iDrink.drinkGetLocation()
        );
    }

    public static IDBDrink createDBDrink(IBeerDate iDate,
                                         IPub iPub,
                                         IDrinkDetails iDrinkDetails,
                                         IVolume iVolume,
                                         IDBBeerList iBeerList,
                                         IBeerLocation iLocation) {
        return new DBDrink(iDate, iPub, iDrinkDetails, iVolume, iBeerList, iLocation);
    }

    /**
     * The text supplies the details; the date, pub, location and volume come from the first beer
     * in the list.
     */
    public static IDBDrink createDBDrinkFromDescAndList(String iDesc, IDBBeerList iBeerList) {
        IDrinkDetails details = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc(iDesc);
        IDBBeer beer = (IDBBeer) iBeerList.get(0);
        IVolume volume = beer.getVolume();
        IBeerLocation location = beer.getLocation();
        // A divided volume on the beer is replaced by its parent, so the drink records the full
        // parent volume.
        if (volume instanceof DividedBeerVolume) {
            volume = ((DividedBeerVolume) volume).getParentVolume();
        }
        // When the text produces no details, the method returns null rather than a drink.
        if (details != null) {
            return createDBDrink(beer.getDate(), beer.getPub(), details, volume, iBeerList, location);
        } else {
            return null;
        }
    }

    public static IDrinkList createEmptyDrinkList() {
        return new DrinkList();
    }

    public static IDBDrinkList createEmptyDBDrinkList() {
        return new DBDrinkList();
    }
}
