package cz.valrira.valrira;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

/*
 * Use as singleton object.
 */
public class Settings {

    /**
     * Interface displaying possibility of arising when user changes
     * language setting
     */
    public interface ILanguageChangeListener{
        /**
         * Callback method to be called after the language change
         * @param newLang new language name
         */
        void onLanguageChanged(String newLang);
    }


    /**
     * Keys to be stored in preferences.
     */

    private static final String KEY_USE_BEER_DAY = "use_beer_day"; /* Boolean */
    /**
     * These strings are the persisted preference keys. Renaming one orphans values already saved,
     * and each key's stored type must match the getter used in reloadSettings.
     */
    private static final String KEY_COUNT_NON_ALCO = "count_non_alco"; /* Boolean */
    private static final String KEY_PUB_LIST_SORT = "pub_list_sort"; /* Integer */
    private static final String KEY_LANGUAGE = "sets_language"; /* String */
    private static final String KEY_SCHEDULE_DB_CHECK = "schedule_db_check"; /* Long; Date.getTime */
    private static final String KEY_DB_CHECK_ENABLED = "db_check_enabled"; /* Boolean */
    private static final String KEY_CLOUD_BACKUP_PATH = "cloud_backup_path"; /* String */
    private static final String KEY_AUTO_BACKUP = "auto_backup"; /* Boolean */
    private static final String KEY_AUTO_BACKUP_WIFI_ONLY = "auto_backup_wifi_only"; /* Boolean */
    private static final String KEY_AUTO_LOCATION = "settings_auto_location"; /* Boolean */
    private static final String KEY_BOTTLE_LOCATION = "settings_bottle_location"; /* Boolean */
    private static final String KEY_CURRENT_YEAR = "current_year"; /* Integer */

    /*
     * Settings parameters
     */

    /**
     * Used for sorting the pub list
     */
    public enum PUB_LIST_SORT {ALPHABETIC(0), MOST_BEERS(1), LAST_VISIT(2), SMART(3);

        /**
         * Maps a stored integer back to a constant. Any value outside 0-3 throws, which makes
         * reloadSettings fail.
         */
        private static PUB_LIST_SORT FromInteger(int val){
            if (val == ALPHABETIC.Value){
                return ALPHABETIC;
            }
            if (val == MOST_BEERS.Value){
                return MOST_BEERS;
            }
            if (val == LAST_VISIT.Value){
                return LAST_VISIT;
            }
            if (val == SMART.Value){
                return SMART;
            }
            throw new InternalError("INTE: bad value for conversion to PUB_LIST_SORT");
        }

        /**
         * This number is what gets persisted; changing a constant's number changes the meaning of
         * stored preferences.
         */
        private int Value;

        PUB_LIST_SORT(int val){
            Value = val;
        }
    }

    /** Default pub list sort */
    private static final PUB_LIST_SORT PUB_LIST_SORT_DEFAULT = PUB_LIST_SORT.SMART;

    private static final boolean USE_BEER_DAY_DEFAULT = false;

    private static final boolean COUNT_NON_ALCO_DEFAULT = true;

    /**
     * "0" means follow the system locale (see Helper.setLocale).
     */
    private static final String LANGUAGE_DEFAULT = "0";

    private static final boolean DB_CHECK_ENABLED_DEFAULT = true;

    private boolean mUseBeerDay, mCountNonAlco, mPubAutoLocation, mBottleAutoLocation, mDBCheckEnabled;
    /** Time of the next scheduled DB check */
    private long mScheduleDBCheck;
    private PUB_LIST_SORT mPubListSort;
    private String mLanguage, mCloudBackupPath;
    private int mCurrentYear;
    private boolean mAutoBackup, mAutoBackupWiFiOnly;
    /** Listener instance */
    private ILanguageChangeListener mLanguageListener;

    /**
     * Static, singleton instance
     */

    private static Settings Instance = null;

    /**
     * Obtain singleton instance, explicitly using applications context - i.e. for activities
     * @return singleton instance
     * @param context context
     */
    public static Settings getInstance(Context context){
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (Instance == null){
            createInstance(context);
        }
        return Instance;
    }

    /**
     * The same as {@link #getInstance(Context)} but uses {@link ValriRaApplication#getAppContext()}
     * as context. USE ONLY FOR MODEL AND NON-CONTEXT CLASSES
     *
     * @return general application settings
     * @see #getInstance(Context)
     */
    public static Settings getInstance(){
        return getInstance(ValriRaApplication.getAppContext());
    }

