/*
 * Process-wide singleton holding one application context: init sets it, and checkInited is true
 * once it is set.
 */
package com.vivo.security;

import android.content.Context;

/**
 * Holds whether the SDK has been initialised in this process.
 */
public final class MobileAgentManager {
    public static final String TAG = "SecuritySDK";

    private static final MobileAgentManager INSTANCE = new MobileAgentManager();

    private volatile Context context;

    private MobileAgentManager() {
    }

    public static MobileAgentManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        // Stores the application context rather than the one passed, so a passed activity is not
        // kept alive.
        this.context = context.getApplicationContext();
    }

    public boolean checkInited() {
        return context != null;
    }
}
