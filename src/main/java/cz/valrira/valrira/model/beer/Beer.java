/*
 * Holds a beer's date, details, pub, volume and location behind the read-only IBeer interface.
 * Both constructors go through reinitialize, which subclasses in this package can also call to
 * replace all five fields at once. The protected setters let subclasses change one field at a
 * time. equals accepts any IBeer and compares all fields except location.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class Beer implements IBeer
{
    /**
     * Needed because IBeer extends Serializable. The fields must also be serializable.
     */
    private static final long serialVersionUID = 1L;
    private IBeerDate mDate;
    private IBeerDetails mDetails;
    private IPub mPub;
    private IVolume mVolume;
    private IBeerLocation mLocation;


    Beer (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation location)
    {
        // No checks are made, so null parts are stored as given.
        reinitialize (date, details, pub, volume, location);
    }

    Beer (IBeer rhs)
    {
        // The copy shares the part objects of rhs; they are not copied.
        reinitialize (rhs.getDate(), rhs.getDetails(), rhs.getPub(), rhs.getVolume(), rhs.getLocation());
    }

    void reinitialize (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation location)
    {
        mDate = date;
        mDetails = details;
        mPub = pub;
        mVolume = volume;
        mLocation = location;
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
        // Location is not compared: two beers that differ only in location are equal.
        if (o instanceof IBeer)
        {
            IBeer b = (IBeer)o;

            // b's date, volume, details and pub must not be null, because equals is called on each
            // of them.
            return b.getDate().equals (getDate())
                    && b.getVolume().equals (getVolume())
                    && b.getDetails().equals (getDetails())
                    && b.getPub().equals (getPub());
        }

        // For anything that is not an IBeer, this falls back to identity, which is already known
        // to be false here.
        return super.equals (o);
    }

    @Override
    public IBeerDate getDate()
    {
        return mDate;
    }

    @Override
    public IBeerDetails getDetails()
    {
        return mDetails;
    }

    @Override
    public IPub getPub()
    {
        return mPub;
    }

    @Override
    public IVolume getVolume()
    {
        return mVolume;
    }

    @Override
    public IBeerLocation getLocation()
    {
        return mLocation;
    }

    protected void setDate (IBeerDate date)
    {
        mDate = date;
    }

    protected void setDetails (IBeerDetails details)
    {
        mDetails = details;
    }

    protected void setPub (IPub pub)
    {
        mPub = pub;
    }

    protected void setVolume (IVolume volume)
    {
        mVolume = volume;
    }

    protected void setLocation (IBeerLocation loc)
    {
        mLocation = loc;
    }
}
