/*
 * Runs in the background to turn a long press of the power button into an SOS alert. onCreate adds
 * an invisible overlay whose root layout receives the power-menu close-dialog broadcast and calls
 * doDrawAction. doDrawAction checks the overlay permission and calls showPopUpWindow, which loads
 * the emergency contacts into sosContacts. If the list is empty, showPopUpWindow shows a notice;
 * otherwise it starts a ten-second countdown popup that ends in sendSOS unless the user cancels.
 * sendSOS texts every stored contact, posts the alert to the server and turns on phone-number
 * discovery, and the server's replies come back through onResponse. The static viewCount keeps at
 * most one popup on screen at a time.
 */
package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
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
public class PowerButtonService extends Service implements CatchmeResponse {

    /**
     * Prefix of the response type for the discovery request; discoverySoSOn appends the value it
     * sends.
     */
    private String DISCOVERYPHONESETTING = "discoveryphonesetting/";
    /**
     * Window in milliseconds within which repeated hits in triggerCounter count toward a trigger.
     */
    final long MAX_INTERVAL = 1000;
    private String SEND_SOS_TYPE = "sendsos" ;
    private String TAG = "HardwareButtonListener";
    /**
     * Number of hits inside MAX_INTERVAL that fires doDrawAction.
     */
    final int TRIGGER_COUNT = 2;
    long firstHitTimeStamp = 0;
    CatchAPICall catchAPICall;
    List<SosContact> sosContacts = null;
    /**
     * Static, so it is shared by every instance of the service; it is 1 while a popup is attached
     * and 0 otherwise, and showPopUpWindow adds nothing unless it is 0.
     */
    static int viewCount = 0;
    int triggerCounter = 0;
    View mView;
    WindowManager mWindowManager;

    public PowerButtonService() {

    }


    @Override
    public void onCreate() {
        super.onCreate();


        Log.i("PowerButtonService", "onCreate ");

        // The root of the overlay overrides two callbacks so that system dialog closes and key
        // events reach the service.
        LinearLayout mLinear = new LinearLayout(getApplicationContext()) {

            //power long press, home or recent apps button
            @Override
            public void onCloseSystemDialogs(String reason) {
                // The reason "globalactions" means the power menu was dismissed, which follows a
                // long press of the power button, so this is the SOS entry point; home and
                // recent-apps reasons are only logged.
                if ("globalactions".equals(reason)) {
                    Log.i("PowerButtonService", "Long press on power button");
                    doDrawAction();
                }

                else if ("homekey".equals(reason)) {
                    Log.i("PowerButtonService", "home key pressed");
                }
                else if ("recentapps".equals(reason)) {
                    Log.i("PowerButtonService", "recent apps button clicked");
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {

                // These hardware keys get an extra log line, but every event, listed or not, is
                // passed on to the superclass unchanged.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ||
                        event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_CAMERA ||
                        event.getKeyCode() == KeyEvent.KEYCODE_POWER) {


                    Log.i("PowerButtonService!!", "keycode " + event.getKeyCode());
                }

                Log.i("PowerButtonService", "keycode " + event.getKeyCode());


                return super.dispatchKeyEvent(event);
            }


        };


        // The layout must be focusable for the window to deliver key events to dispatchKeyEvent.
        mLinear.setFocusable(true);

        final View mView = LayoutInflater.from(this).inflate(R.layout.sos_emptyoverlay, mLinear);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A zero-by-zero system overlay stays invisible but keeps the listening layout attached,
        // even on the lock screen.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        0,0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT
                );
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Below API 23, overlay permission is granted at install time; from API 23 on, the view is
        // only added when the user has granted it, so without that grant no long press is
        // detected.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            wm.addView(mView, params);
        }



    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


