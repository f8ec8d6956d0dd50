/*
 * An ordered list of drinks with edits by index or by object, a total volume, and views of its
 * contents.
 */
package cz.valrira.valrira.model.drink;

import java.util.List;

public interface IDrinkList {

  IDrink get(int i);

  void add(IDrink drink);

  boolean update(int i, IDrink drink);

  boolean delete(int index);

  boolean delete(IDrink drink);

  float getVolumeSum();

  void clear();

  int size();

  Iterable<IDrink> iterDrink();

  List<IDrink> getDrinkList();
}
