package follow.circle.livegps.circle.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} that sends the current location to the server.
 */
public class UpdateLocation extends IntentService implements CatchmeResponse {

	private static final String TAG = UpdateLocation.class.getSimpleName();

	private Location mLocation;
	private CatchmePref catchmePref;
	private CatchAPICall catchAPICall;


	public UpdateLocation() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// With no fix, nothing is sent, broadcast or stored.
		mLocation = new GPSTrackerNew(this).getNewLocation();

		if (mLocation != null) {

			catchmePref = new CatchmePref(this);
			// catchmePref is only set on this path, and this is also the only path that sends a
			// request, so the callbacks can use it.
			catchAPICall = new CatchAPICall(this);

			Log.i("ForegroundService", "getNewLocation: lattitude=" + mLocation.getLatitude() + "  longitude=" + mLocation.getLongitude() + "  accuracy=" + mLocation.getAccuracy() + "  Provider=" + mLocation.getProvider());

			HashMap<String, String> data = new HashMap<>();
			data.put("id", catchmePref.getSessionID());
			data.put("altitude", "" + mLocation.getAltitude());
			data.put("speed", "" + mLocation.getSpeed());
			data.put("access_token", catchmePref.getAccessToken());
			data.put("latitude", "" + mLocation.getLatitude());
			data.put("longitude", "" + mLocation.getLongitude());

			catchAPICall.sendData(Request.Method.POST, WebUrlConstant.LOCATION_UPDATE_URL,
					data, "locationupdate provider-> from UpdateLocationService");

			setUserLocationWhenLive();
			if (mLocation != null) {
				//Broadcast the new location locally
				Intent i = new Intent("com.catchme.global.NEW_RIDER_DISTRIBUTION");
				// The coordinates are sent as strings, so receivers must parse them back.
				i.putExtra("lat", "" + mLocation.getLatitude());
				i.putExtra("lon", "" + mLocation.getLongitude());
				LocalBroadcastManager.getInstance(this).sendBroadcast(i);
			}

		} else {
			Log.i("ForegroundService", "getNewLocation: null");
		}
	}

	@Override
	public void onResponse(String response, String responseType) {
		Log.i(TAG, response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			long userstate = jsonObject.getInt("status");
			/*If userstate = 0 Then NOT Login Session Required Or Account Not Found
			If userstate = 1 Then Profile Data Found
			If userstate = 2 Then Profile Data Not Found KYC Required
			If userstate = 3 Then Profile Data Not Found and will be created
			If userstate = 4 Then Profile Data Not Found for Second Login
			If userstate = 5 Then Token and Secret Session key does not matches, Logout and Relogin required*/
			if (userstate == 5) {
				catchmePref.setLoginCount(0);
				catchmePref.setLoggedIn(false);

				catchmePref.clear();
			}

			try {
				// Read in its own try block, so a response without this key still gets the status
				// handling above.
				int observer_active = jsonObject.getInt("observer_active");
				// Intervals are in milliseconds: 2*60*1000 = 120000 and 5*1000 = 5000. A negative
				// value leaves the interval unchanged.
				if (observer_active == 0) {
					//Go to power save mode
					catchmePref.setSelfLocationPollInterval(2 * 60 * 1000);//2min
				} else if (observer_active > 0) {
					//Return to direct fast mode
					catchmePref.setSelfLocationPollInterval(5 * 1000);//5sec
				}
			} catch (JSONException e) {
				Log.i(TAG, "observer_active in response not found");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The service stops after any response, even one that failed to parse.
		stopSelf();
	}

	@Override
	public void onError(String error, String responseType) {
		Log.i(TAG, error);
		stopSelf();
	}

	/**
	 * Only location status 2 triggers the address lookup. A null address keeps the previously
	 * stored live address.
	 */
	void setUserLocationWhenLive() {
		if (catchmePref.getLocationStatus() == 2) {
			//set User Location
			if (mLocation != null) {
				Log.i("setUserLocationWhenLive", "LIVE");


				// Latitude first, then longitude.
				List<String> list = new ArrayList<>();
				list.add("" + mLocation.getLatitude());
				list.add("" + mLocation.getLongitude());

				new GetAddressService(this, new GetAddress() {
					@Override
					public void getAddress(String address) {
						Log.i("setUserLocationWhenLive", "Address");
						if (address != null) {
							Log.i("setUserLocationWhenLive", address);
							catchmePref.setLiveAddress(address);
						}
					}
				}).execute(list);

			}
		}
	}
}
