/*
 * Tracks whether a scroll view sits at its top edge, at its bottom edge or in between, and tells a
 * listener only when that pair of flags changes. onScrollChanged sets the flags with 5 pixels of
 * slack, and onOverScrolled settles them when a scroll is clamped at an edge.
 */
package com.vivo.demoiot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScanScrollView extends ScrollView {
    private boolean atTop = true;
    private boolean atBottom = false;
    private ScanScrollListener listener;
    public ScanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public interface ScanScrollListener {
        void onScrollStateChanged(boolean atTop, boolean atBottom);
    }
    /**
     * Last reported state; starting at false/false against the initial atTop of true means the
     * first evaluation that finds the view at the top still reports.
     */
    boolean wasAtTop = false;
    boolean wasAtBottom = false;
    private void notifyScrollState(){
        if(wasAtTop != atTop || wasAtBottom != atBottom) {
            wasAtTop = atTop;
            wasAtBottom = atBottom;
            if (listener != null) {
                listener.onScrollStateChanged(atTop, atBottom);
            }
        }
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only an over-scroll past an edge is decided here; within the edges onScrollChanged has
        // already set the flags, with its slack.
        if (!clampedY) {
            return;
        }
        if (scrollY <= 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollState();
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(getScrollY()<=5) {
            atTop = true;
            atBottom = false;
        }
        else if(getScrollY()+(getHeight() - getPaddingTop() - getPaddingBottom()) >= getChildAt(0).getHeight()-5){
            atTop = false;
            atBottom = true;
        }else{
            atTop = false;
            atBottom = false;
        }
        notifyScrollState();
    }
    public void setScanScrollChangedListener(ScanScrollListener listener){
        this.listener = listener;
    }

}
