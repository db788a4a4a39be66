/*
 * Public mutable location and privacy fields for a friend; the boxed coordinates may be null.
 */
package follow.circle.livegps.circle.model;

public class FriendLocation {
    public String locationStatus, privacyStatus, privacyStatusInt, speed, timeStamp_privacyStatus, timeStamp;
    public int allowStatusInt;
    public Double latitude, longitude, altitude;
    public boolean allowStatus;
}
