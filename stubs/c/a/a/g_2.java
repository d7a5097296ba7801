// Stand-in for the AdColony SDK's app options (not the real SDK): the options as JSON.
package c.a.a;

import android.content.Context;

import org.json.JSONObject;

public class g_2 {
    public final JSONObject d = new JSONObject();

    /** Reads the app's settings from the context; the stand-in needs none. */
    public void a(Context context) {
    }
}
