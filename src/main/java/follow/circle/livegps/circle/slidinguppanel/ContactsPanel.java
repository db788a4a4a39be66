/*
 * Builds the bottom sliding panel that shows one contact's profile on the map screen, and keeps
 * that contact's map marker and live-position animation in step with it. buildContactsPanel
 * inflates the profile layout, fills it from a FriendDetail and FriendLocation, and wires the
 * request, allow, chat, directions, dial, email and link actions. It also sets up Facebook and
 * AdMob interstitials whose close callbacks run the action a click was waiting on, then places the
 * marker through animateToLocation. showContactsPanel attaches the layout that build inflated, so
 * it must come after it, and isPreviousPanelRecreated then either resumes the marker animation or
 * restarts the polling service. The service reports back through onContactLocationUpdate, and the
 * static marker field is shared by every instance.
 */
package follow.circle.livegps.circle.slidinguppanel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.adapter.ViewPagerAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.interfaces.ContactActionResponse;
import follow.circle.livegps.circle.interfaces.ContactLocationUpdate;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.model.ContactLocation;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendLocation;
import follow.circle.livegps.circle.service.ContactLocationPollService;
import follow.circle.livegps.circle.service.GPSTrackerNew;
import follow.circle.livegps.circle.service.GetAddressService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import follow.circle.livegps.circle.util.ContactActionUtil;
import follow.circle.livegps.circle.util.MapViewUtils;
import follow.circle.livegps.circle.util.MarkerAnimationUtil;
import follow.circle.livegps.circle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ContactLocationUpdate so that the poll service handed this object in
 * startContactLocationPolling can deliver contact positions back here.
 */
public class ContactsPanel implements ContactLocationUpdate {

    Activity mActivity;
    GoogleMap googleMap;

    TextView nameTV;
    TextView statusTV;
    TextView addressTV;
    ImageView requesIV;
    ImageView allowIV;
    ImageView chatIV;
    ImageView directionsIV;
    RelativeLayout panelBannerRL;
    ImageView panelAction;
    /**
     * Static counter bumped by every constructor call and only logged, so it counts the panels
     * created in the process.
     */
    static int objCount = 0;


    SlidingUpPanelLayout mLayout;
    LinearLayout dragView;
    FriendDetail mFriendDetail;
    FriendLocation mFriendLocation;
    DataBaseHandler mDataBaseHandler;
    DatabaseManager mDatabaseManager;
    /**
     * Opened once in the constructor and used for every request-status and allow-status read and
     * write in buildContactsPanel.
     */
    SQLiteDatabase mSQLiteDatabase;




    MarkerAnimationUtil mMarkerAnimationUtil;
    /**
     * Static so that a later panel instance can remove the marker an earlier one placed;
     * animateToLocation removes and replaces it.
     */
    public static Marker mContactMarker;
    /**
     * Holds the id of the contact last built; buildContactsPanel compares against it to tell a
     * rebuild for the same contact from a switch to another one.
     */
    String currentContactPanelUserID = "";
    /**
     * Number of entries in the contact's image JSON array, which is also the number of indicator
     * dots that onPageSelected loops over.
     */
    int friendImageCount = 0;
    /**
     * One indicator per image, rebuilt by setUiPageViewController on each successful image parse.
     */
    private ImageView dots[];
    View inflatedLayout;


    /**
     * True when buildContactsPanel was last called with the same contact id as before;
     * isPreviousPanelRecreated() reads it to choose between resuming and restarting.
     */
    boolean isPreviousPanelRecreated = false;

private InterstitialAd interstitialAd;

private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Set just before the matching interstitial is shown, so its close callback knows which click
     * to finish: 2 opens chat for either ad, 1 sends a location request after the AdMob ad, and
     * other values only reload.
     */
    private int fad_id,gad_id;




    private StartAppAd startAppAd;
    private Banner startAppBanner;









