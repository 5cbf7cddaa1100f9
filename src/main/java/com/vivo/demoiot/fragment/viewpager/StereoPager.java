/*
 * A ViewPager that shows its pages as faces of a rotating box by installing a page transformer.
 * After each draw it passes its current scroll offset and its own width to an optional page
 * indicator, so the indicator can follow the scroll.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vivo.common.indicator.PageIndicator;

/**
 * 具有立体旋转效果的ViewPager
 */
public class StereoPager extends ViewPager {
    private PageIndicator indicator = null;

    public StereoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true asks ViewPager to draw pages from last to first while this transformer is
        // active.
        setPageTransformer(true, new StereoTransformer());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int scrollX = getScrollX();
        // A scroll of 0 on any page but the first is reported one page width further. With a width
        // of 1080 on page 2, the indicator gets 1080 instead of 0.
        if (scrollX == 0 && getCurrentItem() != 0) {
            scrollX = getScrollX() + getMeasuredWidth();
        }
        int viewWidth = getMeasuredWidth();
        if (indicator != null) {
            indicator.updateIndicator(scrollX, viewWidth);
        }
    }

    public void setIndicator(PageIndicator indicator){
        this.indicator = indicator;
    }

    /**
     * 立体旋转效果的实现
     */
    private static class StereoTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Rotation is 120 degrees per page of offset, so position 0.5 gives 60 degrees. Past
            // 90 degrees either way, which happens beyond position 0.75, the alpha set below hides
            // the page.
            final float rotationViewPager = 120.0f * position;
            int pageWidth = view.getWidth();
            view.setRotationX(0);
            view.setRotationY(0);
            view.setRotation(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setPivotX(0);
            view.setPivotY(0);
            view.setTranslationY(0);
            view.setTranslationX(-pageWidth * position);
            view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
            view.setTranslationX(0.0001f);
            view.setAlpha(rotationViewPager > 90.0f || rotationViewPager < -90.0f ? 0 : 1);
            view.setPivotY(view.getHeight() * 0.5f);
            // Pages left of center turn about their right edge and all others about their left
            // edge, at half height.
            view.setPivotX(position < 0f ? view.getWidth() * 1.0f : 0f);
            view.setRotationY(rotationViewPager);
        }
    }
}
