/*
 * A volume defined as a fraction of a parent volume. Its liters and names are computed from the
 * parent on each call, so later changes to the parent show through. Its own name and size cannot
 * be set.
 */
package cz.valrira.valrira.model.beervolume;

public class DividedBeerVolume extends CommonBeerVolume {

  private static final long serialVersionUID = 0x02L;

  private IVolume mParentVolume;
  /**
   * The parent's liters are divided by this factor. A factor of 0 gives an infinite or NaN float
   * result rather than an exception.
   */
  private int mDivisionFactor;

  DividedBeerVolume(IVolume iParentVolume, int iDivisionFactor) {
    mParentVolume = iParentVolume;
    mDivisionFactor = iDivisionFactor;
  }

  DividedBeerVolume(IVolume iParentVolume, int iDivisionFactor, long iID) {
    super(iID);
    mParentVolume = iParentVolume;
    mDivisionFactor = iDivisionFactor;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (obj == this)
      return true;
    if (obj instanceof DividedBeerVolume) {
      if (getID() == ((DividedBeerVolume) obj).getID())
        if (getID() == 0) {
          return mParentVolume.equals(((DividedBeerVolume) obj).mParentVolume)
              && mDivisionFactor == ((DividedBeerVolume) obj).mDivisionFactor;
        } else {
          return true;
        }
    }
    return super.equals(obj);
  }

  /**
   * Prefixes the parent's name with a fixed marker, whatever the division factor.
   */
  @Override
  public String getName() {
    return "__HALF_OF_" + mParentVolume.getName();
  }

  @Override
  public void setName(String name) {
    throw new InternalError("This should not be called - prove it");
  }

  @Override
  public void setVolume(float volume) {
    throw new InternalError("This should not be called - prove it");
  }

  @Override
  public String getParentName() {
    return mParentVolume.getName();
  }

  /**
   * For a 0.5 l parent and a factor of 2 this returns 0.25.
   */
  @Override
  public float getVolume() {
    return mParentVolume.getVolume() / mDivisionFactor;
  }

  public IVolume getParentVolume() {
    return mParentVolume;
  }
}
