/*
 * Turns touch drags into an accumulated pair of view angles in degrees for spherical video and
 * corrects each drag for the device roll. onTouch passes every event to a GestureDetector. The
 * detector calls onDown to record the start point, then onScroll for each move. onScroll converts
 * the pixel delta since the last point into degrees, rotates it by the stored roll, adds it to the
 * total, clamps the vertical part and reports the total to the listener. Roll arrives separately
 * through onOrientationChange.
 */
package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.spherical.SingleTapListener;

class e_2 extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, a_2.Listener {
    /**
     * Running total in degrees; the same PointF object is passed to the listener on every scroll.
     */
    private final PointF accumulatedTouchOffsetDegrees = new PointF();
    private final GestureDetector gestureDetector;
    private final PointF previousTouchPointPx = new PointF();
    private SingleTapListener singleTapListener;
    private final Listener listener;
    /**
     * Converts pixels to degrees; for example, with 25 a 100 px drag is 4 degrees.
     */
    private final float pixelsPerDegree;
    /**
     * Radians; volatile, so a value written by onOrientationChange on another thread is seen by
     * onScroll. It is π until the first orientation update.
     */
    private volatile float roll;

    interface Listener {
        void onScrollChange(PointF angles);
    }

    public e_2(Context context, Listener listener, float pixelsPerDegree) {
        this.listener = listener;
        this.pixelsPerDegree = pixelsPerDegree;
        this.gestureDetector = new GestureDetector(context, this);
        this.roll = (float) Math.PI;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override // com.google.android.exoplayer2.video.spherical.a_2.Listener
    public void onOrientationChange(float[] rotationMatrix, float roll) {
        // Stored negated; onScroll rotates each drag by this angle.
        this.roll = -roll;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent e) {
        // Sets the previous point, so the first onScroll measures from where the finger went down.
        this.previousTouchPointPx.set(e.getX(), e.getY());
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Deltas come from the stored previous point, not from the dx/dy arguments.
        float degreesX = (e2.getX() - this.previousTouchPointPx.x) / this.pixelsPerDegree;
        float degreesY = (e2.getY() - this.previousTouchPointPx.y) / this.pixelsPerDegree;
        this.previousTouchPointPx.set(e2.getX(), e2.getY());
        double rollRadians = this.roll;
        float cos = (float) Math.cos(rollRadians);
        float sin = (float) Math.sin(rollRadians);
        // With roll 0, a 4-degree rightward drag lowers x by 4. With the initial π, the same drag
        // raises x by 4 and vertical motion is inverted.
        this.accumulatedTouchOffsetDegrees.x -= (cos * degreesX) - (sin * degreesY);
        this.accumulatedTouchOffsetDegrees.y += (sin * degreesX) + (cos * degreesY);
        // Only y is clamped, to [-45, 45]: 40 plus a 10-degree drag gives 45. x has no bound.
        this.accumulatedTouchOffsetDegrees.y = Math.max(-45.0f, Math.min(45.0f, this.accumulatedTouchOffsetDegrees.y));
        this.listener.onScrollChange(this.accumulatedTouchOffsetDegrees);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.singleTapListener != null) {
            return this.singleTapListener.onSingleTapUp(e);
        }
        return false;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        // The detector calls onDown, onScroll and onSingleTapUp above.
        return this.gestureDetector.onTouchEvent(event);
    }
}
