// Stand-in for the AdMob SDK's interstitial ad listener (not the real SDK): d() loaded, a(int)
// failed with an error code, a() closed; every method does nothing unless overridden.
package c.d.b.b.a;

public abstract class b_2 {
    public void c() {
    }

    public void e() {
    }

    public void n() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }

    public void a() {
    }
}
