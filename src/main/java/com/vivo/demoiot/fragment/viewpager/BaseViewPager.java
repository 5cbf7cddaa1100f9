/*
 * A ViewPager that, once given a PageIndicator, reports its scroll position and page width to it
 * after every draw, so the indicator tracks swipes as they happen.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.vivo.common.indicator.PageIndicator;

/**
 * 通用的ViewPager
 */
public class  BaseViewPager extends ViewPager {

    private PageIndicator indicator = null;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绘制子视图并更新指示器位置
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator != null) {
            int left = 0;
            // A scrollX of 0 on any page but the first counts as one page width. For example, item
            // 2 with width 1080 gives left 1080 instead of 0.
            if (getScrollX() == 0 && getCurrentItem() != 0) {
                left = getScrollX() + getMeasuredWidth();
            } else {
                left = getScrollX();
            }
            indicator.updateIndicator(left, getMeasuredWidth());
        }
    }

    public void setIndicator(PageIndicator indicator){
        this.indicator = indicator;
    }
}
