package com.bellerio.winnerapp;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.d.c.p.b_2;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void a(b_2 remoteMessage) {
        Intent intent = new Intent("NOTIFICATION");
        intent.putExtra("body", remoteMessage.c().b);
        intent.putExtra("title", remoteMessage.c().a);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void a(String s) {
        final SharedPreferences sharedPreferences = getSharedPreferences("WINNERAPP", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fcm", s);
        editor.commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("NEW_TOKEN"));
    }
}
