package follow.circle.livegps.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.VolumeProvider;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.SOSActivitiy;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.HardwareButtonListener;
import follow.circle.livegps.circle.service.PowerButtonService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SOS alerts: from the app's SOS icon and from the hardware buttons. */
@RunWith(RobolectricTestRunner.class)
public class SosAlertTest {

    private static final String HELP = "Please help me i am in trouble. https://www.google.com/maps/?q=12.5,77.25";

    @Before
    public void atAPlace() {
        // Robolectric's own view-animation runner can't animate a window's root view (its parent
        // is no View); the real animations step only when drawn.
        ShadowView.setUseRealViewAnimations(true);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(12.5);
        at.setLongitude(77.25);
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(at);
    }

    @After
    public void animationsAsBefore() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void sosIconCountsDownThenAlerts() throws Exception {
        final String id = Host.signUpOverHttp("9013200001", "91", "Asha");
        final String bala = Host.signUpOverHttp("9013200002", "91", "Bala");
        keepSos(id, "Bala", "919013200002", "+919013200002");
        keepSos(id, "Chitra", "9013200003", "09013200003");
        Host.post("users/phone_no_privacy_discovery", "id", id, "phone_no_privacy_discovery", "0");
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
        assertNull(lastSms());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(countdown.isShowing());
        assertEquals("09013200003: " + HELP, lastSms());
        Host.await(location(id, bala, "live", "1"));
        assertTrue(((SwitchCompat) home.findViewById(R.id.public_private)).isChecked());
        // The alert makes the user findable by phone number.
        Host.await(() -> new CatchmePref(home).getDISCOVERYPHONESETTING() == 1);
        Host.await(pushed(bala));
    }

    @Test
    public void powerLongPressCountsDownOverTheScreenThenAlerts() throws Exception {
        final String id = Host.signUpOverHttp("9013200011", "91", "Bhanu");
        final String bala = Host.signUpOverHttp("9013200012", "91", "Bala");
        keepSos(id, "Bala", "919013200012", "+919013200012");
        Home home = Host.signInAtHome("9013200011");
        home.findViewById(R.id.SOS).performClick();
        SOSActivitiy sos = Host.next(home, SOSActivitiy.class);
        // The overlay popup: Allow opens the system's setting, where the user grants it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(sos).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(sos).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        startService(PowerButtonService.class).create().startCommand(0, 0);

        for (View window : windows()) {
            window.onCloseSystemDialogs("globalactions");
        }
        View countdown = window(R.id.now);
        countdown.findViewById(R.id.now).performClick();
        assertNull(window(R.id.now));
        assertEquals("+919013200012: " + HELP, lastSms());
        Host.await(pushed(bala));
    }

    @Test
    public void screenTwiceOrVolumeUpCountsDownOverTheScreenThenAlerts() throws Exception {
        final String id = Host.signUpOverHttp("9013200021", "91", "Charu");
        final String bala = Host.signUpOverHttp("9013200022", "91", "Bala");
        keepSos(id, "Bala", "919013200022", "+919013200022");
        ShadowSettings.setCanDrawOverlays(true);
        Home home = Host.signInAtHome("9013200021");
        home.findViewById(R.id.SOS).performClick();
        Host.next(home, SOSActivitiy.class);
        HardwareButtonListener listener = startService(HardwareButtonListener.class).create().startCommand(0, 0).get();

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(window(R.id.now));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(window(R.id.now));
        assertEquals("+919013200022: " + HELP, lastSms());
        Host.await(pushed(bala));

        // Volume keys reach the app's media session, which hands them to its volume provider.
        MediaSessionCompat session = ReflectionHelpers.getField(listener, "mediaSession");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        VolumeProvider volume = ReflectionHelpers.getField(session.getMediaSession(), "mVolumeProvider");
        volume.onAdjustVolume(1);
        volume.onAdjustVolume(1);
        window(R.id.now).findViewById(R.id.now).performClick();
        assertEquals("+919013200022: " + HELP, lastSms());
        Host.await(pushed(bala));
        listener.onDestroy();
    }

    @Test
    public void withoutSosContactsNothingIsSent() throws Exception {
        Host.signUpOverHttp("9013200031", "91", "Deepa");
        ShadowSettings.setCanDrawOverlays(true);
        Home home = Host.signInAtHome("9013200031");
        home.findViewById(R.id.sosimageview).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Add at least one SOS Number", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.next(home, SOSActivitiy.class);

        startService(PowerButtonService.class).create().startCommand(0, 0);
        for (View window : windows()) {
            window.onCloseSystemDialogs("globalactions");
        }
        View notice = window(R.id.messageTV);
        assertEquals("You do not have any emergency contacts set. Please add emergency contacts to initiate!",
                ((TextView) notice.findViewById(R.id.messageTV)).getText().toString());
        notice.findViewById(R.id.ok).performClick();
        assertNull(window(R.id.messageTV));
        assertNull(lastSms());
    }

    /** The same user on another phone kept these SOS contacts; sign-in brings them to this one. */
    private static void keepSos(String id, String name, String number, String asPicked) {
        Host.post("sos/sos_number", "user_id", id, "sos_number", number, "sos_name", name, "other_sos_number", asPicked);
    }

    /** The last text sent, as "to: text", or null. */
    private static String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
    }

    /** The host starts the service that the app asked for. */
    private static <T extends Service> ServiceController<T> startService(Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildService(cls, intent);
    }

    private static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
    }

    /** The overlay window holding the given view, or null. */
    private static View window(int id) {
        for (View window : windows()) {
            if (window.findViewById(id) != null) {
                return window;
            }
        }
        return null;
    }

    /** The backend queued one SOS push for the user. */
    private static Host.Condition pushed(final String userId) {
        return new Host.Condition() {
            List<Map<String, String>> pushes = new ArrayList<>();

            @Override
            public boolean holds() {
                pushes.addAll(Host.BACKEND.takePushes(userId));
                try {
                    return pushes.size() == 1 && new JSONObject(pushes.get(0).get("message")).getInt("notification_type") == 7;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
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
