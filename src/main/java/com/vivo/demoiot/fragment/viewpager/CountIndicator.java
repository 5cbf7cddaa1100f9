/*
 * Draws a row of marks, one per page up to maxAnalogCount, each a drawable if one is set or else a
 * filled circle in the normal or active colour. setLevel sets the page count and snaps the active
 * mark onto a page, while updateIndicator turns the pager's scroll into a fractional position so
 * the mark slides between pages. Every position change also shifts the indicator_anim image, when
 * set, by X translation to the same place.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vivo.common.indicator.PageIndicator;

import util.DisplayUtil;

/**
 * Draws one mark per page, the current one in the active colour or drawable. While the pager
 * scrolls, the active mark, or the indicator_anim image when one is given, moves between marks.
 */
public class CountIndicator extends View implements PageIndicator {

    /**
     * One step from a mark's left edge to the next is markSize + markGap.
     */
    private final int markSize = DisplayUtil.dp2px(6.0f);
    private final int markGap = DisplayUtil.dp2px(6.0f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int activeColor;

    private Drawable normalIndicator;
    private Drawable activeIndicator;
    private ImageView indicatorAnim;
    private int totalLevel = 0;
    private int level = 0;
    private int maxAnalogCount = Integer.MAX_VALUE;
    /**
     * The active mark's place in pages; 1.5 is halfway between the second and third mark.
     */
    private float activePosition = 0f;

    public CountIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0x66FFFFFF, 0xFFFFFFFF);
    }

    protected CountIndicator(Context context, AttributeSet attrs, int normalColor, int activeColor) {
        super(context, attrs);
        this.normalColor = normalColor;
        this.activeColor = activeColor;
    }

    public void setIndicatorAnim(ImageView indicatorAnim) {
        this.indicatorAnim = indicatorAnim;
        // Places the image now rather than waiting for the next scroll or layout.
        moveIndicatorAnim();
    }

    public void setActiveIndicator(Drawable activeIndicator) {
        this.activeIndicator = activeIndicator;
        invalidate();
    }

    public void setNormalIndicator(Drawable normalIndicator) {
        this.normalIndicator = normalIndicator;
        invalidate();
    }

    /**
     * Caps the number of marks drawn.
     */
    public void setMaxAnalogCount(int maxAnalogCount) {
        this.maxAnalogCount = maxAnalogCount;
        // The measured width follows the mark count, so layout is redone as well as the drawing.
        requestLayout();
        invalidate();
    }

    public void setTotalLevel(int totalLevel) {
        setLevel(totalLevel, level);
    }

    public void setLevel(int level) {
        setLevel(totalLevel, level);
    }

    /**
     * Sets the page count and the current page; the current page is held within the count.
     * Returns whether either changed.
     */
    public boolean setLevel(int count, int current) {
        // Count 5 and current 7 give 4; count 0 makes count - 1 equal -1, which gives 0.
        int clamped = Math.max(0, Math.min(current, count - 1));
        if (count == totalLevel && clamped == level) {
            return false;
        }
        totalLevel = count;
        level = clamped;
        // A direct set snaps onto the page, dropping any mid-scroll fraction.
        activePosition = clamped;
        requestLayout();
        invalidate();
        moveIndicatorAnim();
        return true;
    }

    @Override
    public void updateIndicator(int scrollX, int width) {
        // A zero width would divide by zero, and with no pages there is nothing to move.
        if (width <= 0 || totalLevel == 0) {
            return;
        }
        // Scroll 1620 over width 1080 gives 1.5, and level rounds to 2; overscroll is clamped to
        // the first or last mark.
        activePosition = Math.max(0f, Math.min((float) scrollX / width, totalLevel - 1));
        level = Math.round(activePosition);
        invalidate();
        moveIndicatorAnim();
    }

    private int markCount() {
        return Math.min(totalLevel, maxAnalogCount);
    }

    private float markLeft(float position) {
        return getPaddingLeft() + position * (markSize + markGap);
    }

    private void moveIndicatorAnim() {
        if (indicatorAnim != null) {
            // getLeft() adds this view's offset within its parent to the mark's x inside this
            // view.
            indicatorAnim.setTranslationX(getLeft() + markLeft(activePosition));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = markCount();
        // Three marks take three sizes and two gaps; zero marks give 0, not one negative gap.
        int width = count == 0 ? 0 : count * markSize + (count - 1) * markGap;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(markSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getLeft() can change after layout, so the image is placed again.
        moveIndicatorAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = markCount();
        for (int i = 0; i < count; i++) {
            drawMark(canvas, normalIndicator, normalColor, markLeft(i));
        }
        // With an indicator_anim image, that image is the active mark.
        if (indicatorAnim == null && count > 0) {
            // Clamping holds the active mark on the last drawn mark when the cap hides later
            // pages.
            drawMark(canvas, activeIndicator, activeColor, markLeft(Math.min(activePosition, count - 1)));
        }
    }

    private void drawMark(Canvas canvas, Drawable drawable, int color, float left) {
        int top = getPaddingTop();
        if (drawable != null) {
            // A drawable is fitted to a markSize square, its left edge truncated to whole pixels.
            drawable.setBounds((int) left, top, (int) left + markSize, top + markSize);
            drawable.draw(canvas);
        } else {
            paint.setColor(color);
            float radius = markSize / 2f;
            canvas.drawCircle(left + radius, top + radius, radius, paint);
        }
    }
}
