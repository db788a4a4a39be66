/*
 * Holds an id with two counts, the number of users and the unread count, set once by the
 * constructor. The fields are private with no setters, so an instance never changes. The
 * constructor takes the counts first and the id last.
 */
package follow.circle.livegps.circle.model;

public class UnreadMessageInNotification {

    private String id;
    private int numberOfUser;
    private int unReadCount;

    public UnreadMessageInNotification(int numberOfUser, int unReadCount, String id){
        this.numberOfUser = numberOfUser;
        this.unReadCount = unReadCount;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getNumberOfUser() {
        return numberOfUser;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
