/*
 * Holds a pair of coordinates and an optional address, storing an empty address as null.
 * getAddress falls back to coordinate text, and addAddress returns a new instance instead of
 * changing this one. resolveAddress reports success only when an address is already stored.
 */
package it.feio.android.omninoteslib.beerUtils;

public class BeerLocation implements IBeerLocation {

    private static final long serialVersionUID = 2L;

    private String mAddress;
    private double mLongitude;

    private double mLatitude;

    public BeerLocation(double latitude, double longitude, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        // An empty or null address leaves mAddress null, so isAddressKnown is false.
        if (address != null && !address.equals("")) {
            mAddress = address;
        }
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String getAddress() {
        String toReturn;
        if (isAddressKnown()) {
            toReturn = mAddress;
        } else {
            // With no address, latitude 45.5 and longitude 9.2 give the text "45.5, 9.2".
            toReturn = mLatitude + ", " + mLongitude;
        }
        return toReturn;
    }

    @Override
    public IBeerLocation addAddress(String address) {
        return new BeerLocation(mLatitude, mLongitude, address);
    }

    @Override
    public String getStoredAddress() {
        // Unlike getAddress, this returns null when no address is known rather than the coordinate
        // fallback.
        return mAddress;
    }

    @Override
    public void resolveAddress(IAddressResolvedListener listener) {
        // With no stored address the listener is never called, not even with false.
        if (isAddressKnown()) {
            listener.onAddressResolved(true);
        }
    }

    private boolean isAddressKnown() {
        return mAddress != null && !mAddress.equals("");
    }
}
