package follow.circle.livegps.circle;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.ForegroundService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void theBackendEndsTheSessionPreferencesAndDatabaseAreClearedAndLoginShows() throws Exception {
        final String me = Host.signUpOverHttp("9009000051", "91", "Yan");
        Host.post("key/add_keyword", "user_id", me, "key", "kites");
        Home home = Host.signInAtHome("9009000051");
        shadowOf(home.getApplication()).clearStartedServices();
        DataBaseHandler db = new DataBaseHandler(home);
        assertEquals(1, db.getAllKeyword(DatabaseManager.getInstance().openDatbase("LogoutTest")).size());

        home.findViewById(R.id.logout).performClick();

        Login login = Host.next(home, Login.class);
        // Signed in Live, the location service ran; it is stopped.
        Intent stop = Host.startedService(ForegroundService.class);
        assertEquals("com.truiton.foregroundservice.action.stopforeground", stop.getAction());
        assertNotNull(login.findViewById(R.id.mobileEditText));
        assertTrue(home.isFinishing());
        CatchmePref pref = new CatchmePref(home);
        assertFalse(pref.isLoggedIn());
        assertNull(pref.getSessionID());
        assertEquals(0, db.getAllKeyword(DatabaseManager.getInstance().openDatbase("LogoutTest")).size());
        // An upload under the ended session is refused.
        Host.await(() -> Host.post("update_in_out/update_latitude_longitude", "id", me,
                "latitude", "1", "longitude", "1").optInt("status") == 5);
    }
}
