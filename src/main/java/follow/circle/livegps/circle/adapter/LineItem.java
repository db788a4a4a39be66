package follow.circle.livegps.circle.adapter;

/**
 * One row of a sticky-header list: a header (text, colour, countItem rows below it) or an item
 * holding its object. sectionFirstPosition is the position of the row's header.
 */
public class LineItem {
    public String text;
    public boolean isHeader;
    public Object object;
    public int sectionFirstPosition;
    public int countItem;
    private int colorCode;

    public LineItem(String text, boolean isHeader, Object object, int sectionFirstPosition) {
        this.text = text;
        this.isHeader = isHeader;
        this.object = object;
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
