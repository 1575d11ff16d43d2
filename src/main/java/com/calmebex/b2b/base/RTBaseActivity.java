/*
 * Abstract activity base that answers all three BaseActivity intercept hooks with a fixed false
 * and hands onCreate straight to the superclass.
 */
package com.calmebex.b2b.base;

import android.os.Bundle;

import com.rt.lib.core.BaseActivity;

public abstract class RTBaseActivity extends BaseActivity {

    @Override
    protected boolean exInterceptOnCreateBefore(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected boolean exInterceptOnCreateAfter(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected boolean exInterceptInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call, so any subclass that overrides onCreate must keep it.
        super.onCreate(savedInstanceState);

    }
}
