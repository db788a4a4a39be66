package follow.circle.livegps.circle;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Clearing a conversation in the chat, or deleting a thread from the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class ClearChatTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void clearInTheChatDeletesItAtTheBackendAndOnThePhone() throws Exception {
        String asha = Host.signUpOverHttp("9111000051", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000052", "91", "Ravi");
        Home home = Host.signInAtHome("9111000052", "Asha", "9111000051");
        ChatActivity chat = Host.openChat(home, "Asha");
        Host.chatOverHttp(asha, ravi, "Hi Ravi");
        Host.deliverPushes(ravi);
        assertEquals("Hi Ravi", Host.storedMessages(asha));

        shadowOf(chat).clickMenuItem(R.id.clearChat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> chat.messageList.isEmpty());
        assertEquals("", Host.shownMessages(chat));
        assertEquals("", Host.storedMessages(asha));
        assertEquals(0, chatAtBackend(ravi).length());
        assertEquals(1, chatAtBackend(asha).length());
    }

    @Test
    public void longPressInTheChatTabDeletesTheThread() throws Exception {
        String asha = Host.signUpOverHttp("9111000061", "91", "Asha");
        String ravi = Host.signUpOverHttp("9111000062", "91", "Ravi");
        Host.chatOverHttp(asha, ravi, "Hi Ravi");
        Home home = Host.signInAtHome("9111000062", "Asha", "9111000061");
        assertEquals("Hi Ravi", Host.storedMessages(asha));

        RecyclerView threads = (RecyclerView) home.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.chatMemberRecyclerView);
        threads.measure(0, 0);
        threads.layout(0, 0, 1000, 2000);
        assertEquals("Asha", ((TextView) threads.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        threads.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> threads.getAdapter().getItemCount() == 0);
        assertEquals("", Host.storedMessages(asha));
        assertEquals(0, chatAtBackend(ravi).length());
    }

    private static JSONArray chatAtBackend(String userId) throws Exception {
        return Host.post("getuserdata/get_user_data", "user_id", userId).getJSONObject("data").getJSONArray("chatdata");
    }
}
