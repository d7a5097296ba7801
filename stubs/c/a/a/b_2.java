// Stand-in for the AdColony SDK's task that applies app options (not the real SDK).
package c.a.a;

public class b_2 implements Runnable {
    private final g_2 options;

    public b_2(g_2 options) {
        this.options = options;
    }

    @Override
    public void run() {
        b.w.u.a().q = options;
    }
}
