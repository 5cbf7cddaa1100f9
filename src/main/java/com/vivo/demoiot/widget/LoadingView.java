/*
 * Draws a spinner of eight dots on a ring, whose size and opacity pulse in a travelling wave. A
 * one-second repeating animator counts 0 to 1000. For each dot i, the count shifted back by i *
 * 125 and wrapped into 0 to 999 gives a phase that sets its scale and alpha; then the view asks to
 * be redrawn. onDraw places the dots 45 degrees apart around the centre using the size from
 * onMeasure. The animator starts in the constructor and stops or restarts with visibility and
 * detach.
 */
package com.vivo.demoiot.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import util.AppLog;

public class LoadingView extends View {

    private int viewWidth        = 150;
    private int viewHeight       = 150;
    /**
     * Per-dot scale and alpha, filled by the update listener and read by onDraw; index i is the
     * dot at i * 45 degrees.
     */
    float[] scales = new float[8];
    int[] alphas = new int[8];
    private Paint             paint           = new Paint();
    private ValueAnimator     animator        = null;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        paint.setColor(0xffffffff);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);

        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animation.getAnimatedValue();

                for (int i = 0; i < 8; i++) {
                    // Each dot lags the previous one by an eighth of a cycle; at value 100, dot 1
                    // gets -25, which wraps to 975.
                    int startValue = value - i * 125;
                    if (startValue < 0) startValue = startValue + 1000;

                    // Phases 0 to 500 shrink the dot from 1 to 0.4 and fade it from 255 to 77;
                    // phases above 500 reverse that. Phase 975 becomes 475 and gives scale 0.97
                    // and alpha 77 + 169 = 246.
                    if (startValue <= 500) {
                        scales[i] = 1f - startValue * 1.0f / 500 * 0.6f;
                        alphas[i] = 255 - (int)(startValue * 1.0f / 500 * 178);
                    } else {
                        startValue -= 500;
                        scales[i] = 0.4f + startValue * 1.0f / 500 * 0.6f;
                        alphas[i] = 77 + (int)(startValue * 1.0f / 500 * 178);
                    }
                }

                postInvalidate();
            }

        });
        startLoading();
    }

    /**
     * The angle is in radians, and width / 2 is integer division, so an odd width puts the centre
     * half a pixel left.
     */
    CirclePoint circlePoint(int width, int height, float radius, double angle) {
        float x = (float)(width / 2 + radius * Math.cos(angle));
        float y = (float)(height / 2 + radius * Math.sin(angle));
        return new CirclePoint(x, y);
    }

    static final class CirclePoint {

        float x;
        float y;

        CirclePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public void startLoading() {
        AppLog.log("LoadingView", "==startLoading==");
        if (animator != null) {
            if (!animator.isRunning())
                animator.start();
        }
    }

    public void stopLoading() {
        AppLog.log("LoadingView", "==stopLoading==");
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 150-pixel view gives dots of radius 15 on a ring of radius 60, so a full-size dot
        // touches the edge.
        float radius = viewWidth / 10f;
        for (int loop = 0; loop < 8; loop++) {
            canvas.save();
            // loop * (2π / 16) * 2 equals loop * π / 4, which spaces the eight dots evenly.
            CirclePoint point = circlePoint(viewWidth, viewHeight, viewWidth / 2f - radius, loop * (2 * Math.PI / 16) * 2);
            canvas.translate(point.x, point.y);
            canvas.scale(scales[loop], scales[loop]);
            paint.setAlpha(alphas[loop]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An UNSPECIFIED spec yields the default 0; AT_MOST and EXACTLY yield the spec's size.
        viewWidth = getDefaultSize(0, widthMeasureSpec);
        viewHeight = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Attaching again reports the visibility, which starts the animator again.
        stopLoading();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility given is that of changedView, which may be this view or one of its
        // ancestors.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopLoading();
        } else {
            startLoading();
        }
    }
}
