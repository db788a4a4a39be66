/*
 * Lists connected users, each with a name and a Start/Stop button. Tapping the button opens a
 * location-permission prompt through ContactActionUtil for that row's user, and the prompt's
 * callback relabels the button. The initial label comes from the Connected_List entry's
 * getisLocationStart value each time the row is bound.
 */
package follow.circle.livegps.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.interfaces.ContactActionResponse;
import follow.circle.livegps.circle.model.Connected_List;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendLocation;
import follow.circle.livegps.circle.util.ContactActionUtil;

import java.util.ArrayList;

public class ConnectedWith_Adapter extends RecyclerView.Adapter<ConnectedWith_Adapter.ViewHolder> {

    Activity mContext;
    ArrayList<Connected_List> connectedList;

    /**
     * The list is kept by reference. Both binding and clicks index into it, so it must not shrink
     * between a bind and a click without the adapter being notified.
     */
    public ConnectedWith_Adapter(Activity mContext, ArrayList<Connected_List> connectedList) {
        this.mContext = mContext;
        this.connectedList = connectedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with no parent, so its root layout attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_connected_with, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Connected_List connected_list = connectedList.get(position);
        // A true getisLocationStart value shows "Start" and a false value shows "Stop".
        if (connected_list.getisLocationStart()) {
            holder.startStopButton.setText("Start");
        } else {
            holder.startStopButton.setText("Stop");
        }
        holder.Name.setText(connected_list.getConnected_UserName());
    }

    @Override
    public int getItemCount() {
        return connectedList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Name;
        Button startStopButton;

        public ViewHolder(View itemView) {
            super(itemView);

            Name = itemView.findViewById(R.id.Name);
            startStopButton = itemView.findViewById(R.id.startstopbtn);
            // The listener is attached once per holder, not per bind. It looks up
            // getAdapterPosition() at click time, so it acts on whichever entry the holder
            // currently shows.
            startStopButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       Connected_List connected_list = connectedList.get(getAdapterPosition());
                                                       // A FriendDetail is built from the entry's id and
                                                       // name, and a new empty FriendLocation is passed
                                                       // along with it.
                                                       ContactActionUtil contactActionUtil = new ContactActionUtil(mContext, new FriendDetail(connected_list.getId(), connected_list.getConnected_UserName()), new FriendLocation());
                                                       contactActionUtil.showAllowLocation(new ContactActionResponse() {
                                                           @Override
                                                           public void onLocationRequestResponse() {

                                                           }

                                                           @Override
                                                           public void onAllowLocationResponse(boolean isLocationNowAllowed) {
                                                                // An allowed response sets "Stop" and a refused one
                                                                // sets "Start". Only the button text changes, not
                                                                // the Connected_List entry, so a later rebind sets
                                                                // the label from getisLocationStart again.
                                                                if(isLocationNowAllowed)
                                                               startStopButton.setText("Stop");
                                                                else
                                                                   startStopButton.setText("Start");
                                                           }
                                                       });
                                                   }
                                               }
            );


        }
    }
}
