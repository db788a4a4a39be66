/*
 * Moves the shared ContactsPanel.mContactMarker along a growing list of through-points, one
 * straight segment at a time, with frames posted to a Handler about every 16 ms.
 * initializeMarkerAnimation resets the state and leaves the animation paused. addThroughPoint
 * appends points and starts or resumes movement, and startMarkerAnimation begins the segment at
 * mIndexCurrentPoint. Each finished segment advances the index through nextTurnAnimation until the
 * last point is reached. stopMarkerAnimation only sets a flag that the running frame loop checks,
 * so movement halts on the next frame.
 */
package follow.circle.livegps.circle.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import follow.circle.livegps.circle.model.ContactLocation;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.ThroughPoint;
import follow.circle.livegps.circle.slidinguppanel.ContactsPanel;

import java.util.ArrayList;
import java.util.List;

public class MarkerAnimationUtil {


    Activity mActivity;

    private GoogleMap mMap;
    private ContactLocation mContactLocation;
    private FriendDetail mFriendDetail;
    /**
     * When set, each start of the animation first moves the camera to the first through-point at
     * zoom 15.
     */
    private boolean CameraMovementFlag = false;
    /**
     * Checked by the frame loop; set true by initialisation and by stopMarkerAnimation, and
     * cleared by startMarkerAnimation.
     */
    private boolean MarkerAnimationPauseFlag = false;
    /**
     * True while a segment's frame loop is running; addThroughPoint checks it so it does not start
     * a second loop.
     */
    private boolean isMarkerAnimating = false;
    private int mIndexCurrentPoint = 0;
    private Bitmap mMarkerIcon;
    private MarkerOptions markerOptions;

    private List<ThroughPoint> mPathPolygonPoints = new ArrayList<>();

    public MarkerAnimationUtil(Activity mActivity, GoogleMap mMap) {

        Log.i("MarkerAnimationUtil", "Constructor");
        this.mMap = mMap;
        this.mActivity = mActivity;
    }

    public void initializeMarkerAnimation(FriendDetail mFriendDetail, ContactLocation mContactLocation) {

        Log.i("MarkerAnimationUtil", "initializeMarkerAnimation");
        this.mFriendDetail = mFriendDetail;
        this.mContactLocation = mContactLocation;
        mMarkerIcon = new MapViewUtils().getMarkerBitmapFromView(mActivity, mFriendDetail.getName());
        markerOptions = null;
        mPathPolygonPoints = new ArrayList<>();
        mIndexCurrentPoint = 0;
        isMarkerAnimating = false;
        CameraMovementFlag = false;
        // Starts paused; the first added point clears this through startMarkerAnimation.
        MarkerAnimationPauseFlag = true;
    }

    public void addThroughPoint(LatLng mLatLng, ContactLocation mContactLocation, String ID) {


        if (mLatLng != null) {
            Log.i("MarkerAnimationUtil", "addThroughPoint");
            this.mContactLocation = mContactLocation;
            mPathPolygonPoints.add(mPathPolygonPoints.size(), new ThroughPoint(mLatLng, ID));

            // The first point only clears the pause flag, because startMarkerAnimation returns
            // until a second point exists. After initialisation, point 1 unpauses, and point 2
            // then finds no loop running and no pause, so it starts segment 0 to 1.
            if (mPathPolygonPoints.size() == 1) {
                Log.i("MarkerAnimationUtil", "size () == 1 ; startMarkerAnimation");
                startMarkerAnimation();
            } else if (isMarkerAnimating || MarkerAnimationPauseFlag) {
                Log.i("MarkerAnimationUtil", "size () != 1 ; Point Added, but no anim");
            } else {
                Log.i("MarkerAnimationUtil", "size () != 1 ; Auto Resume Anim");
                startMarkerAnimation();
            }

        }
        // Logs the whole path on every call, including when mLatLng is null and nothing was added.
        int counter =0;

        for (ThroughPoint mX : mPathPolygonPoints) {
            Log.i("addThroughPoint!!",counter+" "+mX.mLatLng.latitude + " " + mX.id);
            counter++;
        }
    }

