package event;

/**
 * Tells the detail screen whether a page's scroll view is at its top.
 */
public class ScrollEvent {
    public final boolean isScrolledToTop;

    public ScrollEvent(boolean isScrolledToTop) {
        this.isScrolledToTop = isScrolledToTop;
    }
}
