// Stand-in for the AdMob SDK's entry point (not the real SDK): initializes without network and
// hands out rewarded ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Reports the initialization to the listener later, on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /** A new rewarded ad, not yet loaded. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, unlike the real SDK, which hands out one shared instance.
        return new RewardedVideoAd();
    }
}
