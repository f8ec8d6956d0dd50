/*
 * A drink list that can take already stored drinks and iterate over them as stored drinks.
 */
package cz.valrira.valrira.model.drink;

public interface IDBDrinkList extends IDrinkList {

  void appendExistingDrink(IDBDrink iDrink);

  Iterable<IDBDrink> iterDBDrink();
}
