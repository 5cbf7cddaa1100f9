package model;

/**
 * One entry of the function page.
 */
public class FeatureItem {
    /**
     * 1 single row, 2 left half of a double row, 3 big row, 4 section title.
     */
    public int layoutType;
    public String title;
    /**
     * Shown by big rows only.
     */
    public String content;
    public int imageRes;
    /**
     * The pager page that a tap on this entry opens.
     */
    public int actionId;

    public FeatureItem(int layoutType, String title, int imageRes, int actionId) {
        this.layoutType = layoutType;
        this.title = title;
        this.imageRes = imageRes;
        this.actionId = actionId;
    }
}
