package cz.valrira.valrira;

import android.app.Application;
import android.content.Context;

/**
 * The application object named in the manifest. It keeps the application context for code that
 * has no context of its own (Settings.getInstance(), the notes library).
 */
public class ValriRaApplication extends Application {

    private static Context smAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        smAppContext = getApplicationContext();
    }

    /**
     * Null until the application has been created.
     */
    public static Context getAppContext() {
        return smAppContext;
    }
}
