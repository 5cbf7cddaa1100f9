/*
 * Sets up its refresh-layout base so that pulling past the content only bounces: refresh and
 * load-more are off, over-scroll drag is on.
 */
package com.vivo.demoiot.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ScrollAnimLayout extends SmartRefreshLayout {
    public ScrollAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableRefresh(false);
        setEnableLoadMore(false);
        setEnableOverScrollDrag(true);
    }
}
