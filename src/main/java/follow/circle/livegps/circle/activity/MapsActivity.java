/*
 * Lets the user pick a place by moving a map. The camera starts at the device's GPS fix, a marker
 * follows the camera centre, and whenever the camera settles the centre is sent to
 * GetAddressService, whose result comes back through getAddress into the address box. The camera
 * callbacks share lat, lng, markerOptions and the counter i. The done button returns the last
 * recorded coordinates and the address text to the caller.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.service.GPSTracker;
import follow.circle.livegps.circle.service.GetAddressService;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends FragmentActivity implements
        OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,GoogleMap.OnCameraIdleListener,GoogleMap.OnCameraMoveListener,GetAddress,GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = FragmentActivity.class.getSimpleName();
    private GoogleMap mMap;
    private GPSTracker gpsTracker;
    private EditText address;
    private Button done;
    /**
     * One options object is reused for every marker, so an icon, title or position set on it
     * carries over to each later addMarker call until it is changed again.
     */
    MarkerOptions markerOptions;
    private ImageView markerImageView;
    /**
     * These are boxed and stay null until onMapReady or a camera callback sets them. The done
     * handler ignores presses until one of those has run.
     */
    private Double lat;
    private Double lng;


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
        setContentView(R.layout.activity_maps);
        // The tracker is read only in onMapReady, which also stops it once the starting position
        // is taken.
        gpsTracker=new GPSTracker(this);
        markerOptions=new MarkerOptions();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        address=(EditText)findViewById(R.id.address);

        done=(Button)findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lat == null || lng == null) {
                    return;
                }
                // Coordinates travel as strings, so a lat of 12.5 arrives as "12.5" under the key
                // "lat", and the longitude goes under "long".
                Intent intent=new Intent();
                intent.putExtra("lat",Double.toString(lat));
                intent.putExtra("long",Double.toString(lng));
                intent.putExtra("address",address.getText().toString());
                // The caller gets result code 2 and these extras.
                setResult(2,intent);
                finish();
            }
        });
        markerImageView=(ImageView)findViewById(R.id.markerImage);

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveListener(this);
        // The first marker uses whatever icon markerOptions holds at this point. The icon and
        // snippet are set afterwards, and a second marker is added at the same spot with its info
        // window open.
        LatLng latLng=new LatLng(gpsTracker.getLattitude(),gpsTracker.getLonigtude());
        mMap.addMarker(markerOptions.position(latLng).title("Your location"));
        // Seeding lat and lng here lets done work before the user moves the map.
        lat=gpsTracker.getLattitude();
        lng=gpsTracker.getLonigtude();
        gpsTracker.stopUsingGPS();
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.marker)).snippet("alex rivera....");
        mMap.addMarker(markerOptions).showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom 12 on the GPS fix is animated after the instant moveCamera above, so the view jumps
        // to the spot and then zooms in.
        CameraPosition sydney = new CameraPosition.Builder().target(new LatLng(gpsTracker.getLattitude(), gpsTracker.getLonigtude())).zoom(12).build();
        List<String> latlong = new ArrayList<String>();
        latlong.add(Double.toString(gpsTracker.getLattitude()));
        latlong.add(Double.toString(gpsTracker.getLonigtude()));
        // Reverse-geocodes the starting fix, passing this activity as both the context and the
        // GetAddress callback.
        new GetAddressService(this,this).execute(latlong);
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(sydney));

    }

    /**
     * Redraws the marker at the camera centre and asks for its address, but it does not update lat
     * or lng.
     */
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "OnCameraChange");
        mMap.clear();
        LatLng midLatLng = mMap.getCameraPosition().target;

        mMap.addMarker(markerOptions.position(new LatLng(midLatLng.latitude, midLatLng.longitude)).title("Your location"));
        List<String> latlong = new ArrayList<String>();
        latlong.add(Double.toString(midLatLng.latitude));
        latlong.add(Double.toString(midLatLng.longitude));
        new GetAddressService(this, this).execute(latlong);
    }

    @Override
    public void getAddress(String address) {
        // Concatenating with an empty string turns a null result into the text "null" instead of
        // failing.
        this.address.setText(""+address);
    }
    /**
     * Stays 0 until the first onCameraIdle sets it to 1, so onCameraMove does nothing before the
     * camera has settled once.
     */
    private int i=0;
    @SuppressLint("WrongConstant")
    @Override
    public void onCameraMoveStarted(int reason) {
        Log.d(TAG, "Camera Move Started");
        // Removes the marker and shows the fixed overlay image while the map is being dragged, so
        // the user sees a pin at the centre instead of a marker left behind.
        mMap.clear();
        markerImageView.setVisibility(View.VISIBLE);
        address.setText("Getting Address");
    }

    @Override
    public void onCameraMove() {
        Log.d(TAG, "i=======" + i);
        Log.d(TAG, "Moving");
        // Skipped while i is 0, which covers the camera movement started from onMapReady.
        if (i != 0) {

            mMap.clear();
            LatLng midLatLng = mMap.getCameraPosition().target;
            // Adds a marker at the current centre using the icon left from the previous call. The
            // cross icon set below only affects markers added after this one.
            mMap.addMarker(markerOptions.position(new LatLng(midLatLng.latitude, midLatLng.longitude)));
            // Records the centre on every move, so done returns the latest position even if the
            // camera never settles.
            lat = midLatLng.latitude;
            lng = midLatLng.longitude;

            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.marker_cross));
            address.setText("Getting Address");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCameraIdle() {
      // Setting i on each settle enables onCameraMove handling from then on.
      i = 1;
        mMap.clear();
        // Hides the drag overlay and puts back a real marker with the normal icon at the settled
        // centre.
        markerImageView.setVisibility(View.GONE);
        LatLng midLatLng = mMap.getCameraPosition().target;
        LatLng currentLatLng = new LatLng(midLatLng.latitude, midLatLng.longitude);
       lat = midLatLng.latitude;
        lng = midLatLng.longitude;
        markerOptions.icon(null);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.marker));
        mMap.addMarker(markerOptions.position(currentLatLng).title("Your location"));
        List<String> latlong = new ArrayList<String>();
        latlong.add(Double.toString(midLatLng.latitude));
        latlong.add(Double.toString(midLatLng.longitude));
        // Each settle starts a new lookup. A slower earlier lookup finishing later could overwrite
        // the box with an older address.
        new GetAddressService(this, this).execute(latlong);
        Log.d(TAG, "Move stopped");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Requesting the map again calls onMapReady again, which re-reads the GPS tracker and
        // re-adds the starting markers.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}
