/*
 * Groups a list of NotificationModel entries under one notification id, both fixed at
 * construction; the getter returns the same list reference it was given.
 */
package follow.circle.livegps.circle.model;

import java.util.List;

public class MyModel {
    String notificationid;
    List<NotificationModel> modelList;

    public MyModel(String notificationid, List<NotificationModel> modelList) {
        this.notificationid = notificationid;
        this.modelList = modelList;
    }

    public List<NotificationModel> getModelList() {
        return modelList;
    }

    public String getNotificationid() {
        return notificationid;
    }
}
