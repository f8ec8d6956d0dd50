/*
 * A BeerList that accepts only IStorableBeer elements: add and update reject anything else with
 * InternalError before touching the list, and iterStorableBeer walks the inherited mList through a
 * GuardedListIterable typed as IStorableBeer.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.model.GuardedListIterable;

class StorableBeerList extends BeerList implements IStorableBeerList {

    private static final long serialVersionUID = 1L;

    public void add(final IBeer beer) {
        // A null beer also fails this instanceof test and is rejected.
        if (!(beer instanceof IStorableBeer))
            throw new InternalError(
                    "INTE: Trying to add non storable beer to storable beer list");
        super.add(beer);
    }

    public boolean update(final int index, final IBeer beer) {
        if (!(beer instanceof IStorableBeer))
            throw new InternalError(
                    "INTE: Trying to update storable beer with nonstorable beer");
        return super.update(index, beer);

    }

    public Iterable<IStorableBeer> iterStorableBeer() {
        return new GuardedListIterable<>(mList.iterator());
    }

}
