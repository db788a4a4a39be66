/*
 * Holds an SOS contact's name, main phone number and another number. All three are set once by the
 * constructor and read through getters, with no checks or formatting.
 */
package follow.circle.livegps.circle.model;

public class SosContact {

    String sos_name, sos_phoneNumber,other_phone_number;
    public SosContact(String sos_name, String sos_phoneNumber,String other_phone_number){
        this.sos_name = sos_name;
        this.sos_phoneNumber = sos_phoneNumber;
        this.other_phone_number = other_phone_number;
    }

    public String getOther_phone_number() {
        return other_phone_number;
    }

    public String getSos_name() {
        return sos_name;
    }

    public String getSos_phoneNumber() {
        return sos_phoneNumber;
    }
}
