/*
 * A storable drink that also exposes the stored beer list behind it.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beer.IDBBeerList;

public interface IDBDrink extends IStorableDrink {
  IDBBeerList drinkGetDBBeerList();
}
