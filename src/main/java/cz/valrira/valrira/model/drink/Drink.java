/*
 * A drink made of a date, pub, beer details, volume and location, with totals and a display text
 * derived from them. Equality compares date, pub, details and volume but ignores the location.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetail;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

/**
 * Standard implementation of IDrink interface.
 */
class Drink implements IDrink {
    private static final long serialVersionUID = 0x03L;

    protected IBeerDate mBeerDate;
    protected IPub mPub;
    protected IDrinkDetails mDrinkDetails;
    protected IVolume mVolume;
    protected IBeerLocation mLocation;

    Drink(final IBeerDate iDate, final IPub iPub, final IDrinkDetails iDetails, final IVolume iVolume,
          IBeerLocation location) {
        initialize(iDate, iPub, iDetails, iVolume, location);
    }

    @Override
    public IDrinkDetails drinkGetDetails() {
        return mDrinkDetails;
    }

    @Override
    public IBeerDate drinkGetDate() {
        return mBeerDate;
    }

    @Override
    public IPub drinkGetPub() {
        return mPub;
    }

    @Override
    public IVolume drinkGetVolume() {
        return mVolume;
    }

    @Override
    public IBeerLocation drinkGetLocation() {
        return mLocation;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {return false;}
        if (obj == this) {return true;}
        if (obj instanceof IDrink) {
            IDrink drink = (IDrink) obj;
            boolean result;
            // The non-short-circuit & calls every equals, even after a mismatch.
            result = mBeerDate.equals(drink.drinkGetDate()) & mPub.equals(drink.drinkGetPub()) &
                    mDrinkDetails.equals(drink.drinkGetDetails());
            result = result & mVolume.equals(drink.drinkGetVolume());
            return result;
        }
        return super.equals(obj);
    }

    /**
     * The text form is that of the details alone.
     */
    @Override
    public String toString() {
        return mDrinkDetails.toString();
    }

    /**
     * Multiplies the volume per serving by the number of detail entries; a 0.5 l volume with 3
     * entries gives 1.5.
     */
    @Override
    public float drinkGetVolumeSum() {
        return mVolume.getVolume() * mDrinkDetails.getDrinkDetailsCount();
    }

    /**
     * For a divided volume this is the parent's name; for a plain one it is its own name.
     */
    @Override
    public String drinkGetVolumeName() {
        return mVolume.getParentName();
    }

    /**
     * Builds three display strings: one line per beer detail, the pub name, and the volume label.
     */
    @Override
    public DrinkDescription drinkGetTextDescription() {
        DrinkDescription description = new DrinkDescription();

        description.mPub = drinkGetPub().getName();

        description.mDetails = "";
        boolean first = true;
        for (IDrinkDetail detail : drinkGetDetails().iterDrinkDetails()) {
            if (!first) {
                description.mDetails += "\n";
            } else {
                first = false;
            }

            IBeerDetails beer = detail.getDetails();

            // A beer with an empty name is shown by its color instead.
            String color = beer.getName();
            if (color.equals("")) {
                color = beer.getColor();
            }
            // A null grade becomes empty, and a non-empty one gets a degree sign. Brewery "B",
            // grade "12" and color "light" yield "B 12° light".
            String grade = beer.getGrade();
            if (grade == null) {
                grade = "";
            } else if (!grade.equals("")) {
                grade += "\u00B0";
            }

            description.mDetails += beer.getBrewery() + " " + grade + " " + color;

        }

        // An empty volume name falls back to the total in liters, so 1.5 becomes "1.5l".
        String volume = drinkGetVolumeName();
        if (volume.equals("")) {
            description.mVolume = String.valueOf(drinkGetVolumeSum()) + "l";
        } else {
            description.mVolume = volume;
        }

        return description;
    }

    /**
     * Stores the parts by reference, without copying them or checking for null.
     */
    private void initialize(IBeerDate iDate, IPub iPub, IDrinkDetails iDetails, IVolume iVolume,
                            IBeerLocation iLocation) {
        mBeerDate = iDate;
        mPub = iPub;
        mDrinkDetails = iDetails;
        mVolume = iVolume;
        mLocation = iLocation;
    }
}
