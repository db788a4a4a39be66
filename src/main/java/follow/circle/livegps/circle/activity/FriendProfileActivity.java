/*
 * Shows a friend's profile screen, filled from the first FriendDetail in the "FriendProfileList"
 * intent extra, with an image pager and dot indicators, contact text, a rating panel and buttons
 * for map, chat and call. onCreate binds the views, sets up two interstitial ads, sends location
 * and status requests, and then fills the UI from the profile. Server replies come back through
 * onResponse, which tells them apart by their request-type tag. The map and call buttons may show
 * an interstitial first. The fad_id and gad_id fields record which action the ad's close callback
 * should then run.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.ViewPagerAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint "WrongConstant" check for the whole class. The class is its own click
 * listener, network-response callback and page-change listener, so all callbacks share the fields
 * below.
 */
@SuppressLint("WrongConstant")
public class FriendProfileActivity extends AppCompatActivity implements View.OnClickListener, CatchmeResponse, ViewPager.OnPageChangeListener {
    private static final String TAG = FriendProfileActivity.class.getSimpleName();
    /**
     * Request-type tags that CatchAPICall hands back to onResponse, so it can tell which request a
     * reply belongs to.
     */
    private static final String RATING_REQUEST_TYPE = "rating";
    private static final String GETLOCATION = "getlocation";


    /**
     * Deserialized list from the launching intent; only element 0 is shown, and the whole list is
     * passed on to the map screen.
     */
    private ArrayList<FriendDetail> arrayList;
    private FriendDetail friendProfile;
    CatchmePref catchmePref;
    int dotsCount;
    /**
     * Set to 2 just before the com.facebook.ads interstitial is shown, so its dismiss callback
     * knows to open the map afterwards.
     */
    private int fad_id;
    /**
     * Action to run when the Google Mobile Ads interstitial closes: 1 means dial the friend, 2
     * means open the map.
     */
    private int gad_id;
    private String name;
    private String friendId;

    /**
     * These three values are forwarded to ActivityContactDetails as extras in openMap.
     */
    private String location_status;
    private String lastlivetime;
    private String lastLiveTimeBefore;
    String friendProfileImage;
    String thumbImage;
    private TextView time;
    private TextView status, privacy_status;
    private TextView username,about_us, phone_no, email, follow_link, website;
    /**
     * One indicator image per pager page, built in setUiPageViewController and re-tinted in
     * onPageSelected.
     */
    private ImageView[] dots;
    StartAppAd startAppAd;
    private LinearLayout linearLayout, Profile, call, chat;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    RelativeLayout ratingLayout;
    RatingBar ratingBar,totalRatingBar;
    private TextView totalUserTextView, submitRating;
    private InterstitialAd interstitialAd;
    private ViewPagerAdapter pagerAdapter;
    private TransparentProgressDialog progressDialog;
    private SQLiteDatabase sqLiteDatabase;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private CatchAPICall catchAPICall;
    private Banner startAppBanner;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        progressDialog = new TransparentProgressDialog(this);
        // Must run before the setText calls further down, because it assigns every TextView and
        // layout those calls use.
        getId();


