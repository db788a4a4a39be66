package follow.circle.livegps.circle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.fragment.CatchmeMapFragment_new;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.service.SendContactToServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Contacts menu on the map: pick a friend, see their panel and marker, use its actions. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMenuTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void pickedFriendShowsPanelMarkerAndActions() {
        String bob = Host.signUpOverHttp("9810000001", "91", "Bob");
        Host.post("users/edit_profile", "user_id", bob, "user_name", "Bob", "user_website", "bob.example");
        shareOverHttp(bob, "28.61", "77.2");
        Host.signUpOverHttp("9810000002", "91", "Ann");
        locate(28.5, 77.1);
        Home home = Host.signInAtHome("9810000002", "Bob", "9810000001", "Carol", "9810000003");

        final View map = openFromMenu(home, "Bob");
        final View panel = map.findViewById(R.id.dragView);
        assertEquals("Bob", ((TextView) panel.findViewById(R.id.name)).getText().toString());
        assertEquals(28.61, marker(map, "Bob").getPosition().latitude, 1e-9);

        panel.findViewById(R.id.mobileLL).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+919810000001", dial.getData().getSchemeSpecificPart());
        panel.findViewById(R.id.emailLL).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Bob@mail.example", mail.getData().getSchemeSpecificPart());
        panel.findViewById(R.id.websiteLL).performClick();
        assertEquals("http://bob.example", shadowOf(home).getNextStartedActivity().getDataString());
        panel.findViewById(R.id.directionsLL).performClick();
        assertEquals("http://maps.google.com/maps?saddr=28.5,77.1&daddr=28.61,77.2",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutContactsTheMenuAsksForThemAndUploadsThemOnceAllowed() {
        Host.signUpOverHttp("9810000011", "91", "Ann");
        locate(28.5, 77.1);
        Home home = Host.signInAtHome("9810000011");
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(home.getApplication()).clearStartedServices();

        mapOf(home).getView().findViewById(R.id.contactsIB).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(Host.startedService(SendContactToServer.class));
    }

    /** Opens the friend's contact panel from the map's contacts menu; returns the map's view. */
    static View openFromMenu(Home home, String name) {
        final View map = mapOf(home).getView();
        Host.await(() -> listed(name, true));
        map.findViewById(R.id.contactsIB).performClick();
        Host.await(() -> true);
        Host.clickRow((RecyclerView) map.findViewById(R.id.contactsMenuRecyclerView), R.id.tvName, name);
        Host.await(() -> "Contacts".equals(map.findViewById(R.id.sliding_layout).getTag()));
        return map;
    }

    /** Home has loaded this phone contact into its list (as an app user or not), off the main thread. */
    static boolean listed(String name, boolean appUser) {
        for (User u : new ArrayList<>(Home.contactList)) {
            if (u != null && name.equals(u.getContactName()) && u.isCatchmeuser() == appUser) {
                return true;
            }
        }
        return false;
    }

    /** The phone's location permission is granted and its GPS knows where it is. */
    static void locate(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Sets a user who signed up over HTTP live and public at a position. */
    static void shareOverHttp(String id, String lat, String lng) {
        Host.post("location/location_status", "id", id, "location_status", "live");
        Host.post("location/privacy_status", "id", id, "privacy_status", "1");
        Host.post("update_in_out/update_latitude_longitude", "id", id, "latitude", lat, "longitude", lng);
    }

    static CatchmeMapFragment_new mapOf(Home home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CatchmeMapFragment_new) {
                return (CatchmeMapFragment_new) f;
            }
        }
        return null;
    }

    /** The map's marker with this title, or null. */
    static Marker marker(View screen, String title) {
        for (Marker m : googleMap(screen).getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    static GoogleMap googleMap(View screen) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        Host.await(() -> map[0] != null);
        return map[0];
    }
}
