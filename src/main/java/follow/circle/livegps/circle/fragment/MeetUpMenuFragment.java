/*
 * Shows the user's meetings in a RecyclerView, sorted by time and scrolled near the first upcoming
 * one, with a floating button that opens a two-entry menu for creating a meeting or viewing
 * meeting requests. The list is the shared Home.meeting_details, sorted in place and handed to
 * MeetingAdapter, and the header display bits are pushed to that adapter once it exists.
 * Pull-to-refresh posts the session id through CatchAPICall. The reply comes back to onResponse,
 * which writes meetings and members to SQLite and reloads Home.meeting_details from the database
 * into the adapter. A meeting made in CreateMeeting returns through onActivityResult and is added
 * to the adapter directly, and badge counts are read from CatchmePref on each resume.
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

/**
 * The fragment registers itself with CatchmeApplication twice: as the meeting-remove listener in
 * onCreateView and as the search listener in onActivityCreated. It also acts as the CatchAPICall
 * callback, so network replies arrive in onResponse and onError.
 */
@SuppressLint("WrongConstant")
public class MeetUpMenuFragment extends Fragment implements View.OnClickListener, SearchListener, CatchmeResponse, Meeting_info.RemoveMeeting {

    /**
     * Transparent overlay shown while the fab menu is open; touching it closes the menu.
     */
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    /**
     * Built from MeetupFragment's class name, so this fragment's log lines and its database open
     * call in onCreateView use that name.
     */
    private static final String TAG = MeetupFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Wall-clock time captured once when the view is created; the scroll search in onCreateView
     * compares meeting times against it, so it is not updated while the view stays on screen.
     */
    long currentMilliseconds = 0;
    /**
     * Index scrolled to after the view is built; it keeps its previous value (0 on the first view)
     * when no upcoming meeting is found.
     */
    int showPostion = 0;
    Animation fabOpen, fabClose, fabClockwise, fabAntiClockwise;

