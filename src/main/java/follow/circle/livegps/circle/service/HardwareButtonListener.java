/*
 * Runs as a started service that turns two quick hardware key events into an emergency alert.
 * Screen on/off broadcasts and volume-up presses from a MediaSession all feed triggerCounter,
 * which counts hits inside a one-second window and, on the second hit, opens a full-screen overlay
 * via showPopUpWindow. With no saved emergency contacts the overlay only explains that contacts
 * are needed; otherwise it counts down ten seconds and then, unless cancelled, calls sendSOS. That
 * method texts every contact a map link, posts the position to the server and switches on
 * phone-number discovery. The static viewCount and the mView/mWindowManager fields are shared so
 * only one overlay shows at a time and hideDialog can remove it.
 */
package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.media.VolumeProviderCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.skyfishjy.library.RippleBackground;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("WrongConstant")
public class HardwareButtonListener extends Service implements CatchmeResponse {

    private MediaSessionCompat mediaSession;
    WindowManager mWindowManager;
    View mView;
    /**
     * Window in milliseconds, measured from the first hit, within which TRIGGER_COUNT hits must
     * land.
     */
    final long MAX_INTERVAL = 1000;
    private String SEND_SOS_TYPE="sendsos";
    private String TAG = "HardwareButtonListener";
    /**
     * Number of hits within MAX_INTERVAL that opens the SOS overlay.
     */
    final int TRIGGER_COUNT = 2;
    /**
     * Time of the first hit of the current window; 0 after the overlay opens.
     */
    long firstHitTimeStamp = 0;
    /**
     * Filled by showPopUpWindow when the overlay opens and read by sendSOS when it texts each
     * contact.
     */
    List<SosContact> sosContacts = null ;
    CatchAPICall catchAPICall;
    /**
     * Static, so it counts overlays added and not yet removed across instances; showPopUpWindow
     * adds a view only while it is 0, and each removal decrements it.
     */
    static int viewCount = 0;
    /**
     * Hits counted in the current window; reset to 0 after the overlay opens, or to 1 when a hit
     * falls outside the window.
     */
    int triggerCounter = 0;
    /**
     * Prefix of the response type for the discovery request; discoverySoSOn appends the value
     * sent, giving "discoveryphonesetting/1".
     */
    private String DISCOVERYPHONESETTING = "discoveryphonesetting/";

