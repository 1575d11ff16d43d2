/*
 * Shows the rebate score page: the score is loaded once in exInitData and bound to a
 * RebateScoreAdapter inside a RecyclerView. The adapter calls back into onRemind, onSignIn and
 * onExchange; each forwards to RebateScoreRepository with its own callback, and the callback
 * pushes the result back into the adapter. Each of these actions also reports a tracking event. A
 * translucent title bar fades in as the list scrolls, based on the total vertical scroll distance.
 * The repository is created in exInitData and released and cleared in onDestroy; onRemind and
 * onSignIn do nothing while it is null.
 */
package com.fn.b2b.main.center.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calmebex.app.track.TrackReporter;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.adapter.rebate.RebateScoreAdapter;
import com.fn.b2b.main.center.dialog.RebateSignDialog;
import com.fn.b2b.main.center.bean.RebateExchangeCouponBean;
import com.fn.b2b.main.center.bean.RebateScoreBean;
import com.fn.b2b.main.center.bean.RebateScoreDailyItem;
import com.fn.b2b.main.center.bean.RebateScoreSignInBean;
import com.fn.b2b.main.center.bean.RebateSignReminderBean;
import com.fn.b2b.main.center.repository.RebateScoreRepository;
import com.fn.b2b.main.common.route.interceptor.LoginInterceptor;
import com.fn.b2b.main.common.route.interceptor.ProfileInterceptor;
import com.fn.b2b.main.home.util.StatusBarHelper;
import com.fn.router.annotation.route.Route;

import lib.core.net.ResultCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

/**
 * The route path maps "signinpoint" to this screen, and both interceptors are run before it is
 * entered.
 */
@Route(path = "signinpoint", interceptors = {LoginInterceptor.class, ProfileInterceptor.class})
public class RebateScoreActivity extends FNBaseActivity implements View.OnClickListener, RebateScoreAdapter.RebateScoreAdapterListener {

    private static final int MAX_ALPHA = 255;
    // The title bar reaches full opacity once the list has scrolled more than this many pixels in
    // total.
    private static final float SCROLL_THRESHOLD = 100.0f;
    private RebateScoreAdapter adapter;
    private RebateScoreRepository repository;
    private View emptyView;
    private FrameLayout titleLayout;
    // Running total of all dy values since the page opened; it stands in for the list's scroll
    // position.
    private int scrollOffset = 0;
    // Each callback is created once and reused for every request of its kind.
    private ResultCallback<RebateScoreBean> scoreCallback = new ScoreCallback();
    private ResultCallback<RebateSignReminderBean> signReminderCallback = new SignReminderCallback();
    private ResultCallback<RebateScoreSignInBean> signInCallback = new SignInCallback();
    private ResultCallback<RebateExchangeCouponBean> exchangeCallback = new ExchangeCouponCallback();
    private RecyclerView.OnScrollListener scrollListener = new ScrollListener();

    @Override
    protected int exInitLayout() {
        return R.layout.activity_rebate_score;
    }

