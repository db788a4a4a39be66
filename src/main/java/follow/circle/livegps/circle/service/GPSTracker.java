/*
 * Wraps LocationManager to track the device position. The constructors that take a Context call
 * getLocation, which registers this object for GPS and/or network updates and seeds location from
 * the last known fix. onLocationChanged keeps each new fix and passes it to an optional
 * CatchmeGetLatLng listener. It saves the fix in preferences the first time, and after that only
 * once the device has moved at least 40 m from the saved point. The getters read the held location
 * and fall back to the last cached value or zero. stopUsingGPS unregisters this object and clears
 * location. The no-argument constructor leaves mContext and catchmePref unset.
 */
package follow.circle.livegps.circle.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeGetLatLng;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;

import java.util.HashMap;

public class GPSTracker extends Service implements LocationListener, CatchmeResponse {

    private final static String TAG = GPSTracker.class.getSimpleName();
    /**
     * The value is 40 metres. It is both the minimum distance passed to requestLocationUpdates and
     * the threshold for saving a new position in onLocationChanged.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE_LOCATION = 40;
    /**
     * This count is shared across every instance and only goes into the log.
     */
    private static int objectCount = 0;

    private Context mContext = null;
    boolean canGetLocation = false;
    Location location;
    double lattitude;
    double lonigtude;

    /**
     * 20000 ms is the minimum time between updates asked of each provider.
     */
    private static final long MIN_TIME = 1000 * 20;//20 secs
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    LocationManager locationManager;
    private CatchmePref catchmePref;
    private CatchmeGetLatLng catchmeGetLatLng;


    public GPSTracker() {
        objectCount++;
         Log.i("ObjectCount-GT", objectCount + "");
    }

    public GPSTracker(Context mContext) {
        objectCount++;
         Log.i("ObjectCount-GT", objectCount + "");
        this.mContext = mContext;
        catchmePref = new CatchmePref(mContext);
        getLocation();


    }

    public GPSTracker(Context mContext, CatchmeGetLatLng catchmeGetLatLng) {
        objectCount++;
         Log.i("ObjectCount-GT", objectCount + "");
        this.mContext = mContext;
        this.catchmeGetLatLng = catchmeGetLatLng;
        catchmePref = new CatchmePref(mContext);


        getLocation();

    }


