/*
 * Activity base that builds its content from a ViewBinding: the layout view is the binding's root
 * from createBinding, and the binding is kept for subclasses.
 */
package com.fn.b2b.common;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 描述: 具备绑定布局功能的activity
 */
public abstract class BindingActivity<VB extends ViewBinding> extends FNBaseActivity {
    protected VB binding;

    @Override
    protected View exInitLayoutView() {
        // binding is assigned only here, so it is null until the layout step has run.
        binding = createBinding(getLayoutInflater());
        return binding.getRoot();
    }

    public abstract VB createBinding(LayoutInflater inflater);

}
