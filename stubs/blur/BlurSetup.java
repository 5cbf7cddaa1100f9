/*
 * Stand-in for the blur algorithm that BlurView is set up with (a RenderScript renderer, which this
 * host has not). It only keeps the context it is made with.
 */
package blur;

import android.content.Context;

public class BlurSetup {
    private final Context context;

    public BlurSetup(Context context) {
        this.context = context;
    }
}
