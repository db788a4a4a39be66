/*
 * Pairs a contact id with a number, and each construction also appends that number to the
 * class-wide static list mNumbersList.
 */
package follow.circle.livegps.circle.model;

import java.util.ArrayList;
import java.util.List;

public class MyContact {

    public static List<String> mNumbersList = new ArrayList<String>();
    public String Id;
    public String name;
    public String number;

    public MyContact(String Id, String number){
        this.Id = Id;
        this.number = number;
        mNumbersList.add(number);
    }
}
