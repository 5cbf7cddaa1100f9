/*
 * Forwards warnings and errors to android.util.Log unchanged, with the caller's tag and message.
 */
package com.vivo.security.utils;

import android.util.Log;

/**
 * The SDK's logger.
 */
public final class SLog {

    private SLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
