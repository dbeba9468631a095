/*
 * Reacts to phone-state broadcasts. On ringing, it looks up the caller's contact name into the
 * static callerName and decides, from the ringer mode and preferences, whether to start
 * CallServices. On idle or off-hook, it stops that service and records in CALL_STATUS whether a
 * call is active. CALL_STATUS persists in the "SpeakCallerName" file between broadcasts, so a ring
 * that arrives while it is true is treated as a call during a call. startCallService and
 * stopCallService first check the running-service list, so they neither start a second instance
 * nor stop one that is absent.
 */
package evnolin.callerid.location.trucaller.callblocker.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.util.List;

import evnolin.callerid.location.trucaller.callblocker.services.CallServices;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;

public class CallReceiver extends BroadcastReceiver {
	private AudioManager audioManager;
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;
	private List<ActivityManager.RunningServiceInfo> serviceInfos;
	Context mContext;
	/**
	 * Public and static, so it can be read outside this receiver. It is set on every ring and
	 * cleared to "" on an unrecognised state.
	 */
	public static String callerName;
	Intent service_intent,smsServices;
	/**
	 * Reset to 1 at the start of every broadcast, whatever the state.
	 */
	public static int countRepeatSpeakingName=1;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		sharedPref = mContext.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		service_intent = new Intent(mContext, CallServices.class);
		smsServices = new Intent(mContext, SMSServices.class);
countRepeatSpeakingName=1;
		// Expects extras carrying EXTRA_STATE; without them, getExtras() or state.equals throws a
		// NullPointerException.
		String state = intent.getExtras().getString(
				TelephonyManager.EXTRA_STATE);
		String number = intent.getExtras().getString("incoming_number");
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			callerName = getContactName(number);
			// True means the last recorded state was off-hook, so a call is in progress. In that
			// case, the new ring is announced only if announceWhenCallReceived is set (default
			// false).
			if (getCallStatus(context)) {
				if (sharedPref.getBoolean("announceWhenCallReceived",false)) {
					startCallService(context);
				}
			} else {
				// Normal mode always announces. Silent and vibrate modes each need their own
				// opt-in flag, both defaulting to false. Any other ringer value does nothing.
				switch (audioManager.getRingerMode()) {
					case AudioManager.RINGER_MODE_NORMAL:
							startCallService(context);
						break;
					case AudioManager.RINGER_MODE_SILENT:
						if (sharedPref.getBoolean("AnnouncewhileSilentMode",false)) {
							startCallService(context);

						}
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						if (sharedPref.getBoolean("AnnouncewhileVibrationMode",false)) {
						startCallService(context);

					}
						
				}
			}
		} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			stopCallService(mContext);
			// Idle and off-hook both stop the announcement; they differ only in the CALL_STATUS
			// written.
			setCallStatus(false,context);
		} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			stopCallService(mContext);
			setCallStatus(true,context);
		} else {
			callerName = "";
			stopCallService(mContext);
		}
	}

	private boolean getCallStatus(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SpeakCallerName", Context.MODE_PRIVATE);
		boolean status = sharedPrefs.getBoolean("CALL_STATUS", false);
		return status;
	}

	private void setCallStatus(boolean status, Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SpeakCallerName", Context.MODE_PRIVATE);
		prefEditor = sharedPrefs.edit();
		prefEditor.putBoolean("CALL_STATUS", status);
		prefEditor.commit();
	}

	/**
	 * Returns true if a service with CallServices' full class name appears among the running
	 * services. Any exception from the lookup is printed and gives false.
	 */
	public boolean isTextToSpeechRunning(Context c) {
		try {
			ActivityManager manager = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);
			serviceInfos = manager
					.getRunningServices(Integer.MAX_VALUE);
			for (ActivityManager.RunningServiceInfo info : serviceInfos) {
				// This literal must match CallServices' fully qualified name; moving or renaming
				// that class makes this check always return false.
				if ("evnolin.callerid.location.trucaller.callblocker.services.CallServices"
						.equals(info.service.getClassName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void startCallService(Context context) {
		if (!isTextToSpeechRunning(context))
			context.startService(new Intent(context, CallServices.class));
	}

	public void stopCallService(Context context) {
		if (isTextToSpeechRunning(context))
			context.stopService(new Intent(context, CallServices.class));
	}




	/**
	 * Returns the display name of the first contact whose number matches, or "Unknown" if none
	 * does; for example, a number not in contacts yields "Unknown". It uses mContext, so onReceive
	 * must have set it first.
	 */
	public String getContactName(String phoneNumber) {

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		String contactName = "Unknown";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		cursor.close();
		return contactName;

	}
}
