/*
 * Uploads the phone's contact numbers to the server and stores the server's matching user profiles
 * locally. onHandleIntent builds one comma-separated number list and posts it; a failure re-posts
 * it up to MaxRetry times. A reply with status 1 starts InsertData, which runs on a background
 * thread. InsertData saves the friend profiles and calls mergeContacts to mark which phone
 * contacts are app users. It then clears the "contact updated" preference, and on the main thread
 * it reloads Home.contactList and notifies the contacts screen if one is listening.
 */
package follow.circle.livegps.circle.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.fragment.ContactsMenuFragment;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.ReadContactsFromPhone;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendContactToServer extends IntentService implements CatchmeResponse {

    private static final String TAG = SendContactToServer.class.getSimpleName();
    private DataBaseHandler dataBaseHandler;
    private CatchAPICall catchAPICall;
    private CatchmePref catchmePref;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Upper bound on re-sends in onError; the counter is reset to 0 on each new intent and on each
     * successful reply.
     */
    final int MaxRetry = 4;
    private List<FriendDetailOnChat> allContactList = new ArrayList<FriendDetailOnChat>();
    /**
     * Phone contacts as rebuilt by mergeContacts and then written back to the database.
     */
    private ArrayList<User> contactList1 = new ArrayList<>();
    private int retryCounter = 0;

    public SendContactToServer() {
        super("SendContactToServer");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            retryCounter = 0;
            catchmePref = new CatchmePref(getApplicationContext());
            catchAPICall = new CatchAPICall(this);

            // The request is queued before dataBaseHandler and manager are assigned on the next
            // lines; getFriendList later uses both fields.
            sendContactToServer();

             dataBaseHandler = new DataBaseHandler(getApplicationContext());
             manager = DatabaseManager.getInstance();

        }
    }

    private void sendContactToServer() {
        String contact = "";
        ReadContactsFromPhone readContactsFromPhone = new ReadContactsFromPhone();

        List<User> contactList = readContactsFromPhone.getNumbers(getApplicationContext().getContentResolver());

        // Strips one leading zero and joins the numbers with commas but no trailing comma, for
        // example "0987", "+441", "55" becomes "987,+441,55". An empty number adds nothing but
        // still gets its separator.
        for (int i = 0; i < contactList.size(); i++) {
            String number = contactList.get(i).getContactNumber();
            char[] numberChars = number.toCharArray();
            if (numberChars.length > 0 && numberChars[0] == '0') {
                number = "";
                for (int j = 1; j < numberChars.length; j++) {
                    number = number + numberChars[j];
                }
            }

            contact = contact + number;
            if (i < contactList.size() - 1)
                contact = contact + ",";
        }
        // The joined string is cleaned once more by the shared constants helper before it is sent.
        contact = CatchMeConstants.getContactAfterRemovingExtra(contact);
        Log.i(TAG, "" + contact);


        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        data.put("friend_contact", contact);

        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CONTACT_REFRESH, data, "sendcontacttoserver");
    }

    @Override
    public void onResponse(String response, String responseType) {
        retryCounter = 0;
        Log.d(TAG, "OnResponse : 111111111111111111111111111111111111111111111111111111 ");
        Log.d(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a status of 1 leads to parsing and database writes; any other status or
            // malformed JSON leaves local data untouched.
            if (jsonObject.getInt("status") == 1) {
               new InsertData().execute(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each failure re-posts the full contact list, so with MaxRetry 4 at most five requests go out
     * in a row before giving up.
     */
    @Override
    public void onError(String error, String responseType) {

        if (retryCounter < MaxRetry) {
            sendContactToServer();
            retryCounter++;
        }

    }

    /**
     * Every profile field is read with a strict getter, so one missing key throws and aborts the
     * whole batch. Nothing is inserted in that case, because the insert happens only after the
     * loop.
     */
    private void getFriendList(JSONObject jsonObject) {
        JSONObject friendProfileJsonObject;
        String id, name, about_us, mobile_no, email_id, follow_me_link, website, thumbeimageurl, frindgender, frnddob, friendfullimageurl, mobelNumberList;
        try {
            JSONArray friendProfileJsonArray = jsonObject.getJSONArray("result");

            ArrayList<FriendDetail> friendDetails = new ArrayList<FriendDetail>();

            for (int i = 0; i < friendProfileJsonArray.length(); i++) {
                friendProfileJsonObject = friendProfileJsonArray.getJSONObject(i);
                id = friendProfileJsonObject.getString("_id");
                name = friendProfileJsonObject.getString("user_name");
                frindgender = friendProfileJsonObject.getString("user_gender");
                about_us = friendProfileJsonObject.getString("user_about_us");
                email_id = friendProfileJsonObject.getString("user_email");
                frnddob = friendProfileJsonObject.getString("user_age");
                mobile_no = friendProfileJsonObject.getString("user_mobile");
                follow_me_link = friendProfileJsonObject.getString("user_follow_me_link");
                website = friendProfileJsonObject.getString("user_website");
                friendfullimageurl = friendProfileJsonObject.getString("image_path_full");
                thumbeimageurl = friendProfileJsonObject.getString("image_path_thumb");
                mobelNumberList = friendProfileJsonObject.getString("other_mobile");

                Log.d(TAG, "Name->" + name + " id->" + id);

                FriendDetail friendDetail = new FriendDetail(id, name, about_us, mobile_no, email_id, follow_me_link, website, friendfullimageurl, frindgender, frnddob, thumbeimageurl, mobelNumberList);

                String allimages = friendProfileJsonObject.getString("profile_image");
                friendDetail.setAllImages(allimages);

                boolean isRatingShow = friendProfileJsonObject.getBoolean("isRatingShow");
                float averageRating = Float.parseFloat(friendProfileJsonObject.getString("ratingAverage"));
                int totalRatedUser = friendProfileJsonObject.getInt("totalRatingUser");
                float myRating = 0f;
                // myRatingValue is optional: a missing or non-numeric value leaves the rating at
                // 0.
                try {
                   myRating = Float.parseFloat(friendProfileJsonObject.getString("myRatingValue"));
                } catch (Exception e){}

                friendDetail.setRatingShow(isRatingShow);
                friendDetail.setAverrageRageRating(averageRating);
                friendDetail.setTotalRatedUSer(totalRatedUser);
                friendDetail.setMyRatingVale(myRating);

                friendDetails.add(friendDetail);
            }
            // All parsed profiles are written in one call under this service's tag, and the
            // database is closed afterwards.
            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertAllUuserDetail(sqLiteDatabase, friendDetails);
            manager.closeDatabase(TAG);


           Log.d(TAG, "Friend reades success fully->size->" + friendDetails.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each phone contact whose number matches a stored app user, setting its user id,
     * thumbnail and app-user flag in the shared contactsHashMap. It then rebuilds the contact list
     * from that map and saves it to the database. The map is keyed by mobile number, so the match
     * is exact: a number stored in a different format does not match.
     */
    public void mergeContacts() {
        ReadContactsFromPhone readContactsFromPhone = new ReadContactsFromPhone();
        allContactList.clear();

        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();

        sqLiteDatabase = manager.openDatbase(TAG);
        allContactList = dataBaseHandler.getAllCatchMeContacts(sqLiteDatabase);

        contactList1 = readContactsFromPhone.getNumbers(getApplicationContext().getContentResolver());
        User mUser;
        int catchMeCount = 0;

        // Opened again before reading the location request data; the result of that call is not
        // used here.
        sqLiteDatabase = manager.openDatbase(TAG);
        dataBaseHandler.getLocationRequestData(sqLiteDatabase);
        manager.closeDatabase(TAG);

        for (FriendDetailOnChat serverContact : allContactList) {
            mUser = ReadContactsFromPhone.contactsHashMap.get(serverContact.getMobileNumber());

            if (mUser != null) {
                catchMeCount++;
                mUser.setImageThumbUrl(serverContact.getImageurl());
                mUser.setUserId(serverContact.getId());
                mUser.setIsAnInt(1);
                mUser.setCatchmeuser(true);
                Log.d("!!FrndProfile", "friendfullimageurl  " + serverContact.getImageurl());
                ReadContactsFromPhone.contactsHashMap.put(serverContact.getMobileNumber(), mUser);
            }
        }
        // Rebuilt from the hash map so the flags set in the loop above are carried into the list
        // that is stored.
        contactList1 = new ReadContactsFromPhone().getPhoneContactsArraylist_FromHashMap(getApplicationContext().getContentResolver());
        Log.i("mergeContacts", "totalSize: " + contactList1.size());
        Log.i("mergeContacts", "catchMeCount: " + catchMeCount);


        dataBaseHandler.insertContactIntoDb_KP(sqLiteDatabase, contactList1);

        // Sorts the shared list on Home, not the list built here.
        Collections.sort(Home.contactList1);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Performs the parsing, merging and database writes on a background thread; only the refresh
     * of the screen list and the listener call run on the main thread in onPostExecute.
     */
    class InsertData extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strings[0]);
                getFriendList(jsonObject);

                mergeContacts();
                CatchmePref catchmePref = new CatchmePref(getApplicationContext());
                // The "contact updated" flag is cleared only after both the profile insert and the
                // merge have run without a JSON error.
                catchmePref.setContactUpdatedAndUnhandled(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The screen is refreshed only while a contacts fragment has registered its listener;
            // without one, only the database is updated.
            if (ContactsMenuFragment.mDataListener!=null) {
                Home.contactList.clear();
                dataBaseHandler = new DataBaseHandler(getApplicationContext());
                manager = DatabaseManager.getInstance();
                sqLiteDatabase = manager.openDatbase(TAG);
                // Reloads the shared list from the database and reorders it with order3Pass before
                // the listener redraws.
                Home.contactList = dataBaseHandler.getPhoneBookContactsOnDB(sqLiteDatabase, Home.contactList);
                ReadContactsFromPhone.order3Pass(Home.contactList);
                ContactsMenuFragment.mDataListener.onNewContactDataListener();
                Log.i(TAG, "UI Updated");
            }

        }
    }
}
