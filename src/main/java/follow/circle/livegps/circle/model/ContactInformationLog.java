/*
 * Global static cache of the last profile and location shown. There are three slots, and
 * lastPanelSource chooses between them: 10 is the contacts menu item, 20 the search list item and
 * 30 the marker click. Callers set the source and fill the matching pair of fields.
 * isLastDataAvailable, getLastProfileData and getLastLocationData then all read whichever pair the
 * current source picks, so changing the source alone switches what they return.
 */
package follow.circle.livegps.circle.model;

public class ContactInformationLog {
    /**
     * Any value other than 10, 20 or 30 makes isLastDataAvailable return false and both getters
     * return null.
     */
    public static int lastPanelSource;
    public static FriendDetail Profile_ContactsMenuItem;
    public static FriendLocation Location_ContactsMenuItem;
    public static FriendDetail Profile_SearchListItem;
    public static FriendLocation Location_SearchListItem;
    public static FriendDetail Profile_MarkerClickItem;
    public static FriendLocation Location_MarkerClickItem;

    /**
     * Returns true only when both the profile and the location of the chosen slot are set. For
     * example, source 20 with only Profile_SearchListItem filled returns false.
     */
    public static boolean isLastDataAvailable() {
        if (lastPanelSource == 10) {
            if (Profile_ContactsMenuItem != null && Location_ContactsMenuItem != null) {
                return true;
            }
        } else if (lastPanelSource == 20) {
            if (Profile_SearchListItem != null && Location_SearchListItem != null) {
                return true;
            }
        } else if (lastPanelSource == 30) {
            if (Profile_MarkerClickItem != null && Location_MarkerClickItem != null) {
                return true;
            }
        }
        return false;
    }

    public static FriendDetail getLastProfileData() {
        if (lastPanelSource == 10) {
            return Profile_ContactsMenuItem;
        } else if (lastPanelSource == 20) {
            return Profile_SearchListItem;
        } else if (lastPanelSource == 30) {
            return Profile_MarkerClickItem;
        }
        return null;
    }

    public static FriendLocation getLastLocationData() {
        if (lastPanelSource == 10) {
            return Location_ContactsMenuItem;
        } else if (lastPanelSource == 20) {
            return Location_SearchListItem;
        } else if (lastPanelSource == 30) {
            return  Location_MarkerClickItem;
        }
        return null;
    }
}
