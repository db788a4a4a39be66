/*
 * Shows the chosen group participants as a horizontal strip of default avatars with names. Only
 * entries marked selected get a click listener. That listener asks the CatchmeremoveFriendListener
 * to remove the entry at that position.
 */
package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.interfaces.CatchmeremoveFriendListener;
import follow.circle.livegps.circle.model.Create_group_detail;

import java.util.ArrayList;
import java.util.List;

public class Horizontal_GroupAdapter extends RecyclerView.Adapter<Horizontal_GroupAdapter.ViewHolder> {

    List<Create_group_detail> add_group=new ArrayList<>();
    Context mContext;
    /**
     * Overwritten with the current item on every bind, so it holds whichever entry was bound most
     * recently.
     */
    Create_group_detail create_group_detail= new Create_group_detail();
    CatchmeremoveFriendListener catchmeremoveFriendListener;

    public Horizontal_GroupAdapter(Context context,List<Create_group_detail> add_group,CatchmeremoveFriendListener catchmeremoveFriendListener){
        this.mContext = context;
        this.add_group = add_group;
        this.catchmeremoveFriendListener=catchmeremoveFriendListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_user_participate,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        create_group_detail = add_group.get(position);
        // Every row shows the bundled user drawable; no participant image is loaded here.
        holder.profileImage.setImageResource(R.drawable.user);
        holder.userName.setText(create_group_detail.getUsername());
        // The listener is cleared for unselected entries so a recycled row does not keep the
        // remove action of a selected entry it showed before; remove gets the position captured at
        // bind time.
        if(create_group_detail.isSelected()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    catchmeremoveFriendListener.remove(position, true);

                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return add_group.size();
    }



    public class ViewHolder extends  RecyclerView.ViewHolder{

        View itemView;
        TextView userName;
        CircleImageView profileImage;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView=itemView;
            profileImage=(CircleImageView) itemView.findViewById(R.id.userpofile1);
            userName=(TextView)itemView.findViewById(R.id.username1);
        }
    }
}
