/*
 * Application object holding the shared User and a language string; at process start it forces the
 * light theme for the whole app and initialises Facebook's Audience Network ads SDK.
 */
package com.bellerio.winnerapp;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;

public class WinnerApplication extends Application {
    public User user;
    public String lang;
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AudienceNetworkAds.initialize(this);
    }

}
