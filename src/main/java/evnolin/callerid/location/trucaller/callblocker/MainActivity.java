/*
 * A settings screen for announcing the caller's name. It loads saved switches from the private
 * "SpeakCallerName" preferences into checkboxes and writes each toggle back at once. Two
 * single-choice dialogs store an announcement delay and a repeat count, each as a list index plus
 * a derived value. On creation it sets up the image loader, a banner ad and an interstitial ad,
 * and a receiver that hides ads after a remove-ads purchase broadcast; it then asks for SMS,
 * contacts and phone-state permissions one at a time. A launch counter that cycles 1 to 3 decides
 * whether the back key first shows a rate, more-apps or quit menu.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import evnolin.callerid.location.trucaller.callblocker.preferences.EditPreferences;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;
import evnolin.callerid.location.trucaller.callblocker.util.AppUtils;
import evnolin.callerid.location.trucaller.callblocker.util.SettingsPreferences;

/**
 * The activity is its own click listener and its own checked-change listener, so onClick and
 * onCheckedChanged both choose what to do by the id of the view that fired.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private FancyButton delayAnnounceBtn, repeatAnnounceBtn, resetAllBtn;
    private Button ringToneBtn, volumeBtn, settingBtn;
    private CheckBox smsCheckBox, announceSilentModeCB,allowAnnouncementLowerVolumeCB;

    private CheckBox callCheckBox, announceWhenCallActiveCB, contentSMSCheckBox, announceVibrateModeCB, stopAnnouncementVolumeBtnCB;
    /**
     * One shared editor field. Every handler reassigns it from sharedPreferences.edit() before
     * writing, so no edits carry over from an earlier handler.
     */
    private SharedPreferences.Editor prefEditor;
    /**
     * Assigned in initView. onCheckedChanged and both option dialogs read through it, so they only
     * work once initView has run.
     */
    private SharedPreferences sharedPreferences;

    private final int CATEGORY_GRID = 1;
    private final int CATEGORY_ID = 0 ;

    /**
     * Holds the delay or repeat dialog most recently built. Its item listener dismisses the dialog
     * through this field, and each new dialog overwrites it.
     */
    AlertDialog levelDialog;
    private Dialog dialog;
    boolean startActivity;

    /**
     * COUNT is the preference key for the launch counter kept in "SpeakCallerName". KEY is the
     * bundle key used to keep that counter across recreation.
     */
    String COUNT = "COUNT_BACK";
    String KEY = "myKEY";
    /**
     * BackPressed counts back presses during the life of this instance. count holds the launch
     * counter, which is 1 to 3 after a fresh launch.
     */
    int BackPressed = 0, count = 0;
    /**
     * SMS_PREF and CALL_PREF are the preference file names read by the static getters below. The
     * two ALLOW keys share the same string and are kept apart only by the file they are read from.
     */
    public static final String SMS_PREF = "sms_pref";
    public static final String ALLOW_KEY_SMS = "ALLOWED";
    public static final String CALL_PREF = "call_pref";
    public static final String ALLOW_KEY_CALL = "ALLOWED";
    /**
     * Mark which permission the last denial concerned. onRequestPermissionsResult sets them before
     * calling showSettingsAlert, whose ALLOW button reads them.
     */
    Boolean contacts, sms = false, phone;
    /**
     * Request codes that Android hands back in onRequestPermissionsResult, so the result can be
     * matched to the permission that was asked for.
     */
    public static final int MY_PERMISSIONS_REQUEST_CONTACT = 100;
    public static final int MY_PERMISSIONS_REQUEST_RECIEVE_SMS = 200;
    public static final int MY_PERMISSIONS_REQUEST_PHONE = 250;
    /**
     * ALLOW_KEY is read from the CAMERA_PREF file by getFromPref. When it is true, the permission
     * helpers show the alert instead of asking the system.
     */
    public static final String ALLOW_KEY = "ALLOWED";
    public static final String CAMERA_PREF = "camera_pref";
    Context mContext;
    private boolean singleGrid;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ActionBrodcastListener mActionBroadcastReceiver;
    private String packageName;
    Drawable drawable ;
    //Ads
    AdView adView;

    /**
     * A single interstitial instance. Each gated action replaces its listener, so onAdClosed runs
     * whatever action was chosen last.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adrequest;
    private Dialog dialogGridAds,dialogSingleAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        singleGrid = true;

        // The global ImageLoader is configured before any view could ask it to display an image.
        imageLoaderInit();

        // The ad unit id must be set before requestNewInterstitial calls loadAd on this instance,
        // so these two lines come first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        // Listens only for the custom remove-ads action string, which onReceive checks again.
        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter actionIntentFilter = new IntentFilter();
        actionIntentFilter.addAction("android.action.ACTION_REMOVE_ADS_PURCHASED");
        registerReceiver(mActionBroadcastReceiver, actionIntentFilter);

        // Starts loading the first interstitial now, so one may be ready by the time a gated
        // button is tapped.
        requestNewInterstitial();
        // Needs the layout from setContentView, because it looks up R.id.adView.
        initAds();

        // Runs last. It reads the preferences, attaches listeners, updates the launch counter and
        // may start permission requests.
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {

        // The same private file that clear() wipes on reset.
        sharedPreferences = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);

        callCheckBox = findViewById(R.id.call_checkbox);
        smsCheckBox = findViewById(R.id.sms_checkbox);
        contentSMSCheckBox = findViewById(R.id.content_sms_checkbox);
        announceSilentModeCB = findViewById(R.id.announce_in_silent_mode_chkBx);
        announceVibrateModeCB = findViewById(R.id.announce_in_vibrate_mode_chkBx);
        announceWhenCallActiveCB = findViewById(R.id.announce_in_call_active_chkBx);
        stopAnnouncementVolumeBtnCB = findViewById(R.id.volume_stop_announcement_chkbx);
        allowAnnouncementLowerVolumeCB = findViewById(R.id.allow_volume_lower_announcing);

        delayAnnounceBtn = findViewById(R.id.delayAnnounceBtn);
        repeatAnnounceBtn = findViewById(R.id.repeatAnnounceBtn);
        resetAllBtn = findViewById(R.id.reset_default);
        ringToneBtn = findViewById(R.id.btnRingtone);
        volumeBtn = findViewById(R.id.btnVolume);
        settingBtn = findViewById(R.id.btnSetting);

        SpannableString spanString = new SpannableString(getResources().getString(R.string.otherwise_unknown));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        // The call and SMS labels join a help string, a space, the "otherwise unknown" string and
        // a full stop.
        callCheckBox.setText(getResources().getString(R.string.callerhelp) + " " + getResources().getString(R.string.otherwise_unknown) + ".");
        smsCheckBox.setText(getResources().getString(R.string.smsNamehelp) + " " + getResources().getString(R.string.otherwise_unknown) + ".");
        contentSMSCheckBox.setText(getResources().getString(R.string.speaksmsnamecontent));

        // Each block below copies one saved boolean into a checkbox and colours its text to match.
        // "call", "sms" and "volumeUpDown" default to true and the rest to false, so a fresh
        // install or a reset shows only those three checked.
        if (sharedPreferences.getBoolean("call", true)) {
            callCheckBox.setChecked(true);
            callCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            callCheckBox.setChecked(false);
            callCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }
        if (sharedPreferences.getBoolean("sms", true)) {
            smsCheckBox.setChecked(true);
            smsCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            smsCheckBox.setChecked(false);
            smsCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }

        if (sharedPreferences.getBoolean("smsContent", false)) {
            contentSMSCheckBox.setChecked(true);
            contentSMSCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            contentSMSCheckBox.setChecked(false);
            contentSMSCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }

        if (sharedPreferences.getBoolean("AnnouncewhileSilentMode", false)) {
            announceSilentModeCB.setChecked(true);
            announceSilentModeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            announceSilentModeCB.setChecked(false);
            announceSilentModeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }

        if (sharedPreferences.getBoolean("AnnouncewhileVibrationMode", false)) {
            announceVibrateModeCB.setChecked(true);
            announceVibrateModeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            announceVibrateModeCB.setChecked(false);
            announceVibrateModeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }
        if (sharedPreferences.getBoolean("announceWhenCallReceived", false)) {
            announceWhenCallActiveCB.setChecked(true);
            announceWhenCallActiveCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            announceWhenCallActiveCB.setChecked(false);
            announceWhenCallActiveCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }
        if (sharedPreferences.getBoolean("volumeUpDown", true)) {
            stopAnnouncementVolumeBtnCB.setChecked(true);
            stopAnnouncementVolumeBtnCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        } else {
            stopAnnouncementVolumeBtnCB.setChecked(false);
            stopAnnouncementVolumeBtnCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }
        if (sharedPreferences.getBoolean("allowVolumeLower", false)){
            allowAnnouncementLowerVolumeCB.setChecked(true);
            allowAnnouncementLowerVolumeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
        }else{
            allowAnnouncementLowerVolumeCB.setChecked(false);
            allowAnnouncementLowerVolumeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
        }

        // Listeners are attached only after the setChecked calls above, so restoring the saved
        // state does not fire onCheckedChanged and write the same values back.
        callCheckBox.setOnCheckedChangeListener(this);
        smsCheckBox.setOnCheckedChangeListener(this);
        contentSMSCheckBox.setOnCheckedChangeListener(this);
        announceSilentModeCB.setOnCheckedChangeListener(this);
        announceVibrateModeCB.setOnCheckedChangeListener(this);
        announceWhenCallActiveCB.setOnCheckedChangeListener(this);
        stopAnnouncementVolumeBtnCB.setOnCheckedChangeListener(this);
        allowAnnouncementLowerVolumeCB.setOnCheckedChangeListener(this);

        delayAnnounceBtn.setOnClickListener(this);
        repeatAnnounceBtn.setOnClickListener(this);
        resetAllBtn.setOnClickListener(this);
        ringToneBtn.setOnClickListener(this);
        volumeBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);

        startActivity = true;

        if (startActivity) {

            // SMSServices is stopped each time this screen is set up, because startActivity was
            // set to true just above.
            mContext.stopService(new Intent(mContext, SMSServices.class));
        } else {

            mContext.startService(new Intent(mContext, SMSServices.class));
        }


        // On recreation, count comes back from the bundle and the stored counter is left alone.
        // Only a fresh launch advances it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY)) {
                count = savedInstanceState.getInt(KEY);
            }
        } else {
            // The stored counter cycles 0→1, 1→2, 2→3, and 3 resets to 0 and then becomes 1. So
            // after a fresh launch count is always 1, 2 or 3, and it reaches 3 on every third
            // launch.
            count = sharedPreferences.getInt(COUNT, 0);
            if (count > 2) {
                count = 0;
            }
            count++;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(COUNT, count);
            editor.commit();
        }
        // The permission chain only starts when SDK_INT is above 21, that is from level 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mypermissions();
        }
        try {
            // Sets the action bar title in white HTML font text. Any exception, such as from a
            // missing action bar, is swallowed, and the default title stays.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getString(R.string.actionbar_app_name)+" </font>"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the process-wide ImageLoader. It uses a weak memory cache capped at 13 percent of
     * memory, a disk cache in the app cache directory with hash-code file names, three loader
     * threads at priority 3, 480x800 disk-cache bounds, a 100-file count and a 100*1024*1024 =
     * 104857600-byte disk cache size. It also turns on debug logging.
     */
    private void imageLoaderInit()
    {
         /*=============================
            universal Image Loader
         ================================*/
        ImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(getApplicationContext())
                        .defaultDisplayImageOptions(
                                new DisplayImageOptions.Builder()
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .bitmapConfig(
                                                Bitmap.Config.ARGB_8888)
                                        .displayer(
                                                new FadeInBitmapDisplayer(500))
                                        .build()).memoryCache(new WeakMemoryCache())
                        .memoryCacheSizePercentage(13).diskCache(
                        new UnlimitedDiskCache(
                                StorageUtils.getCacheDirectory(this)))
                        .threadPriority(3)
                        .threadPoolSize(3).discCacheSize(100 * 1024 * 1024)
                        .discCacheExtraOptions(480, 800, null)
                        .diskCacheFileCount(100)
                        .diskCacheFileNameGenerator(
                                new HashCodeFileNameGenerator())
                        .imageDownloader(new BaseImageDownloader(this))
                        .imageDecoder(new BaseImageDecoder(true))
                        .writeDebugLogs().build());

    }

    /**
     * Builds a new request and starts a load into the shared interstitial. It is called at start,
     * whenever a gated action finds no ad loaded, and after each ad closes, so a fresh ad is kept
     * coming for the next gated action.
     */
    public void requestNewInterstitial() {
        adrequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adrequest);

    }

    /**
     * Reads a boolean from the CAMERA_PREF file, giving false for a missing key. The permission
     * helpers use it with ALLOW_KEY.
     */
    public static Boolean getFromPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(CAMERA_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    //===============SMS==============
    public static Boolean getFromPref_sms(Context context, String key) {
        // Static, so it needs only a Context. It reads SMS_PREF and returns false when the key is
        // missing.
        SharedPreferences prefs = context.getSharedPreferences(SMS_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    //===============CALL==============
    public static Boolean getFromPref_call(Context context, String key) {
        // Like the SMS getter, but reads CALL_PREF and returns false when the key is missing.
        SharedPreferences prefs = context.getSharedPreferences(CALL_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * A dialog that cannot be cancelled. DONT ALLOW closes the activity. ALLOW calls mypermissions
     * once for each flag that is true, and onRequestPermissionsResult always sets exactly one
     * flag, so it re-runs the chain once. The chain then asks again for the first permission still
     * missing.
     */
    private void showSettingsAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("App needs to access Permissions.");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DONT ALLOW",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (sms)
                            mypermissions();
                        if (contacts)
                            mypermissions();
                        if (phone)
                            mypermissions();
                    }
                });
        alertDialog.show();
    }

    /**
     * Checks permissions in a fixed order, RECEIVE_SMS, then READ_CONTACTS, then READ_PHONE_STATE,
     * and asks only for the first one missing. Each grant comes back through
     * onRequestPermissionsResult and calls this method again, so the three are asked one after
     * another. When all are granted it does nothing.
     */
    private void mypermissions() {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permissions_sms();
        } else if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permission_contact();
        } else if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permission_phone();
        }
    }

    /**
     * Asks for RECEIVE_SMS with code 200 unless the ALLOW_KEY flag is set, in which case it shows
     * the alert instead of asking.
     */
    private void marshmallow_permissions_sms() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both branches make the same request, so no separate rationale screen is ever
                // shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.RECEIVE_SMS)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            MY_PERMISSIONS_REQUEST_RECIEVE_SMS);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            MY_PERMISSIONS_REQUEST_RECIEVE_SMS);
                }
            }
        }
    }

    /**
     * Same pattern as the SMS helper, for READ_CONTACTS with code 100.
     */
    private void marshmallow_permission_contact() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_CONTACTS)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_CONTACT);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_CONTACT);
                }
            }
        }
    }

    /**
     * Same pattern as the SMS helper, for READ_PHONE_STATE with code 250.
     */
    private void marshmallow_permission_phone() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_PHONE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_PHONE);
                }
            }
        }
    }

    /**
     * A grant moves the chain on to the next missing permission. A denial, or an empty result
     * array from a cancelled request, sets the flags and shows the alert. For example, denying SMS
     * sets sms to true and the others to false, and pressing ALLOW then runs mypermissions, which
     * asks for RECEIVE_SMS again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CONTACT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mypermissions();
                } else {
                    // Exactly one flag is set to true, so the alert's ALLOW button re-runs the
                    // chain only once.
                    sms = false;
                    phone = false;
                    contacts = true;
                    showSettingsAlert();
                }
                return;
            }

            case MY_PERMISSIONS_REQUEST_RECIEVE_SMS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mypermissions();
                } else {
                    sms = true;
                    phone = false;
                    contacts = false;
                    showSettingsAlert();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mypermissions();
                } else {
                    sms = false;
                    phone = true;
                    contacts = false;
                    showSettingsAlert();
                }
                return;
            }
        }
    }

    /**
     * The remove-ads item is hidden once SettingsPreferences reports that ads are removed. After a
     * purchase the receiver invalidates the menu, so this method runs again and hides the item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem removeAdsMenu = menu.findItem(R.id.action_remove_ads);
        if (SettingsPreferences.isRemoveAds(this)){
            removeAdsMenu.setVisible(false);
        }else{
            removeAdsMenu.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_like:
                AppUtils.updateRateClicked(this);
                break;
            case R.id.action_more_apps:
                AppUtils.moreAppClicked(this);
                break;
            case R.id.about:
                AppUtils.showAbout(this);
                break;
            case R.id.action_feedback:
                AppUtils.sendFeedbackByEmail(this);
                break;
            case R.id.action_remove_ads:
                // Starts the in-app purchase flow for the remove-ads product id.
                InAppPurchaseManager.getInstance().startPurchaseFlow(this,
                        "evnolin.callerid.location.trucaller.callblocker.removeads");
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * The banner always requests an ad. Its visibility is only decided when the load finishes, so
     * a user who has removed ads never sees it, and a failed load leaves the view gone.
     */
    private void initAds() {
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                if (SettingsPreferences.isRemoveAds(MainActivity.this)){
                    adView.setVisibility(View.GONE);
                }else{
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Saves the launch counter so recreation restores it without advancing the stored value.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY, count);

    }

    /**
     * Each case saves the new state at once with the synchronous commit and recolours the label.
     * The key names must match the ones initView reads, or a toggle would not survive a restart.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.call_checkbox:
                if (isChecked) {
                    callCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("call", true);
                    // Turning call announcements on also stores "count" as 1. Turning them off
                    // leaves that key unchanged. This key is separate from the COUNT launch
                    // counter.
                    prefEditor.putInt("count", 1);
                    prefEditor.commit();
                } else {
                    callCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("call", false);
                    prefEditor.commit();
                }
                break;
            case R.id.sms_checkbox:
                if (isChecked) {
                    smsCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("sms", true);
                    prefEditor.commit();
                } else {
                    smsCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("sms", false);
                    prefEditor.commit();
                }
                break;
            case R.id.content_sms_checkbox:
                if (isChecked) {
                    contentSMSCheckBox.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("smsContent", true);
                    prefEditor.commit();
                } else {
                    contentSMSCheckBox.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("smsContent", false);
                    prefEditor.commit();
                }
                break;
            case R.id.announce_in_silent_mode_chkBx:
                if (isChecked) {
                    announceSilentModeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("AnnouncewhileSilentMode", true);
                    prefEditor.commit();
                } else {
                    announceSilentModeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("AnnouncewhileSilentMode", false);
                    prefEditor.commit();
                }
                break;
            case R.id.announce_in_vibrate_mode_chkBx:
                if (isChecked) {
                    announceVibrateModeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("AnnouncewhileVibrationMode", true);
                    prefEditor.commit();
                } else {
                    announceVibrateModeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("AnnouncewhileVibrationMode", false);
                    prefEditor.commit();
                }
                break;
            case R.id.announce_in_call_active_chkBx:
                if (isChecked) {
                    announceWhenCallActiveCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announceWhenCallReceived", true);
                    prefEditor.commit();
                } else {
                    announceWhenCallActiveCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announceWhenCallReceived", false);
                    prefEditor.commit();
                }
                break;
            case R.id.volume_stop_announcement_chkbx:
                if (isChecked) {
                    stopAnnouncementVolumeBtnCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("volumeUpDown", true);
                    prefEditor.commit();
                } else {
                    stopAnnouncementVolumeBtnCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("volumeUpDown", false);
                    prefEditor.commit();
                }
                break;
            case R.id.allow_volume_lower_announcing:
                if (isChecked) {
                    allowAnnouncementLowerVolumeCB.setTextColor(getResources().getColor(R.color.checkbox_active_color));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("allowVolumeLower", true);
                    prefEditor.commit();
                } else {
                    allowAnnouncementLowerVolumeCB.setTextColor(getResources().getColor(R.color.color_text_chkbx));
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("allowVolumeLower", false);
                    prefEditor.commit();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delayAnnounceBtn:
                delaySpeakingOption();
                break;
            case R.id.repeatAnnounceBtn:
                repeatSpeakingOption();
                break;
            case R.id.reset_default:
                // Asks for confirmation before a reset. On Yes there are three cases. If an
                // interstitial is loaded and ads are not removed, the ad is shown and the reset
                // waits for onAdClosed. If an ad is loaded but ads are removed, the reset happens
                // at once. If no ad is loaded, a new one is requested and the reset happens at
                // once.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle("Reset to Default")
                        .setMessage("Are you sure to Reset Default Values?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                                        if (!SettingsPreferences.isRemoveAds(MainActivity.this)) {
                                            interstitialAd.show();
                                        } else {
                                            clear();
                                            restartActivity();
                                        }
                                    } else {
                                        requestNewInterstitial();
                                        clear();
                                        restartActivity();
                                    }

                                    // Replaces any listener left by the volume or settings
                                    // buttons, so closing this ad resets the preferences instead
                                    // of opening another screen. It also loads the next ad.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            requestNewInterstitial();
                                            clear();
                                            restartActivity();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }).setNegativeButton("No", null).create();
                dialog.show();

                break;

            case R.id.btnRingtone:
                // The ringtone button opens EditPreferences directly, with no ad in front of it.
                startActivity(new Intent(this, EditPreferences.class));
                break;
            case R.id.btnVolume:
                // The same ad gate as the reset. If an ad is shown, VolumeControl opens from
                // onAdClosed. If ads are removed or no ad is loaded, it opens at once.
                if (interstitialAd.isLoaded() && interstitialAd != null) {
                    if (!SettingsPreferences.isRemoveAds(this)) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(this, VolumeControl.class));
                    }
                } else {
                    requestNewInterstitial();
                    startActivity(new Intent(this, VolumeControl.class));
                }

                // Makes closing the ad open VolumeControl and start the next ad load.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        startActivity(new Intent(MainActivity.this, VolumeControl.class));
                    }
                });
                break;
            case R.id.btnSetting:
                // The same ad gate as the volume button, here for SettingsActivity.
                if (interstitialAd.isLoaded() && interstitialAd != null) {
                    if (!SettingsPreferences.isRemoveAds(this)) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(this, SettingsActivity.class));
                    }
                } else {
                    requestNewInterstitial();
                    startActivity(new Intent(this, SettingsActivity.class));
                }
                // Makes closing the ad open SettingsActivity and start the next ad load.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    }
                });
                break;
        }
    }

    /**
     * Removes every key in "SpeakCallerName", including the COUNT launch counter and the stored
     * delay and repeat values, so the defaults in initView apply again.
     */
    public void clear() {
        mContext.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Finishes this instance and relaunches it with the same intent, so initView reads the cleared
     * preferences. The new instance has no saved bundle, so it counts as a fresh launch, and with
     * COUNT cleared, count becomes 0 and then 1.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The chosen index is stored under "DelaySpeakingOption", and index 1, " 2 second ", is
     * preselected when nothing is stored. The matching delay is stored under
     * "DelayInMilliSeconds". For example, choosing " 4 seconds " (index 3) stores 3 and 4000.
     */
    private void delaySpeakingOption() {
        final CharSequence[] items = {" No delay ", " 2 second ", " 3 seconds ", " 4 seconds ", " 5 seconds ", " 6 seconds "};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.callerNameDelayInRepeathelp);

        builder.setSingleChoiceItems(items,
                sharedPreferences.getInt("DelaySpeakingOption", 1),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Index 0 stores 0 ms. Any other index n stores (n+1)*1000 ms, so index 1
                        // gives 2000 and index 5 gives 6000.
                        switch (item) {
                            case 0:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 0);
                                prefEditor.commit();
                                break;
                            case 1:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 2000);
                                prefEditor.commit();
                                break;
                            case 2:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 3000);
                                prefEditor.commit();
                                break;
                            case 3:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 4000);
                                prefEditor.commit();
                                break;
                            case 4:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 5000);
                                prefEditor.commit();
                                break;
                            case 5:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("DelaySpeakingOption", item);
                                prefEditor.putInt("DelayInMilliSeconds", 6000);
                                prefEditor.commit();
                                break;
                        }// switch close
                        // levelDialog was assigned below before show, so it points at this dialog
                        // whenever an item is clicked.
                        levelDialog.dismiss();
                    }
                });
        // The field must be set before the dialog is shown, because the item listener above
        // dismisses the dialog through it.
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * The chosen index is stored under "RepeatSpeakingOption", and index 3, " 4 ", is preselected
     * when nothing is stored. The repeat count is stored under "RepeatSpeakCount". The labels do
     * not follow the index, so the switch maps them one by one, for example index 4 to 5 and index
     * 5 to 8.
     */
    private void repeatSpeakingOption() {
        CharSequence[] items = new CharSequence[7];
        items[0] = getString(R.string.cont_announce);
        items[1] = " 1 ";
        items[2] = " 2 ";
        items[3] = " 4 ";
        items[4] = " 5 ";
        items[5] = " 8 ";
        items[6] = " 10 ";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.callerNameRepeathelp);

        builder.setSingleChoiceItems(items,
                sharedPreferences.getInt("RepeatSpeakingOption", 3),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            // The first item, labelled with the cont_announce string, stores a
                            // count of 100.
                            case 0:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 100);
                                prefEditor.commit();
                                break;
                            case 1:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 1);
                                prefEditor.commit();
                                break;
                            case 2:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 2);
                                prefEditor.commit();
                                break;
                            case 3:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 4);
                                prefEditor.commit();
                                break;
                            case 4:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 5);
                                prefEditor.commit();
                                break;
                            case 5:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 8);
                                prefEditor.commit();
                                break;
                            case 6:
                                prefEditor = sharedPreferences.edit();
                                prefEditor.putInt("RepeatSpeakingOption", item);
                                prefEditor.putInt("RepeatSpeakCount", 10);
                                prefEditor.commit();
                                break;
                        }// switch close
                        // Closes the dialog once the choice is saved, so one tap both picks the
                        // item and closes the list.
                        levelDialog.dismiss();
                    }
                });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Offers rate, more apps and quit, and quit finishes the activity. onBackPressed shows this
     * menu on the third launch of each cycle.
     */
    protected void FunctionLongClickOptions() {

        CharSequence[] items = {getString(R.string.rateme5), getString(R.string.mfapps), getString(R.string.quitapp)};
        final AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(R.string.app_name);
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    AppUtils.updateRateClicked(MainActivity.this.mContext);
                } else if (item == 1) {
                    AppUtils.moreAppClicked(MainActivity.this.mContext);
                } else if (item == 2) {
                    finish();
                }


            }
        });
        ab.create().show();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * If count is 1 or 2, back leaves at once. If count is 3, the first press sees BackPressed 1,
     * which is below 2, and shows the menu; the second press leaves. BackPressed is never reset,
     * so any later press also leaves.
     */
    @Override
    public void onBackPressed() {

        BackPressed = BackPressed + 1;
        if (count <= 2) {
            super.onBackPressed();
        } else {
            if (BackPressed < 2) {
                FunctionLongClickOptions();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Unregisters the receiver and clears mContext. onReceive checks mContext, so a broadcast that
     * arrives after this point is ignored.
     */
    @Override
    protected void onDestroy() {

        if (mContext != null) {

            if (mActionBroadcastReceiver != null) {
                mContext.unregisterReceiver(mActionBroadcastReceiver);
                mActionBroadcastReceiver = null;
            }

            mContext = null;



            super.onDestroy();
        }
    }

    //Broadcast listener for the remove-ads purchase
    public class ActionBrodcastListener extends BroadcastReceiver {

        /**
         * After a remove-ads purchase broadcast, shows or hides the banner according to
         * SettingsPreferences. It then invalidates the options menu so onCreateOptionsMenu runs
         * again and hides the remove-ads item.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // mContext is null once onDestroy has run, so late broadcasts are dropped. The action
            // must match the string registered in onCreate.
            if(mContext != null && action.equals("android.action.ACTION_REMOVE_ADS_PURCHASED"))
            {
                if (SettingsPreferences.isRemoveAds(MainActivity.this)) {
                    adView.setVisibility(View.GONE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                }
                // A failure to rebuild the menu is swallowed, and the banner change above still
                // stands.
                try {
                    ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                } catch (Exception e) {

                }
            }
        }
    }

}
