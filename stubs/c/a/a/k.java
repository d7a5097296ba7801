// Stand-in for the AdColony SDK's ad (not the real SDK): expired once shown; a show reports the
// close to its listener later on the main looper.
package c.a.a;

import android.os.Handler;
import android.os.Looper;

public class k {
    private final l listener;
    private boolean expired;

    k(l listener) {
        this.listener = listener;
    }

    /** Whether the ad can no longer be shown. */
    public boolean b() {
        return expired;
    }

    /** Shows the ad: its listener hears a(this) (closed) later. Does nothing once expired. */
    public void c() {
        if (expired) {
            return;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
