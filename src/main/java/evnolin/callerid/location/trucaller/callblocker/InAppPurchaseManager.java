package evnolin.callerid.location.trucaller.callblocker;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;

import evnolin.callerid.location.trucaller.callblocker.util.AppConstants;
import evnolin.callerid.location.trucaller.callblocker.util.SettingsPreferences;

/**
 * Buys through the app store's billing service. Only a paid purchase removes the ads: it is stored
 * in SettingsPreferences and broadcast, so the open screen hides its banner and its remove-ads item.
 */
public class InAppPurchaseManager {
    private static InAppPurchaseManager instance;

    public static synchronized InAppPurchaseManager getInstance() {
        if (instance == null) {
            instance = new InAppPurchaseManager();
        }
        return instance;
    }

    public void startPurchaseFlow(Activity activity, String productId) {
        if (BillingService.getInstance().purchase(activity, productId)) {
            SettingsPreferences.setRemoveAds(activity, true);
            activity.sendBroadcast(new Intent(AppConstants.ACTION_REMOVE_ADS_PURCHASED)
                    .setPackage(activity.getPackageName()));
        }
    }
}
