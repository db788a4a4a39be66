/*
 * Lets the user pick a meeting point and radius on a Google map and returns them to the calling
 * activity. On start it asks Play services to turn on high-accuracy location, reads a GPS fix,
 * centres the camera there and reverse-geocodes the centre. While not in marking mode, every
 * camera move clears the map and each idle camera centre is geocoded again, with the address
 * arriving in getAddress. Tapping mark freezes the camera listeners and draws a red circle at the
 * camera centre; the seek bar and the plus and minus images resize it, and getZoomLevel keeps it
 * in view. Tapping the map leaves marking mode, and next finishes with the address, radius and
 * coordinates held in fields that whichever callback ran last has written.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.interfaces.CatchmeGetLatLng;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.GPSTracker;
import follow.circle.livegps.circle.service.GetAddressService;
import follow.circle.livegps.circle.util.TransparentProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The activity implements the map, camera, click, seek-bar, Play services connection, GetAddress
 * and CatchmeGetLatLng callbacks itself, so the map and seek-bar listeners registered below are
 * this same instance.
 */
@SuppressLint("WrongConstant")
public class Location_OnCreateMeeting extends  FragmentActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, DiscreteSeekBar.OnProgressChangeListener, GetAddress, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CatchmeGetLatLng,GoogleMap.OnCameraMoveStartedListener,GoogleMap.OnCameraIdleListener,GoogleMap.OnCameraMoveListener {
    private static final String TAG = Location_OnCreateMeeting.class.getSimpleName();
    MarkerOptions markerOptions1;
    LatLng currentlocation;
    /**
     * Centre of the meeting circle, taken from the camera target by markLocation and the radius
     * buttons; onMapLongClick and onProgressChanged use local variables of the same name and leave
     * this field unchanged.
     */
    LatLng meetingLatLng;
    private GoogleMap mMap;
    LinearLayout drawCricleLayout;
    ImageView desriceRadiousImg, incressRadiousImg;
    TextView circleRadiusTxt, mark;
    /**
     * True while in marking mode. The three camera listeners check it so that camera moves stop
     * clearing the map and re-geocoding, and getAddress uses it to redraw the circle after it
     * clears the map.
     */
    private boolean ismrked = false;
    private Circle meetingCricle;
    private DiscreteSeekBar cricelSeekBar;
    Marker marker;

    private String s;
    /**
     * Last chosen position in degrees, written by the GPS read, a search, markLocation and the
     * increase button; next sends these values, and onMapLongClick and onStopTrackingTouch centre
     * on them.
     */
    double lat1, lng1;
    private EditText search_area;

    /**
     * Radius in whole kilometres as a string, truncated by integer division, so any radius under
     * 1000 m gives "0"; it starts as "1".
     */
    String meetingRadious = "1";
    /**
     * Request code for the location-settings dialog. It shares the value 1 with
     * PERMISSION_REQUEST_CODE without clashing, because settings results arrive in
     * onActivityResult and permission results arrive in onRequestPermissionsResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Latest address string, from a search's reverse geocode or from getAddress; next returns it.
     */
    String update_address;
    private ImageView search, markerImage;
    GPSTracker gpsTracker;
    Button next;
    /**
     * progress is the radius in metres, rounded down to a multiple of 10; redious is the same
     * radius in whole kilometres.
     */
    int progress, redious;
    private NetworkAlertDialogue networkAlertDialogue;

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
        setContentView(R.layout.activity_location__on_create_meeting);
        // Location settings are checked first; if they need changing, the answer from the system
        // dialog comes back through onActivityResult.
        settingsrequest();
        markerImage = (ImageView) findViewById(R.id.markerImage);
        Log.d(TAG, "1111111111111111111111 ->onCreate");

