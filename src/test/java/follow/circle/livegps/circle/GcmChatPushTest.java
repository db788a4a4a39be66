package follow.circle.livegps.circle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.gcm.CatchMeGCMPushRececeiver;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat push through the older GCM receiver. */
@RunWith(RobolectricTestRunner.class)
public class GcmChatPushTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void chatPushGoesToTheOpenChatElseNotifiesOpeningTheChat() {
        String asha = Host.signUpOverHttp("9111000071", "91", "Asha");
        Host.signUpOverHttp("9111000072", "91", "Ravi");
        Home home = Host.signInAtHome("9111000072", "Asha", "9111000071");
        ChatActivity chat = Host.openChat(home, "Asha");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        gcmPush(asha, "Hi Ravi");
        assertEquals("Hi Ravi", Host.shownMessages(chat));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        chat.findViewById(R.id.backarrowImageView).performClick();
        assertTrue(chat.isFinishing());
        gcmPush(asha, "Are you there?");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Are you there?", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Asha", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Are you there?", opens.getStringExtra("message"));
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, opens).setup().get();
        assertFalse(opened.isFinishing());
        assertEquals("Asha", ((TextView) opened.findViewById(R.id.friendNameTextView)).getText().toString());
    }

    /** GCM hands the data message's values to the receiver as strings. */
    private static void gcmPush(String sender, String message) {
        Bundle data = new Bundle();
        data.putString("senderid", sender);
        data.putString("notification_type", "3");
        data.putString("title", "Asha");
        data.putString("message", message);
        Robolectric.buildService(CatchMeGCMPushRececeiver.class).create().get().onMessageReceived("backend", data);
        Host.await(() -> true);
    }
}
