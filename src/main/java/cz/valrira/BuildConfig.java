package cz.valrira;

public final class BuildConfig {
    public static final String APPLICATION_ID = "cz.valrira";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 86;
    public static final String VERSION_NAME = "19.3";
}
