package follow.circle.livegps.circle.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.Host;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.NotificationActivity;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A position update that the backend answers with status 5 (the session ended) signs the app out:
 * the next tap on Home lands on Login.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedSignOutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void signInOnAnotherPhoneEndsThisSessionAtTheNextUpdate() {
        Host.signUpOverHttp("9814000401", "91", "Asha");
        Home home = Host.signInAtHome("9814000401");
        final CatchmePref pref = new CatchmePref(app);
        at(12.97, 77.59);
        updateLocation();
        assertTrue(pref.isLoggedIn());
        home.findViewById(R.id.notification).performClick();
        Host.next(home, NotificationActivity.class);

        Host.post("users", "registration_value", "9814000401", "country_code", "91", "device_type", "android", "token", "t2");
        Host.post("users/otp_check", "registration_value", "9814000401", "country_code", "91",
                "otp", Host.BACKEND.lastOtpFor("9814000401"));
        at(12.98, 77.60);
        updateLocation();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return !pref.isLoggedIn();
            }
        });
        assertNull(pref.getSessionID());
        home.findViewById(R.id.notification).performClick();
        Host.next(home, Login.class);
        assertTrue(home.isFinishing());
    }

    /** The phone's GPS has a fix here. */
    private void at(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The live-location service's poll starts UpdateLocation, whose answer arrives on the main looper. */
    private void updateLocation() {
        Intent intent = new Intent(app, UpdateLocation.class);
        final UpdateLocation service = Robolectric.buildIntentService(UpdateLocation.class, intent).create().get();
        service.onHandleIntent(intent);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }
}
