/*
 * Stand-in for the app store's billing service: there is no store here, so every purchase is
 * answered as not paid. Only a test puts a store of its own in its place.
 */
package com.android.vending.billing;

import android.app.Activity;

public class BillingService {
    private static BillingService instance = new BillingService();

    public static BillingService getInstance() {
        return instance;
    }

    public static void setInstance(BillingService service) {
        instance = service;
    }

    /** Buys productId for the user of activity; true when it is paid. */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }
}
