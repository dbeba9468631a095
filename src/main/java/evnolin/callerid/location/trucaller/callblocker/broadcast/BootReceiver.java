/*
 * Starts both the SMS and call announcement services on every broadcast this receiver gets; the
 * intent's action is never checked, so any broadcast delivered here triggers both starts.
 */
package evnolin.callerid.location.trucaller.callblocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evnolin.callerid.location.trucaller.callblocker.services.CallServices;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SMSServices.class));
        context.startService(new Intent(context, CallServices.class));
    }
}
