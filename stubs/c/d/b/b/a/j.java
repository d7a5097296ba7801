// Stand-in for the AdMob SDK's interstitial ad (not the real SDK): a load reports "loaded" later on
// the main looper; a show reports the close the same way.
package c.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {
    private String unitId;
    private b_2 listener;
    private boolean loaded;

    public j(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad; the listener hears d() later. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.d();
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad: the listener hears a() (closed) later. Does nothing unloaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }
}
