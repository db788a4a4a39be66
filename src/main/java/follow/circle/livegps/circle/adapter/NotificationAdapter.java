/*
 * Lists notifications with title, message, time and an unread badge, and on tap clears the badge
 * and opens a screen chosen by the notification type. The type arrives as a string and is parsed
 * to int, then compared with the constants below. SOS and location-request notices open contact
 * details for the sender. In/out, accepted, rejected and deleted meeting notices open
 * NotificationOfSingleActivity with the notification id, and any other type only clears the badge.
 * An SOS tap also calls setSOSNotificationRead for that friend id. The notificationModel field is
 * shared by binding and clicking, and each of them overwrites it.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.NotificationOfSingleActivity;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.model.NotificationModel;

import java.util.List;

@SuppressLint("WrongConstant")
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private static final String TAG = NotificationAdapter.class.getSimpleName();
    /**
     * Codes compared with the parsed notification type in the tap handler.
     */
    final int NOTIFICATION_CHAT=1;
    final int NOTIFICATION_MEETING_REQUEST_NEW=2;
    final int NOTIFICATION_IN_OUT=3;
    final int NOTIFICATION_MEETING_ACCEPTED=4;
    final int NOTIFICATION_MEETING_REJECTED=5;
    final int NOTIFICATION_MEETING_DELETED =6;
    final int NOTIFICATION_SOS=7;
    final int NOTIFICATION_MEETING_REQUEST_UPDATE=8;
    final int NOTIFICATION_UNUSED=9;
    final int NOTIFICATION_LOCATION_REQUEST=10;
    final int NOTIFICATION_SERVER_POLL=11;
    String notificationType;
    /**
     * Holds whichever model was last bound or tapped; it is not tied to any one row.
     */
    NotificationModel notificationModel=new NotificationModel();
    Context context;
    List<NotificationModel> notificationList;

    public NotificationAdapter(Context context, List<NotificationModel> notificationList) {
        this.context=context;
        this.notificationList=notificationList;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return notificationList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.layout_notification,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        notificationModel=notificationList.get(position);
        holder.meetingtitle.setText(notificationModel.getMeetingTitle());
        holder.message.setText(notificationModel.getMessage());
        holder.timestamp.setText(notificationModel.getDateTime());
        // The badge appears only for a positive count, padded to two digits: a count of 7 shows
        // "07" and 12 shows "12".
        if(notificationModel.getCount()>0){
            holder.unreadMessageCount.setVisibility(View.VISIBLE);
            if(notificationModel.getCount()<10){
                holder.unreadMessageCount.setText("0"+notificationModel.getCount());
            }else {
                holder.unreadMessageCount.setText(""+notificationModel.getCount());
            }
        }else {
            // INVISIBLE keeps the badge's space in the layout so the row does not reflow.
            holder.unreadMessageCount.setVisibility(View.INVISIBLE);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView meetingtitle;
        public TextView message,timestamp,unreadMessageCount;

        public ViewHolder(View itemView){
            super(itemView);
            meetingtitle= (TextView) itemView.findViewById(R.id.meetingNotificationTitle);
            message= (TextView) itemView.findViewById(R.id.Message);
            timestamp= (TextView) itemView.findViewById(R.id.timeStamp);
            unreadMessageCount=(TextView) itemView.findViewById(R.id.unreadmessagecounts);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    Log.d(TAG,"POSTION IS>"+position);
                    notificationModel=notificationList.get(position);
                    notificationType=notificationModel.getNotificationType();
                    // The model's count is zeroed, then notifyItemChanged rebinds the row so the
                    // badge hides.
                    notificationModel.setCount(0);
                    notifyItemChanged(position);

                    // SOS opens contact details with id, name and mobile number.
                    if (Integer.parseInt(notificationType)==NOTIFICATION_SOS)
                    {
                        String FRIENDID=notificationList.get(getAdapterPosition()).getId();
                        String FRIEND_NAME=notificationList.get(getAdapterPosition()).getUserName();


                        Intent intent = new Intent(context, ActivityContactDetails.class);
                        intent.putExtra("friendId",FRIENDID);
                        intent.putExtra("friendName",FRIEND_NAME);
                        intent.putExtra("mobile",notificationList.get(getAdapterPosition()).getMobileNo());
                        // CLEAR_TOP reuses an existing ActivityContactDetails in the task and
                        // drops the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        // The read flag is written after the activity is started, with the
                        // database opened and closed just for this call.
                        final DatabaseManager manager = DatabaseManager.getInstance();
                        DataBaseHandler dataBaseHandler = new DataBaseHandler(context);
                        SQLiteDatabase sqLiteDatabase;
                        sqLiteDatabase = manager.openDatbase(TAG);
                        dataBaseHandler.setSOSNotificationRead(sqLiteDatabase,FRIENDID);
                        manager.closeDatabase(TAG);
                    }
                    else if (Integer.parseInt(notificationType)==NOTIFICATION_LOCATION_REQUEST)
                    {
                        // A location request opens the same screen but passes no friend name.
                        String FRIENDID=notificationList.get(getAdapterPosition()).getId();
                        Intent intent = new Intent(context, ActivityContactDetails.class);
                        intent.putExtra("friendId",FRIENDID);
                        intent.putExtra("mobile",notificationList.get(getAdapterPosition()).getMobileNo());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    else if(Integer.parseInt(notificationType)==NOTIFICATION_IN_OUT ||
                            Integer.parseInt(notificationType)==NOTIFICATION_MEETING_ACCEPTED||
                            Integer.parseInt(notificationType)==NOTIFICATION_MEETING_REJECTED||
                            Integer.parseInt(notificationType)==NOTIFICATION_MEETING_DELETED
                            ){

                        Intent intent=new Intent(context, NotificationOfSingleActivity.class);
                        // The notification's id is passed as the meeting id extra.
                        intent.putExtra("meetingid",notificationModel.getId());
                        context.startActivity(intent);

                    }

                }
            });
        }
    }

}
