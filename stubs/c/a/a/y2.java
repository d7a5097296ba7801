// Stand-in for the AdColony SDK's log (not the real SDK): writes to android.util.Log.
package c.a.a;

import android.util.Log;

public class y2 {
    /** The level for warnings. */
    public static int f = Log.WARN;

    public static void a(int level, String message) {
        Log.println(level, "AdColony", message);
    }
}