    /**
     * Stores the activity, map and panel views, opens the database and creates the marker
     * animation helper bound to this map; no layout is inflated here, so buildContactsPanel has to
     * run before showContactsPanel.
     */
    public ContactsPanel(Activity context, GoogleMap mGoogleMap, SlidingUpPanelLayout sl, LinearLayout dv) {
        objCount++;
        Log.i("ContactsPanel", "objCount: "+objCount);
        mActivity = context;
        dragView = dv;
        mLayout = sl;
        googleMap = mGoogleMap;
        mDataBaseHandler = new DataBaseHandler(mActivity);
        mDatabaseManager=DatabaseManager.getInstance();
        mSQLiteDatabase=mDatabaseManager.openDatbase("ContentValues");

        mMarkerAnimationUtil = new MarkerAnimationUtil(mActivity, googleMap);
    }

    public Marker getMarker() {
        return mContactMarker;
    }

    public FriendDetail getContactDetail() {
        return mFriendDetail;
    }

    /**
     * Swaps whatever the drag view holds for the layout inflated by the last buildContactsPanel
     * call, collapses the panel and tags the layout "Contacts".
     */
    public void showContactsPanel() {
        dragView.removeAllViews();
        dragView.addView(inflatedLayout);
        mLayout.setPanelState(PanelState.COLLAPSED);
        mLayout.setTag("Contacts");
    }

    public void hideContactsPanel() {
        mLayout.setPanelState(PanelState.HIDDEN);
    }



    /**
     * Starts loading a fresh AdMob interstitial; called once during setup and again after every
     * close, so an ad can be ready for the next click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Resets panel state for the given contact, creates both interstitials, fills and wires every
     * view of a newly inflated profile layout, builds the image pager, and finally moves the map
     * to the contact.
     */
    public void buildContactsPanel(final FriendDetail friendDetail, FriendLocation friendLocation) {
        mFriendDetail = friendDetail;
        mFriendLocation = friendLocation;
        // Ids are compared ignoring case, so a current id "A12" and a new id "a12" count as the
        // same contact and mark the panel as recreated.
        if (currentContactPanelUserID.compareToIgnoreCase(friendDetail.getId()) != 0) {
            currentContactPanelUserID = friendDetail.getId();
            isPreviousPanelRecreated = false;
        } else {
            isPreviousPanelRecreated = true;
        }

        // INITIALIZATIONS
        inflatedLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_profile, dragView, false);

        // New ad objects are made on each build; their listeners read mFriendDetail and
        // mFriendLocation when they fire, so they act on the contact current at close time.
        startAppAd = new StartAppAd(mActivity);
     interstitialAd = new InterstitialAd(mActivity.getApplicationContext(), Circle_const.FB_INTRESTITIAL_AD_PUB_ID2);

