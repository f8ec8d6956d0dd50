/*
 * Entry point for creating volumes and volume lists, since most concrete classes here are
 * package-private. The overloads that take an ID build objects that are already stored.
 */
package cz.valrira.valrira.model.beervolume;

public class VolumeFactory {

  public static IVolume create(String iName, float iVolume) {
    return new BeerVolume(iName, iVolume);
  }

  public static IVolume create(final long iID, final String iName, final float iVolume) {
    return new BeerVolume(iID, iName, iVolume);
  }

  public static IVolume createDividedBeerVolume(IVolume iBeerVolume, int iDivisionFactor) {
    return new DividedBeerVolume(iBeerVolume, iDivisionFactor);
  }

  public static IVolume createDividedBeerVolume(IVolume iBeerVolume, int iDivisionFactor, long iID) {
    return new DividedBeerVolume(iBeerVolume, iDivisionFactor, iID);
  }

  /**
   * Rebuilds a stored divided volume in one call: it first builds the parent from its ID, name and
   * liters, then wraps it in the fraction with its own ID.
   */
  public static IVolume createDividedBeerVolume(final long iVolumeID, final String iName,
      final float iVolume, int iDivisionFactor, final long iID) {
    return createDividedBeerVolume(create(iVolumeID, iName, iVolume), iDivisionFactor, iID);
  }

  public static IVolume getNullVolume() {
    return NullBeerVolume.GetInstance();
  }

  public static IBeerVolumeList createEmptyVolumeList() {
    return new BeerVolumeList();
  }

}
