/*
 * Gives BaseClockView the home screen's countdown layout by inflating the clock binding and
 * handing over its hour, minute and second views.
 */
package com.fn.b2b.main.home.widget.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.view.binding.ClockViewBinding;

public class HomeClockView extends BaseClockView {

    public HomeClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        // Inflated without a parent; the base class adds the returned root with addView. This runs
        // from the base constructor, before any subclass field initialisers.
        ClockViewBinding binding = ClockViewBinding.inflate(LayoutInflater.from(getContext()));

        bindViews(binding.hoursView, binding.minuteView, binding.secondView);

        return binding.getRoot();
    }

}
