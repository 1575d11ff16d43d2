/*
 * Runs a points and rebate center screen. exInitData fetches the daily score through
 * RebateRepository, and only after that succeeds are the goods fetched; both results go to
 * RebateCenterAdapter. The adapter reports the reminder switch, sign-in, coupon exchange and pack
 * exchange back through RebateItemListener. Each of these becomes a repository request whose
 * callback shows loading, toasts and refreshes the adapter. A successful sign-in opens a dialog
 * listing day scores; a doubled score also plays a fade-and-scale pulse that swaps the title text
 * halfway through. The header background fades in as the list scrolls, and the fields scoreBean,
 * signDays and dismissed carry state between these steps.
 */
package com.fn.b2b.main.center.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.IxsaVelGoodsResponseBean;
import com.fn.b2b.main.center.bean.RebateDrawCouponPackBean;
import com.fn.b2b.main.center.bean.RebateExchangeCouponBean;
import com.fn.b2b.main.center.bean.RebateScoreBean;
import com.fn.b2b.main.center.bean.RebateScoreDailyItem;
import com.fn.b2b.main.center.bean.RebateScoreSignInBean;
import com.fn.b2b.main.center.bean.RebateSignReminderBean;

import rebate.RebateCenterAdapter;
import app.cache.CallbackAdapter;
import app.center.RebateRepository;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.request.NetConfigProvider;
import app.signdialog.SignIntegralAdapter;
import app.task.AppExecutor;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import loading.LoadingManager;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * Describe:反利返现积分中心</br>
 */
public class IxsaVelActivity extends FNBaseActivity implements RebateCenterAdapter.RebateItemListener {

    /**
     * Header whose height is set in exInitView and whose background alpha is driven by
     * HeaderAlphaScrollListener.
     */
    private FrameLayout titleLayout;
    private RecyclerView recyclerView;
    private RebateCenterAdapter adapter;
    private View emptyView;
    /**
     * Created in exInitData and cancelled and nulled in onDestroy; onRemindSwitch and onSign
     * return early while it is null.
     */
    private RebateRepository presenter;
    /**
     * Set by ScoreCallback before the goods request is issued, so GoodsCallback can read its
     * coupon lists.
     */
    private RebateScoreBean scoreBean;
    /**
     * Set when the sign dialog is dismissed; showDoublePoints checks it so the delayed title
     * change is skipped once the dialog has closed.
     */
    private boolean dismissed = false;
    /**
     * Full pulse length in milliseconds; the fade out and fade in each take half of it, 300 ms.
     */
    private long animDuration = 600;
    /**
     * Day scores shown in the sign dialog; the same list object is handed to SignIntegralAdapter,
     * and the scroll in showSignDialog targets its last index.
     */
    private List<Integer> signDays = new ArrayList<>(16);
    /**
     * These callback instances are reused for every request of their kind, while GoodsCallback and
     * DrawCouponPackCallback are created per request.
     */
    private CallbackAdapter<RebateScoreBean> scoreCallback = new ScoreCallback();
    private CallbackAdapter<RebateSignReminderBean> signReminderCallback = new SignReminderCallback();
    private CallbackAdapter<RebateScoreSignInBean> signInCallback = new SignInCallback();
    private CallbackAdapter<RebateExchangeCouponBean> exchangeCallback = new ExchangeCouponCallback();
    /**
     * Attached to the list only after the score has loaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new HeaderAlphaScrollListener();


    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        // Immersive status bar styling is applied only when PriceUtils enables it.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.applyImmersive(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Cancels requests through the repository and drops it, so the null checks in the
            // listener methods stop new requests.
            presenter.cancelAll();
            presenter = null;
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_integral_center;
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.iv_integral_center_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_integral_tips).setOnClickListener(this::onTipsClick);
        titleLayout = findViewById(R.id.fl_integral_center_title);
        // Setting even a null listener makes the header clickable, so taps on it are consumed
        // instead of passing through to views behind it.
        titleLayout.setOnClickListener(null);
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        // Header height is the status bar plus 46 dp; for example, a 72 px status bar at density 3
        // gives 72 + 138 = 210 px.
        layoutParams.height = statusBarHeight + ConvertUtil.getInstance().dpToPxWithContext(this, 46.0F);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        titleLayout.setLayoutParams(layoutParams);

        recyclerView = findViewById(R.id.rv_integral_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RebateCenterAdapter(this, this);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.view_coupon_empty_integral_center);
        // Kept hidden until GoodsCallback decides whether the page has nothing at all to show.
        emptyView.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        this.back();
    }

    private void onTipsClick(View v) {
        openScoreDescription();
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        presenter = new RebateRepository();
        // Starts the load chain; the goods request is issued from ScoreCallback.onSuccess, not
        // here.
        presenter.fetchDailyScore(this, scoreCallback);
    }

    /**
     * Handles the goods list, which is requested only after the score has arrived.
     */
    private class GoodsCallback extends CallbackAdapter<IxsaVelGoodsResponseBean> {

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
            LoadingManager.getInstance().showLoadingSimple(IxsaVelActivity.this);
        }

