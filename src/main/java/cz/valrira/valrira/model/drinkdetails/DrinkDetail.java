/*
 * Pairs one beer's details with a division factor, the share of the drink it makes up. The factory
 * sets the factor to 1 for a single beer and 2 for each half of a half-on-half.
 */
package cz.valrira.valrira.model.drinkdetails;

import cz.valrira.valrira.model.beerdetails.IBeerDetails;

/**
 * Implementation of IDrinkDetail.
 */
public class DrinkDetail implements IDrinkDetail {
    private static final long serialVersionUID = 1;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (obj instanceof IDrinkDetail) {
            IDrinkDetail rhs = (IDrinkDetail) obj;
            // Two ingredients are equal only when both the factor and the beer details match, so
            // the same beer at 1 and at 2 differs.
            if (getDivisionFactor() != rhs.getDivisionFactor()) return false;
            return getDetails().equals(rhs.getDetails());
        }
        return super.equals(obj);
    }

    public IBeerDetails getDetails() { return mBeerDetails; }

    public int getDivisionFactor() { return mDivisionFactor; }

    public String toString() { return mBeerDetails.toString(); }

    /**
     * Package-private, so instances come from the factory methods.
     */
    DrinkDetail(IBeerDetails beerDetails, int divisionFactor) {
        mBeerDetails = beerDetails;
        mDivisionFactor = divisionFactor;
    }

    private IBeerDetails mBeerDetails;
    private int mDivisionFactor;
}
