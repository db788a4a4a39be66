/*
 * Lists search-on-map results, each showing a name, distance, address and an optional picture, and
 * reports a tapped row to the SearchListItemClick callback as that item's id. getResponse also
 * builds a CatchmeResponse handler that reads a friend-profile JSON reply into a FriendDetail. On
 * status 1 the handler opens FriendProfileActivity with the profile's fields as extras. Both the
 * success and error paths dismiss the shared progress dialog and reset the static Home.isClick
 * flag.
 */
package follow.circle.livegps.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.FriendProfileActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.SearchListItemClick;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.SearchOnMapItem;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.util.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchMeSearchMapAdaper extends RecyclerView.Adapter<CatchMeSearchMapAdaper.MyViewHolder> {
    private static final String TAG = CatchMeSearchMapAdaper.class.getSimpleName();

    /**
     * Held by reference: getItemCount and every bind read the caller's list directly, so the
     * caller must notify the adapter after changing it.
     */
    private List<SearchOnMapItem> mapItems;
    Context context;
    private NetworkAlertDialogue networkAlertDialogue;
    private CatchmeResponse catchmeResponse;
    private CatchAPICall catchAPICall;
    /**
     * Created once in the constructor and dismissed by both the success and error paths of the
     * response handler.
     */
    private TransparentProgressDialog progressDialog;
    private CatchmePref catchmePref;
    private SearchListItemClick mSearchListItemClick;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name, distance, address,totalNumberOfUserWhoRated;


        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.tvImage);
            name = (TextView) view.findViewById(R.id.tvvName);
            distance = (TextView) view.findViewById(R.id.tvDistance);
            address = (TextView) view.findViewById(R.id.tvaddress);
        }
    }


    /**
     * The dialog helpers and preferences are built from the Activity passed in, and the click
     * callback is stored for every row listener.
     */
    public CatchMeSearchMapAdaper(Activity context, List<SearchOnMapItem> mapItems,SearchListItemClick mSearchListItemClick) {
        this.mapItems = mapItems;
        this.context = context;
        networkAlertDialogue = new NetworkAlertDialogue(context);

        progressDialog = new TransparentProgressDialog(context);
        catchmePref=new CatchmePref(context);
        this.mSearchListItemClick=mSearchListItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false resolves the row's layout
        // parameters while leaving the RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_on_map_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SearchOnMapItem searchOnMapItem = mapItems.get(position);
        holder.name.setText(searchOnMapItem.getName());
        final String friendName=searchOnMapItem.getName();
        final String friendId=searchOnMapItem.getId();
        String imageurl = mapItems.get(position).getImageurl();
        holder.distance.setText(mapItems.get(position).getDistance());
        // A picture is loaded only when the URL is non-null and longer than five characters;
        // otherwise the ImageView is left as is, so a recycled holder keeps whatever picture it
        // last showed.
        if (imageurl != null && imageurl.length() > 5) {
            Picasso.with(context)
                    .load(imageurl)
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user)
                    .resize(200, 200)
                    .into(holder.imageView);
        }
        holder.address.setText(searchOnMapItem.getAdress());
        // A fresh listener is set on each bind and captures that bind's item, so the callback
        // receives the id of the row shown, not a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchListItemClick.onSearchListItemClick(searchOnMapItem.getId());
            }
        });
    }


    private void getResponse() {
        // The handler is only stored in the catchmeResponse field; whoever receives it decides
        // when onResponse or onError runs.
        catchmeResponse = new CatchmeResponse() {
            @Override
            public void onResponse(String response, String responseType) {
                Log.d(TAG, response);
                // Dismissing first hides the dialog whether or not the JSON parses.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    ArrayList<FriendDetail> friendProfileslist=new ArrayList<FriendDetail>();
                    JSONObject jSONObject = new JSONObject(response.toString());
                    // Only status 1 builds a profile and opens the screen; any other status does
                    // nothing beyond the dismissal above.
                    if (jSONObject.getInt("status") == 1) {
                        // Every key is required: a missing key makes getString, getInt or
                        // getBoolean throw JSONException, which the catch handles by resetting
                        // Home.isClick.
                        JSONObject object = jSONObject.getJSONObject("result");
                        String name = object.getString("user_name");
                        String member_id = object.getString("_id");
                        String phone_no = object.getString("user_mobile");
                        String date = object.getString("user_age");
                        String gender = object.getString("user_gender");
                        String description = object.getString("user_about_us");
                        String location_status=object.getString("location_status");
                        String website = object.getString("user_website");
                        String follow = object.getString("user_follow_me_link");
                        String email_id = object.getString("user_email");
                        String thumbimage = object.getString("image_path_thumb");
                        String fullimage = object.getString("image_path_full");
                        String lastLiveTime=object.getString("last_time");
                        String lastLiveTimeBefore=object.getString("last_time_before");
                        JSONArray profileimageArray = object.getJSONArray("profile_image");
                        boolean isRatingShow = object.getBoolean("isRatingShow");
                        // Both rating values arrive as strings and are parsed here; a non-numeric
                        // value throws NumberFormatException, which the JSONException catch does
                        // not handle.
                        float averageRating = Float.parseFloat(object.getString("ratingAverage"));
                        int totalnumberOfUser = object.getInt("totalRatingUser");
                        float myRatingValue= Float.parseFloat(object.getString("myRatingValue"));
                        Home.isClick = false;
                        FriendDetail friendProfile= new FriendDetail(member_id,name,description,phone_no,email_id,follow,website,fullimage,gender,date,thumbimage);
                        // The image array is stored as its JSON text through string concatenation,
                        // for example ["a.jpg","b.jpg"].
                        friendProfile.setAllImages(profileimageArray+"");
                        friendProfile.setAverrageRageRating(averageRating);
                        friendProfile.setMyRatingVale(myRatingValue);
                        friendProfile.setTotalRatedUSer(totalnumberOfUser);
                        friendProfile.setRatingShow(isRatingShow);
                        friendProfileslist.add(friendProfile);
                        // The one-element list goes in as a Serializable extra, so FriendDetail
                        // must be serializable; the remaining fields are also passed as separate
                        // extras.
                        Intent intent = new Intent(context.getApplicationContext(), FriendProfileActivity.class);
                        intent.putExtra("FriendProfileList",friendProfileslist);
                        intent.putExtra("lastlivetime",lastLiveTime);
                        intent.putExtra("imageurls",profileimageArray+"");
                        intent.putExtra("lastlivetimebefore",lastLiveTimeBefore);
                        intent.putExtra("locationstatus",location_status);
                        intent.putExtra("friendId", member_id);
                        intent.putExtra("thumbeImage", thumbimage);
                        intent.putExtra("isratingshow", isRatingShow);
                        intent.putExtra("averagerating", averageRating);
                        intent.putExtra("totaluser", totalnumberOfUser);
                        intent.putExtra("myratingvalue", myRatingValue);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                    Home.isClick = false;
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error, String responseType) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Home.isClick = false;
            }
        };
    }

    @Override
    public int getItemCount() {
        return mapItems.size();
    }
}
