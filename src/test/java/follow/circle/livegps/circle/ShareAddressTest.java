package follow.circle.livegps.circle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's address line shares my address: live, or the fixed place the backend kept. */
@RunWith(RobolectricTestRunner.class)
public class ShareAddressTest {

    @Test
    public void theSendIntentCarriesTheAddressAndAMapLink() throws Exception {
        String me = Host.signUpOverHttp("9009000041", "91", "Xia");
        // A fixed place set on another phone earlier.
        Host.post("location/location_status_static", "id", me, "latitude", "12.95", "longitude", "77.6",
                "location_status", "static", "static_address", "Cubbon Park");
        Host.placeDevice(12.97, 77.59);
        Home home = Host.signInAtHome("9009000041");
        final CatchmePref pref = new CatchmePref(home);

        // Live: the phone's position is looked up (this host's geocoder knows no addresses) and shown,
        // west of Greenwich and south of the equator too.
        assertEquals("No Address returned!   https://www.google.com/maps/?q=12.97,77.59", shareLive(home));
        moveTo(40.7, -74.0);
        assertEquals("No Address returned!   https://www.google.com/maps/?q=40.7,-74.0", shareLive(home));
        moveTo(-33.9, 151.2);
        assertEquals("No Address returned!   https://www.google.com/maps/?q=-33.9,151.2", shareLive(home));

        // The kept fixed place, taken up again.
        LocationModeTest.tap(home, R.id.layoutstatic);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> pref.getLocationStatus() == 3);
        assertEquals("static", Host.userData(me).getString("location_status"));
        home.findViewById(R.id.static_address).performClick();
        assertEquals("Cubbon Park https://www.google.com/maps/?q=12.95,77.6", sharedText(home));
    }

    /** 20 s on (the tracker's least time between updates), the phone's next fix reaches it. */
    private static void moveTo(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Host.placeDevice(lat, lng);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shareLive(Home home) {
        final Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.static_address).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return sharedText(home);
    }

    private static String sharedText(final Home home) {
        final Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
