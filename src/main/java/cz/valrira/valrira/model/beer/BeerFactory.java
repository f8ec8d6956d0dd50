/*
 * The one public way to create the package-private beer classes. Each method returns an interface
 * type, so callers never depend on the classes behind them. It makes three kinds of list (plain,
 * storable and database) and several kinds of beer (plain, mutable, storable container and
 * database), and gives access to the shared null beer.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

public class BeerFactory
{
    public static IBeerList createBeerList()
    {
        return new BeerList();
    }

    public static IStorableBeerList createStorableBeerList()
    {
        return new StorableBeerList();
    }

    public static IStorableBeer createStorableBeerContainer (IBeer refBeer)
    {
        // Creation is left entirely to StorableBeerContainer.createInstance.
        return StorableBeerContainer.createInstance (refBeer);
    }

    public static IDBBeerList createDBBeerList()
    {
        return new DBBeerList();
    }

    public static IBeer createBeer (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation iBeerLocation)
    {
        return new Beer (date, details, pub, volume, iBeerLocation);
    }

    public static IMutableBeer createMutableBeer (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation iBeerLocation)
    {
        return new MutableBeer (date, details, pub, volume, iBeerLocation);
    }

    public static IDBBeer createDBBeer (long id, IStorableBeer sBeer)
    {
        // The database beer is built from the id plus the fields of sBeer.
        return new DBBeer (id, sBeer);
    }

    public static IDBBeer createDBBeer (long id, IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation iBeerLocation)
    {
        return new DBBeer (id, date, details, pub, volume, iBeerLocation);
    }

    public static IBeer getNullBeer()
    {
        // Every call returns the same shared instance.
        return NullBeer.getInstance();
    }

    public static IMutableBeer createEmptyMutableBeer()
    {
        // The new beer starts with references to the null beer's parts, including its null
        // location and its date.
        return new MutableBeer();
    }
}
