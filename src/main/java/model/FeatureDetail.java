package model;

/**
 * One feature page.
 */
public class FeatureDetail {
    /**
     * The page kind: 2 gallery, 3 video, 5 video with options, 6 surround audio, 7 device
     * settings, any other a single picture.
     */
    public int type;
    public String title;
    public String content;
    /**
     * A drawable for picture pages, a raw resource for video pages.
     */
    public int resId;
    /**
     * The gallery's drawables.
     */
    public int[] images;

    public FeatureDetail(int type, String title, String content, int resId) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.resId = resId;
    }
}
