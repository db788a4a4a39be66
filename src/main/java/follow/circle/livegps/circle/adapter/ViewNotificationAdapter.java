/*
 * Displays notifications with meeting title, message and timestamp in a view_notification_layout
 * row, with no click handling. Unlike the other notification adapters, it takes the inflater
 * context from the parent view, so no Context is passed in. It also shows getTimeStamp rather than
 * getDateTime.
 */
package follow.circle.livegps.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class ViewNotificationAdapter extends RecyclerView.Adapter<ViewNotificationAdapter.ViewHolder>{
    private static final String TAG = ViewNotificationAdapter.class.getSimpleName();
    /**
     * The empty default is replaced by the constructor's list.
     */
    List<NotificationModel> viewNotificationList=new ArrayList<>();
    NotificationModel notificationModel;

    public ViewNotificationAdapter( List<NotificationModel> viewNotificationList) {
       this.viewNotificationList=viewNotificationList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Overwritten on each bind; it only ever holds the last bound model.
        notificationModel=viewNotificationList.get(position);
        holder.meetingtitle.setText(notificationModel.getMeetingTitle());
        holder.message.setText(notificationModel.getMessage());
        holder.timestamp.setText(notificationModel.getTimeStamp());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return viewNotificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView meetingtitle;
        private TextView message;
        private TextView timestamp;
        public ViewHolder(View itemView) {
            super(itemView);
            // The IDs end in 1 and belong to view_notification_layout, not to layout_notification.
            meetingtitle= (TextView) itemView.findViewById(R.id.meetingNotificationTitle1);
            message= (TextView) itemView.findViewById(R.id.Message1);
            timestamp= (TextView) itemView.findViewById(R.id.timeStamp1);
        }
    }
}
