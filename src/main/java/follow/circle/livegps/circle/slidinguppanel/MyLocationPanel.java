/*
 * Shows and manages a "my location" sliding panel over a Google map. On the first show it inflates
 * the panel, sets up two interstitial ads and wires the buttons; later shows reuse the inflated
 * view. Each show reads a fresh fix from GPSTrackerNew, resolves the address asynchronously into
 * the address text, collapses the panel, tags it "MyLocation", and draws the user's marker while
 * the camera animates to it. When an interstitial is loaded, Share and Meetings show it first and
 * run their action once it closes; fad_id and gad_id record which button asked. With no ad loaded,
 * the action runs at once and a StartAppAd follows. myLocation holds the single marker and is
 * removed before each redraw.
 */
package follow.circle.livegps.circle.slidinguppanel;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import follow.circle.livegps.circle.activity.CreateMeeting;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.GetAddress;
import follow.circle.livegps.circle.service.GPSTrackerNew;
import follow.circle.livegps.circle.service.GetAddressService;
import follow.circle.livegps.circle.util.MapViewUtils;

import java.util.List;

public class MyLocationPanel {
    /**
     * The only marker this panel draws; every drawing path removes the previous one first, so at
     * most one stays on the map.
     */
    Marker myLocation;
    Location mLocation;
    View inflatedLayout;
    SlidingUpPanelLayout mLayout;
    Activity mActivity;
    LinearLayout dragView;
    GoogleMap googleMap;
    CatchmePref catchmePref;
    GPSTrackerNew mGpsTracker;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    /**
     * Record which button showed the com.facebook.ads interstitial (fad_id) or the Google
     * interstitial (gad_id): 2 is share and 1 is meeting. The close listeners read them, and they
     * keep their value until the next click.
     */
    private int fad_id, gad_id;

    /**
     * Loads a fresh Google interstitial; it is called once at setup and again after every close,
     * so the next click can find an ad ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Only stores references; the view is inflated on the first call to showMyLocationPanel.
     */
    public MyLocationPanel(Activity activity, GoogleMap mGoogleMap, SlidingUpPanelLayout Panel, LinearLayout mDragView) {
        Log.i("MyLocationPanel", "MyLocationPanel");
        mActivity = activity;
        dragView = mDragView;
        mLayout = Panel;
        googleMap = mGoogleMap;

        catchmePref = new CatchmePref(mActivity);
        mGpsTracker = new GPSTrackerNew(mActivity);
    }

    public void showMyLocationPanel() {

        // On the first call inflatedLayout is null, so the else branch builds it and calls this
        // method again, which then takes this branch.
        if (inflatedLayout != null) {

            // Clearing first detaches the layout from an earlier show, so it can be added again
            // and dragView holds only this panel.
            dragView.removeAllViews();
            dragView.addView(inflatedLayout);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            mLocation = mGpsTracker.getNewLocation();
            final TextView addressTV = (TextView) dragView.findViewById(R.id.address);
            // "..." stays as a placeholder until the address callback runs; with no fix it never
            // changes.
            addressTV.setText("...");

            try {

                if (mLocation != null) {
                    // Resolves the address off the UI thread and writes it into addressTV through
                    // the GetAddress callback; the empty List array is the only execute argument.
                    new GetAddressService(mActivity, new GetAddress() {
                        @Override
                        public void getAddress(String address) {
                            addressTV.setText(address);
                        }
                    }, mLocation).execute(new List[0]);
                }

            } catch (NullPointerException ex) {

            }
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            mLayout.setTag("MyLocation");
            // Uses the mLocation that was just read above; with no fix this logs an error and
            // draws nothing.
            animateToMyLocation();

        } else {
            buildMyLocationPanel();
            showMyLocationPanel();
        }
    }

