package com.vivo.demoiot.fragment.viewpager;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollerInjector {
    ViewPager viewPager;
    ZeroDurationScroller scroller ;

    ScrollerInjector(ViewPager viewPager){
        this.viewPager = viewPager;
        installScroller();
    }

    private void installScroller() {
        scroller = new ZeroDurationScroller(viewPager.getContext());
        // Puts this scroller into the ViewPager field "mScroller". If the field is missing, the
        // pager keeps its own scroller, and setZeroDuration then has no effect on it.
        try {
            // 通过反射替换ViewPager内部的Scroller
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager,scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    ZeroDurationScroller getScroller(){
        return scroller;
    }
}
