/*
 * Fades a view between opaque and transparent using two separate alpha animators. Each animator is
 * built on its first call with a decelerating curve and then reused. Every call cancels the
 * running animation for that direction and starts it over. Fading in does not cancel a fade out,
 * and fading out does not cancel a fade in.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class FadeAnimator {

    private ObjectAnimator fadeInAnimator, fadeOutAnimator;

    public void fadeOut(final View view, int duration) {

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        // The animator is built only once. Later calls keep animating the view and duration passed
        // the first time, and only start is repeated.
        if (fadeOutAnimator == null) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            fadeOutAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(view, alpha)
                    .setDuration(duration);
            fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        }
        fadeOutAnimator.start();

    }

    public void fadeIn(View view, int duration) {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeInAnimator == null) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            fadeInAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(view, alpha)
                    .setDuration(duration);
            fadeInAnimator.setInterpolator(new DecelerateInterpolator());

        }
        fadeInAnimator.start();
    }
}
