/*
 * Screen where the user picks how their location is shared: off, live, or a static point chosen on
 * a map, plus a public/private switch. The choice is held in currentlocationstatus and changes by
 * tapping a mode label or swiping across a mode row. Picking static asks for confirmation, then
 * opens MapsActivity, whose result fills lat, lng and adress. Pressing Done stores the choice in
 * CatchmePref and posts it through CatchAPICall. A success status in onResponse marks the setting
 * as saved and replaces this screen with Login.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.GetAddressService;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.GetAllData;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own touch, click and switch listener. It is also the callback target for
 * CatchAPICall (onResponse/onError) and for the address lookup (getAddress).
 */
@SuppressLint("WrongConstant")
public class MyLocationSetting extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, GetAddress, CatchmeResponse, CompoundButton.OnCheckedChangeListener {
    private static final String LIVE_LOCATION_STATUS = "livelocationstatus/";
    private static final String OFF_LOCATION_STATUS = "offlocationstatus";
    /**
     * Response-type tags handed to sendData. The static tag gets the privacy flag appended, giving
     * "staticlocationstatus/1" or "staticlocationstatus/0". onResponse handles every tag the same
     * way.
     */
    private static final String STATIC_LOCATION_STATUS = "staticlocationstatus/";
    /**
     * X1 holds the x coordinate of the last ACTION_DOWN and X2 that of the matching ACTION_UP;
     * together they decide the swipe direction.
     */
    private float X1;
    private float X2;
    private static final String TAG = MyLocationSetting.class.getSimpleName();
    /**
     * lat, lng and adress are set only from a map result in onActivityResult, and are only sent
     * when the static mode is saved.
     */
    private String lat;
    private String lng;
    private String adress;
    TransparentProgressDialog progressDialog;
    LinearLayout offlayout, staticlayout, livelayout;
    private Button done;
    private TextView offTextView, staticTextView, liveTextView, myaddressTextView;
    private CatchAPICall catchAPICall;
    private GetAllData getAllData;
    private NetworkAlertDialogue networkAlertDialogue;
    private int count = 0;
    private SwitchCompat switchCompat;
    /**
     * Mode codes: 0 off, 1 live, 2 static. A left-to-right swipe moves one step up this order and
     * a right-to-left swipe moves one step down.
     */
    int currentlocationstatus = 1; // live location set;
    private TextView publicprivateTextView;
    Toolbar toolbar;
    CatchmePref catchmePref;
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
        setContentView(R.layout.activity_my_location_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Location Setting");
        setSupportActionBar(toolbar);
        catchmePref=new CatchmePref(this);
        offlayout = (LinearLayout) findViewById(R.id.layoutOff);
        staticlayout = (LinearLayout) findViewById(R.id.layoutstatic);
        livelayout = (LinearLayout) findViewById(R.id.layoutLive);
        offTextView = (TextView) findViewById(R.id.offtext);
        liveTextView = (TextView) findViewById(R.id.livetextView);
        staticTextView = (TextView) findViewById(R.id.staticText);
        done = (Button) findViewById(R.id.done);
        switchCompat = (SwitchCompat) findViewById(R.id.public_private);
        switchCompat.setChecked(true);
        publicprivateTextView = (TextView) findViewById(R.id.textviewpubicprivate);
        publicprivateTextView.setText("Public");
        networkAlertDialogue = new NetworkAlertDialogue(this);
        switchCompat.setOnCheckedChangeListener(this);
        myaddressTextView = (TextView) findViewById(R.id.staticAddress);
        // CatchAPICall and GetAllData both get this activity as their listener, so their results
        // come back to the callbacks below.
        catchAPICall = new CatchAPICall(this, this);
        progressDialog = new TransparentProgressDialog(this);
        getAllData = new GetAllData(this, this);
        // The text labels select a mode by tap, while the three row layouts only receive touches
        // for swipe detection.
        offTextView.setOnClickListener(this);
        staticTextView.setOnClickListener(this);
        liveTextView.setOnClickListener(this);
        done.setOnClickListener(this);
        offlayout.setOnTouchListener(this);
        staticlayout.setOnTouchListener(this);
        livelayout.setOnTouchListener(this);



    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // All three rows are handled identically. Returning true consumes ACTION_DOWN, which is
        // what makes the view keep delivering the later ACTION_UP that completes a swipe.
        switch (view.getId()) {
            case R.id.layoutLive:
                switch (motionEvent.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        leftRightDetection(motionEvent);
                        break;

                    case MotionEvent.ACTION_UP:
                        leftRightDetection(motionEvent);
                        break;
                }
                return true;
            case R.id.layoutstatic:
                switch (motionEvent.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        leftRightDetection(motionEvent);
                        break;

                    case MotionEvent.ACTION_UP:
                        leftRightDetection(motionEvent);
                        break;
                }

                return true;
            case R.id.layoutOff:
                switch (motionEvent.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        leftRightDetection(motionEvent);
                        break;

                    case MotionEvent.ACTION_UP:
                        leftRightDetection(motionEvent);
                        break;
                }
                return true;
        }

        return true;
    }

