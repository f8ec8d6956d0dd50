/*
 * Makes Beer's protected setters public through IMutableBeer, and each override only forwards to
 * Beer. The no-argument constructor copies the shared null beer's part references. A setter
 * replaces only this object's reference and leaves the null beer unchanged.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

class MutableBeer extends Beer implements IMutableBeer
{
    private static final long serialVersionUID = 1L;


    MutableBeer()
    {
        // Takes the null beer's parts, including its null location and the date fixed when the
        // null beer was first created.
        super (BeerFactory.getNullBeer());
    }

    MutableBeer (IBeerDate date, IBeerDetails details, IPub pub, IVolume volume, IBeerLocation loc)
    {
        super (date, details, pub, volume, loc);
    }

    @Override
    public void setDate (IBeerDate date)
    {
        super.setDate (date);
    }

    @Override
    public void setDetails (IBeerDetails details)
    {
        super.setDetails (details);
    }

    @Override
    public void setPub (IPub pub)
    {
        super.setPub (pub);
    }

    @Override
    public void setVolume (IVolume volume)
    {
        super.setVolume (volume);
    }

    @Override
    public void setLocation (IBeerLocation loc)
    {
        super.setLocation (loc);
    }
}
