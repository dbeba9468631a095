/*
 * Holds constants shared across the app: intent action and extra keys, default setting values,
 * timing intervals in milliseconds, feature switches, test device identifiers for ads, request
 * codes and small string tokens. The static final primitives and strings are compile-time
 * constants, so Java inlines them into the classes that use them. Changing one therefore takes
 * effect only after every user is recompiled.
 */
package evnolin.callerid.location.trucaller.callblocker.util;

public class AppConstants {
    public static final boolean LOG_ENABLED = true;
    public static final String TAG = "TEST";
    public static final String ACTION_REMOVE_ADS_PURCHASED = "android.action.ACTION_REMOVE_ADS_PURCHASED";
    public static final String ACTION_INTENT_CPU_USAGE = "android.action.ACTION_INTENT_CPU_USAGE";
    public static final String EXTRA_UPDATE_MESSGAE_ID = "update_id";
    public static final String EXTRA_UPDATE_MESSGAE = "update_msg";
    public static final String EXTRA_WEBVIEW_TITLE = "webview_title";
    public static final String EXTRA_WEBVIEW_URL = "web_url";
    public static final String SIMPLIFIED_CHINESE = "zh";
    /**
     * These are fallbacks for the language picker. SettingsPreferences.getChooseLanguagePosition
     * returns the position default, index 0, when no choice has been saved.
     */
    public static final int DEFAULT_LANGUAGE_CHOOSE_POSITION = 0;
    public static final String DEFAULT_LANGUAGE_LOCALE = "en";
    /**
     * Durations here are in milliseconds, so 2000 is two seconds.
     */
    public static final long SHOW_APP_ICON_DURATION = 2000;
    public static final long ONE_SHOW_APP_ICON_DURATION = 2000;
    public static final long WIDGET_CLOSE_DURATION = 3000;
    
    /**
     * The product is computed in int arithmetic and then widened to long. 1000*60*60*48 =
     * 172,800,000 ms, which is 48 hours and still below the int limit of 2,147,483,647. A larger
     * factor would overflow before widening unless one operand were written as a long.
     */
    public static final long ADS_SHOW_DURATION = 1000 * 60 * 60 * 48;
    /**
     * The same pattern gives 1000*60*60*24 = 86,400,000 ms, one day.
     */
    public static final long MANDATARY_UPDATE_DURATION = 1000 * 60 * 60 * 24;
    
    public static final long BROKEN_ICON_DURATION = 200;
    public static final long ONE_TAP_BROKEN_ICON_DURATION = 700;
    public static final long FIND_APP_DURATION = 5000;
    
    
    //CLEAN BOOST
    public static final long CLEAN_BOOST_DURATION = 1000;
    public static final long WAVW_ANIM_DURATION = 100;
    public static final long TASK_ANIM_DURATION = 100;
    public static final long TASK_APP_KILL_DURATION = 1000;
    
    //GAME BOOST
    public static final long GAME_BOOSTER_SCHEDULE = 1000 * 60;
   //Hourly schedule
    public static final long HOUR_BOOSTER_SCHEDULE = 1000 * 60 * 60;
    
    /**
     * These flags are fixed at compile time, so changing one alters behaviour only after a
     * rebuild.
     */
    public static final boolean TESTING_ENABLED = false;
    
    public static final String EMAIL = "contact@app.example";
    
    public static final boolean INAPP_PURCHASE_ENABLED = false;
    /**
     * SettingsPreferences falls back on these values when the matching key was never stored. Ads
     * are not removed, popular apps are hidden, and banner and interstitial ads are shown.
     */
    public static final boolean DEFAULT_REMOVE_ADS = false;
    
    public static final boolean DEFAULT_POPULAR_APP_TO_SHOW = false; 
    public static final boolean DEFAULT_ADS_NEED_TO_SHOW = true; 
    public static final boolean DEFAULT_INTESTIAL_NEED_TO_SHOW = true;
    
    public static final long SEARCH_APP_PROCESS = 30000;
    //Test Devices for ads
    
    public static final boolean TEST_DEVICES_ADS_ENABLED = false;
    
    
    public static final String TEST_DEVICE_P = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_V = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_N = "2E968C604359DBB0BB617CC750EDB55D";
    public static final String TEST_DEVICE_LB = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_C ="9B46CCBE277E7CB141341DB5B18A94BB";
    
    public static final String TEST_DEVICE_CD = "2B711E83333465A03C89F5695390E60A";
    public static final String TEST_DEVICE_LW = "9B46CCBE277E7CB141341DB5B18A94BB";
    
    /**
     * The array lists all seven TEST_DEVICE_ constants in this order. Several of them share one
     * value, so the array contains repeated entries.
     */
    public static final String[] TEST_DEVICES = new String[]{
            TEST_DEVICE_P,TEST_DEVICE_N,TEST_DEVICE_LB,TEST_DEVICE_V,TEST_DEVICE_C,TEST_DEVICE_LW,TEST_DEVICE_CD};

    
    
    /**
     * Each request code is distinct, so a result callback can tell which launched screen returned.
     */
    public static final int REQUEST_CODE_FOR_SETTINGS = 1001;
    public static final int REQUEST_CODE_FOR_TASKMANAGER = 1000;
    public static final String COMMA = ",";
    public static final String SPACE = " ";
    public static final String DOT = ".";
    public static final String PERCENTAGE = "%";
    public static final String ENCODING_FORMAT_US_ASCII = "US-ASCII";
    /**
     * "UTF8" is a charset alias that Java accepts in the same way as the canonical name "UTF-8".
     */
    public static final String ENCRYPT_FORMAT_UTF8 = "UTF8";
    /**
     * These tokens are upper case and do not equal Boolean.toString output, which is lower case. A
     * plain equals against "true" or "false" will not match them.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
	
}
