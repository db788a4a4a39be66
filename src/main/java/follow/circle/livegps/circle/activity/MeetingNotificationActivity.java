/*
 * Lists the session user's meeting requests in a vertical RecyclerView. onCreate builds the
 * adapter around MeetingNotificationList and shows a non-cancelable progress dialog. onResume
 * posts the user id to the meeting-request endpoint each time the screen comes to the front.
 * onResponse clears the shared list, refills it from the reply's "data" array and notifies the
 * adapter. The dialog is dismissed in onResponse or onError, and because it is shown only in
 * onCreate, later refreshes on resume run without it.
 */
package follow.circle.livegps.circle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.MeetingNotificationAdapter;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingNotificationActivity extends AppCompatActivity implements CatchmeResponse {

    private RecyclerView Meeting_Notification_Recyclerview;
    private MeetingNotificationAdapter meetingNotificationAdapter;
    private Toolbar notificationToolbar;
    /**
     * Same instance handed to the adapter in onCreate. onResponse empties and refills it in place
     * rather than replacing it, so the adapter keeps reading the current rows.
     */
    List<NotificationModel> MeetingNotificationList = new ArrayList<>();
    private static final String TAG = MeetingNotificationActivity.class.getSimpleName();

    TransparentProgressDialog progressDialog;
    /**
     * Integer codes for notification kinds. Rows built in onResponse carry the string type "2",
     * the value of NOTIFICATION_MEETING_REQUEST_NEW.
     */
    final int NOTIFICATION_UNUSED                 = 9;  // EMPTY
    final int NOTIFICATION_SERVER_POLL            = 11;
    final int NOTIFICATION_CHAT                   = 1;  // new chat message
    final int NOTIFICATION_MEETING_REQUEST_NEW    = 2;  // new meeting request
    final int NOTIFICATION_IN_OUT                 = 3;  // walk in out alert
    final int NOTIFICATION_MEETING_ACCEPTED       = 4;
    final int NOTIFICATION_MEETING_REJECTED       = 5;
    final int NOTIFICATION_SOS                    = 7;
    final int NOTIFICATION_MEETING_DELETED        = 6;
    final int NOTIFICATION_LOCATION_REQUEST       = 10;
    final int NOTIFICATION_MEETING_REQUEST_UPDATE = 8;
    private CatchAPICall catchAPICall;
    private CatchmePref catchmePref;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_notification);

        catchAPICall=new CatchAPICall(this,this);
        catchmePref = new CatchmePref(this);

        progressDialog = new TransparentProgressDialog(this);
        notificationToolbar = (Toolbar) findViewById(R.id.meetingnotificationToolbar);
        notificationToolbar.setTitle(" " + "Meeting Requests" + "");

        notificationToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(notificationToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Meeting_Notification_Recyclerview = (RecyclerView) findViewById(R.id.meetingnotificationView);

        // Logs 0 here, since the list is filled only when a reply arrives.
        Log.d(TAG,"meeting notification size>"+MeetingNotificationList.size());
        meetingNotificationAdapter = new MeetingNotificationAdapter(MeetingNotificationActivity.this, MeetingNotificationList);
        Meeting_Notification_Recyclerview.setLayoutManager(new LinearLayoutManager(MeetingNotificationActivity.this, LinearLayoutManager.VERTICAL, false));
        Meeting_Notification_Recyclerview.setItemAnimator(new DefaultItemAnimator());
        Meeting_Notification_Recyclerview.setAdapter(meetingNotificationAdapter);

        // The toolbar's up arrow acts like the back button.
        notificationToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Non-cancelable, so the user waits for the first load to finish.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the list is fetched
        // anew each time.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", catchmePref.getSessionID());
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.GET_MEETING_REQUEST, params, "getmeetingdata");

    }

    /**
     * Reads the "data" array directly without checking a response code. A reply lacking "data"
     * throws before the list is touched, so the old rows stay.
     */
    @Override
    public void onResponse(String response, String type) {
        try {
            Log.i("MeetingNotification",""+response);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            // The adapter is created in onCreate, which runs before onResume sends the request.
            // The list is therefore cleared on each reply, and repeated resumes do not duplicate
            // rows.
            if (meetingNotificationAdapter!=null)
                MeetingNotificationList.clear();
            String type1="2";
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                String meetingtitle=jsonObject1.getString("meeting_title");
                String meetinphototmessage=jsonObject1.getString("message");
                String meetingphotosetMap=jsonObject1.getString("meeting_Address");
                // The stamp is the device time at parsing, not a value from the reply, so rows
                // from one reply get nearly equal stamps.
                String meetingphototimestamp=""+System.currentTimeMillis();
                String meeting_Id=jsonObject1.getString("meeting_id");
                String lat=jsonObject1.getString("latitude");
                String lon=jsonObject1.getString("longitude");
                String AdminName=jsonObject1.getString("admin_name");
                // Values reach NotificationModel by position, so the argument order in the add
                // call must match its constructor. The "time" and "date" fields travel in the
                // ProfileImage and userObject slots.
                String ProfileImage=jsonObject1.getString("time");
                String userObject=jsonObject1.getString("date");
                String redious=jsonObject1.getString("radius");
                String Admin_Id=jsonObject1.getString("admin_id");
                MeetingNotificationList.add(new NotificationModel(meetingtitle,meetinphototmessage,meetingphotosetMap,meetingphototimestamp,meeting_Id,lat,lon,AdminName,ProfileImage,userObject,redious,Admin_Id,type1));

            }
            // Skipped when any row fails to parse. Rows before the failing one stay in the list
            // without the adapter being told; if the third item lacks "radius", two rows are added
            // silently. An empty "data" array clears the list and shows nothing.
            meetingNotificationAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes even when parsing throws.
        progressDialog.dismiss();
    }

    @Override
    public void onError(String error, String TAG) {
        // Only hides the dialog; the list keeps whatever rows it already held.
        progressDialog.dismiss();
    }
}
