/*
 * Makes a text view shrink slightly while pressed and spring back when released, by animating
 * scaleX and scaleY. Touch down plays a press set from 1 to the press scale, and up or cancel
 * builds a fresh release set from the last recorded press scale back to 1. onLayout decides the
 * press scale from the view's width relative to the screen width read in the constructor and
 * recreates the press set, which does not exist before the first layout.
 */
package com.vivo.demoiot.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView"})
public class AnimTextView extends TextView {

    private int screenWidth;
    private int screenHeight;
    // Views below this fraction of the screen width shrink to 0.85 rather than 0.95.
    private float widthRatio = 0.67f;

    // Set frame by frame by the press animators' listeners; the release reads them as its start
    // values.
    private float currentScaleX, currentScaleY;
    private static int releaseDuration = 250;
    // Press length in milliseconds; the release length is derived from releaseDuration in
    // playReleaseAnimation.
    private static int pressDuration = 300;
    private float pressScaleX = 0.95f;
    private float pressScaleY = 0.95f;
    private static PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private static PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    // releaseSet is replaced on every release; pressSet is rebuilt on every layout.
    private AnimatorSet releaseSet;
    private AnimatorSet pressSet;
    private boolean allowAnim = true;

    public AnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    // Builds the shrink from a fixed scale of 1, so it always starts at full size.
    private void initAnimators() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1f, pressScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, pressScaleY);

        pressSet = new AnimatorSet();
        pressSet.setDuration(pressDuration);
        pressSet.setInterpolator(pressInterpolator);
        pressSet.playTogether(scaleXAnim, scaleYAnim);

        // Record each frame's value so a release midway can start from it.
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleX = (float)animation.getAnimatedValue();
            }
        });

        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = (float)animation.getAnimatedValue();
            }
        });
    }

    // Without a layout, pressSet is null and nothing plays.
    public void playPressAnimation() {
        if (pressSet != null) {
            // Cancel first so every press restarts from scale 1, with no release still running.
            if (releaseSet != null) {
                releaseSet.cancel();
            }
            pressSet.cancel();
            pressSet.start();
        }
    }

    // Cancelling freezes the shrink at its current frame, and the release grows both axes from
    // there back to 1.
    public void playReleaseAnimation() {
        if (pressSet != null) {
            pressSet.cancel();
        }

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, 1f);

        releaseSet = new AnimatorSet();
        // With press target 0.95, a complete press gives 250 ms, and one stopped at 0.99 gives
        // (int)(247.5 / 0.95) = 260 ms.
        int duration = (int)((releaseDuration * currentScaleX) / pressScaleX);
        releaseSet.setDuration(duration);
        releaseSet.setInterpolator(releaseInterpolator);
        releaseSet.playTogether(scaleXAnim, scaleYAnim);
        releaseSet.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Narrow views shrink further when pressed
        int width = getWidth();
        // For example, 500 pixels against a 1080-pixel screen is below 723.6, so the view presses
        // to 0.85 from then on.
        if (width < screenWidth * widthRatio) {
            this.pressScaleY = 0.85f;
            this.pressScaleX = 0.85f;
        }

        // Rebuilt on every layout so the press set uses the scale chosen above; the old set stops
        // first, so it cannot run on against the release.
        if (pressSet != null) {
            pressSet.cancel();
        }
        initAnimators();
    }

    // Down shrinks, and up or cancel restores, each only while the view is enabled and allowAnim
    // is true.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && allowAnim) {
                    playPressAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && allowAnim) {
                    playReleaseAnimation();
                }
                break;
        }

        // The event is not consumed here; the superclass result is returned unchanged.
        return super.onTouchEvent(event);
    }

    // Turns off only touch-started animation; direct play calls are not checked.
    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }
}
