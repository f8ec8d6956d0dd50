/*
 * A beer list that can also be iterated as IStorableBeer elements.
 */
package cz.valrira.valrira.model.beer;

public interface IStorableBeerList extends IBeerList
{
    Iterable<IStorableBeer> iterStorableBeer();
}
