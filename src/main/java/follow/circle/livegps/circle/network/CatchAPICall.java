package follow.circle.livegps.circle.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one form-encoded request on the application's Volley queue and reports the reply body, or
 * the error, to the CatchmeResponse on the main thread with the caller's tag unchanged.
 */
public class CatchAPICall {

    private static final String TAG = CatchAPICall.class.getSimpleName();
    private static final int TIMEOUT_MS = 30000;
    private CatchmeResponse catchmeResponse;

    public CatchAPICall(CatchmeResponse catchmeResponse) {
        this.catchmeResponse = catchmeResponse;
    }

    /**
     * The context is not used and may be null; requests always go on the application's queue.
     */
    public CatchAPICall(Context context, CatchmeResponse catchmeResponse) {
        this(catchmeResponse);
    }

    /**
     * The params are copied now, a null value as "". No retries here: callers retry in onError,
     * and a repeated POST could create a meeting or send a message twice.
     */
    public void sendData(int method, String url, HashMap<String, String> params, final String tag) {
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Log.d(TAG, "sendData " + tag + " " + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                catchmeResponse.onResponse(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The HTTP status code when the server answered, otherwise the error's name.
                String message = error.networkResponse != null ? "" + error.networkResponse.statusCode : error.toString();
                Log.d(TAG, "onError " + tag + " " + message);
                catchmeResponse.onError(message, tag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        CatchmeApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
