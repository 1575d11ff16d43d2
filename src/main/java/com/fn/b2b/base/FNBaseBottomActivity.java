/*
 * Gives subclasses a slide-up entrance and a slide-down exit on the content root. onCreate starts
 * the enter animation and turns off the window transition. Back presses go through
 * finishWithAnimation, which plays the exit animation once and calls back() when it ends.
 */
package com.fn.b2b.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fn.b2b.R;

/**
 * 从底部弹出关闭到底部的页面封装
 */
public abstract class FNBaseBottomActivity extends FNBaseActivity {

    private ViewGroup contentView;
    private Animation exitAnimation;
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset on every creation so a recreated activity can animate out again.
        closing = false;
        Animation enterAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_in_from_bottom);
        exitAnimation =AnimationUtils.loadAnimation(this,R.anim.slide_out_to_bottom);
        contentView = findViewById(android.R.id.content);
        contentView.startAnimation(enterAnimation);
        // Zero resources cancel the system window animation, so only the slide on the content view
        // is seen.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /**
     * 带动画关闭
     */
    public void finishWithAnimation(){
        // closing stops repeated back presses from restarting the exit animation while it is
        // already running.
        if(!closing) {
            closing = true;
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(contentView != null) {
                        // Hidden before leaving so the content does not flash back into place once
                        // the animation is cleared.
                        contentView.setVisibility(View.GONE);
                        contentView.clearAnimation();
                    }

                    back();
                    // Zeroed again so no default exit transition plays after the content has
                    // already slid away.
                    overridePendingTransition(0,0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(exitAnimation);
        }
    }
}
