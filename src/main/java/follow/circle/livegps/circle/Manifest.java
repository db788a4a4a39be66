/*
 * Holds permission name strings as static constants.
 */
package follow.circle.livegps.circle;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="follow.circle.livegps.circle.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="in.wptrafficanalyzer.locationgooglemapviewsv2.permission.MAPS_RECEIVE";
    }
}
