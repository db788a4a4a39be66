/*
 * Binds a list of User contacts into RecyclerView rows and gives the fast-scroll section label for
 * each position. The list comes from outside through setUserArrayList or setFilter.
 * onBindViewHolder, getItemCount, getSectionName and the row click handlers all read it by adapter
 * position. Rows for users flagged as app users show a profile picture and an optional
 * pending-location-request indicator, and tapping one sends its user id to the listener. Other
 * rows show a coloured initial and an invite button that opens a share chooser.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.ContactsMenuItemClickListener;
import follow.circle.livegps.circle.model.User;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements SectionedAdapter so FastScrollRecyclerView can ask getSectionName for the bubble
 * label of the row under the scroll thumb.
 */
public class ContactsMenuFragmentAdapter extends RecyclerView.Adapter<ContactsMenuFragmentAdapter.UserViewHolder> implements FastScrollRecyclerView.SectionedAdapter{

    Context mContext;
    private ContactsMenuItemClickListener mItemClickListener;

    private CatchmePref catchmePref;
    private static final String TAG = ContactsMenuFragmentAdapter.class.getSimpleName();


    private ArrayList<User> userArrayList = new ArrayList<>();

    /**
     * Swaps in the list reference without calling notifyDataSetChanged, so the caller must notify
     * the adapter itself or the RecyclerView keeps drawing the old rows; setFilter does both
     * steps.
     */
    public void setUserArrayList(ArrayList<User> mList) {
        this.userArrayList = mList;

    }

    public ContactsMenuFragmentAdapter(Context mContext, ContactsMenuItemClickListener ItemClickListener) {
        this.mContext = mContext;
        catchmePref = new CatchmePref(mContext);
        mItemClickListener = ItemClickListener;

    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout params on the row XML's root are not applied
        // against the RecyclerView.
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item, null));
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {

            User user = userArrayList.get(position);
            holder.tvName.setText(user.getContactName());
            holder.phNo.setText(user.getContactNumber());
            // All four views get their visibility set in both branches because holders are
            // recycled: a holder that showed an invite button for one contact may next be bound to
            // an app user, and the reverse.
            if(user.isCatchmeuser()){

                Log.i("ContactsOnDB","allocate-iscatchmeuser: "+"YES");
                // A null or empty thumbnail URL falls back to the bundled user drawable; otherwise
                // Picasso loads the image at 100 by 100 pixels, centre-cropped, showing that
                // drawable while loading and on failure.
                if (user.getImageThumbUrl() != null && !user.getImageThumbUrl().isEmpty()) {
                    holder.inviteButton.setVisibility(View.GONE);
                    holder.circulertext.setVisibility(View.GONE);
                    holder.ivProfile.setVisibility(View.VISIBLE);

                    Picasso.with(mContext).load(user.getImageThumbUrl()).resize(100, 100).centerCrop().error(R.drawable.user).placeholder(R.drawable.user).into(holder.ivProfile);
                } else {
                    holder.inviteButton.setVisibility(View.GONE);
                    holder.circulertext.setVisibility(View.GONE);
                    holder.ivProfile.setVisibility(View.VISIBLE);
                    holder.ivProfile.setImageResource(R.drawable.user);
                }
                // The indicator is shown only when the flag equals 1; any other value, including
                // 0, hides it.
                if(user.hasPendingLocationRequest==1){
                    holder.indicatorLocationRequest.setVisibility(View.VISIBLE);
                }else{
                    holder.indicatorLocationRequest.setVisibility(View.GONE);
                }

            }else{


                Log.i("isCatchMe!!-NO",user.getContactName());
                holder.inviteButton.setVisibility(View.VISIBLE);
                holder.ivProfile.setVisibility(View.GONE);
                holder.indicatorLocationRequest.setVisibility(View.GONE);

                //draw text circle*****
                if (user.getContactName() != null) {
                    holder.circulertext.setText(String.valueOf(user.getContactName().charAt(0)));
                    ColorDrawable colorDrawable = (ColorDrawable) holder.circulertext.getBackground();
                    colorDrawable.setColor(getRandomColor());
                }
                holder.circulertext.setVisibility(View.VISIBLE);
            }



    }



    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // The first character of the name becomes the fast-scroll bubble label. A missing or
        // empty name gives an empty label.
        String name = userArrayList.get(position).getContactName();
        return (name == null || name.isEmpty()) ? "" : String.valueOf(name.charAt(0));
    }

    /**
     * Replaces the list reference and redraws every row, so getItemCount and the click handlers
     * immediately read the new list.
     */
    public void setFilter(ArrayList<User> userList) {
        userArrayList = userList;
        notifyDataSetChanged();
    }

    /**
     * Non-static so it can reach mContext, userArrayList and mItemClickListener of the adapter.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProfile;
        Button indicatorLocationRequest;
        TextView tvName,phNo,circulertext;
        Button inviteButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(R.id.ivProfile);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            phNo=(TextView) itemView.findViewById(R.id.phNo);
            inviteButton=(Button)itemView.findViewById(R.id.inviteButton);
            indicatorLocationRequest=(Button)itemView.findViewById(R.id.indicatorLocationRequest);
            circulertext=(TextView) itemView.findViewById(R.id.circulertext);
            // Both typefaces are loaded from assets each time a holder is created; createFromAsset
            // throws if the font files are not under assets/fonts.
            tvName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/name.otf"));
            phNo.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/message.otf"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current index, so the lookup follows list
                    // changes made since binding; a tap on a user who is not an app user does
                    // nothing.
                    User user = userArrayList.get(getAdapterPosition());
                    if(user.isCatchmeuser()){
                        mItemClickListener.onContactsMenuItemClick(user.getUserId());
                    }

                }
            });

            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try
                    {
                        // Builds a plain-text ACTION_SEND intent with a fixed subject and invite
                        // text and wraps it in a chooser so the user picks the sharing app.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Follow Circle");
                        String sAux = "\n" +
                                "\tHey! Download FollowCircle, one app to fulfill all your Safety and Security requirements and leave your worries behind.\n" +
                                "\n" +
                                "https://play.google.com/store/apps/details?id=follow.circle.livegps.circle \n\n";
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        mContext.startActivity(Intent.createChooser(i, "Share Follow Circle"));
                    }
                    catch(Exception e)
                    {
                    }

                }
            });


        }
    }

    /**
     * Picks uniformly from eleven fixed colours, creating a new Random and parsing the colour
     * strings on each call.
     */
    int getRandomColor() {
        int[] androidColors = {Color.parseColor("#228B22"), Color.parseColor("#00BFFF"), Color.parseColor("#1E90FF"),
                Color.parseColor("#8A2BE2"), Color.parseColor("#FF4500"), Color.parseColor("#6A5ACD"),
                Color.parseColor("#FF1493"), Color.parseColor("#008080"), Color.parseColor("#000080"),
                Color.parseColor("#FF00FF"), Color.parseColor("#8B0000")};
        return androidColors[new Random().nextInt(androidColors.length)];
    }

}
