/*
 * Mirrors the beer volume list held by BeerVolumeDBDriver behind the IBeerVolumeList interface.
 * Each add, update or delete is passed to an inner list, and then the whole list is reloaded from
 * the driver, so its contents always match what the driver returns.
 */
package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.model.beervolume.IBeerVolumeList;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;

import java.util.List;

class AllVolumeList
  implements IBeerVolumeList
{
  /**
   * Inner list that every read and write goes to. fillList replaces its contents wholesale.
   */
  private IBeerVolumeList mList = VolumeFactory.createEmptyVolumeList();

  AllVolumeList()
  {
    fillList();
  }

  @Override
  public IVolume add(IVolume volume)
  {
    IVolume res = mList.add(volume);
    // The inner result is taken before the reload, so the caller gets the outcome of the edit
    // itself.
    fillList();
    return res;
  }

  @Override
  public boolean update(int index, IVolume volume)
  {
    boolean res = mList.update(index, volume);
    fillList();
    return res;
  }

  @Override
  public boolean update(IVolume oldItem, IVolume newItem)
  {
    boolean res = mList.update(oldItem, newItem);
    fillList();
    return res;
  }

  @Override
  public boolean delete(int index)
  {
    boolean res = mList.delete(index);
    fillList();
    return res;
  }

  @Override
  public boolean delete(IVolume volume)
  {
    boolean res = mList.delete(volume);
    fillList();
    return res;
  }

  @Override
  public void clear()
  {
    // Unlike the edits, clear does not reload, so the list stays empty until the next edit.
    mList.clear();
  }

  @Override
  public int size()
  {
    return mList.size();
  }

  @Override
  public IVolume get(int index)
  {
    return mList.get(index);
  }

  @Override
  public Iterable<IVolume> iterVolume()
  {
    return mList.iterVolume();
  }

  @Override
  public List<IVolume> getVolumeList()
  {
    return mList.getVolumeList();
  }

  // fill list
  private void fillList()
  {
    mList.clear();
    // The list is cleared first, so it holds only what the driver adds here.
    BeerVolumeDBDriver.getAllBeerVolumes(mList);
  }
}
