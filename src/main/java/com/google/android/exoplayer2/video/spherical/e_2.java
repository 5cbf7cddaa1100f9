package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import gesture.SingleTapListener;

/**
 * Turns drags into yaw and pitch angles in degrees, rotated by the device roll.
 */
class e_2 extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, com.google.android.exoplayer2.video.spherical.a_2.a_3 {
    private final PointF c = new PointF();
    private final GestureDetector f;
    private final PointF b = new PointF();
    private SingleTapListener h;
    private final a_2 d;
    private final float e;
    private volatile float g;

    interface a_2 {
        void a(PointF angles);
    }

    public e_2(Context context, a_2 listener, float pixelsPerDegree) {
        this.d = listener;
        this.e = pixelsPerDegree;
        this.f = new GestureDetector(context, this);
        // π until the first orientation reading: cos = -1 and sin ≈ 0, so both drag axes apply
        // reversed.
        this.g = 3.1415927f;
    }

    public void a(SingleTapListener singleTapListener) {
        this.h = singleTapListener;
    }

    @Override // com.google.android.exoplayer2.video.spherical.a_2.a_3
    public void b(float[] rotationMatrix, float roll) {
        this.g = -roll;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent e) {
        this.b.set(e.getX(), e.getY());
        // Returning true keeps the gesture detector receiving the rest of the gesture.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Pixels to degrees: at 10 pixels per degree, a 50-pixel drag is 5°.
        float x = (e2.getX() - this.b.x) / this.e;
        float degreesY = (e2.getY() - this.b.y) / this.e;
        // Moving the anchor makes each scroll add only its own movement.
        this.b.set(e2.getX(), e2.getY());
        double yawRadians = this.g;
        float cos = (float) Math.cos(yawRadians);
        float sin = (float) Math.sin(yawRadians);
        PointF pointF = this.c;
        pointF.x -= (cos * x) - (sin * degreesY);
        pointF.y += (sin * x) + (cos * degreesY);
        // Pitch stays within ±45°.
        this.c.y = Math.max(-45.0f, Math.min(45.0f, this.c.y));
        this.d.a(this.c);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        SingleTapListener singleTapListener = this.h;
        if (singleTapListener != null) {
            return singleTapListener.onSingleTapUp(e);
        }
        return false;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        return this.f.onTouchEvent(event);
    }
}
