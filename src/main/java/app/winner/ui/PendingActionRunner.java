package app.winner.ui;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the dialog, then shows the next queued ad type: 1 primary, 2 interstitial, 3 alternate.
 * Any other value continues through the close callback.
 */
public class PendingActionRunner implements Runnable {
    public final AlertDialog dialog;

    @Override
    public void run() {
        dialog.dismiss();
        AdManager adManager = AdManager.getInstance();
        int currentIndex = adManager.lastSlot;
        int size = adManager.interstitialStates.size();
        int adType = 0;
        // start over once every queued ad has been tried
        if (currentIndex == size) {
            adManager.lastSlot = 0;
        }
        // take the next queued ad type and mark it as used
        int next;
        // Slots already used are zero and are skipped. If only zeros remain, adType stays 0.
        // lastSlot ends one past the slot that was taken.
        for (int position = adManager.lastSlot; position < adManager.interstitialStates.size(); position = next) {
            next = adManager.lastSlot = position + 1;
            if (adManager.interstitialStates.get(position).intValue() != 0) {
                adType = adManager.interstitialStates.get(position).intValue();
                adManager.interstitialStates.set(position, 0);
                break;
            }
        }
        if (adType != 1) {
            if (adType != 2) {
                if (adType != 3) {
                    ((AdCloseCallback) adManager.closeListener).proceed();
                } else {
                    adManager.adColonyInterstitial.c();
                }
            } else {
                adManager.fbInterstitialAd.show();
            }
        } else {
            adManager.admobInterstitialAd.show();
        }
    }

    public PendingActionRunner(AdCloseCallback callback, AlertDialog dialog) {
        this.dialog = dialog;
        AdManager.getInstance().closeListener = callback;
    }
}
