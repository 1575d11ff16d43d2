/*
 * Runs a welcome screen that pages through images from the WelcomeInfoBean passed as the "welcome"
 * intent extra, then opens home through RtManager.openHome() and finishes. With no bean or no
 * images it leaves at once. A one-second countdown, the shared countdownTask on AppExecutor, runs
 * only while the last page is shown and leaves at zero; paging away from the last page cancels and
 * rewinds it. The skip button, dragging past the last page, or tapping a banner with a target URL
 * also leave; a tapped URL is stored in UserSession.pendingUrl first.
 */
package com.fn.b2b.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import home.floor.WelcomeBannerAdapter;

import app.task.AppExecutor;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.WelcomeImg;
import com.fn.b2b.main.home.bean.WelcomeInfoBean;

import app.home.RtManager;
import app.request.UserSession;
import app.tracking.TrackManager;

import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class WelcomeActivity extends FNBaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * Total countdown length in milliseconds; replaced by data.close_time when that is positive.
     */
    private int closeTimeMs = 3000;
    /**
     * Countdown ticks already shown; reset to 0 whenever the countdown must start over from the
     * full time.
     */
    private int elapsedSeconds = 0;
    /**
     * One-based number of the shown page, reported by the skip tracking event.
     */
    private int currentPage = 1;
    private TextView closeTimeView;
    private ImageView[] indicators;
    private List<WelcomeImg> images;
    private String currentTargetUrl = "";
    /**
     * True while the last image is shown; the countdown and the drag-to-leave check only act in
     * this state.
     */
    private boolean isAtLastPage = false;
    private boolean isDragging = false;
    /**
     * Lets a drag past the last page call skipToMain() only once.
     */
    private boolean canAutoSkip = true;


    //定时器
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Remaining time for this tick. With closeTimeMs 3000 the ticks show 3, 2, 1, 0 and
            // the 0 tick leaves. With 2500 they show 2, 1, 0 for 2500, 1500 and 500; then -500
            // also shows 0 by integer division and, not being positive, leaves.
            int tempime = closeTimeMs - elapsedSeconds * 1000;
            closeTimeView.setText(String.valueOf(tempime / 1000));
            closeTimeView.setVisibility(View.VISIBLE);
            elapsedSeconds++;
            if (tempime > 0) {
                AppExecutor.getInstance().postDelayed(this, 1000L);
            } else {
                skipToMain();
            }
        }
    };

    private void skipToMain() {
        // Removes any pending tick so the countdown cannot call this again while the screen is
        // finishing.
        AppExecutor.getInstance().cancelTask(countdownTask);
        RtManager.getInstance().openHome();
        finish();
    }


    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
    }


    @Override
    protected int exInitLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void exInitToolbar(TitleBar bar) {
        super.exInitToolbar(bar);
        bar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        closeTimeView = ((TextView) findViewById(R.id.tv_close_time));
        findViewById(R.id.ll_skip_root).setOnClickListener(v -> onSkipClick(v));
        // A missing extra gives null, which handleWelcomeInfo treats as nothing to show.
        handleWelcomeInfo((WelcomeInfoBean) getIntent().getParcelableExtra("welcome"));
    }

    @Override
    protected boolean exInterceptInit() {
        return false;
    }

    @Override
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        // Applied before the superclass handles creation; requestWindowFeature in setFullScreen
        // must run before the window's content is set.
        setFullScreen();
        return super.exInterceptOnCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Drops a pending tick so it cannot fire on a destroyed activity.
        AppExecutor.getInstance().cancelTask(countdownTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("37").setPageCol("110001");
        TrackManager.sendTrack(track);

        // Back on the last page the countdown resumes without rewinding elapsedSeconds; cancelling
        // first keeps a single tick chain posted.
        if (isAtLastPage) {
            AppExecutor.getInstance().cancelTask(countdownTask);
            AppExecutor.getInstance().postToMain(countdownTask);
        }
    }


    private WelcomeBannerAdapter.BannerClickListener bannerClickListener  = new WelcomeBannerAdapter.BannerClickListener() {
        @Override
        public void onBannerClick(int page) {
            // page is the zero-based adapter position; the tracked position is one-based.
            WelcomeImg bean = images.get(page);
            Track track = Track.obtain();
            track.setTrackType("2").setPageId("37").setPageCol("110003")
                    .setColPosition(String.valueOf(page + 1)).setColPosContent(bean.target_url);
            TrackManager.sendTrack(track);
            // A banner without a target URL is only tracked, and the screen stays.
            if (!StringUtils.isBlank(bean.target_url)) {
                UserSession.getInstance().pendingUrl = bean.target_url;
                RtManager.getInstance().openHome();
                // Stops the countdown at once so a pending tick cannot call skipToMain() during
                // this exit.
                if (isAtLastPage) {
                    elapsedSeconds = 0;
                    AppExecutor.getInstance().cancelTask(countdownTask);
                }
                finish();
            }
        }
    };



    private void handleWelcomeInfo(WelcomeInfoBean data) {
        // No bean or an empty image list means going straight to home.
        if (null == data || StringUtils.isEmpty(data.imgs)) {
            skipToMain();
        } else {
            if (data.close_time > 0) {
                closeTimeMs = data.close_time;
            }
            int count = data.imgs.size();
            // A single image is already the last page, and ViewPager does not call onPageSelected
            // for the first page, so the countdown starts here; with more images it waits until
            // the last page is selected.
            if (count == 1) {
                isAtLastPage = true;
                AppExecutor.getInstance().postToMain(countdownTask);
            }
            setupPager(data.imgs);
            addIndicators(count);
        }
    }

    private void addIndicators(int count) {
        LinearLayout mIndicationView = (LinearLayout) findViewById(R.id.ll_indicator);
        indicators = new ImageView[count];
        // The first dot starts in the selected drawable to match page 0; every later dot gets a 14
        // dp left margin to space it from the one before.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                setIndicatorBackground(imageView, true);
            } else {
                setIndicatorBackground(imageView, false);
                layoutParams.setMargins(
                        ConvertUtil.getInstance().dpToPxWithContext(this,14),
                        0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            indicators[i] = imageView;
            mIndicationView.addView(imageView);
        }
    }

    private void setupPager(List<WelcomeImg> list) {
        this.images = list;
        ViewPager pager = (ViewPager) findViewById(R.id.vp_welcomes);
        WelcomeBannerAdapter adapter = new WelcomeBannerAdapter(this, this.images, bannerClickListener);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // handleWelcomeInfo only calls this with a non-empty list, so index 0 exists; it seeds the
        // skip event's target because no page-selected callback arrives for the first page.
        WelcomeImg welcomeImg = this.images.get(0);
        if (!StringUtils.isNull(welcomeImg)) {
            currentTargetUrl = welcomeImg.target_url;
        }
    }

    private void onSkipClick(View v) {
        // Leaves before tracking; the tracked page and URL come from fields that finishing does
        // not clear.
        skipToMain();
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("37").setPageCol("110002")
                .setColPosition(String.valueOf(currentPage))
                .setColPosContent(currentTargetUrl);
        TrackManager.sendTrack(track);
    }

    private void setFullScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    private void setIndicatorBackground(ImageView imageView, boolean status) {
        if (true == status) {
            imageView.setBackgroundResource(R.drawable.position_tuoyuan);
        } else {
            imageView.setBackgroundResource(R.drawable.position_yuanxing);
        }
    }

    /**
     * Keeps currentPage one-based, so index 2 is reported as 3; currentTargetUrl is left unchanged
     * when the image entry is null.
     */
    private void updatePageTarget(int page) {
        if (images != null) {
            WelcomeImg welcomeImg = images.get(page);
            if (!StringUtils.isNull(welcomeImg)) {
                currentTargetUrl = welcomeImg.target_url;
            }
            currentPage = page + 1;
        }
    }


    /**
     * While dragging on the last page, a zero pixel offset means the page does not move under the
     * finger, which leads home once.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isAtLastPage) {
            if (isDragging) {//拖动中
                if (positionOffsetPixels == 0) {//说明到尽头了
                    if (canAutoSkip) {
                        canAutoSkip = false;
                        skipToMain();
                    }
                }
            }
        }
    }

    /**
     * Only a finger drag counts; settling and idle states clear isDragging, so the exit check in
     * onPageScrolled ignores them.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        //判断是否是拖动引起
        isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the selected dot and refreshes the tracked target for the new page; it relies on
        // addIndicators having built one dot per image.
        int pageCount = indicators.length;
        for (int j = 0; j < pageCount; j++) {
            if (j == position) {//当前选择
                setIndicatorBackground(indicators[j], true);
                updatePageTarget(j);
            } else {
                setIndicatorBackground(indicators[j], false);
            }
        }
        // Reaching the last page starts the countdown from the current elapsedSeconds; leaving it
        // rewinds to 0, cancels the tick chain and hides the number. With three images, selecting
        // position 2 starts it and going back to 1 cancels it.
        if (position == pageCount - 1) {
            isAtLastPage = true;
            AppExecutor.getInstance().postToMain(countdownTask);
            closeTimeView.setVisibility(View.VISIBLE);
        } else {
            isAtLastPage = false;
            elapsedSeconds = 0;
            AppExecutor.getInstance().cancelTask(countdownTask);
            closeTimeView.setVisibility(View.GONE);
        }
    }
}
