/*
 * Wraps a drink for storage and forwards every read to the wrapped drink. A drink qualifies only
 * when its pub and volume come from the database. Details that do not come from the database are
 * dropped by copying the other parts into a fresh mutable drink.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

/**
 * Container for IStorable drink.
 */
class StorableDrinkContainer implements IStorableDrink {
    private static final long serialVersionUID = 1;

    /**
     * Returns null unless the drink's pub and volume are both DB-backed. Otherwise the returned
     * container wraps the given drink, or a copy of it without its details when those are not
     * DB-backed.
     */
    static StorableDrinkContainer createInstance(IDrink drink) {
        // A pub or volume that is not from the database makes the drink unstorable, and the caller
        // gets null rather than an exception.
        if (!drink.drinkGetPub().isDBPub()) return null;
        if (!drink.drinkGetVolume().isDBVolume()) return null;
        if (drink.drinkGetDetails().isDBDrinkDetails())
            return new StorableDrinkContainer(drink);

        // The fresh mutable drink starts with null drink details, and details are never set on it,
        // so the stored copy carries those in place of the originals.
        IMutableDrink drinkMutable = DrinkFactory.createMutableDrink();
        drinkMutable.drinkSetDate(drink.drinkGetDate());
        drinkMutable.drinkSetPub(drink.drinkGetPub());
        drinkMutable.drinkSetVolume(drink.drinkGetVolume());
        drinkMutable.drinkSetLocation(drink.drinkGetLocation());
        return new StorableDrinkContainer(drinkMutable);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Any IDrink is compared through the wrapped drink's equals, so the result depends on the
        // wrapped drink's own rules.
        if (obj instanceof IDrink) return mContent.equals(obj);
        // The superclass is Object, so this is identity, which is already known to be false here
        // because obj is not this.
        return super.equals(obj);
    }

    @Override
    public IDrinkDetails drinkGetDetails() { return mContent.drinkGetDetails(); }

    @Override
    public IVolume drinkGetVolume() { return mContent.drinkGetVolume(); }

    @Override
    public IBeerDate drinkGetDate() { return mContent.drinkGetDate(); }

    @Override
    public IPub drinkGetPub() { return mContent.drinkGetPub(); }

    @Override
    public IBeerLocation drinkGetLocation() { return mContent.drinkGetLocation(); }

    @Override
    public float drinkGetVolumeSum() { return mContent.drinkGetVolumeSum(); }

    @Override
    public String drinkGetVolumeName() { return mContent.drinkGetVolumeName(); }

    @Override
    public DrinkDescription drinkGetTextDescription() { return mContent.drinkGetTextDescription(); }

    /**
     * Stores the reference without copying, so changes made later to a mutable drink show through
     * the container.
     */
    protected StorableDrinkContainer(IDrink drink) {
        mContent = drink;
    }

    /**
     * The wrapped drink that every getter forwards to.
     */
    private IDrink mContent;
}
