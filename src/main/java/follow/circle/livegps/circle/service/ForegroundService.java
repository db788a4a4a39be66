/*
 * Runs the app's tracking as a started service driven by action strings. "startforeground" starts
 * a polling thread and shows an ongoing notification. While running is true, that thread starts
 * UpdateLocation at the interval stored in preferences. The notification's buttons send
 * setprivate, setpublic or setoff back to this service, and each of these posts to the server.
 * drawerResponse then reads the reply's status and the responseType tag to choose what to do:
 * store the privacy setting and rebuild the notification, or stop the service and record the
 * location status. "forcesetprivate" and "forcesetpublic" rebuild the notification without a
 * server call, and "stopforeground" clears running and removes the notification.
 */
package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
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
public class ForegroundService extends Service {

    private static final String LOG_TAG = "ForegroundService";
    private CatchmePref catchmePref;

    private RemoteViews remoteViews;


    /**
     * These are the prefixes of the responseType tags, and the text after the slash carries the
     * value. For example, setPublicPrivate(true) sends "PUBLICPRIVATE/1".
     */
    String LOCATIONSTATUS = "locationstatus/";
    String PUBLICPRIVATE = "PUBLICPRIVATE/";
    /**
     * One callback serves both server requests and tells them apart by the responseType prefix;
     * every exception inside it is swallowed.
     */
    CatchmeResponse drawerResponse = new CatchmeResponse() {
        @Override
        public void onResponse(String response, String responseType) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.i("setLocationOff", "" + response);
                int responseCoe = jsonObject.getInt("status");
                Log.i("setLocationOff", "" + responseCoe);
                // Status 1 and 2 both count as success. Any other status leaves the preferences
                // and the notification unchanged.
                if (responseCoe == 1 || responseCoe == 2) {
                    if (responseType.contains(PUBLICPRIVATE)) {
                        // For the tag "PUBLICPRIVATE/0", split gives ["PUBLICPRIVATE", "0"], so
                        // location is 0, the value is stored and the private layout is shown. A
                        // value other than 0 or 1 would be stored without rebuilding the
                        // notification.
                        String[] ARRAYRESCOD = responseType.split("/");
                        int location = Integer.parseInt(ARRAYRESCOD[1]);
                        catchmePref.setLocationsetting(location);
                        if (location == 1) {
                            buidNotification(true);
                        } else if (location == 0) {
                            buidNotification(false);
                        }
                    } else if (responseType.contains(LOCATIONSTATUS)) {
                        String[] ARRAYRESCOD = responseType.split("/");
                        Integer.parseInt(ARRAYRESCOD[1]);
                        Log.i("setLocationOff", "LOCATIONSTATUS: " + response);
                        // Turning location off stops this same service by sending it the
                        // stopforeground action, then stores location status 1.
                        Intent stopIntent = new Intent(getApplicationContext(), ForegroundService.class);
                        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                        startService(stopIntent);
                        catchmePref.setLocationStatus(1);


                    }

                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onError(String error, String responseType) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new CatchmePref replaces this field on every command, and the polling thread and
        // drawerResponse use whichever instance is current.
        catchmePref = new CatchmePref(this);
        try {
            // A null intent does nothing. A null action throws on equals and ends in the empty
            // catch. START_REDELIVER_INTENT asks the system to redeliver the last intent if the
            // process is killed.
            if (intent != null) {

                if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
                    Log.i(LOG_TAG, "Received Start Foreground Intent ");
                    Intent notificationIntent = new Intent(this, Home.class);
                    notificationIntent.setAction("com.truiton.foregroundservice.action.main");
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // running must be true before the thread starts, or its loop exits at once.
                    // While the polling thread is alive, a repeated startforeground starts no
                    // second one.
                    running = true;
                    if (t == null || !t.isAlive())
                        startProgress();


                    // A stored setting of 1 selects the public layout, and any other value selects
                    // the private one.
                    boolean isPublic = true;
                    if (catchmePref.getLocationSetting() == 1) {
                        isPublic = true;
                    } else {
                        isPublic = false;
                    }


                    buidNotification(isPublic);

                } else if (intent.getAction().equals(
                        "com.truiton.foregroundservice.action.stopforeground")) {
                    Log.i(LOG_TAG, "Received Stop Foreground Intent");

                    stopForegroundService();
                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.setprivate")) {
                    Log.i("buidNotification", "ACTION_SET_PRIVATE");

                    setPublicPrivate(false);

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.setpublic")) {
                    Log.i("buidNotification", "ACTION_SET_PUBLIC");
                    setPublicPrivate(true);

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.setoff")) {
                    Log.i("buidNotification", "ACTION_SET_OFF");

                    setLocationOff();
                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.forcesetprivate")) {
                    Log.i("buidNotification", "ACTION_FORCE_SET_PRIVATE");


                    buidNotification(false);

                } else if (intent.getAction().equals("com.truiton.foregroundservice.action.forcesetpublic")) {
                    Log.i("buidNotification", "ACTION_FORCE_SET_PUBLIC");


                    buidNotification(true);

                }


            }
        } catch (Exception e) {
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    /**
     * This holds the polling thread; onStartCommand checks isAlive on it so that only one loop
     * runs at a time.
     */
    Thread t = null;

    /**
     * Each pass of the loop works in order. If the user is logged out, it calls
     * stopForegroundService, which sets running to false, but it still starts UpdateLocation once
     * more before the loop ends. It then starts UpdateLocation and sleeps for
     * readSelfLocationPollInterval milliseconds. Exceptions are swallowed, so the loop just
     * continues.
     */
    public void startProgress() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                while (running) {
                    try {
                        if (!catchmePref.isLoggedIn()) {
                            Log.i("ForegroundService", "User Logged Out");
                            stopForegroundService();
                        }
                        upldatLocation();
                        t.sleep(catchmePref.readSelfLocationPollInterval());
                    } catch (Exception e) {
                    }


                }
            }
        };

