package cz.valrira.valrira.model.drink;

/**
 * Representation of an instance which can be inserted into DB.
 * It does not mean that it already is in DB.
 * Implementations of IStorableDrink (e.g. IDBDrink, StorableDrinkContainer)
 * comprise a number of beers and and information about all of
 * these beers.
 */
public interface IStorableDrink extends IDrink {
}
