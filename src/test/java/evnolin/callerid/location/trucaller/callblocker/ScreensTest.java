/*
 * Robolectric tests that follow MainActivity's buttons to the screens they start and check what
 * those screens store or change. That covers the speech language and rate in "SpeakCallerName",
 * the stream volumes through AudioManager, and the phone ringtone through RingtoneManager. open()
 * clicks a button, checks the class of the started intent, and then builds that activity from the
 * same intent, so each screen is reached the way a user reaches it.
 */
package evnolin.callerid.location.trucaller.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import evnolin.callerid.location.trucaller.callblocker.preferences.EditPreferences;

/** The screens that MainActivity's ringtone, volume and settings buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * This is the file the speech screens write and SpeakingService reads for the language and
     * rate.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);

    /** Clicks the button on the screen and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent carries along any extras the click put on it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theSettingsButtonLeadsToBothSpeechScreens() {
        SettingsActivity settings = open(MainActivityTest.start(), R.id.btnSetting, SettingsActivity.class);
        // Both sub-screens open from the same settings instance, since open reads only the next
        // started intent each time.
        open(settings, R.id.btnLanguage, SpeechLanguage.class);
        open(settings, R.id.btnSpeechRate, SpeechRate.class);
    }

    @Test
    public void aLanguageTheEngineOffersIsStoredAndSpoken() {
        // English is made available to the shadow engine so the language list can offer it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ActivityController<SpeechLanguage> controller = Robolectric.buildActivity(SpeechLanguage.class).setup();
        SpeechLanguage screen = controller.get();
        // The engine's init callback is fired by hand so the screen goes on as if the engine were
        // ready.
        shadowOf(screen.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        pick(screen.listView, 0);

        // "eng" is the code SpeakingService turns into the engine's Locale.
        assertEquals("eng", prefs.getString("key1", null));
        assertEquals("English", prefs.getString("lang", null));
        assertEquals("English", screen.tvLang.getText().toString());
        assertEquals("You have selected English", shadowOf(screen.tts).getLastSpokenText());

        // Destroying the screen must shut its engine down.
        controller.destroy();
        assertTrue(shadowOf(screen.tts).isShutdown());
    }

    @Test
    public void aSpeechRateIsStoredAndShown() {
        SpeechRate screen = Robolectric.buildActivity(SpeechRate.class).setup().get();
        // Item 3 stores 1.5 as the rate SpeakingService applies, along with its label for display.
        pick(screen.listView, 3);
        assertEquals(1.5f, prefs.getFloat("rate", 0), 0);
        assertEquals("Fast", prefs.getString("rateName", null));
        assertEquals("Fast", screen.tvRate.getText().toString());
    }

    @Test
    public void eachVolumeBarSetsItsStream() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The ring volume is set before the screen opens, so the bar's starting position shows it
        // reads the current volume.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        VolumeControl screen = open(MainActivityTest.start(), R.id.btnVolume, VolumeControl.class);
        SeekBar ring = screen.findViewById(R.id.ringVolume);
        SeekBar announcement = screen.findViewById(R.id.announcementVolume);
        assertEquals(3, ring.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), ring.getMax());

        // setProgress from code also reaches onProgressChanged, and bindVolume ignores fromUser,
        // so the streams change without a touch.
        ring.setProgress(5);
        announcement.setProgress(2);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void thePickedRingtoneBecomesThePhonesRingtone() {
        EditPreferences screen = open(MainActivityTest.start(), R.id.btnRingtone, EditPreferences.class);
        ListView list = screen.getListView();
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.title);
        assertEquals("Ringtone", title.getText().toString());

        // Tapping the row opens the ringtone picker for a result; handing a picked URI back passes
        // the new value to onPreferenceChange.
        pick(list, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The default ringtone equals the picked URI only if onPreferenceChange got past the
        // write-settings check and wrote it.
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
    }
}
