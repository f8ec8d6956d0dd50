/*
 * A single shared volume with an empty name and zero liters, created on first request.
 */
package cz.valrira.valrira.model.beervolume;

class NullBeerVolume extends BeerVolume {

  private static final long serialVersionUID = 0x01L;

  private static NullBeerVolume smInstance;

  public static NullBeerVolume GetInstance() {
    if (smInstance == null) {
      smInstance = new NullBeerVolume();
    }

    return smInstance;
  }

  /**
   * Only the shared instance equals it.
   */
  @Override
  public boolean equals(Object obj) {
    return obj == smInstance;
  }

  private NullBeerVolume() {
    super("", 0);
  }

}
