package follow.circle.livegps.circle.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.Host;
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.MeetingAccept;
import follow.circle.livegps.circle.activity.MeetingNotificationActivity;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each push the backend queues for the app's user is stored and shown as a notification whose tap
 * opens the screen the receiver names; one test per handling path.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void chatPushesNotifyPerSenderThenSumUp() {
        String bala = Host.signUpOverHttp("9814000202", "91", "Bala");
        String chitra = Host.signUpOverHttp("9814000203", "91", "Chitra");
        String me = signIn("9814000201");
        Host.post("chat/send_message", "sender_id", bala, "reciver_id", me, "send_message", "Hello",
                "my_message_id", "1", "message_type", "messagetype");
        assertEquals(1, Host.deliverPushes(me));
        Notification chat = shadowOf(manager()).getNotification(12352);
        assertEquals("Bala", title(chat));
        assertEquals("Hello", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tap(chat);
        assertEquals(ActivityContactDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(bala, opened.getStringExtra("friendId"));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatbase("PushTest");
        assertEquals("Hello", new DataBaseHandler(app).getAllMessage(db, bala).get(0).getMessage());
        DatabaseManager.getInstance().closeDatabase("PushTest");

        Host.post("chat/send_message", "sender_id", chitra, "reciver_id", me, "send_message", "Hi",
                "my_message_id", "2", "message_type", "messagetype");
        Host.deliverPushes(me);
        chat = shadowOf(manager()).getNotification(12352);
        assertEquals("2 message from 2 users", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        opened = tap(chat);
        assertEquals(Home.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", 0));
    }

    @Test
    public void meetingRequestUpdateAndDeletionPushes() {
        String bala = Host.signUpOverHttp("9814000212", "91", "Bala");
        String me = signIn("9814000211");
        String gym = Host.post("meeting/create_meeting", "user_id", bala, "meeting_title", "Gym", "date", "01-01-2030",
                "time", "07:00", "address", "Club", "latitude", "12.9", "longitude", "77.6", "radius", "100")
                .optString("meeting_id");
        Host.post("meeting/meeting_member", "meeting_id", gym, "user_id", me);
        assertEquals(1, Host.deliverPushes(me));
        Notification request = shadowOf(manager()).getNotification(12354);
        assertEquals("Gym", title(request));
        Intent opened = tap(request);
        assertEquals(MeetingAccept.class.getName(), opened.getComponent().getClassName());
        assertEquals(gym, opened.getStringExtra("meetingid"));
        assertEquals(bala, opened.getStringExtra("adminid"));
        assertEquals("Club", opened.getStringExtra("address"));

        Host.post("meeting/update_meeting", "meeting_id", gym, "user_id", bala, "meeting_title", "Gym", "date", "02-01-2030",
                "time", "08:00", "address", "Club", "latitude", "12.9", "longitude", "77.6", "radius", "100");
        assertEquals(1, Host.deliverPushes(me));
        opened = tap(shadowOf(manager()).getNotification(12354));
        assertEquals(MeetingNotificationActivity.class.getName(), opened.getComponent().getClassName());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatbase("PushTest");
        assertEquals(2, new DataBaseHandler(app).getMeetMeetingRequestCount(db));
        DatabaseManager.getInstance().closeDatabase("PushTest");

        Host.post("meeting/delete_meeting", "meeting_id", gym, "user_id", bala);
        assertEquals(1, Host.deliverPushes(me));
        Notification deleted = shadowOf(manager()).getNotification(1431);
        assertEquals("Bala deleted Gym", deleted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Home.class.getName(), tap(deleted).getComponent().getClassName());
    }

    @Test
    public void meetingUpdatePushesGatherInOneNotificationPerMeeting() throws Exception {
        String bala = Host.signUpOverHttp("9814000222", "91", "Bala");
        String chitra = Host.signUpOverHttp("9814000223", "91", "Chitra");
        String me = Host.signUpOverHttp("9814000221", "91", "Asha");
        String trek = meeting(me, "Trek", "12.9", bala + "," + chitra);
        String dinner = meeting(me, "Dinner", "13.9", bala);
        Host.signInAtHome("9814000221");
        Host.post("meeting/accepted_status", "meeting_id", trek, "user_id", bala);
        Host.post("meeting/rejected_status", "meeting_id", trek, "user_id", chitra);
        Host.post("location/set_live", "user_id", bala, "privacy_status", "1");
        Host.post("update_in_out/update_latitude_longitude", "id", bala, "latitude", "12.9", "longitude", "77.6");
        Host.post("meeting/meeting_exits", "meeting_id", trek, "user_id", bala);
        Host.post("meeting/accepted_status", "meeting_id", dinner, "user_id", bala);
        assertEquals(5, Host.deliverPushes(me));

        Notification trekUpdates = posted("Trek");
        CharSequence[] lines = trekUpdates.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(4, lines.length);
        assertTrue(lines[0].toString().endsWith("Bala left Trek"));
        assertTrue(lines[1].toString().endsWith("Bala has reached Trek"));
        assertTrue(lines[2].toString().endsWith("Chitra declined Trek"));
        assertTrue(lines[3].toString().endsWith("Bala accepted Trek"));
        assertEquals(1, posted("Dinner").extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        Intent opened = tap(trekUpdates);
        assertEquals(Meeting_info.class.getName(), opened.getComponent().getClassName());
        assertEquals(trek, opened.getStringExtra("MEETING_ID"));
        assertEquals(dinner, tap(posted("Dinner")).getStringExtra("MEETING_ID"));
    }

    @Test
    public void sosAndLocationRequestPushesOpenTheSender() {
        String bala = Host.signUpOverHttp("9814000232", "91", "Bala");
        String me = signIn("9814000231");
        Host.post("sos/sos_number", "user_id", bala, "sos_number", "9814000231", "sos_name", "Asha", "other_sos_number", "");
        Host.post("sos/sos_alert", "user_id", bala, "latitude", "12.9", "longitude", "77.6", "user_name", "Bala", "user_mobile", "9814000232");
        Host.post("location/location_request", "user_id", bala, "friend_id", me, "message_type", "locationallowtype");
        assertEquals(2, Host.deliverPushes(me));

        Notification sos = shadowOf(manager()).getNotification(4101);
        assertEquals("SOS", title(sos));
        assertNotNull(sos.sound);
        Intent opened = tap(sos);
        assertEquals(ActivityContactDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(bala, opened.getStringExtra("friendId"));
        assertEquals("+919814000232", opened.getStringExtra("mobile"));

        Notification request = shadowOf(manager()).getNotification(5101);
        assertEquals("Bala asks for your location", request.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        opened = tap(request);
        assertEquals(ActivityContactDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(bala, opened.getStringExtra("friendId"));
    }

    private String signIn(String mobile) {
        Host.signUpOverHttp(mobile, "91", "Asha");
        Host.signInAtHome(mobile);
        return new CatchmePref(app).getSessionID();
    }

    private static String meeting(String admin, String title, String latitude, String members) throws Exception {
        String id = Host.post("meeting/create_meeting", "user_id", admin, "meeting_title", title, "date", "01-01-2030",
                "time", "06:00", "address", "Hill", "latitude", latitude, "longitude", "77.6", "radius", "100")
                .getString("meeting_id");
        Host.post("meeting/meeting_member", "meeting_id", id, "user_id", members);
        return id;
    }

    private Notification posted(String title) {
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            if (title.equals(title(n))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** The user taps the notification: its intent is sent, and the screen it starts is returned. */
    private Intent tap(Notification n) {
        try {
            n.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
