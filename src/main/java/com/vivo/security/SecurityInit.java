package com.vivo.security;

import android.content.Context;

/**
 * Initialises the SDK for the application of the given context.
 */
public final class SecurityInit {

    private SecurityInit() {
    }

    public static void initialize(Context context) throws JVQException {
        if (context == null) {
            throw new JVQException("context is null", 501);
        }
        MobileAgentManager.getInstance().init(context);
    }
}
