/*
 * Info holder variant for presale items, whose extra area shows either a presale description or a
 * countdown. showExtra inflates the stub, which also finds the text views and layouts, and then
 * showPresell picks the display from presell_status and presell_desc_type. The timer from
 * startTimer redraws the countdown on every positive tick. It notifies the listener one second
 * after the countdown reaches zero.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import app.task.AppExecutor;
import app.goodsdetail.listener.DetailActionListener;
import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;

public class PresellInfoHolder extends BaseGoodsInfoHolder {
    private TextView endDateText;
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    private LinearLayout preSellLayout;
    private LinearLayout preSellTimeLayout;

    PresellInfoHolder(Context context, DetailActionListener listener) {
        super(context, listener);
    }

    /**
     * Example: 90061000 ms is 25 h 1 min 1 s and shows 25, 01, 01, since hours are not wrapped at
     * 24.
     */
    private void formatHms(long remainingTime) {
        NumberFormat twoDigits = new DecimalFormat("00");
        String h = twoDigits.format(remainingTime / (60 * 60 * 1000)); // 时
        long forM = remainingTime - (remainingTime / (60 * 60 * 1000)) * 60 * 60 * 1000; // 去掉时
        String m = twoDigits.format(forM / (60 * 1000)); // 分
        long forS = forM - (forM / (60 * 1000)) * 60 * 1000; // 去掉分
        // 获得秒
        String s = twoDigits.format(forS / 1000);
        hoursText.setText(h);
        minutesText.setText(m);
        secondsText.setText(s);
    }

    /**
     * Status 1 shows the description. Status 2 shows the description when desc_type is 1, or a
     * countdown when it is 2. Status 3 hides the whole extra area. Any other value changes
     * nothing, leaving the area as showExtra left it.
     */
    private void showPresell(ItemInfoBean itemInfoBean) {
        if (1 == itemInfoBean.explosion.presell_status) {
            // 显示预售说明
            endDateText.setText(itemInfoBean.explosion.presell_desc);
            ((View) endDateText.getParent()).setVisibility(View.VISIBLE);
            preSellTimeLayout.setVisibility(View.GONE);
        }

        if (2 == itemInfoBean.explosion.presell_status) {
            // 倒计时或者显示预售说明
            if (1 == itemInfoBean.explosion.presell_desc_type) {
                endDateText.setText(itemInfoBean.explosion.presell_desc);
                ((View) endDateText.getParent()).setVisibility(View.VISIBLE);
                preSellTimeLayout.setVisibility(View.GONE);
            }
            if (2 == itemInfoBean.explosion.presell_desc_type) {
                // 显示倒计时
                startCountdown(itemInfoBean.explosion.remaining_time);
                formatHms(TimeUnit.SECONDS.toMillis(itemInfoBean.explosion.remaining_time));
                ((View) endDateText.getParent()).setVisibility(View.GONE);
                preSellTimeLayout.setVisibility(View.VISIBLE);
            }
        }

        if (3 == itemInfoBean.explosion.presell_status) {
            // Also resets the top margin to the default.
            this.hideInflated();
        }
    }

    @Override
    void cancelTimer() {
        // Pauses the timer, unregisters it, then sets it to null so startCountdown sees that no
        // timer is running.
        if (countdownTimer != null) {
            countdownTimer.pause();
            DelayedTaskScheduler.getInstance().removeTask(countdownTimer);
            countdownTimer = null;
        }
    }

    @Override
    protected void startTimer() {

        // Keyed by this.toString() and started at 0; startCountdown supplies the real time.
        countdownTimer = DelayedTaskScheduler.getInstance().addTask(this.toString(), 0);
        DelayedTaskScheduler.getInstance().addTask(this.toString(), 0);
        countdownTimer.setListener(new CountdownTask.TickListener() {
            @Override
            public void onTick(long time) {
                if (time <= 0) {
                    // === 防止小于1秒的倒计时不显示
                    formatHms(time);
                    AppExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCountdownEnd();
                        }
                    }, 1000L);
                } else {
                    formatHms(time);
                    if (((View) hoursText.getParent().getParent()).getVisibility() == View.GONE) {
                        ((View) endDateText.getParent()).setVisibility(View.GONE);
                        ((View) hoursText.getParent().getParent()).setVisibility(View.VISIBLE);
                    }

                }
            }
        });

    }

    @Override
    void inflateStub() {
        super.inflateStub();
        // Looked up after super.inflateStub, so inflated is already set.
        endDateText = (TextView) inflated.findViewById(R.id.tv_end_date);
        hoursText = (TextView) inflated.findViewById(R.id.tv_hours);
        minutesText = (TextView) inflated.findViewById(R.id.tv_min);
        secondsText = (TextView) inflated.findViewById(R.id.tv_sec);
        preSellLayout = (LinearLayout) inflated.findViewById(R.id.ll_pre_sell);
        preSellTimeLayout = (LinearLayout) inflated.findViewById(R.id.ll_pre_sell_time);
    }

    @Override
    void bindViews(ViewGroup parent) {
        super.bindViews(parent);
        // vs_pre_sell is the stub that showExtra inflates.
        stub = (ViewStub) parent.findViewById(R.id.vs_pre_sell);
    }

    @Override
    void showExtra(ItemInfoBean itemInfoBean) {
        super.showExtra(itemInfoBean);
        showPresell(itemInfoBean);
    }
}
