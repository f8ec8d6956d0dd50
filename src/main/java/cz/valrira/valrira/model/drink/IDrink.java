/*
 * Read access to a drink's date, pub, details, volume and location, plus derived totals and a
 * display text.
 */
package cz.valrira.valrira.model.drink;

import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

import java.io.Serializable;

public interface IDrink extends Serializable {
  IDrinkDetails drinkGetDetails();

  IBeerDate drinkGetDate();

  IPub drinkGetPub();

  IVolume drinkGetVolume();

  float drinkGetVolumeSum();

  String drinkGetVolumeName();

  DrinkDescription drinkGetTextDescription();

  IBeerLocation drinkGetLocation();

  /**
   * Holds the three display strings that drinkGetTextDescription fills in.
   */
  class DrinkDescription {

    public String mDetails;
    public String mPub;
    public String mVolume;
  }

}
