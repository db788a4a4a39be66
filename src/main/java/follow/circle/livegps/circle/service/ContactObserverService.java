package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.util.ContactContentObserver;

/**
 * Watches the contacts provider. On each change it flags an unhandled update and sends the newest
 * contact's name and normalised number to SingleContactRefresh.
 */
public class ContactObserverService extends Service implements ContactContentObserver.OnUpdate
{
    private static final String TAG = ContactObserverService.class.getSimpleName();
    private ContactContentObserver contentObserver;

    @Override
    public void onCreate()
    {
        super.onCreate();
        //registering contentObserver
        contentObserver = new ContactContentObserver(this);
        // false: only notifications for the contacts URI itself are received, not for its
        // descendants.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, contentObserver);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onUpdate(Uri uri)
    {

        CatchmePref  mCatchmePref = new CatchmePref(this);
        // Set on every change, even when no number is sent below.
        mCatchmePref.setContactUpdatedAndUnhandled(true);

        // code to execute when contact added
        Cursor cursor =
                getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null, null, null, " _id DESC");
        if (cursor != null && cursor.moveToFirst())
        {
            String contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            String name =
                    cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
            //Get contacts number
            String phoneNo;
            Cursor cursorPhone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                    new String[]{contactId},

                    null);
            // Only the contact's first phone number is used.
            if (cursorPhone != null && cursorPhone.moveToNext())
            {
                phoneNo = cursorPhone.getString(cursorPhone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));


                Log.i(TAG,"name: "+name);
                Log.i(TAG,"phoneNo: "+phoneNo);

                //Remove leading zero
                if(phoneNo != null)
                {
                    // Drops one leading zero, e.g. "0712 345" becomes "712 345".
                    if(phoneNo.startsWith("0"))
                    {
                        Log.i("RemoveZero",phoneNo);
                        phoneNo =  phoneNo.substring(1, phoneNo.length());
                        Log.i("RemoveZero",phoneNo);
                    }

                    //Remove country code
                    if(phoneNo.startsWith("+"))
                    {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                        try
                        {
                            Log.i("RemoveCode",phoneNo);
                            // The empty region works only because the number starts with "+".
                            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNo, "");
                            int countryCode = numberProto.getCountryCode();
                            // Removes the literal "+<code>", e.g. "+91 98765 43210" becomes "
                            // 98765 43210" and then "9876543210" below.
                            phoneNo = phoneNo.replace("+"+countryCode, "");
                            Log.i("RemoveCode",phoneNo);
                        }
                        catch (NumberParseException e)
                        {
                            System.err.println("NumberParseException was thrown: " + e.toString());
                        }
                    }

                    // Only spaces and hyphens are stripped; parentheses or dots remain.
                    phoneNo = phoneNo.replaceAll(" ","").replaceAll("-","");
                    Log.i(TAG,"phoneNoEdited: "+phoneNo);

                    Intent si = new Intent(ContactObserverService.this, SingleContactRefresh.class);
                    si.putExtra("name",name);
                    si.putExtra("number",phoneNo);
                    startService(si);
                }
            }

        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY brings the service back after it is killed, and onCreate registers the
        // observer again.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops the resolver from calling back into a destroyed service.
        if (contentObserver != null)
        {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
    }
}
