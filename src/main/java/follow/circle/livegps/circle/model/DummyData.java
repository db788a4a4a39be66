/*
 * Static factories for fixed sample data: three group entries built from hard-coded ids, and an
 * empty notification list.
 */
package follow.circle.livegps.circle.model;

import java.util.ArrayList;
import java.util.List;

public class DummyData {

    public static List<Create_group_detail>  grouplist(){
        List<Create_group_detail> list=new ArrayList<>();
        list.add( new Create_group_detail("1", "5854d5346fb9a12666f869ce",false));
        list.add( new Create_group_detail("2", "5854d5bf6fb9a12666f869d0",false));
        list.add( new Create_group_detail("1111111111", "58a5ab27f42af42fe5ebd6e5",false));
        return list;
    }

    public static List<NotificationModel>  allnotification(){


        // A new empty ArrayList is created on every call, so callers can add to it without
        // affecting other callers.
        List<NotificationModel> allnotification=new ArrayList<>();
        return allnotification;
    }
}
