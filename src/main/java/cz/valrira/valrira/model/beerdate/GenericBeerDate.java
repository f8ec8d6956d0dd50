package cz.valrira.valrira.model.beerdate;

/**
 * Common base of the dates: two dates are equal when they stand for the same moment, which
 * Drink.equals relies on.
 */
abstract class GenericBeerDate implements IBeerDate {

    private static final long serialVersionUID = 1L;

    GenericBeerDate() { }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {return true;}
        if (obj instanceof IBeerDate) {
            return getDate().equals(((IBeerDate) obj).getDate());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getDate().hashCode();
    }
}
