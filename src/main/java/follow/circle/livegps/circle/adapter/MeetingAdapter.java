/*
 * Shows meetings in a RecyclerView laid out by the SuperSLiM grid layout, grouped under
 * month-and-year header rows, and deletes a meeting on the server and in the local SQLite database
 * after a long press and confirmation. Every change to meetinglist, through notifydata,
 * notifyAllData, meetingRemoved or a successful delete, is followed by refreshItems, which
 * rebuilds the inherited mItems row list, and then by notifyDataSetChanged. The delete flow keeps
 * the confirmed meeting in pendingDelete, posts the request through catchAPICall, and finishes in
 * onResponse. Clicking a meeting opens its detail screen, or sends a logged-out user back to
 * login.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.tonicartos.superslim.GridSLM;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.MeetingPostion;
import follow.circle.livegps.circle.model.Meeting_Detail;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class MeetingAdapter extends StickyBaseAdapter implements CatchmeResponse {
    private static final String TAG = MeetingAdapter.class.getSimpleName();
    CatchmeResponse catchmeResponse;
    Context context;
    /**
     * Starts as the same list object as Home.meeting_details, so adds and removes made here change
     * that list too, until notifyAllData points the field at another list.
     */
    public List<Meeting_Detail> meetinglist = Home.meeting_details;
    private TransparentProgressDialog progressDialog;
    private CatchAPICall catchAPICall;
    private CatchmePref catchmePref;
    /**
     * Index in meetinglist of the last clicked meeting; it keeps its value between clicks.
     */
    int realpostion = 0;
    int pos;
    DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;
    int randvalue;
    /**
     * Set when the user confirms a delete and read by onResponse once the server answers.
     */
    private Meeting_Detail pendingDelete;


    /**
     * Rebuilds mItems as a flat row list: each time the month of a meeting differs from the one
     * before, a header row is added, then one row per meeting, each tagged with the adapter index
     * of its section header. The returned list is not the row list, and callers here ignore it.
     */
    public List<Meeting_Detail> refreshItems(List<Meeting_Detail> data) {
        List<Meeting_Detail> meetingsDetailList = new ArrayList<>();

        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }

        String currentHeader = "";
        int sectionFirstPosition = 0;
        // Counts the headers inserted so far, so i + realPosition is the adapter index the next
        // row will take.
        int realPosition = 0;
        LineItem currentLineItem = null;
        int countItem = 0;
        for (int i = 0; i < data.size(); i++) {
            Meeting_Detail lineItemObject = data.get(i);
            long milliSeconds = lineItemObject.getTimeInMillis();

            Calendar special = Calendar.getInstance();
            special.setTimeInMillis(milliSeconds);

            // Month and year are copied and the day is set to 1; time comes from now, and
            // "MMM yyyy" drops it anyway.
            Calendar mydate = Calendar.getInstance();
            mydate.set(special.get(Calendar.YEAR), special.get(Calendar.MONTH), 1);

            String mCurrentHeader = getTitle(mydate.getTimeInMillis());

            meetingsDetailList.add(lineItemObject);

            // Only neighbouring meetings with the same month text share a section, so the input
            // must be sorted by time or one month splits into several sections.
            if (!TextUtils.equals(currentHeader, mCurrentHeader)) {

                Log.d(TAG, "111111111111111111111111111111111111111=" + currentLineItem);
                // A new section is starting, so the header of the previous section receives the
                // number of meetings it gathered.
                if (null != currentLineItem) {
                    currentLineItem.countItem = countItem;

                }

                currentHeader = mCurrentHeader;
                // For two January meetings and one February meeting: the January header sits at 0
                // with its meetings at 1 and 2; at i=2 the February header gets 2+1=3, and its
                // meeting goes to 4.
                sectionFirstPosition = i + realPosition;
                meetingsDetailList.add(lineItemObject);
                lineItemObject.setHeader(true);
                realPosition++;

                currentLineItem = new LineItem(currentHeader, true, null, sectionFirstPosition);
                int[] colors = context.getResources().getIntArray(R.array.colors);
                Random rand = new Random();
                // The index runs from 0 to colors.length-2, and the colors array needs at least
                // two entries because nextInt throws on a bound of zero.
                randvalue = rand.nextInt(colors.length - 1);
                Log.d(TAG, "INT COLOR>" + randvalue);

                currentLineItem.setColorCode(colors[randvalue]);

                Log.d(TAG, "New Header create" + i + lineItemObject.getMeetingName());
                mItems.add(currentLineItem);
                countItem = 0;
            }

            countItem++;

            Log.d(TAG, "222222222222222222222222222222=" + currentLineItem);
            Log.d(TAG, "333333333333333333333333333333333333333333");

            // The meeting takes its section's colour, so the date, title and month texts bound
            // later match the header.
            lineItemObject.setColorCode(currentLineItem.getColorCode());


            mItems.add(new LineItem("", false, lineItemObject, sectionFirstPosition));

        }
        // The loop only closes a section when the next one starts, so the last header gets its
        // count here.
        if (null != currentLineItem) {
            currentLineItem.countItem = countItem;
        }
        return meetingsDetailList;
    }

    /**
     * Formats with the default locale as a three-letter month and a four-digit year; refreshItems
     * compares these strings to detect a new section.
     */
    private static String getTitle(long timeInMillieSeconds) {

        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM yyyy");
        Date resultdate = new Date();
        resultdate.setTime(timeInMillieSeconds);
        return sdf2.format(resultdate);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG", "onCreateViewHolder");

        // 1 is the header type that getItemViewType returns.
        if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false));
        } else {
            return new EventViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.meeting_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder");
        // Positions index mItems, which includes header rows, not meetinglist.
        final LineItem item = mItems.get(position);
        final View itemView = holder.itemView;

        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                final Meeting_Detail meeting_detail = (Meeting_Detail) item.object;
                // Header rows carry no meeting, so a long press on one is not consumed and shows
                // no dialog.
                if (meeting_detail == null) {
                    return false;
                }

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                        context);
                builder.setTitle("Delete Meeting");
                builder.setMessage("Are you sure want to delete?");

                builder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The confirmed meeting is kept so onResponse removes that meeting
                                // even if another row is tapped meanwhile.
                                pendingDelete = meeting_detail;
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("user_name", catchmePref.getNAME());
                                params.put("user_id", catchmePref.getSessionID());
                                params.put("meeting_id", meeting_detail.getMeeting_id());
                                params.put("meeting_title", meeting_detail.getMeetingName());
                                progressDialog.show();
                                // The reply reaches this adapter's onResponse or onError, since
                                // catchAPICall was built with this adapter as its callback.
                                catchAPICall.sendData(Request.Method.POST, WebUrlConstant.DELETE_MEETING, params, "DeleteMeeting");
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
                return true;
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the clicked meeting by reference; if no entry matches, such as for a
                // header row, realpostion keeps the value from an earlier click.
                for (int i = 0; i < meetinglist.size(); i++) {

                    if (item.object == meetinglist.get(i)) {
                        realpostion = i;
                        break;
                    }

                }
                // When logged out, the foreground service is stopped and the login screen opened
                // with a cleared task before Home is finished, so mContext must be the Home
                // activity.
                if (catchmePref.isLoggedIn()) {
                    Meeting_Detail meeting_detail = meetinglist.get(realpostion);
                    Intent intent = new Intent(context, Meeting_info.class);
                    intent.putExtra("MEETING_ID", meeting_detail.getMeeting_id());
                    context.startActivity(intent);
                } else {
                    Intent stopIntent = new Intent(mContext, ForegroundService.class);
                    stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                    mContext.stopService(stopIntent);
                    Intent i = new Intent(mContext, Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                    ((Home) mContext).finish();
                }
            }
        });

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mTitle.setText(item.text);
            ((HeaderViewHolder) holder).meetingHeader.setBackgroundColor(item.getColorCode());

        } else {

            Meeting_Detail meeting_detail = (Meeting_Detail) item.object;
            ((EventViewHolder) holder).date.setText(meeting_detail.getDateDay());

            ((EventViewHolder) holder).date.setTextColor(meeting_detail.getColorCode());

            Log.d(TAG, "ITEM RANDOM COLORS=" + item.getColorCode());
            ((EventViewHolder) holder).time.setText(meeting_detail.getTime());
            ((EventViewHolder) holder).meeting_user.setText(meeting_detail.getMeetingName());

            ((EventViewHolder) holder).meeting_user.setTextColor(meeting_detail.getColorCode());
            ((EventViewHolder) holder).address.setText(meeting_detail.getMeeting_address());

            ((EventViewHolder) holder).shortMonthName.setTextColor(meeting_detail.getColorCode());
            // getMonthYear must return at least three characters, or substring throws.
            final String monthName = meeting_detail.getMonthYear().substring(0, 3).toLowerCase();

            Log.d(TAG, "MONTH NAME>" + monthName);


            ((EventViewHolder) holder).shortMonthName.setText(monthName);
        }

        // Each row gets SuperSLiM layout parameters: one column, and its section's first position
        // so the layout manager can link items to their header.
        GridSLM.LayoutParams lp = new GridSLM.LayoutParams(itemView.getLayoutParams());
        if (item.isHeader) {
            lp.headerDisplay = mHeaderDisplay;

            // Inline headers, and fixed-margin headers that are not overlays, span the full width;
            // others wrap their content and take automatic margins when margins are not fixed.
            if (lp.isHeaderInline()
                    || (mMarginsFixed && !lp.isHeaderOverlay())) {
                lp.width = GridSLM.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = GridSLM.LayoutParams.WRAP_CONTENT;
            }

            lp.headerEndMarginIsAuto = !mMarginsFixed;

            lp.headerStartMarginIsAuto = !mMarginsFixed;
        }
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(1);
        // This value must equal the header's index in mItems, which refreshItems stores as
        // sectionFirstPosition.
        lp.setFirstPosition(item.sectionFirstPosition);
        itemView.setLayoutParams(lp);

    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onResponse(String response, String responseType) {

        // Dismissed before parsing, so the dialog also closes when the reply is not valid JSON.
        progressDialog.dismiss();
        try {
            JSONObject result = new JSONObject(response);
            // Only status 1 removes the meeting; any other status leaves the list, rows and
            // database unchanged.
            if (result.getInt("status") == 1) {
                Meeting_Detail meeting_detail = pendingDelete;
                meetinglist.remove(meeting_detail);
                refreshItems(meetinglist);
                notifyDataSetChanged();
                // The local copy is deleted after the list and rows are updated, with the database
                // opened and closed around this one delete under the adapter's tag.
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.deleteMeeting(sqLiteDatabase, meeting_detail.getMeeting_id());
                manager.closeDatabase(TAG);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error, String responseType) {
        progressDialog.dismiss();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("TAG", "getItemViewType");
        // Header rows are type 1 and meeting rows are type 0, matching onCreateViewHolder.
        return mItems.get(position).isHeader ? 1 : 0;
    }


    public MeetingAdapter(Context context, List<Meeting_Detail> meetinglist) {
        // inline headers
        mHeaderDisplay = 1;
        this.context = context;
        catchmePref = new CatchmePref(this.context);
        // Network replies for delete requests come back to this adapter.
        catchAPICall = new CatchAPICall(this);
        progressDialog = new TransparentProgressDialog(this.context);
        dataBaseHandler = new DataBaseHandler(mContext);
        manager = DatabaseManager.getInstance();
    }

    public void notifydata(Meeting_Detail meeting_detail) {
        meetinglist.add(meeting_detail);
        // Sorts by time ascending, which refreshItems needs to build one contiguous section per
        // month.
        Collections.sort(meetinglist, new Comparator<Meeting_Detail>() {
            @Override
            public int compare(Meeting_Detail o1, Meeting_Detail o2) {
                if (o1.getTimeInMillis() > o2.getTimeInMillis()) {
                    return 1;
                } else if (o1.getTimeInMillis() < o2.getTimeInMillis()) {
                    return -1;
                }
                return 0;
            }
        });
        // mItems is rebuilt before the notify, because getItemCount and onBindViewHolder read
        // mItems and not meetinglist.
        refreshItems(meetinglist);
        notifyDataSetChanged();
    }

    public void notifyAllData(List<Meeting_Detail> meeting_details) {

        // The list object held until now is emptied, and the field then points at the caller's
        // list, which is sorted in place.
        if (meetinglist != null) {
            meetinglist.clear();
            meetinglist = meeting_details;
        }
        Collections.sort(meetinglist, new Comparator<Meeting_Detail>() {
            @Override
            public int compare(Meeting_Detail o1, Meeting_Detail o2) {
                if (o1.getTimeInMillis() > o2.getTimeInMillis()) {
                    return 1;
                } else if (o1.getTimeInMillis() < o2.getTimeInMillis()) {
                    return -1;
                }
                return 0;
            }
        });
        refreshItems(meetinglist);
        notifyDataSetChanged();
    }

    /**
     * The position is an index into meetinglist, not an adapter position, since adapter positions
     * also count header rows.
     */
    public void meetingRemoved(int position) {
        meetinglist.remove(position);
        refreshItems(meetinglist);
        notifyDataSetChanged();
    }

    /**
     * Holds the month label and the coloured header background.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        LinearLayout meetingHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.mTitle = (TextView) itemView.findViewById(R.id.year);
            meetingHeader = (LinearLayout) itemView.findViewById(R.id.meetingHeader);

        }
    }

    /**
     * Holds the texts of one meeting row.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, meeting_user, address, shortMonthName;
        MeetingPostion meetingPostion;


        public EventViewHolder(View itemView) {
            super(itemView);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.meeting_user = (TextView) itemView.findViewById(R.id.meeting);
            this.address = (TextView) itemView.findViewById(R.id.address);
            shortMonthName = (TextView) itemView.findViewById(R.id.shortMonthName);

        }
    }

}
