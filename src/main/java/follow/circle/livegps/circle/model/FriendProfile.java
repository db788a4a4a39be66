/*
 * Serializable friend profile. It is built once through a single ten-argument constructor and read
 * through getters; there are no setters, so values cannot change afterwards.
 */
package follow.circle.livegps.circle.model;

import java.io.Serializable;

public class FriendProfile implements Serializable {
    /**
     * location_mode, userImage, year and month have no constructor parameter, so their getters
     * always return null.
     */
    String username,member_id,age,gender,description,location_status,location_mode;

    String phone_no,website,follower,userImage,email,year,month;

    /**
     * The parameter order differs from the field order: gender comes third, age seventh,
     * location_status ninth and email last.
     */
    public FriendProfile(String username, String member_id, String gender, String description, String website, String follower, String age, String phone_no, String location_status,  String email) {
        this.username = username;
        this.member_id = member_id;
        this.age = age;
        this.gender = gender;
        this.description = description;
        this.website = website;
        this.follower = follower;
        this.phone_no = phone_no;
        this.location_status = location_status;
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getPhone_no() {
        return phone_no;
    }

    /**
     * Returns the age field as passed to the constructor.
     */
    public String getDate() {
        return age;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns location_status exactly as it was given to the constructor.
     */
    public String getLocation() {
        return location_status;
    }

    public String getLocation_mode() {
        return location_mode;
    }

    public String getWebsite() {
        return website;
    }

    public String getFollower() {
        return follower;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getEmail() {
        return email;
    }
}
