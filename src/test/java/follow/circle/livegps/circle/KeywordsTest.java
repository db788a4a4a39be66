package follow.circle.livegps.circle;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.Home;

import static org.junit.Assert.assertEquals;

/** The drawer's keywords: added and removed through the keyword popup. */
@RunWith(RobolectricTestRunner.class)
public class KeywordsTest {

    @Test
    public void addingAndRemovingAKeywordChangesTheBackendAndTheDrawer() throws Exception {
        String me = Host.signUpOverHttp("9009000021", "91", "Sam");
        Host.post("key/add_keyword", "user_id", me, "key", "jazz");
        Home home = Host.signInAtHome("9009000021");
        final TextView summary = (TextView) home.findViewById(R.id.keywordshortTV);
        Dialog popup = openPopup(home);

        add(popup, "surfing");
        Host.await(() -> summary.getText().toString().equals("jazz,surfing"));
        assertEquals("[\"jazz\",\"surfing\"]", keywords(me));

        RecyclerView list = (RecyclerView) popup.findViewById(R.id.keywordRecyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> summary.getText().toString().equals("surfing"));
        assertEquals("[\"surfing\"]", keywords(me));
    }

    @Test
    public void phoneNumbersBlanksAndAFifthKeywordAreRefused() throws Exception {
        String me = Host.signUpOverHttp("9009000022", "91", "Tia");
        for (String k : new String[]{"a1", "b2", "c3"}) {
            Host.post("key/add_keyword", "user_id", me, "key", k);
        }
        Home home = Host.signInAtHome("9009000022");
        final TextView summary = (TextView) home.findViewById(R.id.keywordshortTV);
        Dialog popup = openPopup(home);

        add(popup, "555-1234");
        assertEquals("Phone Numbers as keywords are not permitted, please enter a word or phrase.", ShadowToast.getTextOfLatestToast());
        add(popup, "   ");
        assertEquals("Please Enter Keyword.", ShadowToast.getTextOfLatestToast());
        add(popup, "d4");
        Host.await(() -> summary.getText().toString().equals("a1,b2,c3,d4"));
        add(popup, "e5");
        assertEquals("Only 4 Keywords are Allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"a1\",\"b2\",\"c3\",\"d4\"]", keywords(me));
    }

    private static Dialog openPopup(Home home) {
        home.findViewById(R.id.layout_keyword_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void add(Dialog popup, String keyword) {
        ((EditText) popup.findViewById(R.id.addkeywordEdittext)).setText(keyword);
        popup.findViewById(R.id.addkeywordButton).performClick();
    }

    private static String keywords(String id) throws Exception {
        return Host.userData(id).getJSONArray("user_keyword").toString();
    }
}
