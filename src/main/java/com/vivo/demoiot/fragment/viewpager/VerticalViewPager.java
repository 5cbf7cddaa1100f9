/*
 * A ViewPager that pages vertically. Each touch it handles is rescaled so that its vertical
 * position becomes the horizontal one the base pager reads. A custom scroller is injected so that
 * programmatic page changes jump without animation. Interception is decided from the unswapped
 * coordinates, and options let children keep horizontal drags or let the pager take only upward or
 * only downward drags.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import util.AppLog;
import transformer.VerticalTransformer;

/**
 * 上下滑动的ViewPager
 */
public class VerticalViewPager extends ViewPager {
    /**
     * Position of the last ACTION_DOWN; 0 counts as not recorded.
     */
    int downX = 0;
    int downY = 0;
    private ScrollerInjector scrollerInjector;


    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalTransformer());

        scrollerInjector = new ScrollerInjector(this);

    }

    /**
     * Rescales the event in place, so the fraction of height becomes the fraction of width and the
     * reverse. On a 1080 by 1920 view, a touch at (0, 960) becomes (540, 0), and a second call
     * restores it.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        ZeroDurationScroller scroller = scrollerInjector.getScroller();
        // A jump to any other page runs with zero scroll duration. The flag is reset right after,
        // so later scrolls keep their normal duration.
        if (Math.abs(getCurrentItem() - item) > 0) {
            scroller.setZeroDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setZeroDuration(false);
        } else {
            scroller.setZeroDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * When false, the base pager's decision on the swapped event is returned unchanged.
     */
    private boolean shouldIntercept = true;
    /**
     * 主动决策是否拦截
     */
    private boolean shouldInterceptUpDown = false;
    /**
     * 上下滑动时，是否拦截向下的滑动
     */
    private boolean interceptDownward = false;
    /**
     * 上下滑动时，是否拦截向上的滑动
     */
    private boolean interceptUpward = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base pager decides on swapped coordinates. The second swap restores the event, so
        // the checks below use real x and y.
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        if(!shouldIntercept){ // 如果不允许拦截，则返回原先的处理策略
            return intercept;
        }
        // 允许拦截
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down point records this point and keeps the base
                // decision.
                if (downX == 0 || downY == 0) {
                    downX = x;
                    downY = y;
                    break;
                }

                int dealtX = Math.abs(x - downX);
                int dealtY = Math.abs(y - downY);

                AppLog.debug("VerticalViewPager", "dealtX = " + dealtX + " x = " + (x - downX));
                AppLog.debug("VerticalViewPager", "dealtY = " + dealtY + " x = " + (y - downY));

                // Mostly horizontal movement is left to children. With up/down control on, a drag
                // from y 300 to 500 is downward and is taken only if interceptDownward is set.
                // With no movement at all, the result is false.
                if (dealtX > dealtY) {
                    intercept = false;
                }else{
                    if(shouldInterceptUpDown){ // 主动决策是否拦截
                        intercept = (y > downY&&interceptDownward) ||(y < downY&&interceptUpward);
                    }else{
                        intercept = true;
                    }
                }
                break;
        }
        AppLog.error("VerticalViewPager", " intercept = " + intercept);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    public void setShouldIntercept(boolean shouldIntercept){
        this.shouldIntercept = shouldIntercept;
    }

    public void setShouldInterceptUpDown(boolean shouldInterceptUpDown) {
        this.shouldInterceptUpDown = shouldInterceptUpDown;
    }

    /**
     * With up/down control on, which vertical directions the pager takes over.
     */
    public void setInterceptUpDown(boolean interceptDownward, boolean interceptUpward) {
        this.interceptDownward = interceptDownward;
        this.interceptUpward = interceptUpward;
    }
}
