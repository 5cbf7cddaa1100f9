/*
 * Stand-in for zhpan's IndicatorView (com.zhpan.indicator), which no reachable registry serves. A
 * small View that draws pageSize sliders in a row, the checked one wider and in the checked colour,
 * and follows the pager through onPageScrolled and onPageSelected. Slide mode and style are kept,
 * not drawn.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sizes and paints a row of rounded sliders from shared pager state: onMeasure allows pageSize
 * sliders with one at the checked width, and onDraw shares the extra width between the current
 * slider and the next by slideProgress, so with widths 8 and 16 at progress 0.25 they get 14 and
 * 10. The checked colour moves to the next slider at progress 0.5. setSliderHeight also sets the
 * gap.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int slideMode;
    private int indicatorStyle;
    private float normalSliderWidth = 8f;
    private float checkedSliderWidth = 8f;
    private float sliderHeight = 8f;
    private float sliderGap = 8f;
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF666666;
    private int pageSize;
    private int currentPosition;
    private float slideProgress;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalSliderWidth = normalWidth;
        this.checkedSliderWidth = checkedWidth;
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        this.sliderGap = sliderHeight;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void notifyDataChanged() {
        currentPosition = Math.max(0, Math.min(currentPosition, pageSize - 1));
        slideProgress = 0f;
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        slideProgress = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        slideProgress = 0f;
        invalidate();
    }

    /**
     * The width of slider i: the checked width moves from the current slider to the next one as
     * the pager slides.
     */
    private float sliderWidth(int i) {
        float extra = checkedSliderWidth - normalSliderWidth;
        if (i == currentPosition) {
            return normalSliderWidth + extra * (1f - slideProgress);
        }
        if (i == currentPosition + 1) {
            return normalSliderWidth + extra * slideProgress;
        }
        return normalSliderWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize == 0 ? 0
                : (pageSize - 1) * (normalSliderWidth + sliderGap) + checkedSliderWidth;
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(sliderHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0f;
        float radius = sliderHeight / 2f;
        for (int i = 0; i < pageSize; i++) {
            float width = sliderWidth(i);
            boolean checked = i == currentPosition ? slideProgress < 0.5f
                    : i == currentPosition + 1 && slideProgress >= 0.5f;
            paint.setColor(checked ? checkedColor : normalColor);
            rect.set(left, 0f, left + width, sliderHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            left += width + sliderGap;
        }
    }
}
