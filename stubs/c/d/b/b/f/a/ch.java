// Stand-in for the AdMob SDK's rewarded ad (not the real SDK): a load reports "loaded" later on the
// main looper; a show reports a reward and then the close the same way.
package c.d.b.b.f.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.y.b_2;
import c.d.b.b.a.y.c_2;

public class ch implements b_2 {
    private static final int REWARD_AMOUNT = 1;

    private c_2 listener;
    private boolean loaded;

    ch() {
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad for the unit; the listener hears X() later. */
    public void a(String unitId, Bundle request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.X();
            }
        });
    }

    /** Shows the loaded ad: the listener hears a(reward) and then S() later. Does nothing unloaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new vg(REWARD_AMOUNT));
                listener.S();
            }
        });
    }
}
