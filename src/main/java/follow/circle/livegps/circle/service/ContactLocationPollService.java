package follow.circle.livegps.circle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.ContactLocationUpdate;
import follow.circle.livegps.circle.model.ContactLocation;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the server every 30 s for one friend's location and reports every outcome, success or
 * failure, through the static ContactLocationUpdate listener.
 */
public class ContactLocationPollService extends Service implements CatchmeResponse
{
    protected CatchmePref mCatchmePref;
    protected final String GETLOCATION = "GETLOCATION";
    protected CatchAPICall mCatchAPICall;
    protected final int POLL_DURATION_FRIEND_LOCATION = 30*1000;
    /**
     * Static so the values set through the two-argument constructor are seen by the instance the
     * system creates with the no-argument constructor.
     */
    static Timer timer ;
    static String  mFriendID;
    ContactLocation mContactLocation;

    static ContactLocationUpdate mContactLocationUpdate;

    public ContactLocationPollService()
    {
    }

    /**
     * Only stores the friend ID and listener. It must be called before the service starts, or
     * requests carry a null reciver_id and callbacks reach a null listener.
     */
    public ContactLocationPollService(String mFriendID, ContactLocationUpdate mContactLocationUpdate)
    {
        ContactLocationPollService.mContactLocationUpdate = mContactLocationUpdate;
        ContactLocationPollService.mFriendID = mFriendID;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        mCatchmePref = new CatchmePref(this);
        mCatchAPICall = new CatchAPICall(this,this);
        // Cancels the earlier timer so a restart does not leave two polls running on the same
        // static fields.
        if(timer != null)
        {
            timer.cancel();
        }
        scheduledTask();

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(timer != null)
        {
            timer.cancel();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    private void scheduledTask() {
        timer = new Timer();
        // The first poll fires at once (delay 0), then every 30 s. Fixed rate means runs delayed
        // by a stall are made up back to back.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if(timer == null)
                {
                    mContactLocation = new ContactLocation ();
                    mContactLocation.isNewLocationAvailable = false;
                    mContactLocation.exchnageMessage="timer == null; Timer canceled";
                    mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
                    cancel();
                }
                // Without a session ID no request is sent; the listener gets a not-available
                // result on every tick.
                if(mCatchmePref.getSessionID () == null)
                {
                    mContactLocation = new ContactLocation ();
                    mContactLocation.isNewLocationAvailable = false;
                    mContactLocation.exchnageMessage="mCatchmePref.getSessionID () == null; Aborted";
                    mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
                }
                else
                {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("sender_id", mCatchmePref.getSessionID () );
                    data.put("reciver_id", mFriendID);
                    mCatchAPICall.sendData(Request.Method.POST,
                            WebUrlConstant.GET_LOCATION,
                            data,
                            GETLOCATION);
                }
            }
        }, 0, POLL_DURATION_FRIEND_LOCATION);
    }

    @Override
    public void onResponse(String response, String responseType)
    {
        // Responses for other request types are ignored.
        if (responseType.equals(GETLOCATION))
        {
            JSONObject jsonObject;
            Log.i ("PollService", response);
            mContactLocation = null;
            try {
                jsonObject = new JSONObject(response);
                try {
                    mContactLocation = new ContactLocation ();
                    mContactLocation.apiResponseStatus = jsonObject.getInt("status");
                    mContactLocation.apiResponseMsg    = jsonObject.getString("message");

                    // Only status 1 carries a "result" object.
                    if (mContactLocation.apiResponseStatus == 1) {
                        JSONObject newObject = jsonObject.getJSONObject("result");
                        // Matched case-insensitively. Any status other than live, static or off
                        // still reaches the listener, with only the API status, message and
                        // location status set here.
                        mContactLocation.contactLocationStatus = newObject.getString("location_status");

                        if (mContactLocation.contactLocationStatus.compareToIgnoreCase("live") ==0)
                        {
                            mContactLocation.ID                            = newObject.getString("_id");
                            mContactLocation.allowStatus                   = newObject.getInt("allow_status");
                            mContactLocation.contactLat                    = newObject.getDouble("latitude");
                            mContactLocation.contactLon                    = newObject.getDouble("longitude");
                            mContactLocation.contactLocationTimeStamp      = newObject.getString("time");
                            mContactLocation.contactLocationSpeed          = newObject.getString("speed");
                            mContactLocation.contactLocationPrivacyMode    = newObject.getInt("privacy_status");
                            mContactLocation.isNewLocationAvailable        = true;
                            mContactLocation.exchnageMessage               ="NewLocation";
                        }
                        else if (mContactLocation.contactLocationStatus.compareToIgnoreCase("static") ==0)
                        {
                            mContactLocation.ID                            = newObject.getString("_id");
                            mContactLocation.allowStatus                   = newObject.getInt("allow_status");
                            mContactLocation.contactLat                    = newObject.getDouble("latitude");
                            mContactLocation.contactLon                    = newObject.getDouble("longitude");
                            mContactLocation.contactLocationTimeStamp      = newObject.getString("time");
                            mContactLocation.contactLocationSpeed          = newObject.getString("speed");
                            mContactLocation.contactLocationPrivacyMode    = newObject.getInt("privacy_status");
                            mContactLocation.isNewLocationAvailable        = true;
                            mContactLocation.exchnageMessage               ="NewLocation-Static";

                        }
                        else if (mContactLocation.contactLocationStatus.compareToIgnoreCase("off") ==0)
                        {
                            // Off carries no coordinates but is still reported with
                            // isNewLocationAvailable true.
                            mContactLocation.ID                            = newObject.getString("_id");
                            mContactLocation.allowStatus                   = newObject.getInt("allow_status");
                            mContactLocation.isNewLocationAvailable        = true;
                            mContactLocation.exchnageMessage               ="Location-OFF";
                        }
                        mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
                    }
                    else
                    {
                        mContactLocation = new ContactLocation ();
                        mContactLocation.isNewLocationAvailable = false;
                        mContactLocation.exchnageMessage="mContactLocation.apiResponseStatus != 1";
                        mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    mContactLocation = new ContactLocation ();
                    mContactLocation.isNewLocationAvailable = false;
                    mContactLocation.exchnageMessage="JSONException: "+e.getMessage ();
                    mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mContactLocation = new ContactLocation ();
                mContactLocation.isNewLocationAvailable = false;
                mContactLocation.exchnageMessage="JSONException: "+e.getMessage ();
                mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
            }
        }
    }

    @Override
    public void onError(String error, String responseType)
    {
        // Absorbs the NullPointerException thrown when no listener has been set.
        try
        {
            mContactLocation = new ContactLocation ();
            mContactLocation.isNewLocationAvailable = false;
            mContactLocation.exchnageMessage="CatchMeAPI On Error: "+error+" responseType: "+responseType;
            mContactLocationUpdate.onContactLocationUpdate(mContactLocation);
        }
        catch(NullPointerException e)
        {


        }

    }
}
