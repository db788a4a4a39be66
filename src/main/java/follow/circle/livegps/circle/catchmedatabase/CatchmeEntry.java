/*
 * Every member is a public static final String, so callers get the values inlined at compile time
 * and must be recompiled when one changes. Nothing here is tied to a single table. A changed value
 * names a different table or column from one created under the old value.
 */
package follow.circle.livegps.circle.catchmedatabase;

//Contract class for the tables of the Catchme database, holding table and column names.
public class CatchmeEntry {

    /**
     * _id is the row-id column name that Android's CursorAdapter requires in any cursor it
     * displays.
     */
    public static final String ID = "_id";

    /**
     * Column constants like these can be used by any table whose schema uses the same string.
     */
    public static final String TITLE = "title";

    public static final String NAME = "name";

    public static final String WEBSITE = "website";

    public static final String PHONE_NO = "phoneno";

    public static final String ADMIN_NAME = "adminName";

    public static final String EMAIL = "email";

    /**
     * The values are the real column names as spelled, for example thumbeimageurl, so queries must
     * go through these constants rather than a retyped spelling.
     */
    public static final String THUMBE_IMAGE_URL = "thumbeimageurl";
    public static final String FULL_IMAGE_URL = "fullimgurl";

    public static final String ABOUT_US = "aboutus";

    public static final String MEETING_TABLE_NAME = "meetingtable";
    public static final String NOTIFICATION_TABLE_NAME = "notification";


    /**
     * Table name plus two status columns for location requests; IS_ACCPECTED's value keeps the
     * same spelling as its name.
     */
    public static final String SEND_LOCATION_REQUEST_TABLE = "sendLocationRequest";
    public static final String REQUEST_STATUS = "requestStatus";
    public static final String IS_ACCPECTED = "isAccpected";


    /**
     * The value begins with a space, and that space is part of the string wherever it is
     * concatenated or compared.
     */
    public static final String CHECK_REQUEST_STATUS_TABLE = " checkStatus";
    public static final String ALLOW_STATUS = "allowRequest";


    /**
     * All but two notification columns share the notification_ prefix; NOTIFICATION_ADMIN_ID is
     * Admin_id and ISREADED_NOTIFICATION is isreades. SQLite matches column names without regard
     * to case, so Admin_id also matches admin_id.
     */
    public static final String NOTIFICATION_MEETING_ID = "notification_meeting_id";
    public static final String NOTIFICATION_MEETING_TITLE = "notification_meeting_title";
    public static final String NOTIFICATION_MEETING_ADDRESS = "notification_meeting_address";
    public static final String NOTIFICATION_LATITUDE = "notification_latitude";
    public static final String NOTIFICATION_LONGITUDE = "notification_longitude";
    public static final String NOTIFICATION_REDIOUS = "notification_redious";
    public static final String NOTIFICATION_ADMIN_ID = "Admin_id";
    public static final String NOTIFICATION_ADMIN_NAME = "notification_admin_name";
    public static final String NOTIFICATION_DATE = "notification_date";
    public static final String NOTIFICATION_TIME = "notification_time";
    public static final String NOTIFICATION_TIME_STAMP = "notification_time_stamp";
    public static final String NOTIFICATION_MEETING_MESSAGE = "notification_meeting_message";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String ISREADED_NOTIFICATION = "isreades";


    /**
     * CHAT_ID's value is userid, not a chat-specific name, so it collides with any other userid
     * column in a shared query.
     */
    public static final String CHAT_MAP_ID_TABLE = "chatmaptable";
    public static final String CHAT_ID = "userid";
    public static final String TIME_STAMP = "timestamp";
    public static final String UNREAD_MESSAGE_COUNT = "unreadmessagecount";

    /**
     * Columns of the chat message table. MESSAGE_TYPE's value is mesagetype, spelled as shown.
     */
    public static final String CHAT_TABLE_NAME = "chattable";
    public static final String MESSAGE_TIME_STAMP = "messagetime";
    public static final String SENDER_ID = "senderid";
    public static final String RECEIVER_ID = "receiverid";
    public static final String MESSAGE = "messagedata";
    public static final String ISREAD = "isRead";
    public static final String MESSAGE_TYPE = "mesagetype";
    public static final String MESSAGEID = "messageId";
    public static final String MY_MESSAGE_ID = "mymessageid";


