/*
 * Holds the server endpoint addresses as string constants, each a fixed path under one shared
 * root.
 */
package follow.circle.livegps.circle.util;

/**
 * Endpoint URLs formed by appending a path to ROOT_PATH, which is read once, when this class
 * loads, from the system property "catchme.root".
 */
public class WebUrlConstant {

    /**
     * System.getProperty returns the default given here when the property is unset. Because the
     * value comes from a method call, ROOT_PATH and every URL built from it are not compile-time
     * constants. They are computed when this class initializes and read at run time rather than
     * copied into callers, so setting the property after that has no effect. Paths are appended
     * with no separator, so a supplied root must end in '/'.
     */
    private static final String ROOT_PATH = System.getProperty("catchme.root", "https://api.example/");

    /**
     * The bare users path; other users/ endpoints below extend the same segment, such as
     * users/otp_check and users/resend_otp.
     */
    public static final String LOGIN_REGISTARION_URL = ROOT_PATH + "users";

    public static final String GET_DATA = ROOT_PATH + "getuserdata/get_user_data";


    public static final String CONTACT_SYNC = ROOT_PATH + "contact_sync/sync_contact";

    public static final String CONTACT_REFRESH = ROOT_PATH + "friend_list/friend_list_refresh";

    public static final String SINGLE_CONTACT_REFRESH = ROOT_PATH + "single_refresh/single_friend_refresh";

    public static final String VERYFY_OTP = ROOT_PATH + "users/otp_check";


    /**
     * Meeting paths all sit under meeting/; these and the later create, update, delete, accept and
     * reject entries differ only in the last segment.
     */
    public static final String REFRESH_MEETING = ROOT_PATH + "meeting/refresh_meeting";

    public static final String USER_LOCATION_IN_MEETING = ROOT_PATH + "meeting/meeting_member_location";

    public static final String GET_MEETING_REQUEST = ROOT_PATH + "meeting/refresh_meeting_request";

    public static final String IS_MMETING_EXIST = ROOT_PATH + "meeting/meeting_exits";
    public static final String GET_MEETING_MEMBER = ROOT_PATH + "meeting/meeting_member_status";

    public static final String GET_STATUS = ROOT_PATH + "friend_list/friend_status_details";

    public static final String GET_LOCATION = ROOT_PATH + "getlocation/get_location";


    public static final String RESEND_OTP = ROOT_PATH + "users/resend_otp";
    public static final String LOGOUT = ROOT_PATH + "users/user_logout";

    public static final String SENT_TOKEN_URL = ROOT_PATH + "users/update_device_token";

    /**
     * Location paths use location/, but location updates use update_in_out/ and share status uses
     * sharelocation/, so the first segment alone does not group them.
     */
    public static final String LOCATION_REQUEST_URL = ROOT_PATH + "location/location_request";


    public static final String LOCATION_ALLOW_DENY = ROOT_PATH + "location/user_location_allow";


    public static final String LOCATION_UPDATE_URL = ROOT_PATH + "update_in_out/update_latitude_longitude";


    /**
     * Chat paths under chat/ include block and unblock as well as sending and deleting.
     */
    public static final String SEND_MESSAGE_URL = ROOT_PATH + "chat/send_message";

    public static final String DELETE_ALL_CHAT = ROOT_PATH + "chat/delete_chat_conversation";

    public static final String USER_LOCATION_STATUS = ROOT_PATH + "location/location_status";

    public static final String USER_LOCATION_STATUS_STATIC = ROOT_PATH + "location/location_status_static";

    public static final String UPDATE_MEETING = ROOT_PATH + "meeting/update_meeting";


    public static final String ADD_PARTICIPATE_IN_MEETING = ROOT_PATH + "meeting/meeting_member";


    public static final String CREATE_MEETING_URL = ROOT_PATH + "meeting/create_meeting";


    public static final String UPLOAD_IMAGE = ROOT_PATH + "users/profile_photo";

