package follow.circle.livegps.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.MyLocationSetting;
import follow.circle.livegps.circle.activity.SearchCountryActivity;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.gcm.CatchmeFCMReceiver;
import follow.circle.livegps.circle.model.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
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
        Login login = loginAwaitingCode(mobile);
        ((EditText) login.findViewById(R.id.otpEditText)).setText(BACKEND.lastOtpFor(mobile));
        login.findViewById(R.id.verifyOtpButton).performClick();
        MyLocationSetting setting = next(login, MyLocationSetting.class);
        setting.findViewById(R.id.livetextView).performClick();
        ((SwitchCompat) setting.findViewById(R.id.public_private)).setChecked(true);
        setting.findViewById(R.id.done).performClick();
        Login sync = next(setting, Login.class);
        return next(sync, Home.class);
    }

    /** Lays the list out as a screen would and taps the row whose text view shows the text. */
    public static void clickRow(RecyclerView list, int textId, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.performClick();
            }
        }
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

    /**
     * From Home's map: the contacts menu, the friend's row, then the chat button on the friend's
     * panel once it shows; returns the chat screen it opens.
     */
    public static ChatActivity openChat(Home home, String name) {
        final View map = home.getSupportFragmentManager().getFragments().get(0).getView();
        map.findViewById(R.id.contactsIB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((RecyclerView) map.findViewById(R.id.contactsMenuRecyclerView), R.id.tvName, name);
        await(new Condition() {
            @Override
            public boolean holds() {
                return map.findViewById(R.id.chatLL) != null;
            }
        });
        map.findViewById(R.id.chatLL).performClick();
        return next(home, ChatActivity.class);
    }

    /** Waits for the backend's next push to the user and returns its message. */
    public static JSONObject awaitPush(String userId) {
        final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();
        await(new Condition() {
            @Override
            public boolean holds() {
                return pushes.addAll(BACKEND.takePushes(userId));
            }
        });
        try {
            return new JSONObject(pushes.get(0).get("message"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The chat's messages as drawn, joined by '|'. */
    public static String shownMessages(ChatActivity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chatRecyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int id = row.findViewById(R.id.layout1).getVisibility() == View.VISIBLE ? R.id.textViewMyMessage : R.id.textViewFriendMessage;
            shown.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /** The messages with the friend that the phone's database holds, joined by '|'. */
    public static String storedMessages(String friendId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatbase("Host");
        StringBuilder stored = new StringBuilder();
        for (ChatMessage m : new DataBaseHandler(RuntimeEnvironment.getApplication()).getAllMessage(db, friendId)) {
            stored.append(stored.length() == 0 ? "" : "|").append(m.getMessage());
        }
        manager.closeDatabase("Host");
        return stored.toString();
    }

    /** Another user sends a chat message over HTTP, as the app does. */
    public static void chatOverHttp(String from, String to, String text) {
        post("chat/send_message", "sender_id", from, "reciver_id", to, "send_message", text,
                "my_message_id", String.valueOf(System.currentTimeMillis()), "message_type", "messagetype");
    }

    /** In Login: opens the country picker, types the name, taps that row and hands the pick back. */
    public static void pickCountry(Login login, String name) {
        login.findViewById(R.id.countryTextView).performClick();
        SearchCountryActivity countries = next(login, SearchCountryActivity.class);
        ((EditText) countries.findViewById(R.id.searchEdittext)).setText(name);
        clickRow((RecyclerView) countries.findViewById(R.id.countryListRecyclerView), R.id.countryname, name);
        shadowOf(login).receiveResult(new Intent(login, SearchCountryActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    }

    /** From the app's start: Login with India picked and the number sent, once the code field shows. */
    public static Login loginAwaitingCode(String mobile) {
        final Login login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), Login.class);
        pickCountry(login, "India");
        ((EditText) login.findViewById(R.id.mobileEditText)).setText(mobile);
        login.findViewById(R.id.sendOtpButton).performClick();
        await(new Condition() {
            @Override
            public boolean holds() {
                return login.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    /**
     * The host's gallery and the crop library's screen, after the app asked for a photo: the
     * gallery hands back a picture's Uri; the crop screen writes the cropped picture to the output
     * Uri it was given and hands that back, as its result intent does. Returns the picture's bytes.
     */
    public static byte[] pickAndCropPhoto(Activity activity, int color) {
        try {
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + color)));
            Intent crop = shadowOf(activity).getNextStartedActivity();
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            OutputStream out = new FileOutputStream(output.getPath());
            out.write(bytes.toByteArray());
            out.close();
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's own position: location allowed, GPS on, and a fix at lat, lng. */
    public static void placeDevice(double lat, double lng) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The user's own profile as the backend holds it (get_user_data's userprofile). */
    public static JSONObject userData(String userId) {
        try {
            return post("getuserdata/get_user_data", "user_id", userId).getJSONObject("data").getJSONObject("userprofile");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
