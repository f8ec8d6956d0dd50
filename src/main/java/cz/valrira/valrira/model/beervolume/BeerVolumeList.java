/*
 * An ordered list of volumes, backed by an ArrayList, that may hold duplicates. Lookups by object
 * go through indexOf, and so through each volume's equals.
 */
package cz.valrira.valrira.model.beervolume;

import java.util.ArrayList;
import java.util.List;

class BeerVolumeList implements IBeerVolumeList {

  protected List<IVolume> mList;

  BeerVolumeList() {
    mList = new ArrayList<IVolume>();
  }

  /**
   * Any IBeerVolumeList of the same size matches when the elements at each index are equal, with
   * null matching only null.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (obj == this)
      return true;
    if (obj instanceof IBeerVolumeList) {
      IBeerVolumeList list = (IBeerVolumeList) obj;
      if (size() != list.size())
        return false;
      for (int i = 0; i < size(); ++i) {
        IVolume volume = get(i);
        if (volume != null) {
          if (!volume.equals(list.get(i)))
            return false;
        } else {
          if (!(list.get(i) == null))
            return false;
        }
      }
      return true;
    }
    return super.equals(obj);
  }

  @Override
  public IVolume get(int index) {
    return mList.get(index);
  }

  @Override
  public IVolume add(IVolume volume) {
    mList.add(volume);
    return volume;
  }

  @Override
  public boolean update(int i, IVolume volume) {
    mList.set(i, volume);
    return true;
  }

  /**
   * Replaces the first element equal to oldVolume. When nothing matches it returns false and
   * changes nothing.
   */
  @Override
  public boolean update(IVolume oldVolume, IVolume newVolume) {
    int i = mList.indexOf(oldVolume);
    if (i != -1)
      return update(i, newVolume);
    return false;
  }


  /**
   * Index-based update and delete always return true. An index outside 0..size-1 makes the
   * ArrayList throw instead.
   */
  @Override
  public boolean delete(int index) {
    mList.remove(index);
    return true;
  }

  @Override
  public boolean delete(IVolume iVolume) {
    int i = mList.indexOf(iVolume);
    if (i != -1)
      return delete(i);
    return false;
  }

  @Override
  public void clear() {
    mList.clear();
  }

  @Override
  public int size() {
    return mList.size();
  }

  /**
   * Both accessors hand out the backing list itself, so changes made through it alter this list.
   */
  @Override
  public Iterable<IVolume> iterVolume() {
    return mList;
  }

  @Override
  public List<IVolume> getVolumeList() {
    return mList;
  }

}
