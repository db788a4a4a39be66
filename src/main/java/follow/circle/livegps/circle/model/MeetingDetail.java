/*
 * Meeting record that keeps id, title, time, date, address, coordinates and radius as strings,
 * plus an admin id and admin name. Two constructors take the same core values in different
 * parameter orders. Only the second sets adminId, and adminName is set only through its setter.
 */
package follow.circle.livegps.circle.model;

public class MeetingDetail {
    private String meetingId,title,time,date,address,lattitude,longitude,radiuos,adminId ;
    private String adminName;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Takes time and date before address and coordinates. adminId stays null, so getAdminId
     * returns null for meetings built this way.
     */
    public MeetingDetail(String meetingId, String title, String time, String date, String address, String lattitude, String longitude, String radiuos) {
        this.meetingId = meetingId;
        this.title = title;
        this.time = time;
        this.date = date;
        this.address = address;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.radiuos = radiuos;
    }

    /**
     * Takes coordinates, address and radius before time and date, then adminId last. Moving a call
     * between the two constructors means reordering its arguments.
     */
    public MeetingDetail(String meetingId, String title, String lattitude, String longitude, String address, String radiuos, String time, String date, String adminId) {
        this.meetingId = meetingId;
        this.title = title;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.address = address;
        this.radiuos = radiuos;
        this.time = time;
        this.date = date;
        this.adminId = adminId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getTitle() {
        return title;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getRadiuos() {
        return radiuos;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getAdminId() {
        return adminId;
    }
}
