/*
 * Public mutable bundle of a message, a request source code, and a friend detail and location with
 * their availability flags.
 */
package follow.circle.livegps.circle.model;

public class FriendProfileRequestData {
    public String mMessage;
    public int RequestSource;
    public boolean isFriendDetailAvailable, isFriendLocationAvailable;
    public FriendDetail mFriendDetail;
    public FriendLocation mFriendLocation;
}
