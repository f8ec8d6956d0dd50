package cz.valrira.valrira.model.beervolume;

import cz.valrira.valrira.model.EBeersExist;

import java.io.Serializable;

public interface IVolume extends Serializable {
  /**
   * @return volume in liters
   */

  float getVolume();

  /**
   * @return name of volume
   */
  String getName();


  /**
   * Name of the full volume this one derives from; a plain volume returns its own name.
   */
  String getParentName();

  /**
   * @return true if this volume has been saved via save()
   */
  boolean isDBVolume();

  /**
   * @return id of this volume in DB
   */
  long getID();

  /**
   * Inserts when unsaved, otherwise updates the stored row.
   */
  void save();

  void delete() throws EBeersExist;

  void setName(String name);

  void setVolume(float volume);
}
