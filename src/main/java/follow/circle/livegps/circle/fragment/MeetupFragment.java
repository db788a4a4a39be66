/*
 * Shows the user's meetings in a time-sorted RecyclerView, with a floating action menu for
 * creating a meeting or viewing meeting requests, and a pull-to-refresh that reloads meetings from
 * the server. onCreateView sorts the shared Home.meeting_details list, hands it to MeetingAdapter,
 * sets the adapter's header flags and scrolls to just before the first upcoming meeting. A refresh
 * posts the session ID through CatchAPICall; onResponse parses meetings and members, writes them
 * through DataBaseHandler, reloads the list from the database into Home.meeting_details and pushes
 * it to the adapter. onCreateView must run before onResume and the other callbacks, because it
 * creates the adapter, badges, database handle and API client they use.
 */
package follow.circle.livegps.circle.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.readystatesoftware.viewbadger.BadgeView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.CreateMeeting;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.MeetingNotificationActivity;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.adapter.MeetingAdapter;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.MeetingPostion;
import follow.circle.livegps.circle.interfaces.SearchListener;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.model.MeetingMember;
import follow.circle.livegps.circle.model.Meeting_Detail;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.ViewUtils;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class MeetupFragment extends Fragment implements View.OnClickListener, SearchListener, CatchmeResponse, Meeting_info.RemoveMeeting {
    private static final String TAG = MeetupFragment.class.getSimpleName();
    private MeetingAdapter adapter;
    /**
     * Static, and set to the same list object as Home.meeting_details in onCreateView, so the
     * in-place sort there also reorders that shared list.
     */
    private static List<Meeting_Detail> list;
    FloatingActionButton fab, fab1, fab2;
    Animation fabOpen, fabClose, fabClockwise, fabAntiClockwise;
    /**
     * True while the action menu is expanded; flipped by the main button's click handler and set
     * back to false by closeFab.
     */
    boolean isOpen;

    LinearLayout linearLayout;
    RelativeLayout relativeLayout, createMeetingLayout, requestViewLayout;


    /**
     * Bit flags handed to the adapter: 8 marks overlaid headers, 0x10 marks sticky headers, and
     * the low bits hold the mode passed to setHeaderMode.
     */
    protected int mHeaderDisplay;

    CatchmePref catchmePref;
    /**
     * Taken once in onCreateView and used only to find the first meeting that has not yet started.
     */
    long currentMilliseconds = 0;
    BadgeView badgeView, badgeView2;
    /**
     * Row to scroll to; it is not reset in onCreateView, so it keeps its earlier value (0 on a new
     * fragment) when no upcoming meeting is found.
     */
    int showPostion = 0;
    MeetingPostion meetingPostion;
    private DataBaseHandler dataBaseHandler;
    private CatchAPICall catchAPICall;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseManager manager;
    /**
     * Opened through DatabaseManager in onCreateView and used by readMeetngData for every insert
     * and reload.
     */
    private SQLiteDatabase sqLiteDatabase;


    public MeetupFragment() {

        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("Tagcommon", "Meetup Fragment : onAttach");

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Tagcommon", "Meetup Fragment : onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removal callbacks from Meeting_info reach meetingRemove, which passes the position on to
        // the adapter.
        CatchmeApplication.getInstance().setMeetingRemoveListener(this);
        View view = inflater.inflate(R.layout.fragment_meetup, container, false);
        inflater.inflate(R.layout.meeting_list, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative1);
        catchmePref = new CatchmePref(getActivity());
        List<Meeting_Detail> lineItems;
        LinearLayoutManager linearLayoutManager;
        RecyclerView mRecyclerView;
        // Picks a branch by the stored request count: "0" or a negative value takes the first
        // branch, while a positive value or a null count takes the second. A non-numeric count
        // makes parseInt throw. Both branches run the same setup steps.
        if (catchmePref.getMeetingRequestCount() != null && Integer.parseInt(catchmePref.getMeetingRequestCount()) <= 0) {

            Log.d("Tagcommon", "MeetupFragment : onCreateView");
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayoutss);
            linearLayout.setOnClickListener(this);
            list = Home.meeting_details;


            Date date = new Date(System.currentTimeMillis());
            // The formatted string is only logged; the pattern is 12-hour time with an AM/PM
            // marker, then day, month and year, as onActivityResult also uses.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa dd-MM-yyyy");
            String sss = sdf.format(date);

            currentMilliseconds = date.getTime();
            Log.d(TAG, "current timdate in millisecond>" + currentMilliseconds);
            Log.d(TAG, "CUREENT DATE MONTH YEAR>" + sss);
            catchAPICall = new CatchAPICall(this);
            dataBaseHandler = new DataBaseHandler(getContext());
            manager = DatabaseManager.getInstance();
            // The handle is kept in a field so later refresh responses can write to and read from
            // the database without opening it again.
            sqLiteDatabase = manager.openDatbase(TAG);


            // Safe to wire here because catchAPICall and catchmePref, both used when a refresh
            // fires, are already assigned above.
            swipToRefresh(view);
            // Sorts ascending by start time before the adapter is built, so the adapter gets the
            // sorted order. Explicit comparisons avoid casting a long difference to int; for
            // example 1000 vs 2000 gives -1.
            Collections.sort(list, new Comparator<Meeting_Detail>() {
                @Override
                public int compare(Meeting_Detail lhs, Meeting_Detail rhs) {
                    return lhs.getTimeInMillis() > rhs.getTimeInMillis() ? 1 : (lhs.getTimeInMillis() < rhs.getTimeInMillis()) ? -1 : 0;
                }
            });
            adapter = new MeetingAdapter(getActivity(), list);

            // The returned rows can include header rows (isHeader true), which the scroll search
            // below skips; the indices found there are positions in these rows.
            lineItems = adapter.refreshItems(list);

            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // These four setters each call into the adapter, so they must follow its construction.
            // From a zero mHeaderDisplay they leave it at 0x10 | 1 = 17: sticky on, overlay off,
            // mode 1.
            setMarginsFixed(false);
            setHeadersSticky(true);
            setHeadersOverlaid(false);
            setHeaderMode(1);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {

            Log.d("Tagcommon", "MeetupFragment : onCreateView");
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayoutss);
            linearLayout.setOnClickListener(this);
            list = Home.meeting_details;


            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa dd-MM-yyyy");
            String sss = sdf.format(date);

            currentMilliseconds = date.getTime();
            Log.d(TAG, "current timdate in millisecond>" + currentMilliseconds);
            Log.d(TAG, "CUREENT DATE MONTH YEAR>" + sss);
            catchAPICall = new CatchAPICall(this);
            dataBaseHandler = new DataBaseHandler(getContext());
            manager = DatabaseManager.getInstance();
            sqLiteDatabase = manager.openDatbase(TAG);


            swipToRefresh(view);
            Collections.sort(list, new Comparator<Meeting_Detail>() {
                @Override
                public int compare(Meeting_Detail lhs, Meeting_Detail rhs) {
                    return lhs.getTimeInMillis() > rhs.getTimeInMillis() ? 1 : (lhs.getTimeInMillis() < rhs.getTimeInMillis()) ? -1 : 0;
                }
            });

            adapter = new MeetingAdapter(getActivity(), list);

            lineItems = adapter.refreshItems(list);

            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            setMarginsFixed(false);
            setHeadersSticky(true);
            setHeadersOverlaid(false);
            setHeaderMode(1);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        // Scroll to the item just before the first upcoming meeting
        for (int i = 0; i < lineItems.size(); i++) {
            Meeting_Detail meeting_detail = lineItems.get(i);

            long meetingDateTimeInMillisecond = meeting_detail.getTimeInMillis();
            Log.d(TAG, "MEETING DARTE IS>" + meetingDateTimeInMillisecond);

            Log.d(TAG, "ARRAY SIZE>" + list.size());

            if (meeting_detail.isHeader() == false) {
                if (meetingDateTimeInMillisecond >= currentMilliseconds) {
                    showPostion = i - 1;
                    Log.d(TAG, "SHOW POSTION IS>" + showPostion);
                    break;
                }
            }

        }

        linearLayoutManager.scrollToPosition(showPostion);

        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getIntent().getStringExtra("postion");

            }
        });


        // Touching the overlay collapses the menu; returning false leaves the event unconsumed, so
        // other handling of the touch still takes place.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeFab();

                return false;
            }
        });
        // Creates the buttons, badges, animations and menu layouts that closeFab, onClick and
        // onResume all depend on.
        fabSetting(view);
        return view;

    }

    /**
     * Each pull sends the session ID as user_id to the refresh endpoint, tagged "refreshMeeting".
     * The spinner is stopped in onResponse or onError.
     */
    private void swipToRefresh(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.meetingSwiptoRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("user_id", catchmePref.getSessionID());
                        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.REFRESH_MEETING, data, "refreshMeeting");

                    }
                }
        );
    }


    /**
     * Does the same as the main button's collapse branch. Disabling clicks on the two menu layouts
     * keeps them from reacting to taps while hidden.
     */
    @SuppressLint("WrongConstant")
    private void closeFab() {
        createMeetingLayout.startAnimation(fabClose);
        requestViewLayout.startAnimation(fabClose);
        fab.startAnimation(fabAntiClockwise);
        isOpen = false;
        badgeView2.show();
        linearLayout.setVisibility(View.GONE);
        createMeetingLayout.setClickable(false);
        requestViewLayout.setClickable(false);

    }


    /**
     * badgeView is attached to fab2 and badgeView2 to the main fab; both get their text and
     * visibility in onResume.
     */
    private void fabSetting(View view) {
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        badgeView = new BadgeView(getContext(), view.findViewById(R.id.fab2));
        badgeView2 = new BadgeView(getContext(), view.findViewById(R.id.fab));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation();
        }
        // Animations Define
        fabOpen = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        fabAntiClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anticlockwise);
        fabClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
        createMeetingLayout = (RelativeLayout) view.findViewById(R.id.createmeatingfablayout);
        requestViewLayout = (RelativeLayout) view.findViewById(R.id.requestViewFabLayout);
        createMeetingLayout.setOnClickListener(this);
        requestViewLayout.setOnClickListener(this);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the menu: opening animates both menu layouts in, rotates the main button
                // clockwise, hides its badge and shows the overlay. Closing reverses each of these
                // and shows the main button's badge again without checking the request count.
                if (isOpen) {
                    createMeetingLayout.startAnimation(fabClose);
                    requestViewLayout.startAnimation(fabClose);
                    fab.startAnimation(fabAntiClockwise);
                    isOpen = false;
                    badgeView2.show();
                    linearLayout.setVisibility(View.GONE);
                    createMeetingLayout.setClickable(false);
                    requestViewLayout.setClickable(false);
                } else {

                    createMeetingLayout.startAnimation(fabOpen);
                    requestViewLayout.startAnimation(fabOpen);
                    fab.startAnimation(fabClockwise);
                    isOpen = true;
                    badgeView2.hide();
                    linearLayout.setVisibility(View.VISIBLE);
                    createMeetingLayout.setClickable(true);
                    requestViewLayout.setClickable(true);

                }

            }
        });

    }

    /**
     * Raises both badges to elevation 15. View.setElevation needs API 21, so this is called only
     * behind the LOLLIPOP check in fabSetting.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setElevation() {
        badgeView.setElevation(15);
        badgeView2.setElevation(15);
        badgeView.setElevation(15);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes this fragment the receiver of searchquery calls from the application object.
        CatchmeApplication.getInstance().setSearchonMeeting(this);
        Log.d("Tagcommon", "Meetup Fragment : onActivityCreated");

    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d("Tagcommon", "Meetup Fragment : onStart");

    }


    /**
     * Takes the badge text straight from the stored request count and shows both badges only when
     * it parses above zero. For example "2" shows "2" on both, while "0" hides them. A null or
     * non-numeric count makes parseInt throw here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("listSize-meetUp", "" + adapter.getItemCount());
        badgeView.setText(catchmePref.getMeetingRequestCount());
        badgeView2.setText(catchmePref.getMeetingRequestCount());
        Log.d("Tagcommon", " MeetupFragment : onResume");
        if (Integer.parseInt(catchmePref.getMeetingRequestCount()) > 0) {
            badgeView.show();
            badgeView2.show();
        } else {
            badgeView.hide();
            badgeView2.hide();
        }


    }

    /**
     * The pager can call this before onCreateView, when adapter is still null, hence the null
     * check. Once the adapter exists and holds no rows, a welcome popup is shown whenever the
     * fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            if (adapter.getItemCount() == 0) {
                new ViewUtils().showPopup(getActivity(), "Welcome . It appears you do not have any active meetings..");
            }
        }

        if (getActivity() == null) {
            Log.i("setUserVisibleHint", "mAct == null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Tagcommon", "Meetup Fragment : onPause");

    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("Tagcommon", "Meetup Fragment : onStop");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tagcommon", "Meetup Fragment : onDestroy");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Tagcommon", "Meetup Fragment : onDestroyView");

    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Tagcommon", "Meetup Fragment : onDeAtach");

    }


    /**
     * The overlay also has this listener, but only the two menu layouts are handled. Both close
     * the menu first. Create passes flag 1 and request code 3; the new meeting returns through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.requestViewFabLayout) {
            closeFab();
            startActivity(new Intent(getActivity(), MeetingNotificationActivity.class));
        }
        if (v.getId() == R.id.createmeatingfablayout) {
            closeFab();
            Intent intent = new Intent(getActivity(), CreateMeeting.class);

            intent.putExtra("flag", 1);
            startActivityForResult(intent, 3);

        }


    }


    // Header display flags: 8 = overlaid headers, 0x10 = sticky headers
    protected void setHeaderMode(int mode) {
        mHeaderDisplay = mHeaderDisplay & 8 | mode | mHeaderDisplay & 0x10;
        adapter.setHeaderDisplay(mHeaderDisplay);
    }

    protected void setHeadersOverlaid(boolean areHeadersOverlaid) {
        // Sets or clears only bit 8, leaving the sticky bit and mode bits as they are, then pushes
        // the result to the adapter.
        mHeaderDisplay = areHeadersOverlaid ? mHeaderDisplay | 8 : mHeaderDisplay & ~8;
        adapter.setHeaderDisplay(mHeaderDisplay);
    }

    protected void setHeadersSticky(boolean areHeadersSticky) {
        // Sets or clears only bit 0x10, leaving the overlay bit and mode bits untouched.
        mHeaderDisplay = areHeadersSticky ? mHeaderDisplay | 0x10 : mHeaderDisplay & ~0x10;
        adapter.setHeaderDisplay(mHeaderDisplay);
    }

    protected void setMarginsFixed(boolean areMarginsFixed) {
        adapter.setMarginsFixed(areMarginsFixed);
    }

    public void getPostiion() {
        meetingPostion = new MeetingPostion() {
            @Override
            public void getMeetingPostion(int postion) {
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tests the result code rather than the request code; a result of 3 is read as a created
        // meeting whose details arrive as extras.
        if (resultCode == 3) {

            long milliseconds = 0;

            String meeting_title = data.getStringExtra("meeting_title");
            String meeting_Time = data.getStringExtra("meetingTime");
            String meeting_Date = data.getStringExtra("meeting-date");
            String meetingAddress = data.getStringExtra("meetingAddress");
            // Time and date are joined with two spaces and parsed as time followed by date.
            // Locale.US fixes the AM/PM marker text the parser expects, as in "03:05PM".
            String meetingTime_date = meeting_Time + "  " + meeting_Date;
            String meeting_Id = data.getStringExtra("meetingId");
            try {
                // meeting date and time in milliseconds
                Date d = new SimpleDateFormat("hh:mmaa dd-MM-yyyy", Locale.US).parse(meetingTime_date);

                milliseconds = d.getTime();

            } catch (ParseException e) {
                // On a parse failure milliseconds stays 0, and the meeting is still added with
                // that time.
                e.printStackTrace();
            }
            new CatchmePref(getActivity());
            Meeting_Detail meeting_detail = new Meeting_Detail();
            meeting_detail.setMeetingName(meeting_title);
            meeting_detail.setTimeInMillis(milliseconds);
            meeting_detail.setMeeting_id(meeting_Id);
            meeting_detail.setMeeting_address(meetingAddress);
            // The new meeting goes only to the adapter; nothing is written through dataBaseHandler
            // here, so the stored list gets it only after a later refresh.
            adapter.notifydata(meeting_detail);
            Log.d(TAG, "Meeting created succesfully");
        } else {
            Log.d(TAG, "Meeting NOT created");
        }
    }


    /**
     * Only searchon 10 redraws the list; any other value is just logged.
     */
    @Override
    public void searchquery(String query, int searchon) {
        Log.d(TAG, "-------------count=" + searchon + "--------");
        if (searchon == 10) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResponse(String response, String responseType) {

        // The spinner is stopped before parsing, so it stops even when parsing throws.
        // responseType is not checked, so any response delivered here is parsed as meeting data.
        swipeRefreshLayout.setRefreshing(false);
        try {
            Log.e(TAG, response);
            readMeetngData(response);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onError(String error, String responseType) {
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Expects "data" to hold "meetingadmin" and "membermeetingdetails" arrays of meetings with the
     * same fields, and "adminmeetingmember" entries that each have a meeting_id and a
     * "meeting_member" array. A missing key or wrong type throws, ending the import at that point,
     * and onResponse catches it.
     */
    private void readMeetngData(String response) throws Exception {
        String meeringid, address, title, time, radious;

        JSONObject jsonObject = new JSONObject(response);
        JSONObject allData = jsonObject.getJSONObject("data");
        JSONArray myMeetingJsonArray = allData.getJSONArray("meetingadmin");
        ArrayList<MeetingDetail> meetingDetails = new ArrayList<>();
        JSONObject meetingJsonObject;
        String userid;
        int accepted_status, rejected_status, pending_status;
        JSONArray memberJsonArray;
        JSONObject oneMemberJsonObject;
        for (int i = 0; i < myMeetingJsonArray.length(); i++) {
            meetingJsonObject = myMeetingJsonArray.getJSONObject(i);
            meeringid = meetingJsonObject.getString("_id");
            time = meetingJsonObject.getString("time");
            address = meetingJsonObject.getString("address");
            title = meetingJsonObject.getString("meeting_title");
            radious = meetingJsonObject.getString("radius");
            meetingDetails.add(new MeetingDetail(meeringid, title, meetingJsonObject.getString("latitude"), meetingJsonObject.getString("longitude"), address,
                    radious, time, meetingJsonObject.getString("date"), meetingJsonObject.getString("user_id")));
        }
        Log.d(TAG, "Meeting reades success fully->size->" + meetingDetails.size());

        // The same variable is reused for the second array, so meetingDetails holds the admin
        // meetings first and then the member meetings, all saved in one insert.
        myMeetingJsonArray = allData.getJSONArray("membermeetingdetails");
        for (int i = 0; i < myMeetingJsonArray.length(); i++) {
            meetingJsonObject = myMeetingJsonArray.getJSONObject(i);
            meeringid = meetingJsonObject.getString("_id");
            time = meetingJsonObject.getString("time");
            Log.d(TAG, "MeetingTime->" + time);
            address = meetingJsonObject.getString("address");
            title = meetingJsonObject.getString("meeting_title");
            radious = meetingJsonObject.getString("radius");
            meetingDetails.add(new MeetingDetail(meeringid, title, meetingJsonObject.getString("latitude"), meetingJsonObject.getString("longitude"), address,
                    radious, time, meetingJsonObject.getString("date"), meetingJsonObject.getString("user_id")));
        }
        Log.d(TAG, "Meeting Readed succesfully-> total count->" + meetingDetails.size());

        // Meetings are saved before members are parsed; if the member section then throws, the
        // meetings stay saved but the members and the displayed list are not updated.
        dataBaseHandler.insertAllMeetingList(sqLiteDatabase, meetingDetails);

        JSONArray meetingMemberJsonArray = allData.getJSONArray("adminmeetingmember");
        List<MeetingMember> meetingMembers = new ArrayList<>();
        for (int i = 0; i < meetingMemberJsonArray.length(); i++) {
            JSONObject memberJsonObject = meetingMemberJsonArray.getJSONObject(i);
            String meetingid = memberJsonObject.getString("meeting_id");
            memberJsonArray = memberJsonObject.getJSONArray("meeting_member");
            // Flattens each meeting's nested member array into one row per member, tagged with the
            // parent meeting_id. Two meetings with 3 and 1 members give 4 rows.
            for (int j = 0; j < memberJsonArray.length(); j++) {
                oneMemberJsonObject = memberJsonArray.getJSONObject(j);
                userid = oneMemberJsonObject.getString("user_id");
                accepted_status = oneMemberJsonObject.getInt("accepted_status");
                rejected_status = oneMemberJsonObject.getInt("rejected_status");
                pending_status = oneMemberJsonObject.getInt("pending_status");
                meetingMembers.add(new MeetingMember(userid, meetingid, accepted_status, rejected_status, pending_status));


            }
        }
        dataBaseHandler.insertAllMeetingMember(sqLiteDatabase, meetingMembers, true, true);
        Log.d(TAG, "11111111111111111111111111111111111111111111111111");
        // Clearing empties the old list object in place, which the static list field also refers
        // to if Home.meeting_details has not been reassigned since onCreateView. The reloaded
        // database list then replaces it and is passed to the adapter.
        Home.meeting_details.clear();
        Log.d(TAG, "2222222222222222222222222222222222:  size : " + Home.meeting_details.size());
        Home.meeting_details = dataBaseHandler.getMeetingList(sqLiteDatabase);
        adapter.notifyAllData(Home.meeting_details);
        Log.d(TAG, ".33333333333333333333333333:  size : " + Home.meeting_details.size());
    }

    /**
     * Called through the application-level listener registered in onCreateView; the position is
     * passed to the adapter unchanged.
     */
    @Override
    public void meetingRemove(int position) {
        adapter.meetingRemoved(position);
    }
}
