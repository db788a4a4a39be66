package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's WrongConstant warning for the whole adapter, including the setVisibility and
 * setTypeface calls in the rows.
 */
@SuppressLint("WrongConstant")
public class ChatMeberAdapter extends RecyclerView.Adapter<ChatMeberAdapter.MyViewHolder> implements CatchmeResponse {
    /**
     * Static, so every instance and any other class share this one list. filter() replaces it, and
     * rows, clicks and deletes all index into whatever list it currently holds.
     */
    public static ArrayList<FriendDetailOnChat> friendDetailOnChats = new ArrayList<>();
    private static final String TAG = ChatMeberAdapter.class.getSimpleName();
    Context mContext;
    private TextView name;
    private TransparentProgressDialog progressDialog;
    private NetworkAlertDialogue networkAlertDialogue;
    Bitmap icon;
    private DataBaseHandler dataBaseHandler;
    private CatchmePref catchmePref;
    private SQLiteDatabase sqLiteDatabase;
    private CatchAPICall catchAPICall;


    /**
     * The default avatar is decoded once here and reused for every row whose image URL is too
     * short to load.
     */
    public ChatMeberAdapter(Activity mContext, ArrayList<FriendDetailOnChat> friendDetailOnChats, SQLiteDatabase sqLiteDatabase) {
        this.mContext = mContext;
        ChatMeberAdapter.friendDetailOnChats = friendDetailOnChats;
        catchAPICall = new CatchAPICall(mContext, this);
        catchmePref = new CatchmePref(mContext);
        progressDialog = new TransparentProgressDialog(mContext);
        networkAlertDialogue = new NetworkAlertDialogue(mContext);
        dataBaseHandler = new DataBaseHandler(mContext);
        this.sqLiteDatabase = sqLiteDatabase;
        icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "OnCreateView is called");
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String time;
        Log.d(TAG, "onBindViewHolder: " + System.currentTimeMillis());

