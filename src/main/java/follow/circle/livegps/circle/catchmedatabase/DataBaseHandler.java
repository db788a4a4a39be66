/*
 * Keeps the app's local SQLite store: one SQLiteOpenHelper subclass declares nineteen tables as
 * CREATE strings, builds them all in onCreate and adds missing columns to older schemas in
 * onUpgrade. Almost every method works on an SQLiteDatabase handle passed in by the caller and
 * maps rows to and from model objects for one area: chat messages, friend profiles and images,
 * meetings and members, SOS contacts, keywords, phone-book contacts, notification feeds and small
 * status tables. Many writes delete the matching rows and then insert fresh ones, so those tables
 * keep one row per key. Several reads join tables in code, for example swapping a friend's name
 * for the phone-book name found by number.
 */
package follow.circle.livegps.circle.catchmedatabase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.model.ChatMessage;
import follow.circle.livegps.circle.model.Create_group_detail;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.model.Meeting_Detail;
import follow.circle.livegps.circle.model.MyModel;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.model.TempIdModel;
import follow.circle.livegps.circle.model.UnreadMessageInNotification;
import follow.circle.livegps.circle.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The framework helper calls onCreate when the database file does not exist yet and onUpgrade when
 * the stored version is lower than DATABASE_VERSION. Raising that constant is therefore what makes
 * the migration steps below run.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String TAG = DataBaseHandler.class.getSimpleName();
    private static final String COMMA = ",";
    /**
     * The helper opens the file by this name, so changing it would make the app start on a new
     * empty database and stop finding the existing data.
     */
    private static final String DATABSE_NAME = "catchmedigital784.db";
    /**
     * Each migration step in onUpgrade is gated on the old version. A new column therefore needs
     * three things: a bump here, a matching ALTER branch in onUpgrade, and the column in the
     * CREATE string so fresh installs get it too.
     */
    private static final int DATABASE_VERSION = 13;
    /**
     * Every meeting column is TEXT, including coordinates and radius. There is no primary key, so
     * one row per meetingid holds only because insertOneMeeting deletes before inserting and
     * insertAllMeetingList clears the table first.
     */
    private static final String QUERY_MEETING_CREATE = "CREATE TABLE meetingtable (meetingid TEXT,meetingtime TEXT,meetingaddress TEXT,meetingtitle TEXT,meetingradious TEXT,meetinglattitude TEXT,meetinglongitude TEXT,meetingdate TEXT,meetingadminid TEXT,adminName TEXT)";
    /**
     * The COMMA constant joins the later columns. The image and fullimage BLOB columns are filled
     * by insertThumbImage and insertFullImage on an existing row. unreadmessagecount is the
     * per-friend unread counter used by the chat list.
     */
    private static final String QUERY_CREATE_USER_TABLE = "CREATE TABLE usertable(_id TEXT,name TEXT,aboutus TEXT,phoneno TEXT,email TEXT,website TEXT" +
            ",followmelink TEXT,gender TEXT,dob TEXT,fullimgurl TEXT,thumbeimageurl TEXT,unreadmessagecount INTEGER "+ COMMA
            +"othermobilenumber TEXT"+ COMMA + "image BLOB"+ COMMA + "fullimage BLOB"+ COMMA
            +"allimagesurl TEXT"+ COMMA + "isratingshow INTEGER "+ COMMA + "myratingvalue TEXT"+ COMMA + "totalaveragerating TEXT"+ COMMA + "totalrateduser INTEGER )";
    /**
     * messagetime holds epoch milliseconds as text; getFriendDetailOnChat parses it with
     * Long.parseLong. unreadmessagecount is 1 for unread rows, and the unread queries match that
     * exact value.
     */
    private static final String CHAT_TABLE_QUERY = "CREATE TABLE chattable ( userid TEXT,senderid TEXT,receiverid TEXT" +
            "," +
            "messagedata " +
            "TEXT" +
            "," +
            "mymessageid " +
            "TEXT" +
            "," +
            "mesagetype " +
            "TEXT" +
            "," +
            "messagetime TEXT" +
            "," +
            "unreadmessagecount INTEGER )";
    /**
     * Each member row carries three separate 0/1 status columns rather than a single state.
     * updateMemberStatus touches only acceptedstatus.
     */
    private static final String QUERY_CREATE_MEETING_MEMBER = "CREATE TABLE meetingmembertablename(meetingid TEXT,memberid TEXT,acceptedstatus INTEGER " +
            "," +
            "rejectedstatus INTEGER " +
            "," + "pendingstatus INTEGER )";
    /**
     * Scratch table holding an id paired with a screen name. getTempData reads only its first row.
     */
    private static final String QUERY_CREATE_TEMP_TABLE = "CREATE TABLE tempidtable(tempid TEXT,activityname TEXT)";
    private static final String QUERY_CREATE_KEYWORD_TABLE = "CREATE TABLE keywordtable (keyword TEXT)";
    private static final String QUERY_CREATE_NOTIFICATION_TABLE = "CREATE TABLE notification(meetingid TEXT" +
            "," +
            "meetingtitle TEXT" +
            "," +
            "messagedata TEXT" +
            "," +
            "isreades INTEGER " +
            "," +
            "isrequesttype INTEGER " +
            "," +
            "meetingtime TEXT" +
            "," +
            "meetingdate TEXT" +
            "," +
            "timestamp TEXT)";

    /**
     * Inout mixes several notification kinds, told apart by notificationType. SOS rows are keyed
     * by _id, the sender, and updated in place. Meeting rows carry meetingid and notification_id
     * and are appended. unreadmessagecount 1 marks a row as unread.
     */
    private static final String QUERY_CREATE_INOUT_NOTIFICATION_TABLE = "CREATE TABLE Inout (timestamp TEXT" +
            "," +
            "messagedata TEXT" +
            "," +
            "title TEXT" +
            "," +
            "meetingid TEXT" +
            "," +
            "_id TEXT" +
            "," +
            "name TEXT" +
            "," +
            "number TEXT" +
            "," +
            "notificationType TEXT" +
            "," +
            "unreadmessagecount INTEGER " +
            "," +
            "notification_id TEXT)";

    /**
     * Meeting-request notifications. Rows inserted with unreadmessagecount 1 are what
     * getMeetMeetingRequestCount counts until updateMeetingRequestReadSetToZero clears them.
     */
    private static final String QUERY_CREATE_ADDMEETING_NOTIFICATION = "CREATE TABLE MeetingNotification (notification_meeting_title TEXT" +
            "," +
            "notification_meeting_message TEXT" +
            "," +
            "notification_meeting_address TEXT" +
            "," +
            "notification_time_stamp TEXT" +
            "," +
            "notification_meeting_id TEXT" +
            "," +
            "notification_latitude TEXT" +
            "," +
            "notification_longitude TEXT" +
            "," +
            "notification_admin_name TEXT" +
            "," +
            "notification_time TEXT" +
            "," +
            "notification_date TEXT" +
            "," +
            "notification_redious TEXT" +
            "," +
            "Admin_id TEXT" +
            "," +
            "unreadmessagecount INTEGER )";

    /**
     * insertBlockStatus keeps one row per receiverid by deleting before inserting. getBlockStatus
     * returns 0 when no row exists.
     */
    private static final String QUERY_CREATE_BLOCK_USER_TABlE = "CREATE TABLE blockusertable(senderid TEXT" +
            "," +
            "receiverid TEXT" +
            "," +
            "blockstatus INTEGER )";

    /**
     * Same one-row-per-receiver pattern as the block table, written by insertLocationShareStatus.
     */
    private static final String QUERY_CREATE_LOCATION_SHARE_TABLE = "CREATE TABLE locationsharetable(senderid TEXT" +
            "," +
            "receiverid TEXT" +
            "," +
            "locationstatus INTEGER )";

    /**
     * isRead is TEXT where "1" means the request is still unread. markLocationRequestAsRead writes
     * 0, and both unread queries match the string "1".
     */
    private static final String QUERY_CRREATE_SEND_LOCATION_REQUEST = "CREATE TABLE sendLocationRequest(messagedata TEXT," +
            "messageId TEXT" +
            "," +
            "receiverid TEXT" +
            "," +
            "mesagetype TEXT" +
            "," +
            "senderid TEXT" +
            "," +
            "timestamp TEXT" +
            "," +
            "notificationType TEXT" +
            "," +
            "title TEXT" +
            "," +
            "isRead TEXT)";
    /**
     * iscatchmeuser is 1 for phone-book entries that are also app users. Only then are _id and, in
     * the bulk variant, thumbeimageurl filled.
     */
    private static final String QUERY_CREATE_CONTACT_TABLE = "CREATE TABLE contacttable(_id TEXT,name TEXT,phoneno TEXT,thumbeimageurl TEXT,iscatchmeuser INTEGER )";

    /**
     * othersosnumber was added later by migration for older installs. getAllSosContact reads all
     * three columns.
     */
    private static final String QUERY_CREATE_SOS_TABLE = "CREATE TABLE sostable(name TEXT" +
            "," + "number TEXT" +","+"othersosnumber TEXT)";

    private static final String TEXT_TYPE = " TEXT";
    private static final String BLOB_DATA_TYPE = " BLOB";
    private static final String INTEGER_DATA_TYPE = " INTEGER ";
    private static final String INTEGER_DATA_TYPE_AutoInc = " INTEGER " + "AUTOINCREMENT ";

    /**
     * Holds at most one row, the user's own full image, because insertMyFullImage clears the table
     * first. getMyFullImage relies on fullimage being the second column, index 1.
     */
    private static final String CREATE_MY_TABLE_FULL = "CREATE TABLE mytablefull (_id TEXT"+ COMMA + "fullimage BLOB)";

    /**
     * Single-row table. saveIdOFChatMap clears it before inserting the one id.
     */
    private static final String CREATE_CHAT_MAP_TABLE= "CREATE TABLE chatmaptable(_id TEXT)";
    /**
     * Status values are stored as TEXT and parsed back to int by getRequestStatus and
     * getAllowStatus. Both return 0 when a value cannot be parsed.
     */
    private static final String QUERY_CREATE_CHECK_RREQUEST_STATUS = "CREATE TABLE  checkStatus(requestStatus TEXT,_id TEXT)";
    private static final String QUERY_CREATE_CHECK_ALLOW_STATUS = "CREATE TABLE allowRequestTable(allowRequest TEXT,_id TEXT)";
    /**
     * Single-row table written by saveLocationStatus and read by getLocationStatus(db).
     */
    private static final String QUERY_CREATE_LOCATION_STATUS = "CREATE TABLE locationstatustablename(locationstatus INTEGER )";





    /**
     * The string codes "3" to "7" queried in getAllNotifications and the Inout queries line up
     * with NOTIFICATION_IN_OUT through NOTIFICATION_SOS. Those methods use string literals, not
     * these fields, so changing a value here does not change the queries.
     */
    final int NOTIFICATION_CHAT = 1;
    final int NOTIFICATION_MEETING_REQUEST_NEW = 2;
    final int NOTIFICATION_IN_OUT = 3;
    final int NOTIFICATION_MEETING_ACCEPTED = 4;
    final int NOTIFICATION_MEETING_REJECTED = 5;
    final int NOTIFICATION_MEETING_DELETED = 6;
    final int NOTIFICATION_SOS = 7;
    final int NOTIFICATION_MEETING_REQUEST_UPDATE = 8;
    final int NOTIFICATION_UNUSED = 9;
    final int NOTIFICATION_LOCATION_REQUEST = 10;
    final int NOTIFICATION_SERVER_POLL = 11;

    /**
     * Needed only to build CatchmePref in getAllMessage, which supplies the session id that
     * decides whether a message is the user's own.
     */
    private Context mContext;


    public DataBaseHandler(Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Clearing the table before inserting keeps exactly one status row. Repeated calls overwrite
     * the value rather than stacking rows.
     */
    public void saveLocationStatus(SQLiteDatabase db,int status)
    {
        db.delete("locationstatustablename",null,null);
        ContentValues values=new ContentValues();
        values.put("locationstatus",status);
        db.insert("locationstatustablename",null,values);
    }

    /**
     * Reads the single stored status. When the table is empty it returns 0, so "never saved" and a
     * saved 0 look the same to callers.
     */
    public int getLocationStatus(SQLiteDatabase db)
    {
        Cursor cr=db.query("locationstatustablename",null,null,null,null,null,null,null);
        if(cr!=null && cr.moveToFirst())
            return cr.getInt(0);
        else return 0;
    }

    /**
     * Runs once when the file is first created and builds every table at the current schema,
     * including columns that onUpgrade adds to older schemas. The tables have no foreign keys, so
     * the order of statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, " onCreate : 1");
        Log.d(TAG, " onCreate : QUERY_CREATE_USER_TABLE=" + QUERY_CREATE_USER_TABLE);
        db.execSQL(CHAT_TABLE_QUERY);
        db.execSQL(QUERY_CREATE_ADDMEETING_NOTIFICATION);
        db.execSQL(QUERY_CREATE_USER_TABLE);
        db.execSQL(QUERY_CREATE_LOCATION_SHARE_TABLE);
        db.execSQL(QUERY_MEETING_CREATE);
        db.execSQL(QUERY_CREATE_TEMP_TABLE);
        db.execSQL(QUERY_CREATE_MEETING_MEMBER);
        db.execSQL(QUERY_CREATE_SOS_TABLE);
        db.execSQL(QUERY_CREATE_KEYWORD_TABLE);
        db.execSQL(QUERY_CREATE_NOTIFICATION_TABLE);
        db.execSQL(QUERY_CREATE_INOUT_NOTIFICATION_TABLE);
        db.execSQL(QUERY_CREATE_BLOCK_USER_TABlE);
        db.execSQL(CREATE_MY_TABLE_FULL);
        db.execSQL(QUERY_CREATE_CONTACT_TABLE);
        db.execSQL(QUERY_CRREATE_SEND_LOCATION_REQUEST);
        db.execSQL(CREATE_CHAT_MAP_TABLE);
        db.execSQL(QUERY_CREATE_CHECK_RREQUEST_STATUS);
        db.execSQL(QUERY_CREATE_CHECK_ALLOW_STATUS);
        db.execSQL(QUERY_CREATE_LOCATION_STATUS);

        Log.d(TAG, " onCreate : 2");
    }

    /**
     * Adds columns that older schemas lack. Worked case from old version 9 to 13: Inout gets
     * notification_id (9 <= 11); the allimagesurl and rating columns are skipped because they
     * already exist; meetingtable gets adminName (9 < 10); sostable gets othersosnumber (9 <= 10);
     * mytablethumb is dropped; the location-status table is skipped (not < 7); and contacttable
     * gets thumbeimageurl (9 <= 12).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, " onUpgrade onUpgradeonUpgradeonUpgrade: 1 oldVersion=" + oldVersion + "  newVersion=" +
                newVersion);

        // Each check tests oldVersion on its own, so a device several versions behind runs every
        // step it missed, in the order written. ALTER TABLE ADD COLUMN fails when the column
        // already exists, so the bounds must match the version in which each column appeared.
        if (newVersion > oldVersion) {

            if(oldVersion <= 11)
                db.execSQL("ALTER TABLE Inout ADD COLUMN notification_id TEXT");

            if (oldVersion < 8) {
                db.execSQL("ALTER TABLE usertable ADD COLUMN allimagesurl TEXT");
            }

            if (oldVersion < 9) {
                db.execSQL("ALTER TABLE usertable ADD COLUMN isratingshow INTEGER ");
                db.execSQL("ALTER TABLE usertable ADD COLUMN myratingvalue TEXT");
                db.execSQL("ALTER TABLE usertable ADD COLUMN totalaveragerating TEXT");
                db.execSQL("ALTER TABLE usertable ADD COLUMN totalrateduser INTEGER ");
            }

            if (oldVersion < 10)
                db.execSQL("ALTER TABLE meetingtable ADD COLUMN adminName TEXT");

            if (oldVersion <= 10) {
                db.execSQL("ALTER TABLE sostable ADD COLUMN othersosnumber TEXT");
            }

            Log.d(TAG, "ppppppppppppppppppppppppppppppppppppppppppppppppp  old version->" + oldVersion + "new Version -> " + newVersion);
            // IF EXISTS lets this run on every upgrade without failing when the table is already
            // gone.
            db.execSQL("DROP TABLE IF EXISTS mytablethumb");

            // Very old schemas predate the location-status table, so it is created here rather
            // than altered.
            if (oldVersion < 7)
                db.execSQL(QUERY_CREATE_LOCATION_STATUS);
        } else {
            Log.d(TAG, "ppppppppppppppppppppppppppppppppppppppppppppppppp  old version->" + oldVersion + "new Version -> " + newVersion);
            // This path rebuilds the tables with onCreate. That is why the contacttable step below
            // must tolerate a column that is already present.
            onCreate(db);
        }

        // Sits outside the version test, so it also runs after onCreate. The SQLiteException from
        // a duplicate column is swallowed so that case does not abort the upgrade.
        if(oldVersion <= 12) {
            try {
                db.execSQL("ALTER TABLE contacttable ADD COLUMN thumbeimageurl TEXT");
            }
            catch (SQLiteException e){

            }
        }


        Log.d(TAG, " onUpgrade : 2");
    }

    /**
     * Stores the message's own unread flag as given and appends a row on every call; nothing
     * checks for an existing mymessageid, so a repeated call duplicates the message.
     */
    public void insertMessage(SQLiteDatabase db, ChatMessage message) {
        Log.d(TAG, " insertMessage : 1");
        ContentValues values = new ContentValues();
        values.put("userid", message.getChatId());
        values.put("senderid", message.getSenderId());
        values.put("receiverid", message.getReceiverId());
        values.put("mesagetype", message.getMessageType());
        values.put("mymessageid", message.getMyMessageId());
        values.put("messagetime", message.getTimeStamp());
        values.put("unreadmessagecount", message.getUnread());
        values.put("messagedata", message.getMessage());
        long k = db.insert("chattable", null, values);
        Log.d(TAG, " insertMessage : 2" + "    value->" + k + " sender id : " + message.getMessage() + "sender id " +
                ":" + " " + message.getSenderId() + " receiver id : " + message.getReceiverId());
    }

    /**
     * Bulk variant that marks every message read (unread 0). Like insertMessage it only appends,
     * so callers that resync must clear old rows themselves or messages repeat.
     */
    public void insertAllMessage(SQLiteDatabase db, List<ChatMessage> alldata) {
        for (ChatMessage m : alldata) {
            ContentValues values = new ContentValues();
            values.put("userid", m.getChatId());
            values.put("senderid", m.getSenderId());
            values.put("mesagetype", m.getMessageType());
            values.put("mymessageid", m.getMyMessageId());
            values.put("messagetime", m.getTimeStamp());
            values.put("messagedata", m.getMessage());
            values.put("receiverid", m.getReceiverId());
            values.put("unreadmessagecount", 0);
            long k = db.insert("chattable", null, values);
            Log.d(TAG, "Inserting message : " + m.getMessage() + " Sender id->" + m.getSenderId() + " receiver id->"
                    + m.getReceiverId());
        }

    }

    /**
     * Collects every row where id is sender or receiver, in the order SQLite returns them, since
     * no ORDER BY is given. Each message is flagged as the user's own when its sender equals the
     * session id from CatchmePref.
     */
    public List<ChatMessage> getAllMessage(SQLiteDatabase db, String id) {

        Log.d(TAG, " getAllMessage---------------------------------------- ");
        List<ChatMessage> allMessage = new ArrayList<ChatMessage>();
        Cursor c;
        ChatMessage m;
        Log.d(TAG, "getAllMessage : id->" + id);
        c = db.query("chattable", null, "senderid=? OR receiverid=?", new String[]{id, id}, null, null, null);
        String myid = new CatchmePref(mContext).getSessionID();
        if (c != null && c.moveToFirst()) {
            do {
                boolean isme;
                String chatid = c.getString(c.getColumnIndex("userid"));
                String msgTime = c.getString(c.getColumnIndex("messagetime"));
                String msgtype = c.getString(c.getColumnIndex("mesagetype"));
                String message = c.getString(c.getColumnIndex("messagedata"));
                String sender = c.getString(c.getColumnIndex("senderid"));
                String reciver = c.getString(c.getColumnIndex("receiverid"));
                String mymsgid = c.getString(c.getColumnIndex("mymessageid"));
                int unread = c.getInt(c.getColumnIndex("unreadmessagecount"));
                if (sender.equals(myid))
                    isme = true;
                else isme = false;
                Log.d(TAG, "getAllMessage : id=" + id + "message->" + message + " isme=" + isme);
                m = new ChatMessage(chatid, sender, reciver, message, mymsgid, msgtype, msgTime, isme, unread);
                allMessage.add(m);
            } while (c.moveToNext());
            c.close();
            Log.d(TAG, " getAllMessage : 1");
        } else {
            c.close();
            Log.d(TAG, " getAllMessage : 1");
        }

        return allMessage;
    }

    /**
     * Summarises unread chat for a notification. With unread rows from A, A and B, the map is
     * {A:2, B:1}, giving (2 users, 3 messages, null id). With rows A, A, A it gives (1, 3, "A"),
     * so the id is set only when a single sender is involved. With no unread rows it returns null.
     */
    @SuppressLint("NewApi")
    public UnreadMessageInNotification getUnreadMessageInNotification(SQLiteDatabase db) {
        Cursor cursor;
        String id;
        String count;
        Map<String, Integer> map = new HashMap<>();
        // One row per unread message. The loop below turns them into a per-sender count in the
        // map.
        cursor = db.query("chattable", new String[]{"senderid"}, "unreadmessagecount=?", new String[]{"1"},
                null, null, null);
        UnreadMessageInNotification unreadMessageInNotification = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex("senderid"));
                if (map.get(id) == null) {
                    map.put(id, 1);
                } else {
                    map.put(id, (map.get(id) + 1));
                }

            } while (cursor.moveToNext());
            if (map.size() == 0)
                unreadMessageInNotification = null;
            else if (map.size() == 1) {

                int totaluser = 1;
                int alllmEsagecount = -1;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            } else {
                int totaluser = map.size();
                int alllmEsagecount = 0;
                int singlemessagecount = -1;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    alllmEsagecount += Integer.parseInt(count);
                }
                unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, null);
            }

        } else {
            // Reached only when the cursor has no rows. The map is then empty, so the first test
            // holds and null is returned.
            if (map.size() == 0)
                unreadMessageInNotification = null;
            else if (map.size() == 1) {
                int totaluser;
                int alllmEsagecount;
                unreadMessageInNotification = null;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    totaluser = 1;
                    alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            } else {
                unreadMessageInNotification = null;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    int totaluser = 1;
                    int alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            }

        }
        return unreadMessageInNotification;
    }

    public void deleteOneUserAllMessage(SQLiteDatabase db, String senderid, String receiverid) {
        // Both placeholders bind receiverid, so every message where that id is sender or receiver
        // is removed, which is the whole conversation with that person.
        int k = db.delete("chattable", "senderid=? or receiverid=?", new String[]{receiverid, receiverid});
        Log.d(TAG, "deleteOneUserAllMessage : " + k);
    }

    /**
     * Returns stored keywords in table order, skipping empty strings.
     */
    public List<String> getAllKeyword(SQLiteDatabase db) {
        List<String> list = new ArrayList<>();
        Cursor c;
        c = db.query("keywordtable", null, null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            do {
                String keyword = c.getString(c.getColumnIndex("keyword"));
                if (keyword.length() > 0)
                    list.add(keyword);
            } while (c.moveToNext());
            c.close();
        } else {
            c.close();
        }
        return list;
    }

    public void deleteKeyord(SQLiteDatabase db, String key) {
        int i = db.delete("keywordtable", "keyword=?", new String[]{key});
    }

    /**
     * Appends one row per keyword without checking for existing ones. Inserting the same word
     * twice makes getAllKeyword return it twice.
     */
    public void insertAllKeywords(SQLiteDatabase db, List<String> key) {
        ContentValues values;
        for (String k : key) {
            values = new ContentValues();
            values.put("keyword", k);
            long in = db.insert("keywordtable", null, values);
        }
    }

    public void insertOneKeywords(SQLiteDatabase db, String key) {
        ContentValues values;
        values = new ContentValues();
        values.put("keyword", key);
        long in = db.insert("keywordtable", null, values);
    }

    public Create_group_detail getId(SQLiteDatabase sqLiteDatabase, String phonenumber) {
        Create_group_detail create_group_detail;
        String query = "SELECT * from usertable WHERE othermobilenumber LIKE " + "'" + phonenumber + "'";
        String id = null;
        String imageurl = null;
        // LIKE with no wildcard acts as an equality test, case-insensitive for ASCII in SQLite. If
        // several rows match, the loop keeps the last row's id and URL. If none match, both stay
        // null inside the returned object, which is never null itself.
        Cursor cr = sqLiteDatabase.query("usertable", new String[]{"fullimgurl", "_id"}, "othermobilenumber LIKE ?", new String[]{phonenumber}, null, null, null);
        if (cr != null && cr.moveToFirst()) {
            do {
                id = cr.getString(cr.getColumnIndex("_id"));
                imageurl = cr.getString(cr.getColumnIndex("fullimgurl"));
            } while (cr.moveToNext());
            cr.close();
            create_group_detail = new Create_group_detail(null, id, false, imageurl);
        } else {
            cr.close();
            create_group_detail = new Create_group_detail(null, id, false, imageurl);

        }
        return create_group_detail;
    }

    /**
     * Replaces the whole friend table with the given list; null entries are skipped. A failed
     * delete is only logged, and inserting continues on top of any old rows.
     */
    public void insertAllUuserDetail(SQLiteDatabase db, List<FriendDetail> user_details) {
        Log.d(TAG, "----------------------------------------------------InserAlluserdetail called---------------------------------------------------");
        try {
            db.delete("usertable", null, null);
        } catch (Exception e) {
            Log.d(TAG, "insertAllUuserDetail error:");
        }
        for (FriendDetail m : user_details) {
            ContentValues cv = new ContentValues();
            if(m!=null){
                Log.i("profilePic#10","profilePic: "+m.getName()+" *** "+m.getFullimageurl()+" *** "+m.getThumbImageUrl());
                cv.put("_id", m.getId());
                cv.put("name", m.getName());
                cv.put("aboutus", m.getAboutus());
                cv.put("email", m.getEmailid());
                cv.put("website", m.getWebsite());
                cv.put("followmelink", m.getFollowlink());
                cv.put("gender", m.getGender());
                cv.put("phoneno", m.getPhoneno());
                cv.put("fullimgurl", m.getFullimageurl());
                cv.put("thumbeimageurl", m.getThumbImageUrl());
                cv.put("othermobilenumber", m.getOtherMobileNumber());
                cv.put("allimagesurl", m.getAllImages());
                // Stored as 1 or 0; getUser_detail treats only 1 as true.
                if(m.isRatingShow())
                    cv.put("isratingshow", 1);
                else
                    cv.put("isratingshow", 0);
                cv.put("totalrateduser", m.getTotalRatedUSer());
                cv.put("myratingvalue", m.getMyRatingVale());
                cv.put("totalaveragerating", m.getAverrageRageRating());
                long p = db.insert("usertable", null, cv);
                Log.d(TAG, "-----insertAllUuserDetail : user detal inserted suceessfully and user id=" + m
                        .getId() + "  " + "" + "Name" + "->" + m.getName());
            }
        }

    }

    /**
     * Replaces one friend row by id. Because the old row is deleted rather than updated, its image
     * and fullimage BLOBs and its unreadmessagecount are lost and must be written again. The
     * thumbnail column receives the full image URL here, unlike insertAllUuserDetail.
     */
    public void insertOneUserDetail(SQLiteDatabase db, FriendDetail m) {
        if (m != null) {
            ContentValues cv = new ContentValues();
            cv.put("_id", m.getId());
            cv.put("name", m.getName());
            cv.put("aboutus", m.getAboutus());
            cv.put("email", m.getEmailid());
            cv.put("website", m.getWebsite());
            cv.put("followmelink", m.getFollowlink());
            cv.put("gender", m.getGender());
            cv.put("phoneno", m.getPhoneno());
            cv.put("fullimgurl", m.getFullimageurl());
            cv.put("thumbeimageurl", m.getFullimageurl());
            cv.put("othermobilenumber" , m.getOtherMobileNumber());
            cv.put("allimagesurl", m.getAllImages());
            if(m.isRatingShow())
                cv.put("isratingshow", 1);
            else
                cv.put("isratingshow", 0);
            cv.put("myratingvalue", m.getMyRatingVale());
            cv.put("totalaveragerating", m.getAverrageRageRating());
            cv.put("totalrateduser", m.getTotalRatedUSer());


            // Delete and insert each swallow their exceptions. If the insert fails after the
            // delete succeeds, the friend has no row at all.
            try {
                db.delete("usertable", "_id=?", new String[]{m.getId()});
            } catch (Exception e) {
            }
            try {
                long p = db.insert("usertable", null, cv);
            } catch (Exception e) {
            }


        }
    }

    /**
     * Returns null for a null id or an unknown id. Otherwise it builds the friend from the first
     * matching row, passing fullimgurl as both the image and the thumbnail.
     */
    @Nullable
    public FriendDetail getUser_detail(SQLiteDatabase db, String id) {

        if (id == null)
            return null;
        FriendDetail user_detail;
        Cursor c = db.query("usertable", new String[]{"_id", "name", "phoneno", "aboutus", "email", "website",
                        "followmelink", "gender", "dob", "fullimgurl","allimagesurl","dob","isratingshow","myratingvalue","totalaveragerating","totalrateduser"}, "_id=?",
                new String[]{id}, null, null, null);
        if (c != null && c.moveToFirst()) {
            String user_id = c.getString(c.getColumnIndex("_id"));
            String name = c.getString(c.getColumnIndex("name"));
            String phone = c.getString(c.getColumnIndex("phoneno"));
            String aboutus = c.getString(c.getColumnIndex("aboutus"));
            String email = c.getString(c.getColumnIndex("email"));
            String website = c.getString(c.getColumnIndex("website"));
            String followlink = c.getString(c.getColumnIndex("followmelink"));
            String gender = c.getString(c.getColumnIndex("gender"));
            String dob = c.getString(c.getColumnIndex("dob"));
            String image = c.getString(c.getColumnIndex("fullimgurl"));
            String thumbeImage = c.getString(c.getColumnIndex("fullimgurl"));
            String allImageUrl=c.getString(c.getColumnIndex("allimagesurl"));
            int isratingshow=c.getInt(c.getColumnIndex("isratingshow"));
            boolean bool_isratingshow=false;
            if(isratingshow==1)
                bool_isratingshow=true;

            // The rating columns are TEXT and are read as float, relying on SQLite converting
            // numeric text when a number is requested.
            float myratingvalue=c.getFloat(c.getColumnIndex("myratingvalue"));
            float totalaveragerating=c.getFloat(c.getColumnIndex("totalaveragerating"));
            int totalrateduser=c.getInt(c.getColumnIndex("totalrateduser"));

            Log.d(TAG,"all images    ="+allImageUrl);


            user_detail = new FriendDetail(user_id, name, aboutus, phone, email, followlink, website, image,
                    gender, dob, thumbeImage);
            user_detail.setAllImages(allImageUrl);
            user_detail.setRatingShow(bool_isratingshow);
            user_detail.setTotalRatedUSer(totalrateduser);
            user_detail.setMyRatingVale(myratingvalue);
            user_detail.setAverrageRageRating(totalaveragerating);
            c.close();
        } else {
            user_detail = null;
        }
        Log.d(TAG, " user readed succesflly");
        return user_detail;

    }

    /**
     * Reads the per-friend counter kept in usertable, not a count of chat rows. It returns 0 when
     * no row has that id.
     */
    public int getUnreadMessageOfOneUser(SQLiteDatabase db, String friendId) {
        int count;
        Cursor c = db.query("usertable", new String[]{"unreadmessagecount"}, "_id=?", new String[]{friendId},
                null, null,
                null);
        if (c.moveToFirst()) {
            count = c.getInt(c.getColumnIndex("unreadmessagecount"));
            return count;
        } else return 0;
    }

    /**
     * Builds the chat list. For each friend it fetches the newest message, keeps only friends that
     * have at least one message, then sorts with the model's own ordering. Unread counts come from
     * usertable, while the last message and its time come from chattable.
     */
    public ArrayList<FriendDetailOnChat> getFriendDetailOnChat(SQLiteDatabase db) {
        ArrayList<FriendDetailOnChat> fdoc = new ArrayList<>();
        Cursor c;

        Cursor cursor;
        FriendDetailOnChat sfdoc;
        c = db.query("usertable", new String[]{"_id", "name","thumbeimageurl","phoneno","unreadmessagecount"}, null, null, null, null, null);
        Log.d(TAG, "-------------------------------------getFriendDetailonChat Start--------------------------------------------");
        String name, id, lastmessage, imageurl,mobilenumber;
        long lastmessagetime;
        int totalunread = 0;
        if (c != null && c.moveToFirst()) {
            do {
                id = c.getString(c.getColumnIndex("_id"));
                name = c.getString(c.getColumnIndex("name"));
                imageurl=c.getString(c.getColumnIndex("thumbeimageurl"));
                lastmessage = null;
                lastmessagetime = 0;
                mobilenumber=c.getString(c.getColumnIndex("phoneno"));
                Log.d(TAG, "getFriendDetailOnChat : id->" + id + "  name->" + name);
                // Sorting by messagetime DESC with limit "1" gives the latest message. Because the
                // column is TEXT, this is text order, which agrees with numeric order only while
                // timestamps have the same number of digits.
                cursor = db.query("chattable", null, "senderid=? OR receiverid=?", new String[]{id, id}, null, null, "messagetime DESC", "1");
                totalunread = c.getInt(c.getColumnIndex("unreadmessagecount"));
                Log.d(TAG, "Name->" + name + " id->" + id+"Imageurl->"+imageurl+" chatmessageCursor->"+cursor.getCount());
                // Friends with no chat rows fall through here and never enter the list.
                if (cursor != null && cursor.moveToFirst()) {
                    Log.d(TAG,"getFriendDetailOnChat : chatmessageCursor.moveToFirst ()->"+cursor.moveToFirst());
                    if(cursor.moveToFirst()) {

                        lastmessage = cursor.getString(cursor.getColumnIndex("messagedata"));
                        String tempId = cursor.getString(cursor.getColumnIndex("messagetime"));
                        lastmessagetime=0;
                        // A non-numeric or null timestamp leaves lastmessagetime at 0, which
                        // places that chat wherever 0 falls in the model's ordering.
                        try {
                            lastmessagetime = Long.parseLong(tempId);
                        }
                        catch (Exception e){
                            Log.d(TAG,e.getMessage());
                            //lastmessagetime is already initialized to 0, so no initialization here
                        }
                        try {
                            Log.d(TAG, "lastmessage->" + lastmessage + " lastmessagetime->" + lastmessagetime);
                            sfdoc = new FriendDetailOnChat(id, name, lastmessage, totalunread, lastmessagetime,imageurl,mobilenumber);
                            fdoc.add(sfdoc);
                            cursor.moveToLast();
                            cursor.close();
                        }
                        catch (Exception e){
                        }
                    }
                    Log.d(TAG,"kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");

                }
                cursor.close();


            } while (c.moveToNext());
            c.close();
            Log.d(TAG, "-------------------------------------getFriendDetailonChat End--------------------------------------------");
            Log.d(TAG, "getFriendDetailOnChat : " + fdoc.size());
            // Sorted in both branches, so callers always receive the list in the model's natural
            // order.
            Collections.sort(fdoc);
            return fdoc;

        } else {
            c.close();
            Log.d(TAG, "-------------------------------------getFriendDetailonChat End--------------------------------------------");
            Log.d(TAG, "getFriendDetailOnChat : " + fdoc.size());
            Collections.sort(fdoc);
            return fdoc;
        }

    }

    /**
     * Lists every friend as a selectable participant, unselected. The stored name is replaced by
     * the phone-book name when a contact's number contains this friend's othermobilenumber.
     */
    public List<Create_group_detail> getFriendListOnAddParticipantses(SQLiteDatabase db) {
        List<Create_group_detail> getdetail = new ArrayList<Create_group_detail>();
        Cursor cursor;
        Create_group_detail getgroupdetail;
        String id = null, number, name,imageurl;
        cursor = db.query("usertable", new String[]{"_id", "othermobilenumber", "name","fullimgurl"}, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex("_id"));
                number = cursor.getString(cursor.getColumnIndex("othermobilenumber"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                String namefromcontact = getContactName(db, number);
                if (namefromcontact != null) {
                    name = namefromcontact;
                }
                imageurl=cursor.getString(cursor.getColumnIndex("fullimgurl"));
                getgroupdetail = new Create_group_detail(name, id, false,imageurl);
                getdetail.add(getgroupdetail);
            } while (cursor.moveToNext());
            cursor.close();
        } else
            cursor.close();

        return getdetail;
    }

    /**
     * Clears all meetings before inserting, even when the list is null or empty, so an empty list
     * leaves no meetings stored. adminName is not written here, unlike in insertOneMeeting.
     */
    public void insertAllMeetingList(SQLiteDatabase db, List<MeetingDetail> meetingdetail) {
        db.delete("meetingtable", null, null);
        long value;
        if ((meetingdetail != null) && (meetingdetail.size() > 0)) {
            for (MeetingDetail m : meetingdetail) {
                ContentValues cv = new ContentValues();
                cv.put("meetingid", m.getMeetingId());
                Log.d(TAG, "Meeting Id:" + m.getMeetingId());
                cv.put("meetingtitle", m.getTitle());
                Log.d(TAG, "Meeting Title:" + m.getTitle());
                cv.put("meetingaddress", m.getAddress());
                Log.d(TAG, "Meeting Address:" + m.getAddress());
                cv.put("meetinglattitude", m.getLattitude());
                Log.d(TAG, "Meeting Lat" + m.getLattitude());
                cv.put("meetinglongitude", m.getLongitude());
                Log.d(TAG, "Meeting Lng:" + m.getLongitude());
                cv.put("meetingtime", m.getTime());
                Log.d(TAG, "Meeting Time:" + m.getTime());
                cv.put("meetingdate", m.getDate());
                Log.d(TAG, "Meeting Date:" + m.getDate());
                cv.put("meetingadminid", m.getAdminId());
                Log.d(TAG, "Meeting Admin->" + m.getAdminId());
                cv.put("meetingradious", m.getRadiuos());
                Log.d(TAG, "Meeting Redious->" + m.getRadiuos());
                value = db.insert("meetingtable", null, cv);
                Log.d(TAG, "insertAllMeetingList : Admin Id:=" + m.getAdminId());
                Log.d(TAG, "VALUE IS:>" + String.valueOf(Long.toString(value)));
            }
        }
    }

    /**
     * Replaces a single meeting by id: the delete guarantees the insert does not leave two rows
     * with the same meetingid.
     */
    public void insertOneMeeting(SQLiteDatabase db, MeetingDetail meetingDetail) {
        Log.d(TAG, "insertOneMeeting : starting");
        if (meetingDetail != null) {
            int i = db.delete("meetingtable", "meetingid=?", new String[]{meetingDetail.getMeetingId()});
            ContentValues cv = new ContentValues();
            cv.put("meetingid", meetingDetail.getMeetingId());
            Log.d(TAG, "meeting id->" + meetingDetail.getMeetingId());
            cv.put("meetingtitle", meetingDetail.getTitle());
            Log.d(TAG, "meeting title->" + meetingDetail.getTitle());
            cv.put("meetingaddress", meetingDetail.getAddress());
            Log.d(TAG, "meeting address->" + meetingDetail.getAddress());
            cv.put("meetinglattitude", meetingDetail.getLattitude());
            Log.d(TAG, "meeting lat->" + meetingDetail.getLattitude());
            cv.put("meetinglongitude", meetingDetail.getLongitude());
            Log.d(TAG, "meeting lng->" + meetingDetail.getLongitude());
            cv.put("meetingtime", meetingDetail.getTime());
            Log.d(TAG, "meeting time->" + meetingDetail.getTime());
            cv.put("meetingdate", meetingDetail.getDate());
            Log.d(TAG, "meeting date->" + meetingDetail.getDate());
            cv.put("meetingadminid", meetingDetail.getAdminId());
            Log.d(TAG, "Admin Id:" + meetingDetail.getAdminId());
            cv.put("meetingradious", meetingDetail.getRadiuos());
            Log.d(TAG, "meeting redious->" + meetingDetail.getRadiuos());
            cv.put("adminName", meetingDetail.getAdminName());
            long k=db.insert("meetingtable", null, cv);
            Log.d(TAG,"Meeting is inserted in table"+String.valueOf(Long.toString(k)));
        }

        Log.d(TAG, "insertOneMeeting : End");

    }

    /**
     * Reads all meetings and converts each meeting's time and date strings into epoch
     * milliseconds, which Meeting_Detail receives as its first argument.
     */
    public List<Meeting_Detail> getMeetingList(SQLiteDatabase db) {
        List<Meeting_Detail> getMeeting = new ArrayList<Meeting_Detail>();
        Meeting_Detail readmeeting;

        Cursor cr = db.query("meetingtable", null, null, null, null, null, null, null);

        if (cr != null && cr.moveToFirst()) {

            do {
                String meetingid = cr.getString(cr.getColumnIndex("meetingid"));
                String title = cr.getString(cr.getColumnIndex("meetingtitle"));
                String lat = cr.getString(cr.getColumnIndex("meetinglattitude"));
                String lng = cr.getString(cr.getColumnIndex("meetinglongitude"));
                String address = cr.getString(cr.getColumnIndex("meetingaddress"));
                String time = cr.getString(cr.getColumnIndex("meetingtime"));
                String date = cr.getString(cr.getColumnIndex("meetingdate"));
                String adminId=cr.getString(cr.getColumnIndex("meetingadminid"));
                String redious = cr.getString(cr.getColumnIndex("meetingradious"));
                Log.d(TAG,"1111111111111111111111 radious : "+redious+"  "+title);


                // The time comes first to match the pattern below. For example "05:30PM" plus a
                // date in dd-MM-yyyy form parses as hh:mmaa dd-MM-yyyy.
                String timedate=time+" "+date;
                Log.d(TAG,"getMeetingList : timedate->"+timedate);
                Log.d(TAG, "meeting-timedate=" + timedate);
                Date d;
                long millisecond=0;

                try {
                    // Locale.US makes the AM/PM marker parse the same whatever the device language
                    // is. On a ParseException millisecond stays 0.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mmaa dd-MM-yyyy", Locale.US);
                    d=dateFormat.parse(timedate);
                    millisecond = d.getTime();
                    Log.d(TAG, "d=" + d);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d(TAG,"Meeting Admin Id->"+adminId);
                readmeeting = new Meeting_Detail(millisecond, title, address, "",
                        meetingid, lat, lng, redious,adminId);
                getMeeting.add(readmeeting);

            } while (cr.moveToNext());
            cr.close();
        } else {
            cr.close();
        }

        return getMeeting;
    }

    /**
     * Returns the 1-based position of the meeting in table scan order, compared
     * case-insensitively. With three rows and a match in the second, it returns 2. With no match
     * it returns the row count, 3 here, and an empty table gives 0.
     */
    public int getMeetingIndex(SQLiteDatabase db,String MeetingId){
        Cursor cr = db.query("meetingtable", null, null, null, null, null, null, null);
        int i=0;
        if(cr!=null && cr.moveToFirst()){
            do{
                i++;
                String cursorMeetingId=cr.getString(cr.getColumnIndex("meetingid"));
                if(cursorMeetingId.compareToIgnoreCase(MeetingId)==0){
                    return i;
                }
            }while (cr.moveToNext());
            cr.close();
        }
        else
            cr.close();
        return i ;
    }

    /**
     * Lists one meeting's members, joining each member id to usertable for name, photo URL and
     * phone. The phone-book name wins when one is found by number.
     */
    public List<MeetingMember> getMeetingMember(SQLiteDatabase db, String meetingId) {
        List<MeetingMember> meetingMembers = new ArrayList<>();
        MeetingMember meetingMember;
        String member_id;
        String name,url;
        String phoneNo;
        Cursor cr;
        Cursor cr1;
        Log.d(TAG, "getMeetingMember : ->" + meetingId);
        cr = db.query("meetingmembertablename", null, "meetingid=?", new String[]{meetingId}, null, null, null,
                null);

        if (cr != null && cr.moveToFirst()) {
            do {
                member_id = cr.getString(cr.getColumnIndex("memberid"));

                int acceptedstatus = cr.getInt(cr.getColumnIndex("acceptedstatus"));
                int rejectedstatus = cr.getInt(cr.getColumnIndex("rejectedstatus"));
                int pendingstatus = cr.getInt(cr.getColumnIndex("pendingstatus"));

                cr1 = db.query("usertable", new String[]{"name", "fullimgurl","phoneno"}, "_id=?", new String[]{member_id}, null,
                        null, null);
                // Members with no usertable row keep an empty name and URL rather than null.
                name = "";
                url="";
                Log.d(TAG, "getAllMeetingMember-> member id" + meetingId);
                if (cr1 != null && cr1.moveToFirst()) {
                    name = cr1.getString(cr1.getColumnIndex("name"));
                    url=cr1.getString(cr1.getColumnIndex("fullimgurl"));
                    Log.d(TAG, "Name ->" + name);
                    phoneNo=cr1.getString(cr1.getColumnIndex("phoneno"));
                    String temporaryName=getContactName(db,phoneNo);
                    if(temporaryName!=null){
                        name=temporaryName;
                    }
                }
                cr1.close();
                meetingMember = new MeetingMember(member_id, meetingId, acceptedstatus, rejectedstatus,
                        pendingstatus, name,url);
                meetingMembers.add(meetingMember);


            } while (cr.moveToNext());
            cr.close();

        } else {
            cr.close();
        }
        return meetingMembers;
    }

    /**
     * isAllMeetingMemberDelete clears members of every meeting. isPreMeetingMemberDelete clears
     * only the meeting named by the first list element, so it assumes the whole list belongs to
     * one meeting. Rows are then appended as given.
     */
    public void insertAllMeetingMember(SQLiteDatabase db, List<MeetingMember> meetingMember, boolean isPreMeetingMemberDelete, boolean isAllMeetingMemberDelete) {
        if (isAllMeetingMemberDelete) {
            db.delete("meetingmembertablename", null, null);
        }
        if (isPreMeetingMemberDelete) {
            try {
                db.delete("meetingmembertablename", "meetingid=?", new String[]{meetingMember.get(0).getMeetingId()});
            } catch (Exception e) {
                // meetingMember may be empty, so get(0) can go out of bounds
            }
        }
        for (MeetingMember member : meetingMember) {
            ContentValues cv = new ContentValues();
            cv.put("meetingid", member.getMeetingId());
            cv.put("memberid", member.getMemberId());
            cv.put("acceptedstatus", member.getAcceptedStatus());
            cv.put("rejectedstatus", member.getRejectedStatus());
            cv.put("pendingstatus", member.getPendingStatus());
            long k=db.insert("meetingmembertablename", null, cv);
            Log.d(TAG,"Insert all meeting  Member in Table:"+String.valueOf(Long.toString(k)));
            Log.d(TAG, "Meeting Member Inserted member id->" + member.getMeetingId() + "   member id ->" + member
                    .getMemberId());
        }
    }

    /**
     * Appends each contact through addOneSOSnumber. Existing rows are not cleared, so repeated
     * calls duplicate numbers.
     */
    public void insertAllSOS(SQLiteDatabase db, List<SosContact> sosContact) {
        for (SosContact sos : sosContact) {
            addOneSOSnumber(db, sos);
        }
    }

    public void addOneSOSnumber(SQLiteDatabase db, SosContact sosContact) {
        ContentValues cv = new ContentValues();
        cv.put("name", sosContact.getSos_name());
        cv.put("number", sosContact.getSos_phoneNumber());
        cv.put("othersosnumber",sosContact.getOther_phone_number());
        db.insert("sostable", null, cv);
        Log.d(TAG, "SOS Contact Inserted name->" + sosContact.getSos_name() + " Sos number->" + sosContact
                .getSos_phoneNumber());
    }


    /**
     * Removes rows whose number matches exactly, including every duplicate of that number.
     */
    public void deleteSOS_CONTACT(SQLiteDatabase db, String number) {
        db.delete("sostable", "number=?", new String[]{number});
    }


    /**
     * Returns all SOS contacts in table order, or an empty list when none are stored.
     */
    public List<SosContact> getAllSosContact(SQLiteDatabase db) {
        List<SosContact> allSosContact = new ArrayList<SosContact>();
        Cursor c;
        String name, number,othernumber;
        SosContact sosContact;
        c = db.query("sostable", null, null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            do {
                name = c.getString(c.getColumnIndex("name"));
                number = c.getString(c.getColumnIndex("number"));
                othernumber=c.getString(c.getColumnIndex("othersosnumber"));
                // trim strips leading and trailing whitespace from the number passed to the model;
                // the stored row is not changed.
                number=number.replace("\\s+","");
                sosContact = new SosContact(name, number.trim(),othernumber);
                Log.d(TAG, "sos person Name->" + name + " phone->" + number);
                allSosContact.add(sosContact);
            } while (c.moveToNext());
            c.close();
        }

        Log.d(TAG, "list size->" + allSosContact.size());
        return allSosContact;
    }

    /**
     * Returns null when the id is unknown. Otherwise it builds the meeting from the first matching
     * row.
     */
    @Nullable
    public MeetingDetail getOneMeeting(SQLiteDatabase db, String meetingid) {
        MeetingDetail meetingDetail;
        Cursor cr = db.query("meetingtable", null, "meetingid=?", new String[]{meetingid}, null, null, null, null);

        if (cr != null && cr.moveToFirst()) {

            String id = cr.getString(cr.getColumnIndex("meetingid"));
            String title = cr.getString(cr.getColumnIndex("meetingtitle"));
            String latitude = cr.getString(cr.getColumnIndex("meetinglattitude"));
            String longitude = cr.getString(cr.getColumnIndex("meetinglongitude"));
            String address = cr.getString(cr.getColumnIndex("meetingaddress"));
            String time = cr.getString(cr.getColumnIndex("meetingtime"));
            String date = cr.getString(cr.getColumnIndex("meetingdate"));
            String adminid = cr.getString(cr.getColumnIndex("meetingadminid"));
            String radious = cr.getString(cr.getColumnIndex("meetingradious"));
            String adminName="";
            // getColumnIndex gives -1 for a missing column and getString(-1) throws. Catching it
            // leaves adminName empty instead of failing the whole read.
            try{
                adminName = cr.getString(cr.getColumnIndex("adminName"));
            }
            catch (Exception e){
            }

            meetingDetail = new MeetingDetail(id, title, latitude, longitude, address, radious, time, date, adminid);
            meetingDetail.setAdminName(adminName);
            Log.d(TAG, "AdminId  is:" + adminid);

            cr.close();
        } else {
            meetingDetail = null;
        }

        return meetingDetail;
    }

    public void deleteMeeting(SQLiteDatabase db, String meetingId) {
        int i = db.delete("meetingtable", "meetingid=?", new String[]{meetingId});
        Log.d(TAG, "Deleted->" + i);
    }

    public void deleteMemberFromMeeting(SQLiteDatabase db, String meetingid, String memberid) {
        int i = db.delete("meetingmembertablename", "meetingid=? and memberid=?", new String[]{meetingid, memberid});
    }

    /**
     * Sets only acceptedstatus to 1. rejectedstatus and pendingstatus keep their old values, so a
     * previously pending member can read as both accepted and pending.
     */
    public void updateMemberStatus(SQLiteDatabase db, String meetingId, String memberId) {
        ContentValues cv = new ContentValues();
        cv.put("acceptedstatus", 1);
        int i = db.update("meetingmembertablename", cv, "meetingid=? and memberid=?", new String[]{meetingId, memberId});

    }

    /**
     * Writes the model's unread count as the new absolute value; it does not add to the stored
     * one. If no friend row has that id, a minimal row with id, name and count is inserted so the
     * chat list can still show the sender.
     */
    public void increaseUnreadCount(SQLiteDatabase db, FriendDetailOnChat friendDetailOnChat) {
        ContentValues cv = new ContentValues();
        cv.put("unreadmessagecount", friendDetailOnChat.getUnreadCount());

        int k = db.update("usertable", cv, "_id=?", new String[]{friendDetailOnChat.getId()});
        Log.d(TAG, "k=" + k);
        if (k <= 0) {
            cv.put("_id", friendDetailOnChat.getId());
            cv.put("name", friendDetailOnChat.getName());
            db.insert("usertable", null, cv);
        }
    }

    /**
     * Appends an id and screen pair. getTempData reads only the first row, so older pairs shadow
     * newer ones until deletetTempTableData clears the table.
     */
    public void insertTempdata(SQLiteDatabase db, String activityname, String id) {
        ContentValues cv = new ContentValues();
        cv.put("tempid", id);
        cv.put("activityname", activityname);
        db.insert("tempidtable", null, cv);
        Log.d(TAG, "temp inserted succesfully");
    }

    public void deletetTempTableData(SQLiteDatabase db) {
        db.delete("tempidtable", null, null);
        Log.d(TAG, "data deleted succesfully");
    }

    public TempIdModel getTempData(SQLiteDatabase db) {
        TempIdModel as = null;
        Cursor cr = db.query("tempidtable", null, null, null, null, null, null, "1");
        String activityname, tempid;
        if (cr != null && cr.moveToFirst()) {
            activityname = cr.getString(cr.getColumnIndex("activityname"));
            tempid = cr.getString(cr.getColumnIndex("tempid"));
            cr.close();
            as = new TempIdModel(tempid, activityname);

        }
        return as;
    }

    /**
     * Marks the conversation read in both places: chat rows sent by that id and the friend's
     * counter in usertable.
     */
    public void unreadCountSetToZero(SQLiteDatabase db, String id) {
        ContentValues cv = new ContentValues();
        cv.put("unreadmessagecount", 0);
        int k = db.update("chattable", cv, "senderid=?", new String[]{id});
        int j = db.update("usertable", cv, "_id=?", new String[]{id});
    }

    /**
     * Returns every friend with only id, thumbnail URL and othermobilenumber filled; name and
     * message are null and the counts 0. A failure on one row is logged and that row skipped.
     */
    public List<FriendDetailOnChat> getAllCatchMeContacts(SQLiteDatabase db) {
        Log.d(TAG, "getAllNumber getAllNumbergetAllNumbergetAllNumbergetAllNumbergetAllNumber: ");
        List<FriendDetailOnChat> contactName;
        Cursor c = db.query("usertable", null, null, null, null, null, null);
        contactName = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                try {
                    String thumbImageUrl = c.getString(c.getColumnIndex("thumbeimageurl"));
                    String fullImageUrl = c.getString(c.getColumnIndex("fullimgurl"));
                    String name = c.getString(c.getColumnIndex("name"));
                    String id = c.getString(c.getColumnIndex("_id"));


                    String number = c.getString(c.getColumnIndex("othermobilenumber"));
                    contactName.add(new FriendDetailOnChat(id,null,null,0,0
                            , thumbImageUrl, number));
                    Log.d(TAG, "getAllNumber : " + number);
                    Log.i("profilePic#11","profilePic: "+name+" *** "+fullImageUrl+" *** "+thumbImageUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        Log.i("syncContacts!!","getAllNumber: "+contactName.size());
        return contactName;
    }


    /**
     * One share status per receiver: the old row is deleted first, so getLocationStatus(db, id)
     * sees the latest value.
     */
    public void insertLocationShareStatus(SQLiteDatabase db, String SenderId, String ReceiverId, int locationStatus) {
        db.delete("locationsharetable", "receiverid=?", new String[]{ReceiverId});
        ContentValues cv = new ContentValues();
        cv.put("senderid", SenderId);
        cv.put("receiverid", ReceiverId);
        cv.put("locationstatus", locationStatus);
        db.insert("locationsharetable", null, cv);
    }

    /**
     * Returns the stored share status for a receiver, or 0 when none was saved.
     */
    public int getLocationStatus(SQLiteDatabase db, String receiverId) {
        int i = 0;
        Cursor cr = db.query("locationsharetable", null, "receiverid=?", new String[]{receiverId}, null, null, null);
        if (cr != null && cr.moveToFirst()) {
            i = cr.getInt(cr.getColumnIndex("locationstatus"));
            return i;
        } else {
            cr.close();
            return 0;
        }
    }


    /**
     * One block status per receiver, replaced on each call; the number of rows removed is logged.
     */
    public void insertBlockStatus(SQLiteDatabase db, String senderid, String receiverid, int blockstatus) {
        int k = db.delete("blockusertable", "receiverid=?", new String[]{receiverid});
        Log.i("blockstatus!!", "number of rows deleted on insert: " + k);
        ContentValues cv = new ContentValues();
        cv.put("senderid", senderid);
        cv.put("receiverid", receiverid);
        cv.put("blockstatus", blockstatus);
        db.insert("blockusertable", null, cv);

    }

    /**
     * Returns 0 when the receiver has no row, the same as an explicit status of 0.
     */
    public int getBlockStatus(SQLiteDatabase db, String receiverid) {
        Log.i("mgetBlockStatus", "requested RECEIVER_ID " + receiverid);
        int i = 0;
        Cursor cr = db.query("blockusertable", null, "receiverid=?", new String[]{receiverid}, null, null, null);
        if (cr != null && cr.moveToFirst()) {
            i = cr.getInt(cr.getColumnIndex("blockstatus"));
            return i;
        } else {
            cr.close();
            return 0;
        }
    }

    /**
     * Empties the listed tables. contacttable, notification, blockusertable, sendLocationRequest,
     * chatmaptable, checkStatus, allowRequestTable and locationstatustablename keep their rows.
     */
    public void cleardatabase(SQLiteDatabase db) {
        db.delete("usertable", null, null);
        db.delete("chattable", null, null);
        db.delete("meetingtable", null, null);
        db.delete("tempidtable", null, null);
        db.delete("meetingmembertablename", null, null);
        db.delete("sostable", null, null);
        db.delete("keywordtable", null, null);
        db.delete("Inout", null, null);
        db.delete("MeetingNotification", null, null);
        db.delete("locationsharetable", null, null);
        db.delete("mytablefull",null,null);
    }

    /**
     * Updates an existing friend row only. When no row has that id, nothing is stored.
     */
    public void insertThumbImage(SQLiteDatabase db, String id, byte[] image) {
        ContentValues cv = new ContentValues();
        cv.put("image", image);
        db.update("usertable", cv, "_id=?", new String[]{id});

    }

    /**
     * Same as insertThumbImage but for the fullimage column. insertOneUserDetail later deletes the
     * row and drops this BLOB.
     */
    public void insertFullImage(SQLiteDatabase db, String id, byte[] image) {
        ContentValues cv = new ContentValues();
        cv.put("fullimage", image);
        db.update("usertable", cv, "_id=?", new String[]{id});
    }

    /**
     * Keeps exactly one own-image row by clearing the table before inserting.
     */
    public void insertMyFullImage(SQLiteDatabase db, String id, byte[] image) {
        ContentValues cv = new ContentValues();
        cv.put("fullimage", image);
        cv.put("_id",id);
        db.delete("mytablefull",null,null);
        long k=db.insert("mytablefull",null,cv);
        Log.d(TAG,"insertMyFullImage ->k1111============"+k);
    }

    /**
     * Reads the single stored row and decodes its BLOB. Index 1 is fullimage because the table's
     * columns are _id then fullimage. Any exception, or bytes BitmapFactory cannot decode, leaves
     * the result null.
     */
    public Bitmap getMyFullImage(SQLiteDatabase db,String id)
    {
        Bitmap bitmap = null;
        try {


            Cursor cr = db.query("mytablefull", null, null, null, null, null, null, "1");
            Log.d(TAG, "getMyFullImage---------1" + cr);
            Log.d(TAG, "getMyFullImage---------1" + cr.getCount());
            Log.d(TAG, "getMyFullImage---------1" + cr.getColumnCount() + cr.getColumnName(0) + cr.getColumnName(1));
            byte[] image = null;
            if (cr != null && cr.moveToFirst()) {
                image = cr.getBlob(1);
                cr.close();
            }
            if (image != null) {
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, new BitmapFactory.Options());
            }
            Log.d(TAG, "getMyFullImage-----------2222->" + bitmap);
            cr.close();
        }
        catch (Exception e){

        }

        return bitmap;

    }

    /**
     * Decodes the friend's thumbnail BLOB. It returns null for an unknown id, an empty column or a
     * failure.
     */
    public Bitmap getThumbImage(SQLiteDatabase db, String id) {
        Bitmap bitmap = null;
        try{
            Cursor cr = db.query("usertable", new String[]{"image"}, "_id=?", new String[]{id}, null, null, null);
            byte[] image = null;
            if (cr != null && cr.moveToFirst())
            {
                image = cr.getBlob(cr.getColumnIndex("image"));
            }
            if (image != null)
            {
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, new BitmapFactory.Options());
            }
            cr.close();
        }
        catch (Exception e){

        }

        return bitmap;

    }


    /**
     * Full-size counterpart of getThumbImage with the same null cases.
     */
    public Bitmap getFullImage(SQLiteDatabase db, String id) {
        Bitmap bitmap = null;

        try {
            Cursor cr = db.query("usertable", new String[]{"fullimage"}, "_id=?", new String[]{id}, null, null, null);
            byte[] image = null;
            if (cr != null && cr.moveToFirst())
            {
                image = cr.getBlob(cr.getColumnIndex("fullimage"));
            }
            if (image != null) {
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, new BitmapFactory.Options());
            }
            cr.close();
        } catch (Exception e) {

        }
        return bitmap;

    }

    /**
     * Updates the listed fields of an existing meeting. Admin id and admin name keep their values,
     * and an unknown meeting id changes nothing.
     */
    public void updatemeeting(SQLiteDatabase db, MeetingDetail m) {
        ContentValues cv = new ContentValues();
        cv.put("meetingtitle", m.getTitle());
        cv.put("meetingtime", m.getTime());
        cv.put("meetingdate", m.getDate());
        cv.put("meetingaddress", m.getAddress());
        cv.put("meetinglattitude", m.getLattitude());
        cv.put("meetinglongitude", m.getLongitude());
        cv.put("meetingradious", m.getRadiuos());
        long value = db.update("meetingtable", cv, "meetingid = ?", new String[]{m.getMeetingId()});
        Log.d(TAG, "MEETING UPDATED>" + value);

    }

    /**
     * Replaces the phone book, keeping one entry per number. For two users with the same number,
     * the later one in the list overwrites the earlier in the map. Insert order then follows
     * HashMap iteration, not the input order.
     */
    public void insertContactIntoDb(SQLiteDatabase db, List<User> contactString) {
        Log.d(TAG, "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
        Log.d(TAG, "k-> " + contactString);
        try {
            db.delete("contacttable", null, null);
        } catch (Exception e) {
        }
        // keep one entry per contact number
        Map<String,User> data=new HashMap<>();
        for(User u:contactString){
            data.put(u.getContactNumber(),u);
        }
        contactString=new ArrayList<>();
        for(Map.Entry<String,User> entry:data.entrySet()){
            contactString.add(entry.getValue());
        }

        for (User user : contactString) {
            ContentValues values = new ContentValues();
            if(user.isCatchmeuser()){
                values.put("iscatchmeuser",1);
                values.put("_id",user.getUserId());
            }
            else
                values.put("iscatchmeuser",0);
            values.put("name",user.getContactName());
            values.put("phoneno",user.getContactNumber());
            db.insert("contacttable",null,values);
        }
    }

    /**
     * Replaces the phone book without removing duplicate numbers, and also stores thumbnail URLs
     * for app users. The whole body shares one try, so a failure midway leaves only the contacts
     * inserted before it.
     */
    public void insertContactIntoDb_KP(SQLiteDatabase db, List<User> userList) {
        try{
            db.delete("contacttable", null, null);
            for (User m : userList) {
                ContentValues values = new ContentValues();
                if(m.isCatchmeuser()){
                    Log.i("ContactsOnDB","insert-iscatchmeuser: YES");
                    values.put("iscatchmeuser",1);
                    values.put("_id",m.getUserId());
                    values.put("thumbeimageurl", m.getImageThumbUrl());
                }
                else
                    values.put("iscatchmeuser",0);
                values.put("name",m.getContactName());
                values.put("phoneno",m.getContactNumber());
                db.insert("contacttable",null,values);
            }
        }
        catch (Exception e){

        }

    }

    /**
     * Inserts the contact only if no row has that number and returns true when it did. It returns
     * false when the number already exists, and also true when an exception occurs.
     */
    public boolean insertSingleContactIntoDb(SQLiteDatabase db, User user)
    {
        boolean isInserted = false;
        try {
            Cursor res = db.rawQuery("SELECT name FROM contacttable where phoneno = ?",
                    new String[]{String.valueOf(user.getContactNumber())});
            if(res == null || res.getCount() <= 0)
            {
                ContentValues values = new ContentValues();
                if(user.isCatchmeuser()){
                    values.put("iscatchmeuser",1);
                    values.put("_id",user.getUserId());
                }
                else
                    values.put("iscatchmeuser",0);
                values.put("name",user.getContactName());
                values.put("phoneno",user.getContactNumber());
                db.insert("contacttable",null,values);
                isInserted = true;
            }
        }
        catch (Exception e){
            isInserted = true;
        }

        return isInserted;
    }


    /**
     * Clears the caller's list and refills it from contacttable sorted by name, so the returned
     * list is the same object that was passed in. setIsAnInt gets 0 for app users and 1 for
     * others. The location-request list is fetched only to log its size.
     */
    public ArrayList<User> getPhoneBookContactsOnDB(SQLiteDatabase db,ArrayList<User> mobileContacts) {
        ArrayList<String> locationRequestUserList = getLocationRequestData(db);
        Log.i("ContactsOnDB","locationRequestedUserList: "+locationRequestUserList.size());
        Cursor res = db.query("contacttable", null, null, null, null, null,"name",null);
        if(mobileContacts.size() > 0)
            mobileContacts.clear();
        if(res != null && res.moveToFirst())
        {
            do {

                User user = new User();
                user.setContactName(res.getString(res.getColumnIndex("name")));
                user.setContactNumber(res.getString(res.getColumnIndex("phoneno")));
                user.setImageThumbUrl(res.getString(res.getColumnIndex("thumbeimageurl")));
                if (res.getInt(res.getColumnIndex("iscatchmeuser")) > 0) {
                    String id = res.getString(res.getColumnIndex("_id"));
                    user.setCatchmeuser(true);
                    user.setUserId(id);
                    user.setIsAnInt(0);
                } else {
                    user.setCatchmeuser(false);
                    user.setIsAnInt(1);
                }
                mobileContacts.add(user);
            } while (res.moveToNext());

            Log.i("syncContacts!!","getContactNumber: "+mobileContacts.size());
        }
        else{
            Log.i("syncContacts!!","getContactNumber: "+mobileContacts.size());
        }
        return mobileContacts;
    }


    /**
     * Substring match: "%"+phoneNo+"%" lets a stored "+9198765" match "98765". The first matching
     * row's name is returned, or null when nothing matches. A null phoneNo becomes the text
     * "%null%".
     */
    private String getContactName(SQLiteDatabase db, String phoneNo) {
        String name = null;
        Cursor res = db.rawQuery("SELECT name FROM contacttable where phoneno like ?",
                new String[]{"%" + phoneNo + "%"});
        if(res!=null){
            if(res.moveToFirst()){
               name= res.getString(res.getColumnIndex("name"));
                res.close();
                return name;
            }
            res.close();
        }
        return name;
    }

    /**
     * Keeps one id by clearing the table before inserting; getChatMAPId returns it or null.
     */
    public void saveIdOFChatMap(SQLiteDatabase db,String id)
    {
        db.delete("chatmaptable",null,null);
        ContentValues values=new ContentValues();
        values.put("_id",id);
        db.insert("chatmaptable",null,values);
        Log.d(TAG,"Save Id Succefully");
    }

    public String getChatMAPId(SQLiteDatabase db)
    {
        Cursor cr=db.query("chatmaptable",null,null,null,null,null,null,null);
        if(cr!=null && cr.moveToFirst())
            return cr.getString(cr.getColumnIndex("_id"));
        else
            return null;
    }

    /**
     * One allow-status row per _id, replaced on each call. The insert result is logged.
     */
    public void InsertAllowStatus(SQLiteDatabase db,String allowStatus,String _id)
    {
        long allowStatusValue=0;
        ContentValues cv=new ContentValues();
        cv.put("allowRequest",allowStatus);
        cv.put("_id",_id);
        db.delete("allowRequestTable","_id=?",new String[]{_id});
        allowStatusValue=db.insert("allowRequestTable",null,cv);
        Log.d(TAG,"allowStatusValue"+allowStatusValue);
    }

    /**
     * Parses the stored text as int. If several rows existed, the last parseable one would win;
     * non-numeric text leaves the previous value, starting from 0.
     */
    public int getAllowStatus(SQLiteDatabase db,String id)
    {
        Cursor cr=db.query("allowRequestTable",null,"_id=?",new String[]{id},null,null,null);
        int status=0;
        if(cr!=null){
            if(cr.moveToFirst())
            {
                do {
                    try {
                        status=Integer.parseInt(cr.getString(cr.getColumnIndex("allowRequest")));
                    }
                    catch (NumberFormatException e)
                    {

                    }

                }while (cr.moveToNext());

            }
            cr.close();
        }
        return status;
    }

    /**
     * Same replace-by-id pattern as InsertAllowStatus, for the request status table.
     */
    public void InsertRequestStatus(SQLiteDatabase db,String reqStatus,String _id)
    {
        ContentValues cv=new ContentValues();
        cv.put("requestStatus",reqStatus);
        cv.put("_id",_id);
        db.delete(" checkStatus","_id=?",new String[]{_id});
        db.insert(" checkStatus",null,cv);
    }

    /**
     * Returns the parsed status of the first row for the id, or 0 when there is no row, the text
     * is not numeric or the query throws.
     */
    public int getRequestStatus(SQLiteDatabase db, String id)
    {
        Log.d(TAG,"pppppppppppppppppppppp get request status");
        int status=0;
        try {
            Cursor cr = db.query(" checkStatus",null,"_id=?", new String[]{id}, null, null, null);
            if (cr != null && cr.moveToFirst()) {
                try {
                    status = Integer.parseInt(cr.getString(cr.getColumnIndex("requestStatus")));
                } catch (NumberFormatException e) {
                }
            }
        }
        catch(Exception e)
        {

        }
        return status;
    }
    /**
     * Writes through this helper's own writable database instead of the handle passed in. Every
     * row starts unread (1).
     */
    public void insertMeetingNotification(SQLiteDatabase sqLiteDatabase, NotificationModel notoficationModel) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("notification_meeting_title", notoficationModel.getMeetingTitle());
        cv.put("notification_meeting_message", notoficationModel.getMessage());
        cv.put("notification_meeting_address", notoficationModel.getMeetingAddress());
        cv.put("notification_time_stamp", notoficationModel.getTimeStamp());
        cv.put("notification_meeting_id", notoficationModel.getMeeting_Id());
        cv.put("notification_latitude", notoficationModel.getLatitude());
        cv.put("notification_longitude", notoficationModel.getLongitude());
        cv.put("notification_admin_name", notoficationModel.getAdminName());
        cv.put("notification_time", notoficationModel.getMeetingTime());
        cv.put("notification_date", notoficationModel.getMeetingDate());
        cv.put("notification_redious", notoficationModel.getRedious());
        cv.put("Admin_id", notoficationModel.getAdmin_Id());
        cv.put("unreadmessagecount", 1);
        db.insert("MeetingNotification", null, cv);
    }
    /**
     * Number of meeting requests still unread.
     */
    public int getMeetMeetingRequestCount(SQLiteDatabase db) {
        Map<String, Integer> map = new HashMap<>();
        Cursor cursor;
        cursor = db.query("MeetingNotification", null, "unreadmessagecount=?", new String[]{"1"},
                null, null, null);
        if (cursor != null)
            return cursor.getCount();
        else
            return 0;
    }

    public void deleteOneMeetingRequest(SQLiteDatabase db, String meetingId) {
        db.delete("MeetingNotification", "notification_meeting_id=?", new String[]{meetingId});
    }

    /**
     * Marks every unread meeting request as read in one update.
     */
    public void updateMeetingRequestReadSetToZero(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("unreadmessagecount", 0);
        db.update("MeetingNotification", cv, "unreadmessagecount=?", new String[]{"1"});
    }

    /**
     * Keeps one SOS row per sender: an existing row for that _id is updated, otherwise a row is
     * inserted. Either way it is set unread again.
     */
    public void insertSOSNotification(SQLiteDatabase db, NotificationModel notificationmodel, String roomId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", notificationmodel.getSenderId());
        cv.put("name", notificationmodel.getUserName());
        cv.put("title", notificationmodel.getTitle());
        cv.put("messagedata", notificationmodel.getMessage());
        cv.put("number", notificationmodel.getMobileNo());
        cv.put("notificationType", notificationmodel.getNotificationType());
        cv.put("timestamp", notificationmodel.getTimeStamp());
        cv.put("unreadmessagecount", 1);
        Cursor cr=db.query("Inout",null,"_id=?",new String[]{notificationmodel.getSenderId()},null,null,null);
        if(cr!=null && cr.getCount()>0)
            Log.d(TAG, "updateSOSNotification>" + String.valueOf(db.update("Inout",cv,"_id=?",new String[]{notificationmodel.getSenderId()})));
        else
            Log.d(TAG, "insertSOSNotification>" + String.valueOf(db.insert("Inout", null, cv)));
    }

    /**
     * 1-based position of the sender's row in Inout scan order, compared case-insensitively. Rows
     * with a null _id are skipped. With no match it returns the Inout row count, like
     * getMeetingIndex.
     */
    public int getSOSNotificationIndex(SQLiteDatabase db,String UserID){
        Cursor cr = db.query("Inout", null, null, null, null, null, null, null);
        int i=0;
        String cursorSosUserID;
        if(cr!=null && cr.moveToFirst()){
            do{
                i++;
                cursorSosUserID=cr.getString(cr.getColumnIndex("_id"));
                if(cursorSosUserID!=null && cursorSosUserID.compareToIgnoreCase(UserID)==0){
                    return i;
                }
            }while (cr.moveToNext());
            cr.close();
        }
        else
            cr.close();
        return i ;
    }

    /**
     * Appends a meeting notification row, storing roomId as notification_id and the unread flag as
     * 1 or 0.
     */
    public void insertMeetingNotification(SQLiteDatabase db, NotificationModel notificationmodel, String roomId, boolean isUnread) {
        ContentValues cv = new ContentValues();
        cv.put("timestamp", notificationmodel.getTimeStamp());
        cv.put("messagedata", notificationmodel.getMessage());
        cv.put("title", notificationmodel.getTitle());
        cv.put("notificationType", notificationmodel.getNotificationType());
        cv.put("unreadmessagecount", isUnread?1:0);
        cv.put("notification_id",roomId);
        cv.put("meetingid", notificationmodel.getMeeting_Id());
        Log.d(TAG, "insertMeetingNotification>" + String.valueOf(db.insert("Inout", null, cv)));
    }

    /**
     * Returns every Inout row for the meeting, whatever its type. A row that fails to map is
     * logged and skipped.
     */
    public List<NotificationModel> getMeetingNotification(SQLiteDatabase db, String meetingid) {
        List<NotificationModel>  list=new ArrayList<>();
        Cursor cr = db.query("Inout", null, "meetingid=?", new String[]{meetingid},
                null, null, null);
        if (cr != null && cr.moveToFirst()) {
            do {
                try {

                    list.add(new NotificationModel(cr.getString(cr.getColumnIndex("timestamp")),
                            cr.getString(cr.getColumnIndex("messagedata")),
                            cr.getString(cr.getColumnIndex("title")),
                            cr.getString(cr.getColumnIndex("meetingid")),
                            String.valueOf(cr.getString(cr.getColumnIndex("notificationType")))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cr.moveToNext());

        }
        return list;
    }


    /**
     * Adds unread Inout rows to unread location requests. For example, two unread SOS or meeting
     * rows plus one location request with isRead "1" give 3.
     */
    public int getUnreadNotificationCount(SQLiteDatabase db) {
        int Count = 0;
        Cursor cr = db.query("Inout", null, "unreadmessagecount =?", new String[]{"1"}, null, null, null
                , null);
        Cursor cr1 = db.query("sendLocationRequest", null, "isRead=?", new String[]{"1"}, null, null, null);
        if (cr != null)
            Count += cr.getCount();
        if (cr1 != null)
            Count += cr1.getCount();
        return Count;
    }

    /**
     * Clears the unread flag on the SOS row for that sender.
     */
    public void setSOSNotificationRead(SQLiteDatabase db, String userID) {
        ContentValues cv=new ContentValues();
        cv.put("unreadmessagecount",0);
        long l=db.update("Inout",cv,"_id=?",new String[]{userID});
    }


    /**
     * Builds the notification feed in three passes, appended in this order: one entry per meeting
     * for types 3 to 6, one per sender for SOS (type 7), then every location request. Timestamps
     * that are not numeric keep an empty formatted string.
     */
    public MyModel getAllNotifications(SQLiteDatabase db) {

        List<NotificationModel> list = new ArrayList<>();
        // GROUP BY meetingid gives one row per meeting. SQLite fills the non-grouped columns from
        // one row of each group, so title and message come from a single notification of that
        // meeting.
        Cursor cr1 = db.query("Inout", null, "notificationType=? or notificationType=? or notificationType=? or notificationType=?", new String[]{"3", "4", "5", "6"},
                "meetingid", null, null, null);
        Cursor cr2 = db.query("Inout", null, "notificationType=?", new String[]{"7"},
                "_id", null, null, null);
        Cursor cr3=db.query("sendLocationRequest",null,null,null,null,null,null);


        if (cr1 != null && cr1.moveToFirst()) {
            do {
                try {
                    String timestamp = cr1.getString(cr1.getColumnIndex("timestamp"));
                    String message = cr1.getString(cr1.getColumnIndex("messagedata"));
                    String title = cr1.getString(cr1.getColumnIndex("title"));
                    String mId = cr1.getString(cr1.getColumnIndex("meetingid"));
                    String type = cr1.getString(cr1.getColumnIndex("notificationType"));
                    String nId = cr1.getString(cr1.getColumnIndex("notification_id"));
                    String formatedTimeStamp="";
                    try {
                        long ts=Long.parseLong(timestamp);
                        Calendar cal=Calendar.getInstance();
                        cal.setTimeInMillis(ts);
                        formatedTimeStamp= DateFormat.format("hh:mmaa dd-MM-yyyy",cal).toString();
                    }
                    catch (Exception e){

                    }
                    // Counts that meeting's unread notifications of types 3 to 6 separately, since
                    // the grouped row alone cannot give the total.
                    Cursor c1=db.query("Inout",new String[]{"meetingid"},"meetingid =? and unreadmessagecount =? and (notificationType =? or notificationType=? or notificationType=? or notificationType=?)",
                            new String[]{mId,"1","3","4","5","6"},null,null,null);
                    int unread_count=c1.getCount();
                    c1.close();
                    NotificationModel notificationModel = new NotificationModel(mId, "", title, message, "", type, timestamp
                            , formatedTimeStamp,unread_count);
                    list.add(notificationModel);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            } while (cr1.moveToNext());
            Log.i("getAllNotifications","pass1"+list.size());
        }
        if (cr2 != null && cr2.moveToFirst()) {
            do {
                try {

                    String notificationRowID = cr2.getString(cr2.getColumnIndex("_id"));
                    String name = cr2.getString(cr2.getColumnIndex("name"));
                    String title = cr2.getString(cr2.getColumnIndex("title"));
                    String message = cr2.getString(cr2.getColumnIndex("messagedata"));
                    String number = cr2.getString(cr2.getColumnIndex("number"));
                    String notification_type = cr2.getString(cr2.getColumnIndex("notificationType"));
                    String timeStamp = cr2.getString(cr2.getColumnIndex("timestamp"));
                    String unreadCount=cr2.getString(cr2.getColumnIndex("unreadmessagecount"));
                    String formatedTimeStamp="";

                    try {
                        formatedTimeStamp= DateFormat.format("hh:mmaa dd-MM-yyyy",Long.parseLong(timeStamp)).toString();
                    }
                    catch (Exception e){}
                    int unread_count=0;
                    // Only a stored "1" counts as unread; null or any other value gives 0.
                    if(unreadCount!=null && unreadCount.compareToIgnoreCase("1")==0)
                        unread_count=1;

                    NotificationModel notificationModel = new NotificationModel(notificationRowID, name, title, message,
                            number, notification_type, timeStamp, formatedTimeStamp,unread_count);
                    list.add(notificationModel);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            } while (cr2.moveToNext());
            Log.i("getAllNotifications","pass2"+list.size());
        }
        if(cr3!=null && cr3.moveToFirst()){
            do{

                String mMessage=cr3.getString(cr3.getColumnIndex("messagedata"));
                String messageID=cr3.getString(cr3.getColumnIndex("messageId"));
                String reciverId=cr3.getString(cr3.getColumnIndex("receiverid"));
                String messageType=cr3.getString(cr3.getColumnIndex("mesagetype"));
                String senderId=cr3.getString(cr3.getColumnIndex("senderid"));
                String timestamp=cr3.getString(cr3.getColumnIndex("timestamp"));
                String notification_type=cr3.getString(cr3.getColumnIndex("notificationType"));
                String title=cr3.getString(cr3.getColumnIndex("title"));
                String isRead=cr3.getString(cr3.getColumnIndex("isRead"));
                String formatedTimeStamp="";
                try {
                    formatedTimeStamp= DateFormat.format("hh:mmaa dd-MM-yyyy",Long.parseLong(timestamp)).toString();
                }
                catch (Exception e){}
                int unread_int=0;
                // For location requests, isRead "1" means unread, so it maps to an unread count of
                // 1.
                if(isRead!=null && isRead.compareToIgnoreCase("1")==0)
                    unread_int=1;
                NotificationModel notificationModel=new NotificationModel(senderId,"",title,mMessage,""
                        ,notification_type,timestamp,formatedTimeStamp,unread_int);
                list.add(notificationModel);
            }while (cr3.moveToNext());
            Log.i("getAllNotifications","pass3"+list.size());
        }

        return new MyModel("", list);

    }

    /**
     * Lists every Inout row for the meeting with a formatted time. The unread count in the model
     * is always 0, whatever is stored.
     */
    public List<NotificationModel> getInOutNotificationofSingleMeeting(SQLiteDatabase db, String meetingid) {
        List<NotificationModel> list = new ArrayList<>();
        Cursor cursor;
        cursor = db.query("Inout", null, "meetingid=?", new String[]{meetingid}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                    Calendar cal = Calendar.getInstance();
                    String formatedTimeStamp = "";
                    try {
                        long ts = Long.parseLong(timestamp);
                        Log.d(TAG,"-----------ts="+ts+"------------timestamp="+timestamp);
                        cal.setTimeInMillis(ts);
                        formatedTimeStamp = DateFormat.format("hh:mmaa dd-MM-yyyy", cal).toString();
                    } catch (Exception e) {
                    }
                    String type = cursor.getString(cursor.getColumnIndex("notificationType"));
                    String userId = cursor.getString(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String message = cursor.getString(cursor.getColumnIndex("messagedata"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    NotificationModel notoficationModel = new NotificationModel(userId, name, title, message, number, type, timestamp, formatedTimeStamp,0);
                    list.add(notoficationModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

        }
        return list;
    }

    /**
     * Marks every Inout row of the meeting read, whatever its notification type.
     */
    public void setInoutToZeroRead(SQLiteDatabase db, String meetingId) {
        ContentValues cv = new ContentValues();
        cv.put("unreadmessagecount", 0);
        long k = db.update("Inout", cv, "meetingid=?", new String[]{meetingId});
    }

    public void deleteOneMettingInoutNotification(SQLiteDatabase db, String meetingId) {

        try {
            // Matches meetingid or _id, so an SOS row whose sender id equals the given value is
            // removed along with the meeting's rows. Errors are swallowed.
            int i = db.delete("Inout", "meetingid=? or _id=?", new String[]{meetingId, meetingId});
        } catch (Exception e) {

        }

    }

    public void deleteAllINoutNotification(SQLiteDatabase db) {
        // Removes only type "3" rows; the other meeting types and SOS rows stay.
        int i = db.delete("Inout", "notificationType=? ", new String[]{"3"});
    }

    /**
     * Same counting as getUnreadMessageInNotification, but over unread type-3 Inout rows grouped
     * by meetingid. One meeting gives its id and count; several give the meeting count, the summed
     * count and a null id.
     */
    @SuppressLint("NewApi")
    public UnreadMessageInNotification getInoutUnreadMessageInNotification(SQLiteDatabase db) {
        Cursor cursor;
        String id;
        String count;
        Map<String, Integer> map = new HashMap<>();
        cursor = db.query("Inout", new String[]{"meetingid"}, "unreadmessagecount=? AND notificationType=?", new
                        String[]{"1", "3"},
                null, null, null);
        UnreadMessageInNotification unreadMessageInNotification = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex("meetingid"));
                if (map.get(id) == null) {
                    map.put(id, 1);
                } else {
                    map.put(id, (map.get(id) + 1));
                }

            } while (cursor.moveToNext());
            if (map.size() == 0)
                unreadMessageInNotification = null;
            else if (map.size() == 1) {

                int totaluser = 1;
                int alllmEsagecount = -1;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            } else {
                int totaluser = map.size();
                int alllmEsagecount = 0;
                int singlemessagecount = -1;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    alllmEsagecount += Integer.parseInt(count);
                }
                unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, null);


            }

        } else {
            if (map.size() == 0)
                unreadMessageInNotification = null;
            else if (map.size() == 1) {
                int totaluser;
                int alllmEsagecount;
                unreadMessageInNotification = null;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    totaluser = 1;
                    alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            } else {
                unreadMessageInNotification = null;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    id = e.getKey();
                    count = e.getValue() + "";
                    int totaluser = 1;
                    int alllmEsagecount = Integer.parseInt(count);
                    unreadMessageInNotification = new UnreadMessageInNotification(totaluser, alllmEsagecount, id);
                }
            }

        }
        return unreadMessageInNotification;
    }

    /**
     * Keeps one request per sender: an existing row for that senderid is updated in place,
     * otherwise a new row is inserted.
     */
    public void insertLocationRequestData(SQLiteDatabase db, NotificationModel notificationModel) {
        ContentValues cv = new ContentValues();
        cv.put("messagedata", notificationModel.getMessage());
        cv.put("messageId", notificationModel.getMessageId());
        cv.put("receiverid", notificationModel.getReciverId());
        cv.put("mesagetype", notificationModel.getMessageType());
        cv.put("senderid", notificationModel.getSenderId());
        cv.put("timestamp",notificationModel.getTimeStamp());
        cv.put("notificationType", notificationModel.getNotificationType());
        cv.put("title",notificationModel.getTitle());
        cv.put("isRead",notificationModel.getIsread());
        Cursor cr=db.query("sendLocationRequest",null,"senderid=?",new String[]{notificationModel.getSenderId()},null,null,null);
        if(cr!=null && cr.getCount()>0)
            Log.d(TAG, "updateSendRequestData>" + String.valueOf(db.update("sendLocationRequest",cv,"senderid=?",new String[]{notificationModel.getSenderId()})));
        else
            Log.d(TAG, "InsertSendRequestData>" + db.insert("sendLocationRequest", null, cv));

    }

    /**
     * 1-based position of the sender's request in scan order, compared case-insensitively. It
     * returns the row count when no row matches.
     */
    public int getLocationRequestNotificationIndex(SQLiteDatabase db,String senderID){
        Cursor cr=db.query("sendLocationRequest",null,null,null,null,null,null,null);
        int i=0;
        String cursorSosUserID;
        if(cr!=null && cr.moveToFirst()){
            do{
                i++;
                cursorSosUserID=cr.getString(cr.getColumnIndex("senderid"));

                if(cursorSosUserID!=null && cursorSosUserID.compareToIgnoreCase(senderID)==0){
                    return i;
                }
            }while (cr.moveToNext());
            cr.close();
        }
        else
            cr.close();
        return i ;
    }

    /**
     * Returns the senderid of every request row in scan order, including read ones; an empty table
     * gives an empty list.
     */
    public ArrayList<String> getLocationRequestData(SQLiteDatabase db)
    {
        String senderId;
        ArrayList<String> mResult=new ArrayList<>();
        Cursor cursor=db.query("sendLocationRequest",null,null,null,null,null,null);
        if(cursor != null)
        {
            Log.i("getLocationRequestData","count: "+cursor.getCount());
            if(cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    senderId = cursor.getString(cursor.getColumnIndex("senderid"));
                    Log.i("getLocationRequestData",cursor.getString(cursor.getColumnIndex("title"))+"  "+senderId);
                    mResult.add(senderId);
                    cursor.moveToNext();
                }
            }
        }
        else
        {
            Log.i("getLocationRequestData","Cursor null: ");
        }
        Log.d(TAG,"getLocationRequestData >"+mResult.size());
        return mResult;
    }
    /**
     * Returns the sender's request only while it is unread (isRead "1"); otherwise null.
     */
    public NotificationModel getLocationRequestData(SQLiteDatabase db,String senderid)
    {
        NotificationModel mResult=null;
        Cursor cursor=db.query("sendLocationRequest",null,"senderid=? AND isRead=?",new String[]{senderid,"1"},null,null,null);
        if(cursor!=null && cursor.moveToFirst())
        {
            mResult=new NotificationModel(cursor.getString(cursor.getColumnIndex("messagedata")),
                    cursor.getString(cursor.getColumnIndex("messageId")),
                    cursor.getString(cursor.getColumnIndex("receiverid")),
                    cursor.getString(cursor.getColumnIndex("mesagetype")),
                    cursor.getString(cursor.getColumnIndex("senderid")),
                    cursor.getString(cursor.getColumnIndex("timestamp")),
                    cursor.getString(cursor.getColumnIndex("notificationType")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("isRead")));
        }

        Log.d(TAG,"Get send request read succesfuly");
        return mResult;
    }

    public void deleteLocationRequestData(SQLiteDatabase db,String senderId)
    {
        db.delete("sendLocationRequest","senderid = ?",new String[]{senderId});
    }

    /**
     * Writes 0, which drops the request from the unread count while keeping it in
     * getAllNotifications.
     */
    public void markLocationRequestAsRead(SQLiteDatabase db,String senderId)
    {
        ContentValues cv=new ContentValues();
        cv.put("isRead", 0);
        long i=db.update("sendLocationRequest",cv,"senderid=?",new String[]{senderId});

    }
}
