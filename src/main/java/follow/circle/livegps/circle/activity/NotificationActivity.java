/*
 * Shows the locally stored notifications in a list that the user can swipe. A left swipe deletes
 * the row from the database and the list. A right swipe zeroes the row's count, marks it read in
 * the database, and opens either Home (SOS type) or the per-meeting screen. onChildDraw paints a
 * colored band and an icon behind a row while it is being swiped. getNotificationFromServer posts
 * the user id and messageId; onResponse then replaces the in/out rows in the database with the
 * reply, reloads the list, rebuilds the adapter and stores the model's notification id in
 * messageId for the next request. Every database access is wrapped in openDatbase/closeDatabase
 * with TAG.
 */
package follow.circle.livegps.circle.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.NotificationAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.MyModel;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements CatchmeResponse {

    private static final String TAG =NotificationActivity.class.getSimpleName() ;
    private RecyclerView Notification_Recyclerview;
    private Toolbar notificationToolbar;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private  NotificationAdapter notificationAdapter;
    /**
     * Shared by the adapter and the swipe callback, and swipe positions index into it. onCreate
     * and onResponse both replace it with a new object, and each time a new adapter is built
     * around that object.
     */
    private List<NotificationModel> list=new ArrayList<>();
    /**
     * One Paint is reused for every swipe frame. Its color is set fresh on each draw before it is
     * used.
     */
    private Paint paint = new Paint();
    /**
     * Holds the handle from the most recent openDatbase. It is only meant to be used until the
     * matching closeDatabase(TAG).
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Type codes. Rows carry their type as a string.
     */
    final int NOTIFICATION_CHAT = 1;
    final int NOTIFICATION_IN_OUT = 3;
    final int NOTIFICATION_LOCATION_REQUEST = 10;
    final int NOTIFICATION_MEETING_ACCEPTED = 4;
    final int NOTIFICATION_MEETING_DELETED = 6;
    final int NOTIFICATION_MEETING_REJECTED = 5;
    final int NOTIFICATION_MEETING_REQUEST_NEW = 2;
    final int NOTIFICATION_MEETING_REQUEST_UPDATE = 8;
    final int NOTIFICATION_SERVER_POLL = 11;
    final int NOTIFICATION_SOS = 7;
    final int NOTIFICATION_UNUSED = 9;
    private CatchmePref catchmePref;
    private CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    /**
     * Starts empty and is sent as message_id. onResponse replaces it with the id returned by the
     * database model after each reload.
     */
    private String messageId="";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        dataBaseHandler=new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        // Not cancelable, so the user cannot dismiss it; only onResponse and onError close it once
        // a request has been sent.
        progressDialog=new TransparentProgressDialog(this);
        progressDialog.setCancelable(false);


        notificationToolbar=(Toolbar)findViewById(R.id.notificationToolbar);
        notificationToolbar.setTitle("Notification");
        notificationToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(notificationToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity is passed as the response callback, so replies arrive in onResponse or
        // onError with the request's tag as responseType.
        catchAPICall=new CatchAPICall(this,this);
        catchmePref=new CatchmePref(this);
        Notification_Recyclerview =findViewById(R.id.notificationView);


        notificationToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Drag flags of 0 disable dragging, and both horizontal swipe directions are enabled.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Log.d(TAG,"1111111111111111111111111111111111111111111111111111111");
                // Returning false refuses any move; with drag disabled this is not reached through
                // normal gestures.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Log.d(TAG,"hhhhhhhhhhhhhhhhhhh"+"  : "+direction +" list size");
                // Only RIGHT and LEFT are enabled, so the else branch is a right swipe. Left
                // deletes the row; right marks it read and opens it.
                if (direction == ItemTouchHelper.LEFT) {
                    // NOTIFICATION_LOCATION_REQUEST rows are deleted through the
                    // location-request path. Every other type goes through the meeting in/out
                    // delete. Both are keyed by the row's id.
                    if (list.get(viewHolder.getAdapterPosition()).getNotificationType().compareToIgnoreCase(String.valueOf(NOTIFICATION_LOCATION_REQUEST))==0){
                        sqLiteDatabase=manager.openDatbase(TAG);
                        dataBaseHandler.deleteLocationRequestData(sqLiteDatabase,list.get(viewHolder.getAdapterPosition()).getId());
                        manager.closeDatabase(TAG);
                    }else{
                        sqLiteDatabase=manager.openDatbase(TAG);
                        dataBaseHandler.deleteOneMettingInoutNotification(sqLiteDatabase,list.get(viewHolder.getAdapterPosition()).getId());
                        manager.closeDatabase(TAG);
                    }
                    // The row is removed from the backing list before the adapter is told, so the
                    // adapter's count already matches the list when it animates the removal.
                    list.remove(viewHolder.getAdapterPosition());
                    notificationAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                } else {
                    // The unread count is zeroed both in memory and in the database (keyed by the
                    // row id), and notifyItemChanged redraws the row, which otherwise stays in
                    // place after the swipe.
                    list.get(viewHolder.getAdapterPosition()).setCount(0);
                    sqLiteDatabase=manager.openDatbase(TAG);
                    dataBaseHandler.setInoutToZeroRead(sqLiteDatabase, list.get(viewHolder.getAdapterPosition()).getId());
                    manager.closeDatabase(TAG);
                    notificationAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    NotificationModel notificationModel=list.get(viewHolder.getAdapterPosition());
                    String noti_type=notificationModel.getNotificationType();
                    Log.d(TAG,"NOTIFICATION TYPE>"+noti_type);

                    // parseInt throws NumberFormatException for a non-numeric type. NOTIFICATION_SOS
                    // opens Home, with the row's id passed as friendId.
                    if (Integer.parseInt(noti_type)==NOTIFICATION_SOS){
                        Intent intent=new Intent(getApplicationContext(),Home.class);
                        intent.putExtra("friendId",list.get(viewHolder.getAdapterPosition()).getId());
                        intent.putExtra("friendName",list.get(viewHolder.getAdapterPosition()).getUserName());
                        intent.putExtra("getdata",1);
                        startActivity(intent);
                        notificationModel.setCount(0);

                    }else {
                        // The row id is sent under the key "meetingid", which
                        // NotificationOfSingleActivity reads to load that meeting's notifications.
                        Intent intent=new Intent(getApplicationContext(),NotificationOfSingleActivity.class);
                        intent.putExtra("meetingid",notificationModel.getId());
                        startActivity(intent);
                    }
                }

            }
            // Called on every frame while a row moves. dX is the horizontal offset, positive for a
            // right swipe and negative for a left one.
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
            {
                Log.d(TAG,"22222222222222222222222222222222222222222222222222222222222222222222");
                Log.d(TAG, "dx="+dX+" DY->"+dY);

                    // Custom painting happens only during a swipe; in any other state, only the
                    // default drawing at the end runs.
                    if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                        Log.d(TAG,"hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
                        View itemView = viewHolder.itemView;
                        // One third of the row height sets both the icon's size and its inset. For
                        // a 150 px row, height is 50, so the icon is a 50×50 square placed 50 px
                        // from the left edge and 50 px from the top and bottom.
                        float height = (float) (itemView.getBottom() - itemView.getTop()) / 3;
                        if (dX > 0){
                            Log.d(TAG,"33333333333333333333333333333333333333333333333333333333333");
                            Log.d(TAG, "dx="+dX+" DY->"+dY);
                            // The color is picked by distance band: up to 100, (100,150],
                            // (150,200], (200,300], (300,400], (400,500] and beyond 500. For
                            // example, dX = 250 falls in the fourth band.
                            if (dX <=100){
                                Log.d(TAG,"4444444444444444444444444444444444");
                                paint.setColor(Color.parseColor("#B4F5B2"));

                            }else if (  dX > 100 && dX <=150){
                                Log.d(TAG,"555555555555555555555555555555");
                                paint.setColor(Color.parseColor("#A3F5A0"));

                            }else if ( dX >150 && dX <=200){
                                Log.d(TAG,"666666666666666666666666666666666666666666");
                                paint.setColor(Color.parseColor("#93F58F"));

                            }else if ( dX > 200 && dX <=300){
                                Log.d(TAG,"7777777777777777777777777777777777777777777777");
                                paint.setColor(Color.parseColor("#72F26E"));
                            }
                            else if (dX >300 && dX <=400){
                                Log.d(TAG,"888888888888888888888888888888888888888");
                                paint.setColor(Color.parseColor("#5FF15B"));
                            }else if ( dX > 400 && dX <= 500){
                                Log.d(TAG,"9999999999999999999999999999999999");
                                paint.setColor(Color.parseColor("#64F060"));
                            }else {
                                Log.d(TAG,"1111111111111111111111111111111111111111111111111111111111111");
                                paint.setColor(Color.parseColor("#4AED46"));
                            }

                            // The background runs from the row's left edge to x = dX, covering the
                            // area the row has uncovered as it slides right.
                            RectF background = new RectF( (float) itemView.getLeft(), (float) itemView.getTop(), dX,(float) itemView.getBottom());
                            c.drawRect(background,paint);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.email);
                            RectF icon_dest = new RectF((float) itemView.getLeft() + height, (float) itemView.getTop() + height, (float)itemView.getLeft()+ 2*height, (float)itemView.getBottom() - height);
                            c.drawBitmap(icon,null,icon_dest,paint);
                        }else{
                            Log.d(TAG,"pppppppppppppppppppppppppppppppppppppppppp");
                            // The left swipe uses the same distance bands, applied to -dX since dX
                            // is negative here.
                            if ( -dX <=100){
                                Log.d(TAG,"4444444444444444444444444444444444");
                                paint.setColor(Color.parseColor("#FCAFAE"));
                            }else if (  -dX > 100 && -dX <=150){
                                Log.d(TAG,"555555555555555555555555555555");
                                paint.setColor(Color.parseColor("#FEA7A6"));
                            }else if ( -dX >150 && -dX <=200){
                                Log.d(TAG,"666666666666666666666666666666666666666666");
                                paint.setColor(Color.parseColor("#FC9998"));
                            }
                            else if ( -dX > 200 && -dX <=300){
                                Log.d(TAG,"7777777777777777777777777777777777777777777777");
                                paint.setColor(Color.parseColor("#FC8E8D"));
                            }else if (-dX >300 && -dX <=400){
                                Log.d(TAG,"888888888888888888888888888888888888888");
                                paint.setColor(Color.parseColor("#FC7A79"));
                            }
                            else if ( -dX > 400 && -dX <= 500){
                                Log.d(TAG,"9999999999999999999999999999999999");
                                paint.setColor(Color.parseColor("#FD6C6A"));
                            }else {
                                Log.d(TAG,"1111111111111111111111111111111111111111111111111111111111111");
                                paint.setColor(Color.parseColor("#FA5856"));
                            }

                            // Because dX is negative, right + dX is left of the right edge. The
                            // rectangle therefore spans the strip uncovered by the leftward slide.
                            RectF background = new RectF( (float) itemView.getRight() + dX,(float) itemView.getTop(),(float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background,paint);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.dlt);
                            // This mirrors the right-swipe icon: a square of side height, inset by
                            // height from the right edge.
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2*height, (float)itemView.getTop() + height, (float) itemView.getRight() - height, (float)itemView.getBottom() - height);
                            c.drawBitmap(icon,null,icon_dest,paint);
                        }
                    }
                    // Runs after the background is painted, so the translated row is drawn over
                    // it. Calling it earlier would let the band and icon cover the row.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);



            }
        });
        itemTouchHelper.attachToRecyclerView(Notification_Recyclerview);
        // Initial load from the database. The list is then reversed in place from the order
        // getAllNotifications returns.
        sqLiteDatabase=manager.openDatbase(TAG);
        MyModel myModel= dataBaseHandler.getAllNotifications(sqLiteDatabase);
        manager.closeDatabase(TAG);
        list=myModel.getModelList();
        Collections.reverse(list);
        Log.i("getAllNotifications","pass2"+list.size());


        // The adapter is created only after list has been reassigned, so it holds the same object
        // that the swipe callback edits.
        notificationAdapter=new NotificationAdapter(this,list);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        Notification_Recyclerview.setLayoutManager(recyclerViewLayoutManager);
        Notification_Recyclerview.setItemAnimator(new DefaultItemAnimator());
        Notification_Recyclerview.setAdapter(notificationAdapter);

        notificationAdapter.notifyDataSetChanged();

    }




    /**
     * Shows the blocking dialog, then posts the session user id and the current messageId. The
     * reply comes back to onResponse tagged "getNotificationn".
     */
    private void getNotificationFromServer() {
        progressDialog.show();
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("user_id",catchmePref.getSessionID());
        hashMap.put("message_id",messageId);
        catchAPICall.sendData(Request.Method.POST,WebUrlConstant.GET_IN_OUT_NOTIFICATION_LIST,hashMap,"getNotificationn");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Does not check responseType. It parses the "result" array, deletes every in/out
     * notification, and inserts each entry before reloading.
     */
    @Override
    public void onResponse(String response, String responseType) {
     Log.i("notificationResponse!!",""+response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray=jsonObject.getJSONArray("result");
            sqLiteDatabase=manager.openDatbase(TAG);
            dataBaseHandler.deleteAllINoutNotification(sqLiteDatabase);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject dictObj=jsonArray.getJSONObject(i);
                String notificationid=dictObj.getString("_id");
                // optJSONObject returns null when "message" is absent. The getString on the next
                // line would then throw NullPointerException, which the JSONException catch does
                // not handle.
                JSONObject messagObj=dictObj.optJSONObject("message");
                String time_stamp=messagObj.getString("time_stamp");
                String message =messagObj.getString("message");
                String meeting_title=messagObj.getString("meeting_title");
                String meeting_id=messagObj.getString("meeting_id");
                String notiofication_type=messagObj.getString("notification_type");
                Calendar calendar = Calendar.getInstance();
                    // Each entry is stored with the server's "_id" as its notification id,
                    // together with the timestamp, text, meeting title, meeting id and type read
                    // from "message".
                    dataBaseHandler.insertMeetingNotification(sqLiteDatabase,new NotificationModel(time_stamp,message,meeting_title,meeting_id, String.valueOf(notiofication_type)),notificationid,false);



            }
            manager.closeDatabase(TAG);
            sqLiteDatabase=manager.openDatbase(TAG);
            // Clearing empties the old list object that the old adapter still holds, before list
            // is pointed at the freshly loaded one.
            list.clear();
            MyModel myModel= dataBaseHandler.getAllNotifications(sqLiteDatabase);
            list=myModel.getModelList();
            Collections.reverse(list);
            // The id taken from the reloaded model becomes message_id for the next server request.
            messageId=myModel.getNotificationid();
            manager.closeDatabase(TAG);
            Log.i("getAllNotifications","pass2"+list.size());



            // A new adapter and layout manager replace the old ones, because list now refers to a
            // different object.
            notificationAdapter=new NotificationAdapter(this,list);

            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            Notification_Recyclerview.setLayoutManager(recyclerViewLayoutManager);
            Notification_Recyclerview.setItemAnimator(new DefaultItemAnimator());
            Notification_Recyclerview.setAdapter(notificationAdapter);

            notificationAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both after a successful parse and after a JSONException, so the dialog is
        // dismissed in both cases.
        progressDialog.dismiss();
    }

    @Override
    public void onError(String response, String responseType) {
        // On failure, only the dialog is closed; the list and the database stay as they were.
        progressDialog.dismiss();
    }
}
