/*
 * Clips a relative layout and its children to a rounded rectangle the size of its bounds, with
 * corner radius DisplayUtil.dp2px(13.0f). A new outline provider is installed on every layout, so
 * the outline follows the latest size.
 */
package com.vivo.demoiot.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import util.DisplayUtil;

public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The anonymous provider captures this layout pass's bounds, so the outline keeps that
        // size until the next layout.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is in the view's own coordinates, so it starts at 0, 0.
                outline.setRoundRect(0, 0, right - left, bottom - top, DisplayUtil.dp2px(13.0f));
            }
        });
        setClipToOutline(true);
    }
}
