/*
 * Meeting list item: start time in epoch milliseconds, name, address, image URL, id, coordinates,
 * radius and admin id, plus a color code and a header flag. getDateDay, getTime and getMonthYear
 * each format the stored milliseconds with their own SimpleDateFormat pattern, using the device's
 * default time zone and locale. Most fields have setters, so a row can be filled after it is built
 * with the empty constructor.
 */
package follow.circle.livegps.circle.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Meeting_Detail {
    long timeInMillis;
    String meeting, meeting_address, image_url;
    String meeting_id;
    private String lattitude,longitude,radiuos,adminId ;
    /**
     * Pattern strings for getMonthYear, getDateDay and getTime. For example, "MMM yyyy" gives a
     * short month name followed by a four-digit year.
     */
    private   String MMyyyy = "MMM yyyy";
    private   String ddEEE  ="dd";
    private   String ddMMyyyy = "dd-MM-yyyy";
    private   String hhmmam = "hh:mm aaa";
    private int colorCode;

    /**
     * Defaults to false and changes only through setHeader; nothing here ties it to the other
     * fields.
     */
    private boolean isHeader;

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getMeeting() {
        return meeting;
    }

    public Meeting_Detail(long timeInMillis, String meeting, String meeting_address, String image_url, String meeting_id, String lattitude, String longitude, String radiuos, String adminId) {
        this.timeInMillis = timeInMillis;
        this.meeting = meeting;
        this.meeting_address = meeting_address;
        this.image_url = image_url;
        this.meeting_id = meeting_id;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.radiuos = radiuos;
        this.adminId = adminId;
    }

    /**
     * Leaves every field unset. A timeInMillis of 0 formats as the start of the epoch, shown in
     * the local zone.
     */
    public Meeting_Detail() {
    }


    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadiuos() {
        return radiuos;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    /**
     * Reads the same field as getMeeting; setMeetingName is the only setter for it.
     */
    public String getMeetingName() {
        return meeting;
    }

    public void setMeetingName(String meeting) {
        this.meeting = meeting;
    }

    public String getMeeting_address() {
        return meeting_address;
    }

    public void setMeeting_address(String meeting_address) {
        this.meeting_address = meeting_address;
    }

    /**
     * Gives the two-digit day of the month; for example, the fifth formats as "05".
     */
    public String getDateDay() {

        return getDateInFormatFromMilisecond(getTimeInMillis(),ddEEE);
    }
    /**
     * Gives the 12-hour time with an am/pm marker; in an English locale, 14:30 local time becomes
     * "02:30 PM".
     */
    public String getTime() {

        return getDateInFormatFromMilisecond(getTimeInMillis(),hhmmam);
    }

    /**
     * Gives the short month name and four-digit year in the default locale.
     */
    public String getMonthYear() {

        return getDateInFormatFromMilisecond(getTimeInMillis(),MMyyyy);
    }




    /**
     * Creates a new SimpleDateFormat on every call, so no formatter is shared between callers.
     * Because the default zone is used, the same milliseconds can show a different day on a device
     * set to another zone.
     */
    private static String getDateInFormatFromMilisecond(long timeInMs,String DATE_FROMAT){
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                DATE_FROMAT);
        Date dateObj = new Date();
        dateObj.setTime(timeInMs); // in millis
        String date_str = dateFormat.format(dateObj);
        return date_str;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRadiuos(String radiuos) {
        this.radiuos = radiuos;
    }


}