        // The tracker receives this activity for both arguments; the activity implements
        // CatchmeGetLatLng, whose updateLatLng stops the tracker once it gets a non-zero fix.
        gpsTracker = new GPSTracker(this, this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs, so search, the click handlers and the seek-bar
        // callbacks all rely on the map being ready first.
        mapFragment.getMapAsync(this);

        networkAlertDialogue = new NetworkAlertDialogue(this);
        next = (Button) findViewById(R.id.next);
        mark = (TextView) findViewById(R.id.mark);
        mark.setOnClickListener(this);
        next.setOnClickListener(this);
        // Permission is requested here only when neither fine nor coarse location is granted;
        // holding either one skips the request.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
            requestPermission();
        cricelSeekBar = (DiscreteSeekBar) findViewById(R.id.circleRadius);
        // The bar starts at 20 m, the same floor the minus button and onStopTrackingTouch enforce,
        // and then allows up to 100000 m (100 km).
        cricelSeekBar.setProgress(20);
        cricelSeekBar.setMax(100000);
        desriceRadiousImg = (ImageView) findViewById(R.id.desriceRadiousImg);
        incressRadiousImg = (ImageView) findViewById(R.id.incressRadiousImg);
        circleRadiusTxt = (TextView) findViewById(R.id.circleRadiusTxt);
        drawCricleLayout = (LinearLayout) findViewById(R.id.drawCricleLayout);
        search = (ImageView) findViewById(R.id.btn_search);
        search_area = (EditText) findViewById(R.id.search_area);
        cricelSeekBar.setOnProgressChangeListener(this);
        incressRadiousImg.setOnClickListener(this);
        desriceRadiousImg.setOnClickListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search_area.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a search, but returning true consumes every editor
                // action, so other actions such as Done do nothing.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    search();
                }
                return true;
            }
        });
    }

    /**
     * Geocodes the typed place name, drops a marker at the first match labelled with its
     * reverse-geocoded address, and flies the camera there. The map is cleared before the network
     * check, so it is emptied even when the search cannot run. A missing permission only starts a
     * request, and the search continues anyway.
     */
    private void search() {
        mMap.clear();
        if (networkAlertDialogue.isNetworkAvailable()) {
            if (!grantedPermission()) {
                requestPermission();
            }
            s = search_area.getText().toString();
            // The check uses the field's length rather than a trimmed s, so text made only of
            // spaces passes it.
            if (search_area.length() == 0) {
                search_area.setError("First fill location");
            } else {
                final TransparentProgressDialog progressDialog = new TransparentProgressDialog(Location_OnCreateMeeting.this);
                progressDialog.show();
                Log.d(TAG, "222222222222222222222222 ->search");

                // The progress dialog is not tied to the geocoder; the Timer dismisses it after
                // 3000 ms whether or not the lookup has finished.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                };
                timer.schedule(task, 3000);
                Geocoder coder = new Geocoder(this);
                try {
                    final int maxResult = 5;
                    // Up to five matches are requested but only the first is used. An empty list
                    // makes get(0) throw IndexOutOfBoundsException, which the second catch turns
                    // into an error on the field.
                    List<Address> address = coder.getFromLocationName(s, maxResult);
                    final Address mylocation = address.get(0);
                    lat1 = mylocation.getLatitude();
                    lng1 = mylocation.getLongitude();
                    final LatLng latLng = new LatLng(lat1, lng1);
                    // The match is reverse-geocoded to build a display address; if no address
                    // comes back, update_address keeps its previous value.
                    List<Address> addressshow = coder.getFromLocation(lat1, lng1, 1);
                    if (addressshow.size() > 0) {
                        android.location.Address returnedAddress = addressshow.get(0);
                        StringBuilder strReturnedAddress = new StringBuilder("");
                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                            // Address lines are joined with no separator between them.
                            strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("");
                        }
                        update_address = strReturnedAddress.toString();
                    }
                    markerOptions1 = new MarkerOptions();
                    markerOptions1.position(latLng).title("My Location").snippet(update_address);
                    marker = mMap.addMarker(markerOptions1);
                    marker.showInfoWindow();
                    // Zoom 15, bearing 90 and tilt 30 match the camera settings setLocation uses.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                            target(latLng).
                            zoom(15).
                            bearing(90).
                            tilt(30).
                            build()));
                } catch (IOException e1) {
                    // An I/O failure from the geocoder only prints the stack trace, and the user
                    // sees no error.
                    e1.printStackTrace();
                } catch (IndexOutOfBoundsException e2) {
                    search_area.setError("Could not find a location, try again.");
                }
            }
        } else {
            networkAlertDialogue.displayAlert();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first requested permission's grant is checked. If the map is not ready yet,
            // mMap is null and the my-location layer is left for setLocation to enable.
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMap != null && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
                        mMap.setMyLocationEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.d(TAG, "333333333333333333333 ->onMapReady");
        // These camera listeners drive the address lookup while browsing; markLocation detaches
        // them and onMapClick attaches them again.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnMapClickListener(this);
        // onMapReady can run more than once, because onConnected requests the map again after each
        // Play services connection, so setLocation may re-centre the camera repeatedly.
        setLocation();
    }

    /**
     * Centres the camera on the tracker's current fix and starts a reverse geocode of it.
     */
    private void setLocation() {
        Log.d(TAG, "4444444444444444444444 ->setLocation");
        lat1 = gpsTracker.getLattitude();
        lng1 = gpsTracker.getLonigtude();
        // A zero latitude or longitude counts as no fix yet, so the tracker keeps running; any
        // other pair stops it. For example, (0.0, 12.5) keeps GPS on.
        if (!(lat1 == 0 || lng1 == 0)) gpsTracker.stopUsingGPS();
        Log.d(TAG, "lattitude ->" + lat1 + " longitude->" + lng1);
        currentlocation = new LatLng(lat1, lng1);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        List<String> latlong = new ArrayList();
        latlong.add(Double.toString(lat1));
        latlong.add(Double.toString(lng1));
        // The coordinates go to GetAddressService as strings in latitude, longitude order, and the
        // activity is passed as the GetAddress receiver, so the address is delivered to
        // getAddress.
        new GetAddressService(this, this).execute(latlong);
        // Only fine location enables the my-location layer here; with just coarse location
        // granted, the permission is requested again.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        } else {
            requestPermission();
        }
        // markerOptions1 is reset to an empty options object; setLocation adds no marker itself.
        markerOptions1 = new MarkerOptions();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                target(currentlocation).
                zoom(15).
                bearing(90).
                tilt(30).
                build()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "555555555555555555555555555555555");
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // 0 is RESULT_CANCELED: the user declined the settings dialog, so the check
                    // and the dialog start again.
                    case 0:
                        settingsrequest();
                        break;
                    // -1 is RESULT_OK: location was switched on, so the fix is read again and the
                    // camera re-centred.
                    case -1:
                        Log.d(TAG, "77777777777777777777777777777777777777777777777");
                        setLocation();
                        break;
                }
                break;
        }
    }
    public void settingsrequest() {
        Log.d(TAG, "settingRequet11111111111");
        // The high-accuracy request with a 30 s interval and a 5 s fastest interval is used only
        // to ask whether the device settings can satisfy it; no location updates are requested
        // here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // A new client is built and connected on every call, including each retry from
        // onActivityResult, and its onConnected callback requests the map again.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext()).
                addApi(LocationServices.API).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                Log.d(TAG, "000000000000000000->" + status.getStatusCode());
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        Log.d(TAG, "222222222222222222222222222222222222222");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The user's answer to this dialog comes back through onActivityResult
                            // with REQUEST_CHECK_SETTINGS.
                            Log.d(TAG, "3333333333333333333333333333");
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(Location_OnCreateMeeting.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "4444444444444444444444444444444444444444");
                        //Location Settings can't be changed
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            default:
                break;
            // At or above 1000 m each tap adds 1000 m, and below that it adds 10 m; the result is
            // then rounded down to a multiple of 10. For example, 1500 becomes 2500 and 20 becomes
            // 30.
            case R.id.incressRadiousImg:
                Log.d(TAG, "Increse radious-----------------------------------------------");
                progress = cricelSeekBar.getProgress();
                if (progress >= 1000) {
                    progress += 1000;
                    progress /= 10;
                    progress *= 10;
                    meetingCricle.setRadius(progress);
                    redious = cricelSeekBar.getProgress() / 1000;
                    circleRadiusTxt.setText(redious + " Km");
                } else {
                    progress += 10;
                    progress /= 10;
                    progress *= 10;
                    // A value that reaches exactly 1000 in this branch, as when 990 + 10 is
                    // tapped, is still labelled "1000M"; the km label appears from the next tap.
                    circleRadiusTxt.setText(progress + "M");
                    meetingCricle.setRadius(progress);
                }
                cricelSeekBar.setProgress(progress);
                redious = cricelSeekBar.getProgress() / 1000;
                meetingRadious = "" + redious;
                // The circle itself is not moved. The camera target is read to re-centre the
                // camera and, in this branch only, to overwrite lat1/lng1, which next will send.
                LatLng centerOfMap = mMap.getCameraPosition().target;
                meetingLatLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
                lat1 = centerOfMap.latitude;
                lng1 = centerOfMap.longitude;

                // The camera zooms so the resized circle fits, using getZoomLevel's radius
                // formula.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(meetingLatLng, getZoomLevel(meetingCricle)));

                break;
            // Mirrors the increase case with 1000 m steps at or above 1000 m and 10 m steps below
            // it, rounded down to a multiple of 10. For example, 2500 becomes 1500 and 30 becomes
            // 20. Unlike the increase case, it leaves lat1/lng1 unchanged.
            case R.id.desriceRadiousImg:
                progress = cricelSeekBar.getProgress();
                if (progress >= 1000) {
                    progress += (-1000);
                    progress /= 10;
                    progress *= 10;
                    meetingCricle.setRadius(progress);
                    redious = cricelSeekBar.getProgress() / 1000;
                    circleRadiusTxt.setText(redious + " Km");
                } else {
                    progress += (-10);
                    progress /= 10;
                    progress *= 10;
                    circleRadiusTxt.setText(progress + "M");
                    meetingCricle.setRadius(progress);
                }
                // The floor of 20 applies to the seek bar and the progress field; the circle
                // radius and the label were set just before it from the unclamped value, so 20
                // minus 10 gives a 10 m circle labelled "10M".
                if (progress < 20) {
                    progress = 20;
                    cricelSeekBar.setProgress(progress);
                }
                cricelSeekBar.setProgress(progress);
                redious = cricelSeekBar.getProgress() / 1000;
                meetingRadious = "" + redious;
                LatLng centerOfMap1 = mMap.getCameraPosition().target;
                meetingLatLng = new LatLng(centerOfMap1.latitude, centerOfMap1.longitude);

                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(meetingLatLng, getZoomLevel(meetingCricle)));
                break;
            case R.id.mark:
                markLocation();
                break;
            case R.id.next:
                 // Returns result code 2 with the last address, the radius in whole km, the radius
                 // in metres, and lat1/lng1. lat1/lng1 hold whatever position last set them: GPS,
                 // search, marking, or the increase button.
                 intent = new Intent();
                intent.putExtra("location", update_address);
                intent.putExtra("Redious", redious);
                intent.putExtra("Progress",progress);
                intent.putExtra("meeting_lat",lat1);
                intent.putExtra("meeting_lng",lng1);
                setResult(2, intent);
                finish();//finishing activity
                break;

        }
    }

    /**
     * Enters marking mode. It drops any previous circle, draws a 20 m red circle at the camera
     * centre and writes that centre to lat1/lng1. The radius starts at 20 m whatever value the
     * seek bar holds.
     */
    private void markLocation() {
        ismrked = true;
        Log.d(TAG, "55555555555555555555555555555555555 ->markLocation");

        if (meetingCricle != null) {
            meetingCricle.remove();
        }

        // With ismrked already true the listeners would skip their work anyway; detaching them
        // also stops the callbacks altogether until onMapClick attaches them again.
        mMap.setOnCameraMoveStartedListener(null);
        mMap.setOnCameraMoveListener(null);
        mMap.setOnCameraIdleListener(null);
        LatLng centerOfMap = mMap.getCameraPosition().target;
        meetingLatLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
        lat1 = centerOfMap.latitude;
        lng1 = centerOfMap.longitude;
        meetingCricle = mMap.addCircle(new CircleOptions().
                center(meetingLatLng).
                radius(20).
                strokeColor(Color.RED).
                strokeWidth(4.f));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(meetingLatLng, getZoomLevel(meetingCricle)));
        // Hides mark and shows next and the radius controls; onMapClick switches these three views
        // back.
        drawCricleLayout.setVisibility(View.VISIBLE);
        mark.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
    }

    /*leave marking mode and follow the camera again*/
    @Override
    public void onMapClick(LatLng latLng) {
        Log.d(TAG, "666666666666666666666666666666 ->onMapClick");
        // The circle is not removed here; the next camera move clears it along with the rest of
        // the map.
        ismrked = false;
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
        drawCricleLayout.setVisibility(View.GONE);
        mark.setVisibility(View.VISIBLE);
        next.setVisibility(View.GONE);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Log.d(TAG, "1111111111111111111111 ->onMapLongClick");
        if (meetingCricle != null) {
            meetingCricle.remove();
        }
        LatLng meetingLatLng = new LatLng(lat1, lng1);

        meetingCricle = mMap.addCircle(new CircleOptions().
                center(meetingLatLng).
                radius(20).
                fillColor(Color.HSVToColor(70, new float[]{1, 1, 150})).
                strokeColor(Color.RED).
                strokeWidth(5.f));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(meetingLatLng, getZoomLevel(meetingCricle)));
        if (mark.getVisibility() == View.VISIBLE && next.getVisibility() == View.GONE) {
            mark.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            drawCricleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "1111111111111111111111 ->onProgressChanged");

        if (progress >= 1000) {
            progress /= 10;
            progress *= 10;
            meetingCricle.setRadius((double) progress);
            redious = cricelSeekBar.getProgress() / 1000;
            circleRadiusTxt.setText(redious + " Km");
        } else {
            progress /= 10;
            progress *= 10;
            circleRadiusTxt.setText(progress + "M");
            meetingCricle.setRadius(progress);
        }
        this.progress = progress;
        redious = progress / 1000;
        meetingRadious = "" + redious;
        LatLng centerOfMap = mMap.getCameraPosition().target;
        // This is a local variable, so the meetingLatLng field stays unchanged.
        LatLng meetingLatLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(meetingLatLng, getZoomLevel(meetingCricle)));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // A released value at or below 20 is set back to 20, and the camera then re-zooms around
        // lat1/lng1 rather than the camera centre.
        if (cricelSeekBar.getProgress() <= 20) {
            cricelSeekBar.setProgress(20);
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat1, lng1), getZoomLevel(meetingCricle)));
    }

    /**
     * Picks a zoom so the circle fits: a 500 m radius maps to zoom 16, and each doubling of the
     * radius lowers it by one. For example, 1000 m gives 15, 20 m gives 16 + 4.64 = 20.64, cut to
     * 20, and 100000 m gives 8.36, cut to 8. A null circle keeps the current zoom cut to an int. A
     * radius of 0 makes the log negative infinity, and the int cast turns the resulting infinity
     * into Integer.MAX_VALUE.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = (int) mMap.getCameraPosition().zoom;
        if (circle != null) {
            double scale = circle.getRadius() / 500;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Requests runtime permission for fine location.
     */
    private void requestPermission() {
        // When the system says a rationale should be shown, this call shows only a toast and makes
        // no permission request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(this, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns true if both the fine and coarse location permissions have been granted.
     */
    private boolean grantedPermission() {
        // search requests permission when either permission is missing, while onCreate requests it
        // only when both are missing.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // the address which came from serviceclass
    @Override
    public void getAddress(String address) {
        // Clears the map, shows the address in the search field and pins it with a marker at the
        // current camera centre, not at the coordinates that were looked up. The centre-pin image
        // is hidden while the real marker shows. Clearing the map also removes the meeting circle,
        // so in marking mode markLocation runs again and redraws a fresh 20 m circle at the
        // centre.
        Log.d(TAG, "kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
        mMap.clear();
        update_address = address;
        search_area.setText(address);
        LatLng centerOfMap = mMap.getCameraPosition().target;
        LatLng latLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
        markerImage.setVisibility(View.GONE);
        MarkerOptions markerOptions1 = new MarkerOptions();
        markerOptions1.position(latLng).title("Address").snippet(address);
        mMap.addMarker(markerOptions1).showInfoWindow();
        if (ismrked) {
            markLocation();
        }
    }

    /**
     * Each Play services connection requests the map again, which reruns onMapReady and
     * setLocation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void updateLatLng(double lattitude, double longitude) {
        // GPS is stopped once a fix with non-zero coordinates arrives.
        if (lattitude != 0 && longitude != 0)
            gpsTracker.stopUsingGPS();

    }


    @Override
    public void onCameraMoveStarted(int i) {
        // When a pan starts in browse mode, the map is cleared and the field shows a placeholder,
        // with the centre-pin image visible until the lookup started by onCameraIdle returns.
        if (!ismrked) {
            Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!! ->onCameraMoveStarted");

            mMap.clear();
            LatLng centerOfMap = mMap.getCameraPosition().target;
            LatLng latLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
            search_area.setText("Getting Address");
            markerImage.setVisibility(View.VISIBLE);
            List<String> latlong = new ArrayList();
            latlong.add(Double.toString(lat1));
            latlong.add(Double.toString(lng1));
        }
    }

    /**
     * When the camera settles in browse mode, the centre coordinates go to GetAddressService, and
     * getAddress then places the marker. lat1/lng1 are not updated here, so next still sends the
     * earlier position.
     */
    @Override
    public void onCameraIdle() {
        if (!ismrked) {
            mMap.clear();
            Log.d(TAG, "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ->onCameraIdle");

            LatLng centerOfMap = mMap.getCameraPosition().target;
            LatLng latLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
            markerImage.setVisibility(View.VISIBLE);
            List<String> latlong = new ArrayList();
            latlong.add(Double.toString(centerOfMap.latitude));
            latlong.add(Double.toString(centerOfMap.longitude));
            new GetAddressService(this, this).execute(latlong);
        }
    }

    /**
     * Clears markers and circles on every camera move callback in browse mode, so nothing drawn
     * stays on the map while panning.
     */
    @Override
    public void onCameraMove() {
        if (!ismrked) {
            mMap.clear();
            Log.d(TAG, "%%%%%%%%%%%%%%%% ->onCameraMove");
            LatLng centerOfMap = mMap.getCameraPosition().target;
            LatLng latLng = new LatLng(centerOfMap.latitude, centerOfMap.longitude);
            List<String> latlong = new ArrayList();
            latlong.add(Double.toString(centerOfMap.latitude));
            latlong.add(Double.toString(centerOfMap.longitude));
        }
    }
}
