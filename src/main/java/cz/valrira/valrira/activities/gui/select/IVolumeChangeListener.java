package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.beervolume.IVolume;

// interface of objects listening to IVolume changes
interface IVolumeChangeListener
{
  // called when IVolume changed
  public void onBeerVolumeChanged(IVolume beerVolume);
}
