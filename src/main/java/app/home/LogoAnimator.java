package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fn.b2b.common.R;

import app.task.AppExecutor;

/**
 * Manages the animated logo of the home page.
 * Alternates between two logo variants with a cross-fade every 3 seconds.
 */
public class LogoAnimator {
    private Context context;
    private ImageView logoView;
    private TransitionDrawable forwardTransition; // logo1 → logo2
    private TransitionDrawable reverseTransition; // logo2 → logo1
    /**
     * Kept in a field so stop cancels the same Runnable instance that was posted.
     */
    private Runnable switchTask = () -> switchLogo();

    /**
     * Reschedules itself, so the rotation continues until stop cancels it.
     */
    private void switchLogo() {
        toggleLogo();
        scheduleSwitch();
    }

    private void scheduleSwitch() {
        AppExecutor.getInstance().postDelayed(switchTask, 3000);
    }

    private void toggleLogo() {
        // The tag records the logo shown: 0 for the first, 1 for the second. bindView must run
        // first to set it.
        int state = (int) logoView.getTag();
        if (state == 0) {
            // Built once and reused. resetTransition returns to the first layer before the next
            // 200 ms fade.
            if (forwardTransition == null) {
                Drawable d1 = context.getResources().getDrawable(R.drawable.home_logo_1);
                Drawable d2 = context.getResources().getDrawable(R.drawable.home_logo_2);
                forwardTransition = new TransitionDrawable(new Drawable[]{d1, d2});
                // Cross-fade fades the first layer out as the second fades in, instead of drawing
                // the second over it.
                forwardTransition.setCrossFadeEnabled(true);
            } else {
                forwardTransition.resetTransition();
            }
            logoView.setImageDrawable(forwardTransition);
            forwardTransition.startTransition(200);
            logoView.setTag(1);
        } else {
            if (reverseTransition == null) {
                Drawable d2 = context.getResources().getDrawable(R.drawable.home_logo_2);
                Drawable d1 = context.getResources().getDrawable(R.drawable.home_logo_1);
                reverseTransition = new TransitionDrawable(new Drawable[]{d2, d1});
                reverseTransition.setCrossFadeEnabled(true);
            } else {
                reverseTransition.resetTransition();
            }
            logoView.setImageDrawable(reverseTransition);
            reverseTransition.startTransition(200);
            logoView.setTag(0);
        }
    }

    /**
     * Release all resources: cancel pending tasks and drop references.
     */
    public void release() {
        // stop must run before switchTask is set to null, since cancelling needs the same
        // reference.
        stop();
        switchTask = null;
        context = null;
        logoView.clearAnimation();
        logoView = null;
    }

    /**
     * Find the logo view and initialize it with the first logo.
     *
     * @param c the host context
     * @param v the root view containing the logo
     */
    public void bindView(Context c, View v) {
        context = c;
        logoView = (ImageView) v.findViewById(R.id.iv_logo);
        logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.home_logo_1));
        // Start state 0 matches the drawable just set.
        logoView.setTag(0);
    }

    /**
     * Start the 3-second periodic logo rotation.
     */
    public void start() {
        scheduleSwitch();
    }

    /**
     * Stop the logo animation schedule.
     */
    public void stop() {
        AppExecutor.getInstance().cancelTask(switchTask);
    }
}
