/*
 * Shows the members of a meeting from the static list held by Meeting_info, one row each with
 * name, status and profile picture, and lets the user remove a member with a long press. The
 * picture comes from the local database when it holds a bitmap for the member id, and otherwise
 * from the application's Volley image loader. A confirmed removal posts the meeting and member ids
 * with a tag that carries the row position. onResponse reads that position back and, on status 1,
 * deletes the member from the database and the list and animates the row out. The API, handler and
 * manager fields are set in onCreateViewHolder, which always runs before a removal because only a
 * holder's dialog sends one.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Meeting_info_Adapter extends RecyclerView.Adapter<Meeting_info_Adapter.ViewHolder> implements CatchmeResponse {

    private static final String TAG = Meeting_info_Adapter.class.getSimpleName();
    Context mContext;
    /**
     * Non-cancelable spinner shown when a delete request is sent and dismissed in both onResponse
     * and onError.
     */
    private TransparentProgressDialog progressDialog;
    CatchAPICall catchAPICall;
    DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    /**
     * Opened and closed through the manager around each single database call, always under this
     * class's TAG.
     */
    private SQLiteDatabase sqLiteDatabase;

    public Meeting_info_Adapter(Context mContext) {
        this.mContext = mContext;
        progressDialog = new TransparentProgressDialog(mContext);
        progressDialog.setCancelable(false);

    }

    /**
     * Each new holder replaces the API call, handler and manager fields with fresh ones; all of
     * them report back to this same adapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        catchAPICall = new CatchAPICall(this);
        dataBaseHandler = new DataBaseHandler(mContext);
        manager = DatabaseManager.getInstance();
        View view = LayoutInflater.from(mContext).inflate(R.layout.participants_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        MeetingMember meetingMember = Meeting_info.arrayList.get(position);

        holder.userName.setText(meetingMember.getName());

        // Accepted wins over rejected when both flags are 1; with neither flag set the row reads
        // Pending.
        if (meetingMember.getAcceptedStatus() == 1) {
            holder.Status.setText("Accpected");
        }
        else if (meetingMember.getRejectedStatus() == 1) {
            holder.Status.setText("Rejected");
        }
        else {
            holder.Status.setText("Pending");
        }

        // Without an image URL no picture is set at all, neither from the database nor from the
        // network.
        if (meetingMember.getImageUrl() != null) {

            // The database is held open only for this one lookup.
            sqLiteDatabase = manager.openDatbase(TAG);
            Bitmap imageBitmap = dataBaseHandler.getFullImage(sqLiteDatabase, meetingMember.getMemberId());
            manager.closeDatabase(TAG);

            if (imageBitmap != null) {
                holder.profileImage.setImageBitmap(imageBitmap);
            }

            else {

                // Volley may call onResponse first with isImmediate true and a null bitmap while
                // the download is pending, then again with the loaded bitmap.
                CatchmeApplication.getInstance().getImageLoader().get(meetingMember.getImageUrl(), new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        holder.profileImage.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed load the user drawable is set as the view's background, not
                        // as its image.
                        holder.profileImage.setBackgroundResource(R.drawable.user);
                    }
                });

            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return Meeting_info.arrayList != null ? Meeting_info.arrayList.size() : 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResponse(String response, String response_type) {

        Log.d(TAG, response);
        // Dismissed before parsing, so the spinner closes even when the JSON is malformed.
        progressDialog.dismiss();

        try {

            JSONObject jsonObject = new JSONObject(response);

            String message = jsonObject.getString("message");

            int status = Integer.parseInt(jsonObject.getString("status"));

            // Only status 1 removes the member; any other status just shows the server's message.
            if(status == 1) {

                // the response tag carries the adapter position after the "/"
                int pos = Integer.parseInt(response_type.split("/")[1]);

                // With a tag of "DeleteMember/3", pos is 3 and the ids come from the member at
                // index 3 before it is removed.
                MeetingMember meetingMember = Meeting_info.arrayList.get(pos);

                String meetingId = meetingMember.getMeetingId();
                String memberId = meetingMember.getMemberId();

                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.deleteMemberFromMeeting(sqLiteDatabase, meetingId, memberId);
                manager.closeDatabase(TAG);

                // Removed from the list after the database delete; notifyItemRemoved then shifts
                // every later row up by one position.
                Meeting_info.arrayList.remove(pos);

                Log.d(TAG, "POSTION>"+pos);

                notifyItemRemoved(pos);

            }

            // Shown for every response that parses, whether the removal succeeded or not.
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String response, String response_tag) {
        // Only closes the spinner; the list and the database stay unchanged.
        progressDialog.dismiss();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView userName;
        TextView Status;

        public ViewHolder(View itemView) {
            super(itemView);

            profileImage = (CircleImageView) itemView.findViewById(R.id.participants_profile);
            userName = (TextView) itemView.findViewById(R.id.participants_userName);
            Status = (TextView) itemView.findViewById(R.id.status);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
                    alertDialog.setTitle("Confirm Remove...");
                    alertDialog.setIcon(R.drawable.remove);
                    alertDialog.setMessage("Do you want remove this person?");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            HashMap<String, String> data;
                            progressDialog.show();

                            // The position is read when YES is pressed, not when the long press
                            // happened.
                            MeetingMember meetingMember = Meeting_info.arrayList.get(getAdapterPosition());

                            data = new HashMap<>();
                            data.put("meeting_id", meetingMember.getMeetingId());
                            data.put("member_id", meetingMember.getMemberId());
                            // The tag appends the row position, for example "DeleteMember/2",
                            // which onResponse splits on "/" to recover 2.
                            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.DELETE_MEMEBER, data, "DeleteMember/"+getAdapterPosition());

                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mContext, "NO remove from Group", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }

    }

}
