/*
 * A Scroller whose scrolls finish at once while a flag is set, and otherwise ease out along a
 * quintic curve.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ZeroDurationScroller extends Scroller {
    private static Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            --t;
            // This is (t-1)^5+1, so a t of 0.5 maps to 0.96875.
            return t * t * t * t * t + 1.0F;
        }
    };

    private boolean zeroDuration;

    ZeroDurationScroller(Context context) {
        this(context, interpolator);
    }

    ZeroDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    void setZeroDuration(boolean zeroDuration) {
        this.zeroDuration = zeroDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // While the flag is set, the requested duration is replaced by 0.
        if (this.zeroDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
