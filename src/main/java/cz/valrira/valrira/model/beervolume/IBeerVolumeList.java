/*
 * Operations on an ordered list of volumes: access and edits by index or by object, removal, and
 * views of its contents.
 */
package cz.valrira.valrira.model.beervolume;

import java.util.List;

public interface IBeerVolumeList {
  IVolume get(int i);

  IVolume add(IVolume volume);

  boolean update(int i, IVolume volume);

  boolean update(IVolume oldVolume, IVolume newVolume);

  boolean delete(int index);

  boolean delete(IVolume iVolume);

  void clear();

  int size();

  Iterable<IVolume> iterVolume();

  List<IVolume> getVolumeList();
}