                        /**
                         * Counts rapid hits while no phone call is active, for example: a hit at 0
                         * ms sets the timestamp and counter 1, and a hit at 400 ms gives counter 2
                         * and fires doDrawAction. A hit at 1500 ms instead restarts the window
                         * with counter 1 and a new timestamp.
                         */
                        void triggerCounter() {
        if(!isCallActive(this)){
            if (triggerCounter == 0) {
                //this is the first hit..
                firstHitTimeStamp = Calendar.getInstance().getTimeInMillis();
            }
            //so there was already a hit before...check if it was within acceptable limits
            if ((Calendar.getInstance().getTimeInMillis() - firstHitTimeStamp) < MAX_INTERVAL) {
                triggerCounter++;

                if (triggerCounter == TRIGGER_COUNT) {
                    //trigger action
                    doDrawAction();

                }
            } else {
                //reset
                triggerCounter = 1;
                firstHitTimeStamp = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    void doDrawAction(){

        // Below API 23 no runtime check is needed; from API 23 on, the stored preference flag
        // stands in for the permission. The counters are reset only when the popup is actually
        // shown.
        if (Build.VERSION.SDK_INT < 23) {

            showPopUpWindow();
            triggerCounter = 0;
            firstHitTimeStamp = 0;

        } else if (new CatchmePref(getApplicationContext()).getCanDrawOverlays()) {

            showPopUpWindow();
            triggerCounter = 0;
            firstHitTimeStamp = 0;

        } else {

            Toast.makeText(getApplicationContext(),"Draw Overlay permission denied!", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Relies on sosContacts having been filled by showPopUpWindow; if it is still null, no SMS is
     * sent, but the server request still goes out.
     */
    private void sendSOS() {
        final Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600);
        GPSTracker gpsTracker1 = new GPSTracker(this);
        CatchmePref catchmePref = new CatchmePref(getApplicationContext());
        catchAPICall = new CatchAPICall(this, this);


        // SMS with the current location to every emergency contact
            if (sosContacts != null) {
                SmsManager smsManager = SmsManager.getDefault();
                // Each send has its own try block, so a failure for one contact does not stop the
                // messages to the rest; each message carries a map link built from the current
                // latitude and longitude.
                for (SosContact sosContact : sosContacts) {
                    try {
                        smsManager.sendTextMessage(sosContact.getOther_phone_number(), null, "Please help me i am in trouble. " + "https://www.google.com/maps/?q=" + gpsTracker1.getLattitude() + "," + gpsTracker1.getLonigtude(), null, null);
                    } catch (Exception ex) {
                        Log.e(TAG, "SMS to emergency contact failed", ex);
                    }
                }
            }


        // The server payload repeats the coordinates along with the session user's id, name and
        // mobile number; the reply arrives in onResponse with type "sendsos".
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        data.put("latitude", gpsTracker1.getLattitude() + "");
        data.put("longitude", gpsTracker1.getLonigtude() + "");
        data.put("user_name", catchmePref.getNAME());
        data.put("user_mobile", catchmePref.getMobileNo());
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SOS_SEND, data, SEND_SOS_TYPE);

        // Must run after catchAPICall is assigned above, because discoverySoSOn reuses that
        // instance.
        discoverySoSOn();

        // GPS is stopped only after the coordinates have been read for both the SMS messages and
        // the payload.
        gpsTracker1.stopUsingGPS();

    }






        /**
         * Turns phone-number discovery on for the session user, with the SOS alert.
         */
        private void discoverySoSOn() {
            HashMap<String, String> data = new HashMap<>();
            data.put("id", new CatchmePref(this).getSessionID());
            data.put("phone_no_privacy_discovery", "1");
            // With value "1", the response type becomes "discoveryphonesetting/1".
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.PHONE_NO_PRIVACY_DISCOVERY, data, DISCOVERYPHONESETTING + data.get("phone_no_privacy_discovery"));

        }


    /**
     * Chooses between two popups by the contact list: an empty list gives an information popup
     * with only an OK button, while a non-empty or null list gives the countdown popup. Either
     * way, nothing happens while viewCount is non-zero.
     */
    void showPopUpWindow() {
         sosContacts = getEmergencyContacts();
		 
        Log.i("dialogButton", "viewCount" + viewCount);
        // A null list does not match this test, so null goes to the countdown branch.
        if(sosContacts !=null && sosContacts.size()==0){

            if(viewCount == 0 ){

                mWindowManager = (WindowManager)getSystemService(  WINDOW_SERVICE );
                mView = View.inflate(getApplicationContext(), R.layout.popup_msg,null);
                // The tag marks the popup view with the same TAG string the service uses for
                // logging.
                mView.setTag(TAG);

                TextView messageTV = (TextView) mView.findViewById(R.id.messageTV);

                messageTV.setText("You do not have any emergency contacts set. Please add emergency contacts to initiate!");

                Button okBT = (Button)mView.findViewById(R.id.ok);
                Button cancelBT = (Button)mView.findViewById(R.id.cancel);

                cancelBT.setVisibility(View.VISIBLE);


                // OK detaches the notice and lowers viewCount so a later long press can show a
                // popup again; it does the same work as hideDialog.
                okBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("dialogButton", "click");

                        Log.i("dialogButton", " mView != null " + (mView != null));
                        Log.i("dialogButton", "mWindowManager != null " + (mWindowManager != null));
                        if (mView != null && mWindowManager != null) {
                            mWindowManager.removeView(mView);
                            mView = null;
                            viewCount--;
                            Log.i("dialogButton", "click");
                        }
                    }
                });

                cancelBT.setVisibility(View.GONE);

                // A full-screen system window with the same lock-screen flags as the listener
                // overlay, so the notice appears and turns the screen on even when the device is
                // locked.
                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        0, 0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.RGBA_8888);

                mView.setVisibility(View.VISIBLE);
                mView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.show_popup_in));

