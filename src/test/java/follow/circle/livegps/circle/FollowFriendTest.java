package follow.circle.livegps.circle;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.service.ContactLocationPollService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Follow a friend: the poll service fetches their position and the marker moves there. */
@RunWith(RobolectricTestRunner.class)
public class FollowFriendTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void markerMovesToThePolledPosition() throws InterruptedException {
        String dan = Host.signUpOverHttp("9810000101", "91", "Dan");
        ContactsMenuTest.shareOverHttp(dan, "28.61", "77.2");
        Host.signUpOverHttp("9810000102", "91", "Eve");
        Home home = Host.signInAtHome("9810000102", "Dan", "9810000101");
        View map = ContactsMenuTest.openFromMenu(home, "Dan");
        Marker marker = ContactsMenuTest.marker(map, "Dan");

        assertEquals(28.61, marker.getPosition().latitude, 1e-9);
        Host.post("update_in_out/update_latitude_longitude", "id", dan, "latitude", "28.62", "longitude", "77.2");
        ServiceController<ContactLocationPollService> service =
                Robolectric.buildService(ContactLocationPollService.class, Host.startedService(ContactLocationPollService.class)).create().startCommand(0, 1);
        // Polls come every 30 s; the marker moves along the polled points.
        for (int i = 0; i < 400 && Math.abs(marker.getPosition().latitude - 28.62) > 1e-4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        service.destroy();
        assertEquals(28.62, marker.getPosition().latitude, 1e-4);
    }
}
