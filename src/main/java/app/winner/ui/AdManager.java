/*
 * Mediates rewarded and interstitial ads across AdMob, Facebook and AdColony behind one shared
 * instance. initAds must run first: it builds the state lists, starts each network's loads (AdMob
 * only after SDK initialization, through AdInitializer) and applies the AdColony options. Each
 * network's load callback clears its loading flag and writes its code (1 AdMob, 2 Facebook, 3
 * AdColony) into its own slot of rewardStates or interstitialStates. showRewardAd reports
 * availability to an AdEventListener and tops up missing loads; showNextAd then takes one ready
 * rewarded ad in round-robin order and clears its slot. Close callbacks notify the stored listener
 * and reload that network.
 */
package app.winner.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import c.a.a.y2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

public class AdManager implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    /**
     * initAds replaces both unit ids; AdInitializer reads interstitialUnitId and loadAdmobRewarded
     * reads rewardedUnitId.
     */
    public String interstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public String rewardedUnitId = "YOUR_ADMOB_REWARDED_UNIT_ID";

    public static AdManager instance;
    public com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedAd;
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    public InterstitialAd fbInterstitialAd;
    public RewardedVideoAd fbRewardedAd;
    public c.a.a.k adColonyRewarded;
    public c.a.a.k adColonyInterstitial;
    public Context context;
    /**
     * Each loading flag is set when a load starts and cleared by that load's callback;
     * showRewardAd checks the rewarded flags so it does not start a second load while one is
     * pending.
     */
    public boolean admobRewardedLoading;
    public boolean fbInterstitialLoading;
    public boolean admobLoading;
    public boolean adColonyInterstitialLoading;
    public boolean fbRewardedLoading;
    public boolean adColonyRewardLoading;
    /**
     * Stored by showRewardAd and used by the rewarded callbacks and by showNextAd when nothing
     * qualifies; closeListener plays the same role for interstitial closes.
     */
    public AdEventListener listener;
    public AdCloseListener closeListener;
    public boolean interstitialShowing;
    // one slot per network (0 = AdMob, 1 = Facebook, 2 = AdColony); holds the network code once an ad is ready, 0 otherwise
    public ArrayList<Integer> interstitialStates;
    /**
     * Same layout as interstitialStates, for rewarded ads; showNextAd consumes an entry by setting
     * it back to 0.
     */
    public ArrayList<Integer> rewardStates;
    /**
     * Slot in rewardStates where the next showNextAd search starts, wrapped back to 0 whenever it
     * reaches the list size.
     */
    public int nextIndex;
    public int lastSlot;

    /**
     * Creates the shared instance on first call. initAds must still run on it before any load or
     * show method, since the state lists and Facebook ad objects start out null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier state lists and resets the round-robin position, so calling it again
     * discards the readiness recorded so far.
     */
    public void initAds(Context context, Application app, String rewardedUnitId, String interstitialUnitId) {
        this.interstitialUnitId = interstitialUnitId;
        this.rewardedUnitId = rewardedUnitId;
        this.context = context;
        interstitialStates = new ArrayList<>(Arrays.asList(0, 0, 0));
        rewardStates = new ArrayList<>(Arrays.asList(0, 0, 0));
        lastSlot = 0;
        nextIndex = 0;
        AdInitializer initializer = new AdInitializer(this, context);
        // The AdMob objects are created only in AdInitializer's callback, so admobRewardedAd and
        // admobInterstitialAd stay null until then and the AdMob load methods do nothing.
        MobileAds.initialize(context, initializer);
        // The Facebook objects must exist before their loads, because loadFbRewarded and
        // loadFbInterstitial call isAdLoaded on them directly.
        fbRewardedAd = new RewardedVideoAd(context, "YOUR_FB_REWARDED_PLACEMENT_ID");
        fbInterstitialAd = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        loadFbRewarded();
        loadFbInterstitial();
        String app_id = "YOUR_ADCOLONY_APP_ID";
        String reward_id = "YOUR_ADCOLONY_REWARDED_ZONE_ID";
        String inter_id = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID";
        c.a.a.a_2.a(app, app_id, reward_id, inter_id);
        c.a.a.m listener =adColonyRewardCallback;
        // The listener assignment here and the options step below each run only when b.w.u.e is
        // set; otherwise a message saying AdColony is not yet configured is logged and the step is
        // skipped.
        if (!b.w.u.e) {
            StringBuilder sb = new StringBuilder()
                    .append("Ignoring call to AdColony.setRewardListener() as AdColony has not")
                    .append(" yet been configured.");
            y2.a(y2.f, sb.toString());
        } else {
            b.w.u.a().o = listener;
        }
        c.a.a.g_2 adColonyAppOptions = new c.a.a.g_2();
        b.w.u.a(adColonyAppOptions.d, "keep_screen_on", true);
        // The key is lowercased with Locale.ENGLISH, so the result is gdpr_required whatever the
        // device locale is.
        String key = "GDPR".toLowerCase(Locale.ENGLISH) + "_required";
        b.w.u.a(adColonyAppOptions.d, key, true);

        if (!b.w.u.e) {
            StringBuilder sb = new StringBuilder()
                    .append("Ignoring call to AdColony.setAppOptions() as AdColony has not yet")
                    .append(" been configured.");
            y2.a(y2.f, sb.toString());
        } else {
            b.w.u.a().q = adColonyAppOptions;
            Context context1 = b.w.u.c_4;
            if (context1 != null) {
                adColonyAppOptions.a(context1);
            }
            c.a.a.b_2 task = new c.a.a.b_2(adColonyAppOptions);

            // A rejected execution is caught and ignored, so the options task does not run and
            // initAds goes on to the AdColony loads.
            try {
                c.a.a.a_2.a.execute(task);
            } catch (RejectedExecutionException e) {

            }
        }
        loadAdColonyReward();
        loadAdColonyInterstitial();
    }

    /**
     * Round robin over rewardStates starting at nextIndex. nextIndex moves past every slot
     * examined, wrapping to 0 after the last one. Example: with states [1, 2, 0],
     * nextIndex 0 and forceAdmob false, slot 0 is passed and slot 1 is taken and shown, leaving
     * nextIndex at 2. The next call looks at slots 2, 0 and 1 and reports unavailable.
     */
    public void showNextAd(boolean forceAdmob) {
        if (nextIndex == rewardStates.size())
            nextIndex = 0;
        int nextState = 0;

        // AdMob ads (state 1) are only taken when forceAdmob is set
        for (int n=0, i=nextIndex; n<rewardStates.size(); n++, i=nextIndex) {
            nextIndex++;
            if (nextIndex == rewardStates.size())
                nextIndex = 0;
            // Example: with states [1, 0, 0] and forceAdmob false, no slot qualifies, nextIndex
            // ends back at 0 and the listener gets onAdUnavailable.
            if (rewardStates.get(i) != 0 && !(rewardStates.get(i) == 1 && !forceAdmob)) {
                nextState = rewardStates.get(i);
                // The slot is cleared as it is taken, so the same ready ad is not chosen twice;
                // only that network's next load callback sets it again.
                rewardStates.set(i, 0);
                break;
            }
        }

        // The chosen state picks the network: 1 AdMob, 2 Facebook, 3 AdColony through
        // adColonyRewarded.c(); 0 means no slot qualified.
        switch (nextState) {
            case 1:
                admobRewardedAd.show();
                break;
            case 2:
                fbRewardedAd.show();
                break;
            case 3:
                adColonyRewarded.c();
                break;
            default:
                listener.onAdUnavailable();
        }
    }

    /**
     * Reports onAdReady when any network appears to hold a rewarded ad and onAdUnavailable
     * otherwise. In both cases it starts a load on each network whose ad is missing and not
     * already loading. The listener is stored before it is notified, so the later reward and close
     * callbacks reach it.
     */
    public void showRewardAd(AdEventListener listener) {
        // The AdColony side counts as missing when adColonyRewarded is null or its b() returns
        // true, the same test loadAdColonyReward uses.
        if ((admobRewardedAd == null || !admobRewardedAd.isLoaded()) && !fbRewardedAd.isAdLoaded() && (adColonyRewarded == null || adColonyRewarded.b())) {
            if (!admobRewardedLoading) {
                loadAdmobRewarded();
            }
            if (!fbRewardedLoading) {
                loadFbRewarded();
            }
            if (!adColonyRewardLoading) {
                loadAdColonyReward();
            }
            this.listener = listener;
            listener.onAdUnavailable();
        } else {
            if (admobRewardedAd != null && !admobRewardedAd.isLoaded() && !admobRewardedLoading) {
                loadAdmobRewarded();
            }
            if (!fbRewardedAd.isAdLoaded() && !fbRewardedLoading) {
                loadFbRewarded();
            }
            if ((adColonyRewarded == null || adColonyRewarded.b()) && !adColonyRewardLoading) {
                loadAdColonyReward();
            }
            this.listener = listener;
            listener.onAdReady();
        }
    }

    /**
     * Skips when AdMob is not yet initialized or an ad is already loaded. Otherwise it requests a
     * fresh ad for rewardedUnitId, whose result arrives in onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    public void loadAdmobRewarded() {
        if (admobRewardedAd != null && !admobRewardedAd.isLoaded()) {
            admobRewardedLoading = true;
            admobRewardedAd.loadAd(rewardedUnitId, new AdRequest.Builder().build());
        }
    }

    public void loadFbRewarded() {
        if (!fbRewardedAd.isAdLoaded()) {
            fbRewardedLoading = true;
            // A new RewardedVideoAd replaces the old object before each load; fbRewardedListener
            // receives the result and sets slot 1 to 2 on success.
            fbRewardedAd = new RewardedVideoAd(context, "YOUR_FB_REWARDED_PLACEMENT_ID");
            fbRewardedAd.loadAd(
                    fbRewardedAd.buildLoadAdConfig()
                            .withAdListener(fbRewardedListener)
                            .build());
        }
    }

    public void loadAdColonyReward() {
        if (adColonyRewarded == null || adColonyRewarded.b()) {
            adColonyRewardLoading = true;
            // The result comes back through adColonyRewardListener, which keeps the returned
            // object in adColonyRewarded.
            c.a.a.a_2.a("YOUR_ADCOLONY_REWARDED_ZONE_ID", adColonyRewardListener, new c.a.a.c_2());
        }
    }

    public RewardedVideoAdListener fbRewardedListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // An error only clears the loading flag and leaves slot 1 as it was; a later
            // showRewardAd call starts the next load.
            fbRewardedLoading = false;
            Log.v("dsad", "dsadas");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            fbRewardedLoading = false;
            rewardStates.set(1, 2);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onRewardedVideoCompleted() {
            if (listener != null) {
                fbRewardedLoading = false;
                // Completion passes the fixed value 5323154 to onRewarded, whereas the AdMob path
                // passes the reward item's own amount.
                listener.onRewarded(5323154);
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            // With no listener stored, the close goes unreported and no reload starts; the other
            // close callbacks follow the same rule.
            if (listener != null) {
                listener.onAdClosed();
                loadFbRewarded();
            }
        }
    };

    public c.a.a.l adColonyRewardListener = new c.a.a.l() {
        @Override
        public void b(c.a.a.k ad) {
            // b(k) clears the flag, sets slot 2 to 3 and keeps the object for showNextAd; a(n)
            // below only clears the flag; a(k) reports onAdClosed and reloads when a listener is
            // stored.
            adColonyRewardLoading = false;
            rewardStates.set(2, 3);
            adColonyRewarded = ad;
        }

        @Override
        public void a(c.a.a.n zone) {
            adColonyRewardLoading = false;
            Log.v("Ad error", "error");
        }

        @Override
        public void a(c.a.a.k ad) {
            if (listener != null) {
                listener.onAdClosed();
                loadAdColonyReward();
            }
        }
    };

    public c.a.a.m adColonyRewardCallback = new c.a.a.m() {};

    public void loadAdmobInterstitial() {
        // Skips until AdInitializer has created the ad, or while one is loaded;
        // admobInterstitialListener then sets slot 0 of interstitialStates to 1 on success.
        if (admobInterstitialAd != null && !admobInterstitialAd.isLoaded()) {
            admobLoading = true;
            admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            admobInterstitialAd.setAdListener(admobInterstitialListener);
        }
    }

    public void loadFbInterstitial() {
        // Unlike loadFbRewarded, this reuses the same InterstitialAd object for every load.
        if (!fbInterstitialAd.isAdLoaded()) {
            fbInterstitialLoading = true;
            fbInterstitialAd.loadAd(
                    fbInterstitialAd.buildLoadAdConfig()
                            .withAdListener(fbInterstitialListener)
                            .build());
        }
    }

    public void loadAdColonyInterstitial() {
        if (adColonyInterstitial == null || adColonyInterstitial.b()) {
            adColonyInterstitialLoading = true;
            c.a.a.a_2.a("YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID", adColonyInterstitialListener, new c.a.a.c_2());
        }
    }

    public c.a.a.l adColonyInterstitialListener = new c.a.a.l() {
        @Override
        public void b(c.a.a.k ad) {
            // Same pattern as the rewarded AdColony listener: success sets interstitialStates slot
            // 2 to 3, and a(k) clears interstitialShowing, then reports the close and reloads only
            // when closeListener is set.
            adColonyInterstitialLoading = false;
            interstitialStates.set(2, 3);
            adColonyInterstitial = ad;
        }

        @Override
        public void a(c.a.a.n zone) {
            adColonyInterstitialLoading = false;
        }

        @Override
        public void a(c.a.a.k ad) {
            interstitialShowing = false;
            if (closeListener != null) {
                closeListener.onInterstitialClosed();
                loadAdColonyInterstitial();
            }
        }
    };

    public AdListener admobInterstitialListener = new AdListener() {
        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Only error codes 0 and 3 clear admobLoading; any other code leaves the flag set.
            if (errorCode == 3 || errorCode == 0)
                admobLoading = false;
        }

        @Override
        public void onAdLoaded() {
            admobLoading = false;
            interstitialStates.set(0, 1);
        }

        @Override
        public void onAdClosed() {
            // Clears interstitialShowing on every close, but the report and the reload wait for a
            // closeListener.
            interstitialShowing = false;
            if (closeListener != null) {
                closeListener.onInterstitialClosed();
                loadAdmobInterstitial();
            }
        }
    };

    public InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Only error code 1001 clears fbInterstitialLoading; any other error leaves it set.
            if (adError.getErrorCode() == 1001)
                fbInterstitialLoading = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            fbInterstitialLoading = false;
            interstitialStates.set(1, 2);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Facebook interstitial close: clears interstitialShowing, then reports and reloads
            // only when closeListener is set.
            interstitialShowing = false;
            if (closeListener != null) {
                closeListener.onInterstitialClosed();
                loadFbInterstitial();
            }
        }
    };

    @Override
    public void onRewardedVideoAdClosed() {
        // AdMob rewarded close follows the same rule: report and reload only with a stored
        // listener.
        if (listener != null) {
            listener.onAdClosed();
            loadAdmobRewarded();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Forwards the amount from AdMob's RewardItem; no reload happens here, only on close.
        if (listener != null) {
            listener.onRewarded(reward.getAmount());
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Sets slot 0 to 1 and clears the flag showRewardAd checks before starting another AdMob
        // load.
        admobRewardedLoading = false;
        rewardStates.set(0, 1);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failure only clears the flag and leaves slot 0 unchanged.
        admobRewardedLoading = false;
        Log.v("Ad error", "error");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * onAdReady and onAdUnavailable answer showRewardAd, and showNextAd also sends onAdUnavailable
     * when no slot qualifies; onRewarded carries the amount, and onAdClosed follows a rewarded
     * close.
     */
    public interface AdEventListener {
        void onAdReady();
        void onAdUnavailable();
        void onRewarded(int type);
        void onAdClosed();
    }

    /**
     * Called when any network's interstitial is dismissed, before that network reloads.
     */
    public interface AdCloseListener {
        void onInterstitialClosed();
    }
}
