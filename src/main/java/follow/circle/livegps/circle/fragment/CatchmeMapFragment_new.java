/*
 * Hosts the app's main map screen. It keeps a Google MapView alive through the fragment lifecycle
 * and switches a sliding bottom panel between the user's own location and a selected contact. It
 * also opens contact and meeting menus as child fragments and runs map searches. Friend selections
 * arrive from search results, the contacts menu or marker taps; each goes through
 * ContactActionUtil and comes back in onFriendProfileRequest, which opens the contact panel.
 * PANEL_CURRENT and the string tag on the sliding layout record which panel is up; back handling,
 * menu closing and the location button read them to decide what to restore.
 */
package follow.circle.livegps.circle.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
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

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import follow.circle.livegps.circle.R;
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
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.slidinguppanel.ContactsPanel;
import follow.circle.livegps.circle.slidinguppanel.MyLocationPanel;
import follow.circle.livegps.circle.slidinguppanel.SlidingUpPanelLayout;
import follow.circle.livegps.circle.util.ContactActionUtil;
import follow.circle.livegps.circle.util.MapSearchActionUtil;
import follow.circle.livegps.circle.util.ViewUtils;

import java.lang.ref.WeakReference;

@SuppressLint("WrongConstant")
public class CatchmeMapFragment_new extends Fragment
        implements OnMapReadyCallback, OnMarkerClickListener, MapSearchActionResponse,
        SearchListItemClick, ContactsMenuItemClickListener, FriendProfileRequest {

    private MapView mMapView;
    private LinearLayout dragView;
    private SlidingUpPanelLayout mLayout;
    private GoogleMap googleMap;
    private ImageButton locationIB, satelliteIB, contactsIB, meetingsIB;
    private EditText searchOnMapEdittext;
    private CardView SearchResultCV, containerSearchCV;
    private RelativeLayout contactsMenuRL, meetingsMenuRL;
    private MyLocationPanel mMyLocationPanel;
    private ContactsPanel mContactsPanel;
    private ContactActionUtil mContactActionUtil;
    private MapSearchActionUtil mMapSearchActionUtil;

    /**
     * Panel identifiers with distinct values, so the marker-click source PANEL_CONTACTS +
     * PANEL_MY_LOCATION = 30 cannot collide with either single source (10 or 20) or with
     * PANEL_NONE (0).
     */
    final int PANEL_CONTACTS = 10, PANEL_MY_LOCATION = 20, PANEL_NONE = 0;
    /**
     * Which panel this fragment last opened; starts at 0 (PANEL_NONE) and is reset to PANEL_NONE
     * by every hidePanel call.
     */
    int PANEL_CURRENT;
    private NetworkAlertDialogue networkAlertDialogue;
    private CatchmePref catchmePref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_new, container, false);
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
        // View.setElevation exists only from API 21, so the shadows on the search bar, menus and
        // result card are skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(view.findViewById(R.id.containerSearchCV), 5);
            setElevation(view.findViewById(R.id.contactsMenuCV), 10);
            setElevation(view.findViewById(R.id.meetingsMenuCV), 10);
            setElevation(view.findViewById(R.id.containerInfoCV), 5);
        }
        locationIB.setBackgroundResource(R.drawable.gps);
        satelliteIB.setBackgroundResource(R.drawable.setrlight);
        // The panel opens to half its height at the anchor and starts hidden until onMapReady
        // shows the my-location panel.
        mLayout.setAnchorPoint(0.5f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // The search-result card only becomes visible after onMapSearchActionResponse reports
        // results.
        SearchResultCV.setVisibility(View.GONE);

        // Tapping the open contacts menu closes it and restores whichever panel the sliding
        // layout's tag names.
        contactsMenuRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContactsFragment();
                showLastPanel();
            }
        });
        contactsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(getActivity());
                showContactsFragment();
            }
        });
        meetingsMenuRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMeetingsFragment();
                showLastPanel();
            }
        });
        meetingsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(getActivity());
                showMeetingsFragment();
            }
        });
        // Toggles between normal and satellite tiles; ignored until onMapReady has stored the map,
        // because googleMap is null before then.
        satelliteIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null) {
                    return;
                }
                if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    satelliteIB.setBackgroundResource(R.drawable.setrlight);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    satelliteIB.setBackgroundResource(R.drawable.gps);
                }
            }
        });
        // The layout tag names the panel currently built: from a contact panel this switches to
        // the user's own location, and from the own-location panel it reopens the last contact.
        // Any other tag does nothing.
        locationIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayout.getTag().toString().compareToIgnoreCase("Contacts") == 0) {
                    locationIB.setBackgroundResource(R.drawable.loci);
                    showPanel_MyLocation();
                } else if (mLayout.getTag().toString().compareToIgnoreCase("MyLocation") == 0) {
                    locationIB.setBackgroundResource(R.drawable.loci);
                    showLastContactPanel();
                }
            }
        });
        // Network is checked before anything else, and only the Search IME action starts a query.
        // Returning true consumes every editor action, including the ones that do nothing.
        searchOnMapEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideSoftKeyboard(getActivity());
                if (!networkAlertDialogue.isNetworkAvailable()) {
                    networkAlertDialogue.displayAlert();
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (initMapSearchActionUtil()) {
                            mMapSearchActionUtil.initiateSearch(searchOnMapEdittext.getText().toString(), googleMap, CatchmeMapFragment_new.this);
                        }

                    }
                }
                return true;
            }
        });
        searchOnMapEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
        // Re-shows the stored search results on both list and map; onBackPressed triggers this
        // same handler through callOnClick.
        SearchResultCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapSearchActionUtil != null) {
                    mMapSearchActionUtil.showResultsOnList();
                    mMapSearchActionUtil.showResultsOnMap();
                }
            }
        });
        // Registered here and unregistered in onDestroyView, so location broadcasts are only
        // handled while this view exists.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(newUserLocationReceiver, new IntentFilter("com.catchme.global.NEW_RIDER_DISTRIBUTION"));
        return view;
    }

    /**
     * The MapView needs its lifecycle forwarded by hand: onCreate with the saved state, then Maps
     * initialisation, then onResume, and only then an async map request that ends in onMapReady.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Tagcommon", "CatchmeMapFragment_New : onActivityCreated()");
        mMapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity().getApplicationContext());
        mMapView.onResume();
        mMapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Tagcommon", " CatchmeMapFragment_New : onResume");
        mMapView.onResume();
    }

    /**
     * Runs once the map is ready. It stores the map used by the panels and search, routes marker
     * taps to onMarkerClick and opens the own-location panel as the first view.
     */
    @Override
    public void onMapReady(GoogleMap googleMaps) {
        googleMap = googleMaps;
        googleMap.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setTrafficEnabled(true);
        showPanel_MyLocation();
    }

    /**
     * Without READ_CONTACTS this only asks for the permission; a grant starts the contact upload
     * service but does not open the menu, so the user must tap again. Each call adds a fresh
     * ContactsMenuFragment under the tag "ContactsMenu".
     */
    public void showContactsFragment() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            contactsMenuRL.setVisibility(View.VISIBLE);
            contactsIB.setVisibility(View.GONE);
            // Must run before hidePanel: setSearchVisibilityOnMenu only acts while PANEL_CURRENT
            // is PANEL_MY_LOCATION, and hidePanel resets it to PANEL_NONE.
            setSearchVisibilityOnMenu(false);
            hidePanel();
            SearchResultCV.setVisibility(View.GONE);
            ContactsMenuFragment mContactsMenuFragment = new ContactsMenuFragment();
            // Gives the menu this fragment as its click target, so item taps come back through
            // onContactsMenuItemClick.
            mContactsMenuFragment.setReferenceObjects(CatchmeMapFragment_new.this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.contactsMenu, mContactsMenuFragment, "ContactsMenu");
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
            transaction.commit();
        } else {
            requestReadContactPermission();
        }
    }

    /**
     * Hides the fragment found by the "ContactsMenu" tag, which showContactsFragment added. The
     * search bar itself is restored by the showLastPanel call that follows in every caller shown
     * here.
     */
    public void hideContactsFragment() {
        contactsMenuRL.setVisibility(View.GONE);
        contactsIB.setVisibility(View.VISIBLE);
        setSearchVisibilityOnMenu(true);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.hide(getChildFragmentManager().findFragmentByTag("ContactsMenu"));
        fragmentTransaction.commit();
    }

    /**
     * Same sequence as showContactsFragment for the meetings menu, without a permission check,
     * adding a MeetUpMenuFragment tagged "MeetupMenu".
     */
    public void showMeetingsFragment() {
        meetingsMenuRL.setVisibility(View.VISIBLE);
        meetingsIB.setVisibility(View.GONE);
        setSearchVisibilityOnMenu(false);
        hidePanel();
        SearchResultCV.setVisibility(View.GONE);

        Fragment mMeetUpMenuFragment = new MeetUpMenuFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.meetingsMenu, mMeetUpMenuFragment, "MeetupMenu");
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        transaction.commit();
    }

    public void hideMeetingsFragment() {
        meetingsMenuRL.setVisibility(View.GONE);
        meetingsIB.setVisibility(View.VISIBLE);
        setSearchVisibilityOnMenu(true);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.hide(getChildFragmentManager().findFragmentByTag("MeetupMenu"));
        fragmentTransaction.commit();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setElevation(View view, int value) {
        view.setElevation(value);
    }

    /**
     * The panel object is created lazily with the current googleMap and reused afterwards.
     * hidePanel runs before PANEL_CURRENT is set, because hidePanel resets that field to
     * PANEL_NONE.
     */
    void showPanel_MyLocation() {
        if (getActivity() != null) {
            if (mMyLocationPanel == null && getActivity() != null) {
                mMyLocationPanel = new MyLocationPanel(getActivity(), googleMap, mLayout, dragView);
            }
            if (mMyLocationPanel != null) {
                containerSearchCV.setVisibility(View.VISIBLE);
                hidePanel();
                mMyLocationPanel.showMyLocationPanel();
                PANEL_CURRENT = PANEL_MY_LOCATION;
            }
        }
    }

    /**
     * Builds the contact panel for a newly fetched friend, restarts its polling and marker
     * animation, and hides the search bar. It then checks the database for a pending location
     * request from that friend.
     */
    public void showNewContactPanel(FriendDetail mFriendDetail, FriendLocation mFriendLocation) {
        if (initContactPanel()) {
            mContactsPanel.buildContactsPanel(mFriendDetail, mFriendLocation);
            hidePanel();
            mContactsPanel.showContactsPanel();
            mContactsPanel.restartPollingAndAnimation();
            PANEL_CURRENT = PANEL_CONTACTS;
            contactsIB.setVisibility(View.VISIBLE);
            containerSearchCV.setVisibility(View.GONE);
            locationIB.setVisibility(View.VISIBLE);
            checkPendingLocationRequest(mFriendDetail);
        }
    }

    /**
     * Redisplays the contact last stored in ContactInformationLog; does nothing if the panel was
     * never created or no earlier data exists. Unlike showNewContactPanel it only animates to the
     * location and does not restart polling.
     */
    public void showLastContactPanel() {
        if (mContactsPanel != null && ContactInformationLog.isLastDataAvailable()) {
            mContactsPanel.buildContactsPanel(ContactInformationLog.getLastProfileData(),
                    ContactInformationLog.getLastLocationData());
            hidePanel();
            mContactsPanel.showContactsPanel();
            PANEL_CURRENT = PANEL_CONTACTS;
            mContactsPanel.animateToLocation();
            containerSearchCV.setVisibility(View.GONE);
            mContactsPanel.isPreviousPanelRecreated();
        }
    }

    private void showLastPanel() {
        // Concatenating with "" turns a null tag into the string "null", which matches neither
        // name, so nothing is shown instead of throwing.
        String currentLayout = "" + mLayout.getTag();
        if (currentLayout.compareToIgnoreCase("MyLocation") == 0) {
            showPanel_MyLocation();
        } else if (currentLayout.compareToIgnoreCase("Contacts") == 0) {
            showLastContactPanel();
        }
    }

    /**
     * Stops the contact panel's marker animation only when that panel was the current one;
     * PANEL_CURRENT equals PANEL_CONTACTS only after initContactPanel has created mContactsPanel.
     */
    void hidePanel() {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        if (PANEL_CURRENT == PANEL_CONTACTS) {
            mContactsPanel.stopMarkerAnimationUtil();
        }
        PANEL_CURRENT = PANEL_NONE;
    }

    /**
     * Does nothing when no view in the activity has focus, since there is no window token to hide
     * the keyboard from.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when nothing on screen consumed the back press, so the caller may exit.
     * Checks run in priority order: search results, meetings menu, contacts menu, an open contact
     * panel (back to own location), then an open own-location panel (exit confirmation).
     */
    public boolean onBackPressed() {
        String currentPanel = "" + mLayout.getTag().toString();
        boolean isPanelVisible = (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) ? true : false;
        Log.i("onBackPressed", "" + currentPanel);
        Log.i("onBackPressed", "" + isPanelVisible);
        boolean isMapFragmentNeedsToExit = false;
        if (SearchResultCV.getVisibility() == View.VISIBLE) {
            // With the result card showing and a panel open, back closes the panel and reopens the
            // result list; with no panel open, back dismisses the results and restores the last
            // panel.
            if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                Log.i("onBackPressed", "Hide searchResultPanel and show searchResult");
                hidePanel();
                SearchResultCV.callOnClick();
            } else {
                Log.i("onBackPressed", "Hide search result buttton");
                SearchResultCV.setVisibility(View.GONE);
                if (mMapSearchActionUtil != null) {
                    mMapSearchActionUtil.HideSearchResult();
                }
                showLastPanel();
            }
        } else if (meetingsMenuRL.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideMeetingsFragment showLastPanel");
            hideMeetingsFragment();
            showLastPanel();
        } else if (contactsMenuRL.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideContactsFragment showLastPanel");
            hideContactsFragment();
            showLastPanel();
        } else if (SearchResultCV.getVisibility() == View.VISIBLE) {
            Log.i("onBackPressed", "hideSearchPanel and showPanel_MyLocation");
            showPanel_MyLocation();
        } else if (currentPanel.compareToIgnoreCase("Contacts") == 0 && isPanelVisible) {
            Log.i("onBackPressed", "hideContactsPanel showPanel_MyLocation");
            showPanel_MyLocation();
        } else if (currentPanel.compareToIgnoreCase("MyLocation") == 0 && isPanelVisible) {
            Log.i("onBackPressed", "showExitConfirmationPopup");
            showExitConfirmationPopup(getActivity());
        } else {
            Log.i("onBackPressed", "VOID and exit");
            isMapFragmentNeedsToExit = true;
        }
        return isMapFragmentNeedsToExit;
    }

    @Override
    public void onMapSearchActionResponse(MapSearchActionResponseData mSearchData) {
        Log.i("onMapSearch", mSearchData.message);
        if (mSearchData.isSearchResultAvailable) {
            hideSoftKeyboard(getActivity());
            SearchResultCV.setVisibility(View.VISIBLE);
            searchOnMapEdittext.setText("");
        } else {
            Log.i("showPopup", "showPopup");
            new ViewUtils().showPopup(getActivity(),
                    "No search results to display, try searching with a different keyword or phone number");
            SearchResultCV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchListItemClick(String FriendID) {
        if (mMapSearchActionUtil != null) {
            mMapSearchActionUtil.HideSearchResult();
        }
        if (initContactActionUtil()) {
            mContactActionUtil.fetchFriendDetails(FriendID, CatchmeMapFragment_new.this, PANEL_MY_LOCATION);
        }
    }

    @Override
    public void onContactsMenuItemClick(String FriendID) {
        // Request source PANEL_CONTACTS (10); the menu is closed before the fetch so the contact
        // panel can appear in its place.
        hideContactsFragment();
        if (initContactActionUtil()) {
            if (mMapSearchActionUtil != null) {
                mMapSearchActionUtil.HideSearchResult();
            }
            mContactActionUtil.fetchFriendDetails(FriendID, CatchmeMapFragment_new.this, PANEL_CONTACTS);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i("onMarkerClick3", "" + marker.getTitle());
        if (marker.getTag() != null) {
            String FriendID = marker.getTag().toString();
            if (initContactActionUtil()) {
                mContactActionUtil.fetchFriendDetails(FriendID, CatchmeMapFragment_new.this, PANEL_CONTACTS + PANEL_MY_LOCATION);
            }
            if (mMapSearchActionUtil != null) {
                mMapSearchActionUtil.HideSearchResult();
            }
        } else {
            if (marker.getTitle().equals(catchmePref.getNAME())) {
                Log.i("onMarkerClick2", "markerClicked");
                showPanel_MyLocation();
            }else if(ContactInformationLog.Profile_ContactsMenuItem!=null && marker.getTitle().equals(ContactInformationLog.Profile_ContactsMenuItem.getName())){
                showLastContactPanel();
            }
        }
        return true;
    }

    @Override
    public void onFriendProfileRequest(FriendProfileRequestData mFriendProfileRequestData) {
        boolean isProfileAndLocationAvailable;
        isProfileAndLocationAvailable = mFriendProfileRequestData.isFriendLocationAvailable
                && mFriendProfileRequestData.isFriendDetailAvailable;
        ContactInformationLog.lastPanelSource = mFriendProfileRequestData.RequestSource;
        String requestSourceName;
        if (mFriendProfileRequestData.RequestSource == PANEL_CONTACTS)
            requestSourceName = "ContactsMenuItem";
        else if (mFriendProfileRequestData.RequestSource == PANEL_MY_LOCATION)
            requestSourceName = "SearchListItemClick";
        else if (mFriendProfileRequestData.RequestSource == (PANEL_CONTACTS + PANEL_MY_LOCATION))
            requestSourceName = "MarkerClick";
        else
            requestSourceName = "Unknown";
        Log.i("onFriendProfileRequest", mFriendProfileRequestData.mMessage + " " + isProfileAndLocationAvailable + " " + requestSourceName);
        if (isProfileAndLocationAvailable) {
            showNewContactPanel(mFriendProfileRequestData.mFriendDetail, mFriendProfileRequestData.mFriendLocation);
        }
    }

    /**
     * Only changes the search bar while the own-location panel is current; the contact panel keeps
     * it hidden in any case.
     */
    void setSearchVisibilityOnMenu(boolean Visibility) {
        Log.i("setSearchVisibility", "" + Visibility);
        Log.i("setSearchVisibility", "" + (PANEL_CURRENT == PANEL_MY_LOCATION));
        if (PANEL_CURRENT == PANEL_MY_LOCATION) {
            containerSearchCV.setVisibility(Visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lazily creates the contact panel and returns false only when it does not yet exist and the
     * fragment has no activity. All three init methods follow this pattern, so callers skip their
     * work instead of dereferencing null.
     */
    boolean initContactPanel() {
        boolean result = true;
        if (mContactsPanel == null) {
            if (mContactsPanel == null && getActivity() != null) {
                mContactsPanel = new ContactsPanel(getActivity(), googleMap, mLayout, dragView);
            }
            if (mContactsPanel == null) {
                result = false;
            }
        }
        return result;
    }

    boolean initContactActionUtil() {
        boolean result = true;
        if (mContactActionUtil == null) {
            if (mContactActionUtil == null && getActivity() != null) {
                mContactActionUtil = new ContactActionUtil(getActivity());
            }
            if (mContactActionUtil == null) {
                result = false;
            }
        }
        return result;
    }

    boolean initMapSearchActionUtil() {
        boolean result = true;
        if (mMapSearchActionUtil == null) {
            if (mMapSearchActionUtil == null && getActivity() != null) {
                // The activity is held weakly, while this fragment is also passed as the target
                // for search responses and result-list clicks.
                mMapSearchActionUtil = new MapSearchActionUtil(new WeakReference<Activity>(getActivity()), CatchmeMapFragment_new.this);
            }
            if (mMapSearchActionUtil == null) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Moves the own-location panel's camera to the coordinates in the "lat" and "lon" string
     * extras. A missing or non-numeric extra makes Double.valueOf throw. Broadcasts arriving
     * before the own-location panel exists are only logged.
     */
    private BroadcastReceiver newUserLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("newUserLocationReceiver", "RECEIVED");
            double lat = Double.valueOf(intent.getStringExtra("lat"));
            double lon = Double.valueOf(intent.getStringExtra("lon"));
            Log.i("newUserLocationReceiver", lat + "," + lon);
            if (mMyLocationPanel != null) {
                mMyLocationPanel.animateToMyLocation(new LatLng(lat, lon));
            } else {
                Log.i("newUserLocationReceiver", "null");
            }
        }
    };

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

    /**
     * Forwarded so the MapView pauses together with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Unregistering before the MapView is destroyed mirrors the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newUserLocationReceiver);
        mMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Stops the contact panel's location polling and animation so they do not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContactsPanel != null) {
            mContactsPanel.stopPollingAndAnimation();
        }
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
     * Not cancelable, so the user must choose. "Yes" finishes the host activity and "No" only
     * closes the dialog.
     */
    public void showExitConfirmationPopup(Activity mThis) {
        new iOSDialogBuilder(mThis)
                .setTitle("Are U Sure ?")
                .setSubtitle("You Want To Close App")
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("Yes", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        getActivity().finish();
                        hidePanel();
                        dialog.dismiss();
                    }
                })
                .setNegativeListener("No", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Both branches send the same request; code 10 is the value matched in
     * onRequestPermissionsResult.
     */
    public void requestReadContactPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 10);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a READ_CONTACTS grant this starts the SendContactToServer service; a denial or an
        // empty result array does nothing.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), SendContactToServer.class);
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Kept as fields so the Deny button's listener can reopen the database after
     * checkPendingLocationRequest returns.
     */
    DataBaseHandler dataBaseHandler;
    DatabaseManager manager;
    SQLiteDatabase sqLiteDatabase;

    /**
     * Reads any stored location request from this friend, closing the database straight after the
     * query. If one is found it shows a non-cancelable dialog with three choices.
     */
    private void checkPendingLocationRequest(final FriendDetail mFriendDetail) {
        dataBaseHandler = new DataBaseHandler(getContext());
        manager = DatabaseManager.getInstance();
        sqLiteDatabase = manager.openDatbase("CatchmeMapFragment_New");
        final NotificationModel mResult = dataBaseHandler.getLocationRequestData(sqLiteDatabase, mFriendDetail.getId());
        manager.closeDatabase("CatchmeMapFragment_New");
        if (mResult != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.popup_location_request);
            TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
            messageTV.setText(mFriendDetail.getName() + " has requested your location access. You can tap on Allow button to start sharing your Location. Please choose your action.");
            Button allow = (Button) dialog.findViewById(R.id.allow);
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allow hands off to the contact panel, which exists here because this method
                    // is only called after initContactPanel succeeded.
                    mContactsPanel.initiateAlloLocation();
                    dialog.dismiss();
                }
            });
            Button ignore = (Button) dialog.findViewById(R.id.ignore);
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore only closes the dialog and writes nothing to the database.
                    dialog.dismiss();
                }
            });
            Button deny = (Button) dialog.findViewById(R.id.deny);
            deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deny reopens the database to mark this friend's request as read, then closes
                    // it again before dismissing.
                    sqLiteDatabase = manager.openDatbase("CatchmeMapFragment_New");
                    dataBaseHandler.markLocationRequestAsRead(sqLiteDatabase, mFriendDetail.getId());
                    manager.closeDatabase("CatchmeMapFragment_New");
                    dialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }
}
