package evnolin.callerid.location.trucaller.callblocker.preferences;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import evnolin.callerid.location.trucaller.callblocker.R;

/**
 * A preference screen with one ringtone preference; the ringtone picked there becomes the phone's
 * ringtone (silent when none is picked).
 */
public class EditPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.edit_preferences);
        findPreference("ringtone").setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // From Android 6 the phone's settings are written only once the user has allowed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return false;
        }
        String uri = (String) newValue;
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
                uri.isEmpty() ? null : Uri.parse(uri));
        return true;
    }
}
