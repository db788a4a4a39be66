// Stand-in for Google Play services maps: builds the camera changes GoogleMap applies. Zoom
// follows the Web Mercator tile scheme (256 dp tiles, zoom 21 at most).
package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition.Builder().target(latLng).zoom(current.zoom)
                        .bearing(current.bearing).tilt(current.tilt).build();
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition.Builder().target(latLng).zoom(zoom)
                        .bearing(current.bearing).tilt(current.tilt).build();
            }
        };
    }

    /**
     * Centres on the bounds and picks the largest zoom at which they fit into width x height
     * pixels less padding on each side; bearing and tilt return to 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                double tile = 256 * Resources.getSystem().getDisplayMetrics().density;
                double lngFraction = (ne.longitude - sw.longitude) / 360;
                double latFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
                double zoomLng = Math.log((width - 2 * padding) / tile / lngFraction) / Math.log(2);
                double zoomLat = Math.log((height - 2 * padding) / tile / latFraction) / Math.log(2);
                float zoom = (float) Math.min(MAX_ZOOM, Math.min(zoomLng, zoomLat));
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                return new CameraPosition.Builder().target(center).zoom(zoom).build();
            }
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
