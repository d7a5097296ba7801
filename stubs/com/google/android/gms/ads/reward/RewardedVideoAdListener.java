// Stand-in for the AdMob SDK's rewarded ad listener (not the real SDK): onRewardedVideoAdLoaded()
// loaded, onRewardedVideoAdFailedToLoad(int) failed, onRewarded(reward) rewarded,
// onRewardedVideoAdClosed() closed.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
