package follow.circle.livegps.circle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.UpdateLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's public/private switch and its eight discovery switches. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDiscoveryTest {

    /** Switch, the backend's flag, the preference getter. */
    private static final Object[][] SWITCHES = {
            {R.id.keyword_doscovery, "keyword_privacy_discovery", "getDISCOVERYKEYWORDSETTING"},
            {R.id.phone_no_discovery, "phone_no_privacy_discovery", "getDISCOVERYPHONESETTING"},
            {R.id.picture_privacy, "picture_privacy_discovery", "getPICTURESETTING"},
            {R.id.about_us_privacy, "about_us_privacy_discovery", "getABOUTUSSETTING"},
            {R.id.age_privacy, "age_privacy_discovery", "getAGESETTING"},
            {R.id.phone_no_privacy, "user_mobile_privacy", "getPRIVACYPHONESETTING"},
            {R.id.email_privacy, "email_privacy_discovery", "getEMAILSETTING"},
            {R.id.gender_privacy, "gender_privacy_discovery", "getGENDERSETTING"}};

    private final AtomicInteger pending = new AtomicInteger();

    @Test
    public void eachSwitchChangesTheBackendFlagAndThePreference() throws Exception {
        String me = Host.signUpOverHttp("9009000011", "91", "Pia");
        final Home home = signInQuietly("9009000011");
        final CatchmePref pref = new CatchmePref(home);

        openDrawer(home);
        home.findViewById(R.id.public_private).performClick();
        Host.await(() -> pref.getLocationSetting() == 0);
        assertEquals("Private", ((TextView) home.findViewById(R.id.TextpublicPrivate)).getText().toString());
        assertEquals("0", Host.userData(me).getString("privacy_status"));

        for (final Object[] s : SWITCHES) {
            // The first two sit in the discovery panel, the rest in the privacy panel.
            if (s == SWITCHES[0] || s == SWITCHES[2]) {
                home.findViewById(s == SWITCHES[0] ? R.id.layout_discovery : R.id.layout_privacy).performClick();
            }
            View view = home.findViewById((Integer) s[0]);
            assertTrue(view.isShown());
            view.performClick();
            Host.await(() -> pref(pref, (String) s[2]) == 0);
            assertEquals("0", Host.userData(me).getString((String) s[1]));
        }
    }

    @Test
    public void aRefusedChangePutsTheSwitchBack() throws Exception {
        String me = Host.signUpOverHttp("9009000012", "91", "Raj");
        Home home = signInQuietly("9009000012");
        openDrawer(home);
        home.findViewById(R.id.layout_discovery).performClick();
        SwitchCompat keyword = (SwitchCompat) home.findViewById(R.id.keyword_doscovery);

        // Offline, the app refuses the change itself.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        keyword.performClick();
        assertTrue(keyword.isChecked());
        TextView alert = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("No Internet Connection", alert.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);

        // The number signs in on another phone; this phone's next location upload ends its session,
        // and the backend refuses the change that follows.
        Host.post("users", "registration_value", "9009000012", "country_code", "91", "device_type", "android", "token", "t2");
        Host.post("users/otp_check", "registration_value", "9009000012", "country_code", "91", "otp", Host.BACKEND.lastOtpFor("9009000012"));
        Host.placeDevice(12.97, 77.59);
        Robolectric.buildIntentService(UpdateLocation.class).create().handleIntent();
        final CatchmePref pref = new CatchmePref(home);
        Host.await(() -> !pref.isLoggedIn());
        keyword.performClick();
        assertFalse(keyword.isChecked());
        Host.await(() -> keyword.isChecked());
        assertEquals("1", Host.userData(me).getString("keyword_privacy_discovery"));
    }

    @Test
    public void anOfflineStartShowsTheSavedSwitches() {
        Host.signUpOverHttp("9009000013", "91", "Lea");
        Home home = signInQuietly("9009000013");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Home offline = Robolectric.buildActivity(Home.class).setup().get();
        for (Object[] s : SWITCHES) {
            assertTrue(((SwitchCompat) offline.findViewById((Integer) s[0])).isChecked());
        }
    }

    private Home signInQuietly(String mobile) {
        RequestQueue queue = CatchmeApplication.getInstance().getRequestQueue();
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pending.decrementAndGet();
                }
            }
        });
        Home home = Host.signInAtHome(mobile);
        // The answers to Home's start requests land before the user acts.
        Host.await(() -> pending.get() == 0);
        return home;
    }

    /** Taps the toolbar's drawer button and waits for the drawer to show. */
    static void openDrawer(Home home) {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The host draws frames while the drawer slides in.
        final View layout = home.findViewById(R.id.drawerLayout);
        final View drawer = home.findViewById(R.id.drawers);
        Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout.computeScroll();
            return drawer.isShown();
        });
    }

    private static int pref(CatchmePref pref, String getter) {
        try {
            return (Integer) CatchmePref.class.getMethod(getter).invoke(pref);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
