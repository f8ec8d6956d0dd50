/*
 * A drink that also carries the list of stored beers it was built from. It adds only that list to
 * the base drink fields.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beer.IDBBeerList;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

public class DBDrink extends Drink implements IDBDrink {

  private static final long serialVersionUID = 0x03L;

  /**
   * Kept by reference as given; the constructor does not check it against the drink's details.
   */
  private IDBBeerList mBeerList;

  DBDrink(IBeerDate iDate, IPub iPub, IDrinkDetails iDrinkDetails, IVolume iVolume,
      IDBBeerList iBeerList, IBeerLocation iLocation) {
    super(iDate, iPub, iDrinkDetails, iVolume, iLocation);
    mBeerList = iBeerList;
  }

  @Override
  public IDBBeerList drinkGetDBBeerList() {
    return mBeerList;
  }
}
