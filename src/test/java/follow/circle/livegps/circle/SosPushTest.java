package follow.circle.livegps.circle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.ActivityContactDetails;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** An SOS push from a user who keeps this phone's user as an SOS contact. */
@RunWith(RobolectricTestRunner.class)
public class SosPushTest {

    @Test
    public void sosPushShowsANotificationThatOpensTheSender() throws Exception {
        String me = Host.signUpOverHttp("9013300001", "91", "Asha");
        String bala = Host.signUpOverHttp("9013300002", "91", "Bala");
        Host.post("sos/sos_number", "user_id", bala, "sos_number", "919013300001", "sos_name", "Asha", "other_sos_number", "+919013300001");
        Host.signInAtHome("9013300001", "Bala", "+91 90133-00002");
        Host.post("sos/sos_alert", "user_id", bala, "latitude", "12.5", "longitude", "77.25", "user_name", "Bala", "user_mobile", "9013300002");

        assertEquals(1, Host.deliverPushes(me));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification sos = shown.get(0);
        assertEquals("SOS", sos.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bala needs help at 12.5, 77.25", sos.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The sound the notification names by number is one of the app's raw resources.
        int sound = Integer.parseInt(sos.sound.getLastPathSegment());
        assertEquals("raw", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(sound));
        assertNotEquals(-1, RuntimeEnvironment.getApplication().getResources().openRawResource(sound).read());

        Intent tapped = shadowOf(sos.contentIntent).getSavedIntent();
        final ActivityContactDetails details = Robolectric.buildActivity(ActivityContactDetails.class, tapped).setup().get();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                View name = details.findViewById(R.id.name);
                return name != null && "Bala".equals(((TextView) name).getText().toString());
            }
        });
        assertEquals(bala, tapped.getStringExtra("friendId"));
    }
}
