/*
 * Runs the main screen: a three-tab pager under a collapsing toolbar, plus a drawer for location
 * mode (off, live, static), privacy and discovery switches, keywords, SOS and logout. Drawer
 * changes are posted through drawerApiCall and locationApiCall. Each request is tagged
 * "prefix/value" so that drawerResponse or locationResponse can split the tag and either store the
 * value in CatchmePref or roll the control back. The mode is kept in step across
 * currentlocationstatus, CatchmePref and ForegroundService: the layout setters change all three at
 * once, and the callbacks confirm or revert the change. Static lists and search hooks share
 * contacts, meetings and search text with other classes.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.metrics.Trace;
import com.readystatesoftware.viewbadger.BadgeView;
import com.skyfishjy.library.RippleBackground;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.CatchmeViewPagerAdapter;
import follow.circle.livegps.circle.adapter.KeywordAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.fragment.CatchmeMapFragment_new;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.interfaces.SearchListener;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.Meeting_Detail;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.BattreyDrainService;
import follow.circle.livegps.circle.service.ContactObserverService;
import follow.circle.livegps.circle.service.FCMIntentService;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.service.GPSTracker;
import follow.circle.livegps.circle.service.GetAddressService;
import follow.circle.livegps.circle.service.HardwareButtonListener;
import follow.circle.livegps.circle.service.PowerButtonService;
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.service.Util;
import follow.circle.livegps.circle.util.ReadContactsFromPhone;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class Home extends AppCompatActivity {

    private static final String TAG = Home.class.getSimpleName();
    /**
     * Static phone-book contact list. createUserData fills it from the database, first merging
     * phone contacts into the database when the table is empty, and then reorders it with
     * ReadContactsFromPhone.order3Pass. Because it is static, it outlives this activity instance
     * and other classes can read it.
     */
    public static ArrayList<User> contactList = new ArrayList<User>();
    /**
     * Rebuilt by mergeContacts from ReadContactsFromPhone.contactsHashMap after app users are
     * flagged in it. The list is then written to the database and sorted with Collections.sort, so
     * the natural ordering of User decides the final order.
     */
    public static ArrayList<User> contactList1 = new ArrayList<User>();
    public static boolean isClick = false;
    /**
     * Meetings loaded from the database in onCreate; being static, the list survives recreation of
     * the activity.
     */
    public static List<Meeting_Detail> meeting_details = new ArrayList<Meeting_Detail>();
    /**
     * Static search hooks assigned from outside this class. The search box's TextWatcher forwards
     * each text change to the hook that matches the selected tab. Every use checks for null first,
     * so an unset hook simply ignores queries.
     */
    public static SearchListener searchOnMap;
    public static SearchListener searchChatMember;
    public static SearchListener searchContact;
    public static SearchListener searchMeating;
    public static ArrayList<FriendDetailOnChat> friendDetailOnChats = new ArrayList<>();
    /**
     * Index of the selected tab. It is seeded from the launching intent's position extra and
     * updated by the tab listener, and it decides which search hook receives typed text. Because
     * it is static, the last value carries over to a new instance.
     */
    private static int selectedTabPosition;
    /**
     * Response-type prefixes for server calls. Each ends in a slash so the caller can append the
     * requested value; PUBLICPRIVATE + "1" gives "PublicPrivate/1", and the callbacks recover the
     * value with split("/")[1]. The callbacks recognise a request with contains() on these
     * prefixes, so no prefix may appear inside another.
     */
    private static String PUBLICPRIVATE = "PublicPrivate/";
    private static String ADDKEYWORD = "addkeywordword/";
    private static String AGESETTING = "ageseting/";
    private static String ABOUTUSSETTING = "aboutussetting/";
    private static String PICTURESETATING = "picturesetting/";
    private static String DISCOVERYKEYWORDSETTING = "discoverykeywordsetting/";
    private static String DISCOVERYPHONESETTING = "discoveryphonesetting/";
    private static String PRIVACYPHONESETTING = "privacyphonesetting/";
    private static String EMAILSETTING = "emailsetting/";
    private static String GENDERSEZTING = "gendersetting/";
    private static String LOCATIONSTATUS = "locationstatus/";
    /**
     * Permission request codes, matched in onRequestPermissionsResult against the code each
     * request was made with.
     */
    private static int READ_CONTACT_CODE = 1;
    private static int LOCATION_PERMISSION_CODE = 115;
    /**
     * Response tag for SOS alert posts. The error callbacks compare against it exactly, not by
     * prefix, to decide whether to resend the stored sosAlertData.
     */
    private static final String SEND_SOS_TYPE = "sendsos";
    /**
     * An activity result carrying this request code triggers onSOSActivityResult, which starts
     * PowerButtonService once overlay permission is present.
     */
    final int SOS_REQUEST_CODE = 1009;
    RippleBackground rippleBackground;
    TextView sosheading;
    Button cancel, now, btn_medical, btn_police;
    private Button addKeywordButton;
    LinearLayout addkeywordLinearLayout;
    /**
     * Per-tab custom views filled by createTabIcons. Only indexes 0 to 2 are used, matching the
     * three tabNames and the three-label loop in setTabUI.
     */
    ImageView[] icons = new ImageView[4];
    TextView[] labels = new TextView[4];
    Intent contactsWatcherIntent;
    /**
     * Written by the location-settings callback in settingsrequest: true after SUCCESS, false when
     * the settings need resolution or cannot be changed.
     */
    boolean gpsstatus = false;
    LinearLayout layout_appsetting, layout_discovery_setting, layout_privacy_setting, layout_app, layout_privacy, layout_discovery, layout_add_keyword, layout_keyword_setting;
    RelativeLayout locaton_mode_Layout, drawer;
    LinearLayout myLocationLayout;
    private TextView StaticAddress;
    LinearLayout offlayout, livelayout, staticlayout;
    private TextView TextpublicPrivate;
    /**
     * Location mode currently shown in the drawer: 1 off, 2 live, 3 static. setSettingChecked
     * loads it from CatchmePref, and locationResponse moves it to the new mode only after the
     * server confirms. locationError and the map-picker result read it to restore the drawer when
     * a change fails or is abandoned.
     */
    int currentlocationstatus = 1;
    private TextView logout;
    Toolbar toolbar;
    /**
     * Both custom notification builders post under this same id, so a later notification replaces
     * an earlier one in the shade.
     */
    int notificationId = 1001;
    /**
     * Retry counter for SOS posts. sendSOS resets it to 0, and each error in
     * drawerResponse.onError increments it and resends while it stays below 6. That gives one
     * first attempt plus at most five retries: the sixth failure raises it to 6 and stops.
     */
    int soshit = 0;
    /**
     * Last SOS payload, kept so a failed post can be resent unchanged. It stays null until sendSOS
     * runs, and the retry path requires it to be non-null.
     */
    private HashMap<String, String> sosAlertData;
    ProgressBar progressBar;
    String[] tabNames = {"  Map", "mChat", "MeetUp"};
    View[] tabs = new View[4];
    private GPSTracker gpsTracker;
    private TextView sos;
    private ImageView sosImageView, backarrowImageView;
    private DataBaseHandler dataBaseHandler;
    private TextView user_name;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TransparentProgressDialog progressDialog;
    private SwitchCompat public_private, phone_no_discovery, picture_privacy, about_us_privacy, age_privacy, phone_no_privacy, email_privacy, gender_privacy, keyword_discovery;
    private TextView statictext, livetext, offtext;
    private TextView userStatus, Time;
    private CircleImageView profile_image;
    private TextView keywordshortdesc;
    private SQLiteDatabase sqLiteDatabase;
    private CardView searchcardView;
    private EditText addkeywordEditText, searchEdittext;
    private LinearLayout gpsLinearLayout;
    private KeywordAdapter keywordAdapter;
    private DatabaseManager manager;
    private CatchmePref catchmePref;
    private CatchAPICall drawerApiCall, locationApiCall;
    private MyBroadCastReceiver myBroadCastReceiver;
    private GPSBroadCastReciever gpsBroadCastReciever;
    private Trace myTrace;
    private NetworkAlertDialogue networkAlertDialogue;
    private TextView connectedwith, connectedby;

    private Animation slideUpAnimation, slideDownAnimation;

    /**
     * Touch x positions at ACTION_DOWN and ACTION_UP on the location mode strip.
     * leftRightDetection compares them to tell a tap from a swipe and to find the swipe's
     * direction.
     */
    float X1, X2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    private Animation loadAnim;
    private Banner startAppBanner;
    private InterstitialAd interstitialAd;
    /**
     * Action deferred until the Facebook interstitial is dismissed: 2 opens ConnectedWith, 4
     * toggles the privacy panel.
     */
    private int fad_id;
    /**
     * Action deferred until the AdMob interstitial closes: 1 logs out, 2 opens ConnectedWith, 3
     * opens ConnectedBy, 4 toggles the privacy panel. It is set just before show() so that
     * onAdClosed knows which drawer item the user tapped.
     */
    private int gad_id;
    private BadgeView badgeView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search card if it is open. Otherwise the visible map fragment gets
        // the event, and a false return from its onBackPressed consumes the press so the activity
        // stays.
        if (!searchBar) {
            List<Fragment> frags = getSupportFragmentManager().getFragments();

            for (Fragment f : frags) {
                if (f != null) {
                    Log.i("onBackPressed", "" + f.getUserVisibleHint());
                    if (f instanceof CatchmeMapFragment_new && f.getUserVisibleHint()) {
                        Log.i("onBackPressed-MAP", "" + f.getUserVisibleHint());
                        if (!((CatchmeMapFragment_new) f).onBackPressed())
                            return;
                    }

                }

            }
            super.onBackPressed();
        } else {
            searchBar = false;
            tabLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            searchcardView.setVisibility(View.GONE);
            // Clearing the text also fires the TextWatcher, which forwards an empty query to the
            // selected tab's search hook.
            searchEdittext.setText("");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "ssssssssssssssssssssssssssss" + " resultcode : " + resultCode + "req code : " + requestCode);
        // The SOS screen has returned and overlay permission may now be granted, so try to start
        // the power-button service.
        if (requestCode == SOS_REQUEST_CODE)
            onSOSActivityResult();
        // A result code of 2 carries a picked static place in the lat, long and address extras.
        // They go into fields first because locationResponse copies them into CatchmePref only
        // when the server confirms the "locationstatus/3" request. Any other result redraws off or
        // live with k = 0, which makes no server call; a static mode is left as drawn.
        if (resultCode == 2) {
            staticlattitude = data.getStringExtra("lat");
            staticlongitude = data.getStringExtra("long");
            Staticadress = data.getStringExtra("address");
            HashMap<String, String> saveStaticLatLongMap = new HashMap<String, String>();
            saveStaticLatLongMap.put("id", new CatchmePref(Home.this).getSessionID());
            saveStaticLatLongMap.put("latitude", staticlattitude);
            saveStaticLatLongMap.put("longitude", staticlongitude);
            saveStaticLatLongMap.put("location_status", "static");
            saveStaticLatLongMap.put("static_address", Staticadress);
            progressDialog.show();
            locationApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_STATUS_STATIC, saveStaticLatLongMap, LOCATIONSTATUS + "3");
        } else {
            if (currentlocationstatus == 1)
                setOfflayout(0);
            if (currentlocationstatus == 2)
                setLivelayout(0);

        }
        // Runs after every result, including the location-settings dialog started by
        // settingsrequest, so the GPS banner always matches the provider state.
        promptTurnOnGPS();
    }

    /**
     * Asks Play services whether the device location settings allow a high-accuracy request with a
     * 30 s interval and a 5 s fastest interval. The answer arrives later in onResult, so the value
     * returned is gpsstatus at return time. That value was set by an earlier completed check, and
     * it is false before any check has finished.
     */
    public boolean settingsrequest() {
        int REQUEST_CHECK_SETTINGS = 1;

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // always show the location settings dialog
        builder.setAlwaysShow(true);
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {

            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

            }
        }).build();
        mGoogleApiClient.connect();

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    // Only SUCCESS sets the flag true; shareStaticAddress requires it to be true
                    // before it offers a live address.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        gpsstatus = true;


                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            gpsstatus = false;
                            // Request code 1 is local to this method. onActivityResult does not
                            // test it, but its unconditional promptTurnOnGPS call refreshes the
                            // banner after the dialog closes.
                            status.startResolutionForResult(Home.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        gpsstatus = false;
                        break;
                }
            }
        });

        return gpsstatus;
    }

    /**
     * Binds the views, wires the click, touch and tab listeners, and fills the drawer from
     * CatchmePref. It reads catchmePref and writes through dataBaseHandler via setSettingChecked,
     * so onCreate must create both first. The switch listeners are attached last, so the
     * programmatic setChecked calls above them post nothing to the server.
     */
    private void getId() {
        progressBar = (ProgressBar) findViewById(R.id.progressbarss);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        gpsLinearLayout = (LinearLayout) findViewById(R.id.gps_linear_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        drawer = (RelativeLayout) findViewById(R.id.drawers);
        searchcardView = (CardView) findViewById(R.id.searchbar);
        backarrowImageView = (ImageView) findViewById(R.id.backarrowImageView);
        backarrowImageView = (ImageView) findViewById(R.id.backarrowImageView);
        searchEdittext = (EditText) findViewById(R.id.searchEdittext);
        sosImageView = (ImageView) findViewById(R.id.sosimageview);
        // The notification icon hosts the unread badge that onResume shows or hides.
        View view = findViewById(R.id.notification);
        badgeView = new BadgeView(this, view);


        gpsLinearLayout.setOnClickListener(mRootViewClickListener);
        backarrowImageView.setOnClickListener(mRootViewClickListener);
        sosImageView.setOnClickListener(mRootViewClickListener);
        view.setOnClickListener(mRootViewClickListener);

        // The page listener moves the tab strip when pages are swiped, and the tab listener below
        // moves the pager when a tab is tapped, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded so that later typing in the search box goes to this tab's hook;
                // setTabUI then bolds this tab's label.
                selectedTabPosition = tab.getPosition();
                hideSoftKeyboard();
                Log.i("listSize-selectedTab", "" + selectedTabPosition);
                viewPager.setCurrentItem(tab.getPosition());
                setTabUI(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {


            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            // Every drawer state change (drag start, settle, idle) re-reads the stored location
            // status. Live refreshes the address and the public/private switch, off restores the
            // off styling, and static leaves the drawer as it is. If the stored privacy value
            // differs from the switch, setChecked here fires mDrawerCheckChangedListener, which
            // posts the value to the server.
            @Override
            public void onDrawerStateChanged(int newState) {

                int status = catchmePref.getLocationStatus();


                Log.i("onDrawerStateChanged", "" + status);
                if (status == 2) {
                    StaticAddress.setText(catchmePref.getLiveAddress());
                    public_private.setChecked(catchmePref.getLocationSetting() == 1 ? true : false);
                    if (catchmePref.getLocationSetting() == 1)
                        TextpublicPrivate.setText("Public");
                    else
                        TextpublicPrivate.setText("Private");

                }

                if (status == 1) {
                    offlayout.setBackgroundResource(R.drawable.off_design);
                    livelayout.setBackgroundResource(0);
                    staticlayout.setBackgroundResource(0);
                    offtext.setTextColor(Color.WHITE);
                    livetext.setTextColor(getResources().getColor(R.color.colorAccent));
                    statictext.setTextColor(getResources().getColor(R.color.colorAccent));
                    StaticAddress.setVisibility(View.GONE);
                    layout_privacy_setting.setVisibility(View.GONE);
                    locaton_mode_Layout.setVisibility(View.GONE);
                    userStatus.setText("Status: Off");
                }
            }
        });
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        LinearLayout statusandtimelayout = (LinearLayout) findViewById(R.id.statusandtimelayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        TextpublicPrivate = (TextView) findViewById(R.id.TextpublicPrivate);

        layout_appsetting = (LinearLayout) findViewById(R.id.layout_appsetting);
        layout_discovery_setting = (LinearLayout) findViewById(R.id.layout_discovery_setting);
        layout_privacy_setting = (LinearLayout) findViewById(R.id.layout_privacy_setting);
        layout_app = (LinearLayout) findViewById(R.id.layout_app);
        layout_privacy = (LinearLayout) findViewById(R.id.layout_privacy);
        layout_discovery = (LinearLayout) findViewById(R.id.layout_discovery);
        layout_add_keyword = (LinearLayout) findViewById(R.id.layout_add_keyword);
        layout_keyword_setting = (LinearLayout) findViewById(R.id.layout_keyword_setting);
        myLocationLayout = (LinearLayout) findViewById(R.id.mylocationlayout);
        StaticAddress = (TextView) findViewById(R.id.static_address);
        offlayout = (LinearLayout) findViewById(R.id.layoutOff);
        livelayout = (LinearLayout) findViewById(R.id.layoutLive);
        staticlayout = (LinearLayout) findViewById(R.id.layoutstatic);
        sos = (TextView) findViewById(R.id.SOS);
        public_private = (SwitchCompat) findViewById(R.id.public_private);
        keyword_discovery = (SwitchCompat) findViewById(R.id.keyword_doscovery);
        phone_no_discovery = (SwitchCompat) findViewById(R.id.phone_no_discovery);
        picture_privacy = (SwitchCompat) findViewById(R.id.picture_privacy);
        about_us_privacy = (SwitchCompat) findViewById(R.id.about_us_privacy);
        age_privacy = (SwitchCompat) findViewById(R.id.age_privacy);
        phone_no_privacy = (SwitchCompat) findViewById(R.id.phone_no_privacy);
        email_privacy = (SwitchCompat) findViewById(R.id.email_privacy);
        gender_privacy = (SwitchCompat) findViewById(R.id.gender_privacy);
        user_name = (TextView) findViewById(R.id.name123);
        userStatus = (TextView) findViewById(R.id.userStatus);
        offtext = (TextView) findViewById(R.id.offtext);
        statictext = (TextView) findViewById(R.id.staticText);
        livetext = (TextView) findViewById(R.id.livetextView);
        addkeywordLinearLayout = (LinearLayout) findViewById(R.id.keyword_layout);
        addkeywordEditText = (EditText) findViewById(R.id.addkeywordEdittext);
        addKeywordButton = (Button) findViewById(R.id.addkeywordButton);
        keywordshortdesc = (TextView) findViewById(R.id.keywordshortTV);
        locaton_mode_Layout = (RelativeLayout) findViewById(R.id.location_mode_layout);
        logout = (TextView) findViewById(R.id.logout);
        connectedwith = (TextView) findViewById(R.id.connectedwith);
        connectedby = (TextView) findViewById(R.id.connectedby);

        Time = (TextView) findViewById(R.id.Time);

        //onClick

        profile_image.setOnClickListener(mDrawerClickListener);
        statusandtimelayout.setOnClickListener(mDrawerClickListener);
        addKeywordButton.setOnClickListener(mDrawerClickListener);
        StaticAddress.setOnClickListener(mDrawerClickListener);
        layout_app.setOnClickListener(mDrawerClickListener);
        layout_privacy.setOnClickListener(mDrawerClickListener);
        layout_discovery.setOnClickListener(mDrawerClickListener);
        layout_keyword_setting.setOnClickListener(mDrawerClickListener);
        logout.setOnClickListener(mDrawerClickListener);
        connectedwith.setOnClickListener(mDrawerClickListener);
        connectedby.setOnClickListener(mDrawerClickListener);
        sos.setOnClickListener(mDrawerClickListener);


        myLocationLayout.setOnTouchListener(mDrawerOnTouchListener);
        staticlayout.setOnTouchListener(mDrawerOnTouchListener);
        offlayout.setOnTouchListener(mDrawerOnTouchListener);
        livelayout.setOnTouchListener(mDrawerOnTouchListener);


        user_name.setText(catchmePref.getNAME());
        collapsingToolbarLayout.setTitle(catchmePref.getNAME());
        // The same asset font is used for the collapsed and expanded titles; the text appearances
        // applied after it set the rest of the style.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF");
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

        // Initial switch states, set before any listener is attached so they post nothing.
        // setSettingChecked below sets all of them again from CatchmePref.
        if (catchmePref.getLocationSetting() == 1)
            public_private.setChecked(true);
        else
            public_private.setChecked(false);

        if (catchmePref.getDISCOVERYKEYWORDSETTING() == 1)
            keyword_discovery.setChecked(true);
        else
            keyword_discovery.setChecked(false);

        if (catchmePref.getDISCOVERYPHONESETTING() == 1)
            phone_no_discovery.setChecked(true);
        else
            phone_no_discovery.setChecked(false);

        if (catchmePref.getPICTURESETTING() == 1)
            picture_privacy.setChecked(true);
        else
            picture_privacy.setChecked(false);
        if (catchmePref.getGENDERSETTING() == 1)
            about_us_privacy.setChecked(true);
        else
            about_us_privacy.setChecked(false);
        if (catchmePref.getAGESETTING() == 1)
            age_privacy.setChecked(true);
        else
            age_privacy.setChecked(false);
        if (catchmePref.getPRIVACYPHONESETTING() == 1)
            phone_no_privacy.setChecked(true);
        else
            phone_no_privacy.setChecked(false);
        if (catchmePref.getEMAILSETTING() == 1)
            email_privacy.setChecked(true);
        else
            email_privacy.setChecked(false);
        if (catchmePref.getGENDERSETTING() == 1)
            gender_privacy.setChecked(true);
        else
            gender_privacy.setChecked(false);

        // The header status text and address line follow the stored mode. Off hides the address,
        // live shows the last live address and static shows the saved static one; any other stored
        // value leaves both untouched.
        int status = catchmePref.getLocationStatus();
        if (status == 1) {
            userStatus.setText("Status: Off");
            catchmePref.setLocationStatus(1);
            StaticAddress.setVisibility(View.GONE);
        } else if (status == 2) {
            userStatus.setText("Status: Live");
            catchmePref.setLocationStatus(2);
            StaticAddress.setText(catchmePref.getLiveAddress());
            StaticAddress.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            userStatus.setText("Status: Static");
            catchmePref.setLocationStatus(3);
            StaticAddress.setText(catchmePref.getStaticAddress());
            StaticAddress.setVisibility(View.VISIBLE);
        }


        if (catchmePref.getLocationSetting() == 1)
            TextpublicPrivate.setText("Public");
        else
            TextpublicPrivate.setText("Private");

        // HH gives a 24-hour hour and aaa adds the AM/PM marker, so in an English locale 2:05 in
        // the afternoon shows as "Time\t14:05PM".
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mmaaa");
        final String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
        Time.setText("Time\t" + currentDateTimeString);


        // Also redraws the location mode strip with k = 0, which starts or stops ForegroundService
        // to match the stored mode but posts nothing. From the lines after it onward, every check
        // change reaches mDrawerCheckChangedListener and becomes a server request.
        setSettingChecked();

        //setOnCheckedChangeListener
        public_private.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        keyword_discovery.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        phone_no_discovery.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        picture_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        about_us_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        age_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        phone_no_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        email_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);
        gender_privacy.setOnCheckedChangeListener(mDrawerCheckChangedListener);


    }

    /**
     * Rolls a drawer switch back after its server request fails or is refused. The value after the
     * slash is what was requested, so 0 restores the switch to on and any other value restores it
     * to off. The matching isClick flag is set first, so the onCheckedChanged that setChecked
     * triggers returns at once instead of posting again. Example: turning picture privacy on sends
     * "picturesetting/1"; on failure key is 1, the switch goes off, and the listener only clears
     * the flag.
     */
    private void drawerError(String responseType) {

        // A tag that matches no prefix, such as "logout" or the SOS tag, falls through every test
        // here and changes nothing.
        if (responseType.contains(PUBLICPRIVATE)) {
            isClickpublic_private = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                TextpublicPrivate.setText("Public");
                public_private.setChecked(true);

            } else {
                public_private.setChecked(false);
                TextpublicPrivate.setText("Private");
            }
        }

        if (responseType.contains(DISCOVERYKEYWORDSETTING)) {

            int key = Integer.parseInt(responseType.split("/")[1]);
            isClickkeyword_discovery = true;
            if (key == 0) {
                keyword_discovery.setChecked(true);
            } else {
                keyword_discovery.setChecked(false);
            }

        }

        if (responseType.contains(DISCOVERYPHONESETTING)) {

            int key = Integer.parseInt(responseType.split("/")[1]);
            isClickphone_no_discovery = true;
            if (key == 0) {
                phone_no_discovery.setChecked(true);
            } else {
                phone_no_discovery.setChecked(false);
            }
        }

        if (responseType.contains(PICTURESETATING)) {
            isClickpicture_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                picture_privacy.setChecked(true);
            } else {
                picture_privacy.setChecked(false);
            }
        }

        if (responseType.contains(ABOUTUSSETTING)) {

            isClickabout_us_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                about_us_privacy.setChecked(true);
            } else {
                about_us_privacy.setChecked(false);
            }
        }

        if (responseType.contains(AGESETTING)) {
            isClickage_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                age_privacy.setChecked(true);
            } else {
                age_privacy.setChecked(false);
            }
        }

        if (responseType.contains(PRIVACYPHONESETTING)) {
            isClickphone_no_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                phone_no_privacy.setChecked(true);
            } else {
                phone_no_privacy.setChecked(false);
            }
        }
        if (responseType.contains(EMAILSETTING)) {
            isClickemail_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                email_privacy.setChecked(true);
            } else {
                email_privacy.setChecked(false);
            }
        }

        if (responseType.contains(GENDERSEZTING)) {
            isClickgender_privacy = true;
            int key = Integer.parseInt(responseType.split("/")[1]);
            if (key == 0) {
                gender_privacy.setChecked(true);
            } else {
                gender_privacy.setChecked(false);
            }
        }
    }

    /**
     * Restores the drawer after a failed location-mode request by redrawing the mode still held in
     * currentlocationstatus with k = 0. That also starts or stops ForegroundService to match.
     * Example: from off, swiping to live starts the service at once; if the "locationstatus/2"
     * post fails, setOfflayout(0) removes the live highlight and stops the service again.
     */
    private void locationError(String responseType) {
        if (responseType.contains(LOCATIONSTATUS)) {
            if (currentlocationstatus == 1)
                setOfflayout(0);
            if (currentlocationstatus == 2)
                setLivelayout(0);
            if (currentlocationstatus == 3)
                setStaticlayout(0);

        }

    }

    void startDrainService() {
        startService(new Intent(this, BattreyDrainService.class));
    }

    void startHardwareListener() {
        startService(new Intent(this, HardwareButtonListener.class));
    }

    /**
     * Callback for drawerApiCall. A JSON status of 1 or 2 counts as success, and the tag decides
     * what to persist; any other status rolls the control back through drawerError. A body that is
     * not JSON or lacks status throws into the empty catch, which leaves the control as the user
     * set it and the stored setting unchanged.
     */
    CatchmeResponse drawerResponse = new CatchmeResponse() {
        @Override
        public void onResponse(String response, String responseType) {
            progressDialog.dismiss();
            try {
                JSONObject loginJSON = new JSONObject(response);
                int responseCoe = loginJSON.getInt("status");
                if (responseCoe == 1 || responseCoe == 2) {
                    //applyChanges
                    if (responseType.contains(PUBLICPRIVATE)) {
                        // Public (1) is pushed to ForegroundService only while the stored mode is
                        // live. Private (any other value) is pushed whatever the mode.
                        int key = Integer.parseInt(responseType.split("/")[1]);
                        catchmePref.setLocationsetting(key);
                        if (key == 1) {

                            if (catchmePref.getLocationStatus() == 2) {
                                Intent startIntent = new Intent(getApplicationContext(), ForegroundService.class);
                                startIntent.setAction("com.truiton.foregroundservice.action.forcesetpublic");
                                startService(startIntent);
                            }
                            TextpublicPrivate.setText("Public");
                        } else {
                            Intent startIntent = new Intent(getApplicationContext(), ForegroundService.class);
                            startIntent.setAction("com.truiton.foregroundservice.action.forcesetprivate");
                            startService(startIntent);
                            TextpublicPrivate.setText("Private");
                        }
                    }

                    // The keyword is the text after the first slash, up to any next slash. It is
                    // appended to keywordsList, the list the keyword adapters were given, so
                    // notifyDataSetChanged shows it. The summary is then rebuilt by joining with
                    // commas, e.g. ["run", "chess"] gives "run,chess", and the keyword is stored
                    // in the database.
                    if (responseType.contains(ADDKEYWORD)) {
                        String[] data = responseType.split("/");
                        keywordsList.add(data[1]);
                        addkeywordEditText.setText("");
                        String keywords = "";
                        int k = 0;

                        for (String s : keywordsList) {
                            k++;
                            if (k == 1) {
                                keywords = s;
                            } else {
                                keywords = keywords + "," + s;
                            }

                        }
                        keywordshortdesc.setText(keywords);
                        keywordAdapter.notifyDataSetChanged();

                        dataBaseHandler.insertOneKeywords(sqLiteDatabase, data[1]);
                    }
                    // The remaining settings only store the confirmed value. The switch already
                    // shows it, and setSettingChecked reads these stored values the next time the
                    // activity is created.
                    if (responseType.contains(DISCOVERYKEYWORDSETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setDISCOVERYKEYWORDSETTING(Integer.parseInt(data[1]));
                    }

                    if (responseType.contains(PRIVACYPHONESETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setPRIVACYPHONESETTING(Integer.parseInt(data[1]));
                    }


                    if (responseType.contains(DISCOVERYPHONESETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setDISCOVERYPHONESETTING(Integer.parseInt(data[1]));
                    }


                    if (responseType.contains(PICTURESETATING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setPICTURESETTING(Integer.parseInt(data[1]));
                    }

                    if (responseType.contains(ABOUTUSSETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setABOUTUSSETTING(Integer.parseInt(data[1]));
                    }

                    if (responseType.contains(AGESETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setAGESETTING(Integer.parseInt(data[1]));
                    }
                    if (responseType.contains(GENDERSEZTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setGENDERSETTING(Integer.parseInt(data[1]));
                    }

                    if (responseType.contains(EMAILSETTING)) {
                        String[] data = responseType.split("/");
                        catchmePref.setEMAILSETTING(Integer.parseInt(data[1]));
                    }

                    if (responseType == SEND_SOS_TYPE)
                        soshit = 0;

                } else
                    drawerError(responseType);

            } catch (Exception e) {

            }


        }

        // Transport failure. SOS posts are resent with the stored payload while soshit stays below
        // 6. Any other tag, or the SOS tag once the retries run out, rolls back through
        // drawerError and shows a toast.
        @Override
        public void onError(String error, String responseType) {
            progressDialog.dismiss();
            if (SEND_SOS_TYPE.equals(responseType) && sosAlertData != null) {
                soshit++;
                if (soshit < 6) {
                    drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.SOS_SEND, sosAlertData, SEND_SOS_TYPE);
                    return;
                }
            }
            drawerError(responseType);
            Toast.makeText(Home.this, "Some Internal Error", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Callback for locationApiCall. On status 1 or 2 the requested mode after the slash is stored,
     * and then: 1 stops ForegroundService and hides the address and privacy panel; 2 starts the
     * service and shows the live address; 3 stops the service and commits the pending static place
     * to CatchmePref. Because currentlocationstatus moves to the new mode only on this
     * confirmation, a failed request leaves the old mode for locationError to restore.
     */
    CatchmeResponse locationResponse = new CatchmeResponse() {
        @Override
        public void onResponse(String response, String responseType) {
            progressDialog.dismiss();
            //applychanges
            try {
                JSONObject loginJSON = new JSONObject(response);
                int responseCoe = loginJSON.getInt("status");
                if (responseCoe == 1 || responseCoe == 2) {
                    if (responseType.contains(LOCATIONSTATUS)) {
                        Log.d(TAG, responseType);
                        String[] data = responseType.split("/");
                        int key = Integer.parseInt(data[1]);
                        catchmePref.setLocationStatus(key);

                        if (key == 1) {

                            Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            startService(stopIntent);
                            userStatus.setText("Status : Off");
                            currentlocationstatus = 1;
                            // The stored login count is reset to 0 when leaving live mode and set
                            // to 1 when entering it.
                            catchmePref.setLoginCount(0);
                            layout_privacy_setting.setVisibility(View.GONE);
                            StaticAddress.setVisibility(View.GONE);
                        }
                        if (key == 2) {

                            Intent startIntent = new Intent(Home.this, ForegroundService.class);
                            startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                            startService(startIntent);
                            catchmePref.setLoginCount(1);
                            userStatus.setText("Status : Live");
                            StaticAddress.setVisibility(View.VISIBLE);
                            StaticAddress.setText(catchmePref.getLiveAddress());
                            currentlocationstatus = 2;
                            layout_privacy_setting.setVisibility(View.VISIBLE);
                        }
                        if (key == 3) {

                            Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            startService(stopIntent);
                            catchmePref.setLoginCount(0);
                            userStatus.setText("Status : Static");
                            // Staticadress and its coordinates were set by onActivityResult or
                            // setOldAddress just before the request. They are saved only now that
                            // the server has accepted them.
                            catchmePref.setStaticAddress(Staticadress);
                            catchmePref.setStaticLattitude(staticlattitude);
                            catchmePref.setStaticLongitude(staticlongitude);
                            StaticAddress.setText(Staticadress);
                            StaticAddress.setVisibility(View.VISIBLE);
                            layout_privacy_setting.setVisibility(View.VISIBLE);
                            currentlocationstatus = 3;
                        }

                    }
                } else if (responseCoe == 2) {
                    if (responseType.contains(LOCATIONSTATUS)) {
                        Log.d(TAG, responseType);
                        String[] data = responseType.split("/");
                        int key = Integer.parseInt(data[1]);
                        catchmePref.setLocationStatus(key);
                        if (key == 1) {
                            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 0);
                            userStatus.setText("Status : Off");
                            currentlocationstatus = 1;
                            layout_privacy_setting.setVisibility(View.GONE);
                            StaticAddress.setVisibility(View.GONE);

                        }
                        if (key == 2) {
                            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 2);
                            userStatus.setText("Status : Live");
                            StaticAddress.setVisibility(View.GONE);
                            layout_privacy_setting.setVisibility(View.VISIBLE);
                            currentlocationstatus = 2;
                        }

                        if (key == 3) {
                            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 2);
                            userStatus.setText("Status : Static");
                            catchmePref.setStaticAddress(Staticadress);
                            StaticAddress.setText(Staticadress);
                            StaticAddress.setVisibility(View.VISIBLE);
                            layout_privacy_setting.setVisibility(View.VISIBLE);
                            currentlocationstatus = 3;
                        }

                    }
                }
                // Any other status restores the previous mode. A JSON error skips this step and
                // leaves the drawer as the user set it.
                if (responseCoe != 1 && responseCoe != 2) {
                    locationError(responseType);

                }


            } catch (Exception e) {

            }

        }

        @Override
        public void onError(String error, String responseType) {

            progressDialog.dismiss();

            if (responseType.equals(SEND_SOS_TYPE)) {
                soshit++;
                if (soshit < 6) {
                    sendSOS();
                    return;
                }
            }


            // Restores the previous mode and reports the failure to the user.
            locationError(responseType);
            Toast.makeText(Home.this, "Some Internal Error", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Copy of the stored login count, incremented once in onCreate. setLivelayout starts
     * ForegroundService again when the mode is already live and this copy equals 1.
     * setSettingChecked runs inside getId before the increment, so that first call sees the
     * initial 0.
     */
    private int loginCount = 0;
    /**
     * The listener instances are field initializers, so they already exist when onCreate's getId
     * attaches them.
     */
    drawerCheckChangedListener mDrawerCheckChangedListener = new drawerCheckChangedListener();
    drawerClickListener mDrawerClickListener = new drawerClickListener();
    drawerOnTouchListener mDrawerOnTouchListener = new drawerOnTouchListener();
    rootViewClickListener mRootViewClickListener = new rootViewClickListener();
    /**
     * While true, back closes the search card instead of reaching the fragments or leaving the
     * screen.
     */
    private boolean searchBar = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Ad setup comes first. The Facebook interstitial loads only when ads are active, and its
        // dismiss callback runs the action saved in fad_id and then loads the next ad.
        startAppAd = new StartAppAd(this);
        interstitialAd = new InterstitialAd(Home.this, Circle_const.FB_INTRESTITIAL_AD_PUB_ID2);
        if (Circle_const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    // Dismissal is where the gated drawer action actually happens; fad_id values
                    // other than 2 and 4 only reload the ad.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        if (fad_id == 2) {
                            Intent intent = new Intent(getApplicationContext(), ConnectedWith.class);
                            startActivity(intent);
                        } else if (fad_id == 4) {
                            privacySetting();
                        }
                        interstitialAd.loadAd();
                    }
                });
            } catch (Exception e) {

            }
        }
        // AdMob interstitial. onAdClosed runs the action chosen by gad_id and then requests a new
        // ad, so one is loading for the next gated tap.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Circle_const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Circle_const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {

                        if (gad_id == 1) {
                            Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            startService(stopIntent);
                            // Same logout as the drawer button. The session id is read into the
                            // request before catchmePref.clear() wipes it; then the local database
                            // and contact observer are cleared, the logout post is sent, and the
                            // activity hands over to Login.
                            HashMap<String, String> MAP = new HashMap<>();
                            MAP.put("user_id", catchmePref.getSessionID());
                            catchmePref.clear();
                            dataBaseHandler.cleardatabase(sqLiteDatabase);
                            if (contactsWatcherIntent != null)
                                stopService(contactsWatcherIntent);
                            drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.LOGOUT, MAP, "logout");
                            Intent intent = new Intent(Home.this, Login.class);
                            startActivity(intent);
                            finish();

                        } else if (gad_id == 2) {
                            Intent intent = new Intent(getApplicationContext(), ConnectedWith.class);
                            startActivity(intent);
                        } else if (gad_id == 3) {
                            Intent intent = new Intent(getApplicationContext(), ConnectedBy.class);
                            startActivity(intent);
                        } else if (gad_id == 4) {
                            privacySetting();
                        }
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        // Collaborators are created before the view setup that uses them. getId reads catchmePref
        // and writes through dataBaseHandler and sqLiteDatabase, and the layout setters it
        // triggers use progressDialog and locationApiCall.
        myTrace = FirebasePerformance.getInstance().newTrace(TAG);
        locationApiCall = new CatchAPICall(this, locationResponse);
        drawerApiCall = new CatchAPICall(this, drawerResponse);
        gpsTracker = new GPSTracker(this);
        catchmePref = new CatchmePref(getApplicationContext());
        progressDialog = new TransparentProgressDialog(this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        sqLiteDatabase = manager.openDatbase(TAG);
        networkAlertDialogue = new NetworkAlertDialogue(Home.this);
        myBroadCastReceiver = new MyBroadCastReceiver();
        gpsBroadCastReciever = new GPSBroadCastReciever();
        contactsWatcherIntent = new Intent(this, ContactObserverService.class);
        Intent fcmin = new Intent(this, FCMIntentService.class);

        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Order matters here. setupToolbar supplies the toolbar that setupDrawerToggle needs, and
        // getId binds mDrawerLayout, viewPager and tabLayout before the toggle and the pager
        // adapter use them. createTabIcons, called from setupPagerAdapter, fills the labels that
        // the tab listener restyles.
        setupToolbar();
        getId();
        settingsrequest();
        setupDrawerToggle();
        setupPagerAdapter();
        loadImageFromServer();

        // A position extra opens that tab, while the default 0 leaves the first page. In both
        // cases the value routes search text.
        selectedTabPosition = getIntent().getIntExtra("position", 0);
        if (selectedTabPosition != 0)
            viewPager.setCurrentItem(selectedTabPosition);


        searchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Text goes to the hook of the selected tab together with its index: 0 contacts, 1
            // chat members, 3 map. Any other position, including 2, forwards nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (selectedTabPosition == 0 && searchContact != null)
                    searchContact.searchquery(s.toString(), 0);
                if (selectedTabPosition == 1 && searchChatMember != null)
                    searchChatMember.searchquery(s.toString(), 1);

                if (selectedTabPosition == 3 && searchOnMap != null)
                    searchOnMap.searchquery(s.toString(), 3);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Session bookkeeping: marks the user as logged in and due a server refresh, clears the
        // temp table, and bumps the login count.
        myTrace.start();
        catchmePref.setLoggedIn(true);
        catchmePref.setIsgetdatafromserver(true);
        dataBaseHandler.deletetTempTableData(sqLiteDatabase);
        loginCount = catchmePref.getLoginCount();
        loginCount++;
        catchmePref.setLoginCount(loginCount);
        // The summary joins the stored keywords with commas; e.g. ["hiking", "yoga"] gives
        // "hiking,yoga". When the joined text is one character or shorter the placeholder shows
        // instead, so a single keyword "a" also shows "No Keyword available".
        keywordsList = dataBaseHandler.getAllKeyword(sqLiteDatabase);
        String keywords = "";
        int k = 0;
        for (String s : keywordsList) {
            k++;
            if (k == 1) {
                keywords = s;
            } else {
                keywords = keywords + "," + s;
            }
        }
        if (keywords.length() > 1) {
            keywordshortdesc.setText(keywords);
        } else {
            keywordshortdesc.setText("No Keyword available");
        }
        // Binds the drawer list to keywordsList, so it must follow the load above.
        kewordSet();

        // Resends contacts that changed but were not yet handled, then starts the observer that
        // watches for further changes.
        if (catchmePref.isContactUpdatedAndUnhandled()) {
            startService(new Intent(getApplicationContext(), SendContactToServer.class));
        }

        startService(contactsWatcherIntent);

        //permission call for reading contact
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            requestPermissiion();
        else {
            // With contacts permission already granted, the load starts now. Otherwise
            // onRequestPermissionsResult starts it once the user grants the permission.
            new createUserData().execute();
        }

        friendDetailOnChats = dataBaseHandler.getFriendDetailOnChat(sqLiteDatabase);

        // allContactNumber gets each mobile number in allContactList with a leading comma, e.g.
        // numbers 111 and 222 give ",111,222".
        for (FriendDetailOnChat friendDetailOnChat : allContactList) {
            allContactNumber = allContactNumber + "," + friendDetailOnChat.getMobileNumber();
        }
        meeting_details = dataBaseHandler.getMeetingList(sqLiteDatabase);

        // An Action extra of ACTION_ADD_SOS opens the SOS contact screen on top straight away.
        if (getIntent() != null && getIntent().getStringExtra("Action") != null) {

            switch (getIntent().getStringExtra("Action")) {
                case "ACTION_ADD_SOS":
                    startActivity(new Intent(getApplicationContext(), SOSActivitiy.class));
                    break;
            }

        }
        // Background work: the FCM service, the power-button service (if overlay permission
        // allows), the hardware button listener, the drain service, and on Lollipop and later a
        // scheduled job. checkPlayServices may then finish the activity if Play services cannot be
        // recovered.
        startService(fcmin);
        sosButton();
        startHardwareListener();
        startDrainService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Util.scheduleJob(this);
        }
        checkPlayServices();
        updateAvailableOfApp();
    }

    /**
     * Loads the next AdMob interstitial. It is called once in onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        // Records this start for Firebase's app start trace before the framework's onStart runs.
        AppStartTrace.setLauncherActivityOnStartTime("com.catchme.global.activity.Home");
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The provider-change receiver keeps the GPS banner current while the activity is in
        // front.
        IntentFilter gpsintentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        gpsintentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(gpsBroadCastReciever, gpsintentFilter);
        loadImageFromServer();
        promptTurnOnGPS();
        user_name.setText(catchmePref.getNAME());
        // The database is opened only for the unread count and closed again with the same tag. The
        // badge shows the count, or hides when it is zero.
        sqLiteDatabase = manager.openDatbase(TAG);
        int unreadCount = dataBaseHandler.getUnreadNotificationCount(sqLiteDatabase);
        manager.closeDatabase(TAG);
        if (unreadCount > 0) {
            badgeView.setText(unreadCount + "");
            badgeView.show();
        } else {
            badgeView.hide();
        }
        int meetingsize1 = meeting_details.size();
        int meetingsize2 = meeting_details.size();

        Log.d(TAG, "------------------" + meetingsize1 + "-----------------" + meetingsize2);

        if (meetingsize1 != meetingsize2 && searchMeating != null)
            searchMeating.searchquery("", 10);

        // Shows the network alert on every resume while the device is offline.
        if (!networkAlertDialogue.isNetworkAvailable()) {
            networkAlertDialogue.displayAlert();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the performance trace started in onCreate and releases the database and the
        // receivers. The try keeps an unregister of a receiver that is not registered, which
        // throws IllegalArgumentException, from crashing teardown.
        super.onDestroy();
        myTrace.stop();
        try {
            manager.closeDatabase(TAG);
            unregisterReceiver(gpsBroadCastReciever);
            unregisterReceiver(myBroadCastReceiver);
        } catch (Exception e) {

        }


    }

    private void updateAvailableOfApp() {


        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when Play services are usable. A recoverable problem shows the Play services
     * dialog; otherwise the device is reported unsupported and the activity finishes. Both failure
     * paths return false.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the banner whenever the GPS provider is off and hides it when the provider is on;
     * tapping the banner runs settingsrequest.
     */
    void promptTurnOnGPS() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsLinearLayout.setVisibility(View.GONE);
        } else {
            gpsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts PowerButtonService once overlay drawing is allowed. Settings.canDrawOverlays exists
     * only from Android M (API 23), hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void onSOSActivityResult() {
        if (Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, PowerButtonService.class);
            startService(intent);
        }
    }

    /**
     * Loads a fresh zoom animation into loadAnim. The SOS countdown calls this on every tick
     * before starting the animation on the number.
     */
    private void loadAnim() {
        loadAnim = AnimationUtils.loadAnimation(this, R.anim.zoom);
        loadAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    private void setupPagerAdapter() {
        viewPager.setAdapter(new CatchmeViewPagerAdapter(getSupportFragmentManager()));
        createTabIcons();
    }

    /**
     * Sets the toolbar as the action bar; the drawer toggle attaches to it later.
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.gey));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds the hamburger toggle on the toolbar, colours its arrow white and syncs it with the
     * drawer's current open state.
     */
    void setupDrawerToggle() {
        Log.d(TAG, "setupdraertoggle");
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        DrawerArrowDrawable arrow = mDrawerToggle.getDrawerArrowDrawable();
        arrow.setColor(getResources().getColor(R.color.white));

        mDrawerToggle.syncState();
    }

    /**
     * Get rid of the keyboard from the screen
     */
    public void hideSoftKeyboard() {
        // A focused view supplies the window token; with nothing focused, the call is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Inflates a custom view for each of the three tabs. The first starts bold in the primary
     * colour as the tab open at launch, and the others keep the layout's default style until
     * setTabUI runs. This assumes tabLayout already has three tabs, since getTabAt returns null
     * for a missing index.
     */
    void createTabIcons() {
        tabs[0] = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        icons[0] = (ImageView) tabs[0].findViewById(R.id.icon_tabLayout);
        labels[0] = (TextView) tabs[0].findViewById(R.id.label_tabLayout);
        labels[0].setText(tabNames[0]);
        labels[0].setTypeface(null, Typeface.BOLD);
        labels[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labels[0].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        tabLayout.getTabAt(0).setCustomView(tabs[0]);


        tabs[1] = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        icons[1] = (ImageView) tabs[1].findViewById(R.id.icon_tabLayout);
        labels[1] = (TextView) tabs[1].findViewById(R.id.label_tabLayout);
        labels[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labels[1].setText(tabNames[1]);
        tabLayout.getTabAt(1).setCustomView(tabs[1]);

        tabs[2] = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        icons[2] = (ImageView) tabs[2].findViewById(R.id.icon_tabLayout);
        labels[2] = (TextView) tabs[2].findViewById(R.id.label_tabLayout);
        labels[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labels[2].setText(tabNames[2]);
        tabLayout.getTabAt(2).setCustomView(tabs[2]);
    }

    /**
     * Resets all three labels to grey normal text, then bolds and colours the selected one. The
     * loop bound of 3 matches the filled label slots.
     */
    void setTabUI(TabLayout.Tab tab) {
        for (int count = 0; count < 3; count++) {
            labels[count].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_text_color));
            labels[count].setTypeface(null, Typeface.NORMAL);
        }
        labels[tab.getPosition()].setTypeface(null, Typeface.BOLD);
        labels[tab.getPosition()].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * Posts a sample notification whose content and three actions all open UserProfile through the
     * same PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
     * PendingIntent.
     */
    void customNotification1() {
        // This is the intent of PendingIntent
        Intent intentAction = new Intent(this, UserProfile.class);

        intentAction.putExtra("EXTRA_DETAILS_ID", 42);

        PendingIntent pIntentlogin = PendingIntent.getActivity(this, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Notification title")
                .setContentText("Content text")
                .setContentIntent(pIntentlogin)
                .addAction(android.R.drawable.ic_menu_compass, "XYZ", pIntentlogin)
                .addAction(android.R.drawable.ic_menu_compass, "Details", pIntentlogin)
                .addAction(android.R.drawable.ic_menu_directions, "Show Map", pIntentlogin)
                .build();
        mNotificationManager.notify(notificationId /* ID of notification */, mNotification);
    }

    /**
     * Posts a notification built from a custom RemoteViews layout; tapping it opens
     * CreateProfile_2 through pIntentlogin2.
     */
    public void customNotification2() {

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                new Intent(this, Home.class), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIntentlogin1 = PendingIntent.getActivity(this, 0,
                new Intent(this, UserProfile.class), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIntentlogin2 = PendingIntent.getActivity(this, 0,
                new Intent(this, CreateProfile_2.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Notification title")
                .setContentText("Content text")
                .setTicker("Ticker text")
                .setContentIntent(pIntentlogin2)
                .setContent(new RemoteViews(getPackageName(), R.layout.custom_notification_public)).build();

        mNotificationManager.notify(notificationId /* ID of notification */, mNotification);
    }

    /**
     * Starts PowerButtonService only when the app may draw over other apps.
     */
    void sosButton() {
        Log.i("PowerButtonService", "sosButton()");
        if (checkDrawOverlayPermission()) {
            Log.i("PowerButtonService", "v = true");
            startService(new Intent(this, PowerButtonService.class));
        }
    }

    /**
     * Before Android M the overlay permission is granted from the manifest at install time, so
     * older versions report true.
     */
    public boolean checkDrawOverlayPermission() {
        /* check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        }
        return true;
    }

    /**
     * Asks for fine location with LOCATION_PERMISSION_CODE; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermissionLocation() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * Asks for contacts with READ_CONTACT_CODE; a grant starts createUserData in
     * onRequestPermissionsResult.
     */
    public void requestPermissiion() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACT_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACT_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A contacts grant starts the contact load, and a location grant retries switching to live
        // with a server post. A grant for request code 89 sends an empty query with code 89 to the
        // map hook if one is set. Denials and empty results do nothing.
        if (requestCode == READ_CONTACT_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                new createUserData().execute();
        }
        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setLivelayout(1);
            }
        }

        if (requestCode==89){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (searchOnMap != null)
                    searchOnMap.searchquery("", 89);
            }
        }
    }

    /**
     * Shows the Play services error dialog with request code 1.
     */
    void showErrorDialog(int code) {
        GooglePlayServicesUtil.getErrorDialog(code, this, 1).show();
    }

    /**
     * Marks which phone contacts are app users. It loads the users known to the server from the
     * database into allContactList, reading the phone book first when k is not 0. For each server
     * contact whose mobile number is a key in ReadContactsFromPhone.contactsHashMap, it sets the
     * thumb url, user id and flags on that entry; matching is by exact string. The merged map then
     * becomes contactList1, which is written to the database and sorted. createUserData calls this
     * off the main thread.
     */
    public void mergeContacts(ContentResolver cr, int k) {
        ReadContactsFromPhone readContactsFromPhone = new ReadContactsFromPhone();
        allContactList.clear();
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        sqLiteDatabase = manager.openDatbase(TAG);
        allContactList = dataBaseHandler.getAllCatchMeContacts(sqLiteDatabase);
        if (k != 0) {
            contactList1 = readContactsFromPhone.getNumbers(cr);
        }
        sqLiteDatabase = manager.openDatbase(TAG);
        Log.i("getLocationRequestData", "Called");
        manager.closeDatabase(TAG);
        for (FriendDetailOnChat serverContact : allContactList) {

            User mUser = ReadContactsFromPhone.contactsHashMap.get(serverContact.getMobileNumber());

            if (mUser != null) {
                // Not reset between calls, so it totals across every merge made by this instance.
                catchMeUserCount++;
                mUser.setImageThumbUrl(serverContact.getImageurl());
                mUser.setUserId(serverContact.getId());
                mUser.setIsAnInt(1);
                mUser.setCatchmeuser(true);
                Log.d("!!FrndProfile", "friendfullimageurl  " + serverContact.getImageurl());
                ReadContactsFromPhone.contactsHashMap.put(serverContact.getMobileNumber(), mUser);
            }
        }

        contactList1 = new ReadContactsFromPhone().getPhoneContactsArraylist_FromHashMap(getApplicationContext().getContentResolver());

        Log.i("mergeContacts", "totalSize: " + contactList1.size());
        Log.i("mergeContacts", "catchMeUsers: " + catchMeUserCount);
        dataBaseHandler.insertContactIntoDb_KP(sqLiteDatabase, contactList1);

        Collections.sort(contactList1);


    }

    /**
     * Builds the drawer keyword list on keywordsList and keeps its adapter in keywordAdapter,
     * which showKwPopup later replaces.
     */
    private void kewordSet() {

        final RecyclerView recyclerView =
                (RecyclerView) findViewById(R.id.keywordRecyclerview);


        keywordAdapter = new KeywordAdapter(2, this, keywordsList);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setHasFixedSize(true);
        keywordAdapter.notifyDataSetChanged();

    }

    /**
     * The limit is checked before blankness, so with four keywords stored even empty input gets
     * the limit message. Input is sent untrimmed, and the tag ADDKEYWORD + keyword lets
     * drawerResponse add the same text on success.
     */
    void sendkeywordtoServer(String keyword) {
        if (keywordsList.size() >= 4) {
            Toast.makeText(this, "Only 4 Keywords are Allowed.", Toast.LENGTH_LONG).show();
        } else if (keyword.trim().equals("")) {
            Toast.makeText(this, "Please Enter Keyword.", Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show();
            HashMap<String, String> MAP = new HashMap<>();
            MAP.put("user_id", new CatchmePref(this).getSessionID());
            MAP.put("key", keyword);
            drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.ADD_KEYWORD, MAP, ADDKEYWORD + keyword);
        }
    }

    /**
     * Only URLs longer than five characters are loaded; shorter or null URLs leave the current
     * image. Picasso crops to 512x512 and shows the default user icon while loading or on error.
     */
    private void loadImageFromServer() {
        String imageurls = catchmePref.getFullImageUrl();
        if (imageurls != null && imageurls.length() > 5) {
            Picasso.with(getApplicationContext())
                    .load(imageurls).resize(512, 512).centerCrop()
                    .error(R.drawable.user)
                    .placeholder(R.drawable.user)
                    .into(profile_image);
        }
    }

    /**
     * Applies stored settings without posting: the switches first, then the mode strip with k = 0,
     * with the mode also saved to the local database. It runs before getId attaches the switch
     * listeners, so these setChecked calls trigger no requests.
     */
    private void setSettingChecked() {

        keyword_discovery.setChecked(catchmePref.getDISCOVERYKEYWORDSETTING() == 1 ? true : false);
        phone_no_discovery.setChecked(catchmePref.getDISCOVERYPHONESETTING() == 1 ? true : false);
        picture_privacy.setChecked(catchmePref.getPICTURESETTING() == 1 ? true : false);
        about_us_privacy.setChecked(catchmePref.getABOUTUSSETTING() == 1 ? true : false);
        age_privacy.setChecked(catchmePref.getAGESETTING() == 1 ? true : false);
        phone_no_privacy.setChecked(catchmePref.getPRIVACYPHONESETTING() == 1 ? true : false);
        email_privacy.setChecked(catchmePref.getEMAILSETTING() == 1 ? true : false);
        gender_privacy.setChecked(catchmePref.getGENDERSETTING() == 1 ? true : false);
        public_private.setChecked(catchmePref.getLocationSetting() == 1 ? true : false);


        currentlocationstatus = catchmePref.getLocationStatus();

        if (currentlocationstatus == 1) {
            setOfflayout(0);
            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 1);
        } else if (currentlocationstatus == 2) {
            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 2);
            setLivelayout(0);
        } else if (currentlocationstatus == 3) {
            dataBaseHandler.saveLocationStatus(sqLiteDatabase, 3);
            setStaticlayout(0);
        }

    }

    /**
     * Static mode shares the saved address with a map link built from the saved coordinates. Live
     * mode needs the network and a true gpsstatus; it then reverse-geocodes the current fix in the
     * background and offers a share dialog. The coordinates are kept in fields because the Share
     * click runs later. Off mode does nothing.
     */
    private void shareStaticAddress() {

        if (currentlocationstatus == 3) {

            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Address");
                i.putExtra(Intent.EXTRA_TEXT, catchmePref.getStaticAddress() + " https://www.google.com/maps/?q=" + catchmePref.getStaticLattitude() + "," + catchmePref.getStaticLongitude());
                startActivity(Intent.createChooser(i, "Share Your Address"));
            } catch (Exception e) {
            }
        }
        if (currentlocationstatus == 2) {
            if (!networkAlertDialogue.isNetworkAvailable()) {
                networkAlertDialogue.displayAlert();
            } else {

                if (settingsrequest()) {
                    // Nothing is shown without a fix (both coordinates still zero).
                    if (gpsTracker.getLattitude() != 0 || gpsTracker.getLonigtude() != 0) {
                        final List<String> list = new ArrayList<String>();
                        list.add("" + gpsTracker.getLattitude());
                        list.add("" + gpsTracker.getLonigtude());
                        lattitude = gpsTracker.getLattitude() + "";
                        longitude = gpsTracker.getLonigtude() + "";

                        // GetAddressService receives [latitude, longitude] as strings and calls
                        // back with the address. The progress dialog is shown after execute and
                        // dismissed in that callback.
                        new GetAddressService(Home.this, new GetAddress() {
                            @Override
                            public void getAddress(final String address) {

                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                builder.setTitle("Your Location");
                                builder.setMessage(address);
                                builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            Intent i = new Intent(Intent.ACTION_SEND);
                                            i.setType("text/plain");
                                            i.putExtra(Intent.EXTRA_SUBJECT, "Address");
                                            i.putExtra(Intent.EXTRA_TEXT, address + "   " + "https://www.google.com/maps/?q=" + lattitude + "," + longitude);
                                            startActivity(Intent.createChooser(i, "Share Your Address"));
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                builder.show();
                            }
                        }).execute(list);
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                }

            }

        }

    }

    /**
     * The four panel toggles work like an accordion: opening one hides the other three and slides
     * the opened one in, and tapping an open panel collapses it.
     */
    private void keywordSetting() {
        if (layout_add_keyword.getVisibility() == View.GONE) {
            layout_add_keyword.setVisibility(View.VISIBLE);
            layout_add_keyword.startAnimation(slideDownAnimation);
            layout_discovery_setting.setVisibility(View.GONE);
            layout_privacy_setting.setVisibility(View.GONE);
            layout_appsetting.setVisibility(View.GONE);

        } else {
            layout_add_keyword.setVisibility(View.GONE);
        }
    }

    private void privacySetting() {
        if (layout_privacy_setting.getVisibility() == View.GONE) {
            layout_privacy_setting.setVisibility(View.VISIBLE);
            layout_privacy_setting.startAnimation(slideDownAnimation);

            layout_discovery_setting.setVisibility(View.GONE);
            layout_appsetting.setVisibility(View.GONE);
            layout_add_keyword.setVisibility(View.GONE);

        } else {
            layout_privacy_setting.setVisibility(View.GONE);
        }
    }

    private void discoverySetting() {
        if (layout_discovery_setting.getVisibility() == View.GONE) {
            layout_add_keyword.setVisibility(View.GONE);
            layout_privacy_setting.setVisibility(View.GONE);
            layout_appsetting.setVisibility(View.GONE);
            layout_discovery_setting.setVisibility(View.VISIBLE);
            layout_discovery_setting.startAnimation(slideDownAnimation);
        } else {
            layout_discovery_setting.setVisibility(View.GONE);
        }
    }

    private void appSetting() {
        if (layout_appsetting.getVisibility() == View.GONE) {
            layout_add_keyword.setVisibility(View.GONE);
            layout_privacy_setting.setVisibility(View.GONE);
            layout_appsetting.setVisibility(View.VISIBLE);
            layout_discovery_setting.setVisibility(View.GONE);
            layout_appsetting.startAnimation(slideDownAnimation);
        } else {
            layout_appsetting.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the drawer keyword summary from keywordsList after a removal, using the same rule
     * as onCreate: comma-joined text, or the placeholder when the result is one character or
     * shorter.
     */
    public void removeKeywordsFromShorDes() {
        String keywords = "";
        int k = 0;
        for (String s : keywordsList) {
            k++;
            if (k == 1) {
                keywords = s;
            } else {
                keywords = keywords + "," + s;
            }

        }
        if (keywords.length() > 1) {
            keywordshortdesc.setText(keywords);
        } else {
            keywordshortdesc.setText("No Keyword available");
        }

    }

    /**
     * SOS countdown dialog. Back and outside taps cannot dismiss it, so Cancel stops the timer,
     * Now sends at once, and otherwise sendSOS runs when the 30-second timer finishes. The context
     * argument is used for the vibrator service.
     */
    public void showAlertDiolog(final Context context) {
        final Dialog dialog;
        dialog = new Dialog(Home.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.sos_send_layout);
        final TextView textView = (TextView) dialog.findViewById(R.id.chronometer1);
        rippleBackground = (RippleBackground) dialog.findViewById(R.id.content);
        cancel = (Button) dialog.findViewById(R.id.cancel);
        now = (Button) dialog.findViewById(R.id.now);
        sosheading = (TextView) dialog.findViewById(R.id.sos_heading);
        btn_medical = (Button) dialog.findViewById(R.id.madicalBtn);
        btn_police = (Button) dialog.findViewById(R.id.policeBtn);

        Typeface mycustomfont = Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF");
        sosheading.setTypeface(mycustomfont);
        cancel.setTypeface(mycustomfont);
        now.setTypeface(mycustomfont);
        btn_medical.setTypeface(mycustomfont);
        btn_police.setTypeface(mycustomfont);
        // Ticks once a second for 30 seconds. Each tick shows the whole remaining seconds by
        // integer division (e.g. 12,400 ms shows "12"), restarts the zoom on the number, vibrates
        // for 600 ms and restarts the ripple.
        final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            Vibrator vibrate;

            @Override
            public void onTick(long millisUntilFinished) {
                loadAnim();
                textView.startAnimation(loadAnim);
                textView.setText(millisUntilFinished / 1000 + "");
                vibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrate.vibrate(600);
                rippleBackground.startRippleAnimation();

            }

            @Override
            public void onFinish() {
                // The timer ran out with no tap: close the dialog, stop the ripple, send the SOS.
                dialog.dismiss();
                rippleBackground.stopRippleAnimation();
                sendSOS();
            }
        }.start();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();

                dialog.dismiss();
            }
        });
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                dialog.dismiss();
                sendSOS();
            }
        });

        dialog.show();

    }

    /**
     * Sends the SOS. It forces the public switch on, which posts public through the switch
     * listener when the state changes and the network is up. It then texts each stored SOS contact
     * a help message with a map link to a fresh GPSTracker fix, posts the alert with the retry
     * counter reset, switches to live with a server post and turns phone discovery on. An
     * exception while texting is printed, and the server alert still goes out.
     */
    private void sendSOS() {
        GPSTracker gpsTracker1 = new GPSTracker(Home.this);
        public_private.setChecked(true);
        try {
            SmsManager smsManager = SmsManager.getDefault();
            List<SosContact> sosContacts = dataBaseHandler.getAllSosContact(sqLiteDatabase);
            for (SosContact sosContact : sosContacts) {

                smsManager.sendTextMessage(sosContact.getOther_phone_number(), null, "Please help me i am in trouble. " + "https://www.google.com/maps/?q=" + gpsTracker1.getLattitude() + "," + gpsTracker1.getLonigtude(), null, null);
                if (gpsTracker != null) {
                    gpsTracker.stopUsingGPS();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        data.put("latitude", gpsTracker1.getLattitude() + "");
        data.put("longitude", gpsTracker1.getLonigtude() + "");
        data.put("user_name", catchmePref.getNAME());
        data.put("user_mobile", catchmePref.getMobileNo());
        soshit = 0;
        // Stored so that drawerResponse.onError can resend the same payload.
        sosAlertData = data;
        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.SOS_SEND, data, SEND_SOS_TYPE);
        setLivelayout(1);
        discoverySoSOn();
        gpsTracker1.stopUsingGPS();

    }

    /**
     * Posts phone-number discovery as on, tagged DISCOVERYPHONESETTING + "1", so success stores 1
     * in CatchmePref. The phone_no_discovery switch is not changed here.
     */
    private void discoverySoSOn() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", new CatchmePref(this).getSessionID());
        data.put("phone_no_privacy_discovery", "1");
        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.PHONE_NO_PRIVACY_DISCOVERY, data, DISCOVERYPHONESETTING + data.get("phone_no_privacy_discovery"));
    }

    /**
     * Maps the switch to "1" for public or "0" for private and tags the post with that value,
     * which drawerResponse stores or drawerError reverts.
     */
    private void setPublicPrivate(boolean isChecked) {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", catchmePref.getSessionID());
        if (isChecked) {
            data.put("privacy_status", "1");
        } else {
            data.put("privacy_status", "0");
        }
        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_PRIVACY_STATUS, data, PUBLICPRIVATE + data.get("privacy_status"));

    }

    /**
     * Handles down and up events on the mode strip. The drawer is locked open during the gesture
     * so a horizontal swipe changes the mode instead of closing the drawer. A right swipe steps
     * off to live to static, and a left swipe steps static to live to off. Example: down at x 100
     * and up at x 220 while live is a right swipe, so the mode goes to static.
     */
    private void leftRightDetection(MotionEvent event, View view) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            X1 = event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            X2 = event.getX();

            // Movement under 15 px counts as a tap on the touched segment and needs the network;
            // e.g. down at 100, up at 108 is a tap. On mylocationlayout a tap matches none of the
            // three segments and changes nothing.
            if (Math.abs(X1 - X2) < 15) {
                if (view.getId() == R.id.layoutOff) {
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        setOfflayout(1);

                    } else
                        networkAlertDialogue.displayAlert();

                } else if (view.getId() == R.id.layoutstatic) {
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        setStaticlayout(1);
                    } else
                        networkAlertDialogue.displayAlert();
                } else if (view.getId() == R.id.layoutLive) {
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        setLivelayout(1);
                    } else
                        networkAlertDialogue.displayAlert();
                }

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            }

            if (X1 < X2) {

                if (currentlocationstatus == 1) {
                    setLivelayout(1);
                    return;
                }
                if (currentlocationstatus == 2)
                    setStaticlayout(1);
            } else {
                if (currentlocationstatus == 3) {
                    setLivelayout(1);
                    return;
                }
                if (currentlocationstatus == 2)
                    setOfflayout(1);
            }
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Highlights static and stops ForegroundService at once, before any server reply. When
     * switching in (k = 1 and not already static), it offers the saved place. If any saved part is
     * null or two characters or shorter, it asks for a new place instead; e.g. a saved latitude of
     * "0" counts as missing.
     */
    private void setStaticlayout(int k) {
        staticlayout.setBackgroundResource(R.drawable.static_design);
        livelayout.setBackgroundResource(0);
        offlayout.setBackgroundResource(0);
        statictext.setTextColor(Color.WHITE);
        locaton_mode_Layout.setVisibility(View.VISIBLE);
        offtext.setTextColor(getResources().getColor(R.color.colorAccent));
        livetext.setTextColor(getResources().getColor(R.color.colorAccent));
        Log.i("drawerUpdate", "setStaticlayout");
        if (catchmePref.getLocationStatus() == 2) {
            StaticAddress.setText(catchmePref.getLiveAddress());
        }
        Intent stopIntent = new Intent(this, ForegroundService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(stopIntent);

        if (currentlocationstatus != 3 && k == 1) {

            String oldaddressss = catchmePref.getStaticAddress();
            String static_lattitude = catchmePref.getStaticLattitude();
            String static_longitude = catchmePref.getStaticLongitude();
            if (oldaddressss == null || static_lattitude == null || static_longitude == null || oldaddressss.length() <= 2 || static_lattitude.length() <= 2 || static_longitude.length() <= 2) {
                showdialog();
            } else {
                setOldAddress();
            }
        }
    }

    /**
     * Highlights live and starts ForegroundService at once, requesting fine-location permission if
     * it is missing without waiting for the answer. Switching in from another mode with k = 1
     * posts "live" tagged "locationstatus/2"; with k = 0 only the drawer changes. When the mode is
     * already live and loginCount is 1, ForegroundService is started again with no action.
     */
    private void setLivelayout(int k) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            requestPermissionLocation();


        Intent startIntent = new Intent(this, ForegroundService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);

        livelayout.setBackgroundResource(R.drawable.live_design);
        offlayout.setBackgroundResource(0);
        staticlayout.setBackgroundResource(0);
        livetext.setTextColor(Color.WHITE);
        statictext.setTextColor(getResources().getColor(R.color.colorAccent));
        offtext.setTextColor(getResources().getColor(R.color.colorAccent));
        StaticAddress.setVisibility(View.VISIBLE);
        StaticAddress.setText(catchmePref.getLiveAddress());
        Log.i("drawerUpdate", "setLivelayout");
        if (currentlocationstatus != 2) {
            HashMap<String, String> data = new HashMap<>();
            locaton_mode_Layout.setVisibility(View.VISIBLE);

            data.put("id", new CatchmePref(this).getSessionID());
            data.put("location_status", "live");

            if (k == 1) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
                locationApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_STATUS, data, LOCATIONSTATUS + "2");
            }
        } else {
            if (loginCount == 1) {
                Intent startIntent1 = new Intent(this, ForegroundService.class);
                startService(startIntent1);
                catchmePref.setLoginCount(1);
            }
        }

    }

    /**
     * Highlights off, hides the address and privacy panel, and stops ForegroundService at once.
     * Only k = 1 posts "off" tagged "locationstatus/1"; k = 0 redraws without a request.
     */
    private void setOfflayout(int k) {
        offlayout.setBackgroundResource(R.drawable.off_design);
        livelayout.setBackgroundResource(0);
        staticlayout.setBackgroundResource(0);
        offtext.setTextColor(Color.WHITE);
        livetext.setTextColor(getResources().getColor(R.color.colorAccent));
        statictext.setTextColor(getResources().getColor(R.color.colorAccent));
        StaticAddress.setVisibility(View.GONE);
        layout_privacy_setting.setVisibility(View.GONE);
        HashMap<String, String> data = new HashMap<>();
        data.put("id", new CatchmePref(this).getSessionID());
        data.put("location_status", "off");
        Intent stopIntent = new Intent(this, ForegroundService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(stopIntent);
        locaton_mode_Layout.setVisibility(View.GONE);
        if (k == 1) {

            if (progressDialog != null)
                progressDialog.show();

            locationApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_STATUS, data, LOCATIONSTATUS + "1");
        }
    }

    /**
     * Offers to pick a new static place. Yes opens MapsActivity for a result handled in
     * onActivityResult; No restores the highlight of the mode that is still current.
     */
    private void showdialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Home.this);
        builder.setTitle("Static Location");
        builder.setMessage("Do you want to set Static Location");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                startActivityForResult(new Intent(getApplicationContext(), MapsActivity.class), 2);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (currentlocationstatus == 1)
                    setOfflayout(0);
                else if (currentlocationstatus == 2)
                    setLivelayout(0);
            }
        });
        builder.show();
    }

    /**
     * Offers the saved static place. Yes resubmits it as the pending place and posts it tagged
     * "locationstatus/3"; No opens MapsActivity to pick another place.
     */
    private void setOldAddress() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Home.this);
        builder.setTitle("Static Location");
        builder.setMessage("Do you want to set old Static Location");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Set so that locationResponse writes this place back to prefs and the drawer on
                // success.
                Staticadress = catchmePref.getStaticAddress();
                staticlattitude = catchmePref.getStaticLattitude();
                staticlongitude = catchmePref.getStaticLongitude();
                HashMap<String, String> saveStaticLatLongMap = new HashMap<String, String>();
                saveStaticLatLongMap.put("id", catchmePref.getSessionID());
                saveStaticLatLongMap.put("latitude", catchmePref.getStaticLattitude());
                saveStaticLatLongMap.put("longitude", catchmePref.getStaticLongitude());
                saveStaticLatLongMap.put("location_status", "static");
                saveStaticLatLongMap.put("static_address", catchmePref.getStaticAddress());
                progressDialog.show();
                locationApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_LOCATION_STATUS_STATIC, saveStaticLatLongMap, LOCATIONSTATUS + "3");

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                startActivityForResult(new Intent(getApplicationContext(), MapsActivity.class), 2);
            }
        });
        builder.show();
    }

    /**
     * Keyword popup: closes the drawer and shows a dialog that only OK can close. Its two-column
     * list is bound to keywordsList, and its adapter replaces keywordAdapter, so later keyword
     * additions refresh this list rather than the drawer's.
     */
    public void showKwPopup() {
        Log.i("showPopup", "showPopup");
        mDrawerLayout.closeDrawers();
        final Dialog dialog = new Dialog(Home.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_kws);
        Button okBtn = (Button) dialog.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView =
                (RecyclerView) dialog.findViewById(R.id.keywordRecyclerview);

        keywordAdapter = new KeywordAdapter(2, this, keywordsList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setHasFixedSize(true);
        keywordAdapter.notifyDataSetChanged();

        final EditText et = (EditText) dialog.findViewById(R.id.addkeywordEdittext);
        Button button = (Button) dialog.findViewById(R.id.addkeywordButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newKW = et.getText().toString();
                boolean isPhoneNumber;
                // Rejects input of 12 characters or fewer made only of digits and hyphens, e.g.
                // "555-1234"; a 13-digit string or "run5k" passes. Accepted text goes on to
                // sendkeywordtoServer's limit and blank checks, and the field is cleared either
                // way.
                if (newKW.length() <= 12 && newKW.matches("^[0-9-]+$"))
                    isPhoneNumber = true;
                else
                    isPhoneNumber = false;
                System.out.println("isPhoneNumber =" + isPhoneNumber);
                if (isPhoneNumber) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Phone Numbers as keywords are not permitted, please enter a word or phrase.",
                            Toast.LENGTH_LONG).show();
                    et.setText("");
                } else {
                    sendkeywordtoServer(newKW);
                    et.setText("");
                }
            }
        });

        // A zero colour is fully transparent, so it replaces the default window background and
        // only the layout's own background shows.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);

        // now that the dialog is set up, it's time to show it
        dialog.show();

    }

    /**
     * Keywords shared by reference with the keyword adapters and the summary builders.
     */
    List<String> keywordsList;
    /**
     * One-shot flags set by drawerError before a rollback setChecked. The next onCheckedChanged
     * for that switch clears its flag and returns without posting.
     */
    private boolean isClickabout_us_privacy, isClickage_privacy, isClickemail_privacy, isClickgender_privacy, isClickkeyword_discovery, isClickphone_no_discovery, isClickphone_no_privacy, isClickpicture_privacy, isClickpublic_private;
    private String allContactNumber = "";
    /**
     * App users known to the server, refilled from the database by mergeContacts.
     */
    private List<FriendDetailOnChat> allContactList = new ArrayList<>();
    /**
     * Pending static place, either from the map picker or the saved one; locationResponse commits
     * it once the server confirms.
     */
    private String staticlattitude;
    /**
     * Coordinates of the live fix being shared, read later by the share dialog's click handler.
     */
    private String lattitude;
    private String longitude;
    private String staticlongitude;
    private String Staticadress;
    int catchMeUserCount = 0;

    /**
     * Root screen clicks, acted on only while logged in. Otherwise the foreground service is
     * stopped and Login opens with new-task and clear-top flags.
     */
    class rootViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (catchmePref.isLoggedIn()) {
                switch (v.getId()) {
                    case R.id.gps_linear_layout:
                        settingsrequest();
                        break;

                    case R.id.notification:
                        startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                        break;
                    case R.id.backarrowImageView:
                        searchEdittext.setText("");
                        searchBar = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        searchcardView.setVisibility(View.GONE);
                        break;

                    // SOS needs at least one stored contact. With none, the user is offered the
                    // SOS contact screen; otherwise the countdown starts.
                    case R.id.sosimageview:
                        List<SosContact> sosContactCheckList = dataBaseHandler.getAllSosContact(sqLiteDatabase);
                        if (sosContactCheckList.size() == 0) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Home.this);
                            builder.setTitle("Add SOS");
                            builder.setMessage("Please Add at least one SOS Number");
                            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(getApplicationContext(), SOSActivitiy.class));

                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            android.support.v7.app.AlertDialog alert11 = builder.create();
                            alert11.show();
                        } else {
                            showAlertDiolog(getApplicationContext());
                        }

                        break;
                }
            } else {
                Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                startService(stopIntent);
                Intent intent = new Intent(Home.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

        }
    }

    /**
     * Drawer clicks, under the same login gate as the root listener. Ad-gated items prefer the
     * Facebook interstitial, then AdMob, and record the action to finish in fad_id or gad_id for
     * the close callbacks. With no ad ready, they act directly and show a StartApp ad.
     */
    class drawerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (catchmePref.isLoggedIn()) {
                switch (v.getId()) {
                    case R.id.profile_image:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(getApplicationContext(), UserProfile.class));
                        break;

                    case R.id.connectedwith:
                        mDrawerLayout.closeDrawers();
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            fad_id = 2;
                            interstitialAd.show();
                        } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                            gad_id = 2;
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), ConnectedWith.class));
                            startAppAd.showAd();
                        }


                        break;
                    case R.id.connectedby:
                        mDrawerLayout.closeDrawers();
                        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                            gad_id = 3;
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), ConnectedBy.class));
                            startAppAd.showAd();

                        }

                        break;
                    case R.id.statusandtimelayout:
                        startActivity(new Intent(getApplicationContext(), UserProfile.class));
                        break;
                    case R.id.static_address:
                        shareStaticAddress();
                        break;
                    case R.id.layout_keyword_setting:
                        showKwPopup();
                        break;

                    case R.id.layout_discovery:
                        discoverySetting();
                        break;

                    case R.id.layout_privacy:

                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            fad_id = 4;
                            interstitialAd.show();
                        } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                            gad_id = 4;
                            mInterstitialAd.show();
                        } else {
                            privacySetting();
                            startAppAd.showAd();
                        }

                        break;

                    case R.id.layout_app:
                        appSetting();
                        break;

                    case R.id.logout:

                        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                            gad_id = 1;
                            mInterstitialAd.show();
                        } else {
                            Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                            startService(stopIntent);
                            HashMap<String, String> MAP = new HashMap<>();
                            MAP.put("user_id", catchmePref.getSessionID());
                            catchmePref.clear();
                            dataBaseHandler.cleardatabase(sqLiteDatabase);
                            if (contactsWatcherIntent != null)
                                stopService(contactsWatcherIntent);
                            drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.LOGOUT, MAP, "logout");
                            Intent intent = new Intent(Home.this, Login.class);
                            startActivity(intent);
                            finish();
                            startAppAd.showAd();
                        }
                        break;
                    case R.id.SOS:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(getApplicationContext(), SOSActivitiy.class));
                        break;
                    // The drawer's own add button sends the text as is, without the phone-number
                    // filter that the popup applies.
                    case R.id.addkeywordButton:
                        sendkeywordtoServer(addkeywordEditText.getText().toString());
                        break;
                }
            } else {
                Intent stopIntent = new Intent(Home.this, ForegroundService.class);
                stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                startService(stopIntent);
                Intent intent = new Intent(Home.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Posts each switch change as a "0" or "1" value under its tag. A set isClick flag means
     * drawerError caused this change, so the flag is consumed and nothing is sent. Offline, the
     * switch is flipped back and an alert shown. CompoundButton does not notify again while it is
     * already notifying, so the flip back does not re-enter here.
     */
    class drawerCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            HashMap<String, String> data = new HashMap<>();
            data.put("id", new CatchmePref(Home.this).getSessionID());
            switch (buttonView.getId()) {

                case R.id.public_private:
                    if (isClickpublic_private) {
                        isClickpublic_private = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable())
                        setPublicPrivate(isChecked);
                    else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;

                case R.id.keyword_doscovery:
                    if (isClickkeyword_discovery) {
                        isClickkeyword_discovery = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("keyword_privacy_discover", "1");
                        else
                            data.put("keyword_privacy_discover", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.KEYWORD_PRIVACY_SETTING, data, DISCOVERYKEYWORDSETTING + data.get("keyword_privacy_discover"));


                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);

                        networkAlertDialogue.displayAlert();
                    }

                    break;
                case R.id.phone_no_discovery:
                    if (isClickphone_no_discovery) {
                        isClickphone_no_discovery = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("phone_no_privacy_discovery", "1");
                        else
                            data.put("phone_no_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.PHONE_NO_PRIVACY_DISCOVERY, data, DISCOVERYPHONESETTING + data.get("phone_no_privacy_discovery"));

                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);

                        networkAlertDialogue.displayAlert();
                    }
                    break;
                case R.id.picture_privacy:
                    if (isClickpicture_privacy) {
                        isClickpicture_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("picture_privacy_discovery", "1");
                        else
                            data.put("picture_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.PICTURE_PRIVACY_DISCOVERY, data, PICTURESETATING + data.get("picture_privacy_discovery"));

                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);

                        networkAlertDialogue.displayAlert();
                    }
                    break;
                case R.id.about_us_privacy:
                    if (isClickabout_us_privacy) {
                        isClickabout_us_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("about_us_privacy_discovery", "1");
                        else
                            data.put("about_us_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.ABOUT_US_PRIVACY_DISCOVERY, data, ABOUTUSSETTING + data.get("about_us_privacy_discovery"));
                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;

                case R.id.age_privacy:
                    if (isClickage_privacy) {
                        isClickage_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("age_privacy_discovery", "1");
                        else
                            data.put("age_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.AGE_PRIVACY_DISCOVERY, data, AGESETTING + data.get("age_privacy_discovery"));
                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;

                case R.id.phone_no_privacy:
                    if (isClickphone_no_privacy) {
                        isClickphone_no_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("user_mobile_privacy", "1");
                        else
                            data.put("user_mobile_privacy", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.USER_MOBILE_PRIVACY, data, PRIVACYPHONESETTING + data.get("user_mobile_privacy"));
                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;

                case R.id.email_privacy:
                    if (isClickemail_privacy) {
                        isClickemail_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("email_privacy_discovery", "1");
                        else
                            data.put("email_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.EMAIL_PRIVACY_DISCOVERY, data, EMAILSETTING + data.get("email_privacy_discovery"));
                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;

                case R.id.gender_privacy:
                    if (isClickgender_privacy) {
                        isClickgender_privacy = false;
                        return;
                    }
                    if (networkAlertDialogue.isNetworkAvailable()) {
                        if (isChecked)
                            data.put("gender_privacy_discovery", "1");
                        else
                            data.put("gender_privacy_discovery", "0");
                        drawerApiCall.sendData(Request.Method.POST, WebUrlConstant.GENDER_PRIVACY_DISCOVERY, data, GENDERSEZTING + data.get("gender_privacy_discovery"));

                    } else {
                        if (isChecked)
                            buttonView.setChecked(false);
                        else
                            buttonView.setChecked(true);
                        networkAlertDialogue.displayAlert();
                    }
                    break;


            }

        }


    }

    /**
     * Down and up events on the mode strip and its container go to leftRightDetection and are
     * consumed; any other event unlocks the drawer.
     */
    class drawerOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.layoutOff:
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
                        leftRightDetection(event, v);
                        return true;
                    }
                    break;


                case R.id.layoutLive:
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
                        leftRightDetection(event, v);
                        return true;
                    }
                    break;

                case R.id.layoutstatic:
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
                        leftRightDetection(event, v);
                        return true;
                    }
                    break;


                case R.id.mylocationlayout:
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
                        leftRightDetection(event, v);
                        return true;
                    }
                    break;

                default:
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    return true;

            }

            // any other gesture on the location layouts releases the drawer lock
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            return true;
        }
    }

    /**
     * Shows the contact-sync progress bar when an intent carries status true; createUserData's
     * onPostExecute hides it again.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean value = intent.getBooleanExtra("status", false);

            if (value) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Provider changes refresh the GPS banner.
     */
    private class GPSBroadCastReciever extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            promptTurnOnGPS();

        }
    }

    /**
     * Loads phone-book contacts off the main thread. If the database holds none, it merges phone
     * contacts in with mergeContacts and reads again, then orders the list with order3Pass.
     * onPostExecute hides the progress bar on the main thread.
     */
    class createUserData extends AsyncTask<Cursor, Void, String> {


        @Override
        protected String doInBackground(Cursor... cursors) {

            dataBaseHandler = new DataBaseHandler(getApplicationContext());
            manager = DatabaseManager.getInstance();
            sqLiteDatabase = manager.openDatbase(TAG);
            contactList = dataBaseHandler.getPhoneBookContactsOnDB(sqLiteDatabase, contactList);

            if (contactList.size() == 0) {
                mergeContacts(getContentResolver(), 1);
                contactList.clear();
                dataBaseHandler = new DataBaseHandler(getApplicationContext());
                manager = DatabaseManager.getInstance();
                sqLiteDatabase = manager.openDatbase(TAG);
                contactList = dataBaseHandler.getPhoneBookContactsOnDB(sqLiteDatabase, contactList);
            }

            ReadContactsFromPhone.order3Pass(contactList);
            return null;
        }

        @Override
        protected void onPostExecute(String number) {
            super.onPostExecute(number);
            progressBar.setVisibility(View.GONE);
        }

    }

}
