package it.feio.android.omninoteslib.utils;

import android.app.Activity;
import android.content.Context;

/**
 * What the location look-ups need from their caller.
 */
public interface IGeoCodeHelperServices {

    Activity getActivity();

    Context getAppContext();
}
