/*
 * Shows a Google Map with a sliding-up panel that switches between the user's own location and one
 * contact's details, plus contacts and meetup menus and a map search box. Friend lookups from the
 * fragment arguments, the contacts menu, the search list and marker taps all call
 * ContactActionUtil.fetchFriendDetails with this fragment as the FriendProfileRequest callback,
 * and onFriendProfileRequest builds the contacts panel from the reply. PANEL_CURRENT records the
 * panel on screen so hidePanel can stop the contacts panel's marker animation, while the sliding
 * layout's tag decides which panel back presses, menu closes and location taps return to.
 * Satellite toggling and opening the contacts menu can be deferred behind a Facebook or AdMob
 * interstitial, and fad_id and gad_id tell the ad-close callbacks which action to finish. The map
 * is usable only after onMapReady, so the fragment forwards its lifecycle to the MapView.
 */
package follow.circle.livegps.circle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ActivityContactDetails;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.ContactsMenuItemClickListener;
import follow.circle.livegps.circle.interfaces.FriendProfileRequest;
import follow.circle.livegps.circle.interfaces.MapSearchActionResponse;
import follow.circle.livegps.circle.interfaces.SearchListItemClick;
import follow.circle.livegps.circle.model.ContactInformationLog;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendLocation;
import follow.circle.livegps.circle.model.FriendProfileRequestData;
import follow.circle.livegps.circle.model.MapSearchActionResponseData;
import follow.circle.livegps.circle.model.NotificationModel;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.slidinguppanel.ContactsPanel;
import follow.circle.livegps.circle.slidinguppanel.MyLocationPanel;
import follow.circle.livegps.circle.slidinguppanel.SlidingUpPanelLayout;
import follow.circle.livegps.circle.util.ContactActionUtil;
import follow.circle.livegps.circle.util.MapSearchActionUtil;
import follow.circle.livegps.circle.util.ViewUtils;

import java.lang.ref.WeakReference;

