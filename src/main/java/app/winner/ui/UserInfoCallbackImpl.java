/*
 * Applies a freshly loaded user to the app: it sets the referral button's visibility from a saved
 * preference, stores the user on the application, starts ads with the user's ad unit ids and hands
 * the JWT key to ApiClient. Finally it checks the server's version number and, when it is newer
 * than this build, blocks the screen with an update prompt.
 */
package app.winner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.RegisterCallback;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

public class UserInfoCallbackImpl implements ApiClient.UserInfoCallback {
    public final RegisterCallback parent;

    public UserInfoCallbackImpl(RegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserLoaded(User user) {
        // The preference defaults to false, so the referral button stays visible until the flag
        // has been saved as true.
        if (parent.userLoadCallback.preferences.getBoolean("referral_code_added", false))
            parent.userLoadCallback.activity.findViewById(R.id.referral_code_btn).setVisibility(View.INVISIBLE);
        else
            parent.userLoadCallback.activity.findViewById(R.id.referral_code_btn).setVisibility(View.VISIBLE);
        WinnerApplication winnerApplication = (WinnerApplication)parent.userLoadCallback.activity.getApplication();
        winnerApplication.user = user;
        AdManager.getInstance().initAds(parent.userLoadCallback.activity, parent.userLoadCallback.activity.getApplication(), user.getAndroid_admob_reward(), user.getAndroid_admob_inter());
        // Must happen before any ApiClient.buildJwt call, which signs with this key.
        ApiClient.getInstance().secretKey = user.getJwtk();
        // The version arrives as a string and a non-numeric value makes Float.valueOf throw
        // NumberFormatException; for example "18.5" gives 18.5, which is not at most 18.0, so the
        // prompt appears, while "18" or "17.9" skip it.
        Float appVer = Float.valueOf(user.getAndroid_version());
        // Server reports a version newer than this build
        if (!(appVer <= 18.0F)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.userLoadCallback.activity);
            // Not cancelable and with only one button, so the user can leave only through the
            // download link.
            builder.setMessage(R.string.new_update_message)
                    .setTitle(R.string.new_update_title)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Uri uri = Uri.parse(user.getAndroid_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            parent.userLoadCallback.activity.startActivity(intent);
                            // Finishing and removing the task right after launching the link
                            // closes the app and drops it from the recents list.
                            parent.userLoadCallback.activity.finishAndRemoveTask();
                        }
                    })
                    .show();
        }
    }
}
