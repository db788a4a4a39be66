package follow.circle.livegps.circle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;

/** Asking the friend for their location from the chat. */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void askForLocationFromTheChat() throws Exception {
        String asha = Host.signUpOverHttp("9111000031", "91", "Asha");
        Host.signUpOverHttp("9111000032", "91", "Ravi");
        Home home = Host.signInAtHome("9111000032", "Asha", "9111000031");
        ChatActivity chat = Host.openChat(home, "Asha");

        chat.findViewById(R.id.locationRequestToFriend_IV).performClick();
        JSONObject push = Host.awaitPush(asha);
        assertEquals("Please Share Location", push.getString("message"));
        assertEquals("locationrequesttype", push.getString("message_type"));
        JSONObject kept = Host.post("getuserdata/get_user_data", "user_id", asha)
                .getJSONObject("data").getJSONArray("chatdata").getJSONObject(0);
        assertEquals("locationrequesttype", kept.getString("message_type"));
        assertEquals("Please Share Location", Host.shownMessages(chat));
        assertEquals("Please Share Location", Host.storedMessages(asha));
    }
}
