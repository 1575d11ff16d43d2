/*
 * A draggable floating coupon badge on the home screen. `onViewInflated` binds the text views,
 * then `setCoupon` fills them in and runs a countdown from the coupon's remaining seconds. The
 * countdown is a CountdownTask from DelayedTaskScheduler; its ticks rewrite the time label through
 * `formatRemainTime`. Visibility needs two things: a valid coupon for an eligible user, and the
 * state last passed to `setShouldVisibility`. Tapping opens either the coupon-use page or a
 * product page. Releasing a drag pulls the badge up if it sits too low.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Supplier;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeFloatCoupon;
import com.fn.router.api.core.RouteRequest;

import java.text.DecimalFormat;

import lib.component.AbstractDragFloatLayout;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.DelayedTaskScheduler;
import lib.core.utils.ViewUtils;
import lib.core.utils.CountdownTask;
import lib.core.utils.StringUtils;

import app.request.NetConfigProvider;
import app.request.UserSession;

import router.Router;

import app.common.DebugLog;
import app.common.GlideUtil;
import app.home.TrackReporter;

/**
 * 首页浮层
 */
public class HomeCouponFloatView extends AbstractDragFloatLayout {
    private TextView discountView;
    private TextView thresholdView;
    private TextView timeView;
    /**
     * Created on the first valid setCoupon, reused by later ones, and discarded on detach.
     */
    private CountdownTask countDownTimer;
    /**
     * Drops trailing zeros from the price: 10.50 becomes "10.5" and 10.00 becomes "10".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    private HomeFloatCoupon coupon;
    /**
     * Visibility requested by the host via setShouldVisibility. It starts as GONE, so a valid
     * coupon stays hidden until the host asks for it to be shown.
     */
    private int visibilityState = View.GONE;

