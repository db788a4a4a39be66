/*
 * Tags a map LatLng with a string id; both fields are public and can be reassigned.
 */
package follow.circle.livegps.circle.model;

import com.google.android.gms.maps.model.LatLng;

public class ThroughPoint {
    public LatLng  mLatLng;
    public String id;
    public ThroughPoint(LatLng latLng, String id){
        this.mLatLng = latLng;
        this.id = id;
    }
}
