package follow.circle.livegps.circle;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.MapsActivity;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.service.UpdateLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My location mode from the drawer: off, live (the foreground service and its uploads), a fixed place. */
@RunWith(RobolectricTestRunner.class)
public class LocationModeTest {

    private static final String ACTION = "com.truiton.foregroundservice.action.";

    @Before
    public void forgetStarts() {
        STARTED.clear();
    }

    @Test
    public void liveRunsTheServiceThatUploadsThePhonesPositionOnItsIntervalAndOffStopsIt() throws Exception {
        final String friend = Host.signUpOverHttp("9009000031", "91", "Uma");
        final String me = Host.signUpOverHttp("9009000032", "91", "Vic");
        Host.placeDevice(12.97, 77.59);
        Home home = Host.signInAtHome("9009000032");
        final CatchmePref pref = new CatchmePref(home);

        // Signed in live: Login uploads once and Home starts the service. A friend is watching, so
        // the backend asks for fast uploads.
        Host.post("getlocation/get_location", "sender_id", friend, "reciver_id", me);
        upload();
        Host.await(() -> pref.readSelfLocationPollInterval() == 5000);
        ServiceController<ForegroundService> first = Robolectric.buildService(ForegroundService.class).create();
        deliver(first, "startforeground");
        upload();
        Host.await(() -> latitude(me) == 12.97);

        tap(home, R.id.layoutOff);
        Host.await(() -> pref.getLocationStatus() == 1);
        assertEquals("off", Host.userData(me).getString("location_status"));
        deliver(first, "stopforeground");
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        first.destroy();
        while (take(UpdateLocation.class) != null) {
            // polls made before the user turned it off
        }

        tap(home, R.id.layoutLive);
        Host.await(() -> pref.getLocationStatus() == 2);
        assertEquals("live", Host.userData(me).getString("location_status"));
        ServiceController<ForegroundService> live = Robolectric.buildService(ForegroundService.class).create();
        deliver(live, "startforeground");
        Notification ongoing = shadowOf(live.get()).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        upload();
        Host.placeDevice(13.01, 77.62);
        long sent = System.currentTimeMillis();
        upload();
        assertTrue(System.currentTimeMillis() - sent >= 4000);
        Host.await(() -> latitude(me) == 13.01);

        // The notification's buttons.
        click(ongoing, R.id.privateLL);
        deliver(live, "setprivate");
        Host.await(() -> pref.getLocationSetting() == 0);
        assertEquals("0", Host.userData(me).getString("privacy_status"));
        Notification changed = shadowOf(live.get()).getLastForegroundNotification();
        assertEquals(R.layout.custom_notification_private, changed.contentView.getLayoutId());
        click(changed, R.id.publicLL);
        deliver(live, "setpublic");
        Host.await(() -> pref.getLocationSetting() == 1);
        assertEquals("1", Host.userData(me).getString("privacy_status"));

        tap(home, R.id.layoutOff);
        Host.await(() -> pref.getLocationStatus() == 1);
        deliver(live, "stopforeground");
        assertTrue(shadowOf(live.get()).isForegroundStopped());
    }

    @Test
    public void aFixedPlaceIsPickedOnTheMapAndStopsTheService() throws Exception {
        final String me = Host.signUpOverHttp("9009000033", "91", "Wes");
        Host.placeDevice(12.97, 77.59);
        Home home = Host.signInAtHome("9009000033");
        final CatchmePref pref = new CatchmePref(home);

        tap(home, R.id.layoutstatic);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapsActivity maps = Host.next(home, MapsActivity.class);
        // The user pans the map to the place, waits for its address lookup, and names it.
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(12.93, 77.62))));
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] looked = new boolean[1];
        AsyncTask.SERIAL_EXECUTOR.execute(() -> looked[0] = true);
        Host.await(() -> looked[0]);
        shadowOf(Looper.getMainLooper()).idle();
        EditText address = (EditText) maps.findViewById(R.id.address);
        assertEquals("No Address returned!", address.getText().toString());
        address.setText("MG Road");
        maps.findViewById(R.id.done).performClick();
        shadowOf(home).receiveResult(new Intent(home, MapsActivity.class), shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());

        Host.await(() -> pref.getLocationStatus() == 3);
        JSONObject held = Host.userData(me);
        assertEquals("static", held.getString("location_status"));
        assertEquals("MG Road", held.getString("static_address"));
        assertEquals(12.93, held.getDouble("static_latitude"), 1e-9);
        assertEquals("MG Road", ((TextView) home.findViewById(R.id.static_address)).getText().toString());
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create();
        deliver(service, "stopforeground");
    }

    /** A finger down and up on the same spot of a location-mode segment. */
    static void tap(Home home, int id) {
        View view = home.findViewById(id);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Waits for the app to start the service with this action, then hands it every start made so far. */
    static void deliver(final ServiceController<ForegroundService> service, String action) {
        final String wanted = ACTION + action;
        final boolean[] found = new boolean[1];
        Host.await(() -> {
            for (Intent intent; (intent = take(ForegroundService.class)) != null; ) {
                service.withIntent(intent).startCommand(0, 0);
                found[0] |= wanted.equals(intent.getAction());
            }
            return found[0];
        });
    }

    private static final List<Intent> STARTED = new ArrayList<>();

    /** The oldest start of this service the app has made and no one has run yet, or null. */
    private static Intent take(Class<?> cls) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            STARTED.add(intent);
        }
        for (Intent intent : STARTED) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                STARTED.remove(intent);
                return intent;
            }
        }
        return null;
    }

    /** Waits up to 15 s (the poll sleeps on its own thread) for a start of UpdateLocation, and runs it. */
    private static void upload() throws InterruptedException {
        Intent poll = take(UpdateLocation.class);
        for (long end = System.currentTimeMillis() + 15000; poll == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            poll = take(UpdateLocation.class);
        }
        assertNotNull(poll);
        Robolectric.buildIntentService(UpdateLocation.class, poll).create().handleIntent();
    }

    /** Where the backend has the user now. */
    private static double latitude(String me) {
        return Host.post("getlocation/get_location", "sender_id", me, "reciver_id", me).optJSONObject("result").optDouble("latitude");
    }

    /** Clicks a button of the notification's custom view, which sends its PendingIntent. */
    private static void click(Notification notification, int id) {
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        view.findViewById(id).performClick();
    }
}