        t = new Thread(runnable);
        t.start();
    }

    /**
     * This field is written by onStartCommand and stopForegroundService and read by the polling
     * loop as its exit condition.
     */
    boolean running = false;

    private void stopForegroundService() {
        // Stop foreground service and remove the notification.
        running = false;
        // stopForeground(true) removes the ongoing notification before stopSelf ends the service.
        stopForeground(true);
        stopSelf();
    }

    private void upldatLocation() {
        Log.i("ForegroundService", "SelfLocationPollInterval: " + catchmePref.readSelfLocationPollInterval());
        // The work done on each pass is handed to the UpdateLocation service.
        startService(new Intent(this, UpdateLocation.class));
    }

    private void buidNotification(boolean isPublic) {


        // Tapping the notification body opens MainActivity.
        Intent notificationIntent1 = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);


        // Each button's PendingIntent sends one of the actions handled in onStartCommand back to
        // this service: 101 for private, 102 for public and 103 for off.
        Intent serviceNotificationClick_Private = new Intent(getApplicationContext(), ForegroundService.class);
        serviceNotificationClick_Private.setAction("com.truiton.foregroundservice.action.setprivate");
        PendingIntent pi_serviceNotificationClick_Private = PendingIntent.getService(this, 101, serviceNotificationClick_Private, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent serviceNotificationClick_Public = new Intent(getApplicationContext(), ForegroundService.class);
        serviceNotificationClick_Public.setAction("com.truiton.foregroundservice.action.setpublic");

        PendingIntent pi_serviceNotificationClick_Public = PendingIntent.getService(this, 102, serviceNotificationClick_Public, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent serviceNotificationClick_OFF = new Intent(getApplicationContext(), ForegroundService.class);
        serviceNotificationClick_OFF.setAction("com.truiton.foregroundservice.action.setoff");
        PendingIntent pi_serviceNotificationClick_Off = PendingIntent.getService(this, 103, serviceNotificationClick_OFF, PendingIntent.FLAG_UPDATE_CURRENT);

        // Both layouts must contain privateLL, publicLL and closeNotification, because the same
        // three click targets are wired on either one.
        if (isPublic) {
            remoteViews = new RemoteViews(getPackageName(),
                    R.layout.custom_notification_public);
        } else {
            remoteViews = new RemoteViews(getPackageName(),
                    R.layout.custom_notification_private);
        }


        remoteViews.setOnClickPendingIntent(R.id.privateLL, pi_serviceNotificationClick_Private);
        remoteViews.setOnClickPendingIntent(R.id.publicLL, pi_serviceNotificationClick_Public);
        remoteViews.setOnClickPendingIntent(R.id.closeNotification, pi_serviceNotificationClick_Off);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("CatchMe")
                .setTicker("CatchMe")
                .setContentText("Live")
                .setOngoing(true).
                        setContentIntent(pendingIntent).setContent(remoteViews);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // only for Lollipop and newer versions
            notificationBuilder.setSmallIcon(R.drawable.not_icon);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        // Every call uses notification id 101, so rebuilding replaces the ongoing notification
        // instead of adding a second one.
        startForeground(101,
                notificationBuilder.build());
    }

    /**
     * isChecked true sends privacy_status "1", and false sends "0". The tag repeats that value,
     * for example "PUBLICPRIVATE/1", so drawerResponse knows what to store and which layout to
     * show.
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

        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_PRIVACY_STATUS, data, this.PUBLICPRIVATE + data.get("privacy_status"));


    }

    /**
     * This posts location_status "off" with the tag "locationstatus/-1". Its success path in
     * drawerResponse stops this service, and it uses its own local CatchmePref.
     */
    private void setLocationOff() {
        Log.i("setLocationOff", "Call started");
        HashMap<String, String> data = new HashMap<>();

        CatchmePref catchmePref = new CatchmePref(this);
        data.put("id", catchmePref.getSessionID());


        data.put("location_status", "off");


        CatchAPICall locationApi = new CatchAPICall(this, drawerResponse);
        locationApi.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_STATUS, data, this.LOCATIONSTATUS + "-1");


    }


}
