/*
 * Shows a read-only list of notifications with title, message and time. It uses the same row
 * layout as NotificationAdapter but leaves out the unread badge and tap handling. Each bind logs
 * the list size, title and message.
 */
package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.model.NotificationModel;

import java.util.List;

public class NotificationOfSingleActivityAdapter extends RecyclerView.Adapter<NotificationOfSingleActivityAdapter.ViewHolder> {

    /**
     * Built from NotificationAdapter's class name, so this adapter's logs appear under that tag.
     */
    private static final String TAG = NotificationAdapter.class.getSimpleName();
    Context context;
    List<NotificationModel> notificationList;


    public NotificationOfSingleActivityAdapter(Context context, List<NotificationModel> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.layout_notification,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind reads the row's own model; no state is shared between rows.
        NotificationModel notificationModel=notificationList.get(position);
        Log.d(TAG,String.valueOf(notificationList.size()));
        holder.meetingtitle.setText(notificationModel.getMeetingTitle());
        Log.d(TAG,"title->"+notificationModel.getMeetingTitle());
        holder.message.setText(notificationModel.getMessage());
        Log.d(TAG,"message->"+notificationModel.getMessage());
        holder.timestamp.setText(notificationModel.getDateTime());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return notificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView meetingtitle,message,timestamp;

        public ViewHolder(View itemView) {
            super(itemView);
            meetingtitle= (TextView) itemView.findViewById(R.id.meetingNotificationTitle);
            message= (TextView) itemView.findViewById(R.id.Message);
            timestamp= (TextView) itemView.findViewById(R.id.timeStamp);
        }
    }
}
