/*
 * A horizontal tab indicator layout that inflates a background and a marker image. After
 * measuring, it sizes the marker to one tab's share of its width.
 */
package com.vivo.demoiot.fragment.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.demoiot.R;

public class TabIndicator extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private int selectedTab = 0;
    private RelativeLayout backgroundView;
    private ImageView markerView;
    private int startOffset = 0;

    /**
     * Fallback tab width, replaced by the computed tab width once measurement gives one.
     */
    private int defaultTabWidth = 165;
    private int markerOffset = 0;

    private int measuredWidth = 0;
    private int tabWidth = 0;
    private int tabCount = 0;

    private void updateTabWidth() {
        measuredWidth = getMeasuredWidth();
        // The body runs once, because it needs a measured width and a tab count and tabWidth stays
        // nonzero after the first pass. A width of 1080 with 3 tabs gives 360 pixels per tab, and
        // integer division drops any remainder.
        if (measuredWidth != 0 && tabCount != 0 && tabWidth == 0) {
            tabWidth = measuredWidth / tabCount;
            defaultTabWidth = tabWidth;
            markerOffset = startOffset;
            LayoutParams params = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            markerView.setLayoutParams(params);
            markerView.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizing runs after super.onMeasure, so getMeasuredWidth returns this pass's width.
        updateTabWidth();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent and then added with full-size params, so its root
        // fills this view.
        View view = inflater.inflate(R.layout.view_tab_indicator, null);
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
