/*
 * Serializable profile record for a friend: id, name, about text, phone, email, links, image URLs,
 * gender, age, another mobile number and a set of rating values. Four constructors fill different
 * subsets of the string fields. Only the rating fields and allImages have setters, so the other
 * strings are fixed at construction.
 */
package follow.circle.livegps.circle.model;

import java.io.Serializable;

public class FriendDetail implements Serializable {
    /**
     * The constructors take website and fullimageurl before gender and age, and thumbImageUrl
     * after age, which differs from this field order. Pass arguments in the constructor's order,
     * not the field order.
     */
    private String id, name, aboutus, phoneno, emailid, followlink, thumbImageUrl, website, fullimageurl, gender, age;
    private String otherMobileNumber;
    /**
     * Set only through setAllImages, because no constructor fills it.
     */
    private String allImages;



    /**
     * The rating fields have no constructor parameters, so they stay false or zero until their
     * setters run.
     */
    private boolean isRatingShow;
    private float myRatingVale;
    private float averrageRageRating;
    private int totalRatedUSer;

    /**
     * Leaves every string null and every rating zero. After that, only the rating fields and
     * allImages can be given values.
     */
    public FriendDetail() {
    }

    public boolean isRatingShow() {
        return isRatingShow;
    }

    public void setRatingShow(boolean ratingShow) {
        isRatingShow = ratingShow;
    }

    public float getMyRatingVale() {
        return myRatingVale;
    }

    public void setMyRatingVale(float myRatingVale) {
        this.myRatingVale = myRatingVale;
    }

    public float getAverrageRageRating() {
        return averrageRageRating;
    }

    public void setAverrageRageRating(float averrageRageRating) {
        this.averrageRageRating = averrageRageRating;
    }

    public int getTotalRatedUSer() {
        return totalRatedUSer;
    }

    public void setTotalRatedUSer(int totalRatedUSer) {
        this.totalRatedUSer = totalRatedUSer;
    }

    public String getAllImages() {
        return allImages;
    }

    public void setAllImages(String allImages) {
        this.allImages = allImages;
    }

    public String getOtherMobileNumber() {
        return otherMobileNumber;
    }

    /**
     * This is the only constructor that sets otherMobileNumber, so with any other form
     * getOtherMobileNumber returns null.
     */
    public FriendDetail(String id, String name, String aboutus, String phoneno, String emailid, String followlink, String website, String fullimageurl, String gender, String age, String thumbImageUrl, String otherMobileNumber) {
        this.id = id;
        this.name = name;
        this.aboutus = aboutus;
        this.phoneno = phoneno;
        this.emailid = emailid;
        this.followlink = followlink;
        this.website = website;
        this.fullimageurl = fullimageurl;
        this.gender = gender;
        this.age = age;
        this.thumbImageUrl = thumbImageUrl;
        this.otherMobileNumber = otherMobileNumber;
    }

    /**
     * Sets neither thumbImageUrl nor otherMobileNumber, so both stay null.
     */
    public FriendDetail(String id, String name, String aboutus, String phoneno, String emailid, String followlink, String website, String fullimageurl, String gender, String age) {
        this.id = id;
        this.name = name;
        this.aboutus = aboutus;
        this.phoneno = phoneno;
        this.emailid = emailid;
        this.followlink = followlink;
        this.website = website;
        this.fullimageurl = fullimageurl;
        this.gender = gender;
        this.age = age;
    }

    /**
     * Same as the ten-argument form plus thumbImageUrl, given last; otherMobileNumber stays null.
     */
    public FriendDetail(String id, String name, String aboutus, String phoneno, String emailid, String followlink, String website, String fullimageurl, String gender, String age, String thumbImageUrl) {
        this.id = id;
        this.name = name;
        this.aboutus = aboutus;
        this.phoneno = phoneno;
        this.emailid = emailid;
        this.followlink = followlink;
        this.website = website;
        this.fullimageurl = fullimageurl;
        this.gender = gender;
        this.age = age;
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * Fills every other profile string with an empty string instead of null, so their getters
     * return empty text. otherMobileNumber and allImages are not set here and stay null.
     */
    public FriendDetail(String id, String name) {
        this.id = id;
        this.name = name;
        this.aboutus = "";
        this.phoneno = "";
        this.emailid = "";
        this.followlink = "";
        this.website = "";
        this.fullimageurl = "";
        this.gender = "";
        this.age = "";
        this.thumbImageUrl = "";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAboutus() {
        return aboutus;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getFollowlink() {
        return followlink;
    }

    public String getWebsite() {
        return website;
    }

    public String getFullimageurl() {
        return fullimageurl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }
}
