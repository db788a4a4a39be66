/*
 * Syncs the phone's contacts with the server and then downloads the user's full account state into
 * preferences and the local database. getNumber starts the chain: a background task reads the
 * contacts, sendContactToServer posts them, and each server reply, routed back through onResponse,
 * triggers the next request: contact sync, then friend-list creation, then getData. The getalldata
 * reply is parsed off the main thread by getAllData, which clears the database before refilling
 * it. When parsing ends, the database is closed, Home is started and the calling activity is
 * finished. The static contactList and the manager field carry state between these steps.
 */
package follow.circle.livegps.circle.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.ChatMessage;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback so it can chain requests, while still forwarding every reply
 * and error to the listener passed in.
 */
public class GetAllData implements CatchmeResponse {

    private static final String TAG = GetAllData.class.getSimpleName();
    private Activity mContext;
    private CatchmePref catchmePref;
    private CatchmeResponse catchmeResponse;
    /**
     * Static, so the contact list read by the last ReadContact run is shared by every instance and
     * stays until the next read replaces it.
     */
    public static List<User> contactList = new ArrayList<>();
    private NetworkAlertDialogue networkAlertDialogue;
    private CatchAPICall catchAPICall;
    /**
     * Not read or written by any method here.
     */
    private List<FriendDetailOnChat> contactListServer = new ArrayList<>();


    /**
     * The activity is used for preferences, the network check, the database handler, and for
     * starting Home and finishing itself once the download completes.
     */
    public GetAllData(Activity mContext, CatchmeResponse catchmeResponse) {
        this.mContext = mContext;
        catchmePref = new CatchmePref(mContext);
        this.catchmeResponse = catchmeResponse;
        networkAlertDialogue = new NetworkAlertDialogue(mContext);
        // Passing this makes every API reply come back to onResponse below, which is what drives
        // the request chain.
        catchAPICall = new CatchAPICall(this);
    }

