/*
 * Handles the update dialog's button by opening the user's Android address with ACTION_VIEW and
 * then closing the whole task of the activity that owns the callback. A null address reaches
 * Uri.parse unchanged.
 */
package com.bellerio.winnerapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateClickListener implements DialogInterface.OnClickListener {
    public final UserLoadCallback userLoadCallback;
    public final User user;

    public UpdateClickListener(UserLoadCallback userLoadCallback, User user) {
        this.userLoadCallback = userLoadCallback;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(user.getAndroid_url()));
        userLoadCallback.activity.startActivity(browserIntent);
        // finishAndRemoveTask also removes the task from recents, so the old build is not left
        // open behind the browser.
        userLoadCallback.activity.finishAndRemoveTask();
    }
}
