/*
 * Presents an Iterator of PARENT_T as an Iterable of T by casting each element, and does not allow
 * removal. Every iterator() call wraps the same parent iterator, so the elements can be walked
 * only once. A second loop finds nothing left.
 */
package cz.valrira.valrira.model;

import java.util.Iterator;

public class GuardedListIterable<T, PARENT_T> implements Iterable<T>
{
    private Iterator<PARENT_T> mParentIterator;

    public GuardedListIterable (Iterator<PARENT_T> iterator)
    {
        mParentIterator = iterator;
    }

    @Override
    public Iterator<T> iterator()
    {
        return new GuardedListIterator();
    }


    private class GuardedListIterator implements Iterator<T>
    {
        @Override
        public boolean hasNext()
        {
            return mParentIterator.hasNext();
        }

        @Override
        public T next()
        {
            // The cast is unchecked. An element of the wrong type fails only where the caller uses
            // it as T.
            return (T)mParentIterator.next();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
}
