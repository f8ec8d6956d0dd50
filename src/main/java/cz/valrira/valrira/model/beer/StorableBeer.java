/*
 * A Beer subtype marked as IStorableBeer, built either from the five parts of a beer or by copying
 * another storable beer through the Beer copy constructor.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class StorableBeer extends Beer implements IStorableBeer {

    private static final long serialVersionUID = 1L;

    public StorableBeer(final IBeerDate date, final IBeerDetails details, final IPub pub,
                        final IVolume volume, final IBeerLocation location) {

        super(date, details, pub, volume, location);

    }

    /**
     * Package-private copy path; the argument is already an IStorableBeer.
     */
    StorableBeer(final IStorableBeer beer) {
        super(beer);
    }

}
