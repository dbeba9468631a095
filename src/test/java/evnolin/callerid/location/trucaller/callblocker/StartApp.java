/*
 * Launches the app's launcher activity under Robolectric the way the home screen would, and prints
 * a text outline of its visible views to standard output. start() resolves the MAIN/LAUNCHER
 * intent through the package manager, builds and sets up that activity, then hands its decor view
 * to print(), which walks the view tree depth-first.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER entry) and prints what the
 * screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities; get(0) takes the first match,
        // and an empty result throws IndexOutOfBoundsException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // Making the intent explicit with the resolved component gives the activity the same
        // starting intent a launcher would send.
        launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its layout is attached to the window before printing.
        Activity activity = Robolectric.buildActivity(
                Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CheckBox is tested first because it is itself a TextView; otherwise it would print as
        // plain text without its checked state.
        if (view instanceof CheckBox) {
            CheckBox box = (CheckBox) view;
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only non-empty text reaches here, and a clickable view is tagged, so a clickable
            // "Start" prints "(button) Start"; an empty TextView matches no later branch and
            // prints nothing.
            System.out.println((view.isClickable() ? "(button) " : "") + ((TextView) view).getText());
        } else if (view instanceof AdView) {
            // The banner prints as one line and its children are not walked.
            System.out.println("(ad banner)");
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so output follows the layout's child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