                mWindowManager.addView(mView, mLayoutParams);

                // Incremented only after addView succeeds; hideDialog or the OK listener must
                // bring it back to 0.
                viewCount ++;

                // Get instance of Vibrator from current Context
                final Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(600);
            }

        }

        else {



            if(viewCount == 0 ){

                mWindowManager = (WindowManager)getSystemService( WINDOW_SERVICE );
                mView = View.inflate(getApplicationContext(), R.layout.sos_popup,null);
                mView.setTag(TAG);

                // Derived from half the screen height in pixels but not read anywhere below in
                // this method.
                final int timerCountValue = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;

                final TextView textView = (TextView) mView.findViewById(R.id.chronometer1);
                Animation zoomAnim = AnimationUtils.loadAnimation(this, R.anim.zoom);


                final RippleBackground rippleBackground = (RippleBackground) mView.findViewById(R.id.content);


                final Button cancel = (Button) mView.findViewById(R.id.cancel);
                final Button now = (Button) mView.findViewById(R.id.now);
                TextView sosheading = (TextView) mView.findViewById(R.id.sos_heading);

                Button btn_medical = (Button) mView.findViewById(R.id.madicalBtn);
                Button btn_police = (Button) mView.findViewById(R.id.policeBtn);


                Typeface mycustomfont = Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF");


                sosheading.setTypeface(mycustomfont);
                cancel.setTypeface(mycustomfont);
                now.setTypeface(mycustomfont);

                btn_medical.setTypeface(mycustomfont);
                btn_police.setTypeface(mycustomfont);


                // Counts down 10000 ms in 1000 ms steps. Each tick shows the whole seconds left,
                // for example 9400 ms shows "9", and also zooms the number, vibrates and runs the
                // ripple. When the time runs out, the popup closes and the SOS is sent.
                CountDownTimer countDownTimer = new CountDownTimer(10 * 1000, 1000)

                {
                    public Vibrator vibrate;

                    @Override
                    public void onTick(long millisUntilFinished) {

                        textView.startAnimation(zoomAnim);
                        textView.setText("" + millisUntilFinished/1000);

                        vibrate = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrate.vibrate(600);

                        rippleBackground.startRippleAnimation();

                    }

                    @Override
                    public void onFinish() {
                        hideDialog();
                        rippleBackground.stopRippleAnimation();
                        sendSOS();
                    }
                }.start();

                // Cancel stops the timer before removing the view, so onFinish never runs and no
                // SOS is sent.
                final CountDownTimer finalCountDownTimer = countDownTimer;
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalCountDownTimer.cancel();
                        hideDialog();
                    }
                });

                final CountDownTimer finalCountDownTimer1 = countDownTimer;
                // Now stops the timer first, so onFinish cannot send a second SOS after this
                // immediate one.
                now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalCountDownTimer1.cancel();
                        hideDialog();
                        sendSOS();
                    }
                });


                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        0, 0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.RGBA_8888);

                mView.setVisibility(View.VISIBLE);
                mView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.show_popup_in));

                mWindowManager.addView(mView, mLayoutParams);

                viewCount ++;

            }
        }


    }

	/**
	 * Safe to call more than once: after the first removal mView is null, so viewCount is never
	 * lowered twice for one popup.
	 */
	private void hideDialog() {
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
            mView = null;
            viewCount--;
        }
    }

			/**
			 * Reads every stored SOS contact through a database opened under this service's tag.
			 */
			List<SosContact> getEmergencyContacts() {
            return new DataBaseHandler(getApplicationContext()).getAllSosContact(DatabaseManager.getInstance().openDatbase(TAG));
        }

                /**
                 * True only when the audio mode is in-call, so power presses during a call do not
                 * count in triggerCounter.
                 */
                public boolean isCallActive(Context context){
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getMode() == AudioManager.MODE_IN_CALL;
    }


    /**
     * Vibrates on each successful reply, so one SOS can vibrate once for the alert post and once
     * for the discovery post.
     */
    @Override
    public void onResponse(String response, String responseType) {
        final Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600);
    }

    @Override
    public void onError(String error, String responseType) {

    }


}
