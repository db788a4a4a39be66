/*
 * Holds one meeting record as plain text fields in three groups: the admin who owns it, one
 * member, and the meeting itself. The two-argument constructor fills only the member id and name.
 * Every other field stays null until its setter is called, so callers must set whatever they later
 * read. Each getter returns the stored string unchanged, and each setter overwrites it with no
 * checks, so coordinates, dates and times keep whatever text format the caller gave. Implementing
 * Serializable lets an instance travel whole through Java serialization, and since every field is
 * a String, all of them are written with it.
 */
package follow.circle.livegps.circle.model;

import java.io.Serializable;

public class Meeting_Information implements Serializable {

    /**
     * Admin fields describe the meeting's owner. The constructor never touches them, so they read
     * null until set.
     */
    String admin_id;
    String admin_name;
    String admin_time;
    String admin_date;
    String admin_location;
    /**
     * Latitude and longitude are kept as strings, not numbers, so nothing here parses them or
     * checks their range; a reader must parse them and handle null or malformed text.
     */
    String admin_lat;
    String admin_lng;
    /**
     * Member fields describe one participant; only member_id and member_name come from the
     * constructor.
     */
    String member_id;
    String member_name;
    String member_location;
    /**
     * Free text, with no fixed set of allowed values enforced here.
     */
    String location_mode;
    String member_date;
    String member_time;
    String member_lat;
    String member_lng;
    String member_image;
    /**
     * Meeting fields describe the meeting itself and, like the others, start null.
     */
    String meeting_id;
    /**
     * Stored as text like the coordinates; nothing here checks that it holds a number.
     */
    String meeting_redious;
    String meeting_title;
    String meeting_time;
    String meeting_image;
    String meeting_lat;
    String meeting_lng;

    /**
     * Creates a record that knows only the member. For example, new Meeting_Information("7", "x")
     * leaves getAdmin_id() and getMeeting_lat() returning null until their setters run.
     */
    public Meeting_Information(String member_id, String member_name) {
        this.member_id = member_id;
        this.member_name = member_name;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_time() {
        return admin_time;
    }

    public void setAdmin_time(String admin_time) {
        this.admin_time = admin_time;
    }

    public String getAdmin_date() {
        return admin_date;
    }

    public void setAdmin_date(String admin_date) {
        this.admin_date = admin_date;
    }

    public String getAdmin_location() {
        return admin_location;
    }

    public void setAdmin_location(String admin_location) {
        this.admin_location = admin_location;
    }

    public String getAdmin_lat() {
        return admin_lat;
    }

    public void setAdmin_lat(String admin_lat) {
        this.admin_lat = admin_lat;
    }

    public String getAdmin_lng() {
        return admin_lng;
    }

    public void setAdmin_lng(String admin_lng) {
        this.admin_lng = admin_lng;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_location() {
        return member_location;
    }

    public void setMember_location(String member_location) {
        this.member_location = member_location;
    }

    public String getLocation_mode() {
        return location_mode;
    }

    public void setLocation_mode(String location_mode) {
        this.location_mode = location_mode;
    }

    public String getMember_date() {
        return member_date;
    }

    public void setMember_date(String member_date) {
        this.member_date = member_date;
    }

    public String getMember_time() {
        return member_time;
    }

    public void setMember_time(String member_time) {
        this.member_time = member_time;
    }

    public String getMember_lat() {
        return member_lat;
    }

    public void setMember_lat(String member_lat) {
        this.member_lat = member_lat;
    }

    public String getMember_lng() {
        return member_lng;
    }

    public void setMember_lng(String member_lng) {
        this.member_lng = member_lng;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getMeeting_redious() {
        return meeting_redious;
    }

    public void setMeeting_redious(String meeting_redious) {
        this.meeting_redious = meeting_redious;
    }

    public String getMeeting_title() {
        return meeting_title;
    }

    public void setMeeting_title(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public String getMeeting_image() {
        return meeting_image;
    }

    public void setMeeting_image(String meeting_image) {
        this.meeting_image = meeting_image;
    }

    public String getMeeting_lat() {
        return meeting_lat;
    }

    public void setMeeting_lat(String meeting_lat) {
        this.meeting_lat = meeting_lat;
    }

    public String getMeeting_lng() {
        return meeting_lng;
    }

    public void setMeeting_lng(String meeting_lng) {
        this.meeting_lng = meeting_lng;
    }
}
