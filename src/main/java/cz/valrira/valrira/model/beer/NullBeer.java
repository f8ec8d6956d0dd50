/*
 * A shared placeholder beer, created on first use. It holds the null details, pub and volume from
 * their factories, the date from getCurrentDate, and no location. equals is true only for this
 * same instance.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class NullBeer extends Beer
{
    private static final long serialVersionUID = 1L;
    private static NullBeer smInstance;

    private NullBeer (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation location)
    {
        super (date, details, pub, volume, location);
    }

    public static NullBeer getInstance()
    {
        if (smInstance == null)
        {
            // The date is taken once, on the first call, and stays the same from then on.
            smInstance = new NullBeer (BeerDateFactory.getCurrentDate(),
                    BeerDetailsFactory.getNullBeerDetails(),
                    PubFactory.getNullPub(),
                    VolumeFactory.getNullVolume(),
                    null);
        }

        return smInstance;
    }

    @Override
    public boolean equals (Object o)
    {
        // A copy with identical fields, such as a new empty MutableBeer, is not equal when checked
        // from this side.
        return o == smInstance;
    }
}