    /**
     * Second step of the chain, called after the contact sync reply. Its reply tag
     * "creatingfriendlist" makes onResponse call getData next.
     */
    public void createFriendList() {
        Log.i("getData#1", "createFriendList");


        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        // With no network only the alert is shown, no request is sent, and so no later step of the
        // chain runs.
        if (networkAlertDialogue.isNetworkAvailable()) {
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CREATE_FRIEND_LIST, data, "creatingfriendlist");
        } else {
            networkAlertDialogue.displayAlert();
        }

    }

    /**
     * Final request of the chain. Its reply tag "getalldata" makes onResponse start InsertData,
     * which parses and stores the payload.
     */
    public void getData() {
        Log.i("getData#1", "getData");


        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        if (networkAlertDialogue.isNetworkAvailable()) {
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.GET_DATA, data, "getalldata");
        } else {
            networkAlertDialogue.displayAlert();
        }

    }

    /**
     * Entry point of the chain. The resolver argument is not used; ReadContact takes the resolver
     * from mContext itself.
     */
    public void getNumber(ContentResolver resolver) {
        Log.i("getData#1", "getNumber");
        new ReadContact().execute();
    }

    /**
     * Builds one comma-separated string of all contact numbers, in list order, and posts it with
     * the session id. The reply tag "sendcontacttoserver" leads onResponse to createFriendList.
     */
    private void sendContactToServer() {

        String contact = "";
        for (int i = 0; i < contactList.size(); i++) {

            String number = contactList.get(i).getContactNumber();
            // Only one leading zero is removed: "0987" becomes "987", but "00987" becomes "0987".
            char[] numberChars = number.toCharArray();
            // drop a leading zero
            if (numberChars.length > 0 && numberChars[0] == '0') {
                number="";
                for(int iii=1;iii<numberChars.length;iii++){
                    number=number+numberChars[iii];
                }
            }


            contact = contact + number;
            // A comma goes between entries only, so three numbers give "a,b,c" with no trailing
            // comma. An empty list gives an empty string.
            if (i < contactList.size() - 1) {
                contact = contact + ",";
            }
        }

        // The joined string is passed through the shared constant helper before it is sent; its
        // exact cleanup is defined there.
        contact = CatchMeConstants.getContactAfterRemovingExtra(contact);

        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        data.put("mobile_data", contact);
        if (networkAlertDialogue.isNetworkAvailable()) {
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CONTACT_SYNC, data, "sendcontacttoserver");
        } else {
            networkAlertDialogue.displayAlert();
        }
    }

    /**
     * Reads the phone contacts off the main thread and then posts them from onPostExecute on the
     * main thread. This means the network request always runs after contactList has been replaced.
     */
    class ReadContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the static list as a whole rather than adding to it, so numbers from an
            // earlier read are not sent twice.
            contactList = new ReadContactsFromPhone().
                    getNumbers(mContext.getContentResolver());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            sendContactToServer();
        }
    }

    /**
     * Parses the getalldata reply and stores it, running on the InsertData background thread.
     * Missing required profile keys throw JSONException out of this method before anything is
     * stored. A non-numeric privacy setting or rating throws NumberFormatException, which is not
     * caught here and reaches InsertData.
     */
    public void getAllData(JSONObject jsonObject) throws JSONException {


        JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
        Log.d(TAG, "data->" + jsonObjectdata);
        JSONObject loginUserDataJsonObject = jsonObjectdata.getJSONObject("userprofile");
        loginUserDataJsonObject.getString("country_code");
        String GENDER = loginUserDataJsonObject.getString("user_gender");
        String ageDiscoverySetting = loginUserDataJsonObject.getString("age_privacy_discovery");
        String EmailDiscoverySetting = loginUserDataJsonObject.getString("email_privacy_discovery");
        String AboutDiscoverySetting = loginUserDataJsonObject.getString("about_us_privacy_discovery");
        String AboutUS = loginUserDataJsonObject.getString("user_about_us");
        String MobileDiscoverySetting = loginUserDataJsonObject.getString("phone_no_privacy_discovery");
        String EMAIL = loginUserDataJsonObject.getString("user_email");
        String AGE = loginUserDataJsonObject.getString("user_age");
        String PersonName = loginUserDataJsonObject.getString("user_name");
        String keywordDiscoverySetting = loginUserDataJsonObject.getString("keyword_privacy_discovery");
        String MobileNo = loginUserDataJsonObject.getString("user_mobile");
        String genderDiscoverySetting = loginUserDataJsonObject.getString("gender_privacy_discovery");
        String FollowmeLink = loginUserDataJsonObject.getString("user_follow_me_link");
        String PictureDiscoverySetting = loginUserDataJsonObject.getString("picture_privacy_discovery");
        String Website = loginUserDataJsonObject.getString("user_website");
        String locStatus = loginUserDataJsonObject.getString("location_status");
        loginUserDataJsonObject.getString("about_us_privacy_discovery");
        String MobileSetting = loginUserDataJsonObject.getString("user_mobile_privacy");
        String privacyStatus = loginUserDataJsonObject.getString("privacy_status");
        // Static coordinates are optional: any exception, such as a missing key, is ignored and
        // the stored coordinates stay unchanged.
        try {
            String staticlongitude = loginUserDataJsonObject.getString("static_longitude");
            String staticlattitude = loginUserDataJsonObject.getString("static_latitude");
            catchmePref.setStaticLattitude(staticlattitude);
            catchmePref.setStaticLongitude(staticlongitude);
        } catch (Exception e) {

        }
        try {
            String allImages = loginUserDataJsonObject.getString("profile_image");
            catchmePref.setMyAllImages(allImages);
            // privacy_status was read above as a string and must hold an integer; otherwise
            // NumberFormatException escapes the JSONException catch below.
            catchmePref.setLocationsetting(Integer.parseInt(privacyStatus));
            try {
                loginUserDataJsonObject.getString("image_path_full");

            } catch (Exception e) {

            }
            try {
                loginUserDataJsonObject.getString("image_path_thumb");

            } catch (Exception e) {

            }
            // static_address is optional, so a missing key leaves the saved address as it was.
            try {
                catchmePref.setStaticAddress(loginUserDataJsonObject.getString("static_address"));
            } catch (Exception e) {

            }

            JSONArray jsonArray = loginUserDataJsonObject.getJSONArray("user_keyword");

            List<String> keywords = new ArrayList<>();
            // Every keyword goes into the list for the database, but only the first four also go
            // into the KEYWORD1 to KEYWORD4 preferences. With six keywords, all six are stored in
            // the database and entries five and six have no preference.
            for (int i = 0; i < jsonArray.length(); i++) {

                String ss = jsonArray.getString(i);
                keywords.add(ss);
                Log.d("TAG:", ss);
                if (i == 0) {

                    catchmePref.setKEYWORD1(ss);
                }
                if (i == 1) {
                    catchmePref.setKEYWORD2(ss);
                }
                if (i == 2) {
                    catchmePref.setKEYWORD3(ss);
                }
                if (i == 3) {
                    catchmePref.setKEYWORD4(ss);
                }
            }


            // Maps the textual status to a stored code: "off" to 1, "live" to 2, "static" to 3.
            // Any other value leaves the stored status unchanged.
            if (locStatus.equals("off")) {
                catchmePref.setLocationStatus(1);
            } else if (locStatus.equals("live")) {
                catchmePref.setLocationStatus(2);
            } else if (locStatus.equals("static")) {

                catchmePref.setLocationStatus(3);
            }


            catchmePref.setNAME(PersonName);
            catchmePref.setAGE(AGE);
            catchmePref.setDESCRIPTION(AboutUS);
            catchmePref.setEMAIL(EMAIL);
            catchmePref.setFOLLOWLINK(FollowmeLink);
            catchmePref.setGENDER(GENDER);
            catchmePref.setWEBSITE(Website);
            catchmePref.setMobileNo(MobileNo);


            // Each discovery setting arrives as a string and is stored as an int. The first
            // non-numeric value stops this method with NumberFormatException, so the friend,
            // meeting and chat data below are then not stored.
            catchmePref.setDISCOVERYKEYWORDSETTING(Integer.parseInt(keywordDiscoverySetting));
            catchmePref.setDISCOVERYPHONESETTING(Integer.parseInt(MobileDiscoverySetting));
            catchmePref.setPICTURESETTING(Integer.parseInt(PictureDiscoverySetting.toString()));
            catchmePref.setABOUTUSSETTING(Integer.parseInt(AboutDiscoverySetting));
            catchmePref.setAGESETTING(Integer.parseInt(ageDiscoverySetting));
            catchmePref.setPRIVACYPHONESETTING(Integer.parseInt(MobileSetting));
            catchmePref.setEMAILSETTING(Integer.parseInt(EmailDiscoverySetting));
            catchmePref.setGENDERSETTING(Integer.parseInt(genderDiscoverySetting));


            JSONArray friendProfileJsonArray = jsonObjectdata.getJSONArray("friendprofile");
            Log.d(TAG, " friendProfileJsonArray " + friendProfileJsonArray);

            DataBaseHandler dataBaseHandler = new DataBaseHandler(mContext);
            // The manager is kept in a field so InsertData.onPostExecute can close the database
            // under the same TAG used to open it here. The field is still null if parsing failed
            // before this point.
            manager = DatabaseManager.getInstance();
            SQLiteDatabase sqLiteDatabase = manager.openDatbase(TAG);
            // The database is cleared before any insert. If a later step throws, the tables keep
            // only what was inserted up to that point.
            dataBaseHandler.cleardatabase(sqLiteDatabase);


            dataBaseHandler.insertAllKeywords(sqLiteDatabase, keywords);

            ArrayList<FriendDetail> friendDetails = new ArrayList<>();
            Log.d(TAG, "----------------------------------------------Friend Profile Reading Start----------------------------------------------------------");

            // Builds one FriendDetail per friendprofile entry. All keys except myRatingValue are
            // required.
            for (int i = 0; i < friendProfileJsonArray.length(); i++) {
                JSONObject jsonObject1 = friendProfileJsonArray.getJSONObject(i);
                Log.d(TAG, " friendProfileJsonObject " + jsonObject1);
                String _id = jsonObject1.getString("_id");
                String user_name = jsonObject1.getString("user_name");
                String user_gender = jsonObject1.getString("user_gender");
                String user_about_us = jsonObject1.getString("user_about_us");
                String user_email = jsonObject1.getString("user_email");
                String user_age = jsonObject1.getString("user_age");
                String user_mobile = jsonObject1.getString("user_mobile");
                String user_follow_me_link = jsonObject1.getString("user_follow_me_link");
                String user_website = jsonObject1.getString("user_website");
                String freindFullimageUrl = jsonObject1.
                        getString("image_path_full");
                String thuumeImageUrl = jsonObject1.
                        getString("image_path_thumb");
                String othermobile = jsonObject1.
                        getString("other_mobile");
                String allimages = jsonObject1.getString("profile_image");

                Log.d("!FrndProfile","freindFullimageUrl  "+freindFullimageUrl);
                Log.d("!FrndProfile","thuumeImageUrl  "+thuumeImageUrl);
                Log.d("!FrndProfile","allimages  "+allimages);

                boolean isRatingShow = jsonObject1.getBoolean("isRatingShow");
                // The average rating arrives as a string and is parsed to float, for example "4.5"
                // to 4.5f. A non-numeric value throws NumberFormatException.
                float average = Float.parseFloat(jsonObject1.getString("ratingAverage"));
                int totalUser = jsonObject1.getInt("totalRatingUser");
                float myRating=0.0f;
                // A friend the user has not rated may lack myRatingValue. The rating then stays
                // 0.0f instead of aborting the whole download.
                try{
                    myRating= Float.parseFloat(jsonObject1.getString("myRatingValue"));
                }catch (Exception e) {

                }
                FriendDetail friendDetail = new FriendDetail(_id, user_name, user_about_us, user_mobile, user_email,
                        user_follow_me_link, user_website, freindFullimageUrl, user_gender, user_age,
                        thuumeImageUrl,othermobile);
                friendDetail.setAllImages(allimages);
                friendDetail.setRatingShow(isRatingShow);
                friendDetail.setAverrageRageRating(average);
                friendDetail.setTotalRatedUSer(totalUser);
                friendDetail.setMyRatingVale(myRating);


                friendDetails.add(friendDetail);
            }
            Log.d(TAG, "----------------------------------------------Friend Profile Reading End----------------------------------------------------------");

            dataBaseHandler.insertAllUuserDetail(sqLiteDatabase, friendDetails);
            Log.d(TAG, "Friend reades success fully->" + "size->" + friendDetails.size());

            List<MeetingDetail> meetingDetailsList = new ArrayList<>();
            JSONArray jsonArrayMeetingData = jsonObjectdata.getJSONArray("meetingadmin");


            // Meetings the user administers are read first; member meetings below are appended to
            // the same list. Both kinds are inserted together with the same fields.
            for (int i = 0; i < jsonArrayMeetingData.length(); i++) {
                JSONObject meetingJsonObject = jsonArrayMeetingData.getJSONObject(i);
                String meeting_id = meetingJsonObject.getString("_id");
                String meeting_title = meetingJsonObject.getString("meeting_title");
                String latitude = meetingJsonObject.getString("latitude");
                String longitudue = meetingJsonObject.getString("longitude");
                String address = meetingJsonObject.getString("address");
                String radius = meetingJsonObject.getString("radius");
                String time = meetingJsonObject.getString("time");
                String date = meetingJsonObject.getString("date");
                String user_id = meetingJsonObject.getString("user_id");

                MeetingDetail meetingDetail = new MeetingDetail(meeting_id,
                        meeting_title, latitude, longitudue, address, radius, time, date, user_id);
                meetingDetailsList.add(meetingDetail);

            }
            Log.d(TAG, "Meeting reades success fully->" + "size->" + meetingDetailsList.size());
            JSONArray jsonArrayMemberMeeting = jsonObjectdata.getJSONArray("membermeetingdetails");

            for (int i = 0; i < jsonArrayMemberMeeting.length(); i++) {
                JSONObject meetingJsonObject = jsonArrayMemberMeeting.getJSONObject(i);
                String meeting_id = meetingJsonObject.getString("_id");
                String meeting_title = meetingJsonObject.getString("meeting_title");
                String latitude = meetingJsonObject.getString("latitude");
                String longitudue = meetingJsonObject.getString("longitude");
                String address = meetingJsonObject.getString("address");
                String radius = meetingJsonObject.getString("radius");
                String time = meetingJsonObject.getString("time");
                String date = meetingJsonObject.getString("date");
                String user_id = meetingJsonObject.getString("user_id");
                Log.d(TAG,"MeetingTime->"+time);
                MeetingDetail meetingDetail = new MeetingDetail(meeting_id,
                        meeting_title, latitude, longitudue, address, radius, time, date, user_id);
                meetingDetailsList.add(meetingDetail);

            }

            Log.d(TAG, "Meeting Readed succesfully-> total count->" + meetingDetailsList.size());

            dataBaseHandler.insertAllMeetingList(sqLiteDatabase, meetingDetailsList);
            /*
            * adminmeetingmember*/
            JSONArray adminmeetingmember = jsonObjectdata.getJSONArray("adminmeetingmember");


            List<MeetingMember> meetingMemberList = new ArrayList<>();

            // Flattens the nested member arrays: each member record carries its parent meeting_id.
            // A meeting with three members therefore yields three MeetingMember rows.
            for (int i = 0; i < adminmeetingmember.length(); i++) {

                JSONObject jsonObject1 = adminmeetingmember.getJSONObject(i);
                String meeting_id = jsonObject1.getString("meeting_id");
                JSONArray jsonArrayMeetingMember = jsonObject1.getJSONArray("meeting_member");
                for (int j = 0; j < jsonArrayMeetingMember.length(); j++) {
                    JSONObject jsonObjectMember = jsonArrayMeetingMember.getJSONObject(j);
                    String user_id = jsonObjectMember.getString("user_id");
                    int accecptedSTatus = jsonObjectMember.getInt("accepted_status");
                    int rejextedSTatus = jsonObjectMember.getInt("rejected_status");
                    int pendingSTatus = jsonObjectMember.getInt("pending_status");
                    MeetingMember meetingMember = new MeetingMember(user_id, meeting_id,
                            accecptedSTatus, rejextedSTatus, pendingSTatus);
                    meetingMemberList.add(meetingMember);

                }
            }
            dataBaseHandler.insertAllMeetingMember(sqLiteDatabase, meetingMemberList, true, true);
            /*
            * SOS*/

            List<SosContact> soscontactlist = new ArrayList<>();
            // SOS numbers are optional per entry. A missing other_sos_number falls back to
            // sos_number, so a contact with only sos_number gets it in both fields. With neither
            // present, both fields stay null.
            JSONArray sos_member = jsonObjectdata.getJSONArray("sos_member");
            for (int i = 0; i < sos_member.length(); i++) {
                JSONObject iSingleSOS = sos_member.getJSONObject(i);
                String name = iSingleSOS.getString("sos_name");
                String sosnumber = null;
                String otherSosnumber = null;

                try {
                    otherSosnumber = iSingleSOS.getString("other_sos_number");
                } catch (Exception e) {

                }
                try {
                    sosnumber = iSingleSOS.getString("sos_number");
                } catch (Exception e) {

                }
                if (otherSosnumber == null) {
                    otherSosnumber = sosnumber;
                }
                SosContact SOs = new SosContact(name, sosnumber, otherSosnumber);
                soscontactlist.add(SOs);


            }
            dataBaseHandler.insertAllSOS(sqLiteDatabase, soscontactlist);
            JSONArray chatJsonArray = jsonObjectdata.getJSONArray("chatdata");

            ArrayList<ChatMessage> chatMessageArrayList = new ArrayList<>();

            // Every downloaded chat message is stored with seen_message 0. The completion-date
            // field is filled from the my_message_id key.
            for (int i = 0; i < chatJsonArray.length(); i++) {

                JSONObject jsonObject1 = chatJsonArray.getJSONObject(i);
                String message_Id = jsonObject1.getString("_id");
                String sender_id = jsonObject1.getString("sender_id");
                String reciever_id = jsonObject1.getString("reciver_id");
                String message = jsonObject1.getString("send_message");
                String my_message_id = jsonObject1.getString("my_message_id");
                String message_type = jsonObject1.getString("message_type");
                String complete_date = jsonObject1.getString("my_message_id");
                int seen_message = 0;

                ChatMessage chatMessage = new ChatMessage(message_Id, sender_id, reciever_id, message, my_message_id, message_type, complete_date, seen_message);

                chatMessageArrayList.add(chatMessage);

            }
            Log.d(TAG, " Chat readed successfully->totalcount->" + chatMessageArrayList.size());
            dataBaseHandler.insertAllMessage(sqLiteDatabase, chatMessageArrayList);
            Log.d(TAG, "Data inserted succesffuly");

            // Set only after every insert above has run, so a parse failure anywhere leaves this
            // flag unset.
            catchmePref.setIsgetdatafromserver(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Every reply is forwarded to the caller's listener before any chaining. The caller therefore
     * sees each step's reply, including getalldata, before InsertData starts.
     */
    @Override
    public void onResponse(String response, String responseType) {
        catchmeResponse.onResponse(response, responseType);
        // Tags are matched with contains, so each reply triggers only the step that follows it in
        // the chain.
        if (responseType.contains("sendcontacttoserver")) {
            createFriendList();
        }
        if(responseType.contains("creatingfriendlist")){
           getData();
        }

        if (responseType.contains("getalldata")) {
            new InsertData().execute(response);
        }
    }

    /**
     * Moves JSON parsing and database writes off the main thread, then returns to it to close the
     * database and change screens.
     */
    class InsertData extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Both JSON and number-format failures are caught here. A bad payload still
                // reaches onPostExecute.
                getAllData(new JSONObject(strings[0]));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // manager is null when getAllData failed before opening the database. Closing is then
            // skipped, since nothing was opened under TAG.
            if (manager != null) {
                manager.closeDatabase(TAG);
            }
            // Home is opened and the calling activity finished whether or not parsing succeeded.
            mContext.startActivity(new Intent(mContext,Home.class));
            mContext.finish();
        }
    }

    /**
     * Written on the InsertData background thread inside getAllData and read on the main thread in
     * onPostExecute.
     */
    DatabaseManager manager;

    /**
     * Errors are only logged and forwarded. No next request is sent, so the chain stops at the
     * step that failed.
     */
    @Override
    public void onError(String error, String responseType) {
        Log.d(TAG, "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee->" + responseType);
        catchmeResponse.onError(error, responseType);
    }
}
