/*
 * Shows the in/out notifications of one meeting, whose id comes from the "meetingid" intent extra.
 * On open, it marks that meeting's notifications read in the database, loads them, reverses their
 * order and displays them. The clear menu item posts the user id and meeting id to the delete
 * endpoint. onResponse then deletes that meeting's local rows and empties the shown list, while
 * onError only closes the progress dialog.
 */
package follow.circle.livegps.circle.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.NotificationOfSingleActivityAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationOfSingleActivity extends AppCompatActivity implements CatchmeResponse {
   private static final String TAG =NotificationActivity.class.getSimpleName() ;
   private RecyclerView Notification_Recyclerview;
    private Toolbar notificationToolbar;
   private DataBaseHandler dataBaseHandler;
   private DatabaseManager manager;
   private  NotificationOfSingleActivityAdapter notificationAdapter;
   /**
    * Replaced in onCreate by the database result, and the adapter is built on that object.
    * onResponse clears it in place so the adapter sees it empty.
    */
   private List<NotificationModel> list=new ArrayList<>();
   private SQLiteDatabase sqLiteDatabase;
   private CatchAPICall catchAPICall;
   private CatchmePref catchmePref;
   private TransparentProgressDialog progressDialog;
   /**
    * Read from the intent extra and used as the key for every database call and for the delete
    * request. It is null if the extra is absent.
    */
   private String meetingId;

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
      setContentView(R.layout.activity_notification_of_single);
      dataBaseHandler=new DataBaseHandler(getApplicationContext());
      manager = DatabaseManager.getInstance();


      notificationToolbar=(Toolbar)findViewById(R.id.notificationToolbar);
      notificationToolbar.setTitle("Notification");
      notificationToolbar.setTitleTextColor(Color.WHITE);
      setSupportActionBar(notificationToolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      catchAPICall=new CatchAPICall(this,this);
      catchmePref=new CatchmePref(this);
      progressDialog=new TransparentProgressDialog(this);
      progressDialog.setCancelable(false);

      Notification_Recyclerview =findViewById(R.id.notificationView);
      meetingId=getIntent().getStringExtra("meetingid");

      sqLiteDatabase=manager.openDatbase(TAG);
      // The meeting's notifications are marked read before they are loaded, so the loaded rows
      // already reflect the read state.
      dataBaseHandler.setInoutToZeroRead(sqLiteDatabase, meetingId);
      manager.closeDatabase(TAG);

      sqLiteDatabase=manager.openDatbase(TAG);
      list =dataBaseHandler.getInOutNotificationofSingleMeeting(sqLiteDatabase,meetingId);
      manager.closeDatabase(TAG);
      // Reversed in place after loading and before the adapter is created around the list.
      Collections.reverse(list);
      Log.d(TAG, String.valueOf(list.size()));
       notificationAdapter=new NotificationOfSingleActivityAdapter(this,list);

       RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
       Notification_Recyclerview.setLayoutManager(recyclerViewLayoutManager);
       Notification_Recyclerview.setItemAnimator(new DefaultItemAnimator());
       Notification_Recyclerview.setAdapter(notificationAdapter);

       notificationAdapter.notifyDataSetChanged();

       notificationToolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });






       // Created but never attached to the RecyclerView, so swiping is inactive.
       ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
           @Override
           public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
               return false;
           }

           @Override
           public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
               Log.d(TAG,"hhhhhhhhhhhhhhhhhhh"+"  : "+direction +" list size");
                   // Removes the row from the in-memory list only; no database row is deleted
                   // here.
                   list.remove(viewHolder.getAdapterPosition());
                   notificationAdapter.notifyDataSetChanged();

           }


       });








   }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflates the menu that provides the R.id.clear item handled below.
      getMenuInflater().inflate(R.menu.clear, menu);
      return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

      int id = item.getItemId();

      switch (id){
          case R.id.clear:
              HashMap<String, String> hashMap = new HashMap<>();
              hashMap.put("user_id", catchmePref.getSessionID());
              hashMap.put("meeting_id",meetingId );
              // The dialog is shown before the request is sent; only onResponse or onError
              // dismisses it.
              progressDialog.show();
              catchAPICall.sendData(Request.Method.POST, WebUrlConstant.DELETE_NOTIFICATION, hashMap, "deletenoti");

          break;
      }


      // Every item, including ones not matched by the switch, is also passed on to the superclass.
      return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResponse(String response, String responseType) {
     // Neither the response body nor responseType is examined, so any successful reply deletes the
     // meeting's local notifications.
     progressDialog.dismiss();
      Log.d(TAG,"onResponse: "+response);
       sqLiteDatabase=manager.openDatbase(TAG);
       dataBaseHandler.deleteOneMettingInoutNotification(sqLiteDatabase,meetingId);
       manager.closeDatabase(TAG);
       // Cleared in place rather than reassigned, so the adapter, which holds this same list,
       // shows an empty list after the notify call.
       list.clear();
          notificationAdapter.notifyDataSetChanged();

  }

  @Override
  public void onError(String response, String responseType) {
        // On failure, the local notifications and the shown list stay unchanged.
        progressDialog.dismiss();
  }
}
