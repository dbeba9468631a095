/*
 * Robolectric tests for MainActivity's options menu and its back handling. Each menu test clicks
 * an item through the activity's shadow and reads the intent it started; AppUtils builds those
 * intents from the package name and string resources. The purchase test swaps BillingService's
 * instance for PaidStore, and the instance is reset after every test. The back test seeds the
 * launch counter in the shared preferences before it starts the screen.
 */
package evnolin.callerid.location.trucaller.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;

import com.android.vending.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** MainActivity's menu and its back-key dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** A store that answers every purchase as paid: it lies among the tests alone. */
    static class PaidStore extends BillingService {
        @Override
        public boolean purchase(Activity activity, String productId) {
            return true;
        }
    }

    @After
    public void unpaidStore() {
        // Put back after every test, so a paid store from one test never makes purchases succeed
        // in another.
        BillingService.setInstance(new BillingService());
    }

    private static Intent menu(MainActivity activity, int item) {
        // Idling runs the click's follow-up work before the started intent is read; the result is
        // null if the item started nothing.
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the menu as the action bar does. */
    private static boolean removeAdsShown(MainActivity activity) {
        // A fresh menu is built on each call, so its visibility reflects the activity's state now
        // and not the menu it first showed.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_remove_ads).isVisible();
    }

    @Test
    public void rateMoreAppsAndFeedbackStartWhatTheyName() {
        MainActivity activity = MainActivityTest.start();
        // The store link ends with the package name that updateRateClicked appends.
        assertEquals("market://details?id=evnolin.callerid.location.trucaller.callblocker",
                menu(activity, R.id.action_like).getDataString());
        assertEquals("market://search?q=pub:evnolin", menu(activity, R.id.action_more_apps).getDataString());
        Intent mail = menu(activity, R.id.action_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@app.example", mail.getDataString());
        assertEquals("Speak Caller Name", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        menu(MainActivityTest.start(), R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Speak Caller Name", shadowOf(about).getTitle().toString());
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
    }

    @Test
    public void onlyAPaidPurchaseRemovesTheBannerAndTheItem() {
        MainActivity activity = MainActivityTest.start();
        // With the default store the purchase is not paid, so the banner and the item stay.
        menu(activity, R.id.action_remove_ads);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertTrue(removeAdsShown(activity));

        // PaidStore makes InAppPurchaseManager store the flag and broadcast it; the open activity
        // hides both the banner and the item in response.
        BillingService.setInstance(new PaidStore());
        menu(activity, R.id.action_remove_ads);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertFalse(removeAdsShown(activity));
    }

    @Test
    public void everyThirdLaunchTheFirstBackShowsTheQuitDialog() {
        // COUNT_BACK at 2 makes this start the third launch. The next start counts as the first
        // launch of a new cycle, where a back press simply finishes.
        RuntimeEnvironment.getApplication().getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE)
                .edit().putInt("COUNT_BACK", 2).commit();
        MainActivity third = MainActivityTest.start();
        third.onBackPressed();
        assertFalse(third.isFinishing());
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 of the quit dialog is the choice that finishes the activity.
        options.getListView().performItemClick(null, 2, 2);
        assertTrue(third.isFinishing());

        MainActivity first = MainActivityTest.start();
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }
}
