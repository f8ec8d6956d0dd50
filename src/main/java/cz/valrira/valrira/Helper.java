package cz.valrira.valrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import it.feio.android.omninoteslib.IOmniContextAndDB;
import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Static methods used by multiple activities
 *
 * !ALL METHODS MUST BE STATIC!
 *
 */

public class Helper {
    /**
     * android.os.Bundle only supports signed types - this method emulates an unsigned Long
     * @param key key to be obtained
     * @param bundle Bundle to obtain the bundle from
     * @param backupBundle Bundle holding backup value
     * @return stored value, or -1 if not found
     */
    static long getUnsignedLongFromBundles(String key, Bundle bundle, Bundle backupBundle){
        // -1 is both the "missing" marker and a storable value, so a stored -1 in the first bundle
        // is treated as absent and the backup bundle is consulted.
        long value = -1;
        if (bundle != null){
            value = bundle.getLong(key, -1);
        }
        // Backup is read only when the first bundle is null or yielded -1; otherwise the first
        // bundle's value wins.
        if (value == -1 && backupBundle != null){
            value = backupBundle.getLong(key, -1);
        }
        return value;
    }

    /**
     * Inflect a float number for a word
     * @param number Number to inflect
     * @param digits Digits to display (-1: use max. possible as any float number)
     * @return Format-ready string
     */

    public static String inflectNumberFormat(float number, int digits){
        String inflectedNumber;
        // String.format uses the default locale, so the decimal separator follows it (see
        // setLocale). It rounds half up, e.g. 2.5f with 0 digits gives "3".
        if (digits >= 0){
            //Explicitly set display digit count
            inflectedNumber = String.format("%." + String.valueOf(digits) + "f", number);
        }else{
            // Whole numbers print without decimals for any negative digits value, e.g. 3.0f gives
            // "3".
            if (number == Math.ceil(number)){
                inflectedNumber = String.format("%.0f", number);
            }else{
                // digits below -1 encode a fixed decimal count of -digits-2, e.g. digits -4 with
                // 2.5f gives "2.50". This applies only to non-whole numbers.
                if (digits < -1){
                    inflectedNumber = String.format(
                            "%." + String.valueOf(-digits - 2) + "f",
                            number);
                }else {
                    // digits -1 uses the float's own shortest text, e.g. 2.5f gives "2.5".
                    inflectedNumber = String.valueOf(number);
                }
            }
        }
        //Round number when no digits displayed
        if (digits == 0){
            Math.round(number);
        }
        return inflectedNumber;
    }

    /**
     * Get a number-inflected word
     * @param number Number to inflect by
     * @param digits Digit count - -1 for all, 0 or >0 to use rounded number
     * @param forms String array comprising three string; first = 1, 2nd = 2-4, 3rd = other
     * @return inflected word
     */
    public static String inflectWord(float number, int digits, String[] forms){
        //round number when no digits dislpayed
        if (digits == 0){
            // Rounded here so the word form matches the number printed with 0 digits, e.g. 1.4f
            // becomes 1 and takes the first form.
            number = Math.round(number);
        }
        int index = 0;
        // The first form is used only for exactly 1 with digits <= 0. Any positive digits count
        // selects the third form, since e.g. "1.0" is printed.
        if (digits > 0 || number != 1.0f){
            //3rd form
            index = (digits <= 0 && (number == 2.0f || number == 3.0f || number == 4.0f)) ? 1 : 2;
        }
        // forms must hold at least three entries, or this index can throw.
        return forms[index];
    }

    /**
     * Inflect a word and number accoring to the number
     * @param format Output format string. First argument is inflected number, second is word
     * @param number Number to inflect by
     * @param digits How many decimal digits display? -1: max, 0: round, >0: number
     * @param forms Word inflection forms. 0=one, 1=2-4, 2=others
     * @return inflected string
     */
    public static String inflection(String format, float number, int digits, String[] forms){
        // Both parts receive the same number and digits so the printed number and the chosen word
        // agree; format takes the number as its first argument and the word as its second.
        return String.format(format,
                Helper.inflectNumberFormat(number, digits),
                Helper.inflectWord(number, digits, forms));
    }

    /**
     * Inflect a word and number. Number display count will be biggest possible
     * @param format Output format string. First argument is inflected number, second is word
     * @param number Number to inflect by
     * @param forms Word inflection forms. 0=one, 1=2-4, 2=others
     * @return inflected string
     * @see #inflection(String, float, int, String[])
     */
    public static String inflection(String format, float number,  String[] forms){
        // -1 means non-whole numbers print with the float's shortest text.
        return inflection(format, number, -1, forms);
    }

