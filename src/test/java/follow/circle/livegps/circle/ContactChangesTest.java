package follow.circle.livegps.circle;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.service.ContactObserverService;
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.service.SingleContactRefresh;

import static org.junit.Assert.assertEquals;

/** A contact added to the phone book, and a full refresh on the next start, bring new friends into the menu. */
@RunWith(RobolectricTestRunner.class)
public class ContactChangesTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void newContactAndFullRefreshShowNewFriends() {
        Host.signUpOverHttp("9810000601", "91", "Pam");
        Host.signUpOverHttp("9810000603", "91", "Oli");
        Home home = Host.signInAtHome("9810000603", "Rex", "9810000602");
        Host.await(() -> ContactsMenuTest.listed("Rex", false));
        View map = ContactsMenuTest.mapOf(home).getView();
        map.findViewById(R.id.contactsIB).performClick();
        Robolectric.buildService(ContactObserverService.class, Host.startedService(ContactObserverService.class)).create().startCommand(0, 1);

        ContentValues pam = new ContentValues();
        pam.put("display_name", "Pam");
        pam.put("data1", "098100 00601");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pam);
        Host.await(() -> true);
        Robolectric.buildIntentService(SingleContactRefresh.class, Host.startedService(SingleContactRefresh.class)).create().handleIntent();
        RecyclerView list = (RecyclerView) map.findViewById(R.id.contactsMenuRecyclerView);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Pam", friend(list, 0));
        list.getChildAt(0).performClick();
        Host.await(() -> "Contacts".equals(map.findViewById(R.id.sliding_layout).getTag()));
        assertEquals("Pam", ((TextView) map.findViewById(R.id.dragView).findViewById(R.id.name)).getText().toString());

        Host.signUpOverHttp("9810000602", "91", "Rex");
        Home again = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get(), Home.class);
        View newMap = ContactsMenuTest.mapOf(again).getView();
        newMap.findViewById(R.id.contactsIB).performClick();
        Robolectric.buildIntentService(SendContactToServer.class, Host.startedService(SendContactToServer.class)).create().handleIntent();
        RecyclerView newList = (RecyclerView) newMap.findViewById(R.id.contactsMenuRecyclerView);
        Host.await(() -> "Pam".equals(friend(newList, 0)) && "Rex".equals(friend(newList, 1)));
    }

    /** The name on the menu's row at this position if it is an app user (no invite button), else null. */
    static String friend(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(position);
        return row == null || row.findViewById(R.id.inviteButton).getVisibility() == View.VISIBLE ? null
                : ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }
}
