// Stand-in for the AdMob SDK's entry point (not the real SDK): initializes without network and
// hands out rewarded ads.
package c.d.b.b.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.u.b_2;
import c.d.b.b.a.u.c_2;

public class wj2 {
    private static final wj2 instance = new wj2();

    public static wj2 b() {
        return instance;
    }

    /** Reports the initialization to the listener later, on the main looper. */
    public void a(Context context, String appId, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new b_2());
            }
        });
    }

    /** A new rewarded ad, not yet loaded. */
    public ch a(Context context) {
        return new ch();
    }
}