    /**
     * Draws the marker and moves the camera for the stored mLocation, which was last set by a show
     * or a Directions click.
     */
    public void animateToMyLocation() {

        if (mLocation != null && mActivity != null) {
            if (myLocation != null) {
                myLocation.remove();
            }
            LatLng myLocLatLon = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(catchmePref.getNAME()).snippet(catchmePref.getNAME())
                    .icon(BitmapDescriptorFactory.fromBitmap(new MapViewUtils().getMarkerBitmapFromView(mActivity, catchmePref.getNAME())))
                    .position(myLocLatLon);

            myLocation = googleMap.addMarker(markerOptions);

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(myLocLatLon)      // Sets the center of the map to location user
                            .zoom(17)                   // Sets the zoom
                            .bearing(90)                // Sets the orientation of the camera to east
                            .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                            .build()));                 // Creates a CameraPosition from the builder
        } else {
            Log.i("animateToMyLocation", "error");
        }
    }


    /**
     * Overload for a position given by the caller; it replaces the marker but leaves the camera
     * where it is.
     */
    public void animateToMyLocation(LatLng newLocation) {
        if (mActivity != null) {
            if (myLocation != null) {
                myLocation.remove();
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(catchmePref.getNAME()).snippet(catchmePref.getNAME())
                    .icon(BitmapDescriptorFactory.fromBitmap(new MapViewUtils().getMarkerBitmapFromView(mActivity, catchmePref.getNAME())))
                    .position(newLocation);

            myLocation = googleMap.addMarker(markerOptions);
        } else {
            Log.i("animateToMyLocation", "error");
        }
    }

    /**
     * Runs only once, since showMyLocationPanel calls it only while inflatedLayout is null.
     */
    private void buildMyLocationPanel() {
        inflatedLayout = LayoutInflater.from(mActivity).inflate(R.layout.my_location, dragView, false);
        startAppAd = new StartAppAd(mActivity);

        // Created even when ads are off but loaded only when is_Ads_Active, so isAdLoaded stays
        // false and Share falls back to sharing directly.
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
                        // fad_id 2 means the Share button showed the ad, so the share chooser
                        // opens now; 4 does nothing. A new ad is then loaded either way.
                        if (fad_id == 2) {
                            try {
                                Intent i1 = new Intent(Intent.ACTION_SEND);
                                i1.setType("text/plain");
                                i1.putExtra(Intent.EXTRA_SUBJECT, "Address");
                                // The shared text is a fixed prefix followed by a maps query; lat
                                // 12.5 and lng 77.6 give "?q=12.5,77.6". A null mLocation throws,
                                // and the exception is swallowed.
                                i1.putExtra(android.content.Intent.EXTRA_TEXT, "2131296337   " + "https://www.google.com/maps/?q=" + mLocation.getLatitude() + "," + mLocation.getLongitude());
                                mActivity.startActivity(Intent.createChooser(i1, "Share Your Address"));
                            } catch (Exception e) {

                            }
                        } else if (fad_id == 4) {

                        }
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
            } catch (Exception ex) {

            }
        }

        // Created unconditionally so the click handlers can call isLoaded; when ads are off no ad
        // unit is set and nothing loads.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mActivity);
        if (Circle_const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Circle_const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        // gad_id 1 opens CreateMeeting and 2 opens the share chooser; 3 and 4 do
                        // nothing. The next ad is requested afterward.
                        if (gad_id == 1) {
                            mActivity.startActivity(new Intent(mActivity, CreateMeeting.class));
                        } else if (gad_id == 2) {
                            try {
                                Intent i1 = new Intent(Intent.ACTION_SEND);
                                i1.setType("text/plain");
                                i1.putExtra(Intent.EXTRA_SUBJECT, "Address");
                                i1.putExtra(Intent.EXTRA_TEXT, "2131296337   " + "https://www.google.com/maps/?q=" + mLocation.getLatitude() + "," + mLocation.getLongitude());
                                mActivity.startActivity(Intent.createChooser(i1, "Share Your Address"));
                            } catch (Exception e) {

                            }
                        } else if (gad_id == 3) {

                        } else if (gad_id == 4) {

                        }
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }
                });
                requestNewInterstitial();
            } catch (Exception ex) {

            }
        }

        final TextView view = (TextView) inflatedLayout.findViewById(R.id.status);
        LinearLayout shareLL = (LinearLayout) inflatedLayout.findViewById(R.id.shareLL);
        LinearLayout meetingsLL = (LinearLayout) inflatedLayout.findViewById(R.id.meetingsLL);
        LinearLayout saveLL = (LinearLayout) inflatedLayout.findViewById(R.id.saveLL);
        LinearLayout directionsLL = (LinearLayout) inflatedLayout.findViewById(R.id.directionsLL);

        TextView name = (TextView) inflatedLayout.findViewById(R.id.name);
        name.setText(catchmePref.getNAME());

        shareLL.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Tries the com.facebook.ads interstitial first, then the Google one. If neither
                // is loaded, it shares immediately and then shows a StartAppAd.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    fad_id = 2;
                    interstitialAd.show();
                } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 2;
                    mInterstitialAd.show();
                } else {
                    try {
                        Intent i1 = new Intent(Intent.ACTION_SEND);
                        i1.setType("text/plain");
                        i1.putExtra(Intent.EXTRA_SUBJECT, "Address");
                        i1.putExtra(android.content.Intent.EXTRA_TEXT, "2131296337   " + "https://www.google.com/maps/?q=" + mLocation.getLatitude() + "," + mLocation.getLongitude());
                        mActivity.startActivity(Intent.createChooser(i1, "Share Your Address"));
                    } catch (Exception e) {

                    }
                    startAppAd.showAd();
                }
            }
        });

        meetingsLL.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Meetings checks only the Google interstitial; without a loaded ad it opens
                // CreateMeeting directly and then shows a StartAppAd.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 1;
                    mInterstitialAd.show();
                } else {
                    mActivity.startActivity(new Intent(mActivity, CreateMeeting.class));
                    startAppAd.showAd();
                }
            }
        });

        saveLL.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            }
        });
        directionsLL.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Refreshes the fix, recenters the camera and replaces the marker; unlike
                // showMyLocationPanel it does not update the address text.
                mLocation = mGpsTracker.getNewLocation();
                if (mLocation != null) {
                    LatLng myLocLatLon = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(myLocLatLon)      // Sets the center of the map to location user
                                    .zoom(17)                   // Sets the zoom
                                    .bearing(90)                // Sets the orientation of the camera to east
                                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                                    .build()));                 // Creates a CameraPosition from the builder


                    MarkerOptions markerOptions = new MarkerOptions();

                    markerOptions.title(catchmePref.getNAME()).snippet(catchmePref.getNAME())
                            .icon(BitmapDescriptorFactory.fromBitmap(new MapViewUtils().getMarkerBitmapFromView(mActivity, catchmePref.getNAME())))
                            .position(myLocLatLon);

                    if (myLocation != null) {
                        myLocation.remove();
                    }
                    myLocation = googleMap.addMarker(markerOptions);
                }
                }

        });
    }

    /**
     * Removes the marker from the map; the field still refers to it, and later draws call remove
     * on it before adding a new one.
     */
    public void hideMarker() {
        if (myLocation != null) {
            myLocation.remove();
        }
    }
}
