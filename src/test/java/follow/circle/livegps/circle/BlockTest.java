package follow.circle.livegps.circle;

import android.view.View;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blocking the friend from the chat's menu, and unblocking them. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void blockedFriendsMessagesStopUntilUnblocked() throws Exception {
        String asha = Host.signUpOverHttp("9111000041", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000042", "91", "Ravi");
        Home home = Host.signInAtHome("9111000042", "Asha", "9111000041");
        ChatActivity chat = Host.openChat(home, "Asha");
        View input = chat.findViewById(R.id.messagesendEmojoiconEdittext);

        shadowOf(chat).clickMenuItem(R.id.block);
        Host.await(() -> "Chat blocked successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isEnabled());
        Host.chatOverHttp(asha, ravi, "Hello?");
        assertEquals(0, Host.deliverPushes(ravi));
        JSONArray kept = Host.post("getuserdata/get_user_data", "user_id", ravi).getJSONObject("data").getJSONArray("chatdata");
        assertEquals(0, kept.length());

        shadowOf(chat).clickMenuItem(R.id.block);
        Host.await(() -> "Chat unblocked successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isEnabled());
        Host.chatOverHttp(asha, ravi, "Now?");
        assertEquals(1, Host.deliverPushes(ravi));
        assertEquals("Now?", Host.shownMessages(chat));
    }
}
