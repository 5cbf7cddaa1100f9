/*
 * Holds a BlackCountIndicator and an ImageView, found among its inflated children, and acts as a
 * PageIndicator by passing everything to the count indicator. The image is linked to the count
 * indicator once inflation completes. After that, level, drawable and scroll updates all go
 * through unchanged.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.common.indicator.PageIndicator;
import com.vivo.demoiot.R;

public class BlackAnimIndicator extends RelativeLayout implements PageIndicator {

    private Context context = null;

    private BlackCountIndicator countIndicator = null;
    private ImageView indicatorAnim = null;

    public BlackAnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lookups need the inflated children, so they run here. countIndicator is null before this
     * point, so none of the forwarding methods may be used until inflation ends.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countIndicator = (BlackCountIndicator) findViewById(R.id.slider_count_indicator);
        indicatorAnim = (ImageView) findViewById(R.id.indicator_anim);
        countIndicator.setIndicatorAnim(indicatorAnim);
    }


    public void setActiveIndicator(Drawable activeIndicator) {
        countIndicator.setActiveIndicator(activeIndicator);
    }

    public void setLevel(int level) {
        countIndicator.setLevel(level);
    }

    public void setMaxAnalogCount(int maxAnalogCount) {
        countIndicator.setMaxAnalogCount(maxAnalogCount);
    }

    public void setNormalIndicator(Drawable holoIndicator) {
        countIndicator.setNormalIndicator(holoIndicator);
    }

    public void setTotalLevel(int totalLevel) {
        countIndicator.setTotalLevel(totalLevel);
    }

    @Override
    public void updateIndicator(int scrollX, int width) {
        countIndicator.updateIndicator(scrollX, width);
    }

    /**
     * Hands level and total to the count indicator together and returns its result as is.
     */
    public boolean setLevel(int level, int totalLevel) {

        return countIndicator.setLevel(level, totalLevel);
    }

    /**
     * Fixed at false, because this view keeps no scrolling state of its own.
     */
    public boolean isIndicatorScrolling() {
        return false;
    }

}
