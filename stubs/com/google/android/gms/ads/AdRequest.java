// Stand-in for the AdMob SDK's ad request and its builder (not the real SDK).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
