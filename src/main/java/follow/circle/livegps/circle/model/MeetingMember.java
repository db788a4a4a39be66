/*
 * Entry for one member of a meeting: member and meeting ids, three int status values, and an
 * optional name and image URL. All values are fixed by the constructor, because there are no
 * setters.
 */
package follow.circle.livegps.circle.model;

public class MeetingMember {
    private String memberId,meetingId;
    private int acceptedStatus,rejectedStatus,pendingStatus;
    private String name;
    private String imageUrl;

    public MeetingMember(String memberId, String meetingId, int acceptedStatus, int rejectedStatus, int pendingStatus, String name, String imageUrl) {
        this.memberId = memberId;
        this.meetingId = meetingId;
        this.acceptedStatus = acceptedStatus;
        this.rejectedStatus = rejectedStatus;
        this.pendingStatus = pendingStatus;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves name and imageUrl null, so getName and getImageUrl return null.
     */
    public MeetingMember(String memberId, String meetingId, int acceptedStatus, int rejectedStatus, int pendingStatus) {
        this.memberId = memberId;
        this.meetingId = meetingId;
        this.acceptedStatus = acceptedStatus;
        this.rejectedStatus = rejectedStatus;
        this.pendingStatus = pendingStatus;
    }

    /**
     * Leaves the ids, name and imageUrl null and every status at zero. With no setters, an object
     * built this way stays empty.
     */
    public MeetingMember() {
    }


    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAcceptedStatus() {
        return acceptedStatus;
    }

    public int getRejectedStatus() {
        return rejectedStatus;
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMeetingId() {
        return meetingId;
    }


}
