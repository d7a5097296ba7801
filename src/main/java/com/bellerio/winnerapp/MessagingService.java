/*
 * Relays push traffic to whichever screen is listening, through local broadcasts. A message's
 * notification title and body go out as "NOTIFICATION". A new token is saved under "fcm" in the
 * "WINNERAPP" preferences and then announced as "NEW_TOKEN", and MainActivity re-registers the
 * device on that broadcast.
 */
package com.bellerio.winnerapp;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent("NOTIFICATION");
        intent.putExtra("body", remoteMessage.getNotification().getBody());
        intent.putExtra("title", remoteMessage.getNotification().getTitle());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String token) {
        final SharedPreferences sharedPreferences = getSharedPreferences("WINNERAPP", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fcm", token);
        // commit() writes synchronously, so the token is stored before the broadcast makes
        // registerDevice read it back.
        editor.commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("NEW_TOKEN"));
    }
}
