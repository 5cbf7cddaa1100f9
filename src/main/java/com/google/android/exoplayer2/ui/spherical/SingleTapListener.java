package com.google.android.exoplayer2.ui.spherical;

import android.view.MotionEvent;

/**
 * Hears a single tap.
 */
public interface SingleTapListener {

    boolean onSingleTapUp(MotionEvent event);
}
