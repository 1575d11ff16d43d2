/*
 * Slides a bottom view out and back in with a 200 ms fade and translate. Each animator is built on
 * first use and reused afterwards. The travel distance is the target's height measured at that
 * first call, or 46dp when measuring gives zero or less. hide fades alpha from 1 to 0 while moving
 * the view down by that height, then sets it GONE when the animation ends. show sets the view
 * VISIBLE as it starts and reverses both values.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import lib.core.utils.ConvertUtil;
import lib.core.utils.ViewUtils;

/**
 * 底部View的隐藏和显示动画。
 */
public class BottomBarAnimator {

    private Context context;

    private View target;

    private ObjectAnimator showAnimator;

    private ObjectAnimator hideAnimator;

    public BottomBarAnimator(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    public void hide() {
        if (hideAnimator == null) {
            // The height is measured only once. Because the animator is cached, later size changes
            // of the target do not change how far it travels.
            int height = ViewUtils.getInstance().measureHeight(target);
            if (height <= 0) height = ConvertUtil.getInstance().dpToPxWithContext(context, 46);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, height);
            hideAnimator = ObjectAnimator.ofPropertyValuesHolder(target, alpha, translationY);
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end callback also runs when a running hide is cancelled, so a hide
                    // interrupted by show still sets the view GONE.
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        hideAnimator.start();
    }

    public void show() {
        if (showAnimator == null) {
            int height = ViewUtils.getInstance().measureHeight(target);
            if (height <= 0) height = ConvertUtil.getInstance().dpToPxWithContext(context, 46);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", height, 0);
            showAnimator = ObjectAnimator.ofPropertyValuesHolder(target, alpha, translationY);
            showAnimator.setDuration(200);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The order matters here. Cancelling the hide first lets its end callback set GONE, and
        // only then does the show's start callback set VISIBLE. The reverse order would leave the
        // bar hidden while it fades in.
        if (hideAnimator != null) hideAnimator.cancel();
        showAnimator.start();
    }

}
