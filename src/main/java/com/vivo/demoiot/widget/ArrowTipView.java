/*
 * Shows two arrows that slide along one axis and cross-fade in an endless loop. One 2.6-second
 * linear animator runs from 0 to 1 and repeats forever, and each frame it places both arrows and
 * sets their alpha half a cycle apart, so one fades in as the other fades out. setArrowDirection
 * picks the axis and the dark or light arrow drawables. startArrowAnimation shows the arrows and
 * stopArrowAnimation hides them through the animator's start and cancel callbacks. releaseAnimator
 * discards the animator, after which start and stop do nothing.
 */
package com.vivo.demoiot.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.demoiot.R;

public class ArrowTipView extends RelativeLayout {

    private TextView arrowView1;
    private TextView arrowView2;
    private ValueAnimator animator;
    private boolean vertical = true;
    /**
     * Symmetric ease-in-out curve for the fades, so halfway through a fade the alpha is 0.5.
     */
    private PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    public ArrowTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ArrowTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public ArrowTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflates into this layout; the two arrow ids must be in that layout, or the finds below
        // return null.
        LayoutInflater.from(context).inflate(R.layout.view_arrow_tip, this);

        arrowView1 = findViewById(R.id.arrow_view_1);
        arrowView2 = findViewById(R.id.arrow_view_2);

        animator = ValueAnimator.ofFloat(0f, 1f);
        // Pixels one arrow travels along the chosen axis over a full cycle, about 1.3 seconds per
        // half.
        final float transYDis = 57f;
        animator.setDuration(2600);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();

                // In this half, arrow 1 moves from 0 to 28.5 while fading in, and arrow 2 moves
                // from 28.5 to 57 while fading out; at 0.25 they sit at 14.25 and 42.75, both at
                // alpha 0.5.
                if (value <= 0.5f) {
                    float transYValue1 = transYDis * value;
                    float alphaValue1 = interpolator.getInterpolation(value / 0.5f);
                    if (vertical) arrowView1.setY(transYValue1);
                    else arrowView1.setX(transYValue1);
                    arrowView1.setAlpha(alphaValue1);

                    float transYValue2 = transYDis * (value + 0.5f);
                    float alphaValue2 = 1 - interpolator.getInterpolation(value / 0.5f);
                    if (vertical) arrowView2.setY(transYValue2);
                    else arrowView2.setX(transYValue2);
                    arrowView2.setAlpha(alphaValue2);
                } else {
                    float transYValue1 = transYDis * value;
                    float alphaValue1 = 1 - interpolator.getInterpolation((value - 0.5f) / 0.5f);
                    if (vertical) arrowView1.setY(transYValue1);
                    else arrowView1.setX(transYValue1);
                    arrowView1.setAlpha(alphaValue1);

                    float transYValue2 = transYDis * (value - 0.5f);
                    float alphaValue2 = interpolator.getInterpolation((value - 0.5f) / 0.5f);
                    if (vertical) arrowView2.setY(transYValue2);
                    else arrowView2.setX(transYValue2);
                    arrowView2.setAlpha(alphaValue2);
                }
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start shows the arrows and cancel hides them, so stopArrowAnimation also takes
                // them off screen.
                arrowView1.setVisibility(VISIBLE);
                arrowView2.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                arrowView1.setVisibility(GONE);
                arrowView2.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * The cancel comes before the listeners are removed, so the cancel callback still hides both
     * arrows; afterwards animator is null and the start and stop methods are no-ops.
     */
    public void releaseAnimator(){

		if(animator!=null) {

			if(animator.isRunning())
				animator.cancel();

			animator.removeAllUpdateListeners();
			animator.removeAllListeners();

			animator = null;

		}

	}

    /**
     * vertical is read on every frame, so a running loop moves along the new axis from its next
     * frame.
     */
    public void setArrowDirection(boolean vertical, boolean isDark) {
        this.vertical = vertical;
        if (isDark) {
            if (!vertical) {
                arrowView1.setBackgroundResource(R.drawable.arrow_right_black);
                arrowView2.setBackgroundResource(R.drawable.arrow_right_black);
            } else {
                arrowView1.setBackgroundResource(R.drawable.arrow_down_black);
                arrowView2.setBackgroundResource(R.drawable.arrow_down_black);
            }
        } else {
            if (!vertical) {
                arrowView1.setBackgroundResource(R.drawable.arrow_right);
                arrowView2.setBackgroundResource(R.drawable.arrow_right);
            } else {
                arrowView1.setBackgroundResource(R.drawable.arrow_down);
                arrowView2.setBackgroundResource(R.drawable.arrow_down);
            }
        }
    }

    public void startArrowAnimation() {
        if (animator != null) animator.start();
    }

    public void stopArrowAnimation() {
        if (animator != null) animator.cancel();
    }
}
