// Stand-in for the AdColony SDK's shared state (not the real SDK): whether it is configured, the
// app's context, the reward listener and app options, and a JSON helper.
package b.w;

import android.content.Context;

import c.a.a.g_2;
import c.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;

public class u {
    private static final u instance = new u();

    /** Whether the SDK has been configured. */
    public static boolean e;
    /** The application, once configured. */
    public static Context c_4;

    public m o;
    public g_2 q;

    public static u a() {
        return instance;
    }

    public static void a(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
