package follow.circle.livegps.circle;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.ConnectedBy;
import follow.circle.livegps.circle.activity.ConnectedWith;
import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's entries held behind an interstitial run at once, since no ad ever loads. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Test
    public void withNoAdLoadedEachGatedActionRunsAtOnce() {
        Host.signUpOverHttp("9009000061", "91", "Zed");
        Home home = Host.signInAtHome("9009000061");

        home.findViewById(R.id.connectedwith).performClick();
        assertEquals(ConnectedWith.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.connectedby).performClick();
        assertEquals(ConnectedBy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layout_privacy).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_privacy_setting).getVisibility());
    }
}
