/*
 * Handles incoming SMS broadcasts. It joins the bodies of all message parts into the static
 * message and resolves the first part's sender into the static senderName. It then restarts
 * SMSServices if the ringer mode allows it: always in normal mode, and in silent or vibrate mode
 * only with the matching opt-in flag. Finally, it replaces a static PhoneStateListener. That
 * listener starts or stops SMSServices when a call goes off-hook, depending on
 * announceWhenCallReceived. The listener captures the context and preferences of the latest
 * broadcast.
 */
package evnolin.callerid.location.trucaller.callblocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import evnolin.callerid.location.trucaller.callblocker.services.CallServices;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;

public class SMSReceiver extends BroadcastReceiver {
	final SmsManager sms = SmsManager.getDefault();
	Context mContext;
	/**
	 * Both are overwritten on each received SMS before the service is started, so they hold the
	 * latest message's sender and text.
	 */
	public static String senderName = null;
	public static String message = "";
	Intent callServices,smsServices;
	private SharedPreferences sharedPref;
	AudioManager am;
	static PhoneStateListener callStateListener;
	@Override
	public void onReceive(final Context context, Intent intent) {
		callServices = new Intent(context, CallServices.class);
		smsServices = new Intent(context, SMSServices.class);
		mContext=context;
		// Retrieves a map of extended data from the intent.
		Bundle bundle = intent.getExtras();
		sharedPref = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		am= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		String state = intent.getExtras().getString(
				TelephonyManager.EXTRA_STATE);
		String number = intent.getExtras().getString("incoming_number");
		try {
			if (bundle != null) {

				// "pdus" carries one byte array per message part; a long SMS arrives as several
				// parts that are combined below.
				final Object[] pdusObj = (Object[]) bundle.get("pdus");
				SmsMessage[] currentMessage = new SmsMessage[pdusObj.length];
				message = "";
				for (int i = 0; i < currentMessage.length; i++) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						currentMessage[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
					} else {

						currentMessage[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
					}

					// The sender is resolved from the first part only.
					if (i == 0) {
						// Looks up the contact name of the sender
						senderName = getContactName(currentMessage[0].getDisplayOriginatingAddress());
					}
					// Each part is trimmed and appended with no separator; for example, parts
					// "Hello " and "there" become "Hellothere".
					message += currentMessage[i]
							.getDisplayMessageBody().trim();
				}
			// Each allowed case stops SMSServices and then starts it again, restarting the service
			// for the new message.
			switch (am.getRingerMode()) {
				case AudioManager.RINGER_MODE_NORMAL:

					context.stopService(new Intent(context, SMSServices.class));
					context.startService(new Intent(context, SMSServices.class));
					break;
				case AudioManager.RINGER_MODE_SILENT:
					if (sharedPref.getBoolean("AnnouncewhileSilentMode",false)) {
						context.stopService(new Intent(context, SMSServices.class));
						context.startService(new Intent(context, SMSServices.class));
					}
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					if (sharedPref.getBoolean("AnnouncewhileVibrationMode",false)) {
						context.stopService(new Intent(context, SMSServices.class));
						context.startService(new Intent(context, SMSServices.class));

					}
			}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One listener at a time: the previous SMS's listener is removed before this one's is added.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (callStateListener != null) {
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// The listener reacts only to off-hook and ignores every other call state. It starts
		// SMSServices on off-hook if announceWhenCallReceived is set, and stops it otherwise.
		telephony.listen(callStateListener = new PhoneStateListener() {
					@Override
					public void onCallStateChanged(int state,
												   String incomingNumber) {
						super.onCallStateChanged(state, incomingNumber);
						switch (state) {
							case TelephonyManager.CALL_STATE_OFFHOOK:
								if (sharedPref.getBoolean("announceWhenCallReceived",false)) {
									context.startService(smsServices);
								} else {
									context.stopService(smsServices);
								}
								break;
							default:
								break;
						}
					}
				}, PhoneStateListener.LISTEN_CALL_STATE);

	}
	/**
	 * Same lookup as in CallReceiver: returns the first matching contact's display name or
	 * "Unknown". It relies on mContext having been set in onReceive.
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
