/*
 * A drink list that writes each change to the database through BeerDBDriver before changing
 * memory, so its elements are stored drinks.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.GuardedListIterable;

public class DBDrinkList extends DrinkList implements IDBDrinkList {

  public DBDrinkList() {
  }

  @Override
  public void add(IDrink iDrink) {
    if (!(iDrink instanceof IStorableDrink)) {
      throw new InternalError("Storable drink expected");
    }

    // The stored drink returned by the driver, not the argument, is what enters the list.
    iDrink = BeerDBDriver.insertDrink((IStorableDrink) iDrink);
    super.add(iDrink);
  }

  @Override
  public boolean update(int i, IDrink drink) {
    if (!(drink instanceof IStorableDrink)) {
      throw new InternalError("Storable drink expected");
    }

    // The replacement is inserted before the old row is deleted. If the delete fails, the new row
    // is removed again and the list is left unchanged.
    IDBDrink newDrink = BeerDBDriver.insertDrink((IStorableDrink) drink);
    if (BeerDBDriver.deleteDrink((IDBDrink) get(i))) {
      return super.update(i, newDrink);
    }

    BeerDBDriver.deleteDrink(newDrink);
    return false;
  }

  @Override
  public boolean delete(int index) {
    if (BeerDBDriver.deleteDrink((IDBDrink) mList.get(index))) {
      return super.delete(index);
    }
    return false;
  }

  @Override
  public boolean delete(IDrink iDrink) {
    if (iDrink instanceof IDBDrink && BeerDBDriver.deleteDrink((IDBDrink) iDrink)) {
      return super.delete(iDrink);
    }
    return false;
  }

  /**
   * Adds an already stored drink without any database call.
   */
  @Override
  public void appendExistingDrink(IDBDrink iDrink) {
    super.add(iDrink);
  }

  @Override
  public Iterable<IDBDrink> iterDBDrink() {
    return new GuardedListIterable<>(mList.iterator());
  }
}
