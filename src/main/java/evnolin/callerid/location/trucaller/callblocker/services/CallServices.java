package evnolin.callerid.location.trucaller.callblocker.services;

import android.content.Context;
import android.media.AudioManager;

import evnolin.callerid.location.trucaller.callblocker.R;
import evnolin.callerid.location.trucaller.callblocker.broadcast.CallReceiver;

/**
 * Speaks the caller's name that CallReceiver found, while "call" is on. It says it
 * "RepeatSpeakCount" times (100 for the continuous choice), "DelayInMilliSeconds" apart, counting
 * with CallReceiver.countRepeatSpeakingName, which CallReceiver sets back to 1 on every broadcast.
 * With "allowVolumeLower" on, the ring volume is lowered while the name is spoken and restored when
 * the service stops.
 */
public class CallServices extends SpeakingService {
    private AudioManager audioManager;
    private int ringVolume = -1;

    private final Runnable speakName = new Runnable() {
        @Override
        public void run() {
            speak(getString(R.string.is_calling, CallReceiver.callerName));
        }
    };

    @Override
    protected boolean hasAnnouncement() {
        return sharedPref.getBoolean("call", true)
                && CallReceiver.callerName != null && !CallReceiver.callerName.isEmpty();
    }

    @Override
    protected void announce() {
        if (sharedPref.getBoolean("allowVolumeLower", false)) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            ownVolume = Math.min(ringVolume, 1);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, ownVolume, 0);
        }
        speakName.run();
    }

    @Override
    protected void onSpoken() {
        if (CallReceiver.countRepeatSpeakingName < sharedPref.getInt("RepeatSpeakCount", 4)) {
            CallReceiver.countRepeatSpeakingName++;
            handler.postDelayed(speakName, sharedPref.getInt("DelayInMilliSeconds", 2000));
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(speakName);
        if (ringVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
            ringVolume = -1;
        }
        super.onDestroy();
    }
}
