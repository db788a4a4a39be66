/*
 * Lists meeting notifications by title, message and timestamp, and opens the MeetingAccept screen
 * with the tapped notification's meeting details as intent extras. Each ViewHolder sets up its
 * click listener once, when it is created, and onBindViewHolder only fills in the texts.
 */
package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.MeetingAccept;
import follow.circle.livegps.circle.model.NotificationModel;

import java.util.List;

public class MeetingNotificationAdapter extends RecyclerView.Adapter<MeetingNotificationAdapter.ViewHolder> {
    private static final String TAG = MeetingNotificationAdapter.class.getSimpleName();
private Context context;
    /**
     * Reassigned on every bind, so it holds the last bound notification and is not tied to any one
     * row.
     */
    NotificationModel notificationModel = new NotificationModel();
    List<NotificationModel> meetingNotificationList;
    public MeetingNotificationAdapter(Context context, List<NotificationModel> meetingNotificationList) {
        this.context = context;

        this.meetingNotificationList = meetingNotificationList;
    }
    /**
     * An inner class rather than a static one, so the click listener can reach the adapter's
     * context and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView meetingtitle, message, timestamp;
        public ViewHolder(View itemView) {

            super(itemView);
            meetingtitle = (TextView) itemView.findViewById(R.id.meetingNotificationTitle11);
            message = (TextView) itemView.findViewById(R.id.Message11);
            timestamp = (TextView) itemView.findViewById(R.id.timeStamp11);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, MeetingAccept.class);
                    // The position is read when the click happens, so the extras come from the
                    // item this holder currently shows, not the one it showed when it was created.
                    NotificationModel notificationModel = meetingNotificationList.get(getAdapterPosition());
                    intent.putExtra("meeting_id", notificationModel.getMeeting_Id());
                    intent.putExtra("meetingtitle", notificationModel.getMeetingTitle());
                    intent.putExtra("message",notificationModel.getMessage());
                    intent.putExtra("address",notificationModel.getMeetingAddress());
                    intent.putExtra("time_stamp",notificationModel.getTimeStamp());
                    // The same meeting id is also stored here under a second key.
                    intent.putExtra("meetingid",notificationModel.getMeeting_Id());
                    intent.putExtra("lattitude",notificationModel.getLatitude());
                    intent.putExtra("longitude",notificationModel.getLongitude());
                    intent.putExtra("adminname",notificationModel.getAdminName());
                    intent.putExtra("time",notificationModel.getMeetingTime());
                    intent.putExtra("date",notificationModel.getMeetingDate());
                    intent.putExtra("radius",notificationModel.getRedious());
                    intent.putExtra("adminid",notificationModel.getAdmin_Id());


                    // Started from the clicked view's context; the context field is used only to
                    // build the intent.
                    v.getContext().startActivity(intent);



                }
            });

        }
    }

    @Override
    public MeetingNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeetingNotificationAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_meeting_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(MeetingNotificationAdapter.ViewHolder holder, int position) {

        // Only the title, message and timestamp are bound; the other fields are read only when the
        // row is clicked.
        notificationModel = meetingNotificationList.get(position);
        holder.meetingtitle.setText(notificationModel.getMeetingTitle());
        holder.message.setText(notificationModel.getMessage());
        holder.timestamp.setText(notificationModel.getTimeStamp());
    }

    @Override
    public int getItemCount() {
        return meetingNotificationList.size();
    }
}
