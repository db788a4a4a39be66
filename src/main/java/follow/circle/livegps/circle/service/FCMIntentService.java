/*
 * Registers this device's push token with the server for the logged-in user. When handled, it
 * reads the stored session id and does nothing unless one exists. It takes the cached FCM token,
 * or fetches one from FirebaseInstanceId and caches it when none is stored. It then posts the user
 * id, token and device type to the token endpoint, tagged "updatetoken". The service also
 * implements the response callback and records a successful send in preferences.
 */
package follow.circle.livegps.circle.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMIntentService extends IntentService implements CatchmeResponse {
    private static final String TAG = FCMIntentService.class.getSimpleName();
    CatchmePref pref;

    public FCMIntentService() {
        super(FCMIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        registerForFCM();
    }

    private void registerForFCM() {

        CatchAPICall catchAPICall = new CatchAPICall(this);
        // The pref field is assigned here and read again in onResponse, so a response arriving
        // before this line runs would find it unset.
        pref = new CatchmePref(this);
        String id = pref.getSessionID();
        if (id != null) {
            String token = pref.getFcmToken();
            if (token == null) {
                // This runs only on the first registration; later runs reuse the token cached
                // through setFcmToken.
                token = FirebaseInstanceId.getInstance().getToken();
                pref.setFcmToken(token);
            }
            Log.d(TAG, "id=" + id);
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_id", id);
            data.put("token", token);
            data.put("device_type", "android");
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SENT_TOKEN_URL, data, "updatetoken");
        }


    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG,"onResponse :"+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only status 1 marks the token as sent. Any other value leaves the flag as it was,
            // and a reply that is not JSON or lacks "status" is only printed.
            int responseCoe = jsonObject.getInt("status");
            if (responseCoe == 1) {
                pref.setISTOKENSENTTOSERVER(true);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error, String responseType) {

    }
}
