// Stand-in for the AdMob SDK's rewarded ad type (not the real SDK); c.d.b.b.f.a.ch implements it.
package c.d.b.b.a.y;

public interface b_2 {
}
