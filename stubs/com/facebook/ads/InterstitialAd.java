// Stand-in for the Facebook Audience Network SDK's interstitial ad (not the real SDK): a load reports
// onAdLoaded later on the main looper; a show reports onInterstitialDismissed the same way.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments, whereas the real ad loads for the given placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isAdLoaded() {
        return loaded;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Loads an ad; the config's listener hears onAdLoaded later. */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        // Always reports onAdLoaded and never onError, which the real SDK reports when a load
        // fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /** Shows the loaded ad: the listener hears onInterstitialDismissed later. Does nothing unloaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Skips onInterstitialDisplayed and onLoggingImpression, which the real SDK reports once
        // the ad is displayed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
    }

    public static class LoadConfig {
        private final InterstitialAdListener listener;

        private LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        private LoadConfigBuilder() {
        }

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
