/*
 * Runs once the Mobile Ads SDK reports that initialization is complete, then creates the manager's
 * AdMob rewarded and interstitial objects from the stored context and starts their first loads.
 */
package app.winner.ui;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitializer implements OnInitializationCompleteListener {
    public AdInitializer(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public final Context context;
    public final AdManager manager;

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // The manager itself receives rewarded events, so those load results fill slot 0 of
        // rewardStates; the interstitial gets its unit id before loadAdmobInterstitial runs.
        manager.admobRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        manager.admobRewardedAd.setRewardedVideoAdListener(manager);
        manager.admobInterstitialAd = new InterstitialAd(context);
        manager.admobInterstitialAd.setAdUnitId(manager.interstitialUnitId);
        manager.loadAdmobRewarded();
        manager.loadAdmobInterstitial();
    }
}
