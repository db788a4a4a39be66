/*
 * Public mutable holder for a contact's location result: API status and message, boxed coordinates
 * that may be null, privacy and allow codes, and a new-location flag.
 */
package follow.circle.livegps.circle.model;

public class ContactLocation {
    public int apiResponseStatus;
    public String apiResponseMsg;
    public Double contactLat, contactLon;
    public String contactLocationSpeed;
    public int allowStatus;
    public int contactLocationPrivacyMode;
    public String contactLocationTimeStamp;
    public String ID = "";
    public String contactLocationStatus;
    public String exchnageMessage;
    public boolean isNewLocationAvailable;
}
