// Stand-in for the AdColony SDK's ad listener (not the real SDK): b(ad) filled, a(zone) not filled,
// a(ad) closed.
package c.a.a;

public abstract class l {
    public abstract void b(k ad);

    public void a(n zone) {
    }

    public void a(k ad) {
    }
}
