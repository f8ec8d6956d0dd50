/*
 * A storable beer that also carries its database row id. Equality between two database beers
 * depends on the id alone. reinitialize replaces the fields and the id together.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class DBBeer extends StorableBeer implements IDBBeer
{
    private static final long serialVersionUID = 1L;
    private long ID;

    public DBBeer(long id, IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation location)
    {
        super (date, details, pub, volume, location);

        ID = id;
    }

    public DBBeer(long id, IStorableBeer sBeer)
    {
        super (sBeer);

        ID = id;
    }

    DBBeer (DBBeer rhs)
    {
        super (rhs);

        // Copies the id along with the fields the superclass copies.
        ID = rhs.ID;
    }

    @Override
    public boolean equals (Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o == this)
        {
            return true;
        }
        if (o instanceof IDBBeer)
        {
            // The other fields are ignored. For example, id 7 with volume 0.5 equals id 7 with
            // volume 0.3.
            return getID() == ((IDBBeer)o).getID();
        }

        // Other objects are compared by the superclass.
        return super.equals (o);
    }

    @Override
    public long getID()
    {
        return ID;
    }

    void reinitialize (long id, IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation location)
    {
        super.reinitialize (date, details, pub, volume, location);

        ID = id;
    }
}