    /**
     * Create singleton Settings instance
     * @param context application context
     */
    public static void createInstance(Context context){
        // Replaces any existing instance; callers holding the old one keep it.
        Instance = new Settings(context);
    }

    /**
     * Obtain {@link #mUseBeerDay} setting
     * @return {@link #mUseBeerDay}
     */
    public boolean getUseBeerDay(){
        return mUseBeerDay;
    }

    /**
     * Obtain {@link #mCountNonAlco} setting
     * @return {@link #mCountNonAlco}
     */
    public boolean getCountNonAlco(){
        return mCountNonAlco;
    }

    /**
     * Obtain {@link #mPubListSort} setting
     * @return {@link #mPubListSort}
     */
    public PUB_LIST_SORT getPubListSort(){
        return mPubListSort;
    }

    /**
     * Obtain {@link #mLanguage} setting
     * @return {@link #mLanguage}
     */
    public String getLanguage(){
        return mLanguage;
    }

    /**
     * Check if scheduled DB check is enabled
     * @return always false
     */
    public boolean isDBCheckScheduled(){
        return false;
    }

    /**
     * Obtain {@link #mDBCheckEnabled} setting
     * @return {@link #mDBCheckEnabled}
     */

    public boolean getDBCheckEnabled(){
        return mDBCheckEnabled;
    }

    /**
     * Obtain {@link #mCloudBackupPath} setting
     * @return {@link #mCloudBackupPath}
     */

    public String getCloudBackupPath(Context context){
        // A stored path lacking the leading "/" is normalized and persisted on read, e.g. "Backup"
        // becomes "/Backup".
        if (!mCloudBackupPath.startsWith("/")){
            setCloudBackupPath(context, mCloudBackupPath);
        }
        return mCloudBackupPath;
    }

    /**
     * Pub auto location
     * @return whether pub auto location is enabled at all
     */

    public boolean getPubAutoLocation(){
        return mPubAutoLocation;
    }

    /**
     * Bottle auto location
     * @return whether bottle location is enabled at all
     */

    public boolean getBottleAutoLocation(){
        return mBottleAutoLocation;
    }

    /**
     * Current year
     * @return current year setting - may be higher than actual
     */

    public int getCurrentYear(){
        return mCurrentYear;
    }

    /**
     * Set current year setting
     * @param context activity context
     * @param year new current year value
     */

    public void setCurrentYear(Context context, int year){
        // apply() writes in the background; the field is set here too so this instance reflects
        // the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(KEY_CURRENT_YEAR, year).apply();
        this.mCurrentYear = year;
    }

    /**
     * Set cloud backup path
     * @param context activity context
     * @param path new path
     */

    public void setCloudBackupPath(Context context, String path){
        // Guarantees a leading slash, e.g. "ValriRa" becomes "/ValriRa".
        if (!path.startsWith("/")){
            path = "/" + path;
        }
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(KEY_CLOUD_BACKUP_PATH, path).apply();
        this.mCloudBackupPath = path;
    }

    /**
     * Obtain auto backup setting
     * @return  {@link #mAutoBackup}
     */

    public boolean getAutoBackup(){
        return mAutoBackup;
    }

    /**
     * Change auto backup setting
     * @param context activity context
     * @param autoBackup new value
     */

