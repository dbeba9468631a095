/*
 * Stand-in for the ad service's AdListener: there is no ad network here. Only the callbacks the
 * app overrides are declared.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
