/*
 * Shows one incoming meeting request from the intent extras on a map with its radius, and lets the
 * user accept it, reject it or open the organiser's profile. Each choice posts through
 * CatchAPICall with a tag string, and onResponse dispatches on that tag. A successful accept
 * stores the meeting in the local database. A successful accept or reject deletes the stored
 * request and returns to Home. Accepting may first show an interstitial ad, in which case the
 * request is sent only when the ad closes. Opening the screen lowers the saved meeting-request
 * count by one.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingAccept extends AppCompatActivity implements CatchmeResponse,OnMapReadyCallback,View.OnClickListener{

    /**
     * Tags given to CatchAPICall come back as responseType and are matched with contains. No tag
     * may be a substring of another, or one response would run two branches.
     */
    private static final String GETPFOFILE="getprofile";
    private static final String GETTINGMEETINGDETAIL="gettingmeetingdetail";
    private static final String ACCEPTMEETING="Accepting Metting";
    private static final String REJECTMEETING="Rejecting Meeting";
    private static final String TAG=MeetingAccept.class.getSimpleName();
    CollapsingToolbarLayout collapsingToolbarLayout;
    CatchmePref catchmePref;
    CatchAPICall catchAPICall;
    private GoogleMap mMap;
    TransparentProgressDialog progressDialog;
    private TextView meetingAdressTextView;
    private TextView meetingNameTextView;
    private TextView meetingTimeDateTextView;
    private TextView adminNameTextView;
    private Button acceptMeeting;
    private Button rejectMeeting;
    private SQLiteDatabase sqLiteDatabase;

    private String meetingId;
    private String meetingTitles;
    private String meetingadress;
    private String lattitude;
    private String longitude;
    private String time;
    private String date;
    private String radius;
    private String adminId;
    private String adminname;
    private LinearLayout adminnamelayout;
    private Circle circle;
    private DatabaseManager manager;
    private DataBaseHandler dataBaseHandler;
    StartAppAd startAppAd;
    private Banner startAppBanner;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * Set to 1 only when the accept button chose to show that network's ad. The close listener
     * reads it to decide whether to send the accept.
     */
    private int fad_id;
    private int gad_id;
    /**
     * Loads the next ad. It runs once at setup and again after every close, so a later accept
     * press can find a loaded ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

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
        setContentView(R.layout.activity_meeting_accept);
        catchmePref=new CatchmePref(this);
        catchAPICall=new CatchAPICall(this,this);
        progressDialog=new TransparentProgressDialog(this);
        // The count is stored as a string, and a non-numeric value would make parseInt throw and
        // stop onCreate.
        String request_received_count = catchmePref.getMeetingRequestCount();

        int rcount =0;

        if(request_received_count != null ){
            rcount = Integer.parseInt(request_received_count);

            // Floors the count at zero: "3" is saved back as 2, while "0" stays 0. A null count
            // leaves the preference untouched.
            if(rcount>0)
                rcount--;

            catchmePref.decreseMeetingRequestCount(rcount);


        }

        startAppAd = new StartAppAd(this);


        interstitialAd = new com.facebook.ads.InterstitialAd(this, Circle_const.FB_INTRESTITIAL_AD_PUB_ID2);


        // Ads load only when the shared flag is on. Otherwise the objects exist but nothing is
        // requested for them.
        if(Circle_const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The accept is deferred to the ad's dismissal when it was the accept
                        // press that opened the ad. The reload then readies another ad.
                        if (fad_id == 1)
                            sendAccept();
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {
            }
        }
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if(Circle_const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Circle_const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Same handling as the other listener: a close caused by the accept press
                        // sends the accept, and a new ad is always requested afterwards.
                        if (gad_id == 1)
                            sendAccept();
                        else if (gad_id == 2);

                        requestNewInterstitial();

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }


        // The map and the local meeting record use these extras. Latitude, longitude and radius
        // must be numeric strings for onMapReady to parse.
        Intent intent=getIntent();
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager= DatabaseManager.getInstance();
         meetingId=intent.getStringExtra("meetingid");
         meetingTitles=intent.getStringExtra("meetingtitle");
         meetingadress=intent.getStringExtra("address");
         adminId=intent.getStringExtra("adminid");
        adminname=intent.getStringExtra("adminname");
         lattitude=intent.getStringExtra("lattitude");
         longitude=intent.getStringExtra("longitude");
        time=intent.getStringExtra("time");
         date=intent.getStringExtra("date");
        radius=intent.getStringExtra("radius");
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("meetingId",meetingId);
        data.put("userId",catchmePref.getSessionID());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        meetingAdressTextView=(TextView)findViewById(R.id.meetingAdress);
        meetingNameTextView=(TextView)findViewById(R.id.meetingTitle);
        meetingTimeDateTextView=(TextView) findViewById(R.id.meetingTimeDate);
        adminNameTextView=(TextView)findViewById(R.id.adminName);
        acceptMeeting=(Button)findViewById(R.id.acceptmeeting);
        rejectMeeting=(Button)findViewById(R.id.rejectmeeeting);
        adminnamelayout=(LinearLayout)findViewById(R.id.adminnamelayout);
        adminnamelayout.setOnClickListener(this);

        meetingAdressTextView.setText(meetingadress);
        meetingNameTextView.setText(meetingTitles);
        meetingTimeDateTextView.setText(time + " " + date);
        adminNameTextView.setText(adminname);
        acceptMeeting.setOnClickListener(this);
        rejectMeeting.setOnClickListener(this);

    }




    @SuppressLint("WrongConstant")
    @Override
    public void onResponse(String response, String responseType) {
        // The dialog is dismissed before parsing, so it closes even when the body is not JSON and
        // the catch below swallows the error.
        progressDialog.dismiss();
        try {
            JSONObject res=new JSONObject(response);
            Log.d(TAG, "onResponse : "+response);
            int responcecode=res.getInt("status");
            // Only status 1 or 2 is handled. Any other status leaves the screen as it is with no
            // message.
            if(responcecode==1||responcecode==2){
                if(responseType.contains(GETPFOFILE)) {
                    ArrayList<FriendDetail> friendProfileslist = new ArrayList<FriendDetail>();
                    // The profile screen opens only for status 1. A status of 2 on a profile
                    // response does nothing.
                    if(res.getInt("status")==1) {

                        JSONObject Obj = res.getJSONObject("result");
                        String name = Obj.getString("user_name");
                        String id = Obj.getString("_id");
                        String mobile = Obj.getString("user_mobile");
                        String email = Obj.getString("user_age");
                        String gender = Obj.getString("user_gender");
                        String about_us = Obj.getString("user_about_us");
                        String status = Obj.getString("location_status");
                        String image = Obj.getString("user_website");
                        String cover_Image = Obj.getString("user_follow_me_link");
                        String rstatus = Obj.getString("user_email");
                        // The parsed profile goes to FriendProfileActivity as a one-element list
                        // together with its id.
                        FriendDetail friendDetail = new FriendDetail(id, name, about_us, mobile, rstatus, cover_Image, image, "", gender, email);
                        friendDetail.setAllImages(Obj.getString("profile_image"));
                        friendProfileslist.add(friendDetail);
                        Intent intent = new Intent(MeetingAccept.this, FriendProfileActivity.class);
                        intent.putExtra("friendId", id);
                        intent.putExtra("FriendProfileList", friendProfileslist);
                        startActivity(intent);
                    }


                }
                if (responseType.contains(ACCEPTMEETING)){
                    // Builds the accepted meeting from the extras received in onCreate, not from
                    // the server response, and adds the organiser's name.
                    MeetingDetail meetingDetail=new MeetingDetail(meetingId,meetingTitles,lattitude,longitude,meetingadress,radius,time,date,adminId);
                    meetingDetail.setAdminName(adminname);
                    // Each database operation opens and closes through the manager under this
                    // activity's tag, so open and close must stay paired.
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.insertOneMeeting(sqLiteDatabase,meetingDetail);
                    manager.closeDatabase(TAG);
                    Toast.makeText(getApplicationContext(), "Meeting Accepted", Toast.LENGTH_LONG).show();
                    sqLiteDatabase = manager.openDatbase(TAG);
                    // Once the meeting itself is saved, the pending request with the same id is
                    // removed.
                    dataBaseHandler.deleteOneMeetingRequest(sqLiteDatabase,meetingId);
                    manager.closeDatabase(TAG);

                    Intent intent=new Intent(MeetingAccept.this,Home.class);
                    // Home is opened with position 2, and this screen is finished so Back does not
                    // return to the handled request.
                    intent.putExtra("position",2);
                    startActivity(intent);
                    finish();




                }
                if(responseType.contains(REJECTMEETING)){
                    // A rejection only deletes the local request. Nothing is added to the stored
                    // meetings.
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.deleteOneMeetingRequest(sqLiteDatabase,meetingId);
                    manager.closeDatabase(TAG);
                    Intent intent=new Intent(MeetingAccept.this,Home.class);
                    intent.putExtra("position",2);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Meeting Rejected", Toast.LENGTH_LONG).show();

                    finish();

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String responseType) {
        // A failed call only closes the dialog, so the buttons stay usable for another try.
        progressDialog.dismiss();
    }

    /**
     * Posts accepted_status "1" with the meeting, session user, organiser and user name. The reply
     * arrives in onResponse under the ACCEPTMEETING tag, which saves the meeting.
     */
    private void sendAccept() {
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("meeting_id",meetingId);
        data.put("user_id",catchmePref.getSessionID());
        data.put("accepted_status", "1");
        data.put("admin_id", adminId);
        data.put("user_name", catchmePref.getNAME());
        Log.d(TAG,"meetingid->"+meetingId+"user_id"+catchmePref.getSessionID()+"adminid->"+adminId+"User Name0->Alex");

        catchAPICall.sendData(Request.Method.POST,WebUrlConstant.MEETING_ACCEPT,data,ACCEPTMEETING);
        Log.d(TAG,"service hitted");

        // The dialog is shown after the request is queued and is dismissed in onResponse or
        // onError.
        progressDialog.show();


    }
    /**
     * Mirrors sendAccept with rejected_status "1" sent to the reject endpoint. It is never
     * preceded by an ad.
     */
    private void sendDeny() {
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("meeting_id",meetingId);
        data.put("user_id",catchmePref.getSessionID());
        data.put("rejected_status","1");
        data.put("admin_id", adminId);
        data.put("user_name",catchmePref.getNAME());
        catchAPICall.sendData(Request.Method.POST,WebUrlConstant.MEETING_REJECT,data,REJECTMEETING);
        progressDialog.show();


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Mark the meeting place and draw its radius
        LatLng md=new LatLng(Double.parseDouble(lattitude),Double.parseDouble(longitude));
        // parseDouble throws if either coordinate extra is missing or not a number.
        mMap.addMarker(new MarkerOptions().position(md).title(meetingTitles));
        // Zooms to 15 on the meeting point with a bearing of 90 and a tilt of 30.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(md).zoom(15).bearing(90).tilt(30).build()));
        // The radius extra must be a whole number: "200" draws a 200-metre circle, while "200.5"
        // makes parseInt throw.
        circle= mMap.addCircle(new CircleOptions()
                .center(md)
                .radius(Integer.parseInt(radius))
                .strokeColor(0x40ff0000)
                .fillColor(0x40ff0000)
                .strokeWidth(3));
        Log.d(TAG, "onMapReady : ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acceptmeeting:
                // The first network's ad is tried first, then the second's. With neither loaded,
                // the accept is sent at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    fad_id = 1;
                    interstitialAd.show();
                }
                else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 1;

                    mInterstitialAd.show();
                } else {

                    // No ad is ready, so the request goes out immediately.
                    sendAccept();

                }

                break;
            case R.id.rejectmeeeting:
                sendDeny();
                break;
            case R.id.adminnamelayout:
                // Asks the server for the organiser's details by id. The reply is routed to the
                // profile branch of onResponse.
                HashMap<String, String> data=new HashMap<String, String>();
                data.put("user_id",adminId);
                catchAPICall.sendData(Request.Method.POST,WebUrlConstant.USER_DETAIL_BY_SEARCH_KEY,data,GETPFOFILE);

                break;

        }
    }
}
