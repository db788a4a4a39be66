/*
 * Callback that receives a latitude and longitude pair as doubles.
 */
package follow.circle.livegps.circle.interfaces;

public interface CatchmeGetLatLng {
    void updateLatLng(double latitude,double longitude);
}
