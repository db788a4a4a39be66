// Stand-in for Firebase Cloud Messaging: the Service base of the app's push receiver. No FCM
// connection exists here; the host delivers a push by calling onMessageReceived with a
// RemoteMessage built from the data its backend queued.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
