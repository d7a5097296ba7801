// Stand-in for the AdMob SDK's interstitial ad listener (not the real SDK): onAdLoaded() loaded,
// onAdFailedToLoad(int) failed with an error code, onAdClosed() closed; every method does nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