    @SuppressLint({"WrongConstant", "MissingPermission"})
    Location getLocation() {

        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Log.d(TAG, "locationManager=" + locationManager);

            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.d(TAG, "----------------------------------------------------------------------------------------------------------------");
            Log.d(TAG, "isGPSENABLED=" + isGPSEnabled + " isNetorkenabled=" + isNetworkEnabled);
            if (isGPSEnabled || isNetworkEnabled) {
                this.canGetLocation = true;
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME,
                                MIN_DISTANCE_FOR_UPDATE_LOCATION, this);
                        if (locationManager != null) {
                            Log.d(TAG, "-------------------" + 1);
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            Log.d(TAG, "isGPSENABLED : " + location);


                            if (location != null) {
                                Log.d(TAG, "location != null");
                                lattitude = location.getLatitude();
                                lonigtude = location.getLongitude();
                                Log.d(TAG, "--------" + 2 + " lat=" + lattitude + " long=" + lonigtude + "   providername: " + location.getProvider());
                                return location;
                            }
                        }

                    }
                }

                if (isNetworkEnabled) {

                    // The permission check result is only logged. requestLocationUpdates runs
                    // either way, and a thrown exception ends in the outer catch.
                    boolean permissionMissing = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

                    Log.d(TAG, "9999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999999");
                    Log.d(TAG, "permissionMissing=" + permissionMissing);
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME,
                            MIN_DISTANCE_FOR_UPDATE_LOCATION, this);
                    Log.d(TAG, "get network location");
                    if (locationManager != null && location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            lattitude = location.getLatitude();
                            lonigtude = location.getLongitude();
                        }
                    }
                }



            } else {

                Log.d(TAG, "------------------------No Network Provider--------------------------------");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }


    @Override
    public void onLocationChanged(Location location) {
        Log.i("--BattreyDrainService--", "onLocationChanged");
        Log.i("GPSTracker!!", "Called" + location.getProvider());
        // Each fix is kept as the current location whether or not it is saved below, so the
        // getters see it at once.
        this.location = location;
        Log.d(TAG, "------onLocationChanged-----------------");
//        send lat long to map via interface
        if (catchmeGetLatLng != null) {
            catchmeGetLatLng.updateLatLng(location.getLatitude(), location.getLongitude());
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("id", catchmePref.getSessionID());
        Log.d(TAG, "id=" + catchmePref.getSessionID());

        // Only a fix, not the empty 0,0, reaches the stored position.
        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
            String prevlat = catchmePref.getLattitude();
            String prevlng = catchmePref.getLongitude();
            if (prevlat != null && prevlng != null) {
                Location previouslocation = new Location("");//provider name is unecessary
                double lat = Double.parseDouble(prevlat);
                double lng = Double.parseDouble(prevlng);

                previouslocation.setLatitude(lat);
                previouslocation.setLongitude(lng);

                // distanceTo gives metres from the saved point, not from the previous fix. A saved
                // point 39 m away is kept, so several small moves add up until the total reaches
                // 40 m and the new fix is saved.
                double distancebetweenpreviouslocationandnewLocation = previouslocation.distanceTo(location);

                data.put("latitude", "" + location.getLatitude());
                data.put("longitude", "" + location.getLongitude());
                data.put("altitude", "" + location.getAltitude());
                // Multiplying by 18/5 turns m/s into km/h, truncated to an int before the
                // division. For example, 2.5 m/s gives 45 / 5 = 9, and 1.0 m/s gives 18 / 5 = 3
                // instead of 3.6.
                data.put("GPSTracker_speed", "" + (float) (((int) (location.getSpeed() * 18)) / 5));
                data.put("time_stamp", "" + System.currentTimeMillis());

                if (distancebetweenpreviouslocationandnewLocation >= MIN_DISTANCE_FOR_UPDATE_LOCATION) {
                    catchmePref.setLATTITUDELongitude("" + location.getLatitude(), "" + location.getLongitude());
                }


            } else {
                // When no position has been saved yet, the first fix is stored without the
                // distance test.
                catchmePref.setLATTITUDELongitude("" + location.getLatitude(), "" + location.getLongitude());
                data.put("latitude", "" + location.getLatitude());
                data.put("longitude", "" + location.getLongitude());
            }

        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled : " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProvideDisabled : " + provider);
    }


    public Location getmLocation() {
        return location;
    }

    /**
     * Unlike getLonigtude, this re-runs getLocation first, which may register the providers again.
     * It returns 0.0 if no fix has ever been seen.
     */
    public double getLattitude() {

        getLocation();
        if (location != null) {
            lattitude = location.getLatitude();
            Log.d(TAG, " getLatitude : providername : " + location.getProvider());
        }
        return lattitude;
    }

    public String getProvider() {
       return location !=null?location.getProvider():null;
    }

    /**
     * These return 0 when no fix is held, and getProvider returns null.
     */
    public float getAccuracy() {
        return location !=null?location.getAccuracy():0f;
    }

    public double getAltitude() {
        return location !=null?location.getAltitude():0;
    }

    public double getLonigtude() {
        if (location != null) {
            lonigtude = location.getLongitude();
            Log.d(TAG, " getLonigtude : providername : " + location.getProvider());
        }
        return lonigtude;
    }

    public float getSpeed() {
        if(location == null){
            return 0;
        }
        // This uses the same truncated m/s to km/h conversion as onLocationChanged, so 2.5 m/s
        // reads as 9.
        float currentSpeed = (((int) (location.getSpeed() * 18)) / 5);
        Log.i("","" + currentSpeed);
        return currentSpeed;

    }

    public boolean isCanGetLocation() {
        return this.canGetLocation;
    }

    public void showDialogue() {
    }


    /**
     * Clearing location lets the next getLocation register GPS again. Permission is requested with
     * request code 100, and only when mContext is an Activity.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {

            boolean permissionMissing = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (permissionMissing && mContext instanceof Activity) {
                // Permission is requested only when mContext is an Activity.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            }
            locationManager.removeUpdates(GPSTracker.this);

            location = null;
        }

    }

    @Override
    public void onResponse(String response, String responseType) {

    }

    @Override
    public void onError(String error, String responseType) {

    }
}
