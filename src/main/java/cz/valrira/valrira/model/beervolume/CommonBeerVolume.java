/*
 * Holds the database ID shared by the volume types, where 0 means not yet stored. Save and delete
 * are routed to BeerVolumeDBDriver.
 */
package cz.valrira.valrira.model.beervolume;

import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.model.EBeersExist;

public abstract class CommonBeerVolume implements IVolume {

  public static class ENotDBInstance extends InternalError {
  }

  private long mID;

  CommonBeerVolume() {
  }

  CommonBeerVolume(final long iID) {
    mID = iID;
  }

  @Override
  public boolean isDBVolume() {
    return mID != 0;
  }

  /**
   * Throws ENotDBInstance for an unsaved volume instead of returning 0.
   */
  @Override
  public long getID() {
    ensureDBVolume();
    return mID;
  }

  /**
   * The first save inserts the volume and keeps the returned ID; later saves update the existing
   * row.
   */
  @Override
  public void save() {
    if (mID == 0) {
      mID = BeerVolumeDBDriver.insertBeerVolume(this);
    } else {
      BeerVolumeDBDriver.updateBeerVolume(this);
    }
  }

  @Override
  public void delete() throws EBeersExist {
    if (!isDBVolume()) {
      throw new InternalError("Deleting pub which is not in DB.");
    }
    if (BeerVolumeDBDriver.isVolumeUsed(this)) {
      throw new EBeersExist();
    }
    BeerVolumeDBDriver.deleteBeerVolume(this);
    // Resetting the ID to 0 makes the object unsaved again, so another save inserts a new row.
    mID = 0;
  }

  private void ensureDBVolume() {
    if (!isDBVolume()) {
      throw new ENotDBInstance();
    }
  }
}
