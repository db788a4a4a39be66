package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.Meeting_info_Adapter;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one meeting (extra "MEETING_ID") and its members. The admin can add members and delete the
 * meeting; a member can leave it. Members are read from the local database, then refreshed from
 * the server.
 */
@SuppressLint("WrongConstant")
public class Meeting_info extends AppCompatActivity implements View.OnClickListener, CatchmeResponse {
    private static final String TAG = Meeting_info.class.getSimpleName();
    private static final String GETMEMBER = "getMeetingMember";
    private static final String DELETEMEETING = "DeleteMeeting";
    private static final String EXITMEETING = "ExitMeeting";
    /**
     * AddParticipants answers with result code 3.
     */
    private static final int ADD_PARTICIPANTS = 3;

    /**
     * Rows of Meeting_info_Adapter, which has no list of its own. Reassign it, then notify the
     * adapter.
     */
    public static List<MeetingMember> arrayList = new ArrayList<>();

    /**
     * Told when a meeting is deleted or left here; position indexes Home.meeting_details.
     */
    public interface RemoveMeeting {
        void meetingRemove(int position);
    }

    Toolbar toolbar;
    TextView meetingTitle, meetingTimeDate, meetingAddress, adminName;
    Button addParticipants, deleteMeeting, exitMeeting;
    RecyclerView membersRecyclerView;
    Meeting_info_Adapter meeting_info_adapter;
    CatchmePref catchmePref;
    CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;
    private String meetingId;
    private MeetingDetail meetingDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_info);
        catchmePref = new CatchmePref(this);
        catchAPICall = new CatchAPICall(this, this);
        progressDialog = new TransparentProgressDialog(this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();

        meetingId = getIntent().getStringExtra("MEETING_ID");
        sqLiteDatabase = manager.openDatbase(TAG);
        meetingDetail = dataBaseHandler.getOneMeeting(sqLiteDatabase, meetingId);
        arrayList = dataBaseHandler.getMeetingMember(sqLiteDatabase, meetingId);
        manager.closeDatabase(TAG);
        // A notification can name a meeting that is no longer stored.
        if (meetingDetail == null) {
            Toast.makeText(getApplicationContext(), "Meeting not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Meeting Info");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        meetingTitle = (TextView) findViewById(R.id.meetingTitle);
        meetingTimeDate = (TextView) findViewById(R.id.meetingTimeDate);
        meetingAddress = (TextView) findViewById(R.id.meetingAdress);
        adminName = (TextView) findViewById(R.id.adminName);
        meetingTitle.setText(meetingDetail.getTitle());
        meetingTimeDate.setText(meetingDetail.getTime() + " " + meetingDetail.getDate());
        meetingAddress.setText(meetingDetail.getAddress());
        adminName.setText(meetingDetail.getAdminName());

        addParticipants = (Button) findViewById(R.id.addParticipants);
        deleteMeeting = (Button) findViewById(R.id.deleteMeeting);
        exitMeeting = (Button) findViewById(R.id.exitMeeting);
        addParticipants.setOnClickListener(this);
        deleteMeeting.setOnClickListener(this);
        exitMeeting.setOnClickListener(this);
        // The admin adds people and deletes the meeting; a member can only leave it.
        if (catchmePref.getSessionID() != null && catchmePref.getSessionID().equals(meetingDetail.getAdminId())) {
            exitMeeting.setVisibility(View.GONE);
        } else {
            addParticipants.setVisibility(View.GONE);
            deleteMeeting.setVisibility(View.GONE);
        }

        membersRecyclerView = (RecyclerView) findViewById(R.id.membersRecyclerView);
        meeting_info_adapter = new Meeting_info_Adapter(this);
        membersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        membersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        membersRecyclerView.setAdapter(meeting_info_adapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("meeting_id", meetingId);
        params.put("user_id", catchmePref.getSessionID());
        progressDialog.show();
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.GET_MEETING_MEMBER, params, GETMEMBER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addParticipants:
                Intent intent = new Intent(this, AddParticipants.class);
                intent.putExtra("MeetingId", meetingId);
                startActivityForResult(intent, ADD_PARTICIPANTS);
                break;
            case R.id.deleteMeeting:
                confirm("Delete Meeting", "Are you sure want to delete?", WebUrlConstant.DELETE_MEETING, DELETEMEETING);
                break;
            case R.id.exitMeeting:
                confirm("Leave Meeting", "Are you sure want to leave?", WebUrlConstant.IS_MMETING_EXIST, EXITMEETING);
                break;
        }
    }

    /**
     * Asks first; on yes posts this meeting and this user to url.
     */
    private void confirm(String title, String message, final String url, final String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_name", catchmePref.getNAME());
                params.put("user_id", catchmePref.getSessionID());
                params.put("meeting_id", meetingId);
                params.put("meeting_title", meetingDetail.getTitle());
                progressDialog.show();
                catchAPICall.sendData(Request.Method.POST, url, params, tag);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddParticipants has stored the new members (as pending) before returning.
        if (requestCode == ADD_PARTICIPANTS && resultCode == 3) {
            readMembers();
        }
    }

    private void readMembers() {
        sqLiteDatabase = manager.openDatbase(TAG);
        arrayList = dataBaseHandler.getMeetingMember(sqLiteDatabase, meetingId);
        manager.closeDatabase(TAG);
        meeting_info_adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, response);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (responseType.equals(GETMEMBER)) {
                if (status == 1) {
                    // "result" holds this meeting's members, each as in "adminmeetingmember".
                    JSONArray memberJsonArray = jsonObject.getJSONArray("result");
                    List<MeetingMember> meetingMembers = new ArrayList<>();
                    for (int i = 0; i < memberJsonArray.length(); i++) {
                        JSONObject member = memberJsonArray.getJSONObject(i);
                        meetingMembers.add(new MeetingMember(member.getString("user_id"), meetingId, member.getInt("accepted_status"),
                                member.getInt("rejected_status"), member.getInt("pending_status")));
                    }
                    sqLiteDatabase = manager.openDatbase(TAG);
                    // insertAllMeetingMember clears this meeting's rows only when the list is not
                    // empty, so members gone from an emptied meeting are removed one by one.
                    if (meetingMembers.size() == 0) {
                        for (MeetingMember meetingMember : arrayList) {
                            dataBaseHandler.deleteMemberFromMeeting(sqLiteDatabase, meetingId, meetingMember.getMemberId());
                        }
                    }
                    dataBaseHandler.insertAllMeetingMember(sqLiteDatabase, meetingMembers, true, false);
                    manager.closeDatabase(TAG);
                    readMembers();
                }
            } else if (status == 1) {
                // Deleted (admin) or left (member): drop it here and from the meeting list.
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.deleteMeeting(sqLiteDatabase, meetingId);
                manager.closeDatabase(TAG);
                RemoveMeeting removeMeeting = CatchmeApplication.getInstance().getMeetingRemoveListener();
                for (int i = 0; i < Home.meeting_details.size(); i++) {
                    if (meetingId.equals(Home.meeting_details.get(i).getMeeting_id())) {
                        if (removeMeeting != null) {
                            removeMeeting.meetingRemove(i);
                        } else {
                            Home.meeting_details.remove(i);
                        }
                        break;
                    }
                }
                finish();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String responseType) {
        Log.d(TAG, "error: " + error);
        progressDialog.dismiss();
    }
}
