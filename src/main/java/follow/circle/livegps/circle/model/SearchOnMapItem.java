package follow.circle.livegps.circle.model;

import com.google.android.gms.maps.model.Marker;

/**
 * One user found by a map search. mMarker is the marker drawn for it, or null when it has none.
 */
public class SearchOnMapItem {
    private String id, name, imageurl, distance;
    private boolean isRatingShow;
    private int totalRatingUser;
    private float rating;
    private double lattitude, longitude, altitude;
    /**
     * The search reply carries no address, so this stays empty.
     */
    private String adress = "";
    public Marker mMarker;

    public SearchOnMapItem(String id, String name, String imageurl, String distance, boolean isRatingShow, int totalRatingUser, float rating, double lattitude, double longitude, double altitude) {
        this.id = id;
        this.name = name;
        this.imageurl = imageurl;
        this.distance = distance;
        this.isRatingShow = isRatingShow;
        this.totalRatingUser = totalRatingUser;
        this.rating = rating;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDistance() {
        return distance;
    }

    public String getAdress() {
        return adress;
    }

    public double getLattitude() {
        return lattitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