    public HomeCouponFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCouponFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares the badge's bottom edge (screen Y plus height) with the parent height minus 50dp
     * and animates it up by the overlap.
     */
    private void moveUpIfOverlap() {
        ViewGroup parent = (ViewGroup) getParent();
        if (getParent() != null) {
            int dp50 = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 50);
            int maxY = parent.getHeight() - dp50;
            ViewUtils viewUtils = ViewUtils.getInstance();
            int yCord = viewUtils.getScreenY(this);
            int pyaload = yCord + getHeight();
            // Example: parent 2000px with 50dp = 150px gives maxY 1850; a badge at Y 1800 with
            // height 200 ends at 2000, so it moves up 150px over 500ms.
            if (pyaload >= maxY) {
                int translationY = pyaload - maxY;
                DebugLog.log("animate");
                this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).yBy(-translationY).start();
            }

        }
    }

    /**
     * Eligible only when user info exists and its status equals 1021.
     */
    private boolean isEligible() {
        UserInfoModel userInfo = UserSession.getInstance().getUserInfo();
        if (StringUtils.isNull(userInfo) || userInfo.status != 1021) {
            return false;
        }
        return true;
    }

    /**
     * The task reports milliseconds; they are truncated to whole seconds before formatting.
     */
    private void onTick(long lastTime) {
        long totalSecond = lastTime / 1000;
        timeView.setText(formatRemainTime(totalSecond));
    }

    /**
     * Tracking runs only when a tag supplier is given; empty tag entries are sent as "".
     */
    private void onCouponClick(Supplier<String[]> couponTags, View v) {
        if (!StringUtils.isNull(couponTags)) {
            TrackReporter.trackCustomClick(
                    StringUtils.isEmpty(couponTags.get()[0])
                            ? ""
                            : couponTags.get()[0],
                    StringUtils.isEmpty(couponTags.get()[1])
                            ? ""
                            : couponTags.get()[1],
                    coupon.coupon_id
            );
        }
        // Without an item number the badge opens the coupon-use route with the coupon id and start
        // and end times. With one, it opens the product-detail route, passing item_no as "smseq".
        if (StringUtils.isEmpty(coupon.item_no)) {
            RouteRequest routeRequest =
                    new RouteRequest(getContext(), NetConfigProvider.AppRoutes.couponUse)
                            .putExtra("couponId", coupon.coupon_id)

                            .putExtra("startTimeDateFormat", coupon.start_time)
                            .putExtra("endTimeDateFormat", coupon.end_time);

            Router.getInstance().navigate(routeRequest);
        } else {
            RouteRequest routeRequest =
                    new RouteRequest(getContext(), NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                            .putExtra("smseq", coupon.item_no);

            Router.getInstance().navigate(routeRequest);
        }
    }

    /**
     * Called with the inflated layout; setCoupon relies on the three text views bound here. The
     * badge is first placed at 80% of screen width and 75% of screen height, and drag adsorption
     * is turned on.
     */
    @Override
    public void onViewInflated(View view) {
        adjustSize();
        ImageView ivBarn = view.findViewById(R.id.iv_bg);
        GlideUtil.displayObjectImagePlaceholder(getContext(), R.drawable.bg_home_coupon_float, ivBarn, 0);
        discountView = view.findViewById(R.id.tv_discount);
        thresholdView = view.findViewById(R.id.tv_threshold);
        timeView = view.findViewById(R.id.tv_time);
        setDragAdsorption(true);
    }

    /**
     * 格式化剩余时间如 24小时
     *
     * @param seconds 剩余秒数
     */
    public String formatRemainTime(Long seconds) {
        // Uses integer division and picks the first unit that fits. Up to 60 minutes shows
        // minutes, so 3600s gives 60. Up to 24 hours shows hours, so 3660s gives 1. Beyond that it
        // shows days.
        if (!StringUtils.isNull(seconds)) {
            long minute = seconds / 60;
            if (minute <= 60) {
                return getResources().getString(R.string.home_coupon_float_min, minute);
            }
            long hour = seconds / (60 * 60);
            if (hour <= 24) {
                return getResources().getString(R.string.home_coupon_float_h, hour);
            }
            long day = seconds / (60 * 60 * 24);
            // An exact multiple of a day counts one day fewer: 172800s gives 1 day, while 180000s
            // gives 2.
            if (seconds % (60 * 60 * 24) == 0) {
                day -= 1;
            }
            return getResources().getString(R.string.home_coupon_float_d, day);
        } else {
            return getResources().getString(R.string.home_coupon_float_min, 0L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_coupon_float;
    }

    /**
     * Moves the badge to 80% of the screen width and 75% of its height.
     */
    public void adjustSize() {
        moveTo(DeviceUtil.getInstance().getScreenWidth() * 0.8f, DeviceUtil.getInstance().getScreenHeight() * 0.75f);
    }

    /**
     * Expects onViewInflated to have run, since it writes to the bound text views.
     */
    public void setCoupon(HomeFloatCoupon coupon, Supplier<String[]> couponTags) {
        this.coupon = coupon;
        // The badge shows only for an eligible user with a non-null coupon that has a non-empty
        // coupon_id. Otherwise the coupon is cleared so setShouldVisibility keeps the badge
        // hidden.
        if (isEligible() && !StringUtils.isNull(this.coupon) && !StringUtils.isEmpty(this.coupon.coupon_id)) {
            setVisibility(visibilityState);
            // An unparseable price is shown as 0, followed by the unit string.
            discountView.setText(priceFormat.format(ConvertUtil.getInstance().parseDoubleOrDefault(this.coupon.price, 0)) + getResources().getString(R.string.unit));
            thresholdView.setText(this.coupon.doorsill);
            timeView.setText(formatRemainTime(Long.valueOf(this.coupon.seconds)));
            // The coupon's remaining seconds become milliseconds for the countdown; 90 seconds
            // gives 90000.
            long millisInFuture = this.coupon.seconds * 1000L;
            // An existing task is updated in place instead of a second one being started. A new
            // one is registered under this class's name.
            if (!StringUtils.isNull(countDownTimer)) {
                countDownTimer.updateRemaining(millisInFuture);
            } else {
                countDownTimer = DelayedTaskScheduler.getInstance().addTask(getClass().getName(), millisInFuture);
                countDownTimer.setListener(remain -> onTick(remain));
                countDownTimer.start();
            }
            // The click listener captures this call's tag supplier; the coupon itself is read from
            // the field when the tap happens.
            setOnClickListener(v -> onCouponClick(couponTags, v));

            TrackReporter.trackSpecialEntry();
        } else {
            this.coupon = null;
            setVisibility(View.GONE);
        }
    }

    /**
     * Pausing, removing and nulling the task stops ticks after detach, and the next setCoupon then
     * creates a fresh task.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!StringUtils.isNull(countDownTimer)) {
            countDownTimer.pause();
            DelayedTaskScheduler.getInstance().removeTask(countDownTimer);
            countDownTimer = null;
        }
    }

    /**
     * Only the release of a touch triggers the overlap check; every event is still passed to the
     * superclass so dragging keeps working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            moveUpIfOverlap();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The requested state is always remembered, but it is applied only while a coupon is held.
     * With no coupon the badge is forced to GONE.
     */
    public void setShouldVisibility(int visibility) {
        visibilityState = visibility;
        if (!StringUtils.isNull(coupon)) {

            setVisibility(visibilityState);
        } else {
            setVisibility(View.GONE);
        }
    }
}
