package evnolin.callerid.location.trucaller.callblocker.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * What both announcement services share. They speak with the text-to-speech engine in the language
 * ("key1") and at the rate ("rate") stored in "SpeakCallerName" by the speech screens; a volume key
 * press stops the announcement while "volumeUpDown" is on; stopping the service stops speaking and
 * frees the engine. Started with nothing to announce, a service speaks nothing and stops.
 */
public abstract class SpeakingService extends Service implements TextToSpeech.OnInitListener {
    protected SharedPreferences sharedPref;
    protected TextToSpeech tts;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** A volume the service set itself, whose change broadcast is no key press; -1 for none. */
    protected int ownVolume = -1;
    private BroadcastReceiver volumeKeyReceiver;

    /** True when there is someone to announce. */
    protected abstract boolean hasAnnouncement();

    /** Starts the announcement; the engine is ready. */
    protected abstract void announce();

    /** One utterance has been spoken. */
    protected abstract void onSpoken();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPref = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        if (tts == null) {
            if (!hasAnnouncement()) {
                stopSelf();
                return START_NOT_STICKY;
            }
            tts = new TextToSpeech(this, this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (tts == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            stopSelf();
            return;
        }
        tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
        tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
        // The engine reports on its own thread; the announcement goes on on the main one.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tts != null) {
                            onSpoken();
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                stopSelf();
            }
        });
        if (sharedPref.getBoolean("volumeUpDown", true)) {
            volumeKeyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1) != ownVolume) {
                        stopSelf();
                    }
                }
            };
            registerReceiver(volumeKeyReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        }
        announce();
    }

    protected void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (volumeKeyReceiver != null) {
            unregisterReceiver(volumeKeyReceiver);
            volumeKeyReceiver = null;
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }
}
