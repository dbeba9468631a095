package evnolin.callerid.location.trucaller.callblocker;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

/**
 * Sets the ring volume and the announcement volume. Text-to-speech speaks on the music stream, so
 * that stream's volume is the announcement's.
 */
public class VolumeControl extends AppCompatActivity {
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_control);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bindVolume(R.id.ringVolume, AudioManager.STREAM_RING);
        bindVolume(R.id.announcementVolume, AudioManager.STREAM_MUSIC);
    }

    /**
     * The bar starts at the stream's current volume, goes up to its maximum and sets it when moved.
     */
    private void bindVolume(int seekBarId, final int stream) {
        SeekBar seekBar = findViewById(seekBarId);
        seekBar.setMax(audioManager.getStreamMaxVolume(stream));
        seekBar.setProgress(audioManager.getStreamVolume(stream));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(stream, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