    @Override
    public void onCreate() {
        super.onCreate();
        // Detection is set up only here, once per service creation.
        initiatePowerButtonDetection();
        initiateVolumeDetection();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the session stops volume presses from reaching onAdjustVolume.
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    /**
     * Counts each matching screen broadcast as one hit, so pressing the power button twice (screen
     * off, then on) inside a second triggers the overlay.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                triggerCounter();
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("HardwareButtonListener", "In Method:  ACTION_SCREEN_OFF");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.e("HardwareButtonListener", "In Method:  ACTION_SCREEN_ON");
            } else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                Log.e("HardwareButtonListener", "In Method:  ACTION_USER_PRESENT");
            }
        }
    }

    @Override
    public void onResponse(String response, String responseType) {
        // Vibrates once per successful server response, so an SOS that posts both the alert and
        // the discovery setting can buzz twice.
        Vibrator v = (Vibrator)
                getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 600 milliseconds
        v.vibrate(600);

    }

    @Override
    public void onError(String error, String responseType) {

    }

    void initiatePowerButtonDetection() {
        // These screen broadcasts are registered in code, since they are not delivered to
        // receivers declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        Receiver mReceiver = new Receiver();
        registerReceiver(mReceiver, filter);

    }

    void triggerCounter() {
        // Hits during a phone call are ignored entirely, so volume keys used on a call never start
        // a count.
        if (!isCallActive(this)) {

            // A fresh window starts at the first hit after a reset.
            if (triggerCounter == 0 ) {
                firstHitTimeStamp = Calendar.getInstance().getTimeInMillis();
            }


            // Example: hits at t=0 and t=600 ms both fall within 1000 ms, so the counter reaches 2
            // and the overlay opens; a second hit at t=1400 ms instead starts a new window with
            // the counter at 1.
            if ((Calendar.getInstance().getTimeInMillis() - firstHitTimeStamp) < (MAX_INTERVAL)) {
                triggerCounter++;
                if (triggerCounter == TRIGGER_COUNT) {
                    // Before Android M the overlay needs no runtime grant; from M on, a stored
                    // flag for the draw-overlay permission is checked, and when it is false only a
                    // toast is shown.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        showPopUpWindow();
                        triggerCounter = 0;
                        firstHitTimeStamp = 0;
                    }else {
                        if(new CatchmePref(getApplicationContext()).getCanDrawOverlays()){
                            showPopUpWindow();
                            triggerCounter = 0;
                            firstHitTimeStamp = 0;
                        }else{
                            Toast.makeText(getApplicationContext(),"Draw Overlay permission denied!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                triggerCounter = 1;
                firstHitTimeStamp = Calendar.getInstance().getTimeInMillis();
            }
        }

    }

    void initiateVolumeDetection() {
        // The session claims media button and transport control handling so volume keys reach this
        // service.
        mediaSession = new MediaSessionCompat(this, "PlayerService");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // A playing state together with the remote volume provider below lets the system route
        // volume key presses to this session instead of changing the stream volume.
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0)
                        .build());

        // Relative control with max 100 and current 50: onAdjustVolume gets a direction rather
        // than a level, and the level is never changed here, so every press keeps arriving.
        mediaSession.setPlaybackToRemote(new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, 100, 50) {
            @Override
            public void onAdjustVolume(int direction) {
                Log.i("onAdjustVolume", "" + direction);
                // Direction 1 is a volume-up press; volume-down (-1) and 0 are ignored.
                if (direction == 1) {

                    triggerCounter();
                }
            }
        });

        mediaSession.setActive(true);

    }

    private void sendSOS() {

        Vibrator v = (Vibrator)
                getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 600 milliseconds
        v.vibrate(600);

        // The tracker supplies the coordinates both for the SMS link and for the server post, and
        // is stopped at the end of this method.
        GPSTracker gpsTracker = new GPSTracker(this);
        CatchmePref catchmePref = new CatchmePref(getApplicationContext());

        catchAPICall = new CatchAPICall(this, this);

        // Each contact gets one text; any exception in the loop is caught and printed so the
        // server post below still runs.
        try {
            SmsManager manager = SmsManager.getDefault();
            // sosContacts was loaded when the overlay opened, so contacts added during the
            // countdown are not texted.
            for(SosContact sosContact : sosContacts){
                manager.sendTextMessage(sosContact.getOther_phone_number(), null,
                        "Please help me i am in trouble. https://www.google.com/maps/?q="+gpsTracker.getLattitude()+","+gpsTracker.getLonigtude(), null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Sends the session ID, name and mobile number from preferences together with the same
        // coordinates used in the texts.
        HashMap<String,String> data = new HashMap<>();
        data.put("user_id",catchmePref.getSessionID());
        data.put("latitude","" + gpsTracker.getLattitude());
        data.put("longitude","" + gpsTracker.getLonigtude());
        data.put("user_name",catchmePref.getNAME());
        data.put("user_mobile",catchmePref.getMobileNo());

        catchAPICall.sendData(Request.Method.POST,WebUrlConstant.SOS_SEND,data,SEND_SOS_TYPE);

        // Reuses the CatchAPICall created above, so it must run after that assignment.
        discoverySoSOn();
        gpsTracker.stopUsingGPS();
    }

    private void discoverySoSOn() {
        HashMap<String,String> data = new HashMap<>();
        data.put("id",new CatchmePref(this).getSessionID());
        // "1" turns phone-number discovery on; the same value forms the response type suffix.
        data.put("phone_no_privacy_discovery","1");
        catchAPICall.sendData(Request.Method.POST,WebUrlConstant.PHONE_NO_PRIVACY_DISCOVERY,data,DISCOVERYPHONESETTING+data.get("phone_no_privacy_discovery"));
    }

    void showPopUpWindow() {
        sosContacts = getEmergencyContacts();
        Log.i("dialogButton","viewCount"+viewCount);

        // An empty contact list shows the information overlay; a null list, like a non-empty one,
        // falls through to the SOS countdown.
        if (sosContacts != null && sosContacts.size() == 0 ) {

            // Nothing is added while viewCount is above 0, so at most one overlay shows.
            if(viewCount == 0) {
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mView = View.inflate(getApplicationContext(), R.layout.popup_msg, null);
                mView.setTag(TAG);
                TextView messageTV = (TextView)mView.findViewById(R.id.messageTV);
                messageTV.setText("You do not have any emergency contacts set. Please add emergency contacts to initiate!");

            Button dialogButton = (Button) mView.findViewById(R.id.ok);
            // if button is clicked, close the custom dialog
             dialogButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                    public void onClick(View v) {
                     Log.i("dialogButton","click");
                     Log.i("dialogButton"," mView != null "+(mView != null));
                     Log.i("dialogButton","mWindowManager != null "+(mWindowManager != null));
                        // The null checks stop a second click from removing a view that is already
                        // gone.
                        if(mView != null && mWindowManager != null) {
                            mWindowManager.removeView(mView);
                            mView = null;

                            viewCount--;

                            Log.i("dialogButton","click");
                        }
                     }
            });

                // Full-screen system window flagged to show over the lock screen, wake the screen
                // and keep it on, so the message is visible even on a locked device.
                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        0,
                        0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.RGBA_8888);

            mView.setVisibility(View.VISIBLE);

            mView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_popup_in));

            mWindowManager.addView(mView, mLayoutParams);
            // Incremented only after addView; the OK button and hideDialog decrement it.
            viewCount++;

                Vibrator v = (Vibrator)
                        getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 600 milliseconds
                v.vibrate(600);
            }

        } else {

            if(viewCount == 0) {
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mView = View.inflate(getApplicationContext(), R.layout.sos_popup, null);
                mView.setTag(TAG);
                DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                int height = displayMetrics.heightPixels / 2;

                final TextView t1 = (TextView) mView.findViewById(R.id.chronometer1);
                Animation a = AnimationUtils.loadAnimation(this, R.anim.zoom);
                final RippleBackground rippleBackground = (RippleBackground) mView.findViewById(R.id.content);
                Button btn_cancel = (Button) mView.findViewById(R.id.cancel);
                Button btn_now = (Button) mView.findViewById(R.id.now);
                TextView heading = (TextView) mView.findViewById(R.id.sos_heading);
                Button btn_medical = (Button) mView.findViewById(R.id.madicalBtn);
                Button btn_police = (Button) mView.findViewById(R.id.policeBtn);
                Typeface mycustomfont = Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF");
                heading.setTypeface(mycustomfont);
                btn_cancel.setTypeface(mycustomfont);
                btn_now.setTypeface(mycustomfont);
                btn_medical.setTypeface(mycustomfont);
                btn_police.setTypeface(mycustomfont);

                // Counts down ten seconds before the SOS is sent
                final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                    // Holds the vibrator service, fetched again on each tick.
                    public Vibrator vibrate;

                    // Fires about once a second: shows the remaining whole seconds counting down
                    // from about 10, pulses the digit and vibrates 600 ms, leaving roughly 400 ms
                    // quiet between buzzes.
                    public void onTick(long millisUntilFinished) {
                        t1.startAnimation(a);
                        t1.setText("" + millisUntilFinished / 1000);
                        vibrate = (Vibrator)
                                getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 600 milliseconds
                        vibrate.vibrate(600);
                        rippleBackground.startRippleAnimation();
                    }

                    // Reached only when the full ten seconds pass without Cancel or Now; the
                    // overlay is removed before the alert is sent.
                    public void onFinish() {
                        hideDialog();
                        rippleBackground.stopRippleAnimation();
                        sendSOS();
                    }
                };
                countDownTimer.start();

                final CountDownTimer finalCountDownTimer = countDownTimer;
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling keeps onFinish from running, so no SOS goes out; the overlay
                        // closes and viewCount drops back to 0.
                        finalCountDownTimer.cancel();
                        hideDialog();
                    }
                });
                final CountDownTimer finalCountDownTimer1 = countDownTimer;
                btn_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The timer is cancelled first so onFinish cannot send a second alert
                        // after this one.
                        finalCountDownTimer1.cancel();
                        hideDialog();
                        sendSOS();
                    }
                });

                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        0,
                        0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.RGBA_8888);

                mView.setVisibility(View.VISIBLE);

                mView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_popup_in));

                // Uses the same window parameters as the no-contacts message; viewCount becomes 1
                // and blocks further overlays until hideDialog runs.
                mWindowManager.addView(mView, mLayoutParams);
                viewCount++;

            }


        }
    }

    private void hideDialog() {
        // Once mView is null, a later call does nothing, so viewCount cannot drop twice for one
        // overlay.
        if(mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
            mView = null;
            viewCount--;
        }
    }

    /**
     * Opens the database through the shared manager, tagging the request with TAG, and reads every
     * stored SOS contact.
     */
    List<SosContact> getEmergencyContacts() {
        DataBaseHandler dataBaseHandler = new DataBaseHandler(getApplicationContext());
        return dataBaseHandler.getAllSosContact(DatabaseManager.getInstance().openDatbase(TAG));
    }

    public boolean isCallActive(Context context){
        AudioManager manager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Only MODE_IN_CALL counts; other audio modes such as ringing do not block triggers.
        return manager.getMode() == AudioManager.MODE_IN_CALL;
    }
}
