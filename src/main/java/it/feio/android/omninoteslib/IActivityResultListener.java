package it.feio.android.omninoteslib;

import android.content.Intent;

/**
 * Receives the activity results that a host activity forwards. Returns true when the result was
 * consumed.
 */
public interface IActivityResultListener {

    boolean processActivityResult(int requestCode, int resultCode, Intent intent);
}