@SuppressLint("WrongConstant")
public class ContactDetailActivityFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, MapSearchActionResponse, SearchListItemClick, ContactsMenuItemClickListener, FriendProfileRequest {
    /**
     * Request-source and panel codes: PANEL_CONTACTS and PANEL_MY_LOCATION are stored in
     * PANEL_CURRENT and are also sent to fetchFriendDetails as the request source, which
     * onFriendProfileRequest turns back into a log label.
     */
    final int PANEL_CONTACTS = 10;
    final int PANEL_MY_LOCATION = 20;
    final int PANEL_NONE = 0;
    /**
     * Starts at 0, which equals PANEL_NONE, until a panel is shown; hidePanel reads it to decide
     * whether the contacts panel's animation must be stopped.
     */
    int PANEL_CURRENT;
    private InterstitialAd interstitialAd;
    /**
     * Set to 2 by the satellite button before showing the Facebook interstitial, so that its
     * dismissal callback performs the deferred map-type toggle.
     */
    private int fad_id;
    //search action
    private CardView containerSearchCV;
    private EditText searchOnMapEdittext;
    private RelativeLayout contactsMenuRL;
    private RelativeLayout meetingsMenuRL;
    private GoogleMap googleMap;
    private MapView mMapView;
    private SlidingUpPanelLayout mLayout;
    private LinearLayout dragView;
    //top action
    private ImageButton contactsIB;
    private ImageButton meetingsIB;
    private ImageButton satelliteIB;
    private ImageButton locationIB;
    private NetworkAlertDialogue networkAlertDialogue;
    private CatchmePref catchmePref;
    private CardView SearchResultCV;
    private MyLocationPanel mMyLocationPanel;
    private ContactsPanel mContactsPanel;
    private ContactActionUtil mContactActionUtil;
    private MapSearchActionUtil mMapSearchActionUtil;
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * 1 means the contacts menu should open once the AdMob interstitial closes, and 2 means the
     * satellite toggle should run then.
     */
    private int gad_id;
    /**
     * Loads the next AdMob interstitial. It is called once during setup and again after each
     * close, so an ad is usually ready by the next button tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_new, container, false);
        startAppAd = new StartAppAd(view.getContext());
        // The Facebook interstitial object is created even when ads are off; with is_Ads_Active
        // false it is never loaded, so isAdLoaded stays false and the satellite button falls
        // through to its other branches.
        interstitialAd = new InterstitialAd(view.getContext(), Circle_const.FB_INTRESTITIAL_AD_PUB_ID2);
        if (Circle_const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Finishes the satellite tap that showed this ad: if the map is satellite
                        // it becomes normal with the light icon and the method returns at once;
                        // otherwise it becomes satellite and continues to the reload.
                        if (fad_id == 2) {
                            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                satelliteIB.setBackgroundResource(R.drawable.setrlight);
                                return;
                            } else {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                satelliteIB.setBackgroundResource(R.drawable.gps);
                            }

                        }
                        // Preloads another Facebook interstitial for the next satellite tap.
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }
        // As with the Facebook ad, the AdMob object always exists, but it gets an ad unit and a
        // load request only when ads are active.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(view.getContext());
        if (Circle_const.is_Ads_Active)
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
                    {
                        // gad_id 1 means the contacts button showed the ad, so the menu opens only
                        // now, after the ad is closed; gad_id 2 performs the same satellite toggle
                        // as the Facebook dismissal handler.
                        if (gad_id == 1)
                                    {
                                hideSoftKeyboard(getActivity());
                                showContactsFragment();
                        }
                        else if (gad_id==2){
                            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                satelliteIB.setBackgroundResource(R.drawable.setrlight);
                                return;
                            } else {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                satelliteIB.setBackgroundResource(R.drawable.gps);
                            }

                        }
                        requestNewInterstitial();
                    }
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {

            }
        // Network availability is checked through this helper before any map search starts.
        networkAlertDialogue = new NetworkAlertDialogue(getActivity());
        catchmePref = new CatchmePref(getContext());
        searchOnMapEdittext = (EditText) view.findViewById(R.id.searchOnMapEdittext);
        SearchResultCV = (CardView) view.findViewById(R.id.containerInfoCV);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        contactsIB = (ImageButton) view.findViewById(R.id.contactsIB);
        meetingsIB = (ImageButton) view.findViewById(R.id.meetingsIB);
        satelliteIB = (ImageButton) view.findViewById(R.id.satelliteIB);
        locationIB = (ImageButton) view.findViewById(R.id.locationIB);
        contactsMenuRL = (RelativeLayout) view.findViewById(R.id.contactsMenuRL);
        meetingsMenuRL = (RelativeLayout) view.findViewById(R.id.meetingsMenuRL);
        dragView = (LinearLayout) view.findViewById(R.id.dragView);
        containerSearchCV = (CardView) view.findViewById(R.id.containerSearchCV);
        // Both menu buttons start hidden; each becomes visible only after its menu is closed
        // through hideContactsFragment or hideMeetingsFragment.
        contactsIB.setVisibility(View.GONE);
        meetingsIB.setVisibility(View.GONE);
        containerSearchCV.setVisibility(View.GONE);
        // View.setElevation exists only from API 21, so older devices skip the shadows. The menus
        // get 10 against 5 for the search and info cards, so they draw above them.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(view.findViewById(R.id.containerSearchCV), 5);
            setElevation(view.findViewById(R.id.contactsMenuCV), 10);
            setElevation(view.findViewById(R.id.meetingsMenuCV), 10);
            setElevation(view.findViewById(R.id.containerInfoCV), 5);
        }
        locationIB.setBackgroundResource(R.drawable.loci);
        satelliteIB.setBackgroundResource(R.drawable.setrlight);
        // At 0.5 the panel can rest halfway up the screen; it starts hidden until onMapReady shows
        // the my-location panel.
        mLayout.setAnchorPoint(0.5f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        SearchResultCV.setVisibility(View.GONE);
        // Tapping the contacts menu's container closes the menu and restores whichever panel the
        // layout tag names.
        contactsMenuRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideContactsFragment();
                showLastPanel();
            }
        });
        contactsIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When an AdMob ad is ready, opening the menu waits for onAdClosed; otherwise the
                // menu opens at once and a StartApp ad is shown instead.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 1;
                    mInterstitialAd.show();
                } else {
                    hideSoftKeyboard(getActivity());
                    showContactsFragment();
                    startAppAd.showAd();
                }
            }
        });
        meetingsMenuRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMeetingsFragment();
                showLastPanel();
            }
        });
        meetingsIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideSoftKeyboard(getActivity());
                showMeetingsFragment();
            }
        });
        satelliteIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The Facebook ad is tried first and AdMob second. In both cases the map-type
                // toggle is deferred to the ad's close callback, and only with no ad ready does it
                // toggle here directly.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    fad_id = 2;
                    interstitialAd.show();
                } else if  (mInterstitialAd.isLoaded() && mInterstitialAd != null){
                    gad_id=2;
                    mInterstitialAd.show();

                }
                else {
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        satelliteIB.setBackgroundResource(R.drawable.setrlight);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        satelliteIB.setBackgroundResource(R.drawable.gps);
                    }
                }
            }
        });
        locationIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The sliding layout's tag names the panel last built. For example, a tag of
                // "contacts" matches "Contacts" case-insensitively and switches to the user's own
                // location, while "MyLocation" switches back to the last contact.
                if (mLayout.getTag().toString().compareToIgnoreCase("Contacts") == 0) {
                    locationIB.setBackgroundResource(R.drawable.loci);
                    showPanel_MyLocation();
                } else if (mLayout.getTag().toString().compareToIgnoreCase("MyLocation") == 0) {
                    locationIB.setBackgroundResource(R.drawable.loci);
                    showLastContactPanel();
                }
            }
        });
        searchOnMapEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for every editor action, but only the search action with
                // a network available starts a query. Returning true consumes the event either
                // way.
                hideSoftKeyboard(getActivity());
                if (!networkAlertDialogue.isNetworkAvailable())
                    networkAlertDialogue.displayAlert();
                else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search util is created lazily and returns false if the fragment is
                    // detached. Its results arrive in onMapSearchActionResponse, because this
                    // fragment is passed as the response callback.
                    if (initMapSearchActionUtil())
                        mMapSearchActionUtil.initiateSearch(searchOnMapEdittext.getText().toString(), googleMap, ContactDetailActivityFragment.this);
                }
                return true;
            }
        });
        searchOnMapEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the sliding panel as soon as the search box is tapped, so the panel does
                // not cover the map while the user types.
                hidePanel();
            }
        });
        SearchResultCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result card re-displays the results of the last search, both as a list and
                // on the map; it does nothing before any search has created the util.
                if (mMapSearchActionUtil != null) {
                    mMapSearchActionUtil.showResultsOnList();
                    mMapSearchActionUtil.showResultsOnMap();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Tagcommon", "ContactDetailActivityFragment : onActivityCreated()");
        // MapView requires the host to forward lifecycle calls. It is created with the saved state
        // and resumed here, and getMapAsync later calls onMapReady with this fragment as the
        // callback.
        mMapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity().getApplicationContext());
        mMapView.onResume();
        mMapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Tagcommon", " ContactDetailActivityFragment : onResume");
        mMapView.onResume();
    }

    /*
     * Sets up the map, shows my location panel without its marker
     * and loads the contact passed in the arguments
     * */
    @Override
    public void onMapReady(GoogleMap googleMaps) {
        googleMap = googleMaps;
        googleMap.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setTrafficEnabled(true);

        showPanel_MyLocation();

        // The my-location panel is shown without its own marker. If a contactID argument is
        // present, that contact is fetched with source PANEL_CONTACTS, and the reply replaces this
        // panel with the contact's panel.
        mMyLocationPanel.hideMarker();
        if (getArguments() != null) {
            String contactID = getArguments().getString("contactID");
            if (initContactActionUtil())
                mContactActionUtil.fetchFriendDetails(contactID, ContactDetailActivityFragment.this, PANEL_CONTACTS);
        }
    }

