/*
 * Runs a foreground service that tracks the device location and keeps an ongoing notification
 * showing a public or private layout. The start action creates the GPS tracker and preferences,
 * starts one polling thread, and draws the notification from the stored setting. Every poll stores
 * the latest fix in the static Location_ForegroundService and starts UpdateLocation when a fix
 * exists. The notification buttons send set-public and set-private actions, which POST the privacy
 * status; drawerResponse then saves the setting and redraws the notification. catchmePref is
 * assigned only by the start action, so that action must run before any other action or server
 * response.
 */
package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.Request;

import follow.circle.livegps.circle.MainActivity;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class testForeground extends Service {

    private static final String LOG_TAG = "ForegroundService";
    /**
     * Static so other components can read the last polled fix; each poll overwrites it, including
     * with null when the tracker has no fix.
     */
    public static Location Location_ForegroundService;
    /**
     * 30 000 ms, which is 30 s between polls; the thread reads it on every loop, so a change
     * applies from the next sleep.
     */
    public static int serverPollInterval = 1000 * 30;
    /**
     * Prefix of the response type for privacy requests; setPublicPrivate appends "0" or "1" to
     * give, for example, "PUBLICPRIVATE/1", and onResponse splits that back on "/".
     */
    String PUBLICPRIVATE = "PUBLICPRIVATE/";
    private CatchmePref catchmePref;
    /**
     * Handles CatchAPICall responses; a status of 1 or 2 counts as success, and any parse failure
     * is swallowed, so the stored setting and notification stay as they were.
     */
    CatchmeResponse drawerResponse = new CatchmeResponse() {

        @Override
        public void onResponse(String response, String responceType) {

            try {

                JSONObject jsonObject = new JSONObject(response);

                Log.i("buidNotification", "" + response);

                int responseCoe=jsonObject.getInt("status");
                if(responseCoe==1 || responseCoe==2) {
                     if (responceType.contains(PUBLICPRIVATE)) {
                        // the requested privacy setting is carried after the "/" of the response type
                        String[] ar= responceType.split("/");

                        // Example: "PUBLICPRIVATE/0" gives ar[1] = "0", setting 0, which is saved
                        // and selects the private layout.
                        int setting=Integer.parseInt(ar[1]);
                        catchmePref.setLocationsetting(setting);

                        if(setting==1){
                            buidNotification(true);

                        }else{
                            buidNotification(false);

                        }
                    }

                }

            } catch (Exception e) {
            }
        }
        // Failed requests leave both the stored setting and the current notification layout
        // unchanged.
        @Override
        public void onError(String error, String responceType) {
        }
    };

    /**
     * Loop flag for the polling thread; clearing it ends the loop once the current iteration
     * finishes.
     */
    boolean running = false;
    Thread t = null;
    GPSTrackerNew mGpsTracker;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            if (intent != null) {
                // An intent without an action throws here, and the catch below swallows it, so
                // such an intent is ignored.
                if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
                    Log.i(LOG_TAG, "Received Start Foreground Intent ");
                    if (mGpsTracker == null) {
                        mGpsTracker = new GPSTrackerNew(this);
                    }

                    Intent notificationIntent = new Intent(this, Home.class);
                    notificationIntent.setAction("com.truiton.foregroundservice.action.main");
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // Must be assigned before startProgress, because the polling thread reads the
                    // login state from it on every iteration.
                    catchmePref= new CatchmePref(this);

                    // Guards against starting a second polling thread when the start action is
                    // delivered again.
                    if (!running) {
                        running = true;
                        startProgress();
                    }

                    // Only the value 1 means public; any other stored value shows the private
                    // layout.
                    boolean isPublic = (catchmePref.getLocationSetting()==1);
                    buidNotification(isPublic);


                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
                    Log.i(LOG_TAG, "Received Stop Foreground Intent");
                    stopForegroundService();

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.setprivate")) {
                    Log.i("buidNotification", "ACTION_SET_PRIVATE");
                    setPublicPrivate(false);

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.setpublic")) {
                    Log.i("buidNotification", "ACTION_SET_PUBLIC");
                    setPublicPrivate(true);

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.forcesetprivate")) {
                    Log.i("buidNotification", "ACTION_FORCE_SET_PRIVATE");
                    // The force actions only redraw the notification; they neither call the server
                    // nor change the stored setting.
                    buidNotification(false);
                }
                else if (intent.getAction().equals("com.truiton.foregroundservice.action.forcesetpublic")) {
                    Log.i("buidNotification", "ACTION_FORCE_SET_PUBLIC");
                    buidNotification(true);
                }
            }

        } catch (Exception e) {
        }
        // If the system kills the service, it restarts it and redelivers the last intent, so a
        // start action rebuilds the tracker and the thread.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
        running = false;
        if (t != null) {
            // Wakes the thread from its sleep; the thread catches the interrupt and then sees
            // running is false.
            t.interrupt();
        }
        if (mGpsTracker != null) {
            mGpsTracker.stopUsingGPS();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startProgress() {
        t = new Thread() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // When the user is logged out, stopForegroundService ends the whole
                        // process, so the loop does not continue past this point.
                        if (!catchmePref.isLoggedIn()) {
                            Log.i(LOG_TAG, "User Logged Out");
                            stopForegroundService();
                        }
                        // Sleeps before uploading, so the first update comes about 30 s after the
                        // start.
                        t.sleep(serverPollInterval);

                        upldatLocation();

                    } catch (Exception e) {
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Stops the loop, releases GPS, removes the notification and stops the service, then kills the
     * whole process, which also ends the polling thread. It needs mGpsTracker, so a start action
     * must have run first.
     */
    private void stopForegroundService() {
        running = false;
        mGpsTracker.stopUsingGPS();
        stopForeground(true);
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void upldatLocation() {

        Location_ForegroundService = mGpsTracker.getNewLocation();
        if (Location_ForegroundService != null) {
            Log.i(LOG_TAG, "getNewLocation: lattitude=" + Location_ForegroundService.getLatitude() + "  longitude=" + Location_ForegroundService.getLongitude() + "  accuracy=" + Location_ForegroundService.getAccuracy() + "  Provider=" + Location_ForegroundService.getProvider());
            // Starts UpdateLocation again on every poll that has a fix; no service is started when
            // there is no fix.
            startService(new Intent(this,UpdateLocation.class));
        }
    }
    private void buidNotification(boolean isPublic) {

        Intent resultIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        PendingIntent pi_resultIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The two button intents go to ForegroundService with the set-private and set-public
        // actions. Their different actions and request codes, 101 and 102, keep them apart as
        // separate PendingIntents under FLAG_UPDATE_CURRENT.
        Intent serviceNotificationClick_Private = new Intent(getApplicationContext(), ForegroundService.class);
        serviceNotificationClick_Private.setAction("com.truiton.foregroundservice.action.setprivate");
        PendingIntent pi_serviceNotificationClick_Private = PendingIntent.getService(this, 101,
                serviceNotificationClick_Private, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent serviceNotificationClick_Public = new Intent(getApplicationContext(), ForegroundService.class);
        serviceNotificationClick_Public.setAction("com.truiton.foregroundservice.action.setpublic");
        PendingIntent pi_serviceNotificationClick_Public = PendingIntent.getService(this, 102,
                serviceNotificationClick_Public, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews;

        if(isPublic){
            remoteViews= new RemoteViews(getPackageName(), R.layout.custom_notification_public);
        }else {
            remoteViews= new RemoteViews(getPackageName(), R.layout.custom_notification_private);
        }

        // Both buttons are wired whichever layout is chosen, so the user can switch either way
        // from either state.
        remoteViews.setOnClickPendingIntent(R.id.privateLL, pi_serviceNotificationClick_Private);
        remoteViews.setOnClickPendingIntent(R.id.publicLL, pi_serviceNotificationClick_Public);

        NotificationCompat.Builder builder = null;
        builder = new NotificationCompat.Builder(this)
                .setContentTitle("CatchMe")
                .setTicker("CatchMe")
                .setContentText("Live")
                .setOngoing(true)
                .setContentIntent(pi_resultIntent)
                .setContent(remoteViews);

        // Lollipop and later use not_icon tinted with colorPrimary; older versions use the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.not_icon);
            builder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }


         // Uses the same id, 101, on every call, so each redraw replaces the shown notification
         // instead of adding a new one.
         startForeground(101,
                builder.build());
    }
    /**
     * true sends privacy_status "1" (public) and false sends "0". The same value is put in the
     * response type, so the handler knows which setting was requested.
     */
    private void setPublicPrivate(boolean isChecked) {
        Log.i("buidNotification", "called");
        CatchAPICall drawerApiCall = new CatchAPICall(this, drawerResponse);
        HashMap<String, String> data = new HashMap<>();
        data.put("id", catchmePref.getSessionID());

        if (isChecked) {
            data.put("privacy_status", "1");
        } else {
            data.put("privacy_status", "0");
        }
        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_PRIVACY_STATUS, data,PUBLICPRIVATE+data.get("privacy_status"));

    }
}
