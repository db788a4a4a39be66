/*
 * Shows one meeting to an invited user: it posts the meeting id and the session user id to the
 * meeting-detail endpoint, fills the title, time and admin name from the JSON reply, and marks the
 * meeting location on a Google Map. The map and the reply can arrive in either order, so
 * onResponse and onMapReady share mMap, pendingLatLng and pendingTitle, and whichever runs second
 * draws the marker and moves the camera. A progress dialog is shown before the request and
 * dismissed on reply or error. The reply's coordinates are also passed as strings to
 * GetAddressService.
 */
package follow.circle.livegps.circle.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.service.GetAddressService;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingInfoForUSer extends AppCompatActivity implements CatchmeResponse, OnMapReadyCallback, GetAddress{

    private static final String TAG = MeetingInfoForUSer.class.getSimpleName();

    CatchmePref catchmePref;

    /**
     * Label sent with the detail request; onResponse checks its tag argument against this to
     * recognize the detail reply.
     */
    private static final String GETTINGMEETINGDETAIL="gettingmeetingdetail";

    CatchAPICall catchAPICall;
    TransparentProgressDialog progressDialog;

    /**
     * Read from the launching intent's "meetingid" extra; getStringExtra gives null when the extra
     * is absent, and that null goes into the request map as-is.
     */
    private String meetingid;

    private TextView meetingAdress,meetingName,meetingTimeDate,adminName;
    private Button acceptMeeting,rejectMeeting;
    Toolbar toolbar;

    /**
     * Null until onMapReady runs; onResponse tests it to decide whether to draw at once or leave
     * drawing to onMapReady.
     */
    private GoogleMap mMap;

    /**
     * Meeting location and title kept by onResponse so onMapReady can draw them when the map
     * becomes ready after the reply.
     */
    private LatLng pendingLatLng;
    private String pendingTitle;

    CollapsingToolbarLayout collapsingToolbarLayout;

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
        setContentView(R.layout.activity_meeting_info_for_user);

        catchmePref = new CatchmePref(this);
        catchAPICall = new CatchAPICall(this);
        progressDialog = new TransparentProgressDialog(this);

        meetingid = getIntent().getStringExtra("meetingid");

        // Request body: the meeting id plus the user id held in the stored session.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("meetingId", meetingid);
        hashMap.put("userId", catchmePref.getSessionID());

        toolbar = (Toolbar) findViewById(R.id.toolbar12);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Mrrting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getMapAsync returns at once and onMapReady fires later, which may be before or after the
        // network reply.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Shown before the request goes out; onResponse and onError each dismiss it.
        progressDialog.show();
        // Views are bound before the request is sent because onResponse writes into meetingName,
        // meetingTimeDate and adminName.
        bindUIFields();
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_IN_MEETING, hashMap, GETTINGMEETINGDETAIL);

    }

    private void bindUIFields() {
        meetingAdress=(TextView)findViewById(R.id.meetingAdress);
        meetingName=(TextView)findViewById(R.id.meetingTitle);
        meetingTimeDate=(TextView)findViewById(R.id.meetingTimeDate);
        adminName=(TextView)findViewById(R.id.adminName);


    }

    /**
     * Parses the meeting-detail reply. The dialog is dismissed first, so it closes whether parsing
     * succeeds or not. A responseCode other than the success constant leaves the screen unchanged.
     */
    @Override
    public void onResponse(String response, String TAG) {
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Qualified because the parameter named TAG shadows the class's log tag inside this
            // method.
            Log.d(MeetingInfoForUSer.TAG, "onResponse : " + response);

            if (jsonObject.getInt("responseCode") == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                // Uses the callback's TAG argument, matched by substring against the label passed
                // to sendData in onCreate.
                if (TAG.contains(GETTINGMEETINGDETAIL)) {

                    // Every key from here through adminTime must be present with a fitting type. A
                    // missing one, say adminTime, throws JSONException before any setText runs,
                    // leaving all fields empty and the map unmarked.
                    int meetingRadius=jsonObject.getInt("meetingRadius");
                    String meetingTitle=jsonObject.getString("meetingTitle");
                    String meetingTimeDateString=jsonObject.getString("meetingTime");

                    double lattitude=jsonObject.getDouble("lat");
                    double longitude=jsonObject.getDouble("lng");
                    JSONObject adminDetails=jsonObject.getJSONObject("adminData");
                    String adminId=adminDetails.getString("adminId");
                    String adminName1=adminDetails.getString("adminName");
                    String adminlocation=adminDetails.getString("adminlocation");
                    Double mapLat= adminDetails.getDouble("mapLat");
                    Double mapLng= adminDetails.getDouble("mapLngs");
                    String adminDate=adminDetails.getString("adminDate");
                    String adminTime=adminDetails.getString("adminTime");

                    meetingName.setText(meetingTitle);
                    meetingTimeDate.setText(meetingTimeDateString);
                    adminName.setText(adminName1);

                    // Latitude first, then longitude, as decimal strings; for example, 12.97
                    // becomes "12.97".
                    List<String>list=new ArrayList<String>();
                    list.add(Double.toString(lattitude));
                    list.add(Double.toString(longitude));

                    GetAddressService getAddressService=new GetAddressService(this,this);
                    getAddressService.execute(list);

                    MarkerOptions options =new MarkerOptions();
                    LatLng latLng=new LatLng(lattitude,longitude);
                    // If the reply lands before the map is ready, onMapReady adds the marker
                    // and moves the camera.
                    pendingLatLng = latLng;
                    pendingTitle = meetingTitle;
                    // When the map is already ready, the marker is drawn here. onMapReady has then
                    // run with pendingLatLng still null, so for one reply the marker comes from
                    // one path only.
                    if (mMap!=null) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                        mMap.addMarker(options.position(latLng).title(meetingTitle));

                        // Jumps to the point first, then animates to zoom 12 centred on the same
                        // point.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                .target(new LatLng(lattitude, longitude)) // Sets the center of the map to the meeting location
                                .zoom(12.0f)                         // Sets the zoom
                                .build()));                   // Creates a CameraPosition from the builder
                    }}
            }}catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Only hides the progress indicator; the views stay empty and the map stays unmarked.
     */
    @Override
    public void onError(String error, String TAG) {
        progressDialog.dismiss();
    }

    /**
     * Called once the map fragment has its map, on the main thread.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so that a reply arriving later draws directly in onResponse.
        mMap=googleMap;
        // Non-null only when the reply came first. The marker then gets the same icon, title,
        // centre and zoom 12 that onResponse would have used.
        if (pendingLatLng!=null) {
            mMap.addMarker(new MarkerOptions().position(pendingLatLng).title(pendingTitle)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(pendingLatLng));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pendingLatLng, 12.0f));
        }
    }

    @Override
    public void getAddress(String adderess) {

    }
}
