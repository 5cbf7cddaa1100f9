package util;

import android.content.res.Resources;

/**
 * Screen measures taken from the system display metrics.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Rounds to the nearest pixel: 13 dp at density 3 gives 39 px.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
