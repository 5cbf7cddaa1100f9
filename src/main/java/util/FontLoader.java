package util;

import android.graphics.Typeface;

/**
 * Gives the system typeface at a weight. Callers pass the weight in tens (60 for 600, 80 for 800,
 * 90 for 900) and a Typeface style; only its italic bit applies.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface getTypeface(int weight, int style) {
        return Typeface.create(Typeface.DEFAULT, weight * 10, (style & Typeface.ITALIC) != 0);
    }
}