    public static final String CREATE_PROFILE_URL = ROOT_PATH + "users/userupdate";
    public static final String USER_EDIT_PROFILE = ROOT_PATH + "users/edit_profile";

    /**
     * SOS paths share the sos/ segment.
     */
    public static final String SOS_SEND = ROOT_PATH + "sos/sos_alert";
    public static final String SUBMIT_RATING = ROOT_PATH + "rating/user_rating";

    public static final String DELETE_SOS = ROOT_PATH + "sos/sos_delete";

    public static final String SOS_NUMBER = ROOT_PATH + "sos/sos_number";

    /**
     * The three setters differ only in the final segment: set_off, set_live and set_static.
     */
    public static final String SET_OFF_LOCATION_STATUS = ROOT_PATH + "location/set_off";

    public static final String SET_LIVE_LOCATION_STATUS = ROOT_PATH + "location/set_live";

    public static final String SET_STATIC_LOCATION_STATUS = ROOT_PATH + "location/set_static";

    public static final String SEARCH_KEYWORD_ON_MAP = ROOT_PATH + "users/searchkey";
    public static final String USER_DETAIL_BY_SEARCH_KEY = ROOT_PATH + "users/get_user";
    public static final String USER_PRIVACY_STATUS = ROOT_PATH + "location/privacy_status";
    public static final String BLOCK_USER = ROOT_PATH + "chat/user_block";
    public static final String UNBLOCK_USER = ROOT_PATH + "chat/user_unblock";
    public static final String CREATE_FRIEND_LIST = ROOT_PATH + "friend_list/friend_list";


    public static final String GET_IN_OUT_NOTIFICATION_LIST = ROOT_PATH + "update_in_out/in_out_notification";

    public static final String GET_MY_AND_FRIEND_LOCATION_SHARE_STATUS = ROOT_PATH + "sharelocation/share_location_status";

    public static final String DELETE_MEMEBER = ROOT_PATH + "meeting/delete_member";

    public static final String DELETE_MEETING = ROOT_PATH + "meeting/delete_meeting";


    public static final String DELETE_NOTIFICATION = ROOT_PATH + "meeting/delete_notification";

    public static final String MEETING_ACCEPT = ROOT_PATH + "meeting/accepted_status";

    public static final String MEETING_REJECT = ROOT_PATH + "meeting/rejected_status";

    /**
     * The discovery privacy paths all sit under users/ and end in _privacy_discovery, one per
     * profile field; KEYWORD_PRIVACY_SETTING follows the same pattern below.
     */
    public static final String GENDER_PRIVACY_DISCOVERY  = ROOT_PATH + "users/gender_privacy_discovery";

    public static final String AGE_PRIVACY_DISCOVERY  = ROOT_PATH + "users/age_privacy_discovery";

    public static final String EMAIL_PRIVACY_DISCOVERY   = ROOT_PATH + "users/email_privacy_discovery";

    public static final String PICTURE_PRIVACY_DISCOVERY   = ROOT_PATH + "users/picture_privacy_discovery";

    public static final String PHONE_NO_PRIVACY_DISCOVERY   = ROOT_PATH + "users/phone_no_privacy_discovery";

    public static final String ABOUT_US_PRIVACY_DISCOVERY   = ROOT_PATH + "users/about_us_privacy_discovery";

    public static final String USER_MOBILE_PRIVACY= ROOT_PATH+"users/user_mobile_privacy";

    /**
     * Add and remove live under key/, with the differing endings add_keyword and remove_key.
     */
    public static final String ADD_KEYWORD=ROOT_PATH+"key/add_keyword";

    public static final String REMOVE_KEYWORD=ROOT_PATH+"key/remove_key";
    public static final String KEYWORD_PRIVACY_SETTING=ROOT_PATH+"users/keyword_privacy_discovery";
    public static final String USER_CONNECTED_WITH=ROOT_PATH+"users/connected_with";
    public static final String USER_CONNECTED_BY=ROOT_PATH+"users/connect_link";

}
