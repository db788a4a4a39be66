package follow.circle.livegps.circle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.FriendProfileActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.MeetingAccept;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The friend profile and contact details screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void meetingAdminsProfileThenTheirDetailsOnTheMap() {
        String jay = Host.signUpOverHttp("9810000401", "91", "Jay");
        Host.post("users/edit_profile", "user_id", jay, "user_name", "Jay", "user_about_us", "Runs meetups",
                "user_website", "jay.example");
        ContactsMenuTest.shareOverHttp(jay, "12.97", "77.59");
        String kim = Host.signUpOverHttp("9810000402", "91", "Kim");
        ContactsMenuTest.locate(12.9, 77.5);
        Home home = Host.signInAtHome("9810000402", "Jay", "9810000401");
        String meeting = Host.post("meeting/create_meeting", "user_id", jay, "meeting_title", "Run", "date", "01-01-2030",
                "time", "05:30PM", "address", "Park", "latitude", "12.97", "longitude", "77.59", "radius", "100")
                .optString("meeting_id");
        Host.post("meeting/meeting_member", "meeting_id", meeting, "user_id", kim);
        Host.deliverPushes(kim);
        Notification note = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        MeetingAccept accept = Robolectric.buildActivity(MeetingAccept.class,
                shadowOf(note.contentIntent).getSavedIntent()).setup().get();

        accept.findViewById(R.id.adminnamelayout).performClick();
        FriendProfileActivity profile = Host.next(accept, FriendProfileActivity.class);
        assertEquals("Jay", text(profile, R.id.username_bySearchKey));
        assertEquals("Runs meetups", text(profile, R.id.aboutUSTxt_bySearchKey));
        Host.await(() -> text(profile, R.id.stutas_bySearchKey).equals("Status : Live"));
        profile.findViewById(R.id.friend_call).performClick();
        assertEquals("tel:9810000401", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.friend_chat).performClick();
        assertEquals(jay, shadowOf(profile).getNextStartedActivity().getStringExtra("friendId"));

        profile.findViewById(R.id.friend_profile).performClick();
        ActivityContactDetails details = Host.next(profile, ActivityContactDetails.class);
        Host.await(() -> "Jay".equals(ActivityContactDetails.nameTV.getText().toString()));
        assertEquals("Jay", text(details, R.id.name));
        details.findViewById(R.id.chatLL).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(jay, chat.getStringExtra("friendId"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
