/*
 * Reads phone contacts through a ContentResolver and turns them into User objects in two ways:
 * getNumber walks the contacts table and looks up each contact's first phone row, while getNumbers
 * reads the phone table directly and normalizes every number. getNumbers also refills the static
 * contactsHashMap, keyed by normalized number. getPhoneContactsArraylist_FromHashMap reuses that
 * map and fills it only when it is empty. Xorder and order3Pass sort a User list in place.
 */
package follow.circle.livegps.circle.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import follow.circle.livegps.circle.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ReadContactsFromPhone {

    private static final String TAG = ReadContactsFromPhone.class.getSimpleName();
    /**
     * Shared by all instances and replaced, not cleared, at the start of each getNumbers call; a
     * number seen twice keeps only the last User put for it.
     */
    public static HashMap<String, User> contactsHashMap = new HashMap<>();


    /**
     * Returns one User per contact whose HAS_PHONE_NUMBER is above zero, in display-name order;
     * name and number are set only when the phone query yields a row, so a contact without one
     * still appears with just its thumbnail path. It does not touch contactsHashMap.
     */
    public List<User> getNumber(ContentResolver cr) {
        List<User> contactList = new ArrayList<User>();
        User mUser;
        Log.d(TAG, "Getting Contact");
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC");
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            Log.d(TAG, "-------------------------------start--------------------------------------------");
            while (cursor.moveToNext()) {
                // HAS_PHONE_NUMBER is read as a string and parsed; contacts with zero are skipped.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    mUser = new User();
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    // Only the first phone row is used; other numbers of the same contact are
                    // ignored.
                    if (phoneCursor.moveToNext()) {
                        String phoneNo = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        char[] number = phoneNo.toCharArray();
                        // Drops one leading '0' only, by copying the remaining characters: "0712"
                        // becomes "712", and "00712" becomes "0712".
                        if (number.length > 0 && number[0] == '0') {
                            String k = "";

                            for (int i = 1; i < number.length; i++) {
                                k = k + number[i];
                            }
                            phoneNo = k;
                        }
                        mUser.setContactName(name);
                        mUser.setContactNumber(phoneNo);
                    }
                    String imgPath = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                    mUser.setContactImage(imgPath);
                    contactList.add(mUser);
                    phoneCursor.close();
                }
            }
        }
        cursor.close();
        return contactList;
    }

    /**
     * Reads every phone row, so a contact with two numbers yields two Users, and returns them in
     * query order with duplicates kept; the same Users go into a fresh contactsHashMap keyed by
     * number, where duplicates collapse.
     */
    public ArrayList<User> getNumbers(ContentResolver contentResolver) {
        contactsHashMap = new HashMap<>();
        User mUser;
        ArrayList<User> contactList = new ArrayList<>();
        Cursor contacts = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, null, null, null);
        if (contacts.moveToFirst()) {
            do {
                String name = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNo = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Rows with a null number go into neither the list nor the map.
                if (phoneNo != null) {
                    // The zero is removed before the '+' check, so a number starting "0+" becomes
                    // a '+' number and goes through the country-code step.
                    if (phoneNo.startsWith("0")) {
                        Log.i("RemoveZero", phoneNo);
                        phoneNo = phoneNo.substring(1, phoneNo.length());//removing first zero
                        Log.i("RemoveZero", phoneNo);
                    }
                    // The empty region works because a leading '+' carries its own country code.
                    // Example: "+44 20 1234" parses to code 44, replace removes "+44" giving " 20
                    // 1234", and the next step yields "201234".
                    if (phoneNo.startsWith("+")) {
                        // Get an instance of PhoneNumberUtil
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        try {

                            // Parse the number and strip its country code
                            Log.i("RemoveCode", phoneNo);
                            Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(phoneNo, "");
                            phoneNo = phoneNo.replace("+" + phoneNumberProto.getCountryCode(), "");
                            Log.i("RemoveCode", phoneNo);
                        } catch (NumberParseException e) {
                            System.err.println("NumberParseException was thrown: " + e.toString());
                        }
                    }
                 // Strips spaces and dashes so one number written in different styles gives one
                 // map key: "123-456 7" becomes "1234567".
                 phoneNo = phoneNo.replaceAll(" ", "").replaceAll("-", "");

                    mUser = new User(name, phoneNo);
                    contactList.add(mUser);
                    Log.d(TAG, "name : " + name + " number : " + phoneNo);
                    contactsHashMap.put(mUser.getContactNumber(), mUser);
                }


            } while (contacts.moveToNext());
        }
        Log.d("AllContacts", "contactList size : " + contactList.size());
        contacts.close();
        return contactList;
    }

   /**
    * Loads contacts only when the static map is empty, then copies its values into a new list in
    * HashMap iteration order, one User per distinct normalized number. If no row has a number, the
    * map stays empty and each call queries again.
    */
   public ArrayList<User> getPhoneContactsArraylist_FromHashMap(ContentResolver contentResolver) {
        if (contactsHashMap.size() == 0) {
            getNumbers(contentResolver);
        }
        ArrayList<User> mPhoneContactsArraylist = new ArrayList<>();
        for (User mUserValue : contactsHashMap.values()) {
            mPhoneContactsArraylist.add(mUserValue);
        }
        return mPhoneContactsArraylist;
    }

    /**
     * Sorts in place by getIsAnInt ascending, then by name with String.compareTo, which is
     * case-sensitive, so "Zed" sorts before "amy". Within the same getIsAnInt value, users with a
     * null name sort after named ones.
     */
    public static void Xorder(List<User> persons) {
        Collections.sort(persons, new Comparator() {
            public int compare(Object o1, Object o2) {
                int sComp = Integer.valueOf(((User) o1).getIsAnInt())
                        .compareTo(Integer.valueOf(((User) o2).getIsAnInt()));
                if (sComp == 0) {
                    if (((User) o1).getContactName() != null && ((User) o2).getContactName() != null)
                        sComp = ((User) o1).getContactName().compareTo(((User) o2).getContactName());
                    else
                        sComp = (((User) o1).getContactName() == null ? 1 : 0) - (((User) o2).getContactName() == null ? 1 : 0);
                }
                return sComp;
            }
        });


    }

    /**
     * Uses the same keys and null handling as Xorder: getIsAnInt ascending, then case-sensitive
     * name order, with a null name placed after a named one.
     */
    public static void order3Pass(List<User> persons) {
        Collections.sort(persons, new Comparator() {
            public int compare(Object o1, Object o2) {
                int xComp = Integer.valueOf(((User) o1).getIsAnInt())
                        .compareTo(Integer.valueOf(((User) o2).getIsAnInt()));
                if (xComp == 0) {
                    if (((User) o1).getContactName() != null && ((User) o2).getContactName() != null)
                        xComp = ((User) o1).getContactName().compareTo(((User) o2).getContactName());
                    else
                        xComp = (((User) o1).getContactName() == null ? 1 : 0) - (((User) o2).getContactName() == null ? 1 : 0);
                }
                return xComp;
            }
        });
    }


}
