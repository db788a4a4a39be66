/*
 * Row data for one chat-list entry: friend id, name, last message, unread count, time as a long,
 * image URL and mobile number. It can also cache a Bitmap, with a flag saying whether the image
 * was saved. Sorting a list of these with compareTo puts larger time values first, and toString
 * returns only the id. Id, last message, unread count and time have setters, so one row can be
 * updated in place as new messages arrive.
 */
package follow.circle.livegps.circle.model;

import android.graphics.Bitmap;
import android.util.Log;

public class FriendDetailOnChat implements Comparable<FriendDetailOnChat> {
    private static final String TAG = FriendDetailOnChat.class.getSimpleName();
    private String id, name, lastMessage;
    private int unreadCount;
    private long time;
    private String imageurl;
    private String mobileNumber;
    /**
     * The constructor sets neither the flag nor the bitmap. Both stay false or null until their
     * setters run.
     */
    private boolean isImageSavedToDB;
    private Bitmap bitmap;

    public boolean isImageSavedToDB() {
        return isImageSavedToDB;
    }

    public void setImageSavedToDB(boolean imageSavedToDB) {
        isImageSavedToDB = imageSavedToDB;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public FriendDetailOnChat(String id, String name, String lastMessage, int unreadCount, long time, String imageurl, String mobileNumber) {
        this.id = id;
        this.name = name;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.time = time;
        this.imageurl = imageurl;
        this.mobileNumber = mobileNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getTime() {
        return time;
    }

    public String getImageurl() {
        return imageurl;
    }

    /**
     * Returns the id, so converting the object to a string shows only the id.
     */
    @Override
    public String toString() {
        return this.getId();
    }
    @Override
    public boolean equals(Object object)
    {
        if(((User) object).getContactNumber() == this.getMobileNumber())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Puts newer times first. If this time is greater than or equal to the other, it returns -1;
     * otherwise it logs both times and returns 1. For example, 200 against 100 gives -1, and 100
     * against 200 gives 1.
     */
    @Override
    public int compareTo(FriendDetailOnChat o) {
        if (this.getTime() >= o.getTime())
            return -1;
        Log.d(TAG, "this.time : " + this.time + " friendDetailOnChat.getTime()->" + o.getTime());
        return 1;
    }

}
