/*
 * Reuses all of CountIndicator's measuring and drawing, changing only the normal and active mark
 * colours it passes up.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CountIndicator in black, for light backgrounds.
 */
public class BlackCountIndicator extends CountIndicator {

    public BlackCountIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0x33000000, 0xFF000000);
    }
}
