// Stand-in for the AdMob SDK's ad request and its builder (not the real SDK).
package c.d.b.b.a;

import android.os.Bundle;

public class d_2 {
    /** The request's parameters, as a rewarded ad's load takes them. */
    public final Bundle a = new Bundle();

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
