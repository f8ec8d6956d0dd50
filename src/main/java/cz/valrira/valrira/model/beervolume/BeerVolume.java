/*
 * A named, fixed-size volume that stores its own name and liters, while the superclass keeps its
 * database ID. Whether two volumes are equal depends on whether each side has been saved.
 */
package cz.valrira.valrira.model.beervolume;

class BeerVolume extends CommonBeerVolume {

  private static final long serialVersionUID = 0x02L;

  private String mName;
  private float mVolume;

  BeerVolume(String iName, float iVolume) {
    mName = iName;
    mVolume = iVolume;
  }

  BeerVolume(final long iID, final String iName, final float iVolume) {
    super(iID);
    mName = iName;
    mVolume = iVolume;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (obj == this)
      return true;
    if (obj instanceof BeerVolume) {
      BeerVolume volume = (BeerVolume) obj;
      // Two saved volumes match by ID alone and two unsaved ones by name and liters. A saved
      // volume never equals an unsaved one.
      if (volume.isDBVolume() && isDBVolume()) {
        return volume.getID() == getID();
      } else if (!volume.isDBVolume() && !isDBVolume()) {
        return (mName.equals(((IVolume) obj).getName())) && (mVolume == ((IVolume) obj).getVolume());
      } else {
        return false;
      }
    }
    return super.equals(obj);
  }

  @Override
  public String getName() {
    return mName;
  }

  /**
   * A plain volume is its own parent, so its parent name is its own name.
   */
  @Override
  public String getParentName() {
    return mName;
  }

  @Override
  public float getVolume() {
    return mVolume;
  }

  @Override
  public void setName(String name) {
    mName = name;
  }

  @Override
  public void setVolume(float volume) {
    mVolume = volume;
  }

}
