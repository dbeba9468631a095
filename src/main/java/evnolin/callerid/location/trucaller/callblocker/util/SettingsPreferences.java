/*
 * Persists app settings as typed key-value pairs in Android SharedPreferences. The static setter
 * and getter pairs all work on one private file: each setter opens an editor, writes one key and
 * commits, and each getter returns the stored value or a fixed fallback, several of them taken
 * from AppConstants. A second group of instance methods reads and writes the TIME, VAL and AUTO
 * flags in a separate file named by KEY. The getters in that group cache the opened handle in the
 * shared static savedSession. No call order is needed, and values survive restarts until they are
 * overwritten or cleared.
 */
package evnolin.callerid.location.trucaller.callblocker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    /**
     * This is the file name for every static accessor. Renaming it would leave values saved under
     * the old name unreadable through this class.
     */
    private static final String PREF = "Caller_pref";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_POSITION = "language_pos";
    public static final String REMOVE_ADS = "remove_ads";
    public static final String POPULAR_APP = "popular_app";
    public static final String PUSH_FOR_PRO_APP = "push_pro_app";
    public static final String PUSH_FOR_PRO_APP_URL = "push_pro_app_url"; 
    public static final String PUSH_FOR_PRO_APP_MEG = "push_pro_app_msg";
    public static final String MANDATARY_UPDATE_DIALOG = "strategic_dialog";
    public static final String MANDATARY_UPDATE_MESSAGE = "strategic_message";
    public static final String NORMAL_DIALOG = "normal_dialog";
    public static final String NORMAL_DIALOG_MESSAGE = "normal_dialog_msg";
    public static final String NOTIFY_ID = "notify_id";
    
    public static final String IS_APP_UPDATE = "is_app_update";
    public static final String UPDATES_MESSAGE = "update_message";
    public static final String IS_MANDETARY_UPDATES = "is_mandetary";
    public static final String IS_SHOW_RATE_MSG = "show_rate_msg";
    public static final String IS_SHOW_RATE_DIALOG = "show_rate_dialog";
    public static final String IS_FIRST_TIME_SCHEDULE = "first_time_schedule";
    public static final String IS_FIRST_TIME_USER = "first_time_user";
    
    
    public static final String NOTIFICATION = "noti_on";
    public static final String IS_ADS_NEEDS_TO_SHOW = "is_ads_needs_to_show";
    public static final String INSTERSTIAL = "interstial_show";
    
    /**
     * The field is public and static, so all instances share it. getTimer, isHourCleaningOn and
     * isGameBoostingOn each overwrite it, so it holds the handle from whichever of them ran last.
     */
    public static SharedPreferences savedSession;
	
    
    /**
     * This names the second preferences file, the one the instance methods use. Because it differs
     * from PREF, ClearSession leaves the "Caller_pref" settings alone.
     */
    private static String KEY;

    
    public static void setRemoveAds(Context context, boolean status) {

        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(REMOVE_ADS, status);
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        // Its boolean success result is dropped, not returned to the caller.
        prefEditor.commit();
    }

    public static boolean isRemoveAds(Context context) {

        boolean status = AppConstants.DEFAULT_REMOVE_ADS;

        // This returns the stored flag, or DEFAULT_REMOVE_ADS (false) if setRemoveAds has never
        // run. The value assigned on the line above is always replaced here; only the getBoolean
        // fallback argument decides the default.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                                                getBoolean(REMOVE_ADS, AppConstants.DEFAULT_REMOVE_ADS);

        return status;
    }
    
    public static void setPopularAppNeedToShow(Context context, boolean status) {

        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(POPULAR_APP, status);
        prefEditor.commit();
    }

    public static boolean isPopularAppNeedToShow(Context context) {

        boolean status = AppConstants.DEFAULT_POPULAR_APP_TO_SHOW;

        // This returns false, from DEFAULT_POPULAR_APP_TO_SHOW, until setPopularAppNeedToShow
        // stores a value.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(POPULAR_APP, AppConstants.DEFAULT_POPULAR_APP_TO_SHOW);

        return status;
    }    
    
    public static void setChooseLanguagePosition(Context context, int position) {

        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt(LANGUAGE_POSITION, position);
        prefEditor.commit();
    }

    public static int getChooseLanguagePosition(Context context) {

        int pos = AppConstants.DEFAULT_LANGUAGE_CHOOSE_POSITION;

        // This returns 0 before any position is saved. The value is not range-checked, so a
        // negative or too-large index comes back unchanged.
        pos = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getInt(LANGUAGE_POSITION, AppConstants.DEFAULT_LANGUAGE_CHOOSE_POSITION);

        return pos;
    }

    /**
     * SharedPreferences treats putString with a null value as removing the key. After
     * setProAppUrl(ctx, null), getProAppUrl returns null again.
     */
    public static void setProAppUrl(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(PUSH_FOR_PRO_APP_URL, url);
        prefEditor.commit();
    }

    public static String getProAppUrl(Context context) {
        String url = null;
        // The default is null, so callers must handle a missing url before they use it.
        url = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getString(PUSH_FOR_PRO_APP_URL, null);
        return url;
    }
    
    /**
     * A null message clears the entry, just as a null url does in setProAppUrl.
     */
    public static void setProAppMessage(Context context, String messgae) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(PUSH_FOR_PRO_APP_MEG, messgae);
        prefEditor.commit();
    }

    public static String getProAppMessage(Context context) {
        String message = null;
        message = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getString(PUSH_FOR_PRO_APP_MEG, null);
        return message;
    }
    
    public static void setProAppDialogShow(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(PUSH_FOR_PRO_APP, status);
        prefEditor.commit();
    }

    public static boolean isProAppDialogShow(Context context) {
        boolean status = false;
        // This flag defaults to false, as the other dialog flags here do, so the prompt stays off
        // until a setter turns it on.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(PUSH_FOR_PRO_APP, false);
        return status;
    }
    
    public static void setMandataryUpdateMessage(Context context, String message) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // The message is stored under the key "strategic_message", and getMandataryUpdateMessage
        // returns null until it is set.
        prefEditor.putString(MANDATARY_UPDATE_MESSAGE, message);
        prefEditor.commit();
    }

    public static String getMandataryUpdateMessage(Context context) {
        String message = null;
        message = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getString(MANDATARY_UPDATE_MESSAGE, null);
        return message;
    }
    
    public static void setMandataryUpdateDialogShow(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // The flag is stored under the key "strategic_dialog", so any other reader of that key
        // sees this flag.
        prefEditor.putBoolean(MANDATARY_UPDATE_DIALOG, status);
        prefEditor.commit();
    }

    public static boolean isMandataryUpdateDialogShow(Context context) {
        boolean status = false;
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(MANDATARY_UPDATE_DIALOG, false);
        return status;
    }
    
    public static void setNotifyId(Context context, int notifyId) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt(NOTIFY_ID, notifyId);
        prefEditor.commit();
    }

    public static int getNotifyId(Context context) {
        int notifyId = 1;
        // This falls back to 1 before setNotifyId runs. For example, a fresh install returns 1,
        // and after setNotifyId(ctx, 5) it returns 5.
        notifyId = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getInt(NOTIFY_ID, 1);
        return notifyId;
    }
    
    public static void setNormalDialogMessage(Context context, String Message) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // getNormalDialogMessage reads this back, or null if it was never stored.
        prefEditor.putString(NORMAL_DIALOG_MESSAGE, Message);
        prefEditor.commit();
    }

    public static String getNormalDialogMessage(Context context) {
        String message = null;
        message = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getString(NORMAL_DIALOG_MESSAGE, null);
        return message;
    }
    
    public static void setNormalDialogShow(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(NORMAL_DIALOG, status);
        prefEditor.commit();
    }

    public static boolean isNormalDialogShow(Context context) {
        boolean status = false;
        // This defaults to false, so the normal dialog is off until setNormalDialogShow(ctx, true)
        // is stored.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(NORMAL_DIALOG, false);
        return status;
    }    
    
    public static void setBannerAdsNeedToShow(Context context, boolean status) {

        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_ADS_NEEDS_TO_SHOW, status);
        prefEditor.commit();
    }

    public static boolean isBannerAdsNeedToShow(Context context) {

        boolean status = AppConstants.DEFAULT_ADS_NEED_TO_SHOW;

        // Unlike the dialog flags, this defaults to true through DEFAULT_ADS_NEED_TO_SHOW. A fresh
        // install shows banners until this flag is set to false.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(IS_ADS_NEEDS_TO_SHOW, AppConstants.DEFAULT_ADS_NEED_TO_SHOW);

        return status;
    }    
    
    public static void setInsterstialNeedToShow(Context context, boolean status) {

        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(INSTERSTIAL, status);
        prefEditor.commit();
    }

    public static boolean isInsterstialNeedToShow(Context context) {

        boolean status = AppConstants.DEFAULT_INTESTIAL_NEED_TO_SHOW;

        // The key is "interstial_show", and the default is true from
        // DEFAULT_INTESTIAL_NEED_TO_SHOW.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(INSTERSTIAL, AppConstants.DEFAULT_INTESTIAL_NEED_TO_SHOW);

        return status;
    }    
    
    public static void setPublishedVersion(Context context, int version) {

        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = prefs.edit();
        // The version is saved under IS_MANDETARY_UPDATES ("is_mandetary"). That key must only
        // ever hold an int, because getInt throws ClassCastException if another type was stored
        // under it.
        prefEditor.putInt(IS_MANDETARY_UPDATES, version);
        prefEditor.commit();
    }

    public static int getPublishedVersion(Context context) {

        int version = 0;


        // This returns 0 when no version has been stored.
        version = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getInt(IS_MANDETARY_UPDATES, 0);

        return version;
    }    
    
    
    
    public static void setRateDialogShow(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_SHOW_RATE_DIALOG, status);
        prefEditor.commit();
    }

    public static boolean isRateDialogShow(Context context) {
        boolean status = false;
        // This defaults to false, so the rate dialog is off until setRateDialogShow stores true.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(IS_SHOW_RATE_DIALOG, false);
        return status;
    }
    
    public static void setAppUpdateAvailable(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_APP_UPDATE, status);
        prefEditor.commit();
    }

    public static boolean isAppUpdateAvailable(Context context) {
        boolean status = false;
        // This returns false until setAppUpdateAvailable stores a value.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(IS_APP_UPDATE, false);
        return status;
    }
    
    public static void setUpdateMessage(Context context, String message) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(UPDATES_MESSAGE, message);
        prefEditor.commit();
    }

    public static String getUpdateMessage(Context context) {
        String message = null;
        // This returns null if setUpdateMessage never ran, or if it was last given null, which
        // removes the key.
        message = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getString(UPDATES_MESSAGE, null);
        return message;
    }
    
    public static void setNotificationON(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(NOTIFICATION, status);
        prefEditor.commit();
    }

    public static boolean isNotificationON(Context context) {
        boolean status = true;
        // Notifications default to on: this returns true until setNotificationON(ctx, false) is
        // stored.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(NOTIFICATION, true);
        return status;
    }
    
    public static void setFirstTimeForSchedule(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_FIRST_TIME_SCHEDULE, status);
        prefEditor.commit();
    }

    public static boolean isFirstTimeForSchedule(Context context) {
        boolean status = true;
        // This returns true until false is stored. A caller that wants a one-time step must call
        // setFirstTimeForSchedule(ctx, false) after the step, or the check stays true.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(IS_FIRST_TIME_SCHEDULE, true);
        return status;
    }
    
    public static void setFirstTimeUser(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_FIRST_TIME_USER, status);
        prefEditor.commit();
    }

    public static boolean isFirstTimeUser(Context context) {
        boolean status = true;
        // This stays true on every call until setFirstTimeUser(ctx, false) is saved.
        status = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).
                getBoolean(IS_FIRST_TIME_USER, true);
        return status;
    }
	
    
    
    /**
     * The result always equals isPopularAppNeedToShow, because the local flag and the if add no
     * other condition.
     */
    public static boolean isShowPopularApp(Context context) {
        boolean status = false;
            if(isPopularAppNeedToShow(context)){
                status = true;
            }
        return status;
    }
	
  //Pref Cleaning Updates
    public boolean getTimer(Context context) {
	// This is an instance method, so it needs a SettingsPreferences object, unlike the static
	// accessors. It opens the KEY file, caches the handle in savedSession and returns "TIME",
	// which defaults to false.
	savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	return savedSession.getBoolean("TIME", false);
	
    }
    
    
        public void saveTimer(Context context, boolean msessionid) {
	 // This writes "TIME" into the KEY file, and getTimer reads it back from there.
	 SharedPreferences.Editor editor = context.getSharedPreferences(KEY,  Context.MODE_PRIVATE).edit();
	    
	 editor.putBoolean( "TIME",msessionid);
	 editor.commit();
    }

    public void ClearSession(Context context) {
	SharedPreferences.Editor editor = context.getSharedPreferences(KEY,  Context.MODE_PRIVATE).edit();
	// clear() removes every entry in the KEY file, so TIME, VAL and AUTO fall back to their getter
	// defaults of false, true and false. Values in PREF are kept.
	editor.clear();
	editor.commit();
    }
    
  //Pref Cleaning Updates ends
    
    
    
    public boolean isHourCleaningOn(Context context) {
	// "VAL" defaults to true, so hourly cleaning reads as on until setHourCleaningOn stores false.
	// This call also replaces savedSession.
	savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	return savedSession.getBoolean("VAL", true);
	
    }
    
    public void setHourCleaningOn(Context context, boolean hourvalue) {
	  SharedPreferences.Editor editor = context.getSharedPreferences(KEY,Context.MODE_PRIVATE).
	  edit();
      // Storing false here makes isHourCleaningOn return false until the value is set again or
      // ClearSession runs.
      editor.putBoolean("VAL", hourvalue);
      editor.commit();
       }
      
    public boolean isGameBoostingOn(Context context) {
	savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	// "AUTO" defaults to false, so game boosting reads as off until it is enabled. This call also
	// replaces savedSession.
	return savedSession.getBoolean("AUTO", false);
	
    }
    
    public void setGameBoostingOn(Context context, boolean auto) {
	  SharedPreferences.Editor editor = context.getSharedPreferences(KEY,Context.MODE_PRIVATE).
	  edit();
      // The value persists in the KEY file, and ClearSession resets it to the false default.
      editor.putBoolean("AUTO", auto);
      editor.commit();
       }
    
}