        @Override
        public void onFinish(int requestCode) {
            super.onFinish(requestCode);
            LoadingManager.getInstance().dismissLoading(IxsaVelActivity.this);
        }

        @Override
        public void onError(int requestCode, int tabIndex, String desc) {
            super.onError(requestCode, tabIndex, desc);
            // A failed goods request falls back to the adapter's empty state and leaves the
            // page-level empty view hidden.
            adapter.showEmptyState();
        }

        @Override
        public void onSuccess(int requestCode, IxsaVelGoodsResponseBean data) {
            super.onSuccess(requestCode, data);
            adapter.updateGoods(data);
            // The full-page empty view appears only when both coupon lists and the goods list are
            // empty. In every other case it is hidden and the adapter shows its own empty state.
            if (StringUtils.isEmpty(scoreBean.couponsList) && StringUtils.isEmpty(scoreBean.couponPackList)) {
                if (StringUtils.isNull(data) || StringUtils.isEmpty(data.list)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.showEmptyState();
                }
            } else {
                emptyView.setVisibility(View.GONE);
                adapter.showEmptyState();
            }
        }
    }

    /**
     * Handles the daily score, which gates the rest of the page.
     */
    private class ScoreCallback extends CallbackAdapter<RebateScoreBean> {

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
            LoadingManager.getInstance().showLoadingSimple(IxsaVelActivity.this);
        }

        @Override
        public void onFinish(int requestCode) {
            super.onFinish(requestCode);
            LoadingManager.getInstance().dismissLoading(IxsaVelActivity.this);
        }

        @Override
        public void onSuccess(int requestCode, RebateScoreBean data) {
            super.onSuccess(requestCode, data);
            if (data == null) {
                // With no data, the scroll listener is not attached and the goods are never
                // requested.
                return;
            }
            scoreBean = data;
            recyclerView.addOnScrollListener(scrollListener);
            adapter.updateScore(data);
            // Tracking content is "1" when the coupon list has entries and null otherwise.
            trackScoreShow(StringUtils.isEmpty(data.couponsList) ? null : "1");
            presenter.fetchIntegralGoods(IxsaVelActivity.this, new GoodsCallback());
        }
    }

    @Override
    public void onRemindSwitch(String status) {
        if (presenter == null) {
            return;
        }
        // The status string from the adapter is sent unchanged.
        presenter.sendSignReminder(this, status, signReminderCallback);
    }

    private class SignReminderCallback extends CallbackAdapter<RebateSignReminderBean> {

        @Override
        public void onResult(int requestCode, String appCode, RebateSignReminderBean data) {
            super.onResult(requestCode, appCode, data);
            if (data == null) {
                return;
            }

            adapter.updateRemindStatus(data.remindStatus);
            // The app code from the response is shown as the toast text.
            ToastUtils.showShortToastText(StringUtils.safeString(appCode));

            // Reminder status "1" is tracked as "1"; any other value, including null, is tracked
            // as "2".
            if ("1".equals(data.remindStatus)) {
                trackRemindClick("1");
            } else {
                trackRemindClick("2");
            }
        }
    }

    protected void openScoreDescription() {
        JsBridge jsBridge = new JsBridge();
        // Opens the score description link from the network config through JsBridge, then records
        // a click track.
        jsBridge.handleUrl(NetConfigProvider.getNetConfig().htmlLink.scoreDescriptionLink);
        TrackManager.sendTrack(Track.obtain().setPageId("68").setPageCol("139008").setTrackType("2"));
    }

    @Override
    public void onSign() {
        if (presenter == null) {
            return;
        }
        presenter.fetchSignIn(this, signInCallback);
        // The click is tracked as soon as the request is issued, whatever its result.
        trackSignClick();
    }

    private class SignInCallback extends CallbackAdapter<RebateScoreSignInBean> {

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
            LoadingManager.getInstance().showLoadingSimple(IxsaVelActivity.this);
        }

        @Override
        public void onFinish(int requestCode) {
            super.onFinish(requestCode);
            LoadingManager.getInstance().dismissLoading(IxsaVelActivity.this);
        }

        @Override
        public void onSuccess(int requestCode, RebateScoreSignInBean data) {
            super.onSuccess(requestCode, data);
            if (data == null || adapter == null) {
                return;
            }
            if (data.day != null) {
                final RebateScoreDailyItem dayItem = data.day;
                // A doubled day carries the doubled score, so the base is recovered by integer
                // division: 20 gives 10, and 15 gives 7.
                final boolean isDoubleSign = dayItem.status == RebateScoreDailyItem.STATUS_DOUBLED;
                int scoreValue = dayItem.score;
                int signScore = isDoubleSign ? scoreValue / 2 : scoreValue;

                // The dialog opens only when the response contains a day item.
                showSignDialog(signScore, isDoubleSign);
            }
            // The adapter is refreshed with the sign-in result even when no day item came back.
            adapter.updateSignIn(data);
        }
    }

    @Override
    public void onCouponExchange(final String couponId) {
        // Asks for confirmation; the exchange request and its track are sent only when the
        // positive button is pressed.
        new MaterialDialog.Builder(this)
                .content(R.string.rebate_score_exchange_dialog_content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        presenter.drawCoupon(IxsaVelActivity.this, couponId, exchangeCallback);
                        trackExchangeClick();
                    }
                }).build().show();
    }

    private class ExchangeCouponCallback extends CallbackAdapter<RebateExchangeCouponBean> {

        @Override
        public void onStart(int requestCode) {
            // Unlike the score and sign-in callbacks, these overrides do not call super.
            LoadingManager.getInstance().showLoadingSimple(IxsaVelActivity.this);
        }

        @Override
        public void onFinish(int requestCode) {
            LoadingManager.getInstance().dismissLoading(IxsaVelActivity.this);
        }

        @Override
        public void onError(int requestCode, int tabIndex, String desc) {
            if (!StringUtils.isEmpty(desc)) {
                ToastUtils.showShortToastText(desc);
            }
        }

        @Override
        public void onResult(int requestCode, String appCode, RebateExchangeCouponBean data) {
            super.onResult(requestCode, appCode, data);
            if (!StringUtils.isEmpty(appCode)) {
                ToastUtils.showShortToastText(appCode);
            }
            if (data != null) {
                // The adapter is updated only when a result object came back; the toast above
                // depends on the app code alone.
                adapter.updateExchangeCoupon(data);
            }
        }
    }

    @Override
    public void onPackExchange(final int couponPackId) {
        // Same confirm-then-request flow as onCouponExchange, but for a coupon pack and with a new
        // callback per request.
        new MaterialDialog.Builder(this)
                .content(R.string.rebate_score_drawpack_dialog_content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        presenter.drawCouponPack(IxsaVelActivity.this, couponPackId, new DrawCouponPackCallback());
                        trackDrawPackClick();
                    }
                }).build().show();
    }

    private class DrawCouponPackCallback extends CallbackAdapter<RebateDrawCouponPackBean> {

        @Override
        public void onStart(int requestCode) {
            LoadingManager.getInstance().showLoadingSimple(IxsaVelActivity.this);
        }

        @Override
        public void onFinish(int requestCode) {
            LoadingManager.getInstance().dismissLoading(IxsaVelActivity.this);
        }

        @Override
        public void onError(int requestCode, int tabIndex, String desc) {
            if (!StringUtils.isEmpty(desc)) {
                ToastUtils.showShortToastText(desc);
            }
        }

        @Override
        public void onResult(int requestCode, String appCode, RebateDrawCouponPackBean data) {
            if (!StringUtils.isEmpty(appCode)) {
                ToastUtils.showShortToastText(appCode);
            }

            // The result is passed to the adapter as received, including null.
            adapter.updateDrawCouponPack(data);
        }
    }

    /**
     * Builds and shows the sign-in dialog; for a doubled sign it also starts the title pulse and
     * scrolls the day list to its end.
     */
    private void showSignDialog(int score, boolean isDoubleSign) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_integral_center_sign_layout, null);
        final Dialog dialog = createDialog(this, view);
        ImageView giftImg = view.findViewById(R.id.img_dialog_integral_center_gift);
        Glide.with(this).load(R.drawable.icon_gift_sign).centerCrop().into(giftImg);

        ImageView signTitleFrame = view.findViewById(R.id.img_dialog_integral_center_sign_title);
        Glide.with(this).load(R.drawable.icon_sign_title_background).centerCrop().into(signTitleFrame);

        final TextView signTitle = view.findViewById(R.id.tv_dialog_integral_center_sign_title);
        final RecyclerView signDays = view.findViewById(R.id.rv_dialog_integral_center_sign);
        // Fills the day list and, for a single sign, sets the static title before the dialog is
        // shown.
        setupSignDays(signTitle, signDays, score, isDoubleSign);

        view.findViewById(R.id.tv_dialog_sign_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsBridge jsBridge = new JsBridge();
                // The detail link opens the my-integration route through JsBridge.
                jsBridge.handleUrl(NetConfigProvider.AppRoutes.myIntegration);
            }
        });

        // The dialog is not cancelable, so this close button is the only dismissal this code
        // offers.
        view.findViewById(R.id.img_dialog_integral_center_close).setOnClickListener(v -> dismissDialog(dialog, v));
        // Marks the dialog as dismissed so the pending title change from playPulse is skipped.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();

        if (isDoubleSign) {
            playPulse(signTitle);
            // The scroll is posted 100 ms after dialog.show() and only for a doubled sign, where
            // the list holds more than one entry.
            signDays.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Here signDays is the local RecyclerView, so the field list has to be reached
                    // through IxsaVelActivity.this. The target is its last index, e.g. 10
                    // for an 11-entry list.
                    signDays.smoothScrollToPosition(IxsaVelActivity.this.signDays.size() - 1);
                }
            }, 100);
        }
    }

    /**
     * 设置签到列表数据
     *
     * @param signTitle  签到标题
     * @param signDays   签到数值
     * @param score      签到分数
     * @param doubleSign 是否翻倍
     */
    private void setupSignDays(TextView signTitle, RecyclerView signDays, int score, boolean doubleSign) {
        // A doubled sign lists every value from the base to twice the base inclusive; a base of 10
        // adds 10 through 20, which is 11 entries. The title is left for the pulse to set.
        if (doubleSign) {
            int firstDay = score;
            int lastDay = score * 2;
            for (int i = firstDay; i < lastDay + 1; i++) {
                this.signDays.add(i);
            }
        } else {
            // A single sign adds one entry and sets the fixed title right away.
            this.signDays.add(score);
            signTitle.setText(R.string.integral_dialog_sign_title);
        }
        signDays.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Each inch of travel takes 50 ms; at 480 dpi that is about 0.104 ms per
                        // pixel, so 1000 px takes about 104 ms.
                        return 50f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
        // The adapter receives the activity's list field, not a copy made here.
        signDays.setAdapter(new SignIntegralAdapter(this, this.signDays));
    }

    private Dialog createDialog(final Context context, final View view) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        // Custom view on a transparent background with a fixed width; cancelable(false) blocks
        // dismissal by the back key and by touching outside.
        dialogBuilder.customView(view, false)
                .transparentBackground(true)
                .width(250)
                .fixedWidth(true)
                .cancelable(false);
        return dialogBuilder.build();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // This method is the dismiss listener installed in showSignDialog.
        dismissed = true;
    }

    /**
     * 关闭当前Dialog
     */
    private static void dismissDialog(Dialog dialog, View v) {
        // A missing or already hidden dialog is ignored, so repeated taps on close are harmless.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }


    /**
     * Fades the title to 0.1 over 300 ms while scaling it 1 to 0.1 and back to 1 over 600 ms. At
     * 300 ms, when the title is smallest and faintest, the text is swapped and faded back in.
     */
    private void playPulse(final TextView pulseTextView) {
        ViewCompat.animate(pulseTextView)
                .alpha(0.1f)
                .setDuration(animDuration / 2).start();

        // A single delay of 300 ms is passed, so exactly one callback is scheduled.
        scheduleCallbacks(new TimedCallback() {
            @Override
            public void onDelay(long ms) {
                showDoublePoints(pulseTextView, ms);
            }
        }, animDuration / 2);

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.1f, 1.0f).setDuration(animDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyScale(pulseTextView, animation);
            }
        });
        valueAnimator.start();
    }

    private void showDoublePoints(final TextView timeView, long ms) {
        // Skips the text change when the dialog has already closed.
        if (dismissed) {
            return;
        }
        timeView.setText(getString(R.string.points_award_dialog_double_points));
        // Fades back to full opacity over the same 300 ms.
        ViewCompat.animate(timeView).alpha(1.0f).setDuration(animDuration / 2).start();
    }

    /**
     * Copies the animator's current value to both axes so the title scales uniformly.
     */
    private static void applyScale(TextView pulseTextView, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        pulseTextView.setScaleX(value);
        pulseTextView.setScaleY(value);
    }

    /**
     * Posts one runnable per delay through AppExecutor; each runnable hands its own delay back to
     * the callback.
     */
    public void scheduleCallbacks(TimedCallback callback, long... delays) {
        for (long delay : delays) {
            AppExecutor.getInstance().postDelayed(
                    new DelayedCallback(callback, delay), delay);
        }
    }

    /**
     * Runnable that calls the callback with the delay it was scheduled with.
     */
    public static class DelayedCallback implements Runnable {
        private TimedCallback callback;
        private long delayMillis;

        DelayedCallback(TimedCallback callback, long delayMillis) {
            this.callback = callback;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            callback.onDelay(delayMillis);
        }
    }

    /**
     * Receives the delay in milliseconds after which it was invoked.
     */
    public interface TimedCallback {
        void onDelay(long ms);
    }

    /**
     * Sends the page-68 score track with the given content, which may be null.
     */
    private void trackScoreShow(String type) {
        Track track = Track.obtain();
        track.setPageId("68")
                .setPageCol("124005")
                .setTrackType("1")
                .setColPosContent(type);
        TrackManager.sendTrack(track);
    }

    /**
     * Sends the reminder-switch track; type is "1" or "2" as chosen in SignReminderCallback.
     */
    private void trackRemindClick(String type) {
        Track track = Track.obtain();
        track.setPageId("68")
                .setPageCol("124007")
                .setTrackType("2")
                .setColPosContent(type);
        TrackManager.sendTrack(track);
    }

    /**
     * Sends the sign-in click track without content.
     */
    private void trackSignClick() {
        Track track = Track.obtain();
        track.setPageId("68")
                .setPageCol("124006")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Sends the coupon exchange track after confirmation.
     */
    private void trackExchangeClick() {
        Track track = Track.obtain();
        track.setPageId("68")
                .setPageCol("124008")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Sends the coupon pack track after confirmation.
     */
    private void trackDrawPackClick() {
        Track track = Track.obtain();
        track.setPageId("68")
                .setPageCol("129009")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Fades the header background in over the first 100 px of scroll, measured from the top of
     * item 0.
     */
    private class HeaderAlphaScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView != null) {
                // Once item 0 is no longer laid out this returns null and the alpha keeps its last
                // value.
                View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (firstView != null) {
                    // The item's top is negative when scrolled up, so negating it gives the
                    // distance scrolled.
                    int distanceY = -firstView.getTop();
                    if (distanceY > 0) {
                        if (distanceY > 100) {
                            // Past 100 px the header is fully opaque; mutate() keeps the alpha
                            // change from affecting other users of the same drawable.
                            titleLayout.getBackground().mutate().setAlpha(255);
                        } else {
                            // Alpha grows linearly; 50 px gives (int) (0.5 × 255) = 127.
                            titleLayout.getBackground().mutate().setAlpha((int) (distanceY / 100f * 255));
                        }

                    } else {
                        // At the top, or pulled below it, the header background is fully
                        // transparent.
                        titleLayout.getBackground().mutate().setAlpha(0);
                    }
                }
            }

        }
    }
}
