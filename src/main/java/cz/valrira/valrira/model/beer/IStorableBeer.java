/*
 * A subtype of IBeer with no members of its own. DBBeerList.update requires its argument to be
 * one.
 */
package cz.valrira.valrira.model.beer;

public interface IStorableBeer extends IBeer
{
}
