// Stand-in for the AdMob SDK's rewarded ad (not the real SDK): a load reports "loaded" later on the
// main looper; a show reports a reward and then the close the same way.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int REWARD_AMOUNT = 1;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad for the unit; the listener hears onRewardedVideoAdLoaded() later. */
    public void loadAd(String unitId, AdRequest request) {
        // Ignores the unit id and request and always succeeds, never reporting
        // onRewardedVideoAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /**
     * Shows the loaded ad: the listener hears onRewarded(reward) and then onRewardedVideoAdClosed()
     * later. Does nothing unloaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Skips onRewardedVideoAdOpened, onRewardedVideoStarted and onRewardedVideoCompleted,
        // which the real SDK reports.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewarded(new RewardItem(REWARD_AMOUNT));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
