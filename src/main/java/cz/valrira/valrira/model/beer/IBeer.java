/*
 * A read-only view of a beer's date, details, pub, volume and location. It extends Serializable,
 * so the parts of an implementation must be serializable too.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

import java.io.Serializable;

public interface IBeer extends Serializable
{
    IBeerDate getDate();
    IBeerDetails getDetails();
    IPub getPub();
    IVolume getVolume();
    IBeerLocation getLocation();
}
