/*
 * An IBeerDetailsList backed by an ArrayList, with add, update and delete by index or by value.
 * The value forms find the element with indexOf, which relies on the elements' equals, and return
 * false when nothing matches. getBeerDetailsList and iterBeerDetails return the backing list
 * itself.
 */
package cz.valrira.valrira.model.beerdetails;

import java.util.ArrayList;
import java.util.List;

class BeerDetailsList implements IBeerDetailsList {

    /**
     * Subclasses and callers of the two accessors reach this same list, so their changes show
     * here.
     */
    protected List<IBeerDetails> mList;

    BeerDetailsList() {
        mList = new ArrayList<IBeerDetails>();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof IBeerDetailsList) {
            IBeerDetails details;
            IBeerDetailsList cmp = (IBeerDetailsList) obj;
            // Lists of different sizes differ; otherwise elements are compared in order, and a
            // null entry matches only a null entry.
            if (cmp.size() != this.size()) {
                return false;
            }
            for (int i = 0; i < this.size(); ++i) {
                if ((details = this.get(i)) != null) {
                    if (!details.equals(cmp.get(i))) {
                        return false;
                    }
                } else {
                    if (cmp.get(i) != null) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public IBeerDetails get(int index) {
        return mList.get(index);
    }

    @Override
    public void add(IBeerDetails beerDetails) {
        mList.add(beerDetails);
    }

    @Override
    public boolean update(int index, IBeerDetails newBeerDetails) {
        // Returns true or lets ArrayList.set throw IndexOutOfBoundsException; it never returns
        // false.
        mList.set(index, newBeerDetails);
        return true;
    }

    @Override
    public boolean update(IBeerDetails oldBeerDetails, IBeerDetails newBeerDetails) {
        int index;
        // indexOf uses equals, so saved BeerDetails match by ID and unsaved ones by field values;
        // only the first match is replaced.
        if ((index = mList.indexOf(oldBeerDetails)) != -1) {
            return update(index, newBeerDetails);
        }
        return false;
    }

    @Override
    public boolean delete(int index) {
        // remove(int) removes by position; a bad index throws instead of returning false.
        mList.remove(index);
        return true;
    }

    @Override
    public boolean delete(IBeerDetails beerDetails) {
        int index;
        if ((index = mList.indexOf(beerDetails)) != -1) {
            return delete(index);
        }
        return false;
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public Iterable<IBeerDetails> iterBeerDetails() {
        return mList;
    }

    @Override
    public List<IBeerDetails> getBeerDetailsList() {
        return mList;
    }

}
