/*
 * Builds drink details: the shared null instance, a single beer with factor 1, a half-on-half of
 * two beers with factor 2 each, or details rebuilt from a drink desc string made by
 * DrinkDetails.getDrinkDesc. The parsing methods reject strings with fewer than three
 * pipe-separated parts by throwing InternalError.
 */
package cz.valrira.valrira.model.drinkdetails;

import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;

/**
 * Factory for instantiating implementations of drink details.
 */
public class DrinkDetailsFactory {
    public static IDrinkDetails getNullDrinkDetails() {
        return NullDrinkDetails.getInstance();
    }

    public static IDrinkDetails createSingleDrinkDetails(IBeerDetails beerDetails) {
        DrinkDetails d = new DrinkDetails(IDrinkDetails.EDrinkType.DRINK_TYPE_BEER);
        DrinkDetail dd = new DrinkDetail(beerDetails, 1);
        d.addDrinkDetail(dd);
        return d;
    }

    public static IDrinkDetails createHalfOnHalfDrinkDetails(IBeerDetails beerDetails1,
                                                             IBeerDetails beerDetails2) {
        DrinkDetails d = new DrinkDetails(IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF);
        d.addDrinkDetail(new DrinkDetail(beerDetails1, 2));
        d.addDrinkDetail(new DrinkDetail(beerDetails2, 2));
        return d;
    }

    /**
     * Parsing "1|1|5,9" gives the parts "1", "1" and "5,9": it is a brewery desc of half-on-half
     * type, so beers 5 and 9 are loaded. The result is null for a non-brewery desc, for a type
     * other than 0 or 1, or when any beer lookup returns null.
     */
    public static IDrinkDetails createDrinkDetailsFromDrinkDesc(String drinkDesc) {
        String[] drinkDescParts = drinkDesc.split("\\|");
        // String.split drops trailing empty strings, so a null-type desc such as "1|2|" yields
        // only two parts and lands here.
        if (drinkDescParts.length < 3) throw new InternalError("INTE: Unknown or empty drinkdesc type");
        // Non-numeric parts make Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(drinkDescParts[0]) == IDrinkDetails.EDrinkDescType.DRINK_DESC_TYPE_BREWERY.getValue()) {
            int drinkTypeInt = Integer.valueOf(drinkDescParts[1]);
            // a single beer is stored as type 0 in the drink desc
            if (drinkTypeInt == 0) {
                if (drinkDescParts.length != 3) throw new InternalError("INTE: Invalid brewery drink desc for single drink");
                IBeerDetails beerDetails = BeerDetailsDBDriver.getBeerDetailsByID(Long.valueOf(drinkDescParts[2]));
                if (beerDetails != null)
                    return createSingleDrinkDetails(beerDetails);
            } else if (drinkTypeInt == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF.getValue()) {
                if (drinkDescParts.length != 3) throw new InternalError("INTE: Invalid brewery drink desc for half on half drink");
                String[] beerIDs = drinkDescParts[2].split(",");
                if (beerIDs.length != 2) throw new InternalError("INTE: Invalid brewery drink desc for half on half drink");
                IBeerDetails beerDetails1 = BeerDetailsDBDriver.getBeerDetailsByID(Long.valueOf(beerIDs[0]));
                IBeerDetails beerDetails2 = BeerDetailsDBDriver.getBeerDetailsByID(Long.valueOf(beerIDs[1]));
                if (beerDetails1 != null && beerDetails2 != null)
                    return createHalfOnHalfDrinkDetails(beerDetails1, beerDetails2);
            }
        }
        return null;
    }

    /**
     * Any type number other than 1 or 2 maps to beer, including 0 and unknown values.
     */
    public static IDrinkDetails.EDrinkType getBreweryDrinkType(String drinkDesc) {
        String[] drinkDescParts = drinkDesc.split("\\|");
        if (drinkDescParts.length < 3) throw new InternalError("INTE: Unknown or empty drinkdesc type");
        if (Integer.valueOf(drinkDescParts[0]) != IDrinkDetails.EDrinkDescType.DRINK_DESC_TYPE_BREWERY.getValue())
            throw new InternalError("INTE: Not brewery drink desc");
        int drinkTypeInt = Integer.valueOf(drinkDescParts[1]);
        if (drinkTypeInt == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF.getValue())
            return IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF;
        else if (drinkTypeInt == IDrinkDetails.EDrinkType.DRINK_TYPE_NULL.getValue())
            return IDrinkDetails.EDrinkType.DRINK_TYPE_NULL;
        return IDrinkDetails.EDrinkType.DRINK_TYPE_BEER;
    }
}
