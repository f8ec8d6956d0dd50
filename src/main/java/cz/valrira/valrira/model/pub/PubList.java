/*
 * Keeps pubs in insertion order in an ArrayList and exposes them through the IPubList operations.
 * Lookups by pub go through indexOf, so they rely on the pubs' equals and act on the first match
 * only.
 */
package cz.valrira.valrira.model.pub;

import java.util.ArrayList;
import java.util.List;

class PubList implements IPubList
{
    protected List<IPub> mList;

    public PubList()
    {
        mList = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Any IPubList is equal when it holds the same number of pubs and each position matches by
        // equals, with null matching only null.
        if (obj instanceof IPubList) {
            IPubList other = (IPubList) obj;
            if (size() != other.size()) {
                return false;
            }

            for (int index = 0; index < size(); index++) {
                IPub pubA = get(index);
                if (pubA != null) {
                    if (pubA.equals(other.get(index)) == false) {
                        return false;
                    }
                }
                else {
                    if (other.get(index) != null) {
                        return false;
                    }
                }
            }

            return true;
        }

        return super.equals(obj);
    }

    @Override
    public IPub get(int position) { return mList.get(position); }

    @Override
    public IPub add(IPub pub)
    {
        mList.add(pub);
        return pub;
    }

    @Override
    public boolean update(int position, IPub pub)
    {
        // List.set throws IndexOutOfBoundsException for a position outside 0 to size-1; otherwise
        // this always reports true.
        mList.set(position, pub);
        return true;
    }

    @Override
    public boolean update(IPub old_pub, IPub pub)
    {
        // indexOf finds the first pub equal to old_pub. With Pub.equals, two unsaved pubs with the
        // same name match, so only the first of them is replaced.
        int pos = mList.indexOf(old_pub);
        if (pos != -1) {
            return update(pos, pub);
        }

        return false;
    }

    @Override
    public boolean delete(int position)
    {
        // Later pubs shift down by one, so any index a caller holds past this position now points
        // one pub further.
        mList.remove(position);
        return true;
    }

    @Override
    public boolean delete(IPub pub)
    {
        int pos = mList.indexOf(pub);
        if (pos != -1) {
            return delete(pos);
        }

        return false;
    }

    @Override
    public void clear() { mList.clear(); }

    @Override
    public int size() { return mList.size(); }

    /**
     * Both this and getPubList hand out the internal list itself, so changes made through it
     * change this list.
     */
    @Override
    public Iterable<IPub> iterPub() { return mList; }

    @Override
    public List<IPub> getPubList() { return mList; }
}