        try {

            // Rows come from the static list, so position must be valid for the list filter() last
            // set.
            FriendDetailOnChat contactModel = friendDetailOnChats.get(position);
            Log.d(TAG, "onBindViewHolder: 11111111111111 pos=" + position + " unread count->" + contactModel.getUnreadCount());
            holder.lastMessage.setText(contactModel.getLastMessage());
            holder.memberName.setText(contactModel.getName());

            // A non-null URL longer than 6 characters is loaded through Picasso, scaled to 100x100
            // and centre-cropped, with the user drawable shown while loading and on error. A
            // shorter URL gets the cached bitmap instead.
            if (contactModel.getImageurl() != null) {
                if (contactModel.getImageurl().length() > 6) {

                    Picasso.with(mContext)
                            .load(contactModel.getImageurl())
                            .resize(100, 100)
                            .centerCrop()
                            .error(R.drawable.user)
                            .placeholder(R.drawable.user)
                            .into(holder.memberImg);

                } else {

                    holder.memberImg.setImageBitmap(icon);
                }
            }
            // Starts at 0, so if the getter throws, the badge is hidden rather than left in its
            // last state.
            int unreadcount = 0;
            try {
                Log.d(TAG, "onBindViewHolder: 6666666666 pos" + position);
                unreadcount = contactModel.getUnreadCount();
            } catch (Exception ex) {
                Log.d(TAG, "onBindViewHolder: 7777777777777 pos" + position);
                ex.printStackTrace();
            }
            if (unreadcount > 0) {
                Log.d(TAG, "onBindViewHolder: 8888888888888 pos" + position);
                holder.lastMessage.setTypeface(null, Typeface.BOLD);
                holder.unreadMsg.setVisibility(View.VISIBLE);
                holder.unreadMsg.setText("" + contactModel.getUnreadCount());
            } else {
                Log.d(TAG, "onBindViewHolder: 999999999 pos" + position);
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift between read and unread chats.
                holder.unreadMsg.setVisibility(View.INVISIBLE);

            }
            // A time of 0 means no last-message time, and the label is left empty.
            if (contactModel.getTime() == 0) {
                time = "";
            } else {
                time = getDate(contactModel.getTime());
            }

            holder.lastChatTime.setText("" + time);
        } catch (Exception e) {
            Log.d(TAG, "onBindViewHolder: error weeeee pos=" + position + e.getMessage());
        }
        Log.d(TAG, "onBindViewHolder: ");
    }


    @Override
    public int getItemCount() {

        Log.d(TAG, "Friend List count=" + friendDetailOnChats.size());
        return friendDetailOnChats.size();
    }

    /**
     * responseType carries the row position as text, set by showAlertDiolog. The status is read
     * only so that a reply without an integer "status" throws JSONException and skips the local
     * delete.
     */
    @Override
    public void onResponse(String response, String responseType) {
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject.getInt("status");
            int pos = Integer.parseInt(responseType);
            // The friend id must be read before remove(pos) shifts the later rows down.
            dataBaseHandler.deleteOneUserAllMessage(sqLiteDatabase, catchmePref.getSessionID(), friendDetailOnChats.get(pos).getId());
            friendDetailOnChats.remove(pos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String responseType) {
        progressDialog.dismiss();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CircleImageView memberImg;
        TextView memberName;
        TextView locationStutas;
        TextView lastMessage;
        TextView unreadMsg;
        TextView lastChatTime;
        LinearLayout newView;


        public MyViewHolder(View iteView) {
            super(iteView);
            itemView = iteView;
            Log.d(TAG, "ViewHolder is called");
            memberImg = itemView.findViewById(R.id.imageViewFriendImage);
            memberName = itemView.findViewById(R.id.textViewName);
            lastMessage = itemView.findViewById(R.id.lastMessage);
            unreadMsg = itemView.findViewById(R.id.unreadmessageCount);
            lastChatTime = itemView.findViewById(R.id.textViewLastMessageTime);
            memberName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/name.otf"));
            lastMessage.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/message.otf"));


            // Long press offers deletion only when the network is up. Returning true consumes the
            // press, so the click listener does not also fire.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        showAlertDiolog(mContext, getAdapterPosition());

                    } else {
                        networkAlertDialogue.displayAlert();
                    }

                    return true;
                }
            });
            // When logged in, the click opens the contact details with friendId, friendName and
            // getdata=1. Otherwise it stops the foreground service, opens Login over a cleared
            // stack and finishes Home.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (catchmePref.isLoggedIn()) {
                            Log.d(TAG, "on Click Item");
                            Intent i = new Intent(mContext, ActivityContactDetails.class);
                            // NEW_TASK lets startActivity work even when the context is not an
                            // Activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("friendId", friendDetailOnChats.get(getAdapterPosition()).getId());
                            Log.d(ChatActivity.TAGFORFCM, "Chat Adapter : id = " + friendDetailOnChats.get(getAdapterPosition()).getId());
                            i.putExtra("friendName", friendDetailOnChats.get(getAdapterPosition()).getName());
                            i.putExtra("getdata", 1);
                            mContext.startActivity(i);
                        } else {
                            Intent stopIntent = new Intent(mContext, ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            mContext.stopService(stopIntent);
                            Intent intent1 = new Intent(mContext, Login.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                            mContext.startActivity(intent1);
                            ((Home) mContext).finish();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void filter(ArrayList<FriendDetailOnChat> friendLocationslist) {
        friendDetailOnChats = friendLocationslist;
        notifyDataSetChanged();
    }

    /**
     * Gives only the time of day in the default locale, e.g. 13:05 local time becomes "1:05 PM".
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String date = DateFormat.format("dd-MM-yyyy", cal).toString();
        date = new SimpleDateFormat("h:mm a").format(cal.getTime());
        return date + "";
    }

    /**
     * pos is the row at the time of the long press. It is sent as the response type so onResponse
     * knows which row to drop.
     */
    public void showAlertDiolog(Context context, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete Chat");
        alertDialog.setMessage("Are You sure want to delete this chat?");
        alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> data = new HashMap<>();
                data.put("delete_id", catchmePref.getSessionID());
                data.put("friend_id", friendDetailOnChats.get(pos).getId());
                // Shown before the request; both onResponse and onError dismiss it.
                progressDialog.show();
                catchAPICall.sendData(Request.Method.POST, WebUrlConstant.DELETE_ALL_CHAT, data, "" + pos);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
