/*
 * Public mutable bundle of map search items, a message, and two result-availability flags.
 */
package follow.circle.livegps.circle.model;

import java.util.List;

public class MapSearchActionResponseData {
    public List<SearchOnMapItem> mapItems;
    public String message;
    public boolean isConnectedWithResultAvailable, isSearchResultAvailable;
}
