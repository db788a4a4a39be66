/*
 * Sends a keyword search, centred on the device's current GPS position, and a connected-users
 * request through CatchAPICall, which calls back into onResponse or onError with the tag given at
 * send time. Search results are parsed into the shared mSearchData, shown as a popup list and as
 * letter markers, and the map camera is zoomed to fit the markers. The result is then passed to
 * the MapSearchActionResponse listener. Only the two-argument constructor builds the dialogs,
 * preferences, API client and result holder that the request and response methods use.
 * initiateSearch must run before the display methods because it stores the map and click listener
 * they read.
 */
package follow.circle.livegps.circle.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ScalingActivityAnimator;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.MapSearchActionResponse;
import follow.circle.livegps.circle.interfaces.SearchListItemClick;
import follow.circle.livegps.circle.model.MapSearchActionResponseData;
import follow.circle.livegps.circle.model.SearchOnMapItem;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.GPSTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapSearchActionUtil implements CatchmeResponse {

    /**
     * Tag passed with the search request and compared with equals in onResponse to pick the search
     * branch.
     */
    String SEARCH_ON_MAP = "SEARCH_ON_MAP";
    WeakReference<Activity> mActivityRef;
    MapSearchActionResponse mMapSearchActionResponse;
    ScalingActivityAnimator mScalingActivityAnimator;
    SearchListItemClick mSearchListItemClick;
    GoogleMap mGoogleMap;
    TransparentProgressDialog mProgressDialog;
    NetworkAlertDialogue networkAlertDialogue;
    CatchmePref catchmePref;
    CatchAPICall catchAPICall;
    /**
     * Single result holder reused across calls; each response overwrites its flags and message,
     * and the same object is handed to the listener.
     */
    MapSearchActionResponseData mSearchData;
    /**
     * Collects marker positions in showResultsOnMap so resetZoomToIncludePOIs can build bounds
     * from them.
     */
    LatLngBounds.Builder builder;

    public MapSearchActionUtil(WeakReference<Activity> ActivityRef, MapSearchActionResponse mMapSearchActionResponse) {
        mActivityRef = ActivityRef;
        this.mMapSearchActionResponse = mMapSearchActionResponse;

        networkAlertDialogue = new NetworkAlertDialogue(mActivityRef.get());
        mProgressDialog = new TransparentProgressDialog(mActivityRef.get());
        catchmePref = new CatchmePref(mActivityRef.get());
        catchAPICall = new CatchAPICall(mActivityRef.get(), this);
        mSearchData = new MapSearchActionResponseData();
    }

    /**
     * Stores only the activity reference; the helpers and result holder built by the other
     * constructor stay null here.
     */
    public MapSearchActionUtil(WeakReference<Activity> ActivityRef) {
        mActivityRef = ActivityRef;
    }


    public void initiateSearch(String mQuery, GoogleMap mGoogleMap, SearchListItemClick mSearchListItemClick) {

        // The keyboard is hidden before the network check, so it closes even when only the
        // no-network alert is shown.
        hideSoftKeyboard();
        this.mSearchListItemClick = mSearchListItemClick;
        // Kept in fields because the reply arrives later through onResponse, which needs the map
        // and the item-click listener.
        this.mGoogleMap = mGoogleMap;


        if (networkAlertDialogue.isNetworkAvailable()) {

            mProgressDialog.show();

            String id = catchmePref.getSessionID();
            // Position is read once and GPS updates are stopped right away; the coordinates are
            // sent as decimal strings built by concatenation.
            GPSTracker gpsTracker = new GPSTracker(mActivityRef.get());
            String lattitude = "" + gpsTracker.getLattitude();
            String longitude = "" + gpsTracker.getLonigtude();
            gpsTracker.stopUsingGPS();

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_id", id);
            data.put("latitude", lattitude);
            data.put("longitude", longitude);
            data.put("user_key", mQuery);
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SEARCH_KEYWORD_ON_MAP, data, SEARCH_ON_MAP);

        } else {
            networkAlertDialogue.displayAlert();
        }
    }

    /**
     * Unlike initiateSearch, this shows the progress dialog and sends without checking network
     * availability; the reply is tagged ConnectedWith.
     */
    public void initiateFetchConnectedWithRequest() {

        mProgressDialog.show();

        String userId = catchmePref.getSessionID();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("user_id", userId);
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.USER_CONNECTED_BY, data, "ConnectedWith");

    }

    @Override
    public void onResponse(String response, String responseType) {

        Log.i("MapSearchActionUtil", "" + response);
        mProgressDialog.dismiss();

        try {
            JSONObject jSONObject = new JSONObject(response);
            // Both status and message must be present; a missing one throws JSONException and is
            // reported below as a failed search.
            final int responseStatus = jSONObject.getInt("status");//status
            String response_msg = jSONObject.getString("message");//message

            if (responseType.equals(SEARCH_ON_MAP)) {
                if (responseStatus == 1) {

                    // A fresh list replaces earlier results, and it must be filled before the two
                    // display calls, which both read mSearchData.mapItems.
                    mSearchData.mapItems = new ArrayList<>();
                    JSONArray jsonArray = jSONObject.getJSONArray("result");//result
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject searchresult = jsonArray.getJSONObject(i1);

                        String searchId = searchresult.getString("_id");//_id
                        String userName = searchresult.getString("user_name");//user_name
                        String imagePathThumb = searchresult.getString("image_path_thumb");//image_path_thumb

                        // Coordinates arrive as strings and are parsed here, while the
                        // connected-users branch reads them as JSON numbers.
                        double lat = Double.valueOf(searchresult.getString("latitude"));//latitude
                        double lng = Double.valueOf(searchresult.getString("longitude"));//longitude
                        double altitude = Double.valueOf(searchresult.getString("longitude"));

                        String distance = searchresult.getString("distance");//distance
                        String lastSeenAt = searchresult.getString("last_time_before");//last_time_before
                        float rating = Float.parseFloat(searchresult.getString("ratingAverage"));//rating
                        boolean isRatingShow = searchresult.getBoolean("isRatingShow");//isRatingShow
                        int totalRatingUser = searchresult.getInt("totalRatingUser");//totalRatingUser

                        mSearchData.mapItems.add(new SearchOnMapItem(searchId, userName, imagePathThumb, distance, isRatingShow, totalRatingUser, rating, lat, lng, altitude));
                    }

                    // The list popup is built before markers are placed, and the listener is
                    // called last, with the flags and message already set.
                    showResultsOnList();
                    showResultsOnMap();

                    mSearchData.isSearchResultAvailable = true;
                    mSearchData.message = response_msg;
                    mMapSearchActionResponse.onMapSearchActionResponse(mSearchData);

                } else {
                    mSearchData.isSearchResultAvailable = false;
                    // On a status other than 1 the previous mapItems stay in place, and the
                    // message gets a suffix marking the status failure.
                    mSearchData.message = response_msg + " responseStatus != 1";
                    mMapSearchActionResponse.onMapSearchActionResponse(mSearchData);
                }
            } else if (responseType.contains("ConnectedWith")) {

                // The result array is read before the status check, so a reply without it goes to
                // the JSONException handler even when the status is not 1.
                JSONArray jsonArray = jSONObject.getJSONArray("result");//result
                if (responseStatus == 1) {

                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject searchresult = jsonArray.getJSONObject(i1);

                        String searchId = searchresult.getString("_id");//_id
                        String userName = searchresult.getString("user_name");//user_name
                        String imagePathThumb = searchresult.getString("image_path_thumb");//image_path_thumb

                        double lat = searchresult.getDouble("latitude");//latitude
                        double lng = searchresult.getDouble("longitude");//longitude

                        String lastSeenAt = searchresult.getString("last_time_before");//last_time_before
                    }

                    // This branch only updates mSearchData; unlike the search branch, it makes no
                    // listener call.
                    mSearchData.isConnectedWithResultAvailable = true;
                    mSearchData.message = response_msg;

                } else {
                    mSearchData.isConnectedWithResultAvailable = false;
                    mSearchData.message = response_msg + " responseStatus != 1";
                    //no result
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure under either request tag is reported through the search flag and the
            // exception message.
            mSearchData.isSearchResultAvailable = false;
            mSearchData.message = e.getMessage();
            mMapSearchActionResponse.onMapSearchActionResponse(mSearchData);
        }
    }

    @Override
    public void onError(String error, String responseType) {

        mProgressDialog.dismiss();
        // Network errors from both requests are reported the same way, as an unavailable search
        // result.
        mSearchData.isSearchResultAvailable = false;
        mSearchData.message = error;
        mMapSearchActionResponse.onMapSearchActionResponse(mSearchData);

    }

    /**
     * Shows mSearchData.mapItems in a popup over R.id.root_view, sized to two thirds of the
     * screen; item taps go to the listener stored by initiateSearch.
     */
    public void showResultsOnList() {

        mScalingActivityAnimator = new ScalingActivityAnimator(mActivityRef.get(), mActivityRef.get(), R.id.root_view, R.layout.search_on_map_popup, mSearchData.mapItems, mSearchListItemClick);
        mScalingActivityAnimator.setPopViewHeightIsTwoThirdOfScreen();
        mScalingActivityAnimator.start();

    }

    public void showResultsOnMap() {

        // Clearing the map removes every marker on it, not only earlier search markers.
        mGoogleMap.clear();
        builder = new LatLngBounds.Builder();
        int validPoiCount = 0;
        for (int i = 0; i < mSearchData.mapItems.size(); i++) {
            SearchOnMapItem mItem = mSearchData.mapItems.get(i);
            // An item whose latitude or longitude is exactly zero gets no marker and keeps its
            // mMarker unset.
            if(mItem.getLattitude()!=0 && mItem.getLongitude()!=0) {

                // The check runs before the increment, so counts 0 to 10 pass and at most eleven
                // markers are placed; with 15 valid items, the 12th to 15th are skipped.
                if(validPoiCount<=10) {
                    validPoiCount++;
                    LatLng latLng = new LatLng(mItem.getLattitude(), mItem.getLongitude());
                    MarkerOptions mMarkerOptions = new MarkerOptions();
                    mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(new MapViewUtils().getMarkerBitmapFromView(mActivityRef.get(), mItem.getName())))
                            .position(latLng)
                            .title(mItem.getName());
                    mSearchData.mapItems.get(i).mMarker = mGoogleMap.addMarker(mMarkerOptions);
                    // The tag carries the item id, so a tapped marker can be matched back to its
                    // result.
                    mSearchData.mapItems.get(i).mMarker.setTag(mItem.getId());
                    builder.include(mSearchData.mapItems.get(i).mMarker.getPosition());
                    Log.i("showResultsOnMap",""+validPoiCount);
                }

            }
        }
        // Bounds are built only when at least one marker was added, since building an empty
        // LatLngBounds.Builder throws.
        if(validPoiCount>0)
        resetZoomToIncludePOIs();

    }

    /**
     * Needs showResultsOnList to have run so the animator exists; only markers that were actually
     * placed are removed.
     */
    public void HideSearchResult() {
        mScalingActivityAnimator.hidePopupWindow();
        for (int i = 0; i < mSearchData.mapItems.size(); i++) {
            if (mSearchData.mapItems.get(i).mMarker != null) {
                mSearchData.mapItems.get(i).mMarker.remove();
            }
        }
    }

    private void resetZoomToIncludePOIs() {
        LatLngBounds bounds = builder.build();
        // Screen size is used as the map size, which lets newLatLngBounds run without waiting for
        // map layout; a 1080 px wide screen gives 108 px padding.
        int width = mActivityRef.get().getResources().getDisplayMetrics().widthPixels;
        int height = mActivityRef.get().getResources().getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.1); // offset from edges of the map 10% of screen
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
    }

    @SuppressLint("WrongConstant")
    void hideSoftKeyboard() {
        Activity activity = mActivityRef.get();
        // Both checks are needed because the window token comes from the focused view of a
        // still-live activity.
        if (activity != null && activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
