package cz.valrira.valrira.tparty.changelog;

import android.content.Context;

/**
 * The changelog dialogs of ckChangeLog (read from res/xml/changelog_master.xml). The short log
 * lists the releases newer than the version last seen on this device.
 */
public class ChangeLog extends de.cketti.library.changelog.ChangeLog {

    public ChangeLog(Context context) {
        super(context);
    }

    /**
     * True when this version runs for the first time; the stored version is updated when the short
     * log dialog is closed.
     */
    public boolean firstRun() {
        return isFirstRun();
    }
}
