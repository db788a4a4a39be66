/*
 * Carries one notification in several shapes. Each constructor fills a different subset of fields
 * and leaves the rest at null, false or 0. Readers must know which constructor built an instance
 * before trusting a getter; for example, getMeetingAddress() is null unless the thirteen-argument
 * constructor was used. Only count and dateTime have setters. Both getMeetingTitle() and
 * getTitle() read the same title field.
 */
package follow.circle.livegps.circle.model;

public class NotificationModel {
    private String timeStamp, message,
            meetingDate, AdminName,
            meetingTime,latitude,longitude,Redious,meeting_Id,
            Admin_Id,meetingAdminId,  meetingAddress, isrequesttype, isreades;
    /**
     * These are package-private, unlike the fields above, so other classes in this package can
     * read or write them directly.
     */
    String id, userName,
            title,
            messageId, reciverId, messageType,
            senderId, notificationType,
            Isread;
    private boolean isRequestType,isReaded;
    int count;

    /**
     * Fills the message, message id, sender, receiver, type, timestamp, title and read-flag fields
     * as text; every meeting field stays null and count stays 0.
     */
    public NotificationModel(String message, String messageId, String reciverId, String messageType, String senderId, String timeStamp, String notificationType, String title, String Isread) {
        this.message = message;
        this.messageId = messageId;
        this.reciverId = reciverId;
        this.messageType = messageType;
        this.senderId = senderId;
        this.timeStamp = timeStamp;
        this.notificationType = notificationType;
        this.title = title;
        this.Isread = Isread;
    }
    /**
     * Count is an int that starts at 0 unless the nine-argument constructor with count or this
     * setter provides it.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Declared below its accessors; in Java the position of a field declaration does not matter to
     * methods.
     */
    String dateTime;



    String mobileNo;

    /**
     * Fills the meeting fields. Meetingtitle goes into the shared title field read by both
     * getTitle() and getMeetingTitle(), and redious is stored in Redious; senderId, messageId and
     * id stay null.
     */
    public NotificationModel(String Meetingtitle, String message, String meetingAddress, String timeStamp, String meeting_Id, String latitude, String longitude, String AdminName, String meetingTime, String meetingDate, String redious,String Admin_Id,String NotificationType) {

        this.title = Meetingtitle;
        this.message = message;
        this.meetingAddress = meetingAddress;
        this.timeStamp = timeStamp;
        this.meeting_Id = meeting_Id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.AdminName = AdminName;
        this.meetingTime = meetingTime;
        this.meetingDate = meetingDate;
        this.Redious = redious;
        this.Admin_Id = Admin_Id;
        this.notificationType = NotificationType;


    }

    public String getMeetingAdminId() {
        return meetingAdminId;
    }

    /**
     * Leaves every String null, both booleans false and count 0.
     */
    public NotificationModel() {
    }

    public String getMeetingTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }



    public boolean isRequestType() {
        return isRequestType;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public String getMeetingTime() {
        return meetingTime;
    }
    public String getMeetingDate() {
        return meetingDate;
    }
    public String getTimeStamp() {
        return timeStamp;
    }
    public String getIsreades() {
        return isreades;
    }
    public String getIsrequesttype() {
        return isrequesttype;
    }
    public String getAdminName() {
        return AdminName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    public String getRedious() {
        return Redious;
    }
    public String getMeeting_Id() {
        return meeting_Id;
    }

    public String getAdmin_Id() {
        return Admin_Id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReciverId() {
        return reciverId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getTitle() {
        return title;
    }

    public String getIsread() {
        return Isread;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * The only constructor that sets id, dateTime and count; senderId stays null here, unlike the
     * seven-argument form below.
     */
    public NotificationModel(String id, String userName, String title, String message, String mobileNo, String notificationType, String timeStamp, String dateTime, int count) {
        this.id = id;
        this.userName = userName;
        this.title = title;
        this.message = message;
        this.mobileNo = mobileNo;
        this.notificationType = notificationType;
        this.timeStamp = timeStamp;
        this.dateTime = dateTime;
        this.count = count;
    }

    /**
     * Matches the constructor above except that its first argument goes to senderId instead of id,
     * and dateTime and count stay unset.
     */
    public NotificationModel(String SenderID, String userName, String title, String message, String mobileNo, String notificationType, String timeStamp) {
        this.senderId = SenderID;
        this.userName = userName;
        this.title = title;
        this.message = message;
        this.mobileNo = mobileNo;
        this.notificationType = notificationType;
        this.timeStamp = timeStamp;
    }
    /**
     * Builds a minimal meeting notice: only timeStamp, message, title, meeting_Id and type are
     * set, while coordinates, admin and address remain null.
     */
    public NotificationModel(String timeStamp, String message, String title, String meeting_Id, String notificationType) {
        this.timeStamp = timeStamp;
        this.message = message;
        this.title = title;
        this.meeting_Id = meeting_Id;
        this.notificationType = notificationType;
    }

}
