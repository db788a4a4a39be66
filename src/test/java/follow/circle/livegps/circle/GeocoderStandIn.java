package follow.circle.livegps.circle;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's geocoding service, the host's part that Robolectric lacks for place
 * names: it knows the places a test puts on its map, finds them by name, and names a point by the
 * nearest of them within a kilometre.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

    private static final List<Address> PLACES = new ArrayList<>();

    /** Puts a place on the host's map. */
    public static void addPlace(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        PLACES.add(address);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<>();
        for (Address place : PLACES) {
            if (found.size() < maxResults && place.getAddressLine(0).toLowerCase(Locale.US).contains(name.trim().toLowerCase(Locale.US))) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Address nearest = null;
        for (Address place : PLACES) {
            if (metres(place, latitude, longitude) <= 1000
                    && (nearest == null || metres(place, latitude, longitude) < metres(nearest, latitude, longitude))) {
                nearest = place;
            }
        }
        if (nearest != null && maxResults > 0) {
            found.add(nearest);
        }
        return found;
    }

    private static double metres(Address place, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(place.getLatitude(), place.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }
}
