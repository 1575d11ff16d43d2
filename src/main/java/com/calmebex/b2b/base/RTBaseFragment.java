/*
 * Abstract fragment base that returns false from the create intercept hook and leaves the
 * view-initialisation hook empty for subclasses.
 */
package com.calmebex.b2b.base;

import android.os.Bundle;
import android.view.View;

import com.rt.lib.core.BaseFragment;

public abstract class RTBaseFragment extends BaseFragment {
    @Override
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void exInitView(View rootView) {

    }
}
