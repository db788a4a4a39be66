package follow.circle.livegps.circle.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;

/**
 * Keeps the best fix seen from the GPS and network providers. getNewLocation merges that fix with
 * each provider's last known fix and then stops updates, so after the first call this instance
 * receives no further fixes.
 */
public class GPSTrackerNew{

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_FOR_UPDATE_LOCATION = 40;
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME = 20000;
    private static final String TAG = GPSTrackerNew.class.getSimpleName();
    private static int objectCount = 0;
    private Context mContext = null;
    private CatchmePref catchmePref;

    // Declaring a Location Manager
    LocationManager locationManager;

    // flag for whether any provider is available
    boolean canGetLocation = false;

    // flag for GPS status
    private boolean isGPSEnabled = false;

    // flag for network status
    private boolean isNetworkEnabled = false;

    Location location; // location



    /**
     * Updates are requested only when fine location permission is already granted. Otherwise
     * locationManager stays null until getNewLocation assigns it.
     */
    public GPSTrackerNew(Context context) {
        objectCount++;
        Log.i("ObjectCount-GTN", "" + objectCount);
        catchmePref = new CatchmePref(context);
        mContext = context;

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


        }else {
            setUpLocationRequestCriteria();

        }

    }

    // Request location updates from all the enabled providers
    void setUpLocationRequestCriteria() {

        // Both providers feed the same listener, so fixes from either compete through
        // isBetterLocation. Updates arrive at most every 20 s and only after 40 m of movement.
        // canGetLocation is set true here and is not reset when both providers turn off.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Get GPS and network status
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isGPSEnabled || isNetworkEnabled) {
            this.canGetLocation = true;
            // Request updates from the GPS provider
            if (isGPSEnabled) {

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {


                }else {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME,
                            MIN_DISTANCE_FOR_UPDATE_LOCATION, mLocationListener);
                }


            }

            // Request updates from the network provider
            if (isNetworkEnabled) {

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {


                }else{
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME,
                            MIN_DISTANCE_FOR_UPDATE_LOCATION, mLocationListener);
                }



            }
        }
    }

    /**
     * Any provider being enabled or disabled re-runs the setup, so a newly enabled provider starts
     * delivering fixes without recreating the tracker.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                // A fix at exactly 0,0 is treated as empty. Both coordinates must be zero for the
                // fix to be dropped.
                if ((location.getLatitude() != 0.0 || location.getLongitude() != 0.0) && isBetterLocation(location, GPSTrackerNew.this.location)) {

                    GPSTrackerNew.this.location = location;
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
            setUpLocationRequestCriteria();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProvideDisabled : " + provider);
            setUpLocationRequestCriteria();

        }
    };

    /**
     * Returns the best of the last known GPS, network and tracked locations, then stops updates
     * @return null or the best known Location
     */
    public Location getNewLocation() {

        Location newGPSLocation = null;
        Location newNetLocation = null;

        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Get GPS and network status
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isGPSEnabled || isNetworkEnabled) {

            // Get last known location from the GPS provider
            if (isGPSEnabled) {

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {


                }else{
                    newGPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }


            }

            // Get last known location from the network provider
            if (isNetworkEnabled) {

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {


                }else{
                    newNetLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }


            }
        }


        // Copy the tracked fix first, because stopUsingGPS below sets location to null.
        Location locStored = location;
        Location locTobereturned = locationCompare(newNetLocation, newGPSLocation);



        // After this the listener is null, so later calls to stopUsingGPS do nothing.
        stopUsingGPS();

        // Both null gives null, both present gives the better of the two, and one present gives
        // that one. The result is also kept in location as the stored fallback for the next call.
        if (locTobereturned == null && locStored == null) {
            location = null;
            locTobereturned = null;
        } else if (locTobereturned != null && locStored != null) {

            location = locationCompare(locTobereturned, locStored);
            locTobereturned = location;
        } else if (locStored != null) {
            location = locStored;
            locTobereturned = location;
        } else if (locTobereturned != null) {
            location = locTobereturned;
        } else {
            location = null;
            locTobereturned = null;
        }

        return locTobereturned;
    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void stopUsingGPS() {
        if (locationManager != null && mLocationListener != null) {
            locationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
            location = null;
        }
    }

    /**
     * Fixes within the poll interval of each other are compared by accuracy. Outside it, the newer
     * fix wins. Example with a 30000 ms interval: a fix 45 s newer always wins. A fix 10 s newer
     * and 150 m less accurate wins only if it comes from the same provider. At 250 m less accurate
     * it loses.
     */
    protected boolean isBetterLocation(Location mLocation, Location mCurrentBestLocation) {
        boolean isBetterLocation = false;
        if (mCurrentBestLocation == null) {
            // A new location is always better than no location
            isBetterLocation = true;
        } else {

            int minTime = catchmePref.readSelfLocationPollInterval();
            // Check whether the new location fix is newer or older
            final long timeDelta = mLocation.getTime() - mCurrentBestLocation.getTime();

            // The interval from prefs is compared with Location.getTime differences, which are in
            // milliseconds.
            final boolean isSignificantlyNewer = timeDelta > minTime;
            final boolean isSignificantlyOlder = timeDelta < -minTime;
            final boolean isNewer = timeDelta > 0;

            // If more than the poll interval has passed since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                isBetterLocation = true;
                // If the new location is older by more than the poll interval, it must be worse
            } else if (isSignificantlyOlder) {
                isBetterLocation = false;
            } else {

                // Check whether the new location fix is more or less accurate
                final int accuracyDelta = (int) (mLocation.getAccuracy() - mCurrentBestLocation.getAccuracy());
                final boolean isLessAccurate = accuracyDelta > 0;
                final boolean isMoreAccurate = accuracyDelta < 0;
                // A fix more than 200 m less accurate is rejected even when it is newer and from
                // the same provider.
                final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                final boolean isFromSameProvider = isSameProvider(mLocation.getProvider(), mCurrentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetterLocation = true;
                }
            }
        }
        return isBetterLocation;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Returns the better of two fixes, the single non-null one, or null. When both are present the
     * second argument is kept unless the first is strictly better. The parameter names do not
     * restrict which providers may be passed.
     */
    public Location locationCompare(Location newNetLocation, Location newGPSLocation) {
        if (newNetLocation != null && newGPSLocation != null) {
            if (isBetterLocation(newNetLocation, newGPSLocation)) {
                newGPSLocation = newNetLocation;
            }
        } else if (newNetLocation == null && newGPSLocation == null) {
            newGPSLocation = null;
        } else {
            if (newNetLocation == null) {
                newGPSLocation = newGPSLocation != null ? newGPSLocation : null;
            } else {
                newGPSLocation = newNetLocation;
            }
        }
        return newGPSLocation;
    }

}
