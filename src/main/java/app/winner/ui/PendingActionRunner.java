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
        int currentIndex = adManager.nextAdIndex;
        int size = adManager.adSequence.size();
        int adType = 0;
        // start over once every queued ad has been tried
        if (currentIndex == size) {
            adManager.nextAdIndex = 0;
        }
        // take the next queued ad type and mark it as used
        int next;
        // Slots already used are zero and are skipped. If only zeros remain, adType stays 0.
        // nextAdIndex ends one past the slot that was taken.
        for (int position = adManager.nextAdIndex; position < adManager.adSequence.size(); position = next) {
            next = adManager.nextAdIndex = position + 1;
            if (adManager.adSequence.get(position).intValue() != 0) {
                adType = adManager.adSequence.get(position).intValue();
                adManager.adSequence.set(position, 0);
                break;
            }
        }
        if (adType != 1) {
            if (adType != 2) {
                if (adType != 3) {
                    ((AdCloseCallback) adManager.closeCallback).proceed();
                } else {
                    adManager.alternateAd.display();
                }
            } else {
                adManager.interstitialAd.show();
            }
        } else {
            adManager.primaryAd.showAd();
        }
    }

    public PendingActionRunner(AdCloseCallback callback, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
