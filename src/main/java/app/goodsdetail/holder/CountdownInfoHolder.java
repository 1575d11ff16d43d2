/*
 * Info holder variant whose extra area shows either an end date or an hours/minutes/seconds
 * countdown for an explosion item. showExtra inflates the stub, which also looks up the four text
 * views, and then updateCountdownVisibility picks the display from remaining_time in seconds.
 * startTimer registers a scheduler task whose ticks redraw the countdown. When the countdown
 * reaches zero, the task tells the listener one second later.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.task.AppExecutor;
import app.goodsdetail.listener.DetailActionListener;
import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;

public class CountdownInfoHolder extends BaseGoodsInfoHolder {
    private TextView endDateText;
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;

    CountdownInfoHolder(Context context, DetailActionListener listener) {
        super(context, listener);
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, with hours not wrapped at
     * 24. Example: 3723000 ms gives 01, 02, 03.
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
     * Both arguments are in seconds, so the sum is multiplied by 1000 first. Calendar months start
     * at 0, hence the +1.
     */
    private void showEndDate(long systemTime, long remainingTime) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((systemTime + remainingTime) * 1000);

        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        endDateText.setText(context.getString(R.string.goods_detail_end_date, month, day));

    }

    /**
     * Example: 200000 s is over 172800 (48 h) but under 259200 (72 h), so the end date shows and a
     * timer also starts, and its ticks switch to the countdown once under 48 h. 300000 s shows
     * only the date, with no timer. 100000 s shows the countdown right away.
     */
    private void updateCountdownVisibility(ItemInfoBean itemInfoBean) {
        // 剩余时间大于2天显示结束日期，不足3天时同时开始倒计时；2天以内显示倒计时
        long time = itemInfoBean.explosion.remaining_time;
        if (time > 172800) {
            showEndDate(itemInfoBean.system_time, itemInfoBean.explosion.remaining_time);
            ((View) endDateText.getParent()).setVisibility(View.VISIBLE);
            ((View) hoursText.getParent().getParent()).setVisibility(View.GONE);
            if (time < 259200) {
                startCountdown(itemInfoBean.explosion.remaining_time);
            }
        } else {
            startCountdown(itemInfoBean.explosion.remaining_time);
            // Draws the starting value at once instead of waiting for a tick.
            formatHms(TimeUnit.SECONDS.toMillis(itemInfoBean.explosion.remaining_time));
            ((View) endDateText.getParent()).setVisibility(View.GONE);
            ((View) hoursText.getParent().getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    void cancelTimer() {
        // Nulling the field lets startCountdown and later cancels see that no timer is running.
        if (countdownTimer != null) {
            countdownTimer.pause();
            DelayedTaskScheduler.getInstance().removeTask(countdownTimer);
            countdownTimer = null;
        }
    }

    @Override
    protected void startTimer() {

        // The task is keyed by this.toString() and starts at 0; startCountdown sets the real
        // remaining time afterwards.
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
                } else if (time <= 172800000) {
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
        // Looked up after super.inflateStub so that inflated is set; these ids belong to the
        // stub's layout, not to the parent.
        endDateText = (TextView) inflated.findViewById(R.id.tv_end_date);
        hoursText = (TextView) inflated.findViewById(R.id.tv_hours);
        minutesText = (TextView) inflated.findViewById(R.id.tv_min);
        secondsText = (TextView) inflated.findViewById(R.id.tv_sec);
    }

    @Override
    void bindViews(ViewGroup parent) {
        super.bindViews(parent);
        // Assigned after the shared views are bound, so it is ready before bindGoods can call
        // showExtra.
        stub = (ViewStub) parent.findViewById(R.id.vs_hot);
    }

    @Override
    void showExtra(ItemInfoBean itemInfoBean) {
        super.showExtra(itemInfoBean);
        updateCountdownVisibility(itemInfoBean);
    }
}