    /**
     * The x position is recorded on down and compared on up. A horizontal distance under 15 pixels
     * is ignored. Example: down at x=100 and up at x=140 gives diff 40 with X1<X2, a left-to-right
     * swipe, so live (1) becomes static (2). Swiping right while already static, or left while
     * already off, changes nothing.
     */
    private void leftRightDetection(MotionEvent motionEvent) {


        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            X1 = motionEvent.getX();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            X2 = motionEvent.getX();

            float diff = Math.abs(X1 - X2);
            Log.d(TAG, "diff=" + diff);


            if (diff >= 15.0f) {
                if (X1 < X2) {
                    // left to right swipe


                    if (currentlocationstatus == 0) {
                        // Each transition hides the static address and highlights exactly one row.
                        // Resource 0 clears the other rows' backgrounds.
                        myaddressTextView.setVisibility(View.INVISIBLE);
                        livelayout.setBackgroundResource(R.drawable.live_design);
                        offlayout.setBackgroundResource(0);
                        staticlayout.setBackgroundResource(0);
                        currentlocationstatus = 1;
                    } else if (currentlocationstatus == 1) {
                        myaddressTextView.setVisibility(View.INVISIBLE);
                        staticlayout.setBackgroundResource(R.drawable.static_design);
                        livelayout.setBackgroundResource(0);
                        offlayout.setBackgroundResource(0);
                        currentlocationstatus = 2;
                        // Entering static by swipe asks for confirmation and a map point, the same
                        // as tapping the static label.
                        showdialog();
                    }
                } else {
                    // right to left swipe

                    if (currentlocationstatus == 2) {
                        myaddressTextView.setVisibility(View.INVISIBLE);
                        livelayout.setBackgroundResource(R.drawable.live_design);
                        offlayout.setBackgroundResource(0);
                        staticlayout.setBackgroundResource(0);
                        currentlocationstatus = 1;
                    } else if (currentlocationstatus == 1) {
                        myaddressTextView.setVisibility(View.INVISIBLE);
                        offlayout.setBackgroundResource(R.drawable.off_design);
                        livelayout.setBackgroundResource(0);
                        staticlayout.setBackgroundResource(0);
                        currentlocationstatus = 0;
                    }

                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // A tap jumps straight to any mode, unlike a swipe, which moves only one step.
        switch (view.getId()) {
            case R.id.livetextView:
                myaddressTextView.setVisibility(View.INVISIBLE);
                offlayout.setBackgroundResource(0);
                staticlayout.setBackgroundResource(0);
                livelayout.setBackgroundResource(R.drawable.live_design);
                currentlocationstatus = 1;
                break;

            case R.id.offtext:

                myaddressTextView.setVisibility(View.INVISIBLE);
                offlayout.setBackgroundResource(R.drawable.off_design);
                staticlayout.setBackgroundResource(0);
                livelayout.setBackgroundResource(0);
                currentlocationstatus = 0;
                break;
            case R.id.staticText:
                myaddressTextView.setVisibility(View.INVISIBLE);
                offlayout.setBackgroundResource(0);
                staticlayout.setBackgroundResource(R.drawable.static_design);
                livelayout.setBackgroundResource(0);
                currentlocationstatus = 2;
                showdialog();
                break;

            case R.id.done:
                // Saving is attempted only when a network is reported available; otherwise an
                // alert is shown and the selection stays as it is.
                if (networkAlertDialogue.isNetworkAvailable()) {
                    saveLocationSetting();
                } else {
                    networkAlertDialogue.displayAlert();
                }
                break;
        }

    }

    /**
     * Confirmation for static mode. "Yes" opens MapsActivity with request code 2 for a result, and
     * "No" reverts the selection to live.
     */
    private void showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Static Location");
        builder.setMessage("Do you want set static location");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                startActivityForResult(new Intent(getApplicationContext(), MapsActivity.class), 2);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User declined: fall back to live location
                dialog.cancel();
                offlayout.setBackgroundResource(0);
                staticlayout.setBackgroundResource(0);
                livelayout.setBackgroundResource(R.drawable.live_design);
                currentlocationstatus = 1;
            }
        });

        builder.show();
    }

    // Overriding onActivityResult method
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result code 2 carries the chosen point in the extras "lat", "long" and "address". Any
        // other result code, including a cancel, reverts the selection to live, so static mode is
        // never kept without a point.
        if (resultCode == 2) { // 2 for getting latest latlong from map activity

            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("long");
            adress = data.getStringExtra("address");
            myaddressTextView.setVisibility(View.VISIBLE);
            myaddressTextView.setText(adress);
            List<String> latlong = new ArrayList<>();
            latlong.add(lat);
            latlong.add(lng);
            new GetAddressService(this, this).execute(latlong);

        } else {
            offlayout.setBackgroundResource(0);
            staticlayout.setBackgroundResource(0);
            livelayout.setBackgroundResource(R.drawable.live_design);
            currentlocationstatus = 1; // fall back to live location

        }

    }


    /**
     * The progress dialog opened here is dismissed by onResponse or onError. The privacy flag is 1
     * when the switch is checked and 0 otherwise. The stored location status is the mode plus one:
     * 1 off, 2 live, 3 static. It is written before the request is sent.
     */
    private void saveLocationSetting() {

        //store the setting to server
        progressDialog.show();
        // userId comes from a new CatchmePref instance and is used only by the static branch; the
        // other branches read the session ID from the catchmePref field.
        String userId = new CatchmePref(this).getSessionID();
        Log.d(TAG,"currentlocationstatus->"+currentlocationstatus);
        int privacy_status;
        if(switchCompat.isChecked()){
            privacy_status=1;
        }
        else
        {
            privacy_status=0;
        }
        catchmePref.setLocationsetting(privacy_status);
        if (currentlocationstatus == 0) {// location off
            catchmePref.setLocationsetting(0);
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_id", catchmePref.getSessionID());
            catchmePref.setLocationStatus(1);
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SET_OFF_LOCATION_STATUS, data, OFF_LOCATION_STATUS);
        } else if (currentlocationstatus == 1) {//live location
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_id", catchmePref.getSessionID());
            // The server receives the privacy flag as the string "1" or "0".
            data.put("privacy_status", privacy_status+"");
            catchmePref.setLocationStatus(2);
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SET_LIVE_LOCATION_STATUS, data, LIVE_LOCATION_STATUS);
        } else if (currentlocationstatus == 2) {//Static location
            HashMap<String, String> saveStaticLatLongMap = new HashMap<String, String>();
            saveStaticLatLongMap.put("user_id", userId);
            saveStaticLatLongMap.put("latitude", lat);
            saveStaticLatLongMap.put("longitude", lng);
            saveStaticLatLongMap.put("static_address", adress);
            saveStaticLatLongMap.put("privacy_status", privacy_status+"");
            catchmePref.setLocationStatus(3);
            // The static payload carries the map result's latitude, longitude and address along
            // with the privacy flag.
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SET_STATIC_LOCATION_STATUS, saveStaticLatLongMap, STATIC_LOCATION_STATUS + privacy_status);

        }


    }

    @Override
    public void getAddress(String address) {
        myaddressTextView.setText(address);


    }

    @Override
    public void onResponse(String response, String responseType) {
        // The dialog is dismissed before parsing, so it closes even when the body is not valid
        // JSON.
        progressDialog.dismiss();
        Log.d(TAG, response);
        count = 0;
        try {

            JSONObject jsonObject = new JSONObject(response);
            // Only a status equal to RESPONSE_CODE_SUCCESS moves on. Any other status, or a parse
            // failure, leaves the user on this screen with the selection intact.
            if (jsonObject.getInt("status") == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                catchmePref.setLocationSettingSetSuccesfully(true);
                catchmePref.setIsgetdatafromserver(false);
                catchmePref.setLoggedIn(true);
                // finish() removes this screen from the back stack once Login is started.
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Non-cancelable prompt. "Yes" requests the contacts permission, and "No" calls
     * GetAllData.createFriendList instead.
     */
    @RequiresApi(23)
    void showDialog(String message) {
      Log.d(TAG,"showDialogue : message->"+message+" value->");
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Follow Circle");
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                getPermissionToReadUserContacts();
                                dialog.cancel();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getAllData.createFriendList();
               dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    // Identifier for the permission request
    final private static int REQUEST_PERMISSION_READ_CONTACTS = 101;
    @RequiresApi(23)
    /* Request the contacts permission if it is not granted yet */
    public void getPermissionToReadUserContacts() {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        // 2) Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // No extra explanation is shown; the permission is requested either way.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS)) {
            }

            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_PERMISSION_READ_CONTACTS);
        }
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 101 is handled; it passes the content resolver to
        // GetAllData.getNumber.
        Log.d(TAG, "requestcode");
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_CONTACTS:
                getAllData.getNumber(getContentResolver());
                break;
        }
    }



    @Override
    public void onError(String error, String responseType) {
        // Dismissing the dialog lets the user press Done again; the selected mode is unchanged.
        progressDialog.dismiss();
        Log.d(TAG, error);
    }

    /**
     * Returns whether READ_CONTACTS is currently granted.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The label only mirrors the switch state; the switch itself is read when Done is pressed.
        if(b)
        {
            publicprivateTextView.setText("Public");
        }
        else
        {
            publicprivateTextView.setText("Private");
        }
    }


}
