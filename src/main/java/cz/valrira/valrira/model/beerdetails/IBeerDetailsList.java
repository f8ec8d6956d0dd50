/*
 * Operations on an ordered list of beer details, with update and delete in both index and value
 * forms, each returning a boolean result.
 */
package cz.valrira.valrira.model.beerdetails;

import java.util.List;

public interface IBeerDetailsList {

    void add(IBeerDetails beerDetails);

    void clear();

    boolean delete(int index);

    boolean delete(IBeerDetails beerDetails);

    IBeerDetails get(int index);

    List<IBeerDetails> getBeerDetailsList();

    Iterable<IBeerDetails> iterBeerDetails();

    int size();

    boolean update(int index, IBeerDetails newBeerDetails);

    boolean update(IBeerDetails oldBeerDetails, IBeerDetails newBeerDetails);
}
