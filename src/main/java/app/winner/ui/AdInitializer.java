package app.winner.ui;

import android.content.Context;

import c.d.b.b.f.a.ch;
import c.d.b.b.f.a.wj2;

public class AdInitializer implements c.d.b.b.a.u.c_2 {
    public AdInitializer(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public final Context context;
    public final AdManager manager;

    /**
     * Creates the AdMob ad objects before loading them, because both load methods do nothing while
     * their ad field is still null.
     */
    @Override
    public void a(c.d.b.b.a.u.b_2 status) {
        manager.admobRewardedAd = wj2.b().a(context);
        ((ch) manager.admobRewardedAd).a(manager);
        manager.admobInterstitialAd = new c.d.b.b.a.j(context);
        manager.admobInterstitialAd.a(manager.bannerUnitId);
        manager.loadAdmobRewarded();
        manager.loadAdmobInterstitial();
    }
}
