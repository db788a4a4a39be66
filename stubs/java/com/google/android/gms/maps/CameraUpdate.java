// Stand-in for Google Play services maps: a camera change, applied by GoogleMap to its current
// camera position (made by CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** Returns the camera position that results from applying this update to current. */
    abstract CameraPosition apply(CameraPosition current);
}
