/*
 * Lists Create_group_detail candidates with a name, a round profile picture and a tick for members
 * that are selected or already in the group. Tapping a candidate that is not yet added passes the
 * item and its position to the hosting AddParticipants activity through selectedFriend. Tapping an
 * already-added one only shows a toast. setFilterData swaps the list and redraws the rows.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.AddParticipants;
import follow.circle.livegps.circle.model.Create_group_detail;
import follow.circle.livegps.circle.util.MyCircleIMageView;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    List<Create_group_detail> groupList;
    Context mContext;
    Bitmap icon;
    private static String TAG=GroupAdapter.class.getSimpleName();
    public GroupAdapter(Context context,List<Create_group_detail> groups){
        this.mContext = context;
        this.groupList = groups;
        // The default user bitmap is decoded once here and shared by every row without a usable
        // thumbnail, rather than decoded on each bind.
        icon=BitmapFactory.decodeResource(context.getResources(), R.drawable.user);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_create_group,parent,false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
         final  Create_group_detail create_group_detail = groupList.get(position);
        Log.d(TAG,"onBindholder pos="+position+" isSlected="+create_group_detail.isSelected()+" name="+create_group_detail.getUsername()+" imageurl:"+create_group_detail.getThumbeImageUrl());
        holder.userName.setText(create_group_detail.getUsername());
        if(create_group_detail==null){
            holder.profileImage.setImageBitmap(icon);
        }else{
        // Only URLs longer than six characters go to Picasso, which resizes to 200 by 200 and
        // shows the user drawable while loading or on error; a shorter string, for example an
        // empty one of length 0, gets the shared default bitmap.
        if (create_group_detail.getThumbeImageUrl().length() > 6) {
            Picasso.with(mContext).load(create_group_detail.getThumbeImageUrl()).placeholder(R.drawable.user).error(R.drawable.user).resize(200, 200).into(holder.profileImage);
        } else {
            holder.profileImage.setImageBitmap(icon);
               }
        }
        // The tick's visibility is set in both branches, so a recycled row that showed a tick for
        // one candidate hides it when rebound to an unselected one.
        if(create_group_detail.isSelected() || create_group_detail.isAlredayAdded()){
            holder.notifyImageview.setVisibility(View.VISIBLE);
            holder.notifyImageview.setImageResource(R.drawable.select);
        }else{
            holder.notifyImageview.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an AddParticipants activity because it is cast to call
                // selectedFriend; the position passed is the one captured at bind time, not looked
                // up at click time.
                if (create_group_detail.isAlredayAdded()) {
                    Toast.makeText(mContext, create_group_detail.getUsername()+" is allready added", Toast.LENGTH_SHORT).show();

                } else {
                    ((AddParticipants) mContext).selectedFriend(create_group_detail,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d(TAG,"getItemCount="+groupList.size());
        return groupList.size();
    }

    /**
     * Replaces the list reference and rebinds all rows from it.
     */
    public void setFilterData(List<Create_group_detail> filterData){
        groupList=filterData;
        notifyDataSetChanged();
    }


    public class ViewHolder extends  RecyclerView.ViewHolder{

        View itemView;
        TextView userName;
        ImageView notifyImageview;
        MyCircleIMageView profileImage;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView=itemView;

            profileImage=(MyCircleIMageView) itemView.findViewById(R.id.proImageView);
            userName=(TextView)itemView.findViewById(R.id.userName);
            notifyImageview=(ImageView)itemView.findViewById(R.id.notfyImage);
        }
    }
}
