package follow.circle.livegps.circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start: MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsShownLogin() {
        assertNotNull(Host.BACKEND);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login login = Host.next(main, Login.class);
        assertTrue(main.isFinishing());
        assertNotNull(login.findViewById(R.id.mobileEditText));
    }

    @Test
    public void signedInUserWithDataLoadedIsShownHome() {
        Host.signUpOverHttp("9108200000", "91", "Omar");
        Host.signInAtHome("9108200000").finish();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home home = Host.next(main, Home.class);
        assertTrue(main.isFinishing());
        assertNotNull(home.findViewById(R.id.contactsIB));
    }
}
