package follow.circle.livegps.circle.model;

/**
 * A friend who can be added to a meeting. A null name or image URL is kept as "". equals is not
 * overridden: lists find the same object by reference.
 */
public class Create_group_detail {
    private String username = "";
    private String id;
    private String thumbeImageUrl = "";
    private boolean selected;
    private boolean alredayAdded;

    public Create_group_detail() {
    }

    public Create_group_detail(String username, String id, boolean selected) {
        this(username, id, selected, null);
    }

    public Create_group_detail(String username, String id, boolean selected, String thumbeImageUrl) {
        this.username = username == null ? "" : username;
        this.id = id;
        this.selected = selected;
        this.thumbeImageUrl = thumbeImageUrl == null ? "" : thumbeImageUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public String getThumbeImageUrl() {
        return thumbeImageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAlredayAdded() {
        return alredayAdded;
    }

    public void setAlredayAdded(boolean alredayAdded) {
        this.alredayAdded = alredayAdded;
    }
}
