package follow.circle.livegps.circle;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first sync (GetAllData): phone contacts go up, friends and the user's data come back, Home shows the friends. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {

    @Test
    public void contactsGoUpAndHomeShowsTheFriends() throws Exception {
        String asha = Host.signUpOverHttp("9108100001", "91", "Asha");
        String ravi = Host.signUpOverHttp("9108100002", "91", "Ravi");
        String me = Host.signUpOverHttp("9108100000", "91", "Mina");

        Home home = Host.signInAtHome("9108100000", "Asha", "09108100001", "Ravi", "+91 91081 00002", "Plumber", "9108100099");

        JSONArray friends = Host.post("friend_list/friend_list", "user_id", me).getJSONArray("result");
        assertEquals(2, friends.length());
        CatchmePref pref = new CatchmePref(home);
        assertEquals(me, pref.getSessionID());
        assertEquals("Mina", pref.getNAME());
        assertTrue(pref.getIsgetdatafromserver());
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatbase("FirstSyncTest");
        assertEquals("Asha", new DataBaseHandler(home).getUser_detail(db, asha).getName());
        assertEquals("Ravi", new DataBaseHandler(home).getUser_detail(db, ravi).getName());
        manager.closeDatabase("FirstSyncTest");

        home.findViewById(R.id.contactsIB).performClick();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return home.findViewById(R.id.contactsMenuRecyclerView) != null;
            }
        });
        RecyclerView list = (RecyclerView) home.findViewById(R.id.contactsMenuRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.tvName)).getText())
                    .append(row.findViewById(R.id.inviteButton).getVisibility() == View.VISIBLE ? "+invite " : " ");
        }
        assertEquals("Asha Ravi Plumber+invite ", shown.toString());
    }
}
