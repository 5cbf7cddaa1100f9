package gesture;

import android.view.MotionEvent;

/**
 * Hears a single tap.
 */
public interface SingleTapListener {

    boolean onSingleTapUp(MotionEvent event);
}
