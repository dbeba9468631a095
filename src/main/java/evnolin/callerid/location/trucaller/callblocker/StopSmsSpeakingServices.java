/*
 * An activity that, on creation, stops the SMS announcement service and finishes right away, so
 * starting it works as a one-shot stop command.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;

public class StopSmsSpeakingServices extends Activity {
  Context context;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context=this;
      context.stopService(new Intent(context, SMSServices.class));
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
