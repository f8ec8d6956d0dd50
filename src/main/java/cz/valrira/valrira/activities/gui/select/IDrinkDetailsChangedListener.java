package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;

// interface of objects listening to IDrinkDetails changes
interface IDrinkDetailsChangedListener
{
  // called when IDrinkDetails changed
  public void onDrinkDetailsChanged(IDrinkDetails drinkDetails);
}
