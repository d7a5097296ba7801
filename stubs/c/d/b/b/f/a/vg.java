// Stand-in for the AdMob SDK's reward item (not the real SDK): the amount a rewarded ad gives.
package c.d.b.b.f.a;

public class vg {
    private final int amount;

    public vg(int amount) {
        this.amount = amount;
    }

    public int a() {
        return amount;
    }
}
