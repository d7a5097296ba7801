/*
 * Takes the login result for MainActivity. With no user it starts device registration. With a user
 * it saves the share code and auth token and commits the editor from registerDevice, which also
 * writes the pending "lang". It then shows or hides the referral button, publishes the user on
 * WinnerApplication, starts ads, sets ApiClient's secret key and may demand an update.
 */
package com.bellerio.winnerapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.winner.ui.AdManager;
import app.winner.ui.ApiClient;
import app.winner.ui.LoginCallback;

public class UserLoadCallback implements ApiClient.UserInfoCallback {
    public final MainActivity activity;
    public final String deviceId;
    public final SharedPreferences.Editor editor;
    public final String fcmToken;
    public final SharedPreferences preferences;

    public UserLoadCallback(MainActivity mainActivity, String deviceId, SharedPreferences.Editor editor, String fcmToken, SharedPreferences sharedPreferences) {
        this.activity = mainActivity;
        this.deviceId = deviceId;
        this.editor = editor;
        this.fcmToken = fcmToken;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onUserLoaded(User u) {
        // A null user leads to registerAndroid with only the device id and language. The
        // RegisterCallback points back at this object.
        if (u == null) {
            final ApiClient apiClient = ApiClient.getInstance();
            Context context = activity;
            RegisterCallback registerCallback = new RegisterCallback(UserLoadCallback.this);
            apiClient.showLoadingDialog(context);
            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
            apiClient.service.registerAndroid(deviceId, application.lang)
                    .enqueue(new LoginCallback(apiClient, registerCallback, context));

        } else {
            editor.putString("referral_code_share", u.getReferralCodeShare());
            editor.putString("auth_token", u.getAuth_token());
            // commit() is synchronous and writes every put made on this editor, including the
            // "lang" put in registerDevice.
            editor.commit();



            // INVISIBLE keeps the button's space in the layout. The flag defaults to false, so the
            // button shows until "referral_code_added" is stored as true.
            if (preferences.getBoolean("referral_code_added", false)) {
                activity.findViewById(R.id.referral_code_btn).setVisibility(View.INVISIBLE);
            } else {
                activity.findViewById(R.id.referral_code_btn).setVisibility(View.VISIBLE);
            }
            ((WinnerApplication) activity.getApplication()).user = u;

            AdManager.getInstance().initAds(activity, activity.getApplication(),
                    u.getAndroid_admob_reward(), u.getAndroid_admob_inter());
            ApiClient.getInstance().secretKey = u.getJwtk();

            // A version string that is not a number makes Float.valueOf throw
            // NumberFormatException, and the dialog below is never reached.
            Float latest_android_version = Float.valueOf(u.getAndroid_version());

            // The comparison is negated, so a NaN version also shows the dialog. "18.5" gives 18.5
            // > 18.0 and shows the dialog; "18" gives 18.0 <= 18.0 and skips it.
            if (!(latest_android_version <= 18.0f)) {
                final AlertDialog.Builder updateDialog = new AlertDialog.Builder(activity);
                updateDialog.setMessage(u.getAndroid_message());
                updateDialog.setTitle(R.string.new_update_title);
                // the update dialog cannot be dismissed
                updateDialog.setCancelable(false);
                updateDialog.setPositiveButton(R.string.update_download, new UpdateClickListener(this, u));
                updateDialog.show();
            }

        }

    }

}
