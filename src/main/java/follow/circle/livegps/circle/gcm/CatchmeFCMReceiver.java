/*
 * Turns Firebase data messages into local database updates and system notifications for chat,
 * meeting, SOS and location-request events. onMessageReceived creates the database helpers, and
 * getNotification then reads the integer "notification_type" from the payload's "message" object
 * and sends it to one handler. Each handler reads its JSON fields and brackets every database call
 * with an openDatbase/closeDatabase pair under TAG. It then builds the Intent that the
 * notification will launch and calls one of the three builder methods. Notification ids tell event
 * families apart: fixed ids for chat and meeting requests, and prefixed per-row ids for SOS,
 * location requests and meeting updates.
 */
package follow.circle.livegps.circle.gcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.MeetingAccept;
import follow.circle.livegps.circle.activity.MeetingNotificationActivity;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.model.ChatMessage;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.model.TempIdModel;
import follow.circle.livegps.circle.model.UnreadMessageInNotification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Firebase messaging service that the platform calls once per incoming message. The handler
 * methods share the sqLiteDatabase, manager and dataBaseHandler fields, which hold valid values
 * only after onMessageReceived has set them for a data message.
 */
@SuppressLint("WrongConstant")

public class CatchmeFCMReceiver extends FirebaseMessagingService {
    /**
     * Fixed notification ids, so a new chat or meeting-request notification replaces the previous
     * one of its kind instead of stacking.
     */
    private static final int CHATMID = 12352;
    private static final int MEETINGMID = 12354;
    private static final int SOSMID = 12355;
    private static final int SENDREQUESTMID = 12356;


