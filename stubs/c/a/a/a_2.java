// Stand-in for the AdColony SDK's entry point (not the real SDK): configure marks the SDK as set up;
// a request reports a filled ad later on the main looper.
package c.a.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    /** Runs the SDK's background tasks, on one daemon thread. */
    public static ExecutorService a = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "adcolony");
        thread.setDaemon(true);
        return thread;
    });

    /** Configures the SDK for the app and its zones. */
    public static void a(Application app, String appId, String... zoneIds) {
        b.w.u.c_4 = app;
        b.w.u.e = true;
    }

    /**
     * Requests an ad for the zone: later the listener hears b(ad), or a(zone) when the SDK has not
     * been configured.
     */
    public static void a(String zoneId, l listener, c_2 options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (b.w.u.e) {
                listener.b(new k(listener));
            } else {
                listener.a(new n());
            }
        });
    }
}
