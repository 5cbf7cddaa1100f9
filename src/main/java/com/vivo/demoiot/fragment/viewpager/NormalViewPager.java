/*
 * A BaseViewPager with the over-scroll edge effect turned off and canScrollHorizontally answering
 * false in both directions, while keeping the indicator updates it inherits.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class NormalViewPager extends BaseViewPager {

    public NormalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        disableOverScroll();

    }

    private void disableOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }


}
