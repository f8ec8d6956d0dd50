package cz.valrira.valrira.model.drinkdetails;

import cz.valrira.valrira.model.beerdetails.IBeerDetails;

import java.io.Serializable;

/**
 * Represents a single ingredient of IDrinkDetails.
 */
public interface IDrinkDetail extends Serializable {
    IBeerDetails getDetails();
    /**
     * 1 for a whole drink, 2 for each half of a half-on-half drink.
     */
    int getDivisionFactor();
}
