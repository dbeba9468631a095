/*
 * Announces an incoming text through SpeakingService. The base class checks hasAnnouncement before
 * it creates the engine, calls announce once the engine is ready, and calls onSpoken when the
 * utterance finishes. Unlike the call announcement, this one is spoken once and then the service
 * stops itself, and the stop notification it posted is removed on destroy.
 */
package evnolin.callerid.location.trucaller.callblocker.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import evnolin.callerid.location.trucaller.callblocker.R;
import evnolin.callerid.location.trucaller.callblocker.StopSmsSpeakingServices;
import evnolin.callerid.location.trucaller.callblocker.broadcast.SMSReceiver;

/**
 * Speaks the sender's name that SMSReceiver found, while "sms" is on, and the message's text after
 * it while "smsContent" is on. While it speaks, a notification offers to stop it: a tap opens
 * StopSmsSpeakingServices.
 */
public class SMSServices extends SpeakingService {
    private static final String CHANNEL_ID = "sms_announcement";
    /**
     * The same id is used to post and to cancel, so a new message replaces the earlier
     * notification rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    protected boolean hasAnnouncement() {
        // Unlike CallServices, an empty sender name still counts as something to announce; only
        // null is refused.
        return sharedPref.getBoolean("sms", true) && SMSReceiver.senderName != null;
    }

    @Override
    protected void announce() {
        String text = getString(R.string.message_from, SMSReceiver.senderName);
        // With smsContent off, only the sender line is spoken and shown as the notification title.
        if (sharedPref.getBoolean("smsContent", false)) {
            text += ". " + SMSReceiver.message;
        }
        // The notification goes up before speaking starts, so the stop option is there for the
        // whole utterance.
        showStopNotification(text);
        speak(text);
    }

    @Override
    protected void onSpoken() {
        // One utterance is the whole announcement, so its first completion ends the service.
        stopSelf();
    }

    private void showStopNotification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent stop = PendingIntent.getActivity(this, 0,
                new Intent(this, StopSmsSpeakingServices.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_silent_mode)
                .setContentTitle(text)
                .setContentText(getString(R.string.tap_to_stop))
                .setContentIntent(stop)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        // The base class then unregisters the volume receiver and shuts the engine down.
        super.onDestroy();
    }
}