        startAppAd = new StartAppAd(this);
        // The ad object is always created, but it is only loaded when ads are active, so
        // isAdLoaded() in onClick stays false otherwise.
        interstitialAd = new InterstitialAd(FriendProfileActivity.this, Circle_const.FB_INTRESTITIAL_AD_PUB_ID2);
        if (Circle_const.is_Ads_Active) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Only the profile button sets fad_id, so dismissing the ad after that
                        // button continues to the map.
                        if (fad_id == 2) {
                            openMap();
                        }
                        // Reloads straight away so a fresh ad can be ready for the next button
                        // press.
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }


        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Circle_const.is_Ads_Active) {
            try {

                mInterstitialAd.setAdUnitId(Circle_const.ADMOB_INTRESTITIAL_AD_PUB_ID1);

                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        // Resumes the action the user asked for before the ad took over, then
                        // preloads the next ad.
                        if (gad_id == 1) {
                            callToFriend();
                        } else if (gad_id == 2) {
                            openMap();
                        }

                        requestNewInterstitial();
                    }
                });
                // First load; later loads happen in onAdClosed after each showing.
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }


        Intent ii = getIntent();
        catchAPICall = new CatchAPICall(this, this);
        friendId = ii.getStringExtra("friendId");
        HashMap<String, String> map = new HashMap<>();
        catchmePref = new CatchmePref(this);
        // The logged-in user's session id is sent as the sender and the friend id from the intent
        // as the receiver. The GETLOCATION reply fills the status, privacy and time views.
        map.put("sender_id", catchmePref.getSessionID());
        map.put("reciver_id", friendId);
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.GET_LOCATION, map, GETLOCATION);
        // The profile list arrives as a Serializable extra and is cast back to
        // ArrayList<FriendDetail>.
        arrayList = (ArrayList<FriendDetail>) ii.getSerializableExtra("FriendProfileList");
        HashMap<String, String> data = new HashMap<>();
        data.put("friend_id", friendId);
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.GET_STATUS, data, "getStatu");
        if (arrayList != null && arrayList.size() > 0) {
            friendProfile = arrayList.get(0);
        }

        // The full image URL is kept as thumbImage and later passed to the map screen under
        // "thumbImage".
        thumbImage = friendProfile.getFullimageurl();
        name = friendProfile.getName();
        username.setText(name);
        about_us.setText(friendProfile.getAboutus());
        phone_no.setText(friendProfile.getPhoneno());
        follow_link.setText(friendProfile.getFollowlink());
        website.setText(friendProfile.getWebsite());
        email.setText(friendProfile.getEmailid());

        Log.d(TAG, "url->" + friendProfile.getFullimageurl());
        // The pager and its dots are built from the profile's image JSON, and then the rating
        // panel is shown or hidden.
        getImageUrl();
        getRatingValue();

    }

    /**
     * Uses the rating values already stored in the FriendDetail, with no network call. When
     * isRatingShow is false, the average bar, the user's own rating area and the rater count are
     * all hidden.
     */
    private void getRatingValue() {
        boolean isRatingShow = friendProfile.isRatingShow();
        int totalUser = friendProfile.getTotalRatedUSer();
        float averageRating = friendProfile.getAverrageRageRating();
        float myratingValue = friendProfile.getMyRatingVale();
        if (isRatingShow) {
            totalRatingBar.setVisibility(View.VISIBLE);
            ratingLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(myratingValue);
            totalRatingBar.setRating(averageRating);
            // Concatenating with "" turns the int into text. Passing the int to setText directly
            // would make Android treat it as a string resource id.
            totalUserTextView.setText("" + totalUser);
        } else {
            totalRatingBar.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.GONE);
            totalUserTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view from activity_friend_profile and registers this activity as the click
     * listener for the profile, chat and call buttons.
     */
    private void getId() {
        status = (TextView) findViewById(R.id.stutas_bySearchKey);
        username = (TextView) findViewById(R.id.username_bySearchKey);
        about_us = (TextView) findViewById(R.id.aboutUSTxt_bySearchKey);
        phone_no = (TextView) findViewById(R.id.mobileTxt_bySearchKey);
        email = (TextView) findViewById(R.id.eMailTxt_bySearchKey);
        follow_link = (TextView) findViewById(R.id.socialLinkTxt_bySearchKey);
        website = (TextView) findViewById(R.id.webLink_bySearchKey);
        time = (TextView) findViewById(R.id.timeTxt_bySearchKey);
        Profile = (LinearLayout) findViewById(R.id.friend_profile);
        chat = (LinearLayout) findViewById(R.id.friend_chat);
        call = (LinearLayout) findViewById(R.id.friend_call);
        linearLayout = (LinearLayout) findViewById(R.id.pagerIndicator);
        privacy_status = (TextView) findViewById(R.id.privacyTxt_bySearchKey);
        ratingLayout = (RelativeLayout) findViewById(R.id.ratingLayout);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        totalRatingBar = (RatingBar) findViewById(R.id.totalRatingBar);
        totalUserTextView = (TextView) findViewById(R.id.totalUserTextView);


        Profile.setOnClickListener(this);
        chat.setOnClickListener(this);
        call.setOnClickListener(this);

    }

    /**
     * getAllImages() is expected to be a JSON array of objects, and each object's
     * "image_path_full" becomes one page. If parsing fails partway, the URLs collected so far are
     * still shown, so the pager may end up with zero pages.
     */
    private void getImageUrl() {
        List<String> imageList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(friendProfile.getAllImages());
            for (int i = 0; i < jsonArray.length(); i++) {
                imageList.add(jsonArray.getJSONObject(i).getString("image_path_full"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ViewPagerAdapter(imageList, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        // Needs the adapter set first, because the dot count comes from pagerAdapter.getCount().
        setUiPageViewController();
    }

    /**
     * Adds one unselected dot per page to the indicator row, with 4 px side margins. For example,
     * 3 images give 3 dots with the first marked selected. With 0 images no dots are created and
     * dots stays null, which is why onPageSelected checks dotsCount first.
     */
    private void setUiPageViewController() {
        dotsCount = pagerAdapter.getCount();
        if (dotsCount > 0) {
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                linearLayout.addView(dots[i], params);
            }
            // Page 0 is current after setCurrentItem(0), so its dot starts out selected.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }


    /**
     * The profile button tries the com.facebook.ads interstitial first, then the Google one, and
     * otherwise opens the map at once. The call button only tries the Google interstitial. The
     * chat button never shows an ad. When an ad is shown, the action itself runs later from that
     * ad's close callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_profile:
                if (interstitialAd !=null && interstitialAd.isAdLoaded()) {
                    fad_id = 2;
                    interstitialAd.show();
                } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 2;
                    mInterstitialAd.show();
                } else {
                    openMap();
                }
                break;
            case R.id.friend_chat:
                openChat();
                break;
            case R.id.friend_call:
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 1;
                    mInterstitialAd.show();
                } else {
                    callToFriend();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts ChatActivity with the friend's phone number, id and name as extras.
     */
    private void openChat() {
        Intent chatIntent = new Intent(getApplicationContext(), ChatActivity.class);
        chatIntent.putExtra("mobilenumber", friendProfile.getPhoneno());
        chatIntent.putExtra("friendId", friendId);
        chatIntent.putExtra("friendName", name);
        startActivity(chatIntent);
    }

    /**
     * Hands the friend's identity, the full profile list and the location details to
     * ActivityContactDetails. The "getdata" extra is set to 2 for that screen.
     */
    private void openMap() {
        new FriendDetail();
        Intent i = new Intent(FriendProfileActivity.this, ActivityContactDetails.class);
        i.putExtra("friendName", friendProfile.getName());
        i.putExtra("friendId", friendId);
        i.putExtra("getdata", 2);
        i.putExtra("FriendProfileList", arrayList);
        i.putExtra("lastlivetime", lastlivetime);
        i.putExtra("lastlivetimebefore", lastLiveTimeBefore);
        i.putExtra("locationstatus", location_status);
        Log.d(TAG, "FRIEND PROFILE PATH>" + friendProfileImage);
        i.putExtra("thumbImage", thumbImage);

        // CLEAR_TOP removes activities above an existing ActivityContactDetails in the back stack,
        // and finish() closes this profile so Back does not return to it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }


    /**
     * The number is read from the on-screen phone TextView, which onCreate filled from the
     * profile. ACTION_DIAL only opens the dialer with "tel:<number>" filled in and does not place
     * the call, so no call permission is needed. An empty number shows a toast instead.
     */
    private void callToFriend() {
        String mobilenumber = phone_no.getText().toString();
        if (mobilenumber == null) {
            Toast.makeText(FriendProfileActivity.this, "Mobile Number is Empty", Toast.LENGTH_LONG).show();
        } else if (mobilenumber != null && mobilenumber.isEmpty()) {
            Toast.makeText(FriendProfileActivity.this, "Mobile Number is Empty", Toast.LENGTH_LONG).show();
        } else {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + mobilenumber));
            startActivity(phoneIntent);
        }
    }


    /**
     * Acts only on replies whose "status" equals the success code, and reads their "result"
     * object. A malformed body raises JSONException, which is logged, and the views keep their
     * earlier text.
     */
    @Override
    public void onResponse(String response, String responseType) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("status");
            if (code == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                JSONObject data = jsonObject.getJSONObject("result");
                if (responseType.equals(GETLOCATION)) {
                    String locationStatus = data.getString("location_status");
                    // Capitalizes the first letter of the status, so "online" becomes "Online".
                    // Values of two characters or fewer, such as "on", are left unchanged.
                    if (locationStatus.length() > 2) {
                        locationStatus = locationStatus.substring(0, 1).toUpperCase() + locationStatus.substring(1);
                    }
                    status.setText("Status : " + locationStatus);
                    // Privacy and time are parsed in their own try block. A missing key or a
                    // non-numeric privacy value skips both of these views but keeps the status
                    // text already set.
                    try {
                        String privacyStatus = data.getString("privacy_status");
                        String times = data.getString("times");

                        // A privacy value of "1" shows Public; any other integer shows Private.
                        if (Integer.parseInt(privacyStatus) == 1) {
                            privacy_status.setText("Public");
                        } else {
                            privacy_status.setText("Private");
                        }
                        time.setText(times);
                    } catch (Exception e) {
                    }
                }
                // A rating reply first dismisses the progress dialog and then refreshes the
                // average stars and the rater count from "Average" and "Totaluser".
                if (responseType.equals(RATING_REQUEST_TYPE)) {
                    progressDialog.dismiss();
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    float rating = Float.parseFloat(jsonObject1.getString("Average"));
                    String totaluser = jsonObject1.getString("Totaluser");
                    totalRatingBar.setRating(rating);
                    totalUserTextView.setText("" + totaluser);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String responseType) {

    }

    /**
     * Builds a fresh AdRequest each time, because an interstitial has to be reloaded after every
     * showing before isLoaded() is true again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets every dot to unselected and then marks only the new page. For example, with 3 pages,
     * moving to position 2 leaves dots 0 and 1 unselected and dot 2 selected.
     */
    @Override
    public void onPageSelected(int position) {
        if (dotsCount > 0) {
            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
            }

            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
