package follow.circle.livegps.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.SOSActivitiy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** SOS contacts: picked from the phone's contacts, kept by the backend, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SosContactsTest {

    @Test
    public void contactsArePickedKeptAndDeleted() throws Exception {
        final String id = Host.signUpOverHttp("9013100001", "91", "Asha");
        Home home = Host.signInAtHome("9013100001", "Bala", "+91 90131-00002", "Chitra", "09013100003");
        home.findViewById(R.id.SOS).performClick();
        final SOSActivitiy sos = Host.next(home, SOSActivitiy.class);

        pick(sos, "Bala");
        Host.await(rows(sos, 1));
        assertEquals("SOS contact added", ShadowToast.getTextOfLatestToast());
        pick(sos, "Chitra");
        Host.await(rows(sos, 2));
        assertEquals("+919013100002", text(sos, 0, R.id.sos_contactNo));
        assertEquals("09013100003", text(sos, 1, R.id.sos_contactNo));
        JSONArray kept = Host.post("getuserdata/get_user_data", "user_id", id).getJSONObject("data").getJSONArray("sos_member");
        assertEquals(2, kept.length());
        assertEquals("919013100002", kept.getJSONObject(0).getString("sos_number"));

        row(sos, 0).findViewById(R.id.deletesos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(rows(sos, 1));
        assertEquals("1. Chitra", text(sos, 0, R.id.sos_userName));
        kept = Host.post("getuserdata/get_user_data", "user_id", id).getJSONObject("data").getJSONArray("sos_member");
        assertEquals(1, kept.length());
        assertEquals("9013100003", kept.getJSONObject(0).getString("sos_number"));
    }

    @Test
    public void duplicatesAndAFourthAreRefused() throws Exception {
        String id = Host.signUpOverHttp("9013100011", "91", "Bhanu");
        Home home = Host.signInAtHome("9013100011", "Bala", "+91 90131 00012", "Chitra", "9013100013", "Dev", "9013100014", "Ela", "9013100015");
        // The same account on another phone already keeps Bala.
        Host.post("sos/sos_number", "user_id", id, "sos_number", "919013100012", "sos_name", "Bala", "other_sos_number", "+919013100012");
        home.findViewById(R.id.SOS).performClick();
        final SOSActivitiy sos = Host.next(home, SOSActivitiy.class);

        pick(sos, "Bala");
        Host.await(toast("Contact already exists"));
        assertEquals(0, list(sos).getChildCount());
        pick(sos, "Chitra");
        Host.await(rows(sos, 1));
        pick(sos, "Chitra");
        assertEquals("Contact already exist.", ShadowToast.getTextOfLatestToast());
        pick(sos, "Dev");
        Host.await(rows(sos, 2));
        pick(sos, "Ela");
        Host.await(toast("You can add at most 3 SOS contacts"));
        assertEquals(2, list(sos).getChildCount());
        assertEquals(3, Host.post("getuserdata/get_user_data", "user_id", id).getJSONObject("data").getJSONArray("sos_member").length());
    }

    /** The phone's contact picker: the user picks the named contact's phone row. */
    static void pick(Activity activity, String name) {
        activity.findViewById(R.id.addnumberbtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        Cursor cursor = activity.getContentResolver().query(request.intent.getData(), null, null, null, null);
        Uri picked = null;
        while (cursor.moveToNext()) {
            if (name.equals(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)))) {
                picked = Uri.withAppendedPath(request.intent.getData(), cursor.getString(cursor.getColumnIndex("_id")));
            }
        }
        cursor.close();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static RecyclerView list(Activity sos) {
        RecyclerView list = (RecyclerView) sos.findViewById(R.id.sosRecyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static android.view.View row(Activity sos, int i) {
        return list(sos).getChildAt(i);
    }

    private static String text(Activity sos, int i, int view) {
        return ((TextView) row(sos, i).findViewById(view)).getText().toString();
    }

    private static Host.Condition toast(final String text) {
        return new Host.Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Host.Condition rows(final Activity sos, final int n) {
        return new Host.Condition() {
            @Override
            public boolean holds() {
                return list(sos).getChildCount() == n;
            }
        };
    }
}
