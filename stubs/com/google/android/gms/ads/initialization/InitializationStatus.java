// Stand-in for the AdMob SDK's initialization status (not the real SDK).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