    /**
     * Hides the current panel and the search result card, then adds a new ContactsMenuFragment
     * under the "ContactsMenu" tag. setReferenceObjects hands it this fragment, so menu taps can
     * come back to onContactsMenuItemClick.
     */
    public void showContactsFragment() {
        hidePanel();
        contactsMenuRL.setVisibility(View.VISIBLE);
        contactsIB.setVisibility(View.GONE);
        setSearchVisibilityOnMenu(false);
        SearchResultCV.setVisibility(View.GONE);
        ContactsMenuFragment mContactsMenuFragment = new ContactsMenuFragment();
        mContactsMenuFragment.setReferenceObjects(this);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.contactsMenu, mContactsMenuFragment, "ContactsMenu");
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        transaction.commit();
    }

    /**
     * Hides the fragment found under the "ContactsMenu" tag rather than removing it, and shows the
     * contacts button again so the menu can be reopened.
     */
    public void hideContactsFragment() {
        contactsMenuRL.setVisibility(View.GONE);
        contactsIB.setVisibility(View.VISIBLE);
        setSearchVisibilityOnMenu(true);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.hide(this.getChildFragmentManager().findFragmentByTag("ContactsMenu"));
        fragmentTransaction.commit();
    }

    /**
     * Same sequence as showContactsFragment for the meetup menu, tagged "MeetupMenu". No
     * back-reference is passed to the meetup menu fragment.
     */
    public void showMeetingsFragment() {
        hidePanel();
        meetingsMenuRL.setVisibility(View.VISIBLE);
        meetingsIB.setVisibility(View.GONE);
        setSearchVisibilityOnMenu(false);
        SearchResultCV.setVisibility(View.GONE);
        Fragment mMeetUpMenuFragment = new MeetUpMenuFragment();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.meetingsMenu, mMeetUpMenuFragment, "MeetupMenu");
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        transaction.commit();
    }

    /**
     * Hides the fragment found under the "MeetupMenu" tag and brings the meetings button back.
     */
    public void hideMeetingsFragment() {
        meetingsMenuRL.setVisibility(View.GONE);
        meetingsIB.setVisibility(View.VISIBLE);
        setSearchVisibilityOnMenu(true);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.hide(this.getChildFragmentManager().findFragmentByTag("MeetupMenu"));
        fragmentTransaction.commit();
    }

    /**
     * The value is in pixels, because View.setElevation takes pixels rather than dp. Callers must
     * ensure API 21 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setElevation(View V, int Value) {
        V.setElevation(Value);
    }

    /*
     * MyLocation Panel
     * */
    void showPanel_MyLocation() {
        // The panel is created lazily on first use with the current map and layout, and it is
        // skipped entirely when the fragment is detached. hidePanel runs first so that a visible
        // contacts panel stops its animation before the state changes to PANEL_MY_LOCATION.
        if (getActivity() != null) {
            if (mMyLocationPanel == null && getActivity() != null)
                mMyLocationPanel = new MyLocationPanel(getActivity(), googleMap, mLayout, dragView);
            if (mMyLocationPanel != null) {
                hidePanel();
                mMyLocationPanel.showMyLocationPanel();
                PANEL_CURRENT = PANEL_MY_LOCATION;
            }
        }
    }

    /*
     * Contacts Panel
     * */
    public void showNewContactPanel(FriendDetail mFriendDetail, FriendLocation mFriendLocation) {
        // Builds the contacts panel from freshly fetched data. Hiding the old panel before showing
        // the new one stops the previous contact's marker animation, and then polling and
        // animation restart for the new contact. Finally, any stored location request from this
        // friend is offered in a dialog.
        if (initContactPanel()) {
            mContactsPanel.buildContactsPanel(mFriendDetail, mFriendLocation);
            hidePanel();
            mContactsPanel.showContactsPanel();
            mContactsPanel.restartPollingAndAnimation();
            PANEL_CURRENT = PANEL_CONTACTS;
            locationIB.setVisibility(View.VISIBLE);
            checkPendingLocationRequest(mFriendDetail);
        }
    }

    public void showLastContactPanel() {
        // Rebuilds the contacts panel from the profile and location kept in ContactInformationLog,
        // so it needs an existing panel and logged data. Unlike showNewContactPanel, it animates
        // the camera to the location and does not restart polling or check for location requests.
        if (mContactsPanel != null && ContactInformationLog.isLastDataAvailable()) {
            mContactsPanel.buildContactsPanel(ContactInformationLog.getLastProfileData(), ContactInformationLog.getLastLocationData());
            hidePanel();
            mContactsPanel.showContactsPanel();
            PANEL_CURRENT = PANEL_CONTACTS;
            mContactsPanel.animateToLocation();
            containerSearchCV.setVisibility(View.GONE);
            mContactsPanel.isPreviousPanelRecreated();
        }
    }

    private void showLastPanel() {
        // Prefixing with "" turns a null tag into the text "null", which matches neither name, so
        // nothing is shown in that case.
        String currentLayout = "" + mLayout.getTag();
        if (currentLayout.compareToIgnoreCase("MyLocation") == 0)
            showPanel_MyLocation();
        else if (currentLayout.compareToIgnoreCase("Contacts") == 0)
            showLastContactPanel();
    }

    void hidePanel() {
        // The contacts panel's marker animation is stopped only when that panel is the one
        // recorded as current. PANEL_CURRENT is then reset, so a second call does nothing more.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        if (PANEL_CURRENT == PANEL_CONTACTS)
            mContactsPanel.stopMarkerAnimationUtil();
        PANEL_CURRENT = PANEL_NONE;
    }

    /*
     * Miscellaneous methods
     * */
    public static void hideSoftKeyboard(Activity activity) {
        // Needs a non-null activity. The keyboard can be hidden only through the window token of
        // the view that currently has focus, so with no focused view nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /*
 * on main Activity onBackPressed
 * */
    public boolean onBackPressed() {
        // Returns false when the back press changed something on screen, and true when nothing
        // remained to close. The checks run in priority order: search results, meetup menu,
        // contacts menu, then the visible panel.
        String currentPanel = "" + mLayout.getTag().toString();
        boolean isPanelVisible = (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN);

        Log.i("onBackPressed", "" + currentPanel);
        Log.i("onBackPressed", "" + isPanelVisible);


        // With results shown and a panel open, the panel is closed and the results re-displayed.
        // With no panel open, the result card and the map results are cleared and the last panel
        // is restored.
        if (SearchResultCV.getVisibility() == View.VISIBLE) {
            if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                Log.i("onBackPressed", "Hide searchResultPanel and show searchResult");
                hidePanel();
                SearchResultCV.callOnClick();
            } else {
                Log.i("onBackPressed", "Hide search result buttton");
                SearchResultCV.setVisibility(View.GONE);
                if (mMapSearchActionUtil != null)
                    mMapSearchActionUtil.HideSearchResult();
                showLastPanel();
            }
            return false;
        } else if (meetingsMenuRL.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideMeetingsFragment showLastPanel");
            hideMeetingsFragment();
            showLastPanel();
            return false;
        } else if (contactsMenuRL.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideContactsFragment showLastPanel");
            hideContactsFragment();
            showLastPanel();
            return false;
        } else if (SearchResultCV.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideSearchPanel and showPanel_MyLocation");
            showPanel_MyLocation();
            return false;
        } else if (currentPanel.compareToIgnoreCase("Contacts") == 0 && isPanelVisible) {
            Log.i("onBackPressed", "hideContactsPanel showPanel_MyLocation");
            showPanel_MyLocation();
            return false;
        } else if (currentPanel.compareToIgnoreCase("MyLocation") == 0 && isPanelVisible) {
            Log.i("onBackPressed", "hideLocationPanel and exit");
            hidePanel();
            return true;
        }
        Log.i("onBackPressed", "VOID and exit");
        return true;
    }


    /*
    * MapSearch and Navigation Methods
    * */
    @Override
    public void onMapSearchActionResponse(MapSearchActionResponseData mSearchData) {
        Log.i("onMapSearch", mSearchData.message);
        // A successful search shows the result card and clears the query box. An empty result
        // shows a popup and hides the card, so any earlier results stop being reachable through
        // it.
        if (mSearchData.isSearchResultAvailable) {
            hideSoftKeyboard(getActivity());
            SearchResultCV.setVisibility(View.VISIBLE);
            searchOnMapEdittext.setText("");
        } else {
            Log.i("showPopup","showPopup");
            new ViewUtils().showPopup(getActivity(), "No search results to display, try searching with a different keyword or phone number");
            SearchResultCV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchListItemClick(String FriendID) {
        // Clears the search results from the map before fetching the chosen friend. The fetch uses
        // source PANEL_MY_LOCATION, which onFriendProfileRequest logs as "SearchListItemClick".
        if (mMapSearchActionUtil != null)
            mMapSearchActionUtil.HideSearchResult();
        if (initContactActionUtil())
            mContactActionUtil.fetchFriendDetails(FriendID, this, PANEL_MY_LOCATION);
    }

    @Override
    public void onContactsMenuItemClick(String FriendID) {
        // The menu is closed first so the contact panel built from the reply is not hidden behind
        // it.
        hideContactsFragment();
        if (initContactActionUtil())
            mContactActionUtil.fetchFriendDetails(FriendID, this, PANEL_CONTACTS);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i("onMarkerClick3", "" + marker.getTitle());
        // A tagged marker carries a friend ID. An untagged marker whose title equals the stored
        // user name is the user's own marker. An untagged marker whose title equals the last
        // contacts-menu profile name reopens that contact's last panel. Returning true consumes
        // the click, so the map skips its default info window and camera move.
        if (marker.getTag() != null) {
            String FriendID = marker.getTag().toString();
            if (initContactActionUtil()) {
                // 30 marks a request coming from a marker click
                mContactActionUtil.fetchFriendDetails(FriendID, this, 30);
            }
            if (mMapSearchActionUtil != null)
                mMapSearchActionUtil.HideSearchResult();
        } else if (marker.getTitle().equals(catchmePref.getNAME())) {
            Log.i("onMarkerClick2", "markerClicked");
            showPanel_MyLocation();
        } else if (ContactInformationLog.Profile_ContactsMenuItem != null && marker.getTitle().equals(ContactInformationLog.Profile_ContactsMenuItem.getName())) {
            showLastContactPanel();
        }
        return true;
    }

    /*
    * Called with the friend picked from the search list, the contacts menu or a marker click;
    * shows the contact panel when both profile and location are available
    * */
    @Override
    public void onFriendProfileRequest(FriendProfileRequestData mFriendProfileRequestData) {
        // The panel is built only when both the profile and the location arrived; otherwise the
        // reply is only logged. The source is still recorded in ContactInformationLog. For
        // example, RequestSource 20 equals PANEL_MY_LOCATION and is logged as
        // "SearchListItemClick".
        boolean isProfileAndLocationAvailable = (mFriendProfileRequestData.isFriendLocationAvailable && mFriendProfileRequestData.isFriendDetailAvailable);
        ContactInformationLog.lastPanelSource = mFriendProfileRequestData.RequestSource;
        String s = (mFriendProfileRequestData.RequestSource == PANEL_CONTACTS) ? "ContactsMenuItem" :
                (mFriendProfileRequestData.RequestSource == PANEL_MY_LOCATION) ? "SearchListItemClick" :
                        (mFriendProfileRequestData.RequestSource == 30) ? "MarkerClick" : "Unknown";
        Log.i("onFriendProfileRequest", mFriendProfileRequestData.mMessage + " " + isProfileAndLocationAvailable + " " + s);
        if (isProfileAndLocationAvailable) {
            // nameTV is a static view on the hosting activity, so the null check covers the times
            // when that activity has not set it.
            if (ActivityContactDetails.nameTV != null)
                ActivityContactDetails.nameTV.setText(mFriendProfileRequestData.mFriendDetail.getName());
            showNewContactPanel(mFriendProfileRequestData.mFriendDetail, mFriendProfileRequestData.mFriendLocation);
        }
    }

    void setSearchVisibilityOnMenu(boolean Visibility) {
        if (PANEL_CURRENT == PANEL_MY_LOCATION && !Visibility) {
        }
    }

    /**
     * Lazily creates the contacts panel, sharing the same map, layout and drag view as the
     * my-location panel. Returns false only when no panel exists and the fragment is detached, and
     * true on every call after creation.
     */
    boolean initContactPanel() {
        if (mContactsPanel == null) {
            if (mContactsPanel == null && getActivity() != null)
                mContactsPanel = new ContactsPanel(getActivity(), googleMap, mLayout, dragView);
            return mContactsPanel != null;
        } else return true;
    }

    /**
     * Same lazy pattern for the helper that fetches friend details; each fetch call in this
     * fragment is guarded by it.
     */
    boolean initContactActionUtil() {
        if (mContactActionUtil == null) {
            if (mContactActionUtil == null && getActivity() != null)
                mContactActionUtil = new ContactActionUtil(getActivity());
            return mContactActionUtil != null;
        } else return true;
    }

    /**
     * Same lazy pattern for the search helper, which receives the activity only through a
     * WeakReference together with this fragment as its response listener.
     */
    boolean initMapSearchActionUtil() {
        if (mMapSearchActionUtil == null) {
            if (mMapSearchActionUtil == null && getActivity() != null)
                mMapSearchActionUtil = new MapSearchActionUtil(new WeakReference<Activity>(getActivity()), ContactDetailActivityFragment.this);
            return mMapSearchActionUtil != null;
        } else return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Tagcommon", "Map Fragment : onCreate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // The MapView is paused before the fragment's own onPause, mirroring the resume
        // forwarding.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed together with the fragment's view, because onCreateView builds
        // a new MapView each time.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling and animation stop only when a contacts panel was ever created.
        if (mContactsPanel != null)
            mContactsPanel.stopPollingAndAnimation();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * These are fields rather than locals so that the Deny button's listener can reopen the
     * database after the initial read has closed it.
     */
    DataBaseHandler dataBaseHandler;
    DatabaseManager manager;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Looks up a stored location request from this friend, opening and closing the database under
     * the same name around the query. If one exists, shows a dialog that cannot be cancelled, so
     * the user must choose Allow, Ignore or Deny.
     */
    private void checkPendingLocationRequest(final FriendDetail mFriendDetail){
        dataBaseHandler = new DataBaseHandler(getContext());
        manager = DatabaseManager.getInstance();
        sqLiteDatabase = manager.openDatbase("CatchmeMapFragment_New");
        NotificationModel mResult = dataBaseHandler.getLocationRequestData(sqLiteDatabase,mFriendDetail.getId());
        manager.closeDatabase("CatchmeMapFragment_New");

        if(mResult != null){
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.popup_location_request);
            TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
            messageTV.setText(mFriendDetail.getName()+ " has requested your location access. You can tap on Allow button to start sharing your Location. Please choose your action.");

            Button allowButton = (Button) dialog.findViewById(R.id.allow);
            Button ignoreButton = (Button) dialog.findViewById(R.id.ignore);
            Button denyButton = (Button) dialog.findViewById(R.id.deny);

            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Allow hands over to the contacts panel that showNewContactPanel has just
                    // built for this friend.
                    mContactsPanel.initiateAlloLocation();
                    dialog.dismiss();
                }
            });
            ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore only closes the dialog and leaves the stored request unread, unlike
                    // Deny.
                    dialog.dismiss();
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deny marks the request as read, which needs a fresh open and close because
                    // the connection was closed after the lookup.
                    sqLiteDatabase = manager.openDatbase("CatchmeMapFragment_New");
                    dataBaseHandler.markLocationRequestAsRead(sqLiteDatabase,mFriendDetail.getId());
                    manager.closeDatabase("CatchmeMapFragment_New");
                    dialog.dismiss();
                }
            });
            // The transparent window background lets the popup layout's own shape show instead of
            // the dialog's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

    }

}
