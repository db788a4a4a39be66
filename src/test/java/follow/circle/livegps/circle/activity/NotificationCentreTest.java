package follow.circle.livegps.circle.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import follow.circle.livegps.circle.Host;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notification centre lists what the pushes stored; a swipe deletes a row, a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void centreListsPushesSwipeDeletesTapOpens() {
        String bala = Host.signUpOverHttp("9814000102", "91", "Bala");
        Host.signUpOverHttp("9814000101", "91", "Asha");
        Home home = Host.signInAtHome("9814000101", "Bala", "9814000102");
        String me = new CatchmePref(home).getSessionID();
        String meeting = meeting(me, "Lunch", bala);
        Host.post("meeting/accepted_status", "meeting_id", meeting, "user_id", bala);
        Host.post("sos/sos_number", "user_id", bala, "sos_number", "9814000101", "sos_name", "Asha", "other_sos_number", "");
        Host.post("sos/sos_alert", "user_id", bala, "latitude", "12.9", "longitude", "77.6", "user_name", "Bala", "user_mobile", "9814000102");
        Host.post("location/location_request", "user_id", bala, "friend_id", me, "message_type", "locationallowtype");
        assertEquals(3, Host.deliverPushes(me));

        home.findViewById(R.id.notification).performClick();
        NotificationActivity centre = Host.next(home, NotificationActivity.class);
        RecyclerView list = rows(centre);
        assertEquals(3, list.getChildCount());
        assertEquals("Bala asks for your location", text(list, 0, R.id.Message));
        assertEquals("Bala needs help at 12.9, 77.6", text(list, 1, R.id.Message));
        assertEquals("Bala accepted Lunch", text(list, 2, R.id.Message));
        assertEquals("01", text(list, 2, R.id.unreadmessagecounts));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivityContactDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(bala, opened.getStringExtra("friendId"));
        list.getChildAt(1).performClick();
        opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivityContactDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("+919814000102", opened.getStringExtra("mobile"));
        list.getChildAt(2).performClick();
        NotificationOfSingleActivity single = Host.next(centre, NotificationOfSingleActivity.class);
        assertEquals(1, rows(single).getChildCount());

        swipeLeft(list, list.getChildAt(0));
        assertEquals(2, list.getAdapter().getItemCount());
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(2, rows(again).getChildCount());
        assertEquals("Bala needs help at 12.9, 77.6", text(rows(again), 0, R.id.Message));
    }

    @Test
    public void singleMeetingListsItsEntriesAndClearRemovesThemAtBackend() throws Exception {
        String bala = Host.signUpOverHttp("9814000112", "91", "Bala");
        String chitra = Host.signUpOverHttp("9814000113", "91", "Chitra");
        Host.signUpOverHttp("9814000111", "91", "Asha");
        Home home = Host.signInAtHome("9814000111", "Bala", "9814000112");
        String me = new CatchmePref(home).getSessionID();
        String meeting = meeting(me, "Picnic", bala + "," + chitra);
        Host.post("meeting/accepted_status", "meeting_id", meeting, "user_id", bala);
        Host.post("meeting/rejected_status", "meeting_id", meeting, "user_id", chitra);
        assertEquals(2, Host.deliverPushes(me));

        home.findViewById(R.id.notification).performClick();
        NotificationActivity centre = Host.next(home, NotificationActivity.class);
        assertEquals("02", text(rows(centre), 0, R.id.unreadmessagecounts));
        rows(centre).getChildAt(0).performClick();
        final NotificationOfSingleActivity single = Host.next(centre, NotificationOfSingleActivity.class);
        assertEquals(2, rows(single).getChildCount());
        assertEquals(2, Host.post("update_in_out/in_out_notification", "user_id", me, "message_id", "").getJSONArray("result").length());

        shadowOf(single).clickMenuItem(R.id.clear);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return rows(single).getChildCount() == 0;
            }
        });
        JSONObject left = Host.post("update_in_out/in_out_notification", "user_id", me, "message_id", "");
        assertEquals(0, left.getJSONArray("result").length());
        assertEquals(0, rows(Robolectric.buildActivity(NotificationActivity.class).setup().get()).getChildCount());
    }

    /** The app's user holds a meeting (set up over HTTP) and invites the others. */
    private static String meeting(String admin, String title, String members) {
        try {
            String id = Host.post("meeting/create_meeting", "user_id", admin, "meeting_title", title, "date", "01-01-2030",
                    "time", "10:00", "address", "Park", "latitude", "12.9", "longitude", "77.6", "radius", "100")
                    .getString("meeting_id");
            Host.post("meeting/meeting_member", "meeting_id", id, "user_id", members);
            return id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView rows(android.app.Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notificationView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A finger drags the row to the left across the list. */
    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        int right = row.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right - 10, y, 0));
        for (int x = 60; x <= 960; x += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, right - x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, right - 960, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
