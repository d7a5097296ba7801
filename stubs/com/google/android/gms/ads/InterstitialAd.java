// Stand-in for the AdMob SDK's interstitial ad (not the real SDK): a load reports "loaded" later on
// the main looper; a show reports the close the same way.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit. */
    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad; the listener hears onAdLoaded() later. */
    public void loadAd(AdRequest request) {
        // Ignores the request and the unit id, and always reports onAdLoaded, never
        // onAdFailedToLoad as the real SDK can.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad: the listener hears onAdClosed() later. Does nothing unloaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
