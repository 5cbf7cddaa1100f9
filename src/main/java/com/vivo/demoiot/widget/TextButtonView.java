/*
 * Text view that dims itself to half opacity while pressed, and while disabled through
 * setViewClickable, restoring full opacity on release or cancel. Both the view's alpha and its
 * background's alpha are changed.
 */
package com.vivo.demoiot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextButtonView extends TextView {
    private boolean viewClickable = true;
    private TextView textView = this;
    public TextButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean getViewClickable(){
        return viewClickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, the dimmed look set by setViewClickable stays and touches go
        // straight to the base class.
        if(viewClickable == false)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mutate() gives this view its own background drawable state, so the alpha change
                // doesn't show on other views sharing the same drawable resource.
                textView.getBackground().mutate().setAlpha(255);
                textView.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                textView.getBackground().mutate().setAlpha(127);
                textView.setAlpha(0.5f);
                break;
        }
        return super.onTouchEvent(event);

    }

    public void setViewClickable(boolean clickable){
        viewClickable = clickable;
        if(clickable == true){
            textView.getBackground().mutate().setAlpha(255);
            textView.setAlpha(1.0f);
        } else {
            textView.getBackground().mutate().setAlpha(127);
            textView.setAlpha(0.5f);
        }
    }
}
