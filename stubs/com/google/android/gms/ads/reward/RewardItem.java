// Stand-in for the AdMob SDK's reward item (not the real SDK): the amount a rewarded ad gives.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
