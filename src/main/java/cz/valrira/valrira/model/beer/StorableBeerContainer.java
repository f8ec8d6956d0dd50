/*
 * Wraps an existing IBeer so it can be treated as IStorableBeer without copying its parts.
 * createInstance accepts a beer only when its details, pub and volume all report being in the
 * database, and returns null otherwise. Every getter then forwards to the wrapped beer, and equals
 * defers to it for any IBeer argument.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class StorableBeerContainer implements IStorableBeer {

    private static final long serialVersionUID = 1L;

    private IBeer mContent;

    /**
     * Returns null rather than throwing, so callers must check the result; the date and location
     * are not checked.
     */
    static StorableBeerContainer createInstance(final IBeer beer) {
        if (beer.getDetails().isDBBeerDetails()
         && beer.getPub().isDBPub()
         && beer.getVolume().isDBVolume()) {

            return new StorableBeerContainer(beer);
        }
        return null;
    }

    protected StorableBeerContainer(final IBeer content) {
        mContent = content;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof IBeer) {
            // Delegated, so a container equals a plain beer whenever the wrapped beer's equals
            // says so.
            return mContent.equals(obj);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public IBeerDate getDate() {
        return mContent.getDate();
    }

    @Override
    public IBeerDetails getDetails() {
        return mContent.getDetails();
    }

    @Override
    public IPub getPub() {
        return mContent.getPub();
    }

    @Override
    public IVolume getVolume() {
        return mContent.getVolume();
    }

    @Override
    public IBeerLocation getLocation() {
        return mContent.getLocation();
    }
}
