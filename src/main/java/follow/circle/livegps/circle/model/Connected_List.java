/*
 * Pairs a connected user's id with a display name and a location-started flag. The flag is the
 * only value that can change after construction.
 */
package follow.circle.livegps.circle.model;

public class Connected_List {
    String id,connected_UserName;
    /**
     * Starts false and changes only through setLocationStart.
     */
    boolean isLocationStart=false;



    public Connected_List(String id, String connected_UserName) {

        this.connected_UserName = connected_UserName;
        this.id = id;
    }

    public boolean getisLocationStart() {
        return isLocationStart;
    }

    public void setLocationStart(boolean locationStart) {
        isLocationStart = locationStart;
    }

    public String getConnected_UserName() {
        return connected_UserName;
    }

    public String getId() {
        return id;
    }
}
