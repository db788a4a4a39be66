package follow.circle.livegps.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gdacciaro.iOSDialog.iOSDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.UpdateLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a friend for their location, and the friend allowing and stopping it. */
@RunWith(RobolectricTestRunner.class)
public class AskLocationTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void askingSendsThePushAndThenOffersAReminder() throws Exception {
        String cat = Host.signUpOverHttp("9810000203", "91", "Cat");
        String dan = Host.signUpOverHttp("9810000204", "91", "Dan");
        Home home = Host.signInAtHome("9810000204", "Cat", "9810000203");
        View panel = ContactsMenuTest.openFromMenu(home, "Cat").findViewById(R.id.dragView);
        panel.findViewById(R.id.requestLL).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You sure want to send a location request?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof iOSDialog);
        JSONObject push = new JSONObject(Host.BACKEND.takePushes(cat).get(0).get("message"));
        assertEquals(10, push.getInt("notification_type"));
        assertEquals(dan, push.getString("sender_id"));

        panel.findViewById(R.id.requestLL).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("You have already requested Location"));
    }

    @Test
    public void noRequestToASharingFriendNoAllowWhenPublicAndLive() {
        String wes = Host.signUpOverHttp("9810000205", "91", "Wes");
        ContactsMenuTest.shareOverHttp(wes, "19.0", "72.8");
        Host.signUpOverHttp("9810000206", "91", "Vic");
        Home home = Host.signInAtHome("9810000206", "Wes", "9810000205");
        View panel = ContactsMenuTest.openFromMenu(home, "Wes").findViewById(R.id.dragView);
        panel.findViewById(R.id.requestLL).performClick();
        assertEquals("This user is already sharing his location with you.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        panel.findViewById(R.id.allowLL).performClick();
        assertEquals("Your Location is allready public and live",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Host.await(() -> true);
        assertEquals(0, Host.BACKEND.takePushes(wes).size());
    }

    @Test
    public void friendAllowsThenStopsWhatWasAsked() throws Exception {
        String ann = Host.signUpOverHttp("9810000201", "91", "Ann");
        String bob = Host.signUpOverHttp("9810000202", "91", "Bob");
        ContactsMenuTest.locate(19.07, 72.87);
        Home home = Host.signInAtHome("9810000202", "Ann", "9810000201");
        goPrivate(home);
        Robolectric.buildIntentService(UpdateLocation.class).create().handleIntent();
        Host.await(() -> true);

        Host.post("location/location_request", "user_id", ann, "friend_id", bob, "message_type", "locationallowtype");
        assertEquals(1, Host.deliverPushes(bob));
        Notification note = null;
        for (Notification n : shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            note = n;
        }
        ActivityContactDetails details = Robolectric.buildActivity(ActivityContactDetails.class,
                shadowOf(note.contentIntent).getSavedIntent()).setup().get();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.messageTV) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.messageTV)).getText().toString().startsWith("Ann has requested"));
        prompt.findViewById(R.id.allow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> sharing(details.findViewById(R.id.allowIV)));
        assertEquals(1, seen(ann, bob).getInt("allow_status"));
        assertEquals(19.07, seen(ann, bob).getDouble("latitude"), 1e-9);

        details.findViewById(R.id.allowLL).performClick();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop Location Sharing", shadowOf(stop).getTitle().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> !sharing(details.findViewById(R.id.allowIV)));
        assertEquals(0, seen(ann, bob).getInt("allow_status"));
        assertEquals(0.0, seen(ann, bob).getDouble("latitude"), 0);
    }

    /** Sets the signed-in user's location private from Home's drawer switch. */
    static void goPrivate(final Home home) {
        ((SwitchCompat) home.findViewById(R.id.public_private)).setChecked(false);
        Host.await(() -> new CatchmePref(home).getLocationSetting() == 0);
    }

    /** The panel's allow icon shows that my location is shared with this friend. */
    static boolean sharing(View allowIcon) {
        return shadowOf(((ImageView) allowIcon).getDrawable()).getCreatedFromResId() == R.drawable.allow_on;
    }

    /** What the asker's app gets back for the friend's location. */
    static JSONObject seen(String asker, String friend) {
        return Host.post("getlocation/get_location", "sender_id", asker, "reciver_id", friend).optJSONObject("result");
    }
}
