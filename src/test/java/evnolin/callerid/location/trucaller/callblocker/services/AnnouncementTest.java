/*
 * Drives the app's call and SMS announcements end to end under Robolectric. Each test commits
 * settings to the "SpeakCallerName" preferences, fires a system broadcast (phone state, SMS
 * received, volume change, boot), then builds the service the receiver asked to start. It then
 * checks what the shadow text-to-speech engine spoke, which services were started or stopped, and
 * the ring volume. PhoneContacts answers every contacts lookup, so only ALICE resolves to a name.
 * engine() always reads the most recently created engine, so checks follow the latest built
 * service.
 */
package evnolin.callerid.location.trucaller.callblocker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import evnolin.callerid.location.trucaller.callblocker.StopSmsSpeakingServices;
import evnolin.callerid.location.trucaller.callblocker.broadcast.CallReceiver;
import evnolin.callerid.location.trucaller.callblocker.broadcast.SMSReceiver;

/** Calls and messages announced through the app's own receivers and services. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    /** The phone's contacts: one contact, Alice. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Only the lookup uri's last path segment is compared, so any contacts uri ending in ALICE
         * gets one row and any other gets an empty cursor. The row holds one value, so the
         * projection must have exactly one column or MatrixCursor.addRow throws
         * IllegalArgumentException.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals(ALICE)) {
                cursor.addRow(new Object[]{"Alice"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and report no uri or zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The ringing calls use this number, and it is the one number query() answers with a name.
     */
    static final String ALICE = "+15551234567";
    /** A GSM SMS from ALICE saying "hi". */
    static final byte[] PDU = {0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x21, 0x43, 0x65, (byte) 0xF7, 0x00,
            0x00, 0x52, 0x10, (byte) 0x81, 0x21, 0x43, 0x00, 0x00, 0x02, (byte) 0xE8, 0x34};

    /**
     * These three fields are assigned in setUp before every test.
     */
    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Registers PhoneContacts under the contacts authority, so queries on ContactsContract
        // uris are answered by query() above.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts through the main looper; idling it runs the receivers
        // before the helper returns, so the next assertion sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state, String number) {
        // "incoming_number" is the extra's literal name. The off-hook test passes null here, which
        // leaves the extra null.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
    }

    private void sms() {
        // The message goes in as a one-element "pdus" array with "3gpp" format, the shape an
        // SMS_RECEIVED broadcast carries for GSM messages.
        broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{PDU}).putExtra("format", "3gpp"));
    }

    /** Creates the service the receiver started, as Android would, and lets its engine get ready. */
    private <T extends Service> ServiceController<T> startedService(Class<T> type) {
        // Robolectric records started services instead of creating them. getNextStartedService
        // pops the oldest record, so calls must follow the order the receivers started services.
        // An empty queue returns null and the next line then throws NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, using the
        // receiver's own intent and extras.
        ServiceController<T> controller = Robolectric.buildService(type, started).create().startCommand(0, 1);
        // The shadow engine never reports ready by itself, and the checks that follow depend on
        // the engine having been told it initialised with SUCCESS.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller;
    }

    /**
     * Returns the shadow of the last engine created, so after a second service is built it refers
     * to that service's engine.
     */
    private static ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void aRingingCallFromAContactIsAnnouncedInTheChosenLanguageAndRate() {
        // commit() writes synchronously, so the receiver reads these values at the next broadcast.
        // TextToSpeech keeps the speech rate as an int percentage in its params, so 1.5f reads
        // back as 150.
        prefs.edit().putString("key1", "fra").putFloat("rate", 1.5f).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        startedService(CallServices.class);

        assertEquals("Alice is calling", engine().getLastSpokenText());
        assertEquals(new Locale("fra"), engine().getCurrentLanguage());
        // mParams is TextToSpeech's private params bundle, read here by reflection.
        Bundle engineParams = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(150, engineParams.getInt("rate"));
    }

    @Test
    public void anUnknownNumberIsAnnouncedAsUnknownAndOffHookStopsIt() {
        // The provider returns an empty cursor for this number, and the expected text is "Unknown
        // is calling".
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550000000");
        ServiceController<CallServices> call = startedService(CallServices.class);
        assertEquals("Unknown is calling", engine().getLastSpokenText());

        // The phone reports the running announcement, as it does for the app's own services.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallServices.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Off-hook carries no number; the receiver is expected to stop the running CallServices,
        // and destroying it must shut its engine down.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(CallServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        call.destroy();
        assertTrue(engine().isShutdown());
    }

    @Test
    public void silentModeAnnouncesOnlyWhenItsSwitchIsOn() {
        // With silent ringing and the switch unset, no service may start. The second broadcast
        // repeats the same call after the switch is committed.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("AnnouncewhileSilentMode", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        assertEquals(CallServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theNameIsRepeatedTheChosenNumberOfTimesWithTheChosenDelay() {
        // With count 2 and delay 3000 ms, the first utterance is due at start and the second
        // exactly 3000 ms later, after which the service must stop itself.
        prefs.edit().putInt("RepeatSpeakCount", 2).putInt("DelayInMilliSeconds", 3000).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        ServiceController<CallServices> call = startedService(CallServices.class);
        // idle() runs only work already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, engine().getSpokenTextList().size());

        // 2999 ms is one millisecond short, so only one utterance exists; the next 1 ms reaches
        // 3000 ms and the second is spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(1, engine().getSpokenTextList().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, engine().getSpokenTextList().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(call.get()).isStoppedBySelf());
    }

    @Test
    public void aVolumeKeyStopsTheAnnouncementButLoweringTheRingDoesNot() {
        // The ring volume starts at 5, is expected at 1 while announcing, and back at 5 once the
        // service is destroyed.
        prefs.edit().putBoolean("allowVolumeLower", true).commit();
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        ServiceController<CallServices> call = startedService(CallServices.class);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));

        // The same intent is reused and the second putExtra overwrites the value. A report of 1
        // matches the lowered level and must not stop the service; 2 differs and must stop it.
        Intent volumeChanged = new Intent("android.media.VOLUME_CHANGED_ACTION");
        broadcast(volumeChanged.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 1));
        assertTrue(!shadowOf(call.get()).isStoppedBySelf());
        broadcast(volumeChanged.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 2));
        assertTrue(shadowOf(call.get()).isStoppedBySelf());
        call.destroy();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void anSmsIsAnnouncedWithItsTextOnlyWhenSmsContentIsOn() {
        // With smsContent unset, only the sender is spoken. After it is committed, the message
        // text follows, giving "Message from Alice. hi". Each startedService builds a new service,
        // so engine() reads the second one's engine.
        sms();
        startedService(SMSServices.class);
        assertEquals("Message from Alice", engine().getLastSpokenText());

        prefs.edit().putBoolean("smsContent", true).commit();
        sms();
        startedService(SMSServices.class);
        assertEquals("Message from Alice. hi", engine().getLastSpokenText());
    }

    @Test
    public void goingOffHookStopsTheSmsAnnouncementUnlessAnnouncingDuringCalls() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        sms();
        sms();
        // These calls pop and discard the first two stop records already queued, so the check
        // below sees only the stops that going off-hook causes.
        shadowOf(app).getNextStoppedService();
        shadowOf(app).getNextStoppedService();
        // setCallState notifies registered listeners through the main looper, hence the idle
        // before checking.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull("only the latest SMS's listener reacts", shadowOf(app).getNextStoppedService());

        // After announceWhenCallReceived is committed, the state goes to idle and back to off-hook
        // so a fresh change is reported. Nothing may stop now, and SMSServices is expected to be
        // started instead. Clearing the started services first makes that check see only this
        // start.
        prefs.edit().putBoolean("announceWhenCallReceived", true).commit();
        shadowOf(app).clearStartedServices();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSmsNotificationOpensTheScreenThatStopsTheAnnouncement() {
        sms();
        startedService(SMSServices.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification; this test sends a single SMS.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent the PendingIntent wraps, so the test can launch the
        // tapped screen directly.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StopSmsSpeakingServices.class.getName(), tap.getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        // setup() runs the activity through resume, by which point it is expected to have stopped
        // SMSServices.
        Robolectric.buildActivity(StopSmsSpeakingServices.class, tap).setup();
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bootWithNothingToAnnounceSpeaksNothing() {
        // Clearing these static names ensures no name left by an earlier broadcast gives the
        // services something to say.
        CallReceiver.callerName = null;
        SMSReceiver.senderName = null;
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot is expected to start SMSServices and then CallServices in that order. Each is built
        // without firing onInit and must stop itself.
        for (Class<? extends Service> type : new Class[]{SMSServices.class, CallServices.class}) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(type.getName(), started.getComponent().getClassName());
            Service service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
        // A null last instance shows that no text-to-speech engine was ever created.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
