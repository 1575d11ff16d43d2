/*
 * Shows a marketing campaign or coupon header: a description line, an optional end-time text or
 * live hours/minutes/seconds countdown, and a collapsible instruction text. bindCampInfo and
 * bindCouponInfo rebuild the two line containers from scratch on each call, and placeCountdown and
 * placeTextView put the second item beside the description or on the next line, depending on
 * measured widths. The countdown is a CountDownTimer anchored to SystemClock.elapsedRealtime, so
 * it can be dropped in onStop and resumed in onStart with the remaining time recomputed. When it
 * finishes, the host activity is asked to reload its list.
 */
package app.classify.ui;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.CouponGoodsListActivity;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.bean.CampInfoBean;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

/**
 * 营销活动，优惠券倒计时信息页面
 */
public class CampCountdownFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set false whenever a timer starts and true in onFinish; onStart will not restart the
     * countdown once this is true.
     */
    public boolean expired=false;
    private ImageView switchIcon;
    private LinearLayout firstLine;
    private LinearLayout secondLine;
    private TextView instructionView, hourView, minuteView, secondView;
    /**
     * Null whenever no countdown is running; startTimer only creates a timer while this is null,
     * so cancelTimer must run first to replace one.
     */
    private CampCountdownTimer countdownTimer;
    /**
     * Countdown length in seconds, counted from startElapsed (startTimer multiplies it by 1000); 0
     * means no countdown is bound.
     */
    private long endMillis;
    /**
     * elapsedRealtime at bind time; it is monotonic, so changing the wall clock does not shift the
     * countdown.
     */
    private long startElapsed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_campinfo_countdown;
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        switchIcon = rootView.findViewById(R.id.camp_switch);
        rootView.findViewById(R.id.camp_switch_layout).setOnClickListener(this);
        firstLine = rootView.findViewById(R.id.camp_line1);
        secondLine = rootView.findViewById(R.id.camp_line2);
        instructionView = rootView.findViewById(R.id.camp_instruction_view);
    }

    //清空viewgroup，然后扩展活动信息
    public void bindCampInfo(CampInfoBean campInfo){
        if(getContext() == null) {
            return;
        }

        // A null campInfo leaves the current content untouched; otherwise both lines are cleared
        // before anything is added.
        if (campInfo != null) {
            firstLine.removeAllViews();
            secondLine.removeAllViews();
            // Clearing the digit views makes onTick and onFinish of any still-running timer skip
            // their UI work, and makes onStart skip the restart when the new data shows no
            // countdown.
            hourView = null;
            minuteView = null;
            secondView = null;
            // An empty instruction keeps whatever text the view already had.
            if (!StringUtils.isEmpty(campInfo.getCamp_instruction())) {
                instructionView.setText(Html.fromHtml(campInfo.getCamp_instruction()));
            }
            //活动描述
            TextView describeView = new TextView(getContext());
            describeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            describeView.setTextColor(getResources().getColor(R.color.color_f13c0b));
            describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (!StringUtils.isEmpty(campInfo.getCamp_desc())) {
                describeView.setText(Html.fromHtml(campInfo.getCamp_desc()));
            }
            firstLine.addView(describeView);
            //活动结束时间，设置倒计时或时间
            endMillis = 0;
            // Both are zeroed so that only the countdown branch leaves a restartable countdown
            // behind.
            startElapsed = 0;

            // Type "1" shows the end time as static text, type "2" shows a countdown, and any
            // other value shows only the description.
            if(app.common.StringUtils.equalsNullSafe(campInfo.getEnd_time_type(), "1")) {
                TextView timeView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                timeView.setLayoutParams(layoutParams);
                timeView.setTextColor(getResources().getColor(R.color.color_666666));
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                timeView.setText(Html.fromHtml(campInfo.getEnd_time_desc()));
                // measure(0, 0) measures with an unspecified spec, giving each view its natural
                // single-line width for the fit check that follows.
                describeView.measure(0, 0);
                timeView.measure(0, 0);
                placeTextView(firstLine, secondLine, describeView,timeView, layoutParams, (int)availableWidth());
            } else if (app.common.StringUtils.equalsNullSafe(campInfo.getEnd_time_type(), "2")) {
                placeCountdown(campInfo, firstLine, secondLine, describeView);
            }
        }
    }


    /**
     * Nothing happens when couponDescription is null; otherwise the first line is rebuilt with
     * only the description and the second line is always hidden.
     */
    public void bindCouponInfo(String couponDescription, String startTime, String endTime,
            String instruction) {
        if (getContext() == null) {
            return;
        }

        if (couponDescription != null) {
            firstLine.removeAllViews();
            secondLine.removeAllViews();
            // A non-empty instruction wins; without one, the formatted start–end range is shown
            // only when both times are present, else the text is cleared.
            if(StringUtils.isEmpty(instruction)) {
                if(StringUtils.isEmpty(startTime)
                        || StringUtils.isEmpty(endTime)) {
                    instructionView.setText("");
                }else {
                    instructionView.setText(getString(
                            R.string.coupon_good_list_time_text,
                            startTime, endTime));
                }
            }else {
                instructionView.setText(instruction);
            }
            //活动描述
            TextView describeView = new TextView(getContext());
            describeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            describeView.setTextColor(getResources().getColor(R.color.color_ff4400));
            describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (!StringUtils.isEmpty(couponDescription)) {
                describeView.setText(Html.fromHtml(couponDescription));
            }
            firstLine.addView(describeView);
            secondLine.setVisibility(View.GONE);
        }
    }

    /**
     * 执行倒计时文档，加载倒计时框，将文档加载进去再测量，通过比较可用宽度
     * 决定加载到哪里
     */
    private void placeCountdown(CampInfoBean campInfoBean, LinearLayout firstLine, LinearLayout secondLine, TextView describeView) {
        //countdownView
        LinearLayout countdownView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_camp_countdown, null);
        LinearLayout.LayoutParams countdownParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        countdownView.setLayoutParams(countdownParam);
        hourView = countdownView.findViewById(R.id.camp_time_hour);
        minuteView = countdownView.findViewById(R.id.camp_time_min);
        secondView = countdownView.findViewById(R.id.camp_time_sec);
        //Countdown、活动描述、活动结束时间显示
        describeView.measure(0,0);
        // Fit check example: screen 1080px, density 3, available 1080 − 132 = 948; description 600
        // + countdown 360 + 5dp (15) = 975 ≥ 948, so the countdown goes to the second line.
        countdownView.measure(0,0);
        //如果Countdown和活动描述总长度超过可用宽度，则换行
        if (describeView.getMeasuredWidth() + countdownView.getMeasuredWidth() + ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5) >= availableWidth()) {
            secondLine.addView(countdownView);
            secondLine.setVisibility(View.VISIBLE);
        } else {
            // With width 0 and weight 1, the countdown takes all remaining width of the first
            // line, and END gravity pushes its digits to the right edge.
            countdownParam.setMargins(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5), 0, 0, 0);
            countdownParam.weight = 1f;
            countdownParam.width = 0;
            countdownView.setGravity(Gravity.END);
            firstLine.addView(countdownView);
            secondLine.setVisibility(View.GONE);
        }
        //初始化活动倒计时
        startElapsed = SystemClock.elapsedRealtime();
        endMillis = campInfoBean.getEnd_time();
        // Cancelling first makes startTimer build a new timer with the new end time instead of
        // keeping the old one.
        cancelTimer();
        startTimer();
    }

    /**
     * 通过比较两个view的宽度与可用宽度，决定加载到哪里
     */
    private void placeTextView(LinearLayout firstLine, LinearLayout secondLine, TextView describeView, TextView instructionView, LinearLayout.LayoutParams layoutParams, int screenWidth) {
        //Countdown、活动描述、活动结束时间显示
        if (describeView.getMeasuredWidth() + instructionView.getMeasuredWidth() + ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5) >= screenWidth) {
            // Same rule as the countdown placement: natural widths plus a 5dp gap compared against
            // screenWidth, which callers pass as availableWidth(); reaching the limit exactly
            // already wraps.
            secondLine.addView(instructionView);
            secondLine.setVisibility(View.VISIBLE);
        } else {
            layoutParams.setMargins(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5), 0, 0, 0);
            layoutParams.weight = 1f;
            layoutParams.width = 0;
            instructionView.setGravity(Gravity.END);
            firstLine.addView(instructionView);
            secondLine.setVisibility(View.GONE);
        }
    }

    /**
     * Screen width in pixels minus 44dp converted for the current density.
     */
    private float availableWidth() {
        return DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(getContext(), 44);
    }


    @Override
    public void onClick(View v) {
        // Toggles the instruction text, and the arrow icon follows: down when the text is hidden,
        // up when it is shown.
        if (v.getId() == R.id.camp_switch_layout) {
            if (instructionView.getVisibility() == View.VISIBLE) {
                instructionView.setVisibility(View.GONE);
                switchIcon.setImageResource(R.drawable.icon_down_goods);
            } else {
                instructionView.setVisibility(View.VISIBLE);
                switchIcon.setImageResource(R.drawable.icon_up_goods);
            }
        }
    }

    private void startTimer() {
        if (countdownTimer == null) {
            // Remaining time is the end point (start + seconds × 1000) minus now; for example,
            // endMillis 90 bound 30 s ago gives 60000 ms.
            long millisInFuture = startElapsed + endMillis * 1000 - SystemClock.elapsedRealtime();
            // At zero or below, no timer is created and countdownTimer stays null, which onStart
            // uses to detect that the time ran out.
            if (millisInFuture > 0) {
                //每秒计时一次
                countdownTimer = new CampCountdownTimer(millisInFuture, 1000);
                countdownTimer.start();
                expired = false;
            }
        }
    }

    private void cancelTimer() {
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onStop() {
        // The timer is dropped when the fragment stops. onStart restarts it while a countdown is shown.
        cancelTimer();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a live countdown dropped in onStop; if it ran out meanwhile, expiry runs now.
        if (hourView != null && endMillis > 0 && !expired) {
            startTimer();
            if (countdownTimer == null) {
                // A zero-length timer calls onFinish right away on the main thread. It is not held
                // in countdownTimer, so cancelTimer does not reach it.
                new CampCountdownTimer(0, 1000).start();
            }
        }
    }

    /**
     * 活动倒计时
     */
    private class CampCountdownTimer extends CountDownTimer {

        public CampCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The views can be nulled by a rebind while this timer still runs.
            if(hourView != null && minuteView != null && secondView != null) {
                updateTime(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // A detached fragment has no activity to refresh, so expiry is ignored and expired
            // stays false.
            if (getActivity() == null){
                return;
            }
            if (hourView == null || minuteView == null || secondView == null){
                return;
            }
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            expired = true;
            // Only these two host activities reload their lists; in any other host the digits just
            // stay at zero.
            if (getActivity() instanceof GoodsCampActivity){
                ((GoodsCampActivity) getActivity()).refreshCampList();
            } else if (getActivity() instanceof CouponGoodsListActivity){
                ((CouponGoodsListActivity) getActivity()).reloadFromFirstPage();
            }
        }

        private void updateTime(long millisUntilFinished) {
            // Example: 3725400 ms truncates to 3725 s, which gives hour 1, minute 2 and sec 5,
            // shown as "01", "02" and "05".
            long second = millisUntilFinished / 1000;
            //计算小时
            long hour = (second / 3600);
            //计算分钟
            long minute = (second % 3600) / 60;
            //计算秒
            long sec = second % 60;
            updateHours(hour);
            updateField(minute, minuteView);
            // Values 1–9 get a leading zero; 10–59 and anything below zero are shown as they are.
            if (sec == 0) {
                secondView.setText("00");
            } else {
                if (sec > 0 && sec < 10) {
                    secondView.setText("0" + sec);
                } else {
                    secondView.setText(sec + "");
                }
            }
        }

        /**
         * Hours are not wrapped at 24, so 100 hours shows as "100".
         */
        private void updateHours(long hour){
            if(hour == 0){
                hourView.setText("00");
            } else if(hour > 0 && hour < 10){
                hourView.setText("0" + hour);
            } else {
                hourView.setText("" + hour);
            }
        }

        private void updateField(long value, TextView view){
            if(value == 0){
                view.setText("00");
            } else if(value > 0 && value < 10){
                view.setText("0" + value);
            } else {
                view.setText("" + value);
            }
        }
    }
}
