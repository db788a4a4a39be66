/*
 * Refreshes one phone contact against the server and stores the outcome in the local database.
 * onHandleIntent reads the contact's name and number from the intent and posts them with the
 * session ID, and the answer arrives later through onResponse or onError. Those callbacks reuse
 * the name, number and database helpers saved in fields, so they depend on onHandleIntent having
 * run first. Each result is written as a plain contact or a registered user with profile details,
 * and updateUI then reloads the shared Home.contactList and notifies the contacts screen.
 */
package follow.circle.livegps.circle.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.fragment.ContactsMenuFragment;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleContactRefresh extends IntentService implements CatchmeResponse {

    private static final String TAG = SingleContactRefresh.class.getSimpleName();
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Saved by onHandleIntent so the asynchronous callbacks know which contact the response
     * belongs to; insertUserDetail later replaces name with the server's user_name.
     */
    private String name, number;

    public SingleContactRefresh() {
        super("SingleContactRefresh");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onResponse and onError use these fields, so they must be set before the request is sent.
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();

        CatchmePref catchmePref = new CatchmePref(this);

        // With a null intent or no logged-in session, nothing is sent and neither callback fires,
        // so the database is left unchanged.
        if (intent != null && catchmePref.isLoggedIn()) {
            name = intent.getStringExtra("name");
            number = intent.getStringExtra("number");

            HashMap<String, String> data = new HashMap<>();
            data.put("user_id", catchmePref.getSessionID());
            data.put("friend_contact", number);

            // This object is passed as the response listener, and the "refreshcontact" tag is not
            // checked in onResponse.
            new CatchAPICall(this, this).sendData(Request.Method.POST,
                    WebUrlConstant.SINGLE_CONTACT_REFRESH, data, "refreshcontact");

        }
    }


    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // Status 0 stores the contact as a plain entry, status 1 stores it as a registered
            // user with details, and any other status changes nothing.
            if (status == 0) {
                //Not a catchme user.
                //Update db and update ui if user is not in db.

                User user = new User(name, number);
                sqLiteDatabase = manager.openDatbase(TAG);
                boolean newInsert = dataBaseHandler.insertSingleContactIntoDb(sqLiteDatabase, user);
                manager.closeDatabase(TAG);
                // The list is reloaded only when the insert reports a new row, which avoids a
                // redundant refresh for a contact that was already stored.
                if (newInsert)
                    updateUI();
            }

            if (status == 1) {
                //Catchme user

                //Insert the contact as a catchme user
                User user = new User(name, number);
                user.setCatchmeuser(true);
                // The server ID comes from the first element of "result"; an empty or missing
                // array throws JSONException and skips the rest of this branch.
                user.setUserId(jsonObject.getJSONArray("result").getJSONObject(0).getString("_id"));
                sqLiteDatabase = manager.openDatbase(TAG);
                // The insert result is ignored here because the detail write that follows changes
                // data either way, so the UI is always refreshed for status 1.
                dataBaseHandler.insertSingleContactIntoDb(sqLiteDatabase, user);
                manager.closeDatabase(TAG);

                //Now insert or update other fields
                insertUserDetail(jsonObject);

                //Update UI
                updateUI();
            }

        } catch (JSONException e) {
            // A missing key in any branch ends up here; earlier database writes in the same branch
            // are not undone.
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches the NumberFormatException that Float.parseFloat in insertUserDetail
            // throws when a rating string is not numeric.
            e.printStackTrace();
        }
    }

    /**
     * Copies the first "result" object into a FriendDetail and stores it as the contact's detail
     * row; every key is read with a throwing getter, so one absent field aborts the whole write.
     */
    private void insertUserDetail(JSONObject jsonObject) throws Exception {


        JSONObject result = jsonObject.getJSONArray("result").getJSONObject(0);
        String user_name = result.getString("user_name");
        // The stored display name becomes the server's user name rather than the phone-book name
        // from the intent.
        name = user_name;
        String user_id = result.getString("_id");
        String user_contact = result.getString("user_mobile");
        String user_dob = result.getString("user_age");
        String user_gender = result.getString("user_gender");
        String user_about_us = result.getString("user_about_us");
        String location_status = result.getString("location_status");
        String user_website = result.getString("user_website");
        String user_facebook = result.getString("user_follow_me_link");
        String user_email = result.getString("user_email");
        String image_path_full = result.getString("image_path_full");
        String image_path_thumb = result.getString("image_path_full");
        String other_mobile = result.getString("other_mobile");
        String profile_image = result.getString("profile_image");
        boolean isRatingShow = result.getBoolean("isRatingShow");
        int totalRatingUser = result.getInt("totalRatingUser");
        // Ratings arrive as strings, so "3.5" parses to 3.5f, while a value such as "" throws and
        // no detail row is written.
        float myRatingValue = Float.parseFloat(result.getString("myRatingValue"));
        float ratingAverage = Float.parseFloat(result.getString("ratingAverage"));

        FriendDetail friendDetail = new FriendDetail(user_id, user_name, user_about_us,
                user_contact, user_email, user_facebook, user_website, image_path_full, user_gender,
                user_dob, image_path_thumb, other_mobile);
        friendDetail.setRatingShow(isRatingShow);
        friendDetail.setMyRatingVale(myRatingValue);
        friendDetail.setTotalRatedUSer(totalRatingUser);
        friendDetail.setAverrageRageRating(ratingAverage);
        friendDetail.setAllImages(profile_image);

        sqLiteDatabase = manager.openDatbase(TAG);

        dataBaseHandler.insertOneUserDetail(sqLiteDatabase, friendDetail);
        manager.closeDatabase(TAG);

        Log.i("SingleContactRefresh", "DB Updated");
    }

    /**
     * Rebuilds the shared static contact list from the database and pushes it to the contacts
     * screen, but only when Home.contactList already exists.
     */
    void updateUI() {
        //Update UI
        if (Home.contactList != null) {
            Log.i("SingleContactRefresh", "AdapterData Updated");
            // The list is emptied before it is refilled, so entries are not duplicated when
            // getPhoneBookContactsOnDB appends to the list it is given.
            Home.contactList.clear();//clear existing data
            dataBaseHandler = new DataBaseHandler(getApplicationContext());
            manager = DatabaseManager.getInstance();
            sqLiteDatabase = manager.openDatbase(TAG);
            Home.contactList = dataBaseHandler.getPhoneBookContactsOnDB(sqLiteDatabase, Home.contactList);
            manager.closeDatabase(TAG);
            // Sorting relies on the list's element type being Comparable and restores the order
            // the screen expects after the reload.
            Collections.sort(Home.contactList);

            // The listener is static and may be null when the contacts screen is not active; the
            // list is updated either way.
            if (ContactsMenuFragment.mDataListener != null) {
                ContactsMenuFragment.mDataListener.onNewContactDataListener();
                Log.i("SingleContactRefresh", "UI Updated");
            }
        }
    }

    /**
     * On a network or server failure the contact is still saved as a plain entry so that it stays
     * visible, and the UI is refreshed only if the row is new.
     */
    @Override
    public void onError(String error, String responseType) {
        //On a server or network error, store the contact with its number and name as a plain contact
        User user = new User(name, number);
        sqLiteDatabase = manager.openDatbase(TAG);
        boolean newInsert = dataBaseHandler.insertSingleContactIntoDb(sqLiteDatabase, user);
        manager.closeDatabase(TAG);
        if (newInsert)
            updateUI();
    }
}