    public void setAutoBackup(Context context, boolean autoBackup){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_AUTO_BACKUP, autoBackup).apply();
        this.mAutoBackup = autoBackup;
    }

    /**
     * Obtain auto backup WiFi-only setting
     * @return  {@link #mAutoBackupWiFiOnly}
     */

    public boolean getAutoBackupWiFiOnly(){
        return mAutoBackupWiFiOnly;
    }

    /**
     * Change auto backup WiFi-only setting
     * @param context activity context
     * @param autoBackupWiFiOnly new value
     */

    public void setAutoBackupWiFiOnly(Context context, boolean autoBackupWiFiOnly){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_AUTO_BACKUP_WIFI_ONLY, autoBackupWiFiOnly).apply();
        this.mAutoBackupWiFiOnly = autoBackupWiFiOnly;
    }

    /**
     * Set {@link #mPubListSort} setting
     * @param context Activity context
     * @param sort new sort value
     */
    public void setPubListSort(Context context, PUB_LIST_SORT sort){
        // Only persists the value; mPubListSort is refreshed by the change listener registered in
        // the constructor.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(KEY_PUB_LIST_SORT, sort.Value).apply();
    }

    /**
     * Set language change listener
     * @param listener new listener instance
     */
    public void setLanguageChangeListener(ILanguageChangeListener listener){
        // Only one listener is kept; a new one replaces the previous.
        this.mLanguageListener = listener;
    }

    /**
     * Reset language change listener.
     * Call when changing language for example.
     */
    public void resetLanguageChangeListener(){
        this.mLanguageListener = null;
    }

    /**
     * Schedule new DB check at current time plus given delta
     *
     * @param context Activity, caller or application context
     * @param milisecsDelta difference between now and new check time in miliseconds
     */

    public void scheduleNextDBCheck(Context context, long milisecsDelta){
        Date now = new Date();
        // Stored as absolute epoch milliseconds. mScheduleDBCheck is refreshed through the change
        // listener, not here.
        long nextCheckTime = now.getTime() + milisecsDelta;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong(KEY_SCHEDULE_DB_CHECK, nextCheckTime).apply();
    }

    /**
     * Create a new Settings instance
     * @param context Context used while initializing
     */
    protected Settings(Context context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Fields are loaded before the listener is registered, so the instance is complete before
        // any change callback.
        reloadSettings(preferences);
        //Listen to shared preferences changes - HARD reference!
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Any key change reloads every field, including writes made by reloadSettings
                // itself.
                reloadSettings(sharedPreferences);
            }
        };
        // SharedPreferences holds listeners only weakly, so the mListener field keeps this one
        // alive; without the field it could be collected and updates would stop.
        preferences.registerOnSharedPreferenceChangeListener(mListener);
    }

    protected void reloadSettings(SharedPreferences sharedPreferences){
        mUseBeerDay = sharedPreferences.getBoolean(KEY_USE_BEER_DAY, USE_BEER_DAY_DEFAULT);
        mCountNonAlco = sharedPreferences.getBoolean(KEY_COUNT_NON_ALCO, COUNT_NON_ALCO_DEFAULT);
        mPubListSort = PUB_LIST_SORT.FromInteger(
                sharedPreferences.getInt(
                        KEY_PUB_LIST_SORT, PUB_LIST_SORT_DEFAULT.Value));
        //If language changed and we have listener set,
        String oldLanguage = mLanguage;
        mLanguage = sharedPreferences.getString(KEY_LANGUAGE, LANGUAGE_DEFAULT);
        // mLanguage is null on the first load, but no listener can be set yet during construction,
        // so the null oldLanguage is never dereferenced.
        if (mLanguageListener != null && !oldLanguage.equals(mLanguage)){
            //Call the change listener
            mLanguageListener.onLanguageChanged(mLanguage);
        }
        //DB check scheduling
        mScheduleDBCheck = sharedPreferences.getLong(KEY_SCHEDULE_DB_CHECK, 0L);
        //If 0, schedule next check "10 minutes" from now!
        if (mScheduleDBCheck == 0L){
            //Schedule for 10 minutes from now
            Date now = new Date();
            // 10*60*1000 = 600000 ms. The write fires the change listener once more, and that
            // reload finds a non-zero value and stops.
            mScheduleDBCheck = now.getTime() + 10*60*1000L;
            //Store new schedule time
            sharedPreferences.edit().putLong(KEY_SCHEDULE_DB_CHECK, mScheduleDBCheck).apply();
        }
        //DB checking enabled?
        mDBCheckEnabled = sharedPreferences.getBoolean(KEY_DB_CHECK_ENABLED, DB_CHECK_ENABLED_DEFAULT);
        //CLOUD STUFF
        mCloudBackupPath = sharedPreferences.getString(KEY_CLOUD_BACKUP_PATH, "/ValriRa");
        mAutoBackup = sharedPreferences.getBoolean(KEY_AUTO_BACKUP, false);
        mAutoBackupWiFiOnly = sharedPreferences.getBoolean(KEY_AUTO_BACKUP_WIFI_ONLY, true);
        //Location
        mPubAutoLocation = sharedPreferences.getBoolean(KEY_AUTO_LOCATION, true);
        mBottleAutoLocation = sharedPreferences.getBoolean(KEY_BOTTLE_LOCATION, true);
        //Current year
        mCurrentYear = sharedPreferences.getInt(KEY_CURRENT_YEAR, 0); /* Default: current year -> don't know year here -> use 0 */
    }

    /**
     * Hard-ref preferences change listener
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mListener;

}
