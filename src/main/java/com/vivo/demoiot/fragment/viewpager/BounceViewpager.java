/*
 * A ViewPager that, when a drag pulls past the first or last page, or the adapter has one page,
 * shifts the whole view by half the finger movement and animates it back on release.
 * onInterceptTouchEvent records where the gesture began. onTouchEvent decides on each move whether
 * to displace the view. originalRect and settled hold the displaced state until ACTION_UP or
 * ACTION_CANCEL restores it.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

import com.vivo.common.indicator.PageIndicator;

/**
 * 带回弹效果的ViewPager
 */
public class BounceViewpager extends ViewPager {
    /**
     * The page shown when the gesture went down. Only edge pages may bounce.
     */
    private int startItem = 0;
    /**
     * Bounds before the first bounce of a gesture. Empty means the view is not displaced.
     */
    private Rect originalRect = new Rect();
    /**
     * False while displaced. Touch moves are then consumed instead of scrolling pages.
     */
    private boolean settled = true;
    private float lastX = 0;
    private PageIndicator indicator = null;

    public BounceViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void resetIfMoved() {
        if (!originalRect.isEmpty()) {
            animateReset();
        }
    }

    private void animateReset() {
        // The animation is started, then layout snaps to the saved bounds at once; the animation
        // runs from the displaced offset back to zero. Emptying originalRect makes the next drag
        // capture fresh bounds.
        TranslateAnimation animation = new TranslateAnimation(getLeft() - originalRect.left, 0, 0, 0);
        animation.setDuration(300);
        startAnimation(animation);
        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
        settled = true;
    }

    /**
     * Bounds are saved only on the first call, so later calls keep the true resting position. The
     * view moves by half of dx, so dx 30 shifts it 15 px right.
     */
    private void bounce(float dx) {
        if (originalRect.isEmpty()) {
            originalRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        settled = false;
        layout(getLeft() + (int) (dx * 0.5f), getTop(), getRight() + (int) (dx * 0.5f), getBottom());
    }

    /**
     * 绘制子视图并更新指示器位置
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator != null) {
            int left = 0;
            // Same offset rule as BaseViewPager: scrollX 0 away from the first page counts as one
            // page width.
            if (getScrollX() == 0 && getCurrentItem() != 0) {
                left = getScrollX() + getMeasuredWidth();
            } else {
                left = getScrollX();
            }
            indicator.updateIndicator(left, getMeasuredWidth());
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every gesture's down event passes through here first, so each move's dx is measured
            // from this x, and startItem fixes which edge may bounce.
            lastX = ev.getX();
            startItem = getCurrentItem();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // getAdapter() must be non-null here. With one page, moves over 10 px in either
                // direction bounce. Smaller moves follow the finger only while unsettled, and only
                // if the step would not land exactly on the saved left.
                if (getAdapter().getCount() == 1) {
                    float x = ev.getX();
                    float dx = x - lastX;
                    lastX = x;
                    if (dx > 10) {
                        bounce(dx);
                    } else if (dx < -10) {
                        bounce(dx);
                    } else if (!settled) {
                        if (getLeft() + (int) (dx * 0.5f) != originalRect.left) {
                            layout(getLeft() + (int) (dx * 0.5f), getTop(), getRight() + (int) (dx * 0.5f), getBottom());
                        }
                    }
                } else {
                    if (startItem == 0 || startItem == getAdapter().getCount() - 1) {
                        float x = ev.getX();
                        float dx = x - lastX;
                        lastX = x;
                        // On the first page only a rightward pull over 10 px bounces. Other steps
                        // follow the finger only while the left edge stays at or right of its
                        // saved position.
                        if (startItem == 0) {
                            if (dx > 10) {
                                bounce(dx);
                            } else {
                                if (!settled) {
                                    if (getLeft() + (int) (dx * 0.5f) >= originalRect.left) {
                                        layout(getLeft() + (int) (dx * 0.5f), getTop(), getRight() + (int) (dx * 0.5f), getBottom());
                                    }
                                }
                            }
                        } else {
                            // On the last page the rule is mirrored: a leftward pull over 10 px
                            // bounces, and other steps may not push the right edge past its saved
                            // position.
                            if (dx < -10) {
                                bounce(dx);
                            } else {
                                if (!settled) {
                                    if (getRight() + (int) (dx * 0.5f) <= originalRect.right) {
                                        layout(getLeft() + (int) (dx * 0.5f), getTop(), getRight() + (int) (dx * 0.5f), getBottom());
                                    }
                                }
                            }
                        }
                    } else {
                        // Drags that start on a middle page never bounce.
                        settled = true;
                    }
                }
                // While displaced, the move is consumed so the pager does not also scroll pages.
                if (!settled) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger, or a cancelled drag, animates back if a bounce moved the view.
                resetIfMoved();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setIndicator(PageIndicator indicator){
        this.indicator = indicator;
    }
}
