/*
 * Tracks the device's best known location by listening to Android's network and GPS providers.
 * setUp must run first: it gets the LocationManager, records which providers are enabled, seeds
 * currentBestLocation from the better of each provider's last known fix, and registers this object
 * for updates through setNewLocationRequestParametrs. Each later fix reaches onLocationChanged and
 * replaces the stored one only when isBetterLocation prefers it, and callers read the result with
 * getCurrentBestLocation. stopLocationTracker and the provider callbacks rely on locationManager,
 * which is assigned only in setUp.
 */
package follow.circle.livegps.circle.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeGetLatLng;

public class newLocationTracker implements LocationListener
{


     /**
      * Two minutes in milliseconds (1000*60*2 = 120000); fixes further apart in time than this are
      * judged by time alone, and accuracy is ignored.
      */
     private static final int ACCURACY_MAX_TIME_LAG = 1000*60*2;
/**
 * Update request limits passed to requestLocationUpdates for both providers: at most one update
 * every 20 seconds (20000 ms) and after 40 metres of movement.
 */
private final static long   MIN_TIME               = 1000l*20l;
private final static long   MIN_DISTANCE           = 40l;


private static final String     TAG                    = newLocationTracker.class.getSimpleName();
/**
 * Static, so it is shared by all instances; each constructor increments it only for logging how
 * many trackers were built.
 */
private static       int        objectCount            = 0;
private              Location   currentBestLocation;
private              LocationManager locationManager;
     /**
      * True when at least one of the two providers is enabled; set in setUp and onProviderEnabled.
      */
     boolean canGetLocation = false;
private              boolean    isGPSEnabled           = false;
private              boolean    isNetworkEnabled       = false;


private Context             mContext               = null;
private CatchmeGetLatLng    catchmeGetLatLng;
private CatchmePref         catchmePref;


     public newLocationTracker(Context context)
     {
          objectCount++;
          Log.i("ObjectCount-LT",objectCount+"");
          mContext = context;
          catchmePref = new CatchmePref(context);
     }
     public newLocationTracker(Context context,CatchmeGetLatLng catchmeGetLatLng)
     {
          objectCount++;
          Log.i("ObjectCount-LT",objectCount+"");
          mContext = context;
          this.catchmeGetLatLng = catchmeGetLatLng;
          catchmePref = new CatchmePref(context);
     }
     public Location getCurrentBestLocation()
     {
          return currentBestLocation;
     }
     public void stopLocationTracker()
     {
          locationManager.removeUpdates(this);
     }
     /**
      * Returns true when at least one provider is enabled, even if neither has a last known fix;
      * in that case currentBestLocation keeps its old value (null on the first call) and updates
      * are still requested.
      */
     public boolean setUp()
     {
          boolean providerOK = false;
          Location locationNet = null;
          Location locationGPS = null;
          locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


          this.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
          this.isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
          this.canGetLocation = (isGPSEnabled || isNetworkEnabled) ? true : false;


          if (isNetworkEnabled)
          {
               // The permission result is not acted on
               if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {}
               locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
          }
          if (isGPSEnabled)
               locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

          if (this.canGetLocation)
          {


               // The branches below cover four cases: no fix, both fixes, only a network fix, or
               // only a GPS fix.
               boolean isBothEmpty = (locationGPS == null && locationNet == null);
               boolean isBothNotEmpty = (locationGPS != null && locationNet != null);


               if (isBothEmpty)
               {
                    Log.i(TAG,"No last known location");
               }
               else if (isBothNotEmpty)
               {
                    Log.i(TAG,"haveBothLocations");
                    // Network is the candidate and GPS the incumbent, so a false result picks GPS.
                    // Example: both fixes are within two minutes, accuracy is equal, and network
                    // is newer by 5 s; the candidate is newer and not less accurate, so network
                    // wins.
                    boolean isNetworkBetterLoc = isBetterLocation(locationNet,locationGPS);
                    if (isNetworkBetterLoc)
                    {
                         Log.i(TAG,"networkLocation isBetterLocation");
                         currentBestLocation = locationNet;
                    }
                    else
                    {
                         Log.i(TAG,"gpsLocation isBetterLocation");
                         currentBestLocation = locationGPS;
                    }
               }
               else if (locationNet != null)
               {
                    Log.i(TAG,"Have only networkLocation");
                    currentBestLocation = locationNet;
               }
               else
               {
                    Log.i(TAG,"Have only gpsLocation");
                    currentBestLocation = locationGPS;
               }
               setNewLocationRequestParametrs();
               providerOK = true;
          }
          return providerOK;
     }
     @Override
     public void onLocationChanged(Location newLocation)
     {
          Log.i(TAG,"new location provider: " + newLocation.getProvider());
          // While currentBestLocation is still null, any new fix wins.
          boolean isNewLocationBetter = isBetterLocation(newLocation,currentBestLocation);

          if (isNewLocationBetter)
          {
               currentBestLocation = newLocation;
               Log.i(TAG,"new location isBetterLocation");
          }
          else
          {
               Log.i(TAG,"old location isBetterLocation");
          }
     }
     @Override
     public void onStatusChanged(String provider, int status, Bundle extras)
     {
          Log.d(TAG,"onStatusChanged : "+provider);
     }
     @Override
     public void onProviderEnabled(String provider)
     {
          Log.d(TAG,"onProviderEnabled : "+provider);
          // Re-reads both flags so that setNewLocationRequestParametrs also requests updates from
          // the provider that was just enabled.
          this.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
          this.isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
          this.canGetLocation = (isGPSEnabled || isNetworkEnabled) ? true : false;
          setNewLocationRequestParametrs();
     }
     @Override
     public void onProviderDisabled(String provider)
     {
          Log.d(TAG,"onProvideDisabled : "+provider);
          // The flags are not re-read here, so the disabled provider's flag keeps its last value
          // when the requests are made again.
          setNewLocationRequestParametrs();
     }



