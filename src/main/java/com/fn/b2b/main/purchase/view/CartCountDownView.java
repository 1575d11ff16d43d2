/*
 * Shows a countdown as three two-digit text fields for hours, minutes and seconds, inflated from
 * one layout into this frame. Each constructor inflates the layout and caches the three text
 * views. Callers then push a remaining time in seconds through setRemainingTime, which splits it
 * into parts and formats each with a leading zero.
 */
package com.fn.b2b.main.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.main.cart.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 购物车倒计时（时:分:秒）
 *
 * @see R.layout#view_cart_count_down
 */
public class CartCountDownView extends FrameLayout {

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;


    public CartCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_cart_count_down, this);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
    }

    /**
     * Negative input is clamped to zero. Example: 3725 s gives hour 1, remainder 125, minute 2 and
     * second 5, shown as 01, 02 and 05. Hours are not capped at 24, so 360000 s shows 100 in the
     * hour field.
     */
    public void setRemainingTime(long sec) {
        // Returns without changing anything if the views were never bound.
        if (hourView == null) {
            return;
        }
        long leftTime = sec < 0 ? 0 : sec;
        long hour, leftTime1, minute, leftTime2, second;

        NumberFormat formatter = new DecimalFormat("00");
        hour = leftTime / 3600;
        hourView.setText(formatter.format(hour));

        leftTime1 = leftTime - hour * 3600;
        minute = leftTime1 / 60;
        minuteView.setText(formatter.format(minute));

        leftTime2 = leftTime1 - minute * 60;
        second = leftTime2;
        secondView.setText(formatter.format(second));
    }

    public CartCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
