package follow.circle.livegps.circle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a chat message from the contact panel, and a friend's message reaching this phone. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void messageGoesFromTheContactPanelToTheFriend() throws Exception {
        String asha = Host.signUpOverHttp("9111000001", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000002", "91", "Ravi");
        Home home = Host.signInAtHome("9111000002", "Asha", "9111000001");
        ChatActivity chat = Host.openChat(home, "Asha");

        EditText text = (EditText) chat.findViewById(R.id.messagesendEmojoiconEdittext);
        text.setText("Hello Asha");
        chat.findViewById(R.id.sendMessae_iv).performClick();
        JSONObject push = Host.awaitPush(asha);
        assertEquals(1, push.getInt("notification_type"));
        assertEquals(ravi, push.getString("sender_id"));
        assertEquals("Hello Asha", push.getString("message"));
        JSONObject kept = Host.post("getuserdata/get_user_data", "user_id", asha)
                .getJSONObject("data").getJSONArray("chatdata").getJSONObject(0);
        assertEquals("Hello Asha", kept.getString("send_message"));
        assertEquals(ravi, kept.getString("sender_id"));

        assertEquals("", text.getText().toString());
        assertEquals("Hello Asha", Host.shownMessages(chat));
        assertEquals("Hello Asha", Host.storedMessages(asha));
    }

    @Test
    public void emptyMessageIsNotSent() {
        String asha = Host.signUpOverHttp("9111000021", "91", "Asha");
        Host.signUpOverHttp("9111000022", "91", "Ravi");
        Home home = Host.signInAtHome("9111000022", "Asha", "9111000021");
        ChatActivity chat = Host.openChat(home, "Asha");

        ((EditText) chat.findViewById(R.id.messagesendEmojoiconEdittext)).setText("   ");
        chat.findViewById(R.id.sendMessae_iv).performClick();
        Host.await(() -> true);
        assertEquals(0, chat.messageList.size());
        assertEquals("", Host.storedMessages(asha));
        assertEquals(0, Host.BACKEND.takePushes(asha).size());
    }

    @Test
    public void friendsMessageShowsInTheOpenChatElseNotifiesAndCountsUnread() throws Exception {
        String asha = Host.signUpOverHttp("9111000011", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000012", "91", "Ravi");
        Home home = Host.signInAtHome("9111000012", "Asha", "9111000011");
        ChatActivity chat = Host.openChat(home, "Asha");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        Host.chatOverHttp(asha, ravi, "Hi Ravi");
        Host.chatOverHttp(asha, ravi, "Ravi?");
        assertEquals(2, Host.deliverPushes(ravi));
        assertEquals("Hi Ravi|Ravi?", Host.shownMessages(chat));
        assertEquals("Hi Ravi|Ravi?", Host.storedMessages(asha));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Messages read in the open chat are not counted in the next notification.
        chat.findViewById(R.id.backarrowImageView).performClick();
        assertTrue(chat.isFinishing());
        Host.chatOverHttp(asha, ravi, "Are you there?");
        assertEquals(1, Host.deliverPushes(ravi));
        assertEquals("Hi Ravi|Ravi?|Are you there?", Host.storedMessages(asha));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Asha", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you there?", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivityContactDetails.class.getName(), opens.getComponent().getClassName());
        assertEquals(asha, opens.getStringExtra("friendId"));

        RecyclerView threads = (RecyclerView) home.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.chatMemberRecyclerView);
        threads.measure(0, 0);
        threads.layout(0, 0, 1000, 2000);
        View row = threads.getChildAt(0);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Are you there?", ((TextView) row.findViewById(R.id.lastMessage)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unreadmessageCount)).getText().toString());

        // Opening the chat again reads what was unread.
        ActivityController<ChatActivity> reopened = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
        ChatActivity again = reopened.get();
        // Leaving the screen and coming back shows each new message once.
        reopened.pause().resume();
        Host.chatOverHttp(asha, ravi, "Back now");
        assertEquals(1, Host.deliverPushes(ravi));
        assertEquals("Hi Ravi|Ravi?|Are you there?|Back now", Host.shownMessages(again));
        again.findViewById(R.id.backarrowImageView).performClick();
        Host.chatOverHttp(asha, ravi, "Hello?");
        assertEquals(1, Host.deliverPushes(ravi));
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello?", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
