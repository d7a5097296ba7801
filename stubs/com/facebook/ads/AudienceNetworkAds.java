// Stand-in for the Facebook Audience Network SDK's entry point (not the real SDK): nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing, whereas the real SDK sets up Audience Network.
     */
    public static void initialize(Context context) {
    }
}
