package event;

/**
 * Asks the detail screen to move its pager to a page.
 */
public class ActionEvent {
    public final int index;

    public ActionEvent(int index) {
        this.index = index;
    }
}
