package follow.circle.livegps.circle.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import follow.circle.livegps.circle.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background services that Home sets going do their work when the system runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void locationJobSendsThePosition() throws Exception {
        String bala = Host.signUpOverHttp("9814000602", "91", "Bala");
        String me = Host.signUpOverHttp("9814000601", "91", "Asha");
        Host.signInAtHome("9814000601");
        shadowOf(app).clearStartedServices();
        Host.placeDevice(19.07, 72.87);

        // Home scheduled the job at its start; the JobScheduler runs it.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobs.getAllPendingJobs().size());
        ComponentName job = jobs.getAllPendingJobs().get(0).getService();
        assertEquals(LocationUpdateJobSchedular.class.getName(), job.getClassName());
        assertFalse(Robolectric.buildService(LocationUpdateJobSchedular.class).create().get().onStartJob(null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateLocation.class.getName(), started.getComponent().getClassName());
        final UpdateLocation update = Robolectric.buildIntentService(UpdateLocation.class, started).create().get();
        update.onHandleIntent(started);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(update).isStoppedBySelf();
            }
        });
        double latitude = Host.post("getlocation/get_location", "sender_id", bala, "reciver_id", me)
                .getJSONObject("result").getDouble("latitude");
        assertEquals(19.07, latitude, 1e-6);
    }

    @Test
    public void batteryDrainServiceLogsEachNewLevel() throws Exception {
        Host.signUpOverHttp("9814000603", "91", "Chandra");
        Host.signInAtHome("9814000603");
        Intent started = Host.startedService(BattreyDrainService.class);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ServiceController<BattreyDrainService> controller = Robolectric.buildService(BattreyDrainService.class, started).create();
        // The service's minute between readings, shortened for the test.
        ReflectionHelpers.setField(controller.get(), "batteryPollInterval", 200);
        controller.startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                Notification shown = shadowOf(manager).getNotification(956);
                return shown != null && shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("battreyLevel 45 at ");
            }
        });
        ReflectionHelpers.setField(controller.get(), "batteryPollInterval", Integer.MAX_VALUE);
        File log = new File(Environment.getExternalStorageDirectory(), "CatchMe/Applog.txt");
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, entries.length());
        assertEquals(45, entries.getJSONObject(0).getInt("battreyLevel"));
        assertEquals(false, entries.getJSONObject(0).getJSONObject("battreyDetails").getBoolean("isCharging"));
    }

    @Test
    public void stopBySwipingStopsWhenTheTaskIsRemoved() {
        StopBySwiping service = Robolectric.buildService(StopBySwiping.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
