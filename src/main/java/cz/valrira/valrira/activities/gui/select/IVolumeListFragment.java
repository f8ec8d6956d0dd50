package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.beervolume.IVolume;

/**
 * Lets others read the volume currently selected in the volume list fragment.
 */
interface IVolumeListFragment
{
  // get current selected IVolume object
  public IVolume getCurrentVolume();
}
