/*
 * A storable beer that also exposes its database id.
 */
package cz.valrira.valrira.model.beer;

public interface IDBBeer extends IStorableBeer
{
    long getID();
}
