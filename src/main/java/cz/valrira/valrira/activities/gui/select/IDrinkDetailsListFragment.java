package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;

/**
 * Lets others read the drink details currently selected in its fragment.
 */
interface IDrinkDetailsListFragment
{
  // get current selected IDrinkDetails object
  public IDrinkDetails getCurrentDrinkDetails();
}
