// Stand-in backend for running and testing the app on this machine: the state in memory (users,
// sessions, profiles, photos, friends, locations, chat, meetings, SOS, notifications) and the
// work of every endpoint the app calls. Replies carry the keys the app's parsers read.
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    static final String[] FLAGS = {"phone_no_privacy_discovery", "keyword_privacy_discovery",
            "picture_privacy_discovery", "about_us_privacy_discovery", "age_privacy_discovery",
            "email_privacy_discovery", "gender_privacy_discovery", "user_mobile_privacy"};

    static final class Photo {
        String file;
        byte[] bytes;
    }

    static final class User {
        String id, mobile, countryCode;
        String otp, accessToken, pendingToken, deviceToken, deviceType;
        boolean session, profile;
        String name = "", email = "", age = "", gender = "", about = "", website = "", follow = "";
        List<String> keywords = new ArrayList<String>();
        Map<String, String> flags = new HashMap<String, String>();
        String locationStatus = "off", privacy = "0";
        double lat, lng, alt;
        String speed = "0";
        long lastTime;
        String staticLat, staticLng, staticAddress;
        TreeMap<Integer, Photo> photos = new TreeMap<Integer, Photo>();
        Set<String> contacts = new LinkedHashSet<String>();
        List<String[]> sos = new ArrayList<String[]>();
        Set<String> blocked = new HashSet<String>();
        Set<String> allowed = new HashSet<String>();
        Map<String, Long> observedBy = new HashMap<String, Long>();
        Set<String> inside = new HashSet<String>();
        List<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
    }

    static final class Meeting {
        String id, title, lat, lng, address, radius, time, date, adminId;
        // member id -> {accepted, rejected, pending}
        Map<String, int[]> members = new LinkedHashMap<String, int[]>();
    }

    static final class Message {
        String id, sender, reciver, text, myId, type;
        Set<String> hiddenFor = new HashSet<String>();
    }

    private final String root;
    private final Random random = new Random();
    private long seq;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, Photo> files = new HashMap<String, Photo>();
    final List<String[]> sms = new ArrayList<String[]>();
    final Map<String, List<Map<String, String>>> pushes = new HashMap<String, List<Map<String, String>>>();

    Store(String root) {
        this.root = root;
    }

    /**
     * The reply for a POST on path, or null when the path is not served.
     */
    Map<String, Object> handle(String path, Map<String, String> p, Map<String, byte[]> parts) {
        if (path.startsWith("users/") && (path.endsWith("_privacy_discovery") || path.equals("users/user_mobile_privacy"))) {
            return privacyFlag(path.substring("users/".length()), p);
        }
        switch (path) {
            case "users": return register(p);
            case "users/otp_check": return otpCheck(p);
            case "users/resend_otp": return resendOtp(p);
            case "users/userupdate": return createProfile(p);
            case "users/edit_profile": return editProfile(p);
            case "users/profile_photo": return profilePhoto(p, parts);
            case "users/get_user": return getUser(p);
            case "users/user_logout": return logout(p);
            case "users/update_device_token": return deviceToken(p);
            case "users/searchkey": return search(p);
            case "users/connected_with": return connected(p, true);
            case "users/connect_link": return connected(p, false);
            case "contact_sync/sync_contact": return syncContacts(p, "mobile_data");
            case "friend_list/friend_list": return friendList(p);
            case "friend_list/friend_list_refresh": return syncContacts(p, "friend_contact");
            case "single_refresh/single_friend_refresh": return singleRefresh(p);
            case "friend_list/friend_status_details": return friendStatus(p);
            case "getuserdata/get_user_data": return allData(p);
            case "getlocation/get_location": return getLocation(p);
            case "location/location_request": return locationRequest(p);
            case "location/user_location_allow": return locationAllow(p);
            case "update_in_out/update_latitude_longitude": return updatePosition(p);
            case "update_in_out/in_out_notification": return notifications(p);
            case "location/location_status": return locationMode(v(p, "id"), v(p, "location_status"), null);
            case "location/location_status_static": return staticMode(v(p, "id"), p, null);
            case "location/privacy_status": return privacy(p);
            case "location/set_off": return locationMode(v(p, "user_id"), "off", "0");
            case "location/set_live": return locationMode(v(p, "user_id"), "live", v(p, "privacy_status"));
            case "location/set_static": return staticMode(v(p, "user_id"), p, v(p, "privacy_status"));
            case "chat/send_message": return sendMessage(p);
            case "chat/delete_chat_conversation": return deleteChat(p);
            case "chat/user_block": return block(p, true);
            case "chat/user_unblock": return block(p, false);
            case "meeting/create_meeting": return createMeeting(p);
            case "meeting/update_meeting": return updateMeeting(p);
            case "meeting/meeting_member": return addMembers(p);
            case "meeting/refresh_meeting": return refreshMeetings(p);
            case "meeting/refresh_meeting_request": return meetingRequests(p);
            case "meeting/accepted_status": return answerMeeting(p, true);
            case "meeting/rejected_status": return answerMeeting(p, false);
            case "meeting/delete_meeting": return deleteMeeting(p);
            case "meeting/meeting_exits": return leaveMeeting(p);
            case "meeting/meeting_member_status": return memberStatus(p);
            case "meeting/meeting_member_location": return meetingDetail(p);
            case "meeting/delete_member": return deleteMember(p);
            case "meeting/delete_notification": return deleteNotifications(p);
            case "sos/sos_number": return addSos(p);
            case "sos/sos_delete": return deleteSos(p);
            case "sos/sos_alert": return sosAlert(p);
            case "key/add_keyword": return addKeyword(p);
            case "key/remove_key": return removeKeyword(p);
            default: return null;
        }
    }

    String deviceToken(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.deviceToken;
    }

    byte[] photo(String file) {
        Photo photo = files.get(file);
        return photo == null ? null : photo.bytes;
    }

    // ---------------------------------------------------------------- sign-in and profile

    private Map<String, Object> register(Map<String, String> p) {
        String cc = digits(v(p, "country_code"));
        String mobile = national(v(p, "registration_value"), cc);
        if (mobile.isEmpty()) {
            return reply(0, "Enter a valid mobile number");
        }
        User u = findByNumber(mobile, cc);
        if (u == null) {
            u = new User();
            u.id = newId();
            u.mobile = mobile;
            u.countryCode = cc;
            for (String flag : FLAGS) {
                u.flags.put(flag, "1");
            }
            users.put(u.id, u);
        }
        if (!v(p, "token").isEmpty()) {
            u.deviceToken = v(p, "token");
            u.deviceType = v(p, "device_type");
        }
        u.pendingToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sendOtp(u);
        return signIn(u.profile ? 1 : 3, "OTP sent to +" + u.countryCode + u.mobile, u, u.pendingToken);
    }

    private Map<String, Object> otpCheck(Map<String, String> p) {
        User u = userForOtp(p);
        if (u == null) {
            return reply(0, "Number not registered");
        }
        if (u.otp == null || !u.otp.equals(v(p, "otp"))) {
            return reply(0, "Invalid OTP");
        }
        u.otp = null;
        u.accessToken = u.pendingToken;
        u.session = true;
        return signIn(u.profile ? 1 : 3, u.profile ? "Profile found" : "Create your profile", u, u.accessToken);
    }

    private Map<String, Object> resendOtp(Map<String, String> p) {
        User u = userForOtp(p);
        if (u == null) {
            return reply(0, "Number not registered");
        }
        sendOtp(u);
        return reply(1, "OTP sent to +" + u.countryCode + u.mobile);
    }

    private User userForOtp(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            String cc = digits(v(p, "country_code"));
            u = findByNumber(national(v(p, "registration_value"), cc), cc);
        }
        return u;
    }

    private void sendOtp(User u) {
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        String[] entry = {"+" + u.countryCode + u.mobile, "Your verification code is " + u.otp};
        sms.add(entry);
        System.out.println("SMS to " + entry[0] + ": " + entry[1]);
    }

    /**
     * The session id and access token, at the top and in result with the user's own profile.
     */
    private Map<String, Object> signIn(int status, String message, User u, String token) {
        Map<String, Object> r = reply(status, message);
        r.put("user_id", u.id);
        r.put("access_token", token);
        Map<String, Object> me = friendProfile(u, u);
        me.put("access_token", token);
        me.put("country_code", "+" + u.countryCode);
        r.put("result", me);
        return r;
    }

    private Map<String, Object> createProfile(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        u.profile = true;
        u.name = v(p, "user_name");
        u.email = v(p, "user_email");
        u.age = v(p, "user_age");
        u.gender = v(p, "user_gender");
        u.about = v(p, "user_about_us");
        u.website = v(p, "user_website");
        u.follow = v(p, "user_follow_me_link");
        keywords(u, p);
        for (String flag : FLAGS) {
            if (!v(p, flag).isEmpty()) {
                u.flags.put(flag, v(p, flag));
            }
        }
        if (!v(p, "location_status").isEmpty()) {
            u.locationStatus = v(p, "location_status");
        }
        if (!v(p, "privacy_status").isEmpty()) {
            u.privacy = v(p, "privacy_status");
        }
        Double lat = number(v(p, "latitude"));
        Double lng = number(v(p, "longitude"));
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
            u.lastTime = System.currentTimeMillis();
        }
        return reply(1, "Profile created");
    }

    private Map<String, Object> editProfile(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        u.name = v(p, "user_name");
        u.about = v(p, "user_about_us");
        u.follow = v(p, "user_follow_me_link");
        u.website = v(p, "user_website");
        u.gender = v(p, "user_gender");
        u.age = v(p, "user_age");
        keywords(u, p);
        return reply(1, "Profile updated");
    }

    /** The profile's keywords become the comma-separated user_keyword, blanks dropped. */
    private void keywords(User u, Map<String, String> p) {
        u.keywords.clear();
        for (String k : v(p, "user_keyword").split(",")) {
            if (!k.trim().isEmpty()) {
                u.keywords.add(k.trim());
            }
        }
    }

    private Map<String, Object> profilePhoto(Map<String, String> p, Map<String, byte[]> parts) {
        User u = users.get(v(p, "user_id"));
        Double pos = number(v(p, "position"));
        int position = pos == null ? 0 : pos.intValue();
        byte[] bytes = parts.get("profile_photo");
        Map<String, Object> r;
        if (u == null || bytes == null || position < 0 || position > 5) {
            r = reply(0, u == null ? "User not found" : "No photo received");
        } else {
            Photo old = u.photos.get(position);
            if (old != null) {
                files.remove(old.file);
            }
            Photo photo = new Photo();
            photo.file = u.id + "_" + position + "_" + newId() + ".jpg";
            photo.bytes = bytes;
            u.photos.put(position, photo);
            files.put(photo.file, photo);
            r = reply(1, "Photo uploaded");
            r.put("result", Json.obj("profile_photo", photoList(u)));
        }
        r.put("position", position);
        return r;
    }

    private Map<String, Object> getUser(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null || !u.profile) {
            return reply(0, "User not found");
        }
        Map<String, Object> r = reply(1, "User found");
        r.put("result", friendProfile(u, users.get(v(p, "rating_user_id"))));
        return r;
    }

    private Map<String, Object> logout(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        u.session = false;
        u.accessToken = null;
        u.deviceToken = null;
        return reply(1, "Logged out");
    }

    private Map<String, Object> deviceToken(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        u.deviceToken = v(p, "token");
        u.deviceType = v(p, "device_type");
        return reply(1, "Token saved");
    }

    private Map<String, Object> privacyFlag(String flag, Map<String, String> p) {
        User u = users.get(v(p, "id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        String value = v(p, flag);
        if (value.isEmpty()) {
            // The keyword switch sends its flag as keyword_privacy_discover.
            value = v(p, "keyword_privacy_discover");
        }
        if (!value.equals("0") && !value.equals("1")) {
            return reply(0, "Invalid value");
        }
        u.flags.put(flag, value);
        return reply(1, "Setting saved");
    }

    private Map<String, Object> addKeyword(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        String key = v(p, "key");
        if (u == null || key.isEmpty()) {
            return reply(0, u == null ? "User not found" : "Empty keyword");
        }
        if (u.keywords.contains(key)) {
            return reply(2, "Keyword already added");
        }
        u.keywords.add(key);
        return reply(1, "Keyword added");
    }

    private Map<String, Object> removeKeyword(Map<String, String> p) {
        User u = users.get(v(p, "id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        return u.keywords.remove(v(p, "key")) ? reply(1, "Keyword removed") : reply(2, "Keyword not found");
    }

    // ---------------------------------------------------------------- friends and data

    private Map<String, Object> syncContacts(Map<String, String> p, String key) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        u.contacts.clear();
        for (String n : v(p, key).split(",")) {
            String number = normalise(n);
            if (!number.isEmpty()) {
                u.contacts.add(number);
            }
        }
        Map<String, Object> r = reply(1, "Contacts synced");
        r.put("result", friendProfiles(u));
        return r;
    }

    private Map<String, Object> friendList(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        Map<String, Object> r = reply(1, "Friend list created");
        r.put("result", friendProfiles(u));
        return r;
    }

    private Map<String, Object> singleRefresh(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        String number = normalise(v(p, "friend_contact"));
        if (u == null || number.isEmpty()) {
            return reply(0, "Not a registered user");
        }
        u.contacts.add(number);
        for (User f : users.values()) {
            if (isFriend(f, u, number)) {
                List<Object> result = new ArrayList<Object>();
                result.add(friendProfile(f, u));
                Map<String, Object> r = reply(1, "Registered user");
                r.put("result", result);
                return r;
            }
        }
        return reply(0, "Not a registered user");
    }

    private Map<String, Object> friendStatus(Map<String, String> p) {
        User f = users.get(v(p, "friend_id"));
        if (f == null) {
            return reply(0, "User not found");
        }
        Map<String, Object> r = reply(1, "Status found");
        r.put("result", Json.obj("_id", f.id, "location_status", f.locationStatus, "privacy_status", f.privacy,
                "last_time", time(f.lastTime), "last_time_before", ago(f.lastTime)));
        return r;
    }

    private Map<String, Object> allData(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        Map<String, Object> me = friendProfile(u, u);
        me.put("country_code", "+" + u.countryCode);
        for (String flag : FLAGS) {
            me.put(flag, u.flags.get(flag));
        }
        me.put("privacy_status", u.privacy);
        me.put("user_keyword", new ArrayList<String>(u.keywords));
        if (u.staticLat != null) {
            me.put("static_latitude", u.staticLat);
            me.put("static_longitude", u.staticLng);
            me.put("static_address", u.staticAddress);
        }
        Map<String, Object> data = meetingData(u);
        data.put("userprofile", me);
        data.put("friendprofile", friendProfiles(u));
        List<Object> sos = new ArrayList<Object>();
        for (String[] s : u.sos) {
            sos.add(Json.obj("sos_name", s[0], "sos_number", s[1], "other_sos_number", s[2]));
        }
        data.put("sos_member", sos);
        List<Object> chat = new ArrayList<Object>();
        for (Message m : messages) {
            if ((m.sender.equals(u.id) || m.reciver.equals(u.id)) && !m.hiddenFor.contains(u.id)) {
                chat.add(Json.obj("_id", m.id, "sender_id", m.sender, "reciver_id", m.reciver,
                        "send_message", m.text, "my_message_id", m.myId, "message_type", m.type));
            }
        }
        data.put("chatdata", chat);
        Map<String, Object> r = reply(1, "Data found");
        r.put("data", data);
        return r;
    }

    private Map<String, Object> search(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        String key = v(p, "user_key").toLowerCase(Locale.US);
        if (u == null || key.isEmpty()) {
            return reply(0, u == null ? "User not found" : "Enter a keyword");
        }
        Double lat = number(v(p, "latitude"));
        Double lng = number(v(p, "longitude"));
        TreeMap<Double, List<Map<String, Object>>> byDistance = new TreeMap<Double, List<Map<String, Object>>>();
        for (User f : users.values()) {
            if (f == u || !f.profile) {
                continue;
            }
            // A keyword, where keyword discovery is on, or the phone number, where phone discovery is on.
            boolean match = isFriend(f, u, key);
            if ("1".equals(f.flags.get("keyword_privacy_discovery"))) {
                for (String k : f.keywords) {
                    match |= k.toLowerCase(Locale.US).contains(key);
                }
            }
            if (!match) {
                continue;
            }
            double[] at = visiblePosition(f, u);
            double d = at == null || lat == null || lng == null ? Double.MAX_VALUE : distance(lat, lng, at[0], at[1]);
            Map<String, Object> row = Json.obj("_id", f.id, "user_name", f.name,
                    "image_path_thumb", show(f, u, "picture_privacy_discovery") ? photoUrl(f) : "",
                    "latitude", String.valueOf(at == null ? 0 : at[0]), "longitude", String.valueOf(at == null ? 0 : at[1]),
                    "distance", d == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.2f km", d / 1000),
                    "last_time_before", ago(f.lastTime), "ratingAverage", "0", "isRatingShow", false, "totalRatingUser", 0);
            if (!byDistance.containsKey(d)) {
                byDistance.put(d, new ArrayList<Map<String, Object>>());
            }
            byDistance.get(d).add(row);
        }
        List<Object> result = new ArrayList<Object>();
        for (List<Map<String, Object>> rows : byDistance.values()) {
            result.addAll(rows);
        }
        Map<String, Object> r = result.isEmpty() ? reply(0, "No user found") : reply(1, result.size() + " users found");
        r.put("result", result);
        return r;
    }

    /**
     * connected_with: the users I share my location with; connect_link: the users who share theirs
     * with me.
     */
    private Map<String, Object> connected(Map<String, String> p, boolean mine) {
        User u = users.get(v(p, "user_id"));
        List<Object> result = new ArrayList<Object>();
        if (u == null) {
            Map<String, Object> r = reply(0, "User not found");
            r.put("result", result);
            return r;
        }
        for (User f : users.values()) {
            if (mine ? u.allowed.contains(f.id) : f.allowed.contains(u.id)) {
                double[] at = mine ? null : visiblePosition(f, u);
                String image = show(f, u, "picture_privacy_discovery") ? photoUrl(f) : "";
                result.add(Json.obj("_id", f.id, "user_name", f.name, "image_path_full", image, "image_path_thumb", image,
                        "latitude", at == null ? 0.0 : at[0], "longitude", at == null ? 0.0 : at[1],
                        "last_time_before", ago(f.lastTime)));
            }
        }
        Map<String, Object> r = reply(1, result.size() + " users");
        r.put("result", result);
        return r;
    }

    // ---------------------------------------------------------------- location

    private Map<String, Object> getLocation(Map<String, String> p) {
        User viewer = users.get(v(p, "sender_id"));
        User f = users.get(v(p, "reciver_id"));
        if (viewer == null || f == null) {
            return reply(0, "User not found");
        }
        boolean allowed = maysee(f, viewer);
        if (allowed) {
            f.observedBy.put(viewer.id, System.currentTimeMillis());
        }
        double[] at = allowed ? position(f) : null;
        Map<String, Object> r = reply(1, allowed ? "Location available" : "Location not shared");
        r.put("result", Json.obj("_id", f.id, "allow_status", allowed ? 1 : 0, "location_status", f.locationStatus,
                "latitude", at == null ? 0.0 : at[0], "longitude", at == null ? 0.0 : at[1],
                "altitude", at == null ? 0.0 : f.alt, "speed", f.speed, "time", time(f.lastTime),
                "times", String.valueOf(f.lastTime), "privacy_status", f.privacy));
        return r;
    }

    private Map<String, Object> locationRequest(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        User f = users.get(v(p, "friend_id"));
        if (u == null || f == null) {
            return reply(0, "User not found");
        }
        if (!f.blocked.contains(u.id)) {
            push(f, Json.obj("notification_type", 10, "title", u.name, "message", u.name + " asks for your location",
                    "message_id", newId(), "sender_id", u.id, "reciver_id", f.id,
                    "message_type", v(p, "message_type"), "time_stamp", now()));
        }
        return reply(1, "Request sent");
    }

    private Map<String, Object> locationAllow(Map<String, String> p) {
        User u = users.get(v(p, "sender_id"));
        User f = users.get(v(p, "reciver_id"));
        if (u == null || f == null) {
            return reply(0, "User not found");
        }
        if (v(p, "status").equals("1")) {
            u.allowed.add(f.id);
        } else {
            u.allowed.remove(f.id);
        }
        message(u, f, v(p, "send_message"), v(p, "my_message_id"), v(p, "message_type"));
        return reply(1, v(p, "status").equals("1") ? "Location shared" : "Location sharing stopped");
    }

    private Map<String, Object> updatePosition(Map<String, String> p) {
        User u = users.get(v(p, "id"));
        String token = v(p, "access_token");
        if (u == null || !u.session || (!token.isEmpty() && !token.equals(u.accessToken))) {
            return reply(5, "Session expired, please log in again");
        }
        Double lat = number(v(p, "latitude"));
        Double lng = number(v(p, "longitude"));
        if (lat == null || lng == null) {
            return reply(0, "Invalid position");
        }
        u.lat = lat;
        u.lng = lng;
        Double alt = number(v(p, "altitude"));
        u.alt = alt == null ? 0 : alt;
        u.speed = v(p, "speed").isEmpty() ? "0" : v(p, "speed");
        u.lastTime = System.currentTimeMillis();
        if (u.locationStatus.equals("live")) {
            walkInOut(u);
        }
        int observers = 0;
        for (Iterator<Map.Entry<String, Long>> it = u.observedBy.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> e = it.next();
            if (u.lastTime - e.getValue() > 60000) {
                it.remove();
            } else {
                observers++;
            }
        }
        Map<String, Object> r = reply(1, "Location updated");
        r.put("observer_active", observers);
        return r;
    }

    /**
     * Pushes type 3 to the other participants when u crosses the radius of a meeting it takes part in.
     */
    private void walkInOut(User u) {
        for (Meeting m : meetings.values()) {
            int[] s = m.members.get(u.id);
            Double lat = number(m.lat), lng = number(m.lng), radius = number(m.radius);
            if ((!m.adminId.equals(u.id) && (s == null || s[0] != 1)) || lat == null || lng == null || radius == null) {
                continue;
            }
            boolean in = distance(u.lat, u.lng, lat, lng) <= radius;
            if (in == u.inside.contains(m.id)) {
                continue;
            }
            if (in) {
                u.inside.add(m.id);
            } else {
                u.inside.remove(m.id);
            }
            String text = u.name + (in ? " has reached " : " has left ") + m.title;
            for (User to : participants(m)) {
                if (to != u) {
                    meetingPush(to, m, 3, text, Json.obj());
                }
            }
        }
    }

    private Map<String, Object> locationMode(String id, String mode, String privacy) {
        User u = users.get(id);
        if (u == null) {
            return reply(0, "User not found");
        }
        if (!mode.equals("live") && !mode.equals("off")) {
            return reply(0, "Invalid location status");
        }
        u.locationStatus = mode;
        if (privacy != null && !privacy.isEmpty()) {
            u.privacy = privacy;
        }
        return reply(1, "Location is " + mode);
    }

    private Map<String, Object> staticMode(String id, Map<String, String> p, String privacy) {
        User u = users.get(id);
        if (u == null) {
            return reply(0, "User not found");
        }
        if (number(v(p, "latitude")) == null || number(v(p, "longitude")) == null) {
            return reply(0, "Pick a place first");
        }
        u.locationStatus = "static";
        u.staticLat = v(p, "latitude");
        u.staticLng = v(p, "longitude");
        u.staticAddress = v(p, "static_address");
        if (privacy != null && !privacy.isEmpty()) {
            u.privacy = privacy;
        }
        return reply(1, "Location is static");
    }

    private Map<String, Object> privacy(Map<String, String> p) {
        User u = users.get(v(p, "id"));
        String value = v(p, "privacy_status");
        if (u == null || (!value.equals("0") && !value.equals("1"))) {
            return reply(0, u == null ? "User not found" : "Invalid privacy status");
        }
        u.privacy = value;
        return reply(1, value.equals("1") ? "Location is public" : "Location is private");
    }

    // ---------------------------------------------------------------- chat

    private Map<String, Object> sendMessage(Map<String, String> p) {
        User u = users.get(v(p, "sender_id"));
        User f = users.get(v(p, "reciver_id"));
        if (u == null || f == null) {
            return reply(0, "User not found");
        }
        message(u, f, v(p, "send_message"), v(p, "my_message_id"), v(p, "message_type"));
        return reply(1, "Message sent");
    }

    private void message(User u, User f, String text, String myId, String type) {
        Message m = new Message();
        m.id = newId();
        m.sender = u.id;
        m.reciver = f.id;
        m.text = text;
        m.myId = myId.isEmpty() ? now() : myId;
        m.type = type;
        messages.add(m);
        if (f.blocked.contains(u.id)) {
            m.hiddenFor.add(f.id);
            return;
        }
        push(f, Json.obj("notification_type", 1, "sender_id", u.id, "reciver_id", f.id, "title", u.name,
                "message", text, "message_id", m.id, "message_type", type, "time_stamp", now()));
    }

    private Map<String, Object> deleteChat(Map<String, String> p) {
        String me = v(p, "delete_id");
        String friend = v(p, "friend_id");
        if (!users.containsKey(me)) {
            return reply(0, "User not found");
        }
        for (Message m : messages) {
            if ((m.sender.equals(me) && m.reciver.equals(friend)) || (m.sender.equals(friend) && m.reciver.equals(me))) {
                m.hiddenFor.add(me);
            }
        }
        return reply(1, "Chat deleted");
    }

    private Map<String, Object> block(Map<String, String> p, boolean block) {
        User u = users.get(v(p, "user_id"));
        if (u == null || !users.containsKey(v(p, "block_id"))) {
            return reply(0, "User not found");
        }
        if (block) {
            u.blocked.add(v(p, "block_id"));
        } else {
            u.blocked.remove(v(p, "block_id"));
        }
        return reply(1, block ? "User blocked" : "User unblocked");
    }

    // ---------------------------------------------------------------- meetings

    private Map<String, Object> createMeeting(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        Meeting m = new Meeting();
        m.id = newId();
        m.adminId = u.id;
        setMeeting(m, p);
        meetings.put(m.id, m);
        Map<String, Object> r = reply(1, "Meeting created");
        r.put("meeting_id", m.id);
        r.put("result", meeting(m));
        return r;
    }

    private Map<String, Object> updateMeeting(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        if (m == null || !m.adminId.equals(v(p, "user_id"))) {
            return reply(0, "Meeting not found");
        }
        setMeeting(m, p);
        User admin = users.get(m.adminId);
        for (Map.Entry<String, int[]> e : m.members.entrySet()) {
            if (e.getValue()[1] != 1) {
                e.setValue(new int[]{0, 0, 1});
                User to = users.get(e.getKey());
                to.inside.remove(m.id);
                push(to, invitation(m, admin, 8, admin.name + " changed " + m.title));
            }
        }
        Map<String, Object> r = reply(1, "Meeting updated");
        r.put("meeting_id", m.id);
        r.put("result", meeting(m));
        return r;
    }

    private void setMeeting(Meeting m, Map<String, String> p) {
        m.title = v(p, "meeting_title");
        m.date = v(p, "date");
        m.time = v(p, "time");
        m.address = v(p, "address");
        m.lat = v(p, "latitude");
        m.lng = v(p, "longitude");
        Double radius = number(v(p, "radius"));
        m.radius = radius == null ? v(p, "radius") : String.valueOf(Math.round(radius));
    }

    private Map<String, Object> addMembers(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        if (m == null) {
            return reply(0, "Meeting not found");
        }
        User admin = users.get(m.adminId);
        int added = 0;
        for (String id : v(p, "user_id").split(",")) {
            User to = users.get(id.trim());
            int[] s = to == null ? null : m.members.get(to.id);
            if (to == null || to == admin || (s != null && s[1] != 1)) {
                continue;
            }
            m.members.put(to.id, new int[]{0, 0, 1});
            push(to, invitation(m, admin, 2, admin.name + " invited you to " + m.title));
            added++;
        }
        return reply(1, added + " participants invited");
    }

    private Map<String, Object> refreshMeetings(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        Map<String, Object> r = reply(1, "Meetings found");
        r.put("data", meetingData(u));
        return r;
    }

    private Map<String, Object> meetingRequests(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        List<Object> data = new ArrayList<Object>();
        for (Meeting m : meetings.values()) {
            int[] s = m.members.get(u.id);
            if (s != null && s[2] == 1) {
                User admin = users.get(m.adminId);
                data.add(Json.obj("meeting_title", m.title, "message", admin.name + " invited you to " + m.title,
                        "meeting_Address", m.address, "meeting_id", m.id, "latitude", m.lat, "longitude", m.lng,
                        "admin_name", admin.name, "time", m.time, "date", m.date, "radius", m.radius, "admin_id", m.adminId));
            }
        }
        Map<String, Object> r = reply(1, data.size() + " requests");
        r.put("data", data);
        return r;
    }

    private Map<String, Object> answerMeeting(Map<String, String> p, boolean accept) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        User u = users.get(v(p, "user_id"));
        int[] s = m == null || u == null ? null : m.members.get(u.id);
        if (s == null) {
            return reply(0, "Invitation not found");
        }
        m.members.put(u.id, accept ? new int[]{1, 0, 0} : new int[]{0, 1, 0});
        String text = u.name + (accept ? " accepted " : " declined ") + m.title;
        meetingPush(users.get(m.adminId), m, accept ? 4 : 5, text, Json.obj("user_id", u.id));
        return reply(1, accept ? "Meeting accepted" : "Meeting rejected");
    }

    private Map<String, Object> deleteMeeting(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        User u = users.get(v(p, "user_id"));
        if (m == null || u == null) {
            return reply(0, "Meeting not found");
        }
        if (m.adminId.equals(u.id)) {
            meetings.remove(m.id);
            for (String id : m.members.keySet()) {
                meetingPush(users.get(id), m, 6, u.name + " deleted " + m.title, Json.obj("is_admin", true, "user_id", u.id));
            }
            return reply(1, "Meeting deleted");
        }
        return leaveMeeting(p);
    }

    private Map<String, Object> leaveMeeting(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        User u = users.get(v(p, "user_id"));
        if (m == null || u == null || m.members.remove(u.id) == null) {
            return reply(0, m != null && m.adminId.equals(v(p, "user_id")) ? "The admin deletes the meeting" : "Meeting not found");
        }
        u.inside.remove(m.id);
        for (User to : participants(m)) {
            meetingPush(to, m, 6, u.name + " left " + m.title, Json.obj("is_admin", false, "user_id", u.id));
        }
        return reply(1, "You left the meeting");
    }

    private Map<String, Object> memberStatus(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        if (m == null) {
            return reply(0, "Meeting not found");
        }
        Map<String, Object> r = reply(1, m.members.size() + " members");
        r.put("result", members(m));
        return r;
    }

    /**
     * One meeting for its admin or a member, with where its admin is; the outcome is in
     * responseCode.
     */
    private Map<String, Object> meetingDetail(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meetingId"));
        User u = users.get(v(p, "userId"));
        if (m == null || u == null || (!m.adminId.equals(u.id) && !m.members.containsKey(u.id))) {
            return Json.obj("responseCode", 0, "message", "Meeting not found");
        }
        User admin = users.get(m.adminId);
        double[] at = maysee(admin, u) ? position(admin) : null;
        String[] when = time(admin.lastTime).split(" ", 2);
        Map<String, Object> r = Json.obj("responseCode", 1, "message", "Meeting found", "meetingRadius", m.radius,
                "meetingTitle", m.title, "meetingTime", m.time + " " + m.date, "lat", m.lat, "lng", m.lng);
        r.put("adminData", Json.obj("adminId", admin.id, "adminName", admin.name,
                "adminlocation", admin.locationStatus.equals("static") ? admin.staticAddress : "",
                "mapLat", at == null ? 0.0 : at[0], "mapLngs", at == null ? 0.0 : at[1],
                "adminDate", when[0], "adminTime", when.length > 1 ? when[1] : ""));
        return r;
    }

    private Map<String, Object> deleteMember(Map<String, String> p) {
        Meeting m = meetings.get(v(p, "meeting_id"));
        User gone = users.get(v(p, "member_id"));
        if (m == null || gone == null || m.members.remove(gone.id) == null) {
            return reply(0, "Member not found");
        }
        gone.inside.remove(m.id);
        meetingPush(gone, m, 6, "You were removed from " + m.title, Json.obj("is_admin", true, "user_id", gone.id));
        for (User to : participants(m)) {
            if (!to.id.equals(m.adminId)) {
                meetingPush(to, m, 6, gone.name + " was removed from " + m.title, Json.obj("is_admin", false, "user_id", gone.id));
            }
        }
        return reply(1, "Member removed");
    }

    private Map<String, Object> notifications(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        List<Object> result = new ArrayList<Object>();
        String after = v(p, "message_id");
        boolean seen = after.isEmpty();
        for (Map<String, Object> note : u.notes) {
            if (seen) {
                result.add(note);
            }
            seen |= note.get("_id").equals(after);
        }
        if (!seen) {
            result.addAll(u.notes);
        }
        Map<String, Object> r = reply(1, result.size() + " notifications");
        r.put("result", result);
        return r;
    }

    private Map<String, Object> deleteNotifications(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        for (Iterator<Map<String, Object>> it = u.notes.iterator(); it.hasNext(); ) {
            Map<?, ?> message = (Map<?, ?>) it.next().get("message");
            if (message.get("meeting_id").equals(v(p, "meeting_id"))) {
                it.remove();
            }
        }
        return reply(1, "Notifications cleared");
    }

    private Map<String, Object> meetingData(User u) {
        List<Object> admin = new ArrayList<Object>();
        List<Object> member = new ArrayList<Object>();
        List<Object> members = new ArrayList<Object>();
        for (Meeting m : meetings.values()) {
            int[] s = m.members.get(u.id);
            boolean isAdmin = m.adminId.equals(u.id);
            if (!isAdmin && (s == null || s[0] != 1)) {
                continue;
            }
            (isAdmin ? admin : member).add(meeting(m));
            members.add(Json.obj("meeting_id", m.id, "meeting_member", members(m)));
        }
        return Json.obj("meetingadmin", admin, "membermeetingdetails", member, "adminmeetingmember", members);
    }

    private static List<Object> members(Meeting m) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, int[]> e : m.members.entrySet()) {
            list.add(Json.obj("user_id", e.getKey(), "accepted_status", e.getValue()[0],
                    "rejected_status", e.getValue()[1], "pending_status", e.getValue()[2]));
        }
        return list;
    }

    private Map<String, Object> meeting(Meeting m) {
        return Json.obj("_id", m.id, "meeting_title", m.title, "latitude", m.lat, "longitude", m.lng,
                "address", m.address, "radius", m.radius, "time", m.time, "date", m.date, "user_id", m.adminId);
    }

    private Map<String, Object> invitation(Meeting m, User admin, int type, String text) {
        return Json.obj("notification_type", type, "meeting_title", m.title, "message", text,
                "meeting_Address", m.address, "time_stamp", now(), "meeting_id", m.id, "admin_id", admin.id,
                "latitude", m.lat, "longitude", m.lng, "admin_name", admin.name, "time", m.time,
                "date", m.date, "radius", m.radius);
    }

    /**
     * The admin and the members who accepted.
     */
    private List<User> participants(Meeting m) {
        List<User> list = new ArrayList<User>();
        list.add(users.get(m.adminId));
        for (Map.Entry<String, int[]> e : m.members.entrySet()) {
            if (e.getValue()[0] == 1) {
                list.add(users.get(e.getKey()));
            }
        }
        return list;
    }

    /**
     * A meeting push (types 3 to 6), also kept in the receiver's notification list.
     */
    private void meetingPush(User to, Meeting m, int type, String text, Map<String, Object> extra) {
        Map<String, Object> message = Json.obj("notification_type", type, "time_stamp", now(), "message", text,
                "meeting_title", m.title, "meeting_id", m.id);
        message.putAll(extra);
        to.notes.add(Json.obj("_id", newId(), "message", message));
        push(to, message);
    }

    // ---------------------------------------------------------------- SOS

    private Map<String, Object> addSos(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        String number = v(p, "sos_number");
        if (u == null || number.isEmpty()) {
            return reply(0, u == null ? "User not found" : "Pick a contact");
        }
        for (String[] s : u.sos) {
            if (s[1].equals(number)) {
                return reply(2, "Contact already exists");
            }
        }
        if (u.sos.size() >= 3) {
            return reply(2, "You can add at most 3 SOS contacts");
        }
        u.sos.add(new String[]{v(p, "sos_name"), number, v(p, "other_sos_number")});
        return reply(1, "SOS contact added");
    }

    private Map<String, Object> deleteSos(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        for (Iterator<String[]> it = u.sos.iterator(); it.hasNext(); ) {
            if (it.next()[1].equals(v(p, "sos_number"))) {
                it.remove();
                return reply(1, "SOS contact deleted");
            }
        }
        return reply(2, "SOS contact not found");
    }

    private Map<String, Object> sosAlert(Map<String, String> p) {
        User u = users.get(v(p, "user_id"));
        if (u == null) {
            return reply(0, "User not found");
        }
        Double lat = number(v(p, "latitude"));
        Double lng = number(v(p, "longitude"));
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
            u.lastTime = System.currentTimeMillis();
        }
        String name = v(p, "user_name").isEmpty() ? u.name : v(p, "user_name");
        int sent = 0;
        for (User to : users.values()) {
            boolean listed = false;
            for (String[] s : u.sos) {
                listed |= to != u && matches(to, normalise(s[1]));
            }
            if (listed) {
                push(to, Json.obj("notification_type", 7, "user_id", u.id, "user_name", name, "title", "SOS",
                        "message", name + " needs help" + (lat == null || lng == null ? "" : " at " + lat + ", " + lng),
                        "mobile", "+" + u.countryCode + u.mobile, "time_stamp", now()));
                sent++;
            }
        }
        return reply(1, "SOS sent to " + sent + " contacts");
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> friendProfile(User f, User viewer) {
        String image = show(f, viewer, "picture_privacy_discovery") ? photoUrl(f) : "";
        return Json.obj("_id", f.id, "user_name", f.name,
                "user_gender", show(f, viewer, "gender_privacy_discovery") ? f.gender : "",
                "user_about_us", show(f, viewer, "about_us_privacy_discovery") ? f.about : "",
                "user_email", show(f, viewer, "email_privacy_discovery") ? f.email : "",
                "user_age", show(f, viewer, "age_privacy_discovery") ? f.age : "",
                "user_mobile", f.mobile, "user_follow_me_link", f.follow, "user_website", f.website,
                "image_path_full", image, "image_path_thumb", image,
                "other_mobile", show(f, viewer, "user_mobile_privacy") ? "+" + f.countryCode + f.mobile : "",
                "profile_image", show(f, viewer, "picture_privacy_discovery") ? photoList(f) : new ArrayList<Object>(),
                "isRatingShow", false, "ratingAverage", "0", "totalRatingUser", 0, "myRatingValue", "0",
                "location_status", f.locationStatus, "last_time", time(f.lastTime), "last_time_before", ago(f.lastTime));
    }

    /**
     * u's friends; other_mobile is the number as u's phone book has it, which the app matches its
     * contacts by.
     */
    private List<Object> friendProfiles(User u) {
        List<Object> list = new ArrayList<Object>();
        for (User f : users.values()) {
            for (String number : u.contacts) {
                if (isFriend(f, u, number)) {
                    Map<String, Object> profile = friendProfile(f, u);
                    profile.put("other_mobile", number);
                    list.add(profile);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * f is a registered user, discoverable by phone, whose number is this contact number of u.
     */
    private boolean isFriend(User f, User u, String number) {
        return f != u && f.profile && "1".equals(f.flags.get("phone_no_privacy_discovery")) && matches(f, number);
    }

    private static boolean matches(User f, String number) {
        return number.equals(f.mobile) || number.equals(f.countryCode + f.mobile);
    }

    private User findByNumber(String mobile, String cc) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile) && u.countryCode.equals(cc)) {
                return u;
            }
        }
        return null;
    }

    private static boolean show(User f, User viewer, String flag) {
        return f == viewer || "1".equals(f.flags.get(flag));
    }

    /**
     * f lets viewer see its location: it is public, or it allowed viewer.
     */
    private static boolean maysee(User f, User viewer) {
        return f == viewer || "1".equals(f.privacy) || f.allowed.contains(viewer.id);
    }

    /**
     * Where f is in its current mode (static point, else last report), or null when never known.
     */
    private static double[] position(User f) {
        if (f.locationStatus.equals("static") && f.staticLat != null) {
            return new double[]{Double.parseDouble(f.staticLat), Double.parseDouble(f.staticLng)};
        }
        return f.lastTime == 0 ? null : new double[]{f.lat, f.lng};
    }

    /**
     * The position viewer may see of f (not while f's location is off), or null.
     */
    private static double[] visiblePosition(User f, User viewer) {
        return maysee(f, viewer) && !f.locationStatus.equals("off") ? position(f) : null;
    }

    /**
     * Haversine distance in metres.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String photoUrl(User f) {
        Photo photo = f.photos.get(0);
        return photo == null ? "" : root + "photos/" + photo.file;
    }

    private List<Object> photoList(User f) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Integer, Photo> e : f.photos.entrySet()) {
            list.add(Json.obj("position", e.getKey(), "image_path_full", root + "photos/" + e.getValue().file));
        }
        return list;
    }

    /**
     * Queues a data message for a signed-in user: one key "message" holding the JSON text, so
     * that the map's toString() reads as {message={...}} in the app's FCM receiver.
     */
    private void push(User to, Map<String, Object> message) {
        if (to == null || !to.session) {
            return;
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("message", Json.write(message));
        if (!pushes.containsKey(to.id)) {
            pushes.put(to.id, new ArrayList<Map<String, String>>());
        }
        pushes.get(to.id).add(data);
    }

    private static Map<String, Object> reply(int status, String message) {
        return Json.obj("status", status, "message", message);
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * A phone-book number as the app sends it: digits only, one leading 0 dropped.
     */
    static String normalise(String number) {
        String d = digits(number);
        return d.startsWith("0") ? d.substring(1) : d;
    }

    /**
     * The national number of a number typed at sign-in: a leading +code (or 00code) dropped, then
     * as normalise.
     */
    private static String national(String number, String cc) {
        String d = digits(number);
        String t = number.trim();
        if (!cc.isEmpty() && (t.startsWith("+") || t.startsWith("00"))) {
            String rest = t.startsWith("+") ? d : d.substring(2);
            if (rest.startsWith(cc)) {
                d = rest.substring(cc.length());
            }
        }
        return normalise(d);
    }

    private String newId() {
        return String.format("%08x%016x", (int) (System.currentTimeMillis() / 1000), ++seq);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String time(long t) {
        return t == 0 ? "" : new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date(t));
    }

    private static String ago(long t) {
        if (t == 0) {
            return "";
        }
        long s = (System.currentTimeMillis() - t) / 1000;
        if (s < 60) {
            return "just now";
        }
        if (s < 3600) {
            return s / 60 + " min ago";
        }
        if (s < 86400) {
            return s / 3600 + " hours ago";
        }
        return s / 86400 + " days ago";
    }
}
