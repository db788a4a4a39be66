package follow.circle.livegps.circle;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.MapsActivity;
import follow.circle.livegps.circle.activity.MyLocationSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The first location setting of a known user: off, live, or a place picked on the map; public or private. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationSettingTest {

    @Test
    public void placePickedOnTheMapIsSavedPrivate() throws Exception {
        String id = Host.signUpOverHttp("9108500000", "91", "Lena");
        MyLocationSetting setting = signIn("9108500000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        setting.findViewById(R.id.staticText).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final MapsActivity map = Host.next(setting, MapsActivity.class);
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(12.9716, 77.5946)));
            }
        });
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return !text(map, R.id.address).startsWith("Getting") && map.findViewById(R.id.markerImage).getVisibility() == View.GONE;
            }
        });
        // The host's geocoder knows no address here: the user types it.
        ((EditText) map.findViewById(R.id.address)).setText("MG Road, Bengaluru");
        map.findViewById(R.id.done).performClick();
        shadowOf(setting).receiveResult(map.getIntent(), shadowOf(map).getResultCode(),
                shadowOf(map).getResultIntent());
        ((SwitchCompat) setting.findViewById(R.id.public_private)).setChecked(false);
        setting.findViewById(R.id.done).performClick();
        Host.next(setting, Login.class);

        JSONObject me = mine(id);
        assertEquals("static 12.9716 77.5946 MG Road, Bengaluru 0", me.getString("location_status") + " "
                + me.getString("static_latitude") + " " + me.getString("static_longitude") + " "
                + me.getString("static_address") + " " + me.getString("privacy_status"));
    }

    @Test
    public void decliningAPlaceSavesLivePublic() throws Exception {
        String id = Host.signUpOverHttp("9108500001", "91", "Lev");
        MyLocationSetting setting = signIn("9108500001");
        setting.findViewById(R.id.staticText).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.done).performClick();
        Host.next(setting, Login.class);
        assertEquals("live 1", mine(id).getString("location_status") + " " + mine(id).getString("privacy_status"));
    }

    @Test
    public void offIsSaved() throws Exception {
        String id = Host.signUpOverHttp("9108500002", "91", "Ola");
        MyLocationSetting setting = signIn("9108500002");
        setting.findViewById(R.id.offtext).performClick();
        setting.findViewById(R.id.done).performClick();
        Host.next(setting, Login.class);
        assertEquals("off 0", mine(id).getString("location_status") + " " + mine(id).getString("privacy_status"));
    }

    /** A known user signs in on this phone, which has no location setting yet. */
    private static MyLocationSetting signIn(String mobile) {
        Login login = Host.loginAwaitingCode(mobile);
        ((EditText) login.findViewById(R.id.otpEditText)).setText(Host.BACKEND.lastOtpFor(mobile));
        login.findViewById(R.id.verifyOtpButton).performClick();
        return Host.next(login, MyLocationSetting.class);
    }

    private static JSONObject mine(String id) throws Exception {
        return Host.post("getuserdata/get_user_data", "user_id", id).getJSONObject("data").getJSONObject("userprofile");
    }

    private static String text(MapsActivity map, int id) {
        return ((EditText) map.findViewById(id)).getText().toString();
    }
}
