/*
 * Shows an hours, minutes and seconds countdown in three TextViews that a subclass supplies.
 * During construction the subclass's createView builds the layout and must call bindViews, because
 * every tick writes to those fields. The caller sets endTime, which is a remaining duration in
 * milliseconds, and maxLimitDay, then calls refresh. refresh replaces any running task with a new
 * one from DelayedTaskScheduler, seeds it and shows the view. Ticks then update the text, and
 * reaching zero hides the view.
 */
package com.fn.b2b.main.home.widget.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.AppExecutor;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;

public abstract class BaseClockView extends LinearLayout {

    private TextView hourView, minuteView, secondView;

    private int maxLimitDay = 1;
    private long endTime;
    private CountdownTask countDown;

    public BaseClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(createView(context, attrs));
    }

    private void startCountDown() {
        // The task is registered under this view's toString(); the listener sends each tick to
        // onCountDownTick.
        countDown = DelayedTaskScheduler.getInstance().addTask(toString(), 0);
        countDown.setListener(millisUntilFinished -> onCountDownTick(millisUntilFinished));
    }

    private void onCountDownTick(long millisUntilFinished) {
        // At zero or below, the last value is shown and stopCountDown runs 10 ms later through
        // AppExecutor instead of inside this tick callback.
        if (millisUntilFinished <= 0) {
            setTimeStampText(millisUntilFinished);
            AppExecutor.getInstance().postDelayed(this::stopCountDown, 10);
            return;
        }

        // 非limit时间直接返回
        if (millisUntilFinished <= maxLimitDay * 24L * 60 * 60 * 1000L) {
            setTimeStampText(millisUntilFinished);
        }
    }

    private void setTimeStampText(long millisUntilFinished) {
        // "00" pads each part to at least two digits; hours are not wrapped at 24, so 90,000,000
        // ms shows 25, 00, 00.
        NumberFormat format = new DecimalFormat("00");

        long hour = millisUntilFinished / (60 * 60 * 1000);
        String hourStr = format.format(hour);

        long timestamp = millisUntilFinished - hour * 60 * 60 * 1000;
        long minute = timestamp / (60 * 1000);
        String minuteStr = format.format(minute);

        timestamp = timestamp - minute * 60 * 1000;
        long second = timestamp / 1000;
        String secondStr = format.format(second);

        hourView.setText(hourStr);
        minuteView.setText(minuteStr);
        secondView.setText(secondStr);
    }

    private void setViewVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The task is paused before it is removed from the scheduler and the field is cleared; the
     * view is hidden even when no task was running.
     */
    public void stopCountDown() {
        if (countDown != null) {
            countDown.pause();
            DelayedTaskScheduler.getInstance().removeTask(countDown);
            countDown = null;
        }
        setViewVisibility(false);
    }

    protected abstract View createView(Context context, AttributeSet attrs);

    protected void bindViews(TextView hourView, TextView minuteView, TextView secondView) {
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
    }

    public void refresh() {
        // A non-positive duration or one beyond the day limit hides the clock without starting a
        // task.
        if (endTime <= 0 || endTime > maxLimitDay * 24L * 60 * 60 * 1000L) {
            stopCountDown();
            return;
        }
        // Stopping first removes any earlier task before a new one is registered; the hide it
        // causes is reversed below.
        stopCountDown();
        startCountDown();

        if (countDown == null) return;
        countDown.remainingTime = endTime;
        countDown.start();

        // Shows the starting value at once, before the first tick.
        setTimeStampText(countDown.remainingTime);

        setViewVisibility(true);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxLimitDay(int maxLimitDay) {
        this.maxLimitDay = maxLimitDay;
    }

}
