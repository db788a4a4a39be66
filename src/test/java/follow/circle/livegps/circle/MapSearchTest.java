package follow.circle.livegps.circle;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import com.gdacciaro.iOSDialog.iOSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search on the map by keyword or phone number: nearest users first in the popup and as markers; a pick opens one. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void keywordFindsUsersNearbyAPickOpensOneAndNoMatchIsSaid() {
        user("9810000301", "Fay", "plumber", "19.08");
        user("9810000302", "Gus", "plumbing", "19.50");
        String hal = user("9810000303", "Hal", "baker", "19.07");
        Host.signUpOverHttp("9810000304", "91", "Ivy");
        ContactsMenuTest.locate(19.07, 72.87);
        Home home = Host.signInAtHome("9810000304");

        final View map = ContactsMenuTest.mapOf(home).getView();
        EditText search = (EditText) map.findViewById(R.id.searchOnMapEdittext);
        search.setText("plumb");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("Fay", ((TextView) list.getChildAt(0).findViewById(R.id.tvvName)).getText().toString());
        assertEquals("Gus", ((TextView) list.getChildAt(1).findViewById(R.id.tvvName)).getText().toString());
        assertEquals(2, ContactsMenuTest.googleMap(map).getMarkers().size());
        Marker fay = ContactsMenuTest.googleMap(map).getMarkers().get(0);
        assertEquals("Fay", fay.getTitle());
        assertEquals(19.08, fay.getPosition().latitude, 1e-9);

        list.getChildAt(1).performClick();
        Host.await(() -> "Contacts".equals(map.findViewById(R.id.sliding_layout).getTag()));
        assertEquals("Gus", ((TextView) map.findViewById(R.id.dragView).findViewById(R.id.name)).getText().toString());
        assertEquals(false, popup.isShowing());

        search.setText("welder");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof iOSDialog);
        assertEquals(View.GONE, map.findViewById(R.id.containerInfoCV).getVisibility());

        // A phone number finds its user while that user's phone discovery is on, and not once it is off.
        search.setText("9810000303");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> ContactsMenuTest.googleMap(map).getMarkers().size() == 1
                && "Hal".equals(ContactsMenuTest.googleMap(map).getMarkers().get(0).getTitle()));
        final Dialog none = ShadowDialog.getLatestDialog();
        Host.post("users/phone_no_privacy_discovery", "id", hal, "phone_no_privacy_discovery", "0");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> ShadowDialog.getLatestDialog() != none && ShadowDialog.getLatestDialog() instanceof iOSDialog);
    }

    /** A user who signed up over HTTP, with a keyword, sharing a position in public. */
    private static String user(String mobile, String name, String keyword, String lat) {
        String id = Host.signUpOverHttp(mobile, "91", name);
        Host.post("key/add_keyword", "user_id", id, "key", keyword);
        ContactsMenuTest.shareOverHttp(id, lat, "72.87");
        return id;
    }
}
