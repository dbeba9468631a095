package evnolin.callerid.location.trucaller.callblocker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import evnolin.callerid.location.trucaller.callblocker.R;

/**
 * The menu's store, about and feedback actions.
 */
public class AppUtils {

    /** Opens this app's page in the app store. */
    public static void updateRateClicked(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** Opens the app store's search for the publisher's other apps. */
    public static void moreAppClicked(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + context.getString(R.string.publisher))));
    }

    /** Shows the app's name and version. */
    public static void showAbout(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Starts an e-mail to AppConstants.EMAIL with the app's name as subject. */
    public static void sendFeedbackByEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }
}