    /**
     * True while the fab menu is open; the fab click handler flips it and closeFab clears it.
     */
    boolean isOpen;
    /**
     * badgeView sits on the request-view button fab2 and badgeView2 on the main fab; both show the
     * pending meeting-request count.
     */
    BadgeView badgeView, badgeView2;
    private CatchAPICall catchAPICall;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    /**
     * Database handle opened in onCreateView and used by readMeetngData for every insert and the
     * reload after a refresh.
     */
    private SQLiteDatabase sqLiteDatabase;
    RelativeLayout createMeetingLayout, requestViewLayout;
    FloatingActionButton fab, fab1, fab2;
    CatchmePref catchmePref;
    /**
     * Bit set passed to the adapter: 8 marks overlaid headers, 0x10 sticky headers, and the
     * remaining bits come from setHeaderMode.
     */
    protected int mHeaderDisplay;
    /**
     * Meetings shown in the list.
     */
    private static List<Meeting_Detail> list;
    private MeetingAdapter adapter;
    MeetingPostion meetingPostion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        CatchmeApplication.getInstance().setMeetingRemoveListener(this);
        // The main view also provides the recycler, swipe layout, overlay and fab controls looked
        // up later.
        View view= inflater.inflate(R.layout.meetup_menu_fragment, container,false);
        inflater.inflate(R.layout.meeting_list, container,false);
        relativeLayout=(RelativeLayout)view.findViewById(R.id.relative1);
        catchmePref =new CatchmePref(getActivity());
        // A non-null count of zero or less takes the first branch; a null or positive count takes
        // the else branch. Both run the same setup. A non-numeric count makes Integer.parseInt
        // throw NumberFormatException before any setup runs.
        if(catchmePref.getMeetingRequestCount()!=null&&Integer.parseInt(catchmePref.getMeetingRequestCount())<= 0){
            Log.d("Tagcommon","MeetupFragment : onCreateView");
            linearLayout=(LinearLayout)view.findViewById(R.id.linearlayoutss);
            linearLayout.setOnClickListener(this);
            list =Home.meeting_details;
            Date date = new Date(System.currentTimeMillis());
            // The formatted string is only logged; the comparison later uses currentMilliseconds.
            String sss= new SimpleDateFormat("hh:mmaa dd-MM-yyyy").format(date);
            currentMilliseconds=date.getTime();
            Log.d(TAG,"current timdate in millisecond>"+currentMilliseconds);
            Log.d(TAG,"CUREENT DATE MONTH YEAR>"+sss);
            catchAPICall = new CatchAPICall(this);
            dataBaseHandler = new DataBaseHandler(getContext());
            manager = DatabaseManager.getInstance();
            // Must run before a refresh reply arrives, because readMeetngData writes through this
            // handle.
            sqLiteDatabase = manager.openDatbase(TAG);

            // Registers the refresh listener. It relies on catchmePref and catchAPICall, which are
            // both already set above.
            swipToRefresh(view);
            // Sorts in place by ascending getTimeInMillis, earliest first; equal times compare as
            // 0, so their relative order is kept by the stable sort.
            Collections.sort(list, new Comparator<Meeting_Detail>() {
                @Override
                public int compare(Meeting_Detail lhs, Meeting_Detail rhs) {
                    return lhs.getTimeInMillis() > rhs.getTimeInMillis() ? 1 : (lhs.getTimeInMillis() < rhs.getTimeInMillis()) ? -1 : 0;
                }
            });
            adapter = new MeetingAdapter(getActivity(), list);
            // The adapter returns the row list it will display, which may include header rows; the
            // scroll search below indexes into this list rather than into list.
            List<Meeting_Detail> lineItems = adapter.refreshItems(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            mRecyclerView.setItemAnimator(itemAnimator);

            // These setters call into adapter, so they must come after it is created. Starting
            // from 0, sticky gives 0x10, not overlaid leaves 0x10, and mode 1 gives (0x10 & 8) | 1
            // | (0x10 & 0x10) = 17.
            setMarginsFixed(false);
            setHeadersSticky(true);
            setHeadersOverlaid(false);
            setHeaderMode(1);



            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // scroll to the item before the first upcoming meeting
            for (int i = 0; i < lineItems.size(); i++) {
                Meeting_Detail event = lineItems.get(i);
                long time = event.getTimeInMillis();
                Log.d(TAG, "MEETING DARTE IS>" + time);
                Log.d(TAG, "ARRAY SIZE>" + list.size());

                if (!event.isHeader()) {
                    if (time >= currentMilliseconds) {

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

            // Returning false lets the touch continue to the overlay's other listeners after the
            // menu starts closing.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeFab();
                    return false;
                }
            });
            // Must run before anything touches fab, the badges or the menu layouts, including the
            // empty-list check below and onResume.
            fabSetting(view);
            // With no meetings, the fab is clicked in code, so the menu opens at once and shows
            // the create option.
            if (list == null || list.size() == 0) {
                fab.callOnClick();
            }

        }
        else {
            Log.d("Tagcommon","MeetupFragment : onCreateView");
            linearLayout=(LinearLayout)view.findViewById(R.id.linearlayoutss);
            linearLayout.setOnClickListener(this);
            list =Home.meeting_details;
            Date date = new Date(System.currentTimeMillis());
            String sss= new SimpleDateFormat("hh:mmaa dd-MM-yyyy").format(date);
            currentMilliseconds=date.getTime();
            Log.d(TAG,"current timdate in millisecond>"+currentMilliseconds);
            Log.d(TAG,"CUREENT DATE MONTH YEAR>"+sss);
            catchAPICall = new CatchAPICall(this);
            dataBaseHandler = new DataBaseHandler(getContext());
            manager = DatabaseManager.getInstance();
            sqLiteDatabase = manager.openDatbase(TAG);

            // Same setup as the first branch; the order constraints noted there apply here too.
            swipToRefresh(view);
            Collections.sort(list, new Comparator<Meeting_Detail>() {
                @Override
                public int compare(Meeting_Detail lhs, Meeting_Detail rhs) {
                    return lhs.getTimeInMillis() > rhs.getTimeInMillis() ? 1 : (lhs.getTimeInMillis() < rhs.getTimeInMillis()) ? -1 : 0;
                }
            });
            // Sorting above must finish before the adapter builds its rows, because the rows
            // follow the order of list.
            adapter = new MeetingAdapter(getActivity(), list);
            List<Meeting_Detail> lineItems = adapter.refreshItems(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            mRecyclerView.setItemAnimator(itemAnimator);

            setMarginsFixed(false);
            setHeadersSticky(true);
            setHeadersOverlaid(false);
            setHeaderMode(1);



            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // scroll to the item before the first upcoming meeting
            for (int i = 0; i < lineItems.size(); i++) {
                Meeting_Detail event = lineItems.get(i);
                long time = event.getTimeInMillis();
                Log.d(TAG, "MEETING DARTE IS>" + time);
                Log.d(TAG, "ARRAY SIZE>" + list.size());

                if (!event.isHeader()) {
                    if (time >= currentMilliseconds) {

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

            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeFab();
                    return false;
                }
            });
            fabSetting(view);
            // Opens the fab menu when there are no meetings to show.
            if (list == null || list.size() == 0) {
                fab.callOnClick();
            }

        }
        return view;
    }

    /**
     * Pulling down sends the session id as user_id to WebUrlConstant.REFRESH_MEETING with request
     * type "refreshMeeting". The spinner keeps running until onResponse or onError stops it.
     */
    private void swipToRefresh(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.meetingSwiptoRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HashMap<String, String> data = new HashMap<>();
                data.put("user_id", catchmePref.getSessionID());

                catchAPICall.sendData(1
                        , WebUrlConstant.REFRESH_MEETING
                        , data
                        , "refreshMeeting");
            }
        });
    }

    /**
     * Runs the same steps as the closing half of the fab click handler. It depends on fabSetting
     * having set up the layouts, animations and badges.
     */
    private void closeFab() {
        createMeetingLayout.startAnimation(fabClose);
        requestViewLayout.startAnimation(fabClose);
        fab.startAnimation(fabAntiClockwise);
        isOpen = false;
        // The main fab's badge is hidden while the menu is open and shown again when the menu
        // closes.
        badgeView2.show();
        linearLayout.setVisibility(View.GONE);
        createMeetingLayout.setClickable(false);
        requestViewLayout.setClickable(false);
    }

    /**
     * Looks up the three fabs, attaches count badges, loads the open, close and rotate animations,
     * and makes the two menu layouts send their clicks to onClick. The fab click toggles between
     * the open and closed states using isOpen.
     */
    private void fabSetting(View view) {
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        badgeView = new BadgeView(getContext(), view.findViewById(R.id.fab2));
        badgeView2 = new BadgeView(getContext(), view.findViewById(R.id.fab));
        // View.setElevation exists only from Lollipop onward, so setElevation is called only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation();
        }
        fabOpen = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        fabAntiClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anticlockwise);
        fabClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
        createMeetingLayout = (RelativeLayout) view.findViewById(R.id.createmeatingfablayout);
        requestViewLayout = (RelativeLayout) view.findViewById(R.id.requestViewFabLayout);
        createMeetingLayout.setOnClickListener(this);
        requestViewLayout.setOnClickListener(this);

        // toggles the fab menu
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOpen) {

                    createMeetingLayout.startAnimation(fabClose);
                    requestViewLayout.startAnimation(fabClose);
                    fab.startAnimation(fabAntiClockwise);
                    isOpen = false;
                    badgeView2.show();
                    linearLayout.setVisibility(View.GONE);
                    // Menu entries are made unclickable while closed, so taps on the hidden area
                    // do not start activities.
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setElevation() {
        badgeView.setElevation(15);
        badgeView2.setElevation(15);
        badgeView.setElevation(15);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CatchmeApplication.getInstance().setSearchonMeeting(this);
        Log.d("Tagcommon","Meetup Fragment : onActivityCreated");
    }

    /**
     * Refreshes both badges from the stored request count each time the fragment resumes; both are
     * shown only for a count above zero. The count must be a numeric string here, or
     * Integer.parseInt throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("listSize-meetUp",adapter.getItemCount()+"");
        badgeView.setText(catchmePref.getMeetingRequestCount());
        badgeView2.setText(catchmePref.getMeetingRequestCount());
        Log.d("Tagcommon"," MeetupFragment : onResume");
        if (Integer.parseInt(catchmePref.getMeetingRequestCount()) > 0) {
            badgeView.show();
            badgeView2.show();
        } else {
            badgeView.hide();
            badgeView2.hide();
        }
    }

    /**
     * Handles the two menu layouts. The overlay also sends clicks here, but its id matches neither
     * check, so its closing is done by its touch listener. Each branch closes the menu before
     * starting the next screen.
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
            // Request code 3 starts CreateMeeting; onActivityResult checks for a result code of 3,
            // which CreateMeeting must set for the new meeting to be added.
            startActivityForResult(intent, 3);
        }

    }

    // header display flags: 8 = overlaid, 0x10 = sticky
    protected void setHeaderMode(final int headerDisplay) {
        // Keeps only the overlaid (8) and sticky (0x10) bits of the old value and ORs in
        // headerDisplay. With mHeaderDisplay 0x10 and headerDisplay 1, the result is 0 | 1 | 0x10
        // = 17.
        mHeaderDisplay = (mHeaderDisplay & 8) | headerDisplay | (mHeaderDisplay & 0x10);
        adapter.setHeaderDisplay(mHeaderDisplay);

    }

    protected void setHeadersOverlaid(final boolean areHeadersOverlaid) {
        // Sets or clears bit 8 only, leaving the other bits as they were.
        mHeaderDisplay = areHeadersOverlaid ? mHeaderDisplay | 8 : mHeaderDisplay & ~8;
        adapter.setHeaderDisplay(mHeaderDisplay);
    }

    protected void setHeadersSticky(final boolean areHeadersSticky) {
        // Sets or clears bit 0x10 only; for example, 17 with false becomes 1.
        mHeaderDisplay = areHeadersSticky ? mHeaderDisplay | 0x10 : mHeaderDisplay & ~0x10;
        adapter.setHeaderDisplay(mHeaderDisplay);

    }

    protected void setMarginsFixed(final boolean areMarginsFixed) {
        adapter.setMarginsFixed(areMarginsFixed);

    }
    public void getPostiion() {
        meetingPostion=new MeetingPostion() {
            @Override
            public void getMeetingPostion(int postion) {
            }
        };

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 3) {
            String meeting_title = data.getStringExtra("meeting_title");
            String meeting_Time = data.getStringExtra("meetingTime");
            String meeting_Date = data.getStringExtra("meeting-date");
            String meetingAddress = data.getStringExtra("meetingAddress");
            // Time and date are joined with two spaces and parsed with the US-locale pattern
            // hh:mmaa dd-MM-yyyy, so the AM/PM marker is read in English.
            String meetingTime_date = meeting_Time + "  " + meeting_Date;
            String meeting_Id = data.getStringExtra("meetingId");
            long milliseconds = 0;

            try {
                SimpleDateFormat f = new SimpleDateFormat("hh:mmaa dd-MM-yyyy", Locale.US);
                Date d = f.parse(meetingTime_date);
                milliseconds = d.getTime();

            } catch (ParseException e) {
                // On a parse failure, milliseconds stays 0, and the meeting is still added with a
                // time of 0.
                e.printStackTrace();
            }


            new CatchmePref(getActivity());
            Meeting_Detail meeting_detail = new Meeting_Detail();
            meeting_detail.setMeetingName(meeting_title);
            meeting_detail.setTimeInMillis(milliseconds);
            meeting_detail.setMeeting_id(meeting_Id);
            meeting_detail.setMeeting_address(meetingAddress);
            // Only the adapter is told about the new meeting; Home.meeting_details and the
            // database are brought up to date on the next refresh.
            adapter.notifydata(meeting_detail);
            Log.d(TAG, "Meeting created succesfully");
        } else {
            Log.d(TAG, "Meeting NOT created");
        }
    }

    @Override
    public void searchquery(String query, int count) {
        Log.d(TAG, "-------------count=" + count + "--------");
        if (count == 10) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(String response, String requestType) {
        swipeRefreshLayout.setRefreshing(false);
        try {
            Log.e(TAG,response);
            readMeetngData(response);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String requestType) {
        // Only stops the refresh spinner; the list keeps its current contents.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads the "data" object, gathers meetings from "meetingadmin" and "membermeetingdetails",
     * and inserts them. It then flattens each entry of "adminmeetingmember" into one MeetingMember
     * per user and inserts those, and finally reloads the list from the database. A missing key or
     * wrong type throws JSONException partway through, so inserts already done stay written while
     * the later steps are skipped.
     */
    private void readMeetngData(String response) throws Exception{
        JSONObject jsonObjResult = new JSONObject(response);
        JSONObject allData = jsonObjResult.getJSONObject("data");
        JSONArray myMeetingJsonArray = allData.getJSONArray("meetingadmin");

        // Both meeting arrays are appended to this one list, so meetings the user runs and
        // meetings the user belongs to are inserted in a single call.
        ArrayList<MeetingDetail> meetingDetails = new ArrayList<>();
        for (int i = 0; i < myMeetingJsonArray.length(); i++) {
            JSONObject meetingJsonObject = myMeetingJsonArray.getJSONObject(i);
            String meeringid = meetingJsonObject.getString("_id");
            String time = meetingJsonObject.getString("time");
            String address =  meetingJsonObject.getString("address");
            String title = meetingJsonObject.getString("meeting_title");
            String radious = meetingJsonObject.getString("radius");
            meetingDetails.add(new MeetingDetail(meeringid, title, meetingJsonObject.getString("latitude"), meetingJsonObject.getString("longitude"), address, radious, time, meetingJsonObject.getString("date"), meetingJsonObject.getString("user_id")));

        }
        Log.d(TAG,"Meeting reades success fully->size->"+meetingDetails.size());

        // Member-side meetings use the same fields as the admin ones and are added to the same
        // list.
        myMeetingJsonArray = allData.getJSONArray("membermeetingdetails");
        for (int i = 0; i < myMeetingJsonArray.length(); i++) {

            JSONObject meetingJsonObject = myMeetingJsonArray.getJSONObject(i);
            String meeringid = meetingJsonObject.getString("_id");
            String time = meetingJsonObject.getString("time");

            Log.d(TAG, "MeetingTime->"+time);
            String address =  meetingJsonObject.getString("address");
            String title = meetingJsonObject.getString("meeting_title");
            String radious = meetingJsonObject.getString("radius");
            meetingDetails.add(new MeetingDetail(meeringid, title, meetingJsonObject.getString("latitude"), meetingJsonObject.getString("longitude"), address, radious, time, meetingJsonObject.getString("date"), meetingJsonObject.getString("user_id")));

        }
        Log.d(TAG, "Meeting Readed succesfully-> total count->" + meetingDetails.size());
        dataBaseHandler.insertAllMeetingList(sqLiteDatabase, meetingDetails);
        JSONArray meetingMemberJsonArray = allData.getJSONArray("adminmeetingmember");
        List<MeetingMember> meetingMembers = new ArrayList<>();
        // Each entry holds one meeting_id and a meeting_member array. A meeting with three members
        // adds three MeetingMember objects, each carrying that meeting id and the member's
        // accepted, rejected and pending status ints.
        for (int i = 0; i < meetingMemberJsonArray.length(); i++) {
            JSONObject memberJsonObject = meetingMemberJsonArray.getJSONObject(i);
            String meetingid = memberJsonObject.getString("meeting_id");
            JSONArray memberJsonArray = memberJsonObject.getJSONArray("meeting_member");
            for (int j = 0; j < memberJsonArray.length(); j++) {
                JSONObject OneMemberjsojsonObject = memberJsonArray.getJSONObject(j);
                String userid = OneMemberjsojsonObject.getString("user_id");
                int accepted_status = OneMemberjsojsonObject.getInt("accepted_status");
                int rejected_status = OneMemberjsojsonObject.getInt("rejected_status");
                int pending_status = OneMemberjsojsonObject.getInt("pending_status");
                meetingMembers.add(new MeetingMember(userid, meetingid, accepted_status, rejected_status, pending_status));

            }
        }
        dataBaseHandler.insertAllMeetingMember(sqLiteDatabase, meetingMembers, true, true);
        Log.d(TAG, "11111111111111111111111111111111111111111111111111");
        // The shared list is emptied and then replaced by a fresh list read from the database, so
        // the adapter receives exactly what is stored after the inserts above.
        Home.meeting_details.clear();
        Log.d(TAG, "2222222222222222222222222222222222:  size : " + Home.meeting_details.size());
        Home.meeting_details = dataBaseHandler.getMeetingList(sqLiteDatabase);
        adapter.notifyAllData(Home.meeting_details);
        Log.d(TAG, ".33333333333333333333333333:  size : " + Home.meeting_details.size());
    }

    @Override
    public void meetingRemove(int index) {
        adapter.meetingRemoved(index);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Tagcommon","Meetup Fragment : onStart");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("Tagcommon","Meetup Fragment : onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Tagcommon","Meetup Fragment : onCreate");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Tagcommon","Meetup Fragment : onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Tagcommon","Meetup Fragment : onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tagcommon","Meetup Fragment : onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Tagcommon","Meetup Fragment : onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Tagcommon","Meetup Fragment : onDeAtach");
    }
}