    @Override
    protected void exInitView() {
        StatusBarHelper.setTranslucent(this);
        findViewById(R.id.iv_score_back).setOnClickListener(this);
        titleLayout = (FrameLayout) findViewById(R.id.fl_rebate_score_title);
        // mutate() gives this view its own drawable state, so changing its alpha does not affect
        // other views that share the same background resource.
        titleLayout.getBackground().mutate().setAlpha(0);
        // Setting even a null listener marks the view clickable, so taps on the title bar are
        // consumed instead of reaching the list underneath.
        titleLayout.setOnClickListener(null);
        final RecyclerView view = (RecyclerView) findViewById(R.id.rv_container);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.addOnScrollListener(scrollListener);
        adapter = new RebateScoreAdapter(this, this);
        view.setAdapter(adapter);
        emptyView = findViewById(R.id.view_coupon_empty);
        // The empty view stays hidden until the score response says whether there are any coupons.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        repository = new RebateScoreRepository();
        repository.loadScore(this, scoreCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_score_back:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemind(String remindStatus) {
        if (repository == null) {
            return;
        }
        // The status value comes from the adapter and is passed through as given; the reply
        // updates the adapter and reports a tracking event.
        repository.remind(this, remindStatus, signReminderCallback);
    }

    @Override
    public void onSignIn() {
        if (repository == null) {
            return;
        }
        repository.signIn(this, signInCallback);
        // The tracking event is reported when sign-in is requested, not when the server confirms
        // it.
        trackSignInClick();
    }

    @Override
    public void onExchange(final String couponId) {
        // The exchange request is sent only after the user confirms; choosing cancel just closes
        // the dialog.
        new MaterialDialog.Builder(this).content(R.string.rebate_score_exchange_dialog_content).negativeText(R.string.cancel)
                .positiveText(R.string.ok).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                repository.exchange(RebateScoreActivity.this, couponId, exchangeCallback);
                trackExchangeClick();
            }
        }).build().show();
    }

    // Called after the score has loaded, with "1" when the coupon list is non-empty and null
    // otherwise; unlike the other reports, it uses track type "1".
    private void trackCouponClick(String couponStatus) {
        final Track track = Track.obtain();
        track.setPageId("68").setPageCol("124005").setTrackType("1").setColPosContent(couponStatus);
        TrackReporter.report(track);
    }

    /**
     * 签到领积分
     */
    private void trackSignInClick() {
        final Track track = Track.obtain();
        track.setPageId("68").setPageCol("124006").setTrackType("2");
        TrackReporter.report(track);
    }

    // The value passed in is "1" when the returned remind status is "1", and "2" for any other
    // value, including null.
    private void trackRemindClick(String isSet) {
        final Track track = Track.obtain();
        track.setPageId("68").setPageCol("124007").setTrackType("2").setColPosContent(isSet);
        TrackReporter.report(track);
    }

    private void trackExchangeClick() {
        final Track track = Track.obtain();
        track.setPageId("68").setPageCol("124008").setTrackType("2");
        TrackReporter.report(track);
    }

    private class ScoreCallback extends ResultCallback<RebateScoreBean> {
        @Override
        public void onStart(int requestId) {
            super.onStart(requestId);
            // Only the initial score load shows the blocking loading indicator; the other three
            // callbacks do not.
            LoadingManager.getInstance().show(RebateScoreActivity.this);
        }

        @Override
        public void onFinish(int requestId) {
            super.onFinish(requestId);
            LoadingManager.getInstance().dismiss(RebateScoreActivity.this);
        }

        @Override
        public void onSuccess(int requestId, RebateScoreBean score) {
            super.onSuccess(requestId, score);
            if (score == null) {
                return;
            }
            adapter.bindScore(score);
            // The tracking report is sent on every successful load, before the empty view is
            // updated.
            trackCouponClick(CollectionUtils.isEmpty(score.couponsList) ? null : "1");
            if (CollectionUtils.isEmpty(score.couponsList)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private class SignReminderCallback extends ResultCallback<RebateSignReminderBean> {
        @Override
        public void onSuccess(int requestId, String message, RebateSignReminderBean reminder) {
            super.onSuccess(requestId, message, reminder);
            if (reminder == null) {
                return;
            }
            adapter.updateRemindStatus(reminder.remindStatus);
            ToastUtils.show(CollectionUtils.nullToEmpty(message));
            trackRemindClick("1".equals(reminder.remindStatus) ? "1" : "2");
        }
    }

    private class SignInCallback extends ResultCallback<RebateScoreSignInBean> {
        @Override
        public void onSuccess(int requestId, RebateScoreSignInBean signIn) {
            super.onSuccess(requestId, signIn);
            if (signIn == null || adapter == null) {
                return;
            }
            final RebateScoreDailyItem day = signIn.day;
            if (day != null) {
                // For a doubled day, the dialog gets half the score plus the doubled flag, so 20
                // points appear as 10 with the doubling marked. The adapter is updated even when
                // day is null.
                final boolean doubleTimes = day.status == RebateScoreDailyItem.STATUS_DOUBLED;
                RebateSignDialog.show(doubleTimes ? (day.score / 2) : day.score, doubleTimes, RebateScoreActivity.this);
            }
            adapter.bindSignIn(signIn);
        }
    }

    private class ExchangeCouponCallback extends ResultCallback<RebateExchangeCouponBean> {

        @Override
        public void onSuccess(int requestId, String message, RebateExchangeCouponBean coupon) {
            super.onSuccess(requestId, message, coupon);
            // The toast is skipped for a null or empty message, and the adapter is refreshed only
            // when a coupon object came back.
            if (!CollectionUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }
            if (coupon != null) {
                adapter.refreshCoupon(coupon);
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Worked example: a total offset of 50 gives (50 / 100) * 255 = 127.5, which the cast
            // truncates to 127. An offset of exactly 100 still takes the last branch and yields
            // 255.
            scrollOffset += dy;
            // Fade the title background in over the first SCROLL_THRESHOLD pixels of scrolling
            if (scrollOffset == 0) {
                titleLayout.getBackground().mutate().setAlpha(0);
            } else if (scrollOffset > SCROLL_THRESHOLD) {
                titleLayout.getBackground().mutate().setAlpha(MAX_ALPHA);
            } else {
                titleLayout.getBackground().mutate().setAlpha((int) ((scrollOffset / SCROLL_THRESHOLD) * MAX_ALPHA));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (repository != null) {
            // Clearing the field makes any later adapter callbacks for remind or sign-in return
            // early instead of using a released repository.
            repository.release();
            repository = null;
        }
    }
}
