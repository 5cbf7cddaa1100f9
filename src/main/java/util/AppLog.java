/*
 * Static wrappers that pass a tag and message straight to android.util.Log, one method per level;
 * the private constructor keeps the class from being instantiated.
 */
package util;

import android.util.Log;

/**
 * The app's one logger: each level writes through android.util.Log under the caller's tag.
 */
public final class AppLog {

    private AppLog() {
    }

    /**
     * Writes at debug level, the same as debug below; trace writes at verbose level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
