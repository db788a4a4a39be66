package follow.circle.livegps.circle;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import follow.circle.livegps.circle.activity.Home;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SOS alerts: from the app's SOS icon and from the hardware buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SosAlertTest.AllSms.class)
public class SosAlertTest {

    private static final String HELP = "Please help me i am in trouble. https://www.google.com/maps/?q=12.5,77.25";

    /** Robolectric's SmsManager keeps only the last text; this keeps each one. */
    @Implements(SmsManager.class)
    public static class AllSms extends ShadowSmsManager {
        static final List<String> SENT = new ArrayList<>();

        @Implementation
        @Override
        protected void sendTextMessage(String to, String center, String text, PendingIntent sent, PendingIntent delivered) {
            SENT.add(to + ": " + text);
            super.sendTextMessage(to, center, text, sent, delivered);
        }
    }

    @Before
    public void atAPlace() {
        AllSms.SENT.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.SEND_SMS);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(12.5);
        at.setLongitude(77.25);
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(at);
    }

    @Test
    public void sosIconCountsDownThenAlerts() throws Exception {
        final String id = Host.signUpOverHttp("9013200001", "91", "Asha");
        final String bala = Host.signUpOverHttp("9013200002", "91", "Bala");
        keepSos(id, "Bala", "919013200002", "+919013200002");
        keepSos(id, "Chitra", "9013200003", "09013200003");
        final Home home = Host.signInAtHome("9013200001", "Bala", "+91 90132-00002");
        // Off and private first.
        View off = home.findViewById(R.id.layoutOff);
        off.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        off.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        home.findViewById(R.id.public_private).performClick();
        Host.await(location(id, bala, "off", "0"));

        home.findViewById(R.id.sosimageview).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(AllSms.SENT.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(countdown.isShowing());
        assertEquals(Arrays.asList("+919013200002: " + HELP, "09013200003: " + HELP), AllSms.SENT);
        Host.await(location(id, bala, "live", "1"));
        assertTrue(((SwitchCompat) home.findViewById(R.id.public_private)).isChecked());
        List<Map<String, String>> pushes = Host.BACKEND.takePushes(bala);
        assertEquals(1, pushes.size());
        JSONObject sos = new JSONObject(pushes.get(0).get("message"));
        assertEquals(7, sos.getInt("notification_type"));
        assertEquals(id, sos.getString("user_id"));
    }

    /** The same user on another phone kept these SOS contacts; sign-in brings them to this one. */
    private static void keepSos(String id, String name, String number, String asPicked) {
        Host.post("sos/sos_number", "user_id", id, "sos_number", number, "sos_name", name, "other_sos_number", asPicked);
    }

    private static Host.Condition location(final String id, final String viewer, final String status, final String privacy) {
        return new Host.Condition() {
            @Override
            public boolean holds() {
                JSONObject at = Host.post("getlocation/get_location", "sender_id", viewer, "reciver_id", id).optJSONObject("result");
                return status.equals(at.optString("location_status")) && privacy.equals(at.optString("privacy_status"));
            }
        };
    }
}
