/*
 * Callback that hands map search results, bundled in one MapSearchActionResponseData object, to
 * its implementer.
 */
package follow.circle.livegps.circle.interfaces;

import follow.circle.livegps.circle.model.MapSearchActionResponseData;

public interface MapSearchActionResponse {
    void onMapSearchActionResponse(MapSearchActionResponseData mapSearchActionResponseData);
}
