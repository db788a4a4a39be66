package follow.circle.livegps.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.MyLocationSetting;
import follow.circle.livegps.circle.activity.SearchCountryActivity;
import follow.circle.livegps.circle.gcm.CatchmeFCMReceiver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.backend.StandInBackend;
import standin.contacts.ContactsProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the stand-in backend on a free port of this machine, the app pointed at
 * it, Volley's answers awaited on the main looper, and started activities built as the system would.
 */
public final class Host {

    public static final StandInBackend BACKEND = start();

    private static StandInBackend start() {
        StandInBackend backend = StandInBackend.start(0);
        System.setProperty("catchme.root", backend.rootUrl());
        return backend;
    }

    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds, in a bounded loop. */
    public static void await(Condition condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Posts form fields to the backend as the app does, and returns the JSON answer. */
    public static JSONObject post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(BACKEND.rootUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONObject(answer);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another user signs up through the backend's own endpoints, as the app does; returns the id. */
    public static String signUpOverHttp(String mobile, String countryCode, String name) {
        try {
            post("users", "registration_value", mobile, "country_code", countryCode, "device_type", "android", "token", "t" + mobile);
            String id = post("users/otp_check", "registration_value", mobile, "country_code", countryCode,
                    "otp", BACKEND.lastOtpFor(mobile)).getString("user_id");
            post("users/userupdate", "user_id", id, "user_name", name, "user_email", name + "@mail.example");
            return id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user whom the backend knows signs in through the app from its start: country, number, the
     * code from the SMS outbox, the first location setting (live, public), then the first sync
     * with the phone's contacts readable (name, number pairs), which opens Home.
     */
    public static Home signInAtHome(String mobile, String... contacts) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < contacts.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("display_name", contacts[i]);
            values.put("data1", contacts[i + 1]);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login login = next(main, Login.class);
        login.findViewById(R.id.countryTextView).performClick();
        SearchCountryActivity countries = next(login, SearchCountryActivity.class);
        ((EditText) countries.findViewById(R.id.searchEdittext)).setText("India");
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.countryListRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("India".equals(((TextView) row.findViewById(R.id.countryname)).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(login).receiveResult(new Intent(login, SearchCountryActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        ((EditText) login.findViewById(R.id.mobileEditText)).setText(mobile);
        login.findViewById(R.id.sendOtpButton).performClick();
        final View otpLayout = login.findViewById(R.id.otpLayout);
        await(new Condition() {
            @Override
            public boolean holds() {
                return otpLayout.getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) login.findViewById(R.id.otpEditText)).setText(BACKEND.lastOtpFor(mobile));
        login.findViewById(R.id.verifyOtpButton).performClick();
        MyLocationSetting setting = next(login, MyLocationSetting.class);
        setting.findViewById(R.id.livetextView).performClick();
        ((SwitchCompat) setting.findViewById(R.id.public_private)).setChecked(true);
        setting.findViewById(R.id.done).performClick();
        Login sync = next(setting, Login.class);
        return next(sync, Home.class);
    }

    /** The push service's part: hands each data message the backend queued for the user to the app. */
    public static int deliverPushes(String userId) {
        List<Map<String, String>> pushes = BACKEND.takePushes(userId);
        CatchmeFCMReceiver receiver = Robolectric.buildService(CatchmeFCMReceiver.class).create().get();
        for (Map<String, String> data : pushes) {
            receiver.onMessageReceived(new RemoteMessage(data));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pushes.size();
    }

    /** Waits for the activity to start the given one, and builds it from the recorded intent. */
    public static <T extends Activity> T next(final Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        await(new Condition() {
            @Override
            public boolean holds() {
                return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Call first in each test (@Before): a test is a fresh start of the app's process, but static
     * state outlives Robolectric's per-test application. The shared database handle an earlier
     * test left open is let go, so the next open uses this test's database, not the last one's.
     */
    public static void freshProcess() {
        org.robolectric.util.ReflectionHelpers.setField(
                follow.circle.livegps.circle.catchmedatabase.DatabaseManager.getInstance(), "mOpenCounter",
                new java.util.concurrent.atomic.AtomicInteger());
    }

    /** The last intent the app started for this service class (the system would start it), or null. */
    public static Intent startedService(Class<?> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }
}
