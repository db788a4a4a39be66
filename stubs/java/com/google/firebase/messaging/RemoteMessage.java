// Stand-in for Firebase Cloud Messaging: a data message, as handed by the host to
// FirebaseMessagingService.onMessageReceived. It carries only a data payload, so it has no
// notification part.
package com.google.firebase.messaging;

import android.util.ArrayMap;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new ArrayMap<>();

    public RemoteMessage(Map<String, String> data) {
        this.data.putAll(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null: these messages carry no notification payload. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {

        private Notification() {
        }
    }
}
