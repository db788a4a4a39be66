package follow.circle.livegps.circle.model;

public class User implements Comparable<User>{
    private static final String TAG = User.class.getSimpleName();

    /**
     * Public, starts at 0, and is written directly rather than through a setter.
     */
    public int hasPendingLocationRequest = 0;

    public User(){}

    private String ContactName, ContactImage, ContactNumber, imageThumbUrl, userId;

    private int isAnInt;
    private boolean isCatchmeuser;

    /**
     * Stores the number exactly as given, without the space and dash stripping that
     * setContactNumber applies.
     */
    public User(String contactName, String contactNumber){
        ContactName = contactName;
        ContactNumber = contactNumber;
    }

    public int getIsAnInt() {
        return isAnInt;
    }

    public void setIsAnInt(int isAnInt) {
        this.isAnInt = isAnInt;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCatchmeuser() {
        return isCatchmeuser;
    }

    public void setCatchmeuser(boolean catchmeuser) {
        isCatchmeuser = catchmeuser;
    }

    public String getContactImage() {
        return ContactImage;
    }

    public void setContactImage(String contactImage) {
        ContactImage = contactImage;
    }


    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    /**
     * A null argument leaves the current number unchanged. For example, "98 765-432" is stored as
     * "98765432".
     */
    public void setContactNumber(String contactNumber) {
        // strip spaces and dashes so numbers compare consistently
        if(contactNumber!=null)
            ContactNumber = contactNumber.replaceAll(" ", "").replaceAll("-","");
    }

    // a user matches a chat friend with the same mobile number
    @Override
    public boolean equals(Object obj) {
        // A user equals itself. A FriendDetailOnChat argument has its mobile number compared with
        // this contact number. Two nulls count as equal. Any other argument is not equal.
        if (obj == this) {
            return true;
        }
        if (obj instanceof FriendDetailOnChat && java.util.Objects.equals(((FriendDetailOnChat)obj).getMobileNumber(), getContactNumber())){
            return true;
        }
       return false;
    }

    // Catchme users sort before the others
    @Override
    public int compareTo(User o) {
        // Returns 0 when both flags match; otherwise the Catchme user orders before the other,
        // as before.
        return Boolean.compare(o.isCatchmeuser(), isCatchmeuser());
    }
}
