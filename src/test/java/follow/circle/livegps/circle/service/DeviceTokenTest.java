package follow.circle.livegps.circle.service;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.Host;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Home starts FCMIntentService, which sends the push token; the backend keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void homeSendsTheTokenAndTheBackendKeepsIt() {
        String me = Host.signUpOverHttp("9814000301", "91", "Asha");
        Host.signInAtHome("9814000301");
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (!FCMIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Until the service runs, the backend holds another token for this user.
        Host.post("users/update_device_token", "user_id", me, "token", "other-install", "device_type", "android");

        Robolectric.buildIntentService(FCMIntentService.class, started).create().get().onHandleIntent(started);
        final CatchmePref pref = new CatchmePref(app);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return pref.getISTOKENTSENTTOSERVER();
            }
        });
        assertNotNull(pref.getFcmToken());
        assertEquals(pref.getFcmToken(), Host.BACKEND.deviceTokenOf(me));
    }
}
