/*
 * Lets the user pick friends to add to an existing meeting. Friends are loaded from the local
 * database and flagged if they already belong to the meeting. They appear in a vertical list that
 * can be searched by name, and each picked friend also shows in a horizontal strip backed by the
 * shared group list. The floating button posts the picked ids as one comma-separated string. On a
 * status of 1 the new members are stored locally and the screen finishes with result code 3. A
 * failed request is retried once.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.GroupAdapter;
import follow.circle.livegps.circle.adapter.Horizontal_GroupAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.CatchmeremoveFriendListener;
import follow.circle.livegps.circle.model.Create_group_detail;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddParticipants extends AppCompatActivity implements CatchmeResponse {
    private static final String TAG = AddParticipants.class.getSimpleName();
    RecyclerView mRecyclerView;
    EditText searchEditText;
    /**
     * Friends picked so far. The same list object is handed to Horizontal_GroupAdapter, so changes
     * here show in the strip after a notify.
     */
    List<Create_group_detail> group = new ArrayList<>();
    /**
     * Counts failed requests in a row, for the single retry in onError. onResponse and the second
     * failure reset it to 0.
     */
    private int count = 0;
    Horizontal_GroupAdapter horizontal_groupAdapter;
    GroupAdapter groupAdapter;
    LinearLayout horizontal_linear;
    CatchmeremoveFriendListener catchmeremoveFriendListener;
    String meeting_Id;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;
    RecyclerView recyclerView1;
    CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    /**
     * Members built for the last request. They are written to the database only after the server
     * confirms with status 1.
     */
    private List<MeetingMember> meetingMembers = new ArrayList<>();
    Toolbar toolbar;
    private FloatingActionButton btn_addgroup;
    /**
     * All friends loaded from the database. Its objects are the same ones shown in GroupAdapter
     * and put into group, so their selected flags are shared.
     */
    List<Create_group_detail> list;
    int Group_postion;
    int group_id;
    int list_id;
    String memberId;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_participants);
        toolbar = (Toolbar) findViewById(R.id.toolbarsearch);
        toolbar.setTitle("Participants Member");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        searchEditText = (EditText) findViewById(R.id.searchEdittext);
        ImageView backarrowImageView = (ImageView) findViewById(R.id.backarrowImageView);
        // While a search term is present, the back arrow only clears it. Otherwise it finishes
        // with result code 3.
        backarrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditText.getText().toString().length() > 0) {
                    searchEditText.setText("");
                } else {
                    setResult(3, new Intent());
                    finish();
                }

            }
        });

        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        // Each open is paired with a close under the same TAG, and the database is released again
        // before any UI work starts.
        sqLiteDatabase = manager.openDatbase(TAG);
        list = dataBaseHandler.getFriendListOnAddParticipantses(sqLiteDatabase);
        manager.closeDatabase(TAG);
        // The meeting id must be read before compare(), which looks up that meeting's members.
        meeting_Id = getIntent().getStringExtra("MeetingId");
        compare();
        mRecyclerView = (RecyclerView) findViewById(R.id.createGroupRv);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        btn_addgroup = (FloatingActionButton) findViewById(R.id.btn_addgroup);
        horizontal_linear = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
        groupAdapter = new GroupAdapter(this, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(groupAdapter);
        // This must run before the horizontal adapter is built, because the adapter gets the
        // listener's current value and would otherwise get null.
        getremove();
        horizontal_groupAdapter = new Horizontal_GroupAdapter(getApplicationContext(), group, catchmeremoveFriendListener);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(horizontal_groupAdapter);
        catchAPICall = new CatchAPICall(this);
        progressDialog = new TransparentProgressDialog(this);

        btn_addgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addmemberinmeeting();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is a case-insensitive substring test on the username. For example,
                // "an" matches "Anna" and "Dan". An empty query matches every entry, because
                // contains("") is true.
                if (list != null) {
                    List<Create_group_detail> filterDataList = new ArrayList<>();
                    for (Create_group_detail entry : list) {
                        if (entry.getUsername().toLowerCase().contains(s.toString().toLowerCase())) {
                            filterDataList.add(entry);
                        }
                    }
                    groupAdapter.setFilterData(filterDataList);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Flags each friend who is already a member of this meeting, by comparing friend ids with
     * member ids as strings. The inner loop stops at the first match, so the cost is at most
     * friends × members comparisons.
     */
    private void compare() {
        sqLiteDatabase = manager.openDatbase(TAG);
        List<MeetingMember> arraylist = dataBaseHandler.getMeetingMember(sqLiteDatabase, meeting_Id);
        manager.closeDatabase(TAG);
        for (Create_group_detail friendList : list) {
            String friendId = friendList.getId();
            for (MeetingMember meetingMember : arraylist) {
                if (friendId.equals(meetingMember.getMemberId())) {
                    friendList.setAlredayAdded(true);
                    break;
                }
            }
        }

    }

    @SuppressLint("WrongConstant")
    private void addmemberinmeeting() {
        MeetingMember meetingMember = new MeetingMember();
        String id = "";
        // With nothing picked, only a toast is shown and no request is sent.
        if (group.size() == 0) {
            Toast.makeText(getApplicationContext(), "Add any memeber in Group", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> addMemberMap = new HashMap<>();
            addMemberMap.put("meeting_id", meeting_Id);
            // The list is cleared so that the retry in onError does not add each member twice.
            meetingMembers.clear();
            for (int i = 0; i < group.size(); i++) {

                // The ids are joined with a comma only between entries. For picks with ids "4" and
                // "9", the loop builds "4", then "4,", then "4,9".
                id += group.get(i).getId();
                meetingMembers.add(new MeetingMember(group.get(i).getId(), meeting_Id, 0, 0, 1));
                if (i < group.size() - 1) {
                    id += ",";
                }
                // The key is overwritten on each pass, so the map finally holds the full joined
                // string.
                addMemberMap.put("user_id", id);

            }
            Log.d(TAG, "https://api-host.example/meeting/meeting_member");
            Log.d(TAG, "meeting_id: " + meeting_Id);
            Log.d(TAG, "user_id: " + id);

            // The dialog is dismissed in onResponse, or in onError after the second failure.
            progressDialog.show();
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.ADD_PARTICIPATE_IN_MEETING, addMemberMap, "addMemeber");
        }

    }

    /**
     * Flips the picked state of the friend at adapter row pos and adds it to group or removes it
     * by object. Then it refreshes that row and the whole horizontal strip.
     */
    public void selectedFriend(Create_group_detail create_group_detail, int pos) {

        if (create_group_detail.isSelected()) {
            create_group_detail.setSelected(false);
            group.remove(create_group_detail);
        } else {
            group.add(create_group_detail);
            create_group_detail.setSelected(true);

        }
        groupAdapter.notifyItemChanged(pos);
        horizontal_groupAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the listener used by the horizontal strip to drop a picked friend. position is the
     * index within group.
     */
    private void getremove() {
        catchmeremoveFriendListener = new CatchmeremoveFriendListener() {
            @Override
            public void remove(int position, boolean isselected) {

                Log.d("TAG", "pos=" + position + "group size before=" + group.size());
                Log.d("TAG", "pos=" + position + "group size After=" + group.size());
                horizontal_groupAdapter.notifyDataSetChanged();
                // The index in list is looked up before the removal, because indexOf needs the
                // object that is about to leave group.
                int pos = list.indexOf(group.get(position));
                group.remove(group.get(position));
                list.get(pos).setSelected(false);
                groupAdapter.notifyItemChanged(pos);
            }
        };

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResponse(String response, String responseType) {
        // Any reply resets the retry counter, so a later failure gets its own single retry.
        count = 0;
        Log.d(TAG, response);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            int status = jsonObject.getInt("status");
            // Only status 1 saves the members and closes the screen. Any other status just hides
            // the dialog and keeps the screen open.
            if (status == 1) {
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.insertAllMeetingMember(sqLiteDatabase, meetingMembers, false, false);
                manager.closeDatabase(TAG);
                Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                Log.d("TAG", response);
                // Result code 3 is the same code the back paths use, so the caller gets the same
                // code whether members were added or not.
                setResult(3, new Intent());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error, String responsetype) {
        Log.d(TAG, "error: " + error);
        // On the first failure count goes from 0 to 1 and the request is rebuilt and sent again
        // from the current picks. On a second failure count reaches 2, the dialog is hidden and
        // the counter returns to 0.
        if (++count == 1) {
            addmemberinmeeting();
        } else {
            progressDialog.dismiss();
            count = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: clear a search term first, and finish with result code 3
        // only when the field is empty.
        if (searchEditText.getText().toString().length() > 0) {
            searchEditText.setText("");
        } else {
            setResult(3, new Intent());
            finish();
        }
    }

}