        if (Circle_const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // fad_id is 2 only when the chat click showed this ad, so chat opens once
                        // the ad is gone; any other value just falls through to the reload.
                        if (fad_id == 2) {
                            Intent mIntent = new Intent(mActivity, ChatActivity.class);
                            mIntent.putExtra("friendId", mFriendDetail.getId());
                            mIntent.putExtra("mobilenumber", mFriendDetail.getOtherMobileNumber());
                            mIntent.putExtra("friendName", mFriendDetail.getName());
                            mIntent.putExtra("thumbimage", mFriendDetail.getThumbImageUrl());
                            mActivity.startActivity(mIntent);
                        } else if (fad_id == 4) {
                        }
                        // Reloads after every dismissal so that the chat click can show an ad
                        // again next time.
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
            }catch (Exception e){

            }
        }


        //Admob
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mActivity);
        if (Circle_const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Circle_const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        super.onAdFailedToLoad(errorCode);
                    }
                    @Override
                    public void onAdClosed() {
                        // gad_id 1 comes from the request click and 2 from the chat click; each
                        // branch performs the action that showing the ad postponed, and 3 and 4 do
                        // nothing.
                        if (gad_id == 1) {
                            new ContactActionUtil(mActivity, mFriendDetail, mFriendLocation).showLocationRequest(new ContactActionResponse() {
                                @Override
                                public void onLocationRequestResponse() {
                                    ViewUtils viewUtils = new ViewUtils();
                                    viewUtils.showPopup(mActivity, "Location request has been send to the user. " +
                                            "You will be notified once the request is acknowledged.");
                                }
                                @Override
                                public void onAllowLocationResponse(boolean isLocationNowAllowed) {}
                            });

                        }else if (gad_id == 2) {
                            Intent mIntent = new Intent(mActivity, ChatActivity.class);
                            mIntent.putExtra("friendId", mFriendDetail.getId());
                            mIntent.putExtra("mobilenumber", mFriendDetail.getOtherMobileNumber());
                            mIntent.putExtra("friendName", mFriendDetail.getName());
                            mIntent.putExtra("thumbimage", mFriendDetail.getThumbImageUrl());
                            mActivity.startActivity(mIntent);

                        }else if (gad_id == 3) {

                        }else if (gad_id == 4) {

                        }
                        // Reloads on every close, whichever branch ran, keeping an ad ready for
                        // the next request or chat click.
                        requestNewInterstitial();
                    }
                });
                // First load for this build; later loads happen only from onAdClosed.
                requestNewInterstitial();
            }catch (Exception e){

            }
        }

        // When either model is null the method stops here: the new layout is already inflated, but
        // none of its views are filled or wired and the map is left untouched.
        if (mFriendDetail == null || mFriendLocation == null) {
            return;
        }

        // INITIALIZE VIEWS
        panelBannerRL = (RelativeLayout) inflatedLayout.findViewById(R.id.panelBannerRL);
        panelAction = (ImageView) inflatedLayout.findViewById(R.id.panelAction);
        nameTV = (TextView) inflatedLayout.findViewById(R.id.name);
        statusTV = (TextView) inflatedLayout.findViewById(R.id.status);
        addressTV = (TextView) inflatedLayout.findViewById(R.id.address);
        requesIV = (ImageView) inflatedLayout.findViewById(R.id.requestIV);
        allowIV = (ImageView) inflatedLayout.findViewById(R.id.allowIV);
        chatIV = (ImageView) inflatedLayout.findViewById(R.id.chatIV);
        directionsIV = (ImageView) inflatedLayout.findViewById(R.id.directionsIV);

        TextView aboutTV = (TextView) inflatedLayout.findViewById(R.id.aboutTV);
        final TextView mobileTV = (TextView) inflatedLayout.findViewById(R.id.mobileTV);
        final TextView emailTV = (TextView) inflatedLayout.findViewById(R.id.emailTV);
        final TextView socialTV = (TextView) inflatedLayout.findViewById(R.id.socialTV);
        final TextView websiteTV = (TextView) inflatedLayout.findViewById(R.id.websiteTV);

        final LinearLayout aboutLL = (LinearLayout) inflatedLayout.findViewById(R.id.aboutLL);
        final LinearLayout mobileLL = (LinearLayout) inflatedLayout.findViewById(R.id.mobileLL);
        LinearLayout emailLL = (LinearLayout) inflatedLayout.findViewById(R.id.emailLL);
        LinearLayout socialLL = (LinearLayout) inflatedLayout.findViewById(R.id.socialLL);
        LinearLayout websiteLL = (LinearLayout) inflatedLayout.findViewById(R.id.websiteLL);
        LinearLayout requestLL = (LinearLayout) inflatedLayout.findViewById(R.id.requestLL);
        LinearLayout allowLL = (LinearLayout) inflatedLayout.findViewById(R.id.allowLL);
        LinearLayout chatLL = (LinearLayout) inflatedLayout.findViewById(R.id.chatLL);
        LinearLayout directionsLL = (LinearLayout) inflatedLayout.findViewById(R.id.directionsLL);



        nameTV.setText(mFriendDetail.getName());
        statusTV.setText(mFriendLocation.timeStamp_privacyStatus);
        // Cleared here and filled later by animateToLocation, either with the looked-up address or
        // with the private-location message.
        addressTV.setText("");

        // Each profile row is hidden when its field is null or empty, so only the rows with data
        // stay on screen.
        setTextOrHide(aboutTV, aboutLL, mFriendDetail.getAboutus());
        setTextOrHide(mobileTV, mobileLL, mFriendDetail.getOtherMobileNumber());
        setTextOrHide(emailTV, emailLL, mFriendDetail.getEmailid());
        setTextOrHide(socialTV, socialLL, mFriendDetail.getFollowlink());
        setTextOrHide(websiteTV, websiteLL, mFriendDetail.getWebsite());

        panelAction.setImageResource(R.drawable.information);

        // Both statuses are read before the writes below, so requestStaus holds the value stored
        // before this build.
        int requestStaus = mDataBaseHandler.getRequestStatus(mSQLiteDatabase, mFriendDetail.getId());
        int isLocationAllowedToFriendInt = mDataBaseHandler.getAllowStatus(mSQLiteDatabase, mFriendDetail.getId());

        String logTag = "buildContactsPanel!!";
        Log.i(logTag, "allowStatus: " + mFriendLocation.allowStatus);
        Log.i(logTag, "allowStatusInt: " + mFriendLocation.allowStatusInt);
        Log.i(logTag, "locationStatus: " + mFriendLocation.locationStatus);
        Log.i(logTag, "privacyStatus: " + mFriendLocation.privacyStatus);
        Log.i(logTag, "timeStamp_privacyStatus: " + mFriendLocation.timeStamp_privacyStatus);


        // When the contact allows this user's location, "1" is stored; otherwise a stored 10 is
        // written back as "10" and any other value becomes "0". Example: stored 10 with
        // allowStatus false gives "10" and the allow_on icon.
        if (mFriendLocation.allowStatus) {
            mDataBaseHandler.InsertRequestStatus(mSQLiteDatabase, "1", mFriendDetail.getId());
            requesIV.setImageResource(R.drawable.allow_off);
        } else {
            if (requestStaus == 10) {
                mDataBaseHandler.InsertRequestStatus(mSQLiteDatabase, "10", mFriendDetail.getId());
            } else {
                mDataBaseHandler.InsertRequestStatus(mSQLiteDatabase, "0", mFriendDetail.getId());
            }
            requesIV.setImageResource(R.drawable.allow_on);
        }

        // Only a stored allow status of exactly 1 shows the on icon; every other value, including
        // a missing row, shows off.
        if (isLocationAllowedToFriendInt == 1) {
            allowIV.setImageResource(R.drawable.allow_on);
        } else {
            allowIV.setImageResource(R.drawable.allow_off);
        }

        chatIV.setImageResource(R.drawable.chat_blue);
        directionsIV.setImageResource(R.drawable.my_location);
        // Anchored and expanded states give the banner the primary colour with white text,
        // collapsed restores a transparent banner with gray text, and the action icon changes with
        // the state. The ANCHORED test is a separate if, and since one state value can't equal two
        // constants, one of the two branches runs at most.
        mLayout.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("onPanelStateChanged", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                Log.i("onPanelStateChanged", "onPanelStateChanged " + newState);
                if (newState == PanelState.ANCHORED) {
                    panelBannerRL.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryMat));
                    nameTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    addressTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    panelAction.setImageResource(R.drawable.arrow_up);
                }
                if (newState == PanelState.EXPANDED) {
                    panelBannerRL.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryMat));
                    nameTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    addressTV.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    panelAction.setImageResource(R.drawable.cross);
                } else if (newState == PanelState.COLLAPSED) {
                    panelBannerRL.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
                    nameTV.setTextColor(ContextCompat.getColor(mActivity, R.color.dark_gray_text_color));
                    statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_text_color));
                    addressTV.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_text_color));
                    panelAction.setImageResource(R.drawable.information);
                }
            }
        });

        // Tapping the faded area outside the panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        requestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded AdMob ad is shown and the location request is deferred to onAdClosed
                // through gad_id 1; otherwise the request is sent at once and a StartApp ad is
                // shown alongside.
                if (mInterstitialAd.isLoaded()&&mInterstitialAd != null) {
                    gad_id = 1;
                    mInterstitialAd.show();

                } else {
                    new ContactActionUtil(mActivity, mFriendDetail, mFriendLocation).showLocationRequest(new ContactActionResponse() {
                        @Override
                        public void onLocationRequestResponse() {
                            ViewUtils viewUtils = new ViewUtils();
                            viewUtils.showPopup(mActivity, "Location request has been send to the user. " +
                                    "You will be notified once the request is acknowledged.");
                        }
                        @Override
                        public void onAllowLocationResponse(boolean isLocationNowAllowed) {}
                    });

                    //if system has start.io ad available then show
                    startAppAd.showAd();

                }
            }
        });

        allowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to initiateAlloLocation, which also updates the allow icon from the
                // dialog's answer.
                initiateAlloLocation();
            }
        });

        chatLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook ad is tried first and AdMob second, each setting its own id so its
                // close callback opens chat; with neither loaded, chat opens immediately and a
                // StartApp ad is shown.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    fad_id=2;
                    interstitialAd.show();
                } else if (mInterstitialAd.isLoaded()&&mInterstitialAd != null) {
                    gad_id=2;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent = new Intent(mActivity, ChatActivity.class);
                    mIntent.putExtra("friendId", mFriendDetail.getId());
                    mIntent.putExtra("mobilenumber", mFriendDetail.getOtherMobileNumber());
                    mIntent.putExtra("friendName", mFriendDetail.getName());
                    mIntent.putExtra("thumbimage", mFriendDetail.getThumbImageUrl());
                    mActivity.startActivity(mIntent);
                     startAppAd.showAd();
                }

            }
        });

        directionsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is the device's current position from GPSTrackerNew and the
                // destination is the contact's stored coordinates; the intent names the Google
                // Maps activity explicitly instead of letting the system choose an app.
                if (mFriendLocation != null) {
                    GPSTrackerNew mlocationnew = new GPSTrackerNew(mActivity);
                    Location l = mlocationnew.getNewLocation();
                    Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?" +
                                    "saddr="
                                    + l.getLatitude() + "," + l.getLongitude() + "&daddr=" + mFriendLocation.latitude + "," + mFriendLocation.longitude));
                    intent1.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    mActivity.startActivity(intent1);
                }
            }
        });

        panelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each test reads the state again after any change made by the test before it, so
                // the order of these three checks decides the state one click leaves behind.
                if (mLayout.getPanelState() == PanelState.COLLAPSED) {
                    mLayout.setPanelState(PanelState.ANCHORED);
                }
                if (mLayout.getPanelState() == PanelState.ANCHORED) {
                    mLayout.setPanelState(PanelState.EXPANDED);
                }
                if (mLayout.getPanelState() == PanelState.EXPANDED) {
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            }
        });

        mobileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String phone = mobileTV.getText().toString();
                    // ACTION_DIAL only opens the dialer with the number filled in and doesn't
                    // place the call; an empty number does nothing, and a device without a dialer
                    // is ignored through the caught exception.
                    if(!phone.isEmpty()) {
                        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
                    }
                }catch (ActivityNotFoundException ex){

                }
            }
        });

        socialLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String link = socialTV.getText().toString();
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;
                    if(!link.isEmpty()) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(link)));
                    }
                }catch (ActivityNotFoundException ex){

                }
            }
        });

        websiteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String link = websiteTV.getText().toString();
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;
                    if(!link.isEmpty()) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(link)));
                    }
                }catch (ActivityNotFoundException ex){

                }
            }
        });

        emailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                String emailStr = emailTV.getText().toString();
                // A mailto URI with a fixed subject and empty body is wrapped in a chooser so the
                // user picks the mail app; an empty address does nothing.
                if(!emailStr.isEmpty()) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", emailStr, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry from CatchMe User");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
                }catch (ActivityNotFoundException ex){

                }


            }
        });

        //////// Image Adapter /////////////
        LinearLayout sliderDotspanel = (LinearLayout) inflatedLayout.findViewById(R.id.pagerIndicator);
        // FOR IMAGES
        List<String> imageList = new ArrayList<>();
        // getAllImages is parsed as a JSON array of objects, and each "image_path_full" string is
        // added to the list in array order. Bad JSON or a missing key throws JSONException, which
        // skips the pager and dots entirely but still reaches animateToLocation.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(mFriendDetail.getAllImages());
            Log.i("ContactImages!!", jsonArray + "");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                imageList.add(jObject.getString("image_path_full"));
            }

            final ViewPager viewPager = (ViewPager) inflatedLayout.findViewById(R.id.viewPager);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(imageList, mActivity);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);

            // Equal to imageList's size here, since reaching this line means every element was
            // added without an exception.
            friendImageCount = jsonArray.length();
            setUiPageViewController(sliderDotspanel, friendImageCount);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resets every dot to the unselected drawable, then marks the one at the newly
                    // selected page.
                    for (int i = 0; i < friendImageCount; i++) {
                        dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nonselected_item));
                    }

                    dots[position].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selected_item));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs last because it writes statusTV and addressTV, which are only bound further up in
        // this method.
        animateToLocation();
    }

    /**
     * Opens the allow-location dialog through ContactActionUtil; only the allow callback matters,
     * and it sets the allow icon to the state the user just chose.
     */
    public void initiateAlloLocation() {
        new ContactActionUtil(mActivity, mFriendDetail, mFriendLocation).showAllowLocation(new ContactActionResponse() {
            @Override
            public void onLocationRequestResponse() {
            }

            @Override
            public void onAllowLocationResponse(boolean isLocationNowAllowed) {
                if (isLocationNowAllowed) {
                    allowIV.setImageResource(R.drawable.allow_on);
                } else {
                    allowIV.setImageResource(R.drawable.allow_off);
                }

            }
        });
    }

    /**
     * Removes the shared marker whoever placed it, then, if the contact allows location, adds a
     * new marker drawn from the contact's name and moves the camera there at zoom 17, bearing 90
     * and tilt 30. Otherwise the status and address lines are overwritten with the
     * private-location text.
     */
    public void animateToLocation() {
        // Google Map
        if (mContactMarker != null) {
            mContactMarker.remove();
        }

        // If permission is given, then only animate
        if (mFriendLocation.allowStatus) {
            LatLng mLatLon = new LatLng(mFriendLocation.latitude, mFriendLocation.longitude);
            MarkerOptions markerOptions;
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(new MapViewUtils().getMarkerBitmapFromView
                            (mActivity, mFriendDetail.getName())))
                    .position(mLatLon)
                    .title(mFriendDetail.getName())
                    .snippet(mFriendLocation.timeStamp_privacyStatus);
            mContactMarker = googleMap.addMarker(markerOptions);
            // Animate to location
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition
                    (new CameraPosition.Builder().target(mLatLon).zoom(17f)
                            .bearing(90)
                            .tilt(30)
                            .build()));
            // "..." stays as a placeholder until GetAddressService calls back with the address
            // text.
            addressTV.setText("...");
            // Only a NullPointerException thrown while creating or starting the address lookup is
            // caught; the marker and camera move have already happened by then.
            try {
                new GetAddressService(mActivity, new GetAddress() {
                    @Override
                    public void getAddress(String location) {
                        addressTV.setText(location);
                    }
                }, mLatLon).execute();
            } catch (NullPointerException ex) {

            }

        } else {
            statusTV.setText("Location Turned Off");
            addressTV.setText("User location is set private");

        }
    }

    /**
     * Hides the row when the text is null or empty, and otherwise sets the text. Visibility is
     * never set back to visible here, but each build inflates a fresh layout, so every row starts
     * from the layout's own visibility.
     */
    @SuppressLint("WrongConstant")
    private void setTextOrHide(TextView mTextView, LinearLayout mLinearLayout, String text) {
        boolean isDataPresent = true;
        if ((text == null || text.isEmpty())) {
            mLinearLayout.setVisibility(View.GONE);
            isDataPresent = false;
        }
        if (isDataPresent) {
            mTextView.setText(text);
        }
    }

    /**
     * Builds one unselected dot per image with margins of 4 pixels on the left and right, then
     * marks the first dot as selected.
     */
    private void setUiPageViewController(LinearLayout sliderDotspanel, int dotsCount) {

        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mActivity);
            dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nonselected_item));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // With zero images the array is empty, so dots[0] throws an
        // ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which is
        // caught, leaving the indicator row empty.
        try {
            dots[0].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selected_item));
        } catch (IndexOutOfBoundsException ex) {

        }

    }


    /**
     * Stops the poll service and the animation first, then rebuilds the animation from this
     * contact's last timestamp, and only then starts polling again, so new points go to the
     * freshly initialized animation.
     */
    public void restartPollingAndAnimation() {
        Log.i("Controller-AnimPoll", "restartPollingAndAnimation");
        stopContactLocationPolling();
        stopMarkerAnimationUtil();
        initializeMarkerAnimationUtil();
        startContactLocationPolling();
    }

    /**
     * Used where the panel should stop tracking; unlike restartPollingAndAnimation it leaves the
     * animation uninitialized and the service stopped.
     */
    public void stopPollingAndAnimation() {
        Log.i("Controller-AnimPoll", "stopPollingAndAnimation");
        stopContactLocationPolling();
        stopMarkerAnimationUtil();
    }

    public void stopMarkerAnimationUtil() {
        Log.i("Controller-AnimPoll", "stopMarkerAnimationUtil");
        mMarkerAnimationUtil.stopMarkerAnimation();
    }

    /**
     * The starting ContactLocation carries only the timestamp of the friend's last known location,
     * and that only when mFriendLocation is set; all its other fields keep their defaults.
     */
    private void initializeMarkerAnimationUtil() {
        ContactLocation mContactLocation = new ContactLocation();
        if (mFriendLocation != null) {
            mContactLocation.contactLocationTimeStamp = mFriendLocation.timeStamp;
        }
        mMarkerAnimationUtil.initializeMarkerAnimation(mFriendDetail, mContactLocation);
    }

    private void startMarkerAnimationUtil() {
        mMarkerAnimationUtil.startMarkerAnimation();
    }

    /**
     * The contact id and this listener go to the service's constructor, while the start intent
     * itself carries no extras.
     */
    private void startContactLocationPolling() {
       new ContactLocationPollService(mFriendDetail.getId(),
                this);
        mActivity.startService(new Intent(mActivity, ContactLocationPollService.class));
    }

    private void stopContactLocationPolling() {
        // Stops the service by the same component the start intent named, whichever contact it was
        // polling for.
        mActivity.stopService(new Intent(mActivity, ContactLocationPollService.class));
    }

    // When a new contact location arrives, feed live points of the shown contact to the marker animation
    @Override
    public void onContactLocationUpdate(ContactLocation mContactLocation) {
        Log.i("Controller-AnimPoll", mContactLocation.exchnageMessage + "");
        // Updates with no new location are dropped before any status checks or logging of the
        // details.
        if (!mContactLocation.isNewLocationAvailable) {
            return;
        }

        // Only an allowStatus of exactly 1 counts as permission; any other integer blocks every
        // branch that requires it.
        boolean isContactLocationAllowedToThisUser = (mContactLocation.allowStatus == 1);
        String logTag = "onContactLocationUpdate";
        Log.i(logTag, "contactLocationStatus: " + mContactLocation.contactLocationStatus);
        Log.i(logTag, "allowStatus: " + mContactLocation.allowStatus);
        Log.i(logTag, "isContactLocationAllowedToThisUser: " + isContactLocationAllowedToThisUser);
        // Only "live" status from a contact that allows this user adds animation points; "static"
        // and "off" are matched but trigger no action.
        if (mContactLocation.contactLocationStatus.compareToIgnoreCase("live") == 0
                && isContactLocationAllowedToThisUser) {
            // Points for any id other than the panel's contact are logged and dropped, so the
            // marker only moves along positions of the contact currently shown.
            if (mFriendDetail.getId().compareToIgnoreCase(mContactLocation.ID) == 0) {
                Log.i("LocationOverlap", "OK, Add Point");
                mMarkerAnimationUtil.addThroughPoint(new LatLng(mContactLocation.contactLat,
                        mContactLocation.contactLon), mContactLocation, mContactLocation.ID);
            } else {
                Log.i("LocationOverlap", "Block!!");
            }
        } else if (mContactLocation.contactLocationStatus.compareToIgnoreCase("static") == 0
                && isContactLocationAllowedToThisUser) {
        } else if (mContactLocation.contactLocationStatus.compareToIgnoreCase("off") == 0) {
        }
    }

    /**
     * When the same contact was rebuilt, only the marker animation is started again and polling is
     * left running; for a new contact, polling and animation are fully restarted for the new id.
     */
    public void isPreviousPanelRecreated() {
        String logTag = "Controller-AnimPoll";
        if (isPreviousPanelRecreated) {
            Log.i(logTag, "isPreviousPanelRecreated: startMarkerAnimationUtil");
            startMarkerAnimationUtil();
        } else {
            Log.i(logTag, "isPreviousPanelRecreated: restartPollingAndAnimation");
            restartPollingAndAnimation();
        }
    }
}
