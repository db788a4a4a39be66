/*
 * Turns each GCM push message into either a system notification or an in-app broadcast, chosen by
 * the numeric "notification_type" value in the message bundle. Type 1 opens MeetingInfoForUSer and
 * type 23 opens MeetingAccept, with the sender id passed as "meetingid". Types 3, 6, 24 and 25 are
 * chat messages: a stored friend chat id sends them as a local "pushNotification" broadcast, and
 * otherwise a notification opens ChatActivity. A further chat notification is posted whenever the
 * app is in the background. Both helpers set task flags on the intent and hand it to
 * NotificationUtils.
 */
package follow.circle.livegps.circle.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.MeetingAccept;
import follow.circle.livegps.circle.activity.MeetingInfoForUSer;
import follow.circle.livegps.circle.helper.CatchmePref;

@SuppressLint("WrongConstant")
public class CatchMeGCMPushRececeiver extends GcmListenerService {
    private static final String TAG = CatchMeGCMPushRececeiver.class.getSimpleName();
    /**
     * A new NotificationUtils is created on every helper call, so this field only holds the most
     * recent one.
     */
    private NotificationUtils notificationUtils;
    /**
     * Written by the type 23 and chat branches and kept on the service instance between messages;
     * the type 1 branch uses its own locals instead.
     */
    private String title,message;
    private Intent resultIntent;
    private String meetingid;
    String image = "http://app.example/member/1364-user.png";
    @Override
    public void onMessageReceived(String s, Bundle data) {
       // GCM delivers the values as strings. A missing type reads as 0, so such a message matches
       // no branch below and is dropped.
       int notification_type =  Integer.parseInt(data.getString("notification_type", "0"));
        Log.d(TAG,"onMessageReceived : notificationtype ="+notification_type+" data="+data+" --s="+s);
        // The current time in milliseconds as a string is passed as the notification timestamp.
        String timestamp = "" + System.currentTimeMillis();
        if (notification_type == 1) {
            String title = data.getString("title");
            String  message = data.getString("message");
            String  meetingid = data.getString ("senderid");
            Intent resultIntent = new Intent(getApplicationContext(), MeetingInfoForUSer.class);
            resultIntent.putExtra("meetingid", meetingid);
            // Type 1 sends "from" as 2 and type 23 sends 1, so the same "meetingid" extra reaches
            // two different activities.
            resultIntent.putExtra ("from",2);
            showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
        }
        if (notification_type == 23){
                title = data.getString("title");
                message = data.getString("message");
                meetingid = data.getString ("senderid");
                resultIntent = new Intent(getApplicationContext(), MeetingAccept.class);
                resultIntent.putExtra("meetingid", meetingid);
                resultIntent.putExtra ("from",1);
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
        }
        // The type checks are separate ifs rather than an else chain, but the values do not
        // overlap, so at most one branch runs per message.
        if (notification_type == 3 || notification_type == 6 || notification_type == 24 || notification_type == 25) {
            title = data.getString("title");
            message = data.getString("message");
            CatchmePref catchmePref = new CatchmePref(getApplicationContext());
            SharedPreferences preferences = getSharedPreferences ("preferencechat",MODE_MULTI_PROCESS);
            // A missing key yields null, and the message then goes to a notification instead of
            // the broadcast.
            String friendid = preferences.getString ("friendchatid",null);
            Log.d(TAG ,"onReceive : friend id="+friendid);
            if (friendid != null) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                pushNotification.putExtra("notification_type", notification_type);
                // Only type 6 carries a location; the latitude and longitude are forwarded as the
                // strings received.
                if (notification_type == 6){
                    String longitude = data.getString("longitude");
                    String latitude = data.getString("latitude");
                    pushNotification.putExtra("longitude", longitude);
                    pushNotification.putExtra("latitude", latitude);
                }
                Log.d(TAG, "send to chat person");
                // This broadcast has action "pushNotification" and the default category, and
                // carries the extras of pushNotification. It is delivered only within this app.
                Intent intent = new Intent();
                intent.setAction("pushNotification");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("message",message);
                // Copies every extra from pushNotification, including "message" again and
                // "notification_type", so receivers get the same keys as that intent.
                intent.putExtras(pushNotification);
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                // With no stored friend id, a tap opens ChatActivity with the sender id as
                // "friendId" and the title as "friendName".
                resultIntent = new Intent(getApplicationContext(), ChatActivity.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("friendId", data.getString("senderid"));
                resultIntent.putExtra("friendName", title);
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                Log.d(TAG, "Notification created");
            }
            // Checked regardless of the branch above, so with no friend id and the app in the
            // background, showNotificationMessage runs twice for one message.
            if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                resultIntent = new Intent(getApplicationContext(), ChatActivity.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("friendId", data.getString("senderid"));
                resultIntent.putExtra("friendName", title);
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                Log.d(TAG, "Notification created");
            }
        }
    }
    //normal notification will be shown
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        Log.d(TAG,"showNotificationMessage");
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces any earlier flags. NEW_TASK lets the activity start from this
        // service's context, and CLEAR_TASK makes it the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }
    // notification with big image will be shown
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Same as showNotificationMessage except that imageUrl goes to the NotificationUtils
        // overload that also takes an image.
        Log.d(TAG,"showNotificationMessageWithBigImage");
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
