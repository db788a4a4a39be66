package follow.circle.livegps.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import follow.circle.livegps.circle.activity.ConnectedBy;
import follow.circle.livegps.circle.activity.ConnectedWith;
import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Connected with (whom I share with) and connected by (who shares with me); a row's button changes my sharing. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void listsAndRowButtonsChangeSharing() throws Exception {
        String mia = Host.signUpOverHttp("9810000501", "91", "Mia");
        String nia = Host.signUpOverHttp("9810000502", "91", "Nia");
        String leo = Host.signUpOverHttp("9810000503", "91", "Leo");
        Host.post("location/user_location_allow", "sender_id", nia, "reciver_id", leo, "status", "1",
                "send_message", "allow location to friend", "my_message_id", "1", "message_type", "locationdenytype");
        ContactsMenuTest.locate(18.52, 73.85);
        Home home = Host.signInAtHome("9810000503", "Mia", "9810000501", "Nia", "9810000502");
        AskLocationTest.goPrivate(home);
        View panel = ContactsMenuTest.openFromMenu(home, "Mia").findViewById(R.id.dragView);
        panel.findViewById(R.id.allowLL).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> AskLocationTest.sharing(panel.findViewById(R.id.allowIV)));
        assertEquals(1, AskLocationTest.seen(mia, leo).getInt("allow_status"));

        home.findViewById(R.id.connectedwith).performClick();
        Button stop = onlyRow(Host.next(home, ConnectedWith.class), "Mia");
        stop.performClick();
        assertEquals("Stop Location Sharing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> stop.getText().toString().equals("Start"));
        assertEquals(0, AskLocationTest.seen(mia, leo).getInt("allow_status"));

        home.findViewById(R.id.connectedby).performClick();
        Button start = onlyRow(Host.next(home, ConnectedBy.class), "Nia");
        assertEquals("Start", start.getText().toString());
        start.performClick();
        assertEquals("Allow Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> start.getText().toString().equals("Stop"));
        assertEquals(1, AskLocationTest.seen(nia, leo).getInt("allow_status"));
    }

    /** Waits for the screen's one row, checks its name and returns its start/stop button. */
    private static Button onlyRow(Activity screen, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ConnectedUser_Recyclerview);
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.Name)).getText().toString());
        return (Button) list.getChildAt(0).findViewById(R.id.startstopbtn);
    }
}
