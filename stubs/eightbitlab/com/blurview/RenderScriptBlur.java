/*
 * Stand-in for BlurView's RenderScriptBlur, the blur algorithm BlurView is set up with (a
 * RenderScript renderer, which this host has not). It only keeps the context it is made with.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}
