/*
 * Supplies the default loading dialog content: a full-size frame with a spinner image centered in
 * it, which turns while the dialog is shown. createView must run before onShow or onHidden,
 * because it creates the spinner those callbacks drive.
 */
package loading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.loading.R;

import app.dialog.DialogViewProvider;
import app.dialog.LoadingDialog;

/**
 * Default loading view: a rotating spinner centered in a full-size container.
 */
class LoadingView extends DialogViewProvider {

    private RotatingImageView spinner;
    private FrameLayout container;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Each call builds a new container and spinner, replacing the references the show and hide
        // callbacks use.
        this.container = new FrameLayout(context);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.spinner = new RotatingImageView(context);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        this.container.addView(spinner, params);
        return this.container;
    }

    @Override
    public void onShow(LoadingDialog dialog) {
        super.onShow(dialog);
        spinner.startSpin();
    }

    @Override
    public void onHidden(LoadingDialog dialog) {
        super.onHidden(dialog);
        spinner.stopSpin();
    }

    /**
     * Image view that rotates its drawable until stopped or detached.
     */
    static class RotatingImageView extends ImageView {
        private RotateAnimation animation;

        public RotatingImageView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setImageResource(R.drawable.lib_loading_circular);
            setScaleType(ScaleType.CENTER);
        }

        void startSpin() {
            // Cancel any running animation before starting a new one.
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
            // Pivots at half the view's width and height, so the image turns about its own center.
            // Ending at 359 rather than 360 degrees means the last frame and the first frame of
            // the next repeat do not draw the same angle.
            animation = new RotateAnimation(0.0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Linear interpolation with infinite repeats gives one constant-speed turn per second
            // until cancelled.
            animation.setDuration(1000);
            animation.setFillBefore(true);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            startAnimation(animation);
        }

        void stopSpin() {
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stopping here means a detached view keeps no running animation, even if onHidden was
            // never called.
            stopSpin();
        }
    }
}
