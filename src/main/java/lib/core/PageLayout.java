/*
 * Builds a page view in code: a vertical root holding a title bar with a thin shadow line, a 2dp
 * progress strip, and a content frame that fills the remaining height. buildLayout must run first,
 * since the other methods use the views it creates. The horizontal progress bar is created lazily
 * by showProgressBar, animated by setProgress and faded out once it reaches 100, while showLoading
 * lazily adds a centered spinner over the content.
 */
package lib.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;

public class PageLayout {
    public Context context;
    public LinearLayout rootLayout;
    public TitleBar titleBar;
    public View titleShadow;
    public FrameLayout contentContainer;
    public View customView;

    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private ProgressBar loadingView;
    private int lastProgress = 0;
    /**
     * Set when a value of 100 starts the fade-out and cleared when it ends, so repeated 100 values
     * start only one fade.
     */
    private boolean progressCompleted = false;

    public PageLayout(Context context) {
        this.context = context;
    }

    /**
     * Needs rootLayout, which buildLayout creates just before calling this. The bar is 44dp high
     * with an 18dip centered single-line title that ellipsizes at the end, plus a hidden frame
     * with 2dp vertical margins; the TitleBar receives both of these and the 0.5dp shadow view
     * added below it.
     */
    private void buildTitleBar() {
        Resources resources = context.getResources();
        titleBar = new TitleBar(context);
        titleBar.setBackgroundColor(resources.getColor(R.color.color_white));
        int titleBarHeight = ConvertUtil.getInstance().dpToPxWithContext(context, 44);
        titleBar.setMinimumHeight(titleBarHeight);

        TextView centerTitle = new TextView(context);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextColor(resources.getColor(R.color.color_black));
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        centerTitle.setSingleLine(true);
        centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        Toolbar.LayoutParams centerParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        titleBar.addView(centerTitle, centerParams);

        FrameLayout extendFrame = new FrameLayout(context);
        extendFrame.setVisibility(View.GONE);
        Toolbar.LayoutParams customParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        customParams.topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        customParams.bottomMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        titleBar.addView(extendFrame, customParams);
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight));

        titleShadow = new View(context);
        titleShadow.setBackgroundColor(resources.getColor(R.color.color_black));
        rootLayout.addView(titleShadow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtil.getInstance().dpToPxWithContext(context, 0.5f)));

        titleBar.setToolbarTitle(centerTitle);
        titleBar.setExtendFrame(extendFrame);
        titleBar.setToolbarShadow(titleShadow);
    }

    private void animateProgressTo(int newProgress) {
        // Starts from lastProgress, which setProgress updates only after calling this, so the
        // animation runs from the previous value.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void fadeOutProgress(int from) {
        // Over 500ms the bar dims to half opacity while the update listener moves progress from
        // the start value toward 100 by the animated fraction; from 60 at fraction 0.5 it would
        // show 60 + 40 × 0.5 = 80.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0.5f);
        alphaAnim.setDuration(500);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = valueAnimator.getAnimatedFraction();
                progressBar.setProgress((int) (from + (100 - from) * value));
            }
        });
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                progressCompleted = false;
            }
        });
        alphaAnim.start();
    }

    public void buildLayout() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        buildTitleBar();
        //init progress layout
        progressContainer = new LinearLayout(context);
        progressContainer.setVisibility(View.GONE);
        rootLayout.addView(progressContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtil.getInstance().dpToPxWithContext(context, 2)));

        contentContainer = new FrameLayout(context);
        contentContainer.setId(View.generateViewId());
        rootLayout.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showProgressBar(int progressDrawableRes) {
        // Only one progress bar is created; later calls keep the existing bar and its drawable,
        // and -1 below selects the default drawable.
        if (progressBar != null) {
            return;
        }
        try {
            int defaultDrawable = R.drawable.webview_progressbar;

            if (progressDrawableRes == -1) {
                progressDrawableRes = defaultDrawable;
            }

            // 显示进度条
            progressContainer.setVisibility(View.VISIBLE);

            // 初始化进度条
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);

            // 直接设置自定义Drawable，失败则静默回退
            progressBar.setProgressDrawable(
                    context.getResources().getDrawable(progressDrawableRes));

            // 添加进度条到容器
            progressContainer.addView(progressBar,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ConvertUtil.getInstance().dpToPxWithContext(context, 2)));
        } catch (Exception e) {
            // 完全静默失败，不显示进度条
            progressContainer.setVisibility(View.GONE);
        }
    }

    public void setContent(int res, View view) {
        // A layout id of 0 means the given view is the content; otherwise the layout is inflated
        // with contentContainer only as the source of its layout params and added below. A null
        // result adds nothing and leaves customView null.
        if (res == 0) {
            customView = view;
        } else {
            customView = LayoutInflater.from(context).inflate(res, contentContainer, false);
        }
        if (customView != null) {
            contentContainer.addView(customView);
        }
    }

    public void setProgress(int newProgress) {
        // Does nothing until showProgressBar or setProgressVisible has created the bar.
        if (progressBar == null)
            return;
        DebugLog.logErrorWithValue("newProgress", newProgress);
        // A value below 100 after a finished fade shows the bar again at full opacity, starting a
        // new cycle.
        if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
            progressBar.setAlpha(1f);
            progressBar.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
        }
        animateProgressTo(newProgress);
        // The bar jumps straight to the value, and the fade-out starts only for the first value of
        // 100 or more in a cycle.
        if (newProgress >= 100 && !progressCompleted) {
            progressCompleted = true;
            progressBar.setProgress(newProgress);
            fadeOutProgress(newProgress);
        }
        lastProgress = newProgress;
    }

    public void setProgressVisible(boolean visible) {
        // 显示或隐藏进度条
        if (progressBar == null) {
            // Creates the bar with the default drawable on first use, so this works before
            // showProgressBar.
            showProgressBar(-1);
        }
        // Only the strip container is toggled; the bar's own visibility, which the fade-out may
        // have set to GONE, stays as it is.
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides a spinner over the middle of the content.
     */
    public void showLoading(boolean show) {
        // The spinner is created on the first call even when hiding, and is added after any
        // existing content view so it draws above it.
        if (loadingView == null) {
            loadingView = new ProgressBar(context);
            contentContainer.addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarVisible(boolean visible) {
        // Before buildLayout there is no title bar, so the call is ignored.
        if (titleBar == null || titleShadow == null) {
            return;
        }
        // Bar and shadow always change together; GONE frees their height for the content below.
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
            titleShadow.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            titleShadow.setVisibility(View.GONE);
        }
    }
}