    /**
     * Get current locale
     * @param context Caller's context
     * @return The current locale
     */
    public static Locale getLocale(Context context){
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Set application's locale to one defined in Settings
     * @param appContext Application context
     */
    public static void setLocale(Context appContext){
        // A stored name of "0" means follow the system locale.
        Settings settings = Settings.getInstance(appContext);
        Configuration config;
        String localeName = settings.getLanguage();
        //Use default system locale when name is "0"
        if (localeName.equals("0")){
            Locale sysLocale = Locale.getDefault();
            localeName = sysLocale.toString();
        }
        // The name must be language_COUNTRY, e.g. "cs_CZ" gives ("cs", "CZ"). A name without "_"
        // makes localeParts[1] throw.
        String[] localeParts = localeName.split("_");
        //Build new locale definition
        Locale userSelectedLocale = new Locale(localeParts[0], localeParts[1]);
        //Update configuration settings
        Resources resources = appContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config = resources.getConfiguration();
        config.locale = userSelectedLocale;
        // Only this Resources object is updated; strings already loaded elsewhere keep the
        // previous language.
        resources.updateConfiguration(config, dm);
        //Set to default locale if required
        if (!localeName.equals("0")){
            // Makes String.format and other default-locale users follow the chosen locale too.
            Locale.setDefault(userSelectedLocale);
        }
    }

    /**
     * Restart the application and launch the main activity. CALL ONLY FROM MAIN ACTIVITY
     * @param mainActivity Main activity
     */

    public static void restartApplication(Activity mainActivity){
        Intent intent;
        PackageManager packageManager;
        String packageName;
        packageManager = mainActivity.getBaseContext().getPackageManager();
        packageName = mainActivity.getBaseContext().getPackageName();
        intent = packageManager.getLaunchIntentForPackage(packageName);
        // CLEAR_TOP removes activities stacked above an existing instance of the launch activity,
        // so it comes back on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.startActivity(intent);
    }

    /**
     * Density is cached from the first context passed in; later calls reuse it regardless of their
     * context.
     */
    private static Float scale = null;

    /**
     * Convert dp to pixels
     * @param dp dp side length
     * @param context context
     * @return side length in pixels
     */

    public static int dpToPixel(int dp, Context context){
        int px;
        if (scale == null){
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Truncates rather than rounds, e.g. 10 dp at density 1.5 gives 15, and 3 dp at 1.33 gives
        // 3 (3.99).
        px = (int) (dp * scale);
        return px;
    }

    /**
     * Get mime type from supplied file path.
     * @param path Path to obtain mime type from
     * @return mime type, or null
     */
    public static String getMimeTypeFromPath(String path) {
        // Lower-cased so "PHOTO.JPG" resolves like "photo.jpg".
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
        if (fileExtension == null) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    }

    /**
     * Check whether we're connected to some WiFi network
     * @param appContext Application context
     * @return true when connected to WiFi, false on any other connection, also when we're not connected at all
     */

    public static boolean isConnectedViaWiFi(Context appContext){
        int netID;
        boolean rv = false;
        WifiInfo info;
        //Get wifi manager instance
        WifiManager manager =
                (WifiManager)appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null){
            return false;
        }
        //Check whether WiFi is enabled at all
        if (!manager.isWifiEnabled()){
            return false;
        }
        //Check WiFi connection
        info = manager.getConnectionInfo();
        if (info == null){
            return false;
        }
        netID = info.getNetworkId();
        // getNetworkId() returns -1 when not associated with any network, even if WiFi is enabled.
        rv = (netID != -1);
        return rv;
    }

    /**
     * Obtain the main photo from the given note.
     * Returns the first JPG photo, otherwise the last PNG photo
     * @param contextAndDB OmniNotes context and DB
     * @param note Note to obtain photo from
     * @return primary photo Uri, or null if no photo present
     */
    public static Uri getPrimaryNotePhoto(IOmniContextAndDB contextAndDB, Note note){
        List<Attachment> attachments;
        Attachment bestMatch = null;
        //Assert parameters
        if (note == null){
            return null;
        }
        attachments = note.getAttachmentsList();
        if (attachments == null){
            return null;
        }
        //Try to find either JPG or PNG
        for (Attachment attachment : attachments){
            // The first JPEG ends the search immediately.
            if ("image/jpeg".equals(attachment.getMime_type())){
                bestMatch = attachment;
                break;
            }
            // PNGs keep overwriting bestMatch, so the last PNG wins, and only when no JPEG exists.
            if ("image/png".equals(attachment.getMime_type())){
                bestMatch = attachment;
            }
        }
        //No JPG or PNG found; return null
        if (bestMatch == null){
            return null;
        }
        // Returns the attachment's thumbnail Uri, not the original file.
        Uri thumbURI = bestMatch.getThumbnail(
                contextAndDB.getContext(), contextAndDB.getDbHelper());
        return thumbURI;
    }


    /**
     * Return number of days in given year (taking into account leap year).
     *
     * @param year year to obtain value for
     * @return number of days in that year
     */

    public static int getNumberOfDaysInYear(int year){
        // The month is 0-based, so 1 is February. DAY_OF_YEAR's actual maximum is 366 in a leap
        // year and 365 otherwise.
        GregorianCalendar calendar = new GregorianCalendar(year, 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

}