     private void setNewLocationRequestParametrs()
     {
          // The permission result is not acted on
          if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {}
          // Uses the stored enabled flags; registering this same listener again for a
          // provider replaces its earlier request.
          if (isNetworkEnabled)
               locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MIN_TIME,MIN_DISTANCE,this);
          if (isGPSEnabled)
               locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MIN_TIME,MIN_DISTANCE,this);
     }
     /**
      * The parameter hides the field of the same name. The checks run in order: a null incumbent
      * always loses; a candidate more than two minutes newer wins; one more than two minutes older
      * loses; otherwise accuracy decides.
      */
     protected boolean isBetterLocation(Location location, Location currentBestLocation)
     {
          if (currentBestLocation == null)
          {
               return true;
          }

          long timeDelta = location.getTime() - currentBestLocation.getTime();
          boolean isSignificantlyNewer = timeDelta > ACCURACY_MAX_TIME_LAG;
          boolean isSignificantlyOlder = timeDelta < -ACCURACY_MAX_TIME_LAG;
          boolean isNewer = timeDelta > 0;
          boolean isBetter;


          if (isSignificantlyNewer)
          {
               isBetter = true;
          }
          else if (isSignificantlyOlder)
          {
               isBetter = false;
          }
          else
          {

               // Accuracy is a radius in metres, so a positive delta means the candidate is less
               // accurate. The cast truncates toward zero, so a difference of 0.7 m counts as
               // equal.
               int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
               boolean isLessAccurate = accuracyDelta > 0;
               boolean isMoreAccurate = accuracyDelta < 0;
               boolean isSignificantlyLessAccurate = accuracyDelta > 200;


               boolean isFromSameProvider = isSameProvider(location.getProvider(),currentBestLocation.getProvider());

               // The candidate wins when it is more accurate. Otherwise it wins when it is newer
               // and not less accurate, or when it is newer, from the same provider and at most
               // 200 m worse. Example: a fix 30 s newer with 50 m accuracy against 20 m (delta 30)
               // wins if both are GPS fixes, but loses if it comes from network against GPS.
               isBetter =
                          (isMoreAccurate) ? true : (isNewer && !isLessAccurate) ? true : (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) ? true : false;


          }
          return isBetter;
     }
     /**
      * Null-safe comparison: two null providers count as the same provider.
      */
     private boolean isSameProvider(String provider1, String provider2)
     {
          if (provider1 == null)
          {
               return provider2 == null;
          }
          return provider1.equals(provider2);
     }
}
