/*
 * Hands the caller that started this screen for a result a query-style string holding the stored
 * push token, auth token and language, then closes at once. A missing key gives an empty value,
 * e.g. "fcm=&auth_token=&lang=".
 */
package com.bellerio.winnerapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectorActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data;
        SharedPreferences sharedPreferences = getSharedPreferences("WINNERAPP", MODE_PRIVATE);

        data = "fcm="+sharedPreferences.getString("fcm","") +
                "&auth_token="+sharedPreferences.getString("auth_token","") +
                "&lang="+sharedPreferences.getString("lang","");
        // The starting intent is reused as the reply, so any extras the caller sent come back
        // beside "result".
        Intent result = getIntent();
        result.putExtra("result",data);
        setResult(RESULT_OK, result);
        finish();
    }
}
