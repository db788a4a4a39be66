package follow.circle.livegps.circle.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import follow.circle.livegps.circle.model.User;
import standin.contacts.ContactsProviderStandIn;

import static org.junit.Assert.assertEquals;

/** The phone-book numbers the first sync sends are normalised as the backend compares them. */
@RunWith(RobolectricTestRunner.class)
public class ReadContactsFromPhoneTest {

    @Test
    public void numbersLoseOneLeadingZeroTheCountryCodeSpacesAndHyphens() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[][] book = {{"Ann", "0412 345-678"}, {"Bob", "+44 7700 900123"}, {"Cy", "00123"}, {"Di", "+1 (555) 0100"}};
        for (String[] contact : book) {
            ContentValues values = new ContentValues();
            values.put("display_name", contact[0]);
            values.put("data1", contact[1]);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }

        ArrayList<User> users = new ReadContactsFromPhone().getNumbers(resolver);

        List<String> numbers = new ArrayList<>();
        for (User user : users) {
            numbers.add(user.getContactName() + "=" + user.getContactNumber());
        }
        assertEquals("[Ann=412345678, Bob=7700900123, Cy=0123, Di=(555)0100]", numbers.toString());
        assertEquals("Bob", ReadContactsFromPhone.contactsHashMap.get("7700900123").getContactName());
    }
}
