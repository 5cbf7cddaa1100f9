package util;

/**
 * State that lives as long as the process.
 */
public final class AppState {

    private static boolean widgetRequestPosted = false;

    private AppState() {
    }

    /**
     * False on the first call in a process, which counts as posting the widget request; true on
     * every later call, so only the first creation of the start screen asks.
     */
    public static synchronized boolean shouldSkipWidgetInstall() {
        if (widgetRequestPosted) {
            return true;
        }
        widgetRequestPosted = true;
        return false;
    }
}
