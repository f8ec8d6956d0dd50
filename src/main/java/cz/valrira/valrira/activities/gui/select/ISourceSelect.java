package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

/**
 * Links the selection tabs. Fragments switch tabs, reach each other's current selection through
 * the getters, and report changes through the notify methods. Changes are delivered to listeners
 * registered with the setters.
 */
interface ISourceSelect
{
  // set tabs to volume (brewery) tab, to brewery list fragment
  public void setBreweryTab();

  // set tabs to volume (container type) tab
  public void setVolumeTab();

  // set tabs to pub tab
  public void setPubTab();

  // set interface that will be notified on pub list change
  public void setOnPubChangeListener(IPubChangeListener iPubChangeListener);

  // set interface that will be notified on drink source details change
  public void setOnVolumeChangeListener(IVolumeChangeListener iVolumeChangeListener);

  // set interface that will be notified on drink details changed
  public void setOnDrinkDetailsChangedListener(IDrinkDetailsChangedListener iDrinkDetailsChangedListener);

  // get interface to beer volume list fragment, to get selected item details
  public IVolumeListFragment getVolumeListFragment();

  // get interface to pub list fragment, to get selected item details
  public IPubListFragment getPubListFragment();

  // get interface to drink details fragment, to get / set item details
  public IDrinkDetailsListFragment getDrinkDetailsListFragment();

  // notify class that user selected different volume group
  public void notifyVolumeChanged(IVolume beerVolumeBase);

  // notify class that user selected different pub
  public void notifyPubChanged(IPub iPub);

  // notify all listeners that user changed drink details
  public void notifyDrinkDetailsChanged(IDrinkDetails details);
}
