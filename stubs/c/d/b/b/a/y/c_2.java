// Stand-in for the AdMob SDK's rewarded ad listener (not the real SDK): X() loaded, c(int) failed,
// a(reward) rewarded, S() closed.
package c.d.b.b.a.y;

import c.d.b.b.f.a.vg;

public interface c_2 {
    void S();

    void a(vg reward);

    void T();

    void U();

    void X();

    void z();

    void c(int errorCode);

    void onRewardedVideoCompleted();
}
