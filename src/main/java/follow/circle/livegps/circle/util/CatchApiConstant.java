/*
 * Gathers string keys and small integer codes as public static final fields, so other code can
 * name fields and event kinds from one place. The class has no state or methods. Each field is a
 * compile-time constant, which Java copies into every class that reads it, so changing a value
 * only takes effect once those classes are recompiled. Many names share one string; for example,
 * five fields equal "user_id", so at run time they cannot be told apart.
 */
package follow.circle.livegps.circle.util;

public class CatchApiConstant {

    public static final String DEVICE_TYPE = "device_type";

    public static final String TOKEN = "token";

    public static final String PROFILE_USER_ID = "user_id";

    public static final String PROFILE_USER_NAME = "user_name";

    public static final String USER_EMAIL = "user_email";

    public static final String USER_AGE = "user_age";

    public static final String USER_GENDER = "user_gender";

    public static final String USER_ABOUT_US = "user_about_us";

    public static final String KEYWORD = "user_keyword";

    public static final String USER_FOLLOW_LINK = "user_follow_me_link";

    public static final String USER_WEBSITE = "user_website";

    public static final String USER_MOBILE = "user_mobile";

    public static final String STATUS = "status";

    public static final String COUNTRY_CODE = "country_code";

    /**
     * Same value as PROFILE_USER_ID and USER_ID, so all three reach the one "user_id" key.
     */
    public static final String CONNECTED_USER_ID = "user_id";

    public static final String Meeting_Id = "meeting_id";


    public static final int SUCESS_STATUS = 1;

    /**
     * These three integer codes are 30, 10 and 20; since they differ, no two compare equal.
     */
    public static final int MarkerClick = 30;

    public static final int ContactsMenuItem = 10;

    public static final int SearchListItemClick = 20;


    /**
     * Remove_key and KEY both hold "key", so either name reaches the same entry.
     */
    public static final String Remove_key = "key";

    /**
     * Unlike the other keys, this value starts with a capital letter, and Java string comparison
     * is case-sensitive, so "action" would not match it.
     */
    public static final String ACTION = "Action";

    public static final String KEY = "key";

    public static final String USER_ID = "user_id";


    public static final String ACTION_ADD_SOS = "ACTION_ADD_SOS";

    public static final String Age_Privacy_Discovery = "age_privacy_discovery";

    public static final String User_Mobile_Privacy = "user_mobile_privacy";


    public static final String REGISTARTION_VALUE = "registration_value";

    public static final String EMAIL_PRIVACY_VALUE = "email_privacy_discovery";
    public static final String PHONE_NO_DISCOVERY_VALUE = "phone_no_privacy_discovery";
    public static final String AGE_PRIVACY_DISCOVERY = "age_privacy_discovery";
    /**
     * Ends in "discover" without the final "y", so it names a different key from
     * KEYWORD_PRIVACY_DISCOVERY below, and the two cannot be swapped.
     */
    public static final String KEYWORD_VALUE = "keyword_privacy_discover";
    public static final String PICTURE_PRIVACY_VALUE = "picture_privacy_discovery";
    public static final String GENDER_PRIVACY_VALUE = "gender_privacy_discovery";
    public static final String ABOUT_US_PRIVACY = "about_us_privacy_discovery";

    /**
     * Repeats the strings of the *_VALUE group above except for the keyword entry, so five of
     * these six names match their counterpart.
     */
    public static final String EMAIL_PRIVACY_DISCOVERY = "email_privacy_discovery";
    public static final String PHONE_NO_PRIVACY_DISCOVERY = "phone_no_privacy_discovery";
    public static final String KEYWORD_PRIVACY_DISCOVERY = "keyword_privacy_discovery";
    public static final String PICTURE_PRIVACY_DISCOVERY = "picture_privacy_discovery";
    public static final String GENDER_PRIVACY_DISCOVERY = "gender_privacy_discovery";
    public static final String ABOUT_US_PRIVACY_DISCOVERY = "about_us_privacy_discovery";

    /**
     * The EDIT_ prefix changes only the field name; each value equals the matching profile key
     * above, for example EDIT_USER_NAME and PROFILE_USER_NAME are both "user_name".
     */
    public static final String EDIT_USER_NAME = "user_name";
    public static final String EDIT_USER_AGE = "user_age";
    public static final String EDIT_USER_GENDER = "user_gender";
    public static final String EDIT_USER_ABOUT_US = "user_about_us";
    public static final String EDIT_USER_FOLLOW_LINK = "user_follow_me_link";
    public static final String EDIT_USER_WEBSITE = "user_website";

    public static final String LOCATION_STATUS = "location_status";

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    public static final String EDIT_MEETING_USER_ID = "user_id";

    public static final String EDIT_MEETING_ID = "meeting_id";

    public static final String EDIT_MEETING_TITLE = "meeting_title";

    public static final String EDIT_MEETING_DATE = "date";

    public static final String EDIT_MEETING_TIME = "time";

    public static final String EDIT_MEETING_ADDRESS = "address";

    public static final String EDIT_MEETING_LATITUDE = "latitude";

    public static final String EDIT_MEETING_LONGITUDE = "longitude";

    /**
     * Holds "radius", the same value as REDIUS further down.
     */
    public static final String EDIT_MEETING_REDIOUS = "radius";

    public static final String DELETE_MEETING_ID = "meeting_id";

    /**
     * These two repeat LATITUDE and LONGITUDE, while the address gets its own "static_address"
     * key, distinct from ADDRESS.
     */
    public static final String STATIC_LATITUDE = "latitude";

    public static final String STATIC_LONGITUDE = "longitude";

    public static final String STATIC_ADDRESS = "static_address";

    public static final String SOS_NUMBER = "sos_number";

    public static final String PRIVACY_STATUS = "privacy_status";

    public static final String REDIUS = "radius";


    /**
     * Holds "user_key", not the "user_keyword" that KEYWORD holds, so the two are separate keys.
     */
    public static final String SEARCH_KEYWORD = "user_key";

    public static final String MEETING_TITLE = "meeting_title";

    public static final String DATE = "date";

    public static final String TIME = "time";

    public static final String ADDRESS = "address";


    public static final String DELETE_MEMBER_ID = "member_id";


    public static final String ID = "id";

    /**
     * Holds "user_id", the same value as USER_ID.
     */
    public static final String SEARCH_KEY_DETAILS = "user_id";

}
