package it.feio.android.omninoteslib;

import android.content.Context;

import it.feio.android.omninoteslib.db.IOmniDBHelper;

/**
 * A context together with the note database, for example a fragment that shows note photos.
 */
public interface IOmniContextAndDB {

    Context getContext();

    IOmniDBHelper getDbHelper();
}
