/*
 * Shows phone contacts in a fast-scrolling list, splitting rows by whether the contact uses the
 * app: users get a profile thumbnail and no invite button, while others get a coloured
 * first-letter avatar and an invite button. The list is swapped in by reference through
 * setUserArrayList (no refresh) or setFilter (with refresh). Each view holder attaches two
 * listeners that read the adapter's current list and login state when clicked. Tapping a row opens
 * contact details for a logged-in user, or stops the foreground service and opens Login when
 * logged out. The invite button opens a share chooser.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.service.ForegroundService;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("WrongConstant")
public class CatchMeContactAdapter extends RecyclerView.Adapter<CatchMeContactAdapter.UserViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    private static final String TAG = CatchMeContactAdapter.class.getSimpleName();
    /**
     * Read only in the row click handler to choose between opening contact details and forcing a
     * fresh login.
     */
    private CatchmePref catchmePref;
    Context mContext;
    /**
     * Starts empty so getItemCount returns 0 until a list is supplied; both setters store the
     * caller's list reference, so later changes the caller makes appear on the next bind.
     */
    private ArrayList<User> userArrayList = new ArrayList<>();

    public CatchMeContactAdapter(Context context) {
        this.mContext = context;
        catchmePref = new CatchmePref(mContext);

    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep the old data until
     * something refreshes the adapter; setFilter does the refresh.
     */
    public void setUserArrayList(ArrayList<User> mList) {
        this.userArrayList= mList;
    }

    // Inflate layout
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the layout_* attributes on the row's root
        // element are not resolved against the RecyclerView.
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item, null));
    }

    // Populate data
    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {

        // Every bind sets both text fields, then branches on isCatchmeuser to choose between the
        // photo and the letter avatar.
        final User user = userArrayList.get(position);
        holder.tvName.setText(user.getContactName());
        holder.phNo.setText(user.getContactNumber());
        if (user.isCatchmeuser()) {
            Log.i("isCatchMe!!-YES", user.getContactName());
            holder.inviteButton.setVisibility(View.GONE);
            // The thumbnail is fetched only for a non-null, non-empty URL and is scaled to 100x100
            // with a centre crop; the default user drawable shows while loading and on failure.
            if (user.getImageThumbUrl() != null && !user.getImageThumbUrl().isEmpty()) {
                holder.circulertext.setVisibility(View.GONE);
                holder.ivProfile.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(user.getImageThumbUrl())
                        .resize(100, 100)
                        .centerCrop()
                        .error(R.drawable.user)
                        .placeholder(R.drawable.user)
                        .into(holder.ivProfile);
            } else {
                holder.circulertext.setVisibility(View.GONE);
                holder.ivProfile.setVisibility(View.VISIBLE);
                // Setting the default image explicitly replaces any photo a recycled holder still
                // shows from an earlier row.
                holder.ivProfile.setImageResource(R.drawable.user);

            }
        } else {
            Log.i("isCatchMe!!-NO", "" + user.getContactName());
            holder.inviteButton.setVisibility(View.VISIBLE);
            // The avatar letter is the name's first character, so a name starting with "M" shows
            // "M"; with a null name the text and colour stay as the recycled holder last had them.
            if (user.getContactName()!=null){
                holder.circulertext.setText(String.valueOf(user.getContactName().charAt(0)));
                // The cast requires the avatar TextView's background to be a GradientDrawable
                // shape, and the colour is picked again on every bind, so a contact can change
                // colour when scrolled back into view.
                GradientDrawable gradientDrawable=(GradientDrawable)holder.circulertext.getBackground();
                gradientDrawable.setColor(getRandomColor());
            }

            holder.circulertext.setVisibility(View.VISIBLE);

        }

    }


    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return userArrayList.size();
    }


    @Override
    @NonNull
    public String getSectionName(int position) {
        // The fast-scroll bubble shows the first character of the name, or nothing for a null or
        // empty name.
        String name = userArrayList.get(position).getContactName();
        if (name == null || name.isEmpty()) {
            return "";
        }
        return String.valueOf(name.charAt(0));
    }


    /**
     * Replaces the list and redraws every row, so a filtered subset can be shown and the full list
     * restored later by passing it back in.
     */
    public void setFilter(ArrayList<User> userList) {
        userArrayList = userList;

        notifyDataSetChanged();
    }


    /**
     * Picks one of eleven fixed colours with equal chance; the strings are parsed and a new Random
     * is made on each call.
     */
    int getRandomColor() {
        int[] androidColors = {Color.parseColor("#228B22"), Color.parseColor("#00BFFF"), Color.parseColor("#1E90FF"),
                Color.parseColor("#8A2BE2"), Color.parseColor("#FF4500"), Color.parseColor("#6A5ACD"),
                Color.parseColor("#FF1493"), Color.parseColor("#008080"), Color.parseColor("#000080"),
                Color.parseColor("#FF00FF"), Color.parseColor("#8B0000")};
        return androidColors[new Random().nextInt(androidColors.length)];
    }



    /**
     * Views and fonts are looked up once per holder, and the listeners find the row's user through
     * getAdapterPosition at click time, so they stay correct after the holder is rebound.
     */
    class UserViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivProfile;
        private TextView tvName,phNo;
        Button inviteButton;
        TextView circulertext;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(R.id.ivProfile);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            phNo = (TextView) itemView.findViewById(R.id.phNo);
            inviteButton = (Button) itemView.findViewById(R.id.inviteButton);
            circulertext = (TextView) itemView.findViewById(R.id.circulertext);
            tvName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/name.otf"));
            phNo.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/message.otf"));


            // Handle item click and set the click listener on UserViewHolder
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (catchmePref.isLoggedIn()) {
                            // While a layout pass is pending getAdapterPosition can return -1; get
                            // then throws, the catch below swallows it, and the tap does nothing.
                            User user = userArrayList.get(getAdapterPosition());
                            // A logged-in tap on a contact who does not use the app has no effect.
                            if (user.isCatchmeuser()) {
                                Intent intent = new Intent(mContext, ActivityContactDetails.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from any Context;
                                // the extras carry getdata 1, isfromhome true and the friend's
                                // user id.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("getdata", 1);
                                intent.putExtra("isfromhome", true);
                                intent.putExtra("friendId", user.getUserId());
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Logged-out path: stop the foreground service, open Login on top of a
                            // cleared stack, then finish Home; the cast needs mContext to be Home,
                            // and any exception is swallowed after Login has already started.
                            Intent stopIntent = new Intent(mContext,ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            mContext.stopService(stopIntent);
                            Intent intent = new Intent(mContext, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            ((Home)mContext).finish();
                        }
                    }catch (Exception e){

                    }



                }
            });


            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sends a plain-text invite with a subject and message through a chooser;
                        // any exception from starting it is ignored.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Follow Circle");
                        i.putExtra(Intent.EXTRA_TEXT, "\n" +
                                "\tHey! Download Follow Circle, one app to fulfill all your Safety and Security requirements and leave your worries behind.\n" +
                                "\n" +
                                "https://play.google.com/store/apps/details?id=follow.circle.livegps.circle" +
                                " \n"+"\n");
                        mContext.startActivity(Intent.createChooser(i, "Share Follow Circle"));
                    }catch (Exception ex){

                    }

                }
            });

        }
    }
}
