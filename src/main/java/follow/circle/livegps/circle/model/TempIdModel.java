/*
 * Pairs an id with an activity name; both are fixed at construction and exposed through plain
 * getters.
 */
package follow.circle.livegps.circle.model;

public class TempIdModel {
    String id,activityname;

    public TempIdModel(String id, String activityname){
        this.id = id;
        this.activityname = activityname;
    }

    public String getId() {
        return id;
    }

    public String getActivityname() {
        return activityname;
    }
}