    public static final String TEMP_ID_TABLE_NAME = "tempidtable";
    public static final String TEMPID = "tempid";

    /**
     * USER_TABLE_NAME and the two mytable names are table names; DOB and GENDER are columns.
     */
    public static final String USER_TABLE_NAME = "usertable";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String MY_TABLE_NAME_THUMB_IMAGE = "mytablethumb";
    public static final String My_TABLE_NAME_FULL_IMAGE = "mytablefull";


    public static final String ALL_IMAGES_URL = "allimagesurl";

    /**
     * Contact table columns, including the rating fields kept per contact.
     */
    public static final String CONTACT_TABLE_NAME = "contacttable";
    public static final String THUMB_IMAGE = "image";
    public static final String OTHER_MOBILE_NUMBER = "othermobilenumber";
    public static final String IS_RATING_SHOW = "isratingshow";
    public static final String MY_RATING_VALUE = "myratingvalue";
    public static final String TOTAL_RATED_USER = "totalrateduser";
    public static final String TOTAL_AVERAGE_RATING = "totalaveragerating";

    public static final String SOS_TABLE_NAME = "sostable";
    /**
     * SOS_PERSON_NAME and NAME both hold name, so they are interchangeable wherever used.
     */
    public static final String SOS_MOBILE_NUMBER = "number";
    public static final String SOS_PERSON_NAME = "name";

    /**
     * The value is capitalised, but SQLite treats table names without regard to case, so inout
     * refers to the same table.
     */
    public static final String INOUT_TABLE_NAME = "Inout";
    public static final String INOUT_MESSAGE = "message";

    public static final String OTHER_SOS_NUMBER = "othersosnumber";
    public static final String ISCATCHMEUSER = "iscatchmeuser";

    /**
     * LOCATION_STATUS and LOCATION_STATUS_COLUMN hold the same string and are interchangeable.
     */
    public static final String LOCATION_STATUS_TABLE_NAME = "locationstatustablename";
    public static final String LOCATION_STATUS = "locationstatus";
    public static final String LOCATION_STATUS_COLUMN = "locationstatus";


    public static final String ISREQUEST_TYPE = "isrequesttype";

    /**
     * Five distinct strings, so an equality test on them tells each kind and state apart.
     */
    public static final String ADDTO_MEETING_REQUEST = "AddToMeetingRequest";
    public static final String ACCEPTED_STATUS = "acceptedstatus";
    public static final String REJECTED_STATUS = "rejectedstatus";
    public static final String PENDING_STATUS = "pendingstatus";
    public static final String BLOCK_STATUS = "blockstatus";


    /**
     * LONGITUDE's value is spelled longitiude, and MEETING_LATTITUDE's is meetinglattitude; those
     * exact strings are the column names.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitiude";

    public static final String MEETING_NOTIFICATION_TABLE = "MeetingNotification";

    public static final String MEETING_ADMIN_ID = "meetingadminid";
    public static final String MEETING_DATE = "meetingdate";
    public static final String MEETING_TIME = "meetingtime";
    public static final String MEETING_ADDRESS = "meetingaddress";
    public static final String MEETING_LATTITUDE = "meetinglattitude";
    public static final String MEETING_LONGITUDE = "meetinglongitude";
    public static final String MEETING_RADIOUS = "meetingradious";
    public static final String MEETING_ID = "meetingid";

    /**
     * Meeting member table and its member and keyword columns.
     */
    public static final String MEETING_MEMBER_TABLE_NAME = "meetingmembertablename";
    public static final String MEMBER_ID = "memberid";
    public static final String KEYWORD = "keyword";

    public static final String KEYWORD_TABLE_NAME = "keywordtable";
    public static final String FULL_IMAGE = "fullimage";
    public static final String BLOCK_USER_TABLE_NAME = "blockusertable";

    public static final String LOCATION_SHARE_TABLE_NAME = "locationsharetable";

    public static final String CHECK_ALLOW_REQUEST_STATUS_TABLE = "allowRequestTable";


    public static final String FOLLOW_ME_LINK = "followmelink";

    public static final String ACTIVITY_NAME = "activityname";

    public static final String MEETING_TITLE = "meetingtitle";

    public static final String NOTIFICATION_TYPE = "notificationType";

}
