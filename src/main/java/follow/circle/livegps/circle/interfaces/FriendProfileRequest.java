/*
 * Callback that hands one FriendProfileRequestData holder, with friend detail and location, to its
 * implementer.
 */
package follow.circle.livegps.circle.interfaces;

import follow.circle.livegps.circle.model.FriendProfileRequestData;

public interface FriendProfileRequest {
    void onFriendProfileRequest(FriendProfileRequestData friendProfileRequestData);
}
