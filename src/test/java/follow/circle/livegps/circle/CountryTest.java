package follow.circle.livegps.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.SearchCountryActivity;
import follow.circle.livegps.circle.util.CatchMeConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country picker: the list narrows as the user types, and the picked country goes back to Login. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void listFiltersAsTypedAndThePickReturnsToLogin() {
        Login login = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get(), Login.class);
        login.findViewById(R.id.countryTextView).performClick();
        SearchCountryActivity countries = Host.next(login, SearchCountryActivity.class);
        EditText search = (EditText) countries.findViewById(R.id.searchEdittext);
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.countryListRecyclerView);

        search.setText("Ind");
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("India") && shown.contains("Indonesia"));
        for (String name : shown) {
            assertTrue(name, name.toLowerCase().contains("ind"));
        }
        search.setText("Indo");
        assertEquals("[Indonesia]", rows(list).toString());
        search.setText("");
        assertEquals(CatchMeConstants.countryItems.size(), list.getAdapter().getItemCount());

        search.setText("India");
        list.getChildAt(rows(list).indexOf("India")).performClick();
        assertTrue(countries.isFinishing());
        shadowOf(login).receiveResult(new Intent(login, SearchCountryActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("India (+91)", ((TextView) login.findViewById(R.id.countryTextView)).getText().toString());
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.countryname)).getText().toString());
        }
        return names;
    }
}
