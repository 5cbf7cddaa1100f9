package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns a horizontal ViewPager's paging into vertical paging: each page cancels its horizontal
 * offset and moves by its position times its height instead.
 */
public class VerticalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page away are hidden.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