    private static final String TAG = CatchmeFCMReceiver.class.getSimpleName();
    private NotificationUtils notificationUtils;
    /**
     * These values match the integer "notification_type" field that getNotification compares
     * against; 9 and 11 have no branch there, so such messages are parsed and then ignored.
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
    DataBaseHandler dataBaseHandler;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseManager manager;
    /**
     * These equal the "510" and "310" string prefixes that SendLocationRequest and
     * insertMeetingUpdateActivity put in front of a row index to form notification ids.
     */
    private final int locationRequestNotificationGroup = 510;
    private final int meetingUpdateNotificationGroup = 310;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages with a notification payload are only logged; only data-only messages reach the
        // handlers.
        if (remoteMessage != null)
        {
            if (remoteMessage.getNotification() != null) {
                // Check if message contains a notification payload.
                Log.d("iiTAG", "Firebase NOTIFICATION received");
                Log.d("iiTAG", "notification1: " + remoteMessage.getNotification().toString());
                Log.d("iiTAG", "data1: " + remoteMessage.getData().toString());
            } else
            {
                Log.d("iiTAG", "Firebase DATA received");
                Log.d("iiTAG", "data2" + remoteMessage.getData().toString());
                // The returned class name is only logged inside the method; nothing here uses it
                // to pick a branch.
                getCurrentActivityRunning();
                // The helpers must be created before getNotification runs, because every handler
                // calls manager and dataBaseHandler and would throw NullPointerException if they
                // were unset.
                notificationUtils = new NotificationUtils(getApplicationContext());
                dataBaseHandler = new DataBaseHandler(getApplicationContext());
                manager = DatabaseManager.getInstance();
                // Check if message contains a data payload.
                if (remoteMessage.getData().toString().length() > 0) {
                    // The data map's string form is what gets parsed, so the JSON parse below
                    // succeeds only if that text is a JSON object with a "message" object inside.
                    getNotification(remoteMessage.getData().toString());
                }
            }
        }

    }


    /**
     * Parses the payload and dispatches on notification_type. Types 2 and 8 both go to
     * addToMeetingRequest, with requestType 1 or 2 respectively. A missing key or malformed JSON
     * ends in the catch, and nothing is stored or shown.
     */
    void getNotification(String data) {
        try {
            Log.d(TAG, "getNotification : data-> " + data);
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObjectMsg = jsonObject.getJSONObject("message");

            int notiofication_type = jsonObjectMsg.getInt("notification_type");

            if (notiofication_type == NOTIFICATION_CHAT) {
                chat(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_MEETING_REQUEST_NEW) {
                addToMeetingRequest(jsonObjectMsg, 1);
            } else if (notiofication_type == NOTIFICATION_IN_OUT) {
                meetingInOutNotification(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_MEETING_ACCEPTED) {
                meetingAccepted(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_MEETING_REJECTED) {
                meetingReject(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_MEETING_DELETED) {
                deleteMeeting(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_SOS) {
                sosMessage(jsonObjectMsg);
            } else if (notiofication_type == NOTIFICATION_MEETING_REQUEST_UPDATE) {
                addToMeetingRequest(jsonObjectMsg, 2);
            } else if (notiofication_type == NOTIFICATION_LOCATION_REQUEST) {
                SendLocationRequest(jsonObjectMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an incoming chat message and decides between updating an open conversation and
     * raising a notification. The temp record read first is compared with the sender id to tell
     * whether that sender's conversation is the one currently open.
     */
    void chat(JSONObject jsonObjectMsg) {
        try {
            String senderId = jsonObjectMsg.getString("sender_id");
            String title = jsonObjectMsg.getString("title");
            String message = jsonObjectMsg.getString("message");
            String messageid = jsonObjectMsg.getString("message_id");

            String messagetype = jsonObjectMsg.getString("message_type");
            String timestamp = String.valueOf(System.currentTimeMillis());

            // The formatted string is discarded; the stored timestamp is the epoch-millisecond
            // value taken just above.
            DateFormat.getDateTimeInstance().format(new Date());

            ChatMessage chatMessage = null;
            TempIdModel tempIdModel = null;
            String friendChatId = null;

            sqLiteDatabase = manager.openDatbase(TAG);
            tempIdModel = dataBaseHandler.getTempData(sqLiteDatabase);
            // The database is closed again before the next open; every open in this class has a
            // matching close with the same TAG.
            manager.closeDatabase(TAG);

            if (tempIdModel != null) {
                friendChatId = tempIdModel.getId();
            }

            // The last argument is 0 when the sender equals the temp id and 1 otherwise. The same
            // comparison chooses the branch below, so a message marked 0 never adds to the unread
            // count.
            chatMessage = new ChatMessage(messageid, senderId, new CatchmePref(getApplicationContext()).getSessionID(), message, "", messagetype, timestamp, senderId.equals(friendChatId) ? 0 : 1);

/* chat inserting on database [START]*/
            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertMessage(sqLiteDatabase, chatMessage);
            manager.closeDatabase(TAG);
/* chat inserting on database [END]*/

            if (friendChatId != null && senderId.equals(friendChatId)) {

/* broadcast new message to the open chat screen [START] */
                Intent pushNotification = new Intent();
                pushNotification.setAction("pushNotification");
                pushNotification.addCategory(Intent.CATEGORY_DEFAULT);
                pushNotification.putExtra("message", message);
                pushNotification.setPackage(getPackageName());
                // This local broadcast is limited to the app's own package, so only in-process
                // receivers registered for "pushNotification" get the message text.
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
/* broadcast new message to the open chat screen [END] */

/* notification will show only when app is background [START] */
                if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    createNotificationChat(title, message, senderId);
                }
/* notification will show only when app is background [END] */

            } else {
/* creating notification [START] */
                createNotificationChat(title, message, senderId);
/* creating notification [END] */

/* updating unread count on friend's item [START] */
                FriendDetailOnChat friendDetailOnChat = getFriendDetailOnChatObject(senderId);
                if (friendDetailOnChat != null) {
                    long time = System.currentTimeMillis();
                    friendDetailOnChat.setLastMessage(message);
                    friendDetailOnChat.setTime(time);
                    // The in-memory count is raised first and the same object is then written, so
                    // the database row gets the incremented value, e.g. 2 becomes 3.
                    friendDetailOnChat.setUnreadCount(friendDetailOnChat.getUnreadCount() + 1);
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.increaseUnreadCount(sqLiteDatabase, friendDetailOnChat);
                    manager.closeDatabase(TAG);

                } else {
                    // A sender not yet in the list starts with an unread count of 1. The title is
                    // used as the display name, and the new entry is appended to Home's shared
                    // list so later messages take the update path above.
                    friendDetailOnChat = new FriendDetailOnChat(senderId, title, message, 1, System.currentTimeMillis(), null, null);
                    Home.friendDetailOnChats.add(friendDetailOnChat);
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.increaseUnreadCount(sqLiteDatabase, friendDetailOnChat);
                    manager.closeDatabase(TAG);
                }
                Intent pushNotification = new Intent();
                pushNotification.setAction("com.update.chat.on.chatfragement");
                pushNotification.addCategory(Intent.CATEGORY_DEFAULT);
                pushNotification.putExtra("message", "message");
                // Unlike the local broadcast above, this goes through the regular broadcast system
                // with no package set; the extra holds the literal word "message", not the message
                // text.
                sendBroadcast(pushNotification);
/* refresh chat list in chat fragment [END] */
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the text and target of the chat notification from the unread summary kept in the
     * database. It always posts under CHATMID, so every chat notification replaces the previous
     * one.
     */
    private void createNotificationChat(String title, String message, String senderId) {
        Intent resultIntent = null;
        UnreadMessageInNotification unreadMessageInNotification = null;
        sqLiteDatabase = manager.openDatbase(TAG);
        unreadMessageInNotification = dataBaseHandler.getUnreadMessageInNotification(sqLiteDatabase);
        manager.closeDatabase(TAG);
/* no unread summary: show this message directly and open the sender's contact details [START] */
        if (unreadMessageInNotification == null) {
            resultIntent = new Intent(getApplicationContext(), ActivityContactDetails.class);
            resultIntent.putExtra("friendId", senderId);
            resultIntent.putExtra("friendName", title);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("getdata", 1);

        } else {
            /* unread messages from more than 1 contact:
             * show like "3 message from 2 users" and open Home on the chat tab
             * */
            if (unreadMessageInNotification.getNumberOfUser() > 1) {
                resultIntent = new Intent(getApplicationContext(), Home.class);
                resultIntent.putExtra("position", 1);
                title = "Catchme";
                // With, for example, 5 unread messages from 2 users, the text becomes "5 message
                // from 2 users" under a fixed app title, and tapping opens Home with position 1.
                message = unreadMessageInNotification.getUnReadCount() + " message from " + unreadMessageInNotification.getNumberOfUser() + " users";
            }
            /* unread messages from a single contact: show the summary if there are several and
             open the sender's contact details */
            else {
                resultIntent = new Intent(getApplicationContext(), ActivityContactDetails.class);
                resultIntent.putExtra("friendId", senderId);
                resultIntent.putExtra("friendName", title);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent.putExtra("getdata", 1);
                if (unreadMessageInNotification != null) {
                    // One sender with several unread messages, e.g. 3, gives "3 message from "
                    // followed by the title; with only one unread message the original message
                    // text is kept.
                    if (unreadMessageInNotification.getUnReadCount() > 1) {
                        message = unreadMessageInNotification.getUnReadCount() + " message from " + title;
                    }
                }
            }
        }
        createNotification(CHATMID, title, message, resultIntent);
    }

    /**
     * Linear search of Home's shared list by id; it returns the first match, or null when the
     * sender is absent or the list is empty.
     */
    private FriendDetailOnChat getFriendDetailOnChatObject(String senderId) {
        FriendDetailOnChat friendDetailOnChat = null;
        for (FriendDetailOnChat f : Home.friendDetailOnChats) {
            if (f.getId().equals(senderId)) {
                friendDetailOnChat = f;
                break;
            }
        }
        return friendDetailOnChat;
    }

    /**
     * Stores an SOS alert and shows it with the SOS sound. The notification id comes from the
     * sender's row index, so alerts from different users sit side by side while a repeat from the
     * same user replaces its own.
     */
    private void sosMessage(JSONObject jsonObjectMsg) {
        try {
            Log.d(TAG, "sosMessage : data-> " + jsonObjectMsg);
            Intent resultIntent;
            String user_id = jsonObjectMsg.getString("user_id");
            String user_name = jsonObjectMsg.getString("user_name");
            String title = jsonObjectMsg.getString("title");
            String message = jsonObjectMsg.getString("message");
            String mobileno = jsonObjectMsg.getString("mobile");
            int notiofication_type = jsonObjectMsg.getInt("notification_type");
            String TimeStamp = jsonObjectMsg.getString("time_stamp");
            resultIntent = new Intent(getApplicationContext(), ActivityContactDetails.class);
            resultIntent.putExtra("friendId", user_id);
            resultIntent.putExtra("friendName", user_name);
            resultIntent.putExtra("mobile", mobileno);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("getdata", 3);

            // The notification type is stored as a string, e.g. 7 becomes "7".
            NotificationModel notificationModel = new NotificationModel(user_id, user_name, title, message, mobileno, "" + notiofication_type, TimeStamp);

            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertSOSNotification(sqLiteDatabase, notificationModel, "");
            manager.closeDatabase(TAG);

            sqLiteDatabase = manager.openDatbase(TAG);
            // The index is looked up only after the insert, so a first alert from this user can
            // already find its own row.
            int index = dataBaseHandler.getSOSNotificationIndex(sqLiteDatabase, user_id);
            manager.closeDatabase(TAG);
            // The id is built by joining text, not by adding: index 3 gives "4103", which parses
            // to 4103, and index 12 gives 41012.
            createNotificationSOS(Integer.valueOf("410" + index), title, message, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both new and updated meeting requests: requestType 1 stores type "2", and
     * requestType 2 stores type "8" after deleting the old copy. The number of stored requests
     * then decides whether the notification opens that one meeting or the request list.
     */
    private void addToMeetingRequest(JSONObject jsonObjectMsg, int requestType) {
        try {
            String meetingtitle = jsonObjectMsg.getString("meeting_title");
            String message = jsonObjectMsg.getString("message");
            String address = jsonObjectMsg.getString("meeting_Address");
            String timestamp = jsonObjectMsg.getString("time_stamp");
            String meeting_id = jsonObjectMsg.getString("meeting_id");
            String admin_id = jsonObjectMsg.getString("admin_id");
            String lattitude = jsonObjectMsg.getString("latitude");
            String logitude = jsonObjectMsg.getString("longitude");
            String admin_name = jsonObjectMsg.getString("admin_name");
            String Time = jsonObjectMsg.getString("time");
            String Date = jsonObjectMsg.getString("date");
            String Radius = jsonObjectMsg.getString("radius");

            Intent resultIntent = null;
            CatchmePref pref = new CatchmePref(this);
            int meetReqCount = 1;
            // The stored preference count is set to 1 on every request rather than incremented.
            pref.setMeetingRequestCount(meetReqCount);
            String NotificationType = "2";
            if (requestType == 2) {
                try {
                    NotificationType = "8";
                    /* meeting updated object deleting from database */
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.deleteMeeting(sqLiteDatabase, meeting_id);
                    manager.closeDatabase(TAG);

                } catch (Exception e) {

                }
            }
            NotificationModel notificationModel = new NotificationModel(meetingtitle, message, address, timestamp, meeting_id, lattitude, logitude, admin_name, Time, Date, Radius, admin_id, NotificationType);
            // update to meetingrequest table
            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertMeetingNotification(sqLiteDatabase, notificationModel);
            manager.closeDatabase(TAG);
            sqLiteDatabase = manager.openDatbase(TAG);
            int MeetMeetingRequestCount = dataBaseHandler.getMeetMeetingRequestCount(sqLiteDatabase);
            manager.closeDatabase(TAG);
            // At most one stored request means tapping goes straight to MeetingAccept with every
            // detail of this meeting as extras.
            if (MeetMeetingRequestCount <= 1) {
                resultIntent = new Intent(getApplicationContext(), MeetingAccept.class);
                resultIntent.putExtra("meetingid", meeting_id);
                resultIntent.putExtra("meetingtitle", meetingtitle);
                resultIntent.putExtra("address", address);
                resultIntent.putExtra("adminid", admin_id);
                resultIntent.putExtra("adminname", admin_name);
                resultIntent.putExtra("lattitude", lattitude);
                resultIntent.putExtra("longitude", logitude);
                resultIntent.putExtra("time", Time);
                resultIntent.putExtra("date", Date);
                resultIntent.putExtra("radius", Radius);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                resultIntent = new Intent(getApplicationContext(), MeetingNotificationActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                meetingtitle = "CatchMe";
                sqLiteDatabase = manager.openDatbase(TAG);
                // The count is read again inside its own open/close pair; with 3 stored requests
                // the text reads "You have 3 meeting request.".
                message = "You have " + dataBaseHandler.getMeetMeetingRequestCount(sqLiteDatabase) + " meeting request.";
                manager.closeDatabase(TAG);
            }
            createNotification(MEETINGMID, meetingtitle, message, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a meeting in/out event and adds it to that meeting's grouped update notification,
     * which opens Meeting_info for the meeting.
     */
    private void meetingInOutNotification(JSONObject jsonObjectMsg) {
        try {
            String meetingtitle = jsonObjectMsg.getString("meeting_title");
            String meetingId = jsonObjectMsg.getString("meeting_id");
            String timestamp = jsonObjectMsg.getString("time_stamp");
            String message = jsonObjectMsg.getString("message");
            Intent resultIntent = new Intent(getApplicationContext(), Meeting_info.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("MEETING_ID", meetingId);
            insertMeetingUpdateActivity(meetingId, meetingtitle, timestamp, message, NOTIFICATION_IN_OUT, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a location request from another user and notifies under an id built like the SOS one,
     * e.g. index 4 gives "5104", which parses to 5104.
     */
    private void SendLocationRequest(JSONObject jsonObjectMsg) {
        try {
            String message = jsonObjectMsg.getString("message");
            String message_id = jsonObjectMsg.getString("message_id");
            String reciever_id = jsonObjectMsg.getString("reciver_id");
            String message_type = jsonObjectMsg.getString("message_type");
            String senderId = jsonObjectMsg.getString("sender_id");
            String TimeStamp = jsonObjectMsg.getString("time_stamp");
            String notification_type = jsonObjectMsg.getString("notification_type");
            String Title = jsonObjectMsg.getString("title");
            Intent resultIntent = new Intent(getApplicationContext(), ActivityContactDetails.class);
            resultIntent.putExtra("friendId",senderId);
            // The sender id is set under both "friendId" and "FriendID", so a reader of either key
            // spelling finds it.
            resultIntent.putExtra("FriendID", senderId);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("getdata", 3);
            NotificationModel notificationModel = new NotificationModel(message, message_id, reciever_id, message_type, senderId, TimeStamp, notification_type, Title, "1");
            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertLocationRequestData(sqLiteDatabase, notificationModel);
            manager.closeDatabase(TAG);
            sqLiteDatabase = manager.openDatbase(TAG);
            int index = dataBaseHandler.getLocationRequestNotificationIndex(sqLiteDatabase, senderId);
            manager.closeDatabase(TAG);
            createNotification(Integer.valueOf("510" + index), Title, message, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Behaves differently depending on "is_admin". When true, it shows a plain notification
     * opening Home and deletes the whole meeting locally. When false, it adds a meeting update
     * stamped with the device's current time and removes only that user from the meeting.
     */
    private void deleteMeeting(JSONObject jsonObjectMsg) {
        try {
            String meetingid = jsonObjectMsg.getString("meeting_id");
            boolean isadmin = jsonObjectMsg.getBoolean("is_admin");
            String userid = jsonObjectMsg.getString("user_id");
            String message = jsonObjectMsg.getString("message");
            String meeetingtitle = jsonObjectMsg.getString("meeting_title");
            if (isadmin) {
                Intent resultIntent = new Intent(this, Home.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // 1431 is a fixed id, so admin deletions of different meetings replace one
                // another's notification.
                createNotification(1431, meeetingtitle, message, resultIntent);

/* delete all meeting associated details from local database [START]*/
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.deleteMeeting(sqLiteDatabase, meetingid);
                manager.closeDatabase(TAG);
/* delete all meeting associated details from local database [End]*/
            } else {
                Intent resultIntent = new Intent(this, Meeting_info.class);
                resultIntent.putExtra("MEETING_ID", meetingid);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                insertMeetingUpdateActivity(meetingid, meeetingtitle, "" + Calendar.getInstance().getTimeInMillis(), message, NOTIFICATION_MEETING_DELETED, resultIntent);

/* delete member associated details from local database [START]*/
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.deleteMemberFromMeeting(sqLiteDatabase, meetingid, userid);
                manager.closeDatabase(TAG);
/* delete member associated details from local database [End]*/

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void meetingReject(JSONObject jsonObjectMsg) {
        try {
            String timestamp = jsonObjectMsg.getString("time_stamp");
            String message = jsonObjectMsg.getString("message");
            String meeetingtitle = jsonObjectMsg.getString("meeting_title");
            String meetingid = jsonObjectMsg.getString("meeting_id");
            String userid = jsonObjectMsg.getString("user_id");

            sqLiteDatabase = manager.openDatbase(TAG);
            // The member is removed before the notification is built, so the stored meeting
            // already lacks the user when the update appears.
            dataBaseHandler.deleteMemberFromMeeting(sqLiteDatabase, meetingid, userid);
            manager.closeDatabase(TAG);

            Intent resultIntent = new Intent(this, Meeting_info.class);
            resultIntent.putExtra("MEETING_ID", meetingid);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            insertMeetingUpdateActivity(meetingid, meeetingtitle, timestamp, message, NOTIFICATION_MEETING_REJECTED, resultIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void meetingAccepted(JSONObject jsonObjectMsg) {
        try {
            String timestamp = jsonObjectMsg.getString("time_stamp");
            String message = jsonObjectMsg.getString("message");
            String meeetingtitle = jsonObjectMsg.getString("meeting_title");
            String meetingid = jsonObjectMsg.getString("meeting_id");
            String userid = jsonObjectMsg.getString("user_id");
            sqLiteDatabase = manager.openDatbase(TAG);
            // The member's status is updated first; the notification then joins the meeting's
            // grouped update history.
            dataBaseHandler.updateMemberStatus(sqLiteDatabase, meetingid, userid);
            manager.closeDatabase(TAG);

            Intent resultIntent = new Intent(getApplicationContext(), Meeting_info.class);
            resultIntent.putExtra("MEETING_ID", meetingid);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            insertMeetingUpdateActivity(meetingid, meeetingtitle, timestamp, message, NOTIFICATION_MEETING_ACCEPTED, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // getting push notification data and create notification
    private void createNotification(int id, String title, String message, Intent resultIntent) {
        NotificationCompat.Builder mBuilder;
        // Builds a single-line notification that closes when tapped. The id is also the
        // PendingIntent request code, and with FLAG_UPDATE_CURRENT a later notification with the
        // same id replaces the pending intent's extras.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Lollipop and later use the separate notification icon tinted with the primary color;
        // older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("createNotification", "ABOVE LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.not_icon);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            Log.i("createNotification", "BELOW LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        // Cancelling before notifying removes any notification already shown with this id, so the
        // new one is posted fresh rather than updated in place.
        notificationManager.cancel(id);
        notificationManager.notify(id, mBuilder.build());
    }

    // same as createNotification, with the SOS sound
    private void createNotificationSOS(int id, String title, String message, Intent resultIntent) {
        NotificationCompat.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sos_sound));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("createNotification", "ABOVE LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.not_icon);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            Log.i("createNotification", "BELOW LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        notificationManager.cancel(id);
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Shows a meeting's whole update history in inbox style, one line per stored update. Any
     * earlier notification with the same id is cancelled and replaced.
     */
    private void createMultiLineNotification(int id, String title, String summary, Intent resultIntent, List<NotificationModel> notificationModelList) {
        NotificationCompat.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is the request code, so each meeting keeps its own MEETING_ID.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Creates an inbox style object
        NotificationCompat.InboxStyle mStyle = new NotificationCompat.InboxStyle();
        // One line per meeting update, prefixed with its time

        for (int i = 0; i < notificationModelList.size(); i++) {
            // Each line is the update time as HH:mm, two spaces, then the message; a timestamp
            // that isn't a number gives an empty time prefix.
            mStyle.addLine(getTime(notificationModelList.get(i).getTimeStamp()) + "  " + notificationModelList.get(i).getMessage());
        }
        // Moves the expanded layout object into the notification object.
        mStyle.setBigContentTitle(title);
        mStyle.setSummaryText(summary);
        mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setStyle(mStyle)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("createNotification", "ABOVE LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.not_icon);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            Log.i("createNotification", "BELOW LOLLIPOP: " + Build.VERSION.SDK_INT);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        notificationManager.cancel(id);
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Returns the class name of the top activity in the app's first task: through getAppTasks on
     * API 23 and later, through getRunningTasks(1) before that. Any exception, such as an empty
     * task list, is swallowed and null is returned.
     */
    private String getCurrentActivityRunning() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                ActivityManager.AppTask task = appTasks.get(0);
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                ComponentName mComponentName = info.topActivity;
                processName = mComponentName.getClassName();
            } else {
                List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
                ComponentName componentName = taskInfo.get(0).topActivity;
                processName = taskInfo.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
        }
        Log.i(TAG, "getCurrentActivityRunning: " + processName);
        return processName;
    }

    private void insertMeetingUpdateActivity(String meetingId, String meetingtitle, String timestamp, String message,
                                             int NotificationType, Intent resultIntent) {
        // The update is saved first, so the history read back next already includes it.
        NotificationModel notificationModel = new NotificationModel(timestamp, message, meetingtitle, meetingId, String.valueOf(NotificationType));
        sqLiteDatabase = manager.openDatbase(TAG);
        dataBaseHandler.insertMeetingNotification(sqLiteDatabase, notificationModel, "", true);
        manager.closeDatabase(TAG);
        sqLiteDatabase = manager.openDatbase(TAG);
        List<NotificationModel> notificationModelList = dataBaseHandler.getMeetingNotification(sqLiteDatabase, meetingId);
        // The list comes back in the order getMeetingNotification gives it, and reversing it flips
        // the line order in the inbox notification.
        Collections.reverse(notificationModelList);
        manager.closeDatabase(TAG);
        sqLiteDatabase = manager.openDatbase(TAG);
        int index = dataBaseHandler.getMeetingIndex(sqLiteDatabase, meetingId);
        manager.closeDatabase(TAG);
        // The meeting's row index forms the id, e.g. index 2 gives "3102", which parses to 3102,
        // so each meeting keeps one notification that every update replaces.
        createMultiLineNotification(Integer.valueOf("310" + index), meetingtitle, "New updates for Meeting", resultIntent, notificationModelList);
    }

    /**
     * Formats an epoch-millisecond string as 24-hour HH:mm in the device's default time zone; a
     * non-numeric or null string returns "".
     */
    String getTime(String timestamp) {
        String Time = "";
        try {
            long mtimestamp = Long.valueOf(timestamp);
            Date net = new Date();
            net.setTime(mtimestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Time = sdf.format(net);
        } catch (NumberFormatException e) {

        }
        return Time;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(TAG, "onDeletedMessages()()");
    }
}
