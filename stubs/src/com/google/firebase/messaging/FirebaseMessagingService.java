// Stand-in for Firebase messaging (com.google.firebase.messaging.FirebaseMessagingService): a Service whose
// message and token callbacks the app overrides; nothing is delivered from outside the process.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
