/*
 * Robolectric tests that drive MainActivity through its lifecycle. They check its effects on the
 * "SpeakCallerName" preferences, the services it stops, the permissions it requests and the
 * dialogs it shows. Each test seeds or reads those preferences directly, starts the screen with
 * start(), and then clicks views or hands permission results to the activity as the system would.
 */
package evnolin.callerid.location.trucaller.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;

/** The settings screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;
    /**
     * This is the same file the activity and the speaking services read, so values written here
     * act as the user's stored settings.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
    }

    /**
     * Package-visible so MenuTest and ScreensTest start the screen the same way. Idling the main
     * looper after setup() runs whatever the activity posted while it opened.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Taps a dialog list row: the row view is built from the adapter, and the position is passed
     * as both position and id.
     */
    private static void pick(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    @Test
    public void opensWithSavedSwitchesStopsSmsAndAsksForSmsFirst() {
        // Only smsContent and call are stored, so the other boxes show their defaults: sms and
        // volume-stop are on, silent mode is off.
        prefs.edit().putBoolean("smsContent", true).putBoolean("call", false).commit();
        MainActivity activity = start();

        assertFalse(((CheckBox) activity.findViewById(R.id.call_checkbox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.sms_checkbox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.content_sms_checkbox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.volume_stop_announcement_chkbx)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.announce_in_silent_mode_chkBx)).isChecked());
        // Opening the screen stops any running SMS announcement and asks for the SMS receive
        // permission before any other.
        assertEquals(SMSServices.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(Manifest.permission.RECEIVE_SMS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permissionsAreAskedOneAtATimeAndADenialShowsTheAlert() {
        MainActivity activity = start();
        // The grant is recorded on the application before the result arrives, so the activity sees
        // RECEIVE_SMS held and moves on to contacts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_RECIEVE_SMS,
                new String[]{Manifest.permission.RECEIVE_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial shows the permission alert instead of the next request.
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CONTACT,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App needs to access Permissions.", shadowOf(alert).getMessage().toString());
        // Allowed in the phone's settings meanwhile: ALLOW goes on to the next one missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Idling after ALLOW lets the activity make its next request, which skips contacts because
        // that permission was granted in between.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_PHONE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Choosing the negative button on the alert closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aToggledSwitchIsStoredAndShownOnTheNextStart() {
        MainActivity activity = start();
        CheckBox silent = activity.findViewById(R.id.announce_in_silent_mode_chkBx);
        // One click toggles the box, stores AnnouncewhileSilentMode and switches the text to the
        // active colour.
        silent.performClick();
        assertTrue(prefs.getBoolean("AnnouncewhileSilentMode", false));
        assertEquals(activity.getResources().getColor(R.color.checkbox_active_color), silent.getCurrentTextColor());

        // A second activity instance reads the stored value, so the switch survives a restart.
        assertTrue(((CheckBox) start().findViewById(R.id.announce_in_silent_mode_chkBx)).isChecked());
    }

    @Test
    public void theDelayAndRepeatDialogsStoreTheirItemsValues() {
        MainActivity activity = start();
        // Item 3 stores its index and a 4000 ms delay; DelayInMilliSeconds is the wait
        // CallServices uses between repetitions.
        activity.findViewById(R.id.delayAnnounceBtn).performClick();
        pick(ShadowAlertDialog.getLatestAlertDialog(), 3);
        assertEquals(3, prefs.getInt("DelaySpeakingOption", -1));
        assertEquals(4000, prefs.getInt("DelayInMilliSeconds", -1));

        activity.findViewById(R.id.repeatAnnounceBtn).performClick();
        // Item 0 stores a count of 100 while item 5 gives 8, so the count is not derived from the
        // position.
        pick(ShadowAlertDialog.getLatestAlertDialog(), 0);
        assertEquals(0, prefs.getInt("RepeatSpeakingOption", -1));
        assertEquals(100, prefs.getInt("RepeatSpeakCount", -1));
        // Picking again overwrites the earlier count: it is 8, not added to 100.
        activity.findViewById(R.id.repeatAnnounceBtn).performClick();
        pick(ShadowAlertDialog.getLatestAlertDialog(), 5);
        assertEquals(8, prefs.getInt("RepeatSpeakCount", -1));
    }

    @Test
    public void resetClearsTheSettingsAndReopensTheScreenOnceTheAdCloses() {
        MainActivity activity = start();
        // The values are written after the start so the reset has something to clear.
        prefs.edit().putBoolean("call", false).putInt("RepeatSpeakCount", 8).commit();
        activity.findViewById(R.id.reset_default).performClick();
        // The looper is idled so the work that follows the confirmation, which finishes the screen
        // and starts it again, has run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("RepeatSpeakCount"));
        assertFalse(prefs.contains("call"));
        assertTrue(activity.isFinishing());
        // The screen reopens as a fresh MainActivity rather than only refreshing its views.
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
    }

}
