/*
 * Serializable contract for a coordinate pair with an optional address, plus a callback reporting
 * whether address resolution succeeded.
 */
package it.feio.android.omninoteslib.beerUtils;

import java.io.Serializable;

public interface IBeerLocation extends Serializable {

    double getLatitude();

    double getLongitude();

    String getAddress();

    IBeerLocation addAddress(String address);

    String getStoredAddress();

    void resolveAddress(IAddressResolvedListener listener);

    interface IAddressResolvedListener {
        void onAddressResolved(boolean success);
    }
}
