/*
 * Keeps the app's local state in one private SharedPreferences file: login and session flags,
 * profile text, coordinates, privacy setting ints, per-screen demo flags, a joined notification
 * log and a few update and polling values. The constructor opens the file once and keeps a single
 * Editor; each setter puts one or two keys through that editor and then writes them out, mostly
 * with commit(), while setFriendChatId uses apply(). Getters read straight from the file with a
 * per-key default, so an unset key yields null, 0, false, 1, -1, an empty string or a fixed text,
 * depending on the key. getFullImageUrl parses the JSON text that setMyAllImages stores, and
 * clear() wipes every key in the file at once.
 */
package follow.circle.livegps.circle.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchmePref {

    /**
     * Name of the preferences file; if it changes, every getter reads from a new, empty file and
     * returns its default.
     */
    private static String PREF_NAME = "FollowCircle";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NOTIFICATIONS = "notifications";
    /**
     * The string values, not the constant names, are the keys on disk, so a stored value is found
     * again only while its key string stays exactly as it is.
     */
    private static String KEY_SESSION_ID = "id";
    private static String KEY_IS_LOGGED_IN = "isloggedin";
    private static String KEY_IS_WAITING_FOR_SMS = "iswaitingforsms";
    private static String FCM_TOKEN = "token";
    private static String MOBILE_NO = "mobileno";
    private static String NAME = "name";
    private static String EMAIL = "email";

    private static String LOCATIONSTATUS = "locationstatus";
    private static String CAN_DRAW_OVERLAYS = "CAN_DRAW_OVERLAYS";

    private static String KEYWORD1 = "keywordone";
    private static String KEYWORD2 = "keywordywo";
    private static String KEYWORD3 = "keywordthree";
    private static String KEYWORD4 = "keywordfour";
    private static String DESCRIPTION = "desc";
    private static String WEBSITE = "website";
    private static String STATIC_ADDRESS = "staticaddress";
    private static String LIVE_ADDRESS = "liveaddress";
    private static String FOLLOWLINK = "follow";
    private static String GENDER = "gender";
    private static String AGE = "age";

    private static String SEARCHKEYWORDSETTING = "searchkeywordsetting";
    private static String DISCOVERYKEYWORDSETTING = "discoverykeywordsettinng";
    private static String DISCOVERYPHONESETTING = "discoveryphonesetting";
    private static String PICTURESETTING = "picturesetting";
    private static String ABOUTUSSETTING = "aboutussetting";
    private static String AGESETTING = "agesetting";
    private static String ASPHONESETTING = "asphonesetting";
    private static String EMAILSETTING = "emailsetting";
    private static String GENDERSETTING = "gendersetting";
    private static String PRIVACYPHONESETTING = "privacyphonesetting";
    private static String FULL_IMAGE_URL = "imageurl";
    /**
     * Boolean progress flags; their getters return false until the matching setter stores true.
     */
    private static final String ISGETDATAFROMSERVER = "getdatafromserver";
    private static String ISTOKENSENTTOSERVER = "isgcmtokensenttoserver";
    private static final String ISDATAGETED = "isdatagated";
    private static final String LATTITUDE = "lattitude";
    private static final String LONGITUDE = "longitude";
    private static final String TEMPEMAILORMOBILE = "tempemailormobile";
    private static final String MY_ALL_IMAGES = "myallimages";
    private static final String THUMBE_IMAGE_URL = "thumbeimageurl";
    private static final String LOGIN_COUNT = "logincount";
    private static final String LOCATION_SETTING_SET_SUCCESFULLY = "locationsettingsetsuccces";
    private static final String STATIC_LATTITUDE = "staticlattitude";
    private static final String STATIC_LONGITUDE = "staticlongitude";
    private static final String ACCESS_TOKEN = "accesstoken";
    private static final String ISCONTACTSENDTOSERVER = "iscontactsendtoserver";
    private static final String FRIEND_CHAT_ID_FOR_CHATING = "friendchatid";
    /**
     * Screen ids 1 to 5 that getDemoStatus and setDemoStatus map to one DemoStatus_ key each; any
     * other int matches no key.
     */
    public static final int mContacts = 1;
    public static final int mChat = 2;
    public static final int mMeetUp = 3;
    public static final int mMaps = 4;
    public static final int mMenu = 5;
    private static String DemoStatus_mContacts = "DemoStatus_mContacts";
    private static String DemoStatus_mChat = "DemoStatus_mChat";
    private static String DemoStatus_mMeetUp = "DemoStatus_mMeetUp";
    private static String DemoStatus_mMap = "DemoStatus_mMap";
    private static String DemoStatus_mMenu = "DemoStatus_mMenu";

    private static final String MEETING_REQUEST_COUNT = "meeting_request_count";
    private static final String INOUT_COUNT = "inoutcount";
    private static String LOCATIONSETTING = "locationsetting";

    /**
     * Log tag equal to the simple class name, used only by getFriendChatId.
     */
    private static final String TAGFORGCM = CatchmePref.class.getSimpleName();

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is created private to this app.
     */
    private int PRIVATE_MODE = 0;
    private Context context;
    /**
     * Within one process Android hands back the same SharedPreferences object for the same file
     * name, so separate CatchmePref instances see each other's committed values.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by all setters; whatever has been put into it is written by the next
     * commit() or apply(), whichever setter makes that call.
     */
    private SharedPreferences.Editor editor;

    /**
     * The context must not be null, since the file is opened here and every later call relies on
     * both fields being set.
     */
    public CatchmePref(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();


    }


    /*
     * func to store AccessToken
     */
    public void setAccessToken(String AccessToken) {
        // commit() writes to disk synchronously and returns a success flag that is ignored here;
        // the same pattern is used by most setters below.
        editor.putString(ACCESS_TOKEN, AccessToken);
        editor.commit();
    }

    /*
     * Func that return AccessToken in Shared prefernces
     */
    public String getAccessToken() {
        // Null until a token has been stored, or after clear().
        return sharedPreferences.getString(ACCESS_TOKEN, null);
    }


    /**
     * The stored text is expected to be a JSON array of image objects; getFullImageUrl parses it
     * on each call.
     */
    public void setMyAllImages(String MyAllImages) {
        editor.putString(MY_ALL_IMAGES, MyAllImages);
        editor.commit();
    }

    public String getMyAllImages() {
        return sharedPreferences.getString(MY_ALL_IMAGES, null);
    }


    public void setLoginCount(int logincount) {
        editor.putInt(LOGIN_COUNT, logincount);
        editor.commit();

    }

    /**
     * Returns 0 when no count has been stored; callers must pass the new total to setLoginCount,
     * as nothing here increments it.
     */
    public int getLoginCount() {
        return sharedPreferences.getInt(LOGIN_COUNT, 0);
    }


    public boolean getLocationSettingSetSuccesfully() {
        return sharedPreferences.getBoolean(LOCATION_SETTING_SET_SUCCESFULLY, false);
    }

    public void setLocationSettingSetSuccesfully(boolean locationsetting) {
        editor.putBoolean(LOCATION_SETTING_SET_SUCCESFULLY, locationsetting);
        editor.commit();
    }

    /**
     * Coordinates are kept as strings, with no parsing or range check, and their getters return
     * null when unset.
     */
    public void setStaticLattitude(String staticLattitude) {
        editor.putString(STATIC_LATTITUDE, staticLattitude);
        editor.commit();

    }

    public String getStaticLattitude() {
        return sharedPreferences.getString(STATIC_LATTITUDE, null);
    }

    public void setStaticLongitude(String staticLongitude) {
        editor.putString(STATIC_LONGITUDE, staticLongitude);
        editor.commit();

    }

    public String getStaticLongitude() {
        return sharedPreferences.getString(STATIC_LONGITUDE, null);
    }

    /**
     * Latitude and longitude are put into the editor together and written by one commit, so the
     * pair is stored as a unit.
     */
    public void setLATTITUDELongitude(String lattitude, String longitude) {
        editor.putString(LATTITUDE, lattitude);
        editor.putString(LONGITUDE, longitude);
        editor.commit();
    }

    public String getLattitude() {
        return sharedPreferences.getString(LATTITUDE, null);
    }

    public String getLongitude() {
        return sharedPreferences.getString(LONGITUDE, null);
    }


    public void setTempemailormobile(String tempemail) {
        editor.putString(TEMPEMAILORMOBILE, tempemail);
        editor.commit();
    }

    public String getTempemailormobile() {
        return sharedPreferences.getString(TEMPEMAILORMOBILE, null);
    }

    public void setIsgetdatafromserver(boolean flag) {

        editor.putBoolean(ISGETDATAFROMSERVER, flag);

        editor.commit();
    }

    public boolean getIsgetdatafromserver() {
        return sharedPreferences.getBoolean(ISGETDATAFROMSERVER, false);
    }


    /**
     * The getter for this flag is named getISTOKENTSENTTOSERVER; both use the same key.
     */
    public void setISTOKENSENTTOSERVER(boolean flag) {
        editor.putBoolean(ISTOKENSENTTOSERVER, flag);
        editor.commit();
    }

    public boolean getISTOKENTSENTTOSERVER() {
        return sharedPreferences.getBoolean(ISTOKENSENTTOSERVER, false);

    }


    public void setIscontactsendtoserver(boolean flag) {
        editor.putBoolean(ISCONTACTSENDTOSERVER, flag);
        editor.commit();
    }

    public boolean getIscontactsendtoserver() {
        return sharedPreferences.getBoolean(ISCONTACTSENDTOSERVER, false);

    }


    /**
     * Unlike the other setters this uses apply(): the in-memory value is visible to
     * getFriendChatId at once, but the disk write happens in the background.
     */
    public void setFriendChatId(String id) {
        editor.putString(FRIEND_CHAT_ID_FOR_CHATING, id);
        editor.apply();
    }


    public String getFriendChatId() {
        String id = sharedPreferences.getString(FRIEND_CHAT_ID_FOR_CHATING, null);
        // Each read is written to the debug log together with the id, which may be null.
        Log.d(TAGFORGCM, "getFriendChatId : id=" + id);
        return id;
    }


    /*
     * function record the notification message in Shared preferences
     * @param notification
     */
    public void addNotification(String notification) {

        // get old notifications
        String oldNotifications = getNotifications();

        // Entries are joined with a pipe, e.g. a stored "a" plus "b" becomes "a|b"; the first
        // entry is stored without a separator.
        if (oldNotifications != null) {
            oldNotifications += "|" + notification;
        } else {
            // If this is the first entry and notification is null, putString receives null, which
            // Android treats as removing the key.
            oldNotifications = notification;
        }

        editor.putString(KEY_NOTIFICATIONS, oldNotifications);
        editor.commit();
    }


    /*
     * Func that return List of notifications stored in Shared prefernces
     */
    public String getNotifications() {
        // Returns the whole joined string, not a list; callers split on the pipe themselves. Null
        // when nothing is stored.
        return sharedPreferences.getString(KEY_NOTIFICATIONS, null);
    }


    /**
     * False when the flag was never stored, so a fresh install or a cleared file counts as logged
     * out.
     */
    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedinornot) {
        editor.putBoolean(KEY_IS_LOGGED_IN, loggedinornot);
        editor.commit();
    }


    public void setSessionID(String name) {
        editor.putString(KEY_SESSION_ID, name);
        editor.commit();
    }

    public String getSessionID() {
        return sharedPreferences.getString(KEY_SESSION_ID, null);
    }


    public boolean isWaitingForSMS() {
        return sharedPreferences.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
    }

    public void setWaitingForSMS(boolean issms_in_waiting) {
        editor.putBoolean(KEY_IS_WAITING_FOR_SMS, issms_in_waiting);
        editor.commit();
    }


    public void setFcmToken(String token) {
        editor.putString(FCM_TOKEN, token);
        editor.commit();
    }

    public String getFcmToken() {
        return sharedPreferences.getString(FCM_TOKEN, null);
    }


    public String getNAME() {
        // The default is a single space rather than null, so callers never get null for an unset
        // name.
        return sharedPreferences.getString(NAME, " ");
    }

    public void setNAME(String name) {
        editor.putString(NAME, name);
        editor.commit();
    }


    public void setMobileNo(String mobileno) {
        editor.putString(MOBILE_NO, mobileno);
        editor.commit();
    }

    public String getMobileNo() {
        return sharedPreferences.getString(MOBILE_NO, null);
    }

    public String getEMAIL() {
        return sharedPreferences.getString(EMAIL, null);
    }

    public void setEMAIL(String email) {
        editor.putString(EMAIL, email);
        editor.commit();
    }


    public String getKEYWORD1() {
        return sharedPreferences.getString(KEYWORD1, null);
    }

    /**
     * The parameter is named email, but its value is stored as the first keyword; the other three
     * keyword setters do the same.
     */
    public void setKEYWORD1(String email) {
        editor.putString(KEYWORD1, email);
        editor.commit();
    }

    public String getKEYWORD2() {
        return sharedPreferences.getString(KEYWORD2, null);
    }

    public void setKEYWORD2(String email) {
        editor.putString(KEYWORD2, email);
        editor.commit();
    }

    public String getKEYWORD3() {
        return sharedPreferences.getString(KEYWORD3, null);
    }

    public void setKEYWORD3(String email) {
        editor.putString(KEYWORD3, email);
        editor.commit();
    }

    public String getKEYWORD4() {
        return sharedPreferences.getString(KEYWORD4, null);
    }

    public void setKEYWORD4(String email) {
        editor.putString(KEYWORD4, email);
        editor.commit();
    }

    public String getDESCRIPTION() {
        return sharedPreferences.getString(DESCRIPTION, null);
    }

    public void setDESCRIPTION(String desc) {
        editor.putString(DESCRIPTION, desc);
        editor.commit();
    }

    public String getWEBSITE() {
        return sharedPreferences.getString(WEBSITE, null);
    }

    public void setWEBSITE(String website) {
        editor.putString(WEBSITE, website);
        editor.commit();
    }

    public String getLiveAddress() {        //liveaddress
        // Until setLiveAddress stores a value, this fixed placeholder text is returned instead of
        // null.
        return sharedPreferences.getString(LIVE_ADDRESS, "Waiting for location...");
    }

    /**
     * Stores under the live-address key even though the parameter is named staticAddress.
     */
    public void setLiveAddress(String staticAddress) {//liveaddress
        editor.putString(LIVE_ADDRESS, staticAddress);
        editor.commit();
    }

    public String getStaticAddress() {//staticaddress
        return sharedPreferences.getString(STATIC_ADDRESS, null);
    }

    public void setStaticAddress(String staticAddress) { //staticaddress
        editor.putString(STATIC_ADDRESS, staticAddress);
        editor.commit();
    }

    public String getFOLLOWLINK() {
        return sharedPreferences.getString(FOLLOWLINK, null);
    }

    public void setFOLLOWLINK(String followlink) {
        editor.putString(FOLLOWLINK, followlink);
        editor.commit();
    }

    public String getGENDER() {
        return sharedPreferences.getString(GENDER, null);
    }

    public void setGENDER(String gender) {
        editor.putString(GENDER, gender);
        editor.commit();
    }


    public String getAGE() {
        return sharedPreferences.getString(AGE, null);
    }

    public void setAGE(String age) {
        editor.putString(AGE, age);
        editor.commit();
    }


    /**
     * Scans every element and keeps the image_path_full of each one whose position is 0, so the
     * last such element wins. For
     * [{"position":1,"image_path_full":"a"},{"position":0,"image_path_full":"b"}] it returns "b".
     * With no match it returns "".
     */
    public String getFullImageUrl() {
        String imageurl = "";
        JSONArray jsonArray;
        try {
            // An unset key reads as "", which JSONArray rejects with a JSONException; that is
            // caught below, so the method returns "".
            jsonArray = new JSONArray(sharedPreferences.getString(MY_ALL_IMAGES, ""));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // An element without position or image_path_full throws JSONException and ends the
                // loop, keeping whatever URL was found before it.
                if (jsonObject.getInt("position") == 0) {
                    imageurl = jsonObject.getString("image_path_full");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return imageurl;
    }


    public String getMeetingRequestCount() {
        // The int is turned into text by concatenation, e.g. 3 becomes "3"; 0 when unset.
        return "" + sharedPreferences.getInt(MEETING_REQUEST_COUNT, 0);
    }

    /**
     * k is never stored: any nonzero k adds one to the stored count, and k == 0 resets it. With 2
     * stored, k=5 stores 3, while k=0 stores 0.
     */
    public void setMeetingRequestCount(int k) {
        int count = sharedPreferences.getInt(MEETING_REQUEST_COUNT, 0);
        count++;
        if (k == 0) count = 0;

        editor.putInt(MEETING_REQUEST_COUNT, count);
        editor.commit();
    }

    public void decreseMeetingRequestCount(int k) {
        // Unlike setMeetingRequestCount, k itself becomes the new count, so callers pass the
        // already lowered value.
        editor.putInt(MEETING_REQUEST_COUNT, k);
        editor.commit();
    }

    public int getSEARCHKEYWORDSETTING() {
        // All of these privacy and discovery setting getters return 1 when the key was never
        // stored.
        return sharedPreferences.getInt(SEARCHKEYWORDSETTING, 1);
    }

    public void setSEARCHKEYWORDSETTING(int flag) {
        editor.putInt(SEARCHKEYWORDSETTING, flag);
        editor.commit();
    }

    public int getDISCOVERYKEYWORDSETTING() {
        return sharedPreferences.getInt(DISCOVERYKEYWORDSETTING, 1);
    }

    public void setDISCOVERYKEYWORDSETTING(int flag) {
        editor.putInt(DISCOVERYKEYWORDSETTING, flag);
        editor.commit();
    }


    public int getDISCOVERYPHONESETTING() {
        return sharedPreferences.getInt(DISCOVERYPHONESETTING, 1);
    }

    public void setDISCOVERYPHONESETTING(int flag) {
        editor.putInt(DISCOVERYPHONESETTING, flag);
        editor.commit();
    }

    public int getPICTURESETTING() {
        return sharedPreferences.getInt(PICTURESETTING, 1);
    }

    public void setPICTURESETTING(int flag) {
        editor.putInt(PICTURESETTING, flag);
        editor.commit();
    }

    public int getABOUTUSSETTING() {
        return sharedPreferences.getInt(ABOUTUSSETTING, 1);
    }

    public void setABOUTUSSETTING(int flag) {
        editor.putInt(ABOUTUSSETTING, flag);
        editor.commit();
    }

    public int getAGESETTING() {
        return sharedPreferences.getInt(AGESETTING, 1);
    }

    public void setAGESETTING(int flag) {
        editor.putInt(AGESETTING, flag);
        editor.commit();
    }

    public int getASPHONESETTING() {
        return sharedPreferences.getInt(ASPHONESETTING, 1);
    }

    public void setASPHONESETTING(int flag) {
        editor.putInt(ASPHONESETTING, flag);
        editor.commit();
    }


    public int getEMAILSETTING() {
        return sharedPreferences.getInt(EMAILSETTING, 1);
    }

    public void setEMAILSETTING(int flag) {
        editor.putInt(EMAILSETTING, flag);
        editor.commit();
    }

    public int getGENDERSETTING() {
        return sharedPreferences.getInt(GENDERSETTING, 1);
    }

    public void setGENDERSETTING(int flag) {
        editor.putInt(GENDERSETTING, flag);
        editor.commit();
    }

    public int getPRIVACYPHONESETTING() {
        return sharedPreferences.getInt(PRIVACYPHONESETTING, 1);
    }

    public void setPRIVACYPHONESETTING(int flag) {
        editor.putInt(PRIVACYPHONESETTING, flag);
        editor.commit();
    }


    /**
     * Paired with getLocationStatus further down, which returns 0 when unset.
     */
    public void setLocationStatus(int locationstatus) {
        editor.putInt(LOCATIONSTATUS, locationstatus);
        editor.commit();

    }

    /**
     * For ids 1 to 5 this returns the stored string, or "0" if none; for any other id it returns
     * "-1" without reading the file. getDemoStatus(mMaps) reads the DemoStatus_mMap key.
     */
    public String getDemoStatus(int mFragment) {
        if (mFragment == mContacts)
            return sharedPreferences.getString(DemoStatus_mContacts, "0");
        else if (mFragment == mChat)
            return sharedPreferences.getString(DemoStatus_mChat, "0");
        else if (mFragment == mMeetUp)
            return sharedPreferences.getString(DemoStatus_mMeetUp, "0");
        else if (mFragment == mMaps)
            return sharedPreferences.getString(DemoStatus_mMap, "0");
        else if (mFragment == mMenu)
            return sharedPreferences.getString(DemoStatus_mMenu, "0");
        else
            return "-1";

    }


    /**
     * The ids are distinct, so at most one branch runs, with one commit; an unknown id writes
     * nothing.
     */
    public void setDemoStatus(int mFragment, String Status) {
        if (mFragment == mContacts) {
            editor.putString(DemoStatus_mContacts, Status);
            editor.commit();
        }
        if (mFragment == mChat) {
            editor.putString(DemoStatus_mChat, Status);
            editor.commit();
        }
        if (mFragment == mMeetUp) {
            editor.putString(DemoStatus_mMeetUp, Status);
            editor.commit();
        }
        if (mFragment == mMaps) {
            editor.putString(DemoStatus_mMap, Status);
            editor.commit();
        }
        if (mFragment == mMenu) {
            editor.putString(DemoStatus_mMenu, Status);
            editor.commit();
        }
    }


    public int getLocationStatus() {
        // The default here is 0, while getLocationSetting's default is 1; the two values use
        // different keys.
        return sharedPreferences.getInt(LOCATIONSTATUS, 0);
    }


    public void setLocationsetting(int res) {
        editor.putInt(LOCATIONSETTING, res);
        editor.commit();
    }

    public int getLocationSetting() {
        // Returns 1 when setLocationsetting has never been called.
        return sharedPreferences.getInt(LOCATIONSETTING, 1);
    }


    public void setCanDrawOverlays(boolean Status) {
        editor.putBoolean(CAN_DRAW_OVERLAYS, Status);
        editor.commit();
    }

    public boolean getCanDrawOverlays() {

        // False until setCanDrawOverlays stores a value; nothing here checks the real system
        // permission.
        return sharedPreferences.getBoolean(CAN_DRAW_OVERLAYS, false);
    }

    public void setBattreyLog(String battreyLog){
        // The key is a literal rather than a constant, so the getter below must use the same
        // spelling.
        editor.putString("battreyLog", battreyLog);
        editor.commit();
    }

    public String getBattreyLog(){
        // Returns an empty string, not null, when no log has been stored.
        return sharedPreferences.getString("battreyLog", "");
    }

    public void clear() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Removes every key in the file, including login, session and token values, so the getters
        // fall back to their defaults. Android applies clear() before any puts made in the same
        // edit.
        editor.commit();
    }

    public boolean isContactUpdatedAndUnhandled() {
        return sharedPreferences.getBoolean("isContactUpdatedAndUnhandled",false);
    }
    public void setContactUpdatedAndUnhandled(boolean Value) {
         // The chained call works because putBoolean returns this same Editor, which commit() then
         // writes.
         editor.putBoolean("isContactUpdatedAndUnhandled",Value).commit();
    }

    public String readLatestApkVersionName() {
        return sharedPreferences.getString("latestApkVersionName","");
    }
    public void setLatestApkVersionName(String Value) {
        editor.putString("latestApkVersionName",Value).commit();
    }
    public int readLatestApkVersionCode() {
        // -1 means no version code has been stored yet.
        return sharedPreferences.getInt("latestApkVersionCode",-1);
    }
    public void setLatestApkVersionCode(int Value) {
        editor.putInt("latestApkVersionCode",Value).commit();
    }
    public int readSelfLocationPollInterval() {
        // Returns 30000 when no interval has been stored.
        return sharedPreferences.getInt("SelfLocationPollInterval",30000);
    }
    public void setSelfLocationPollInterval(int Value) {
        editor.putInt("SelfLocationPollInterval",Value).commit();
    }
}
