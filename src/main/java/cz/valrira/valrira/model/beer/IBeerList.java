/*
 * An indexed list of beers. update and delete report success, and the list also offers iteration
 * and a total volume.
 */
package cz.valrira.valrira.model.beer;

import java.io.Serializable;

public interface IBeerList extends Serializable
{
    void add (IBeer beer);
    boolean update (int index, IBeer beer);
    boolean delete (int index);

    IBeer get (int index);
    int size();
    Iterable<IBeer> iterBeer();
    float getVolumeSum();

    void clear();
}