    public void startMarkerAnimation() {

        // The pause is cleared even on the early returns below, so a later added point resumes
        // movement.
        MarkerAnimationPauseFlag = false;

        if (mPathPolygonPoints.size() == 1) {
            Log.i("MarkerAnimationUtil", "startMarkerAnimation: size () == 1");
            return;
        } else if (Math.abs(mPathPolygonPoints.size()- mIndexCurrentPoint) < 2) {
            Log.i("MarkerAnimationUtil", "startMarkerAnimation: size ()< 2");
            return;
        }

        // The camera targets the first point of the path, not the start of the current segment.
        if (CameraMovementFlag)
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(mPathPolygonPoints.get(0).mLatLng)
                    .zoom(15.0f)
                    .build()));

        isMarkerAnimating = true;
        makeMarkerMove(mPathPolygonPoints.get(mIndexCurrentPoint).mLatLng, mPathPolygonPoints.get(mIndexCurrentPoint + 1).mLatLng, getAnimationSpeed());

    }

    public void stopMarkerAnimation() {
        Log.i("MarkerAnimationUtil", "stopMarkerAnimation");
        this.MarkerAnimationPauseFlag = true;
    }

    public void setCameraMovementFlag(boolean mFlag) {
        this.CameraMovementFlag = mFlag;
    }


    /**
     * Moves the contact marker from begin to end over duration milliseconds by linear
     * interpolation, re-posting itself every 16 ms until t reaches 1, then hands over to
     * nextTurnAnimation.
     */
    private void makeMarkerMove(final LatLng beginLatLng, final LatLng endLatLng, final long duration) {

        Log.i("makeMarkerMove","beginLatLng: " + beginLatLng.latitude );
        Log.i("makeMarkerMove","endLatLng: " + endLatLng.latitude );

        final android.os.Handler handler = new android.os.Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();

        final LatLng endPos = endLatLng;
        final LatLng beginPos = beginLatLng;

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // t is the fraction of the duration that has elapsed; 1500 ms into a 3000 ms
                // segment gives 0.5, which puts the marker halfway.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lat = (endPos.latitude - beginPos.latitude) * t + beginPos.latitude;

                // take the shorter way across the antimeridian
                double lngDelta = endPos.longitude - beginPos.longitude;
                if (Math.abs(lngDelta) > 180) {
                    // From 179 to -179 the raw delta is -358, which becomes +2, so the marker
                    // crosses the 180th meridian instead of going the long way round the globe.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = t * lngDelta + beginPos.longitude;

                // The marker is the static one owned by ContactsPanel; if it is null, timing still
                // advances but nothing moves.
                if(ContactsPanel.mContactMarker!=null)
                ContactsPanel.mContactMarker.setPosition(new LatLng(lat, lng));

                if (t >= 1) {
                    Log.i("MarkerAnimationUtil", "nextTurnAnimation");
                    nextTurnAnimation();
                } else {

                    // Pausing stops the reposting mid-segment and leaves the index unchanged, so a
                    // restart replays this segment from its start point.
                    if (MarkerAnimationPauseFlag) {
                        Log.i("MarkerAnimationUtil", "MarkerAnimationPauseFlag");
                        isMarkerAnimating = false;
                    } else {
                        handler.postDelayed(this, 16);
                    }
                }
            }
        });
    }


    private void nextTurnAnimation() {
        mIndexCurrentPoint++;
        // With 4 points, index values 1 and 2 start new segments and index 3 ends the run, then
        // opens the marker's info window.
        if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {
            nextMoveAnimation();
        } else {
            Log.i("MarkerAnimationUtil", "End Of List");
            isMarkerAnimating = false;
            if (ContactsPanel.mContactMarker != null)
                ContactsPanel.mContactMarker.showInfoWindow();
        }
    }

    private void nextMoveAnimation() {
        if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {
            makeMarkerMove(mPathPolygonPoints.get(mIndexCurrentPoint).mLatLng, mPathPolygonPoints.get(mIndexCurrentPoint + 1).mLatLng, getAnimationSpeed());
        }
    }

    /**
     * Returns the segment duration in milliseconds, chosen by the distance in metres between its
     * two points. 250 m falls under 1000 and gives 5000 ms, while 1000 m or more gives 15000 ms.
     */
    private int getAnimationSpeed() {


        LatLng start = mPathPolygonPoints.get(mIndexCurrentPoint).mLatLng;
        LatLng end = mPathPolygonPoints.get(mIndexCurrentPoint + 1).mLatLng;

        Location startPoint = new Location("locationA");
        startPoint.setLatitude(start.latitude);
        startPoint.setLongitude(start.longitude);

        Location endPoint = new Location("locationA");
        endPoint.setLatitude(end.latitude);
        endPoint.setLongitude(end.longitude);

        double distance = startPoint.distanceTo(endPoint);

        int speed = 15000;
        if (distance < 10)
            speed = 2000;
        else if (distance < 100)
            speed = 3000;
        else if (distance < 1000)
            speed = 5000;

        return speed;
    }

    /**
     * Rotates the marker icon from startAngle to endAngle over duration by drawing a rotated copy
     * of mMarkerIcon each frame, then continues with the next movement segment.
     */
    private void animateCarTurn(final Marker marker, final float startAngle, final float endAngle, final long duration) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        final float deltaAngle = endAngle - startAngle;

        Matrix matrix = new Matrix();
        matrix.postRotate(startAngle);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                Matrix m = new Matrix();
                m.postRotate(startAngle + deltaAngle * t);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), m, true)));

                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    nextMoveAnimation();
                }

            }
        });
    }

    /**
     * Returns the initial great-circle bearing from begin to end in radians, in the range -pi to
     * pi, after converting the degree inputs to radians.
     */
    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = Math.PI * beginLatLng.latitude / 180;
        double f2 = Math.PI * endLatLng.latitude / 180;
        double dl = Math.PI * (endLatLng.longitude - beginLatLng.longitude) / 180;

        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);

        return Math.atan2(y, x);
    }
}
