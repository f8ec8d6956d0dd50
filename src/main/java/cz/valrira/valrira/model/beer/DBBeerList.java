/*
 * A list mirroring beers stored in the database. update and delete first write through
 * BeerDBDriver and change the in-memory list only if that write succeeds. add is rejected; beers
 * already in the database enter through appendExistingBeer.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.GuardedListIterable;

class DBBeerList extends StorableBeerList implements IDBBeerList
{
    private static final long serialVersionUID = 2;


    @Override
    public void add (IBeer beer)
    {
        // New beers cannot enter this way. appendExistingBeer takes only beers already stored.
        throw new InternalError ("INTE: adding beer to db list is unsupported");
    }

    @Override
    public boolean update (int index, IBeer beer)
    {
        if (beer instanceof IStorableBeer == false)
        {
            throw new InternalError ("Storable beer expected");
        }

        // The cast relies on the list holding database beers, which appendExistingBeer ensures.
        IDBBeer oldBeer = (IDBBeer)mList.get (index);
        // The new data keeps the old row id, so the same database row is changed.
        IDBBeer dbBeer = new DBBeer (oldBeer.getID(), (IStorableBeer)beer);

        if (BeerDBDriver.updateBeer (dbBeer))
        {
            return super.update (index, dbBeer);
        }

        return false;
    }

    @Override
    public boolean delete (int index)
    {
        if (BeerDBDriver.deleteBeer ((IDBBeer)mList.get (index)))
        {
            return super.delete (index);
        }

        return false;
    }

    @Override
    public void appendExistingBeer (IDBBeer dbBeer)
    {
        super.add (dbBeer);
    }

    @Override
    public Iterable<IDBBeer> iterDBBeer()
    {
        // The result can be walked only once and does not allow removal.
        return new GuardedListIterable<IDBBeer, IBeer> (mList.iterator());
    }
}
