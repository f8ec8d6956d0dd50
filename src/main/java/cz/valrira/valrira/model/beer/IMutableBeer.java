/*
 * An IBeer whose five parts can each be replaced after creation. In MutableBeer the setters store
 * the reference given, with no copy or check.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

public interface IMutableBeer extends IBeer
{
    void setDate (IBeerDate date);
    void setDetails (IBeerDetails details);
    void setPub (IPub pub);
    void setVolume (IVolume volume);
    void setLocation (IBeerLocation loc);
}
