/*
 * Wraps a CountIndicator and an ImageView, both inflated as children, into one PageIndicator view.
 * Once inflation finishes, the image is handed to the count indicator. Every setter and
 * updateIndicator call is then forwarded to it unchanged, so scroll positions reported by a pager
 * pass straight through.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.common.indicator.PageIndicator;
import com.vivo.demoiot.R;

/**
 * 页面指示器
 */
public class AnimIndicator extends RelativeLayout implements PageIndicator {

    private Context context = null;

    private CountIndicator countIndicator = null;
    private ImageView indicatorAnim = null;

    public AnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Children can only be found after inflation, so both lookups happen here. countIndicator
     * stays null until then, so the forwarding methods below must not be called earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countIndicator = (CountIndicator) findViewById(R.id.slider_count_indicator);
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
     * Passes both values in one call and returns whatever the count indicator reports.
     */
    public boolean setLevel(int level, int totalLevel) {

        return countIndicator.setLevel(level, totalLevel);
    }

    /**
     * Always reports false, since no scroll state is tracked in this view.
     */
    public boolean isIndicatorScrolling() {
        return false;
    }

}
