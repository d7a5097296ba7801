// Stand-in for Firebase's messaging service (not the real SDK): a plain Service whose message and
// new-token hooks do nothing unless overridden.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.d.c.p.b_2;

public class FirebaseMessagingService extends Service {
    /** A message arrived. */
    public void a(b_2 message) {
    }

    /** A new push token was issued. */
    public void a(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
