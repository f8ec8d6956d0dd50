/*
 * A storable list that takes beers already in the database and iterates them as IDBBeer.
 */
package cz.valrira.valrira.model.beer;

public interface IDBBeerList extends IStorableBeerList
{
    void appendExistingBeer (IDBBeer dbBeer);
    Iterable<IDBBeer> iterDBBeer();
}
