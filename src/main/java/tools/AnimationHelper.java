package tools;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds the entrance animation of a page.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * A 300 ms fade in from transparent.
     */
    public static Animation createAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }
}
