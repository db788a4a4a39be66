package follow.circle.livegps.circle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a chat message from the contact panel, and a friend's message reaching this phone. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

    @Before
    public void freshDatabase() {
        Host.freshDatabase();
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
        JSONObject push = pushTo(asha);
        assertEquals(1, push.getInt("notification_type"));
        assertEquals(ravi, push.getString("sender_id"));
        assertEquals("Hello Asha", push.getString("message"));
        JSONObject kept = Host.post("getuserdata/get_user_data", "user_id", asha)
                .getJSONObject("data").getJSONArray("chatdata").getJSONObject(0);
        assertEquals("Hello Asha", kept.getString("send_message"));
        assertEquals(ravi, kept.getString("sender_id"));

        assertEquals("", text.getText().toString());
        assertEquals("Hello Asha", shownMessages(chat));
        assertEquals("Hello Asha", storedMessages(asha));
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
        assertEquals("", storedMessages(asha));
        assertEquals(0, Host.BACKEND.takePushes(asha).size());
    }

    @Test
    public void friendsMessageShowsInTheOpenChatElseNotifiesAndCountsUnread() throws Exception {
        String asha = Host.signUpOverHttp("9111000011", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000012", "91", "Ravi");
        Home home = Host.signInAtHome("9111000012", "Asha", "9111000011");
        ChatActivity chat = Host.openChat(home, "Asha");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        sendOverHttp(asha, ravi, "Hi Ravi");
        assertEquals(1, Host.deliverPushes(ravi));
        assertEquals("Hi Ravi", shownMessages(chat));
        assertEquals("Hi Ravi", storedMessages(asha));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        chat.findViewById(R.id.backarrowImageView).performClick();
        assertTrue(chat.isFinishing());
        sendOverHttp(asha, ravi, "Are you there?");
        assertEquals(1, Host.deliverPushes(ravi));
        assertEquals("Hi Ravi|Are you there?", storedMessages(asha));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Asha", shown.extras.getString(Notification.EXTRA_TITLE));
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
    }

    private static void sendOverHttp(String from, String to, String text) {
        Host.post("chat/send_message", "sender_id", from, "reciver_id", to, "send_message", text,
                "my_message_id", String.valueOf(System.currentTimeMillis()), "message_type", "messagetype");
    }

    /** Waits for the backend's next push to the user and returns its message. */
    private static JSONObject pushTo(String userId) throws Exception {
        List<Map<String, String>> pushes = new ArrayList<>();
        Host.await(() -> pushes.addAll(Host.BACKEND.takePushes(userId)));
        return new JSONObject(pushes.get(0).get("message"));
    }

    /** The chat's rows as drawn, joined by '|'. */
    private static String shownMessages(ChatActivity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chatRecyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int id = row.findViewById(R.id.layout1).getVisibility() == View.VISIBLE ? R.id.textViewMyMessage : R.id.textViewFriendMessage;
            shown.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /** The phone's stored messages with the friend, joined by '|'. */
    private static String storedMessages(String friendId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatbase("SendMessageTest");
        StringBuilder stored = new StringBuilder();
        for (ChatMessage m : new DataBaseHandler(RuntimeEnvironment.getApplication()).getAllMessage(db, friendId)) {
            stored.append(stored.length() == 0 ? "" : "|").append(m.getMessage());
        }
        manager.closeDatabase("SendMessageTest");
        return stored.toString();
    }
}
