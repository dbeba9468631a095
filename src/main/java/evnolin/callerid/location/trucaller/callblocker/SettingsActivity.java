/*
 * Opens the two speech-setting screens. onCreate sets the layout and makes the activity the click
 * listener of both buttons, and onClick starts the screen that matches the clicked view's id.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The way to the speech settings: one button opens SpeechLanguage, the other SpeechRate.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Both buttons share this one listener, so onClick tells them apart by view id.
        findViewById(R.id.btnLanguage).setOnClickListener(this);
        findViewById(R.id.btnSpeechRate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btnLanguage:
                startActivity(new Intent(this, SpeechLanguage.class));
                break;
            case R.id.btnSpeechRate:
                startActivity(new Intent(this, SpeechRate.class));
                break;
        }
    }
}
