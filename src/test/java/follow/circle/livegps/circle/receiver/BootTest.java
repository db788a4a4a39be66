package follow.circle.livegps.circle.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import follow.circle.livegps.circle.Host;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.service.PowerButtonService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** After the phone boots, a signed-in user's live location and SOS power button start again. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void bootResumesLiveLocationAndTheSosButton() {
        Host.signUpOverHttp("9814000501", "91", "Asha");
        Host.signInAtHome("9814000501");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).clearStartedServices();

        List<Intent> started = boot();
        assertEquals(2, started.size());
        assertEquals(ForegroundService.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("com.truiton.foregroundservice.action.startforeground", started.get(0).getAction());
        assertEquals(PowerButtonService.class.getName(), started.get(1).getComponent().getClassName());

        ForegroundService live = Robolectric.buildService(ForegroundService.class, started.get(0)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(live).getLastForegroundNotification());
        live.onStartCommand(new Intent(app, ForegroundService.class).setAction("com.truiton.foregroundservice.action.stopforeground"), 0, 2);
    }

    @Test
    public void bootStartsNothingSignedOutAndNoSosButtonWithoutOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(0, boot().size());

        Host.signUpOverHttp("9814000511", "91", "Asha");
        Host.signInAtHome("9814000511");
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).clearStartedServices();
        List<Intent> started = boot();
        assertEquals(1, started.size());
        assertEquals(ForegroundService.class.getName(), started.get(0).getComponent().getClassName());
    }

    /** The system's boot broadcast; returns the services the app started on it. */
    private List<Intent> boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }
}
