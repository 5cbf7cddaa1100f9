/*
 * A vertical tab indicator layout that inflates a background and a marker image. After measuring,
 * it sizes the marker to one tab's share of its height, which it tracks as a float.
 */
package com.vivo.demoiot.fragment.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.demoiot.R;

public class VerticalTabIndicator extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private int selectedTab = 0;
    private RelativeLayout backgroundView;
    private ImageView markerView;
    private int startOffset = 0;

    /**
     * Fallback tab height, replaced by the computed height once measurement gives one.
     */
    private float defaultTabHeight = 165.f;
    private float markerOffset = 0;

    private int measuredHeight = 0;
    private float tabHeight = 0;
    private int tabCount = 0;

    private void updateTabHeight() {
        measuredHeight = getMeasuredHeight();
        // The body runs once, after the measured height and the tab count are both nonzero,
        // because tabHeight then stays nonzero.
        if (measuredHeight != 0 && tabCount != 0 && tabHeight == 0) {
            // Multiplying by 1.0f forces float division. A height of 1000 pixels over 3 tabs gives
            // 333.33, and the marker gets the truncated 333.
            tabHeight = 1.0f * measuredHeight / tabCount;
            defaultTabHeight = tabHeight;
            markerOffset = startOffset;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) tabHeight);
            markerView.setLayoutParams(params);
            markerView.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Computed after super.onMeasure, so the measured height is current.
        updateTabHeight();
    }

    public VerticalTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VerticalTabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Inflated with no parent, then added with full-size params so it fills this view.
        View view = inflater.inflate(R.layout.view_tab_indicator_vertical, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        backgroundView = (RelativeLayout) view.findViewById(R.id.tab_background);
        markerView = (ImageView) view.findViewById(R.id.tab_marker);
        addView(view, params);
        requestLayout();
    }

}
