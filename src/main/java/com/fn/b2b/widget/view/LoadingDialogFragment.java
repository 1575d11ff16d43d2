/*
 * Dialog fragment that shows the layout_tooltip_loading view in a frameless, titleless window with
 * a transparent background, styled by R.style.LoadingDialog.
 */
package com.fn.b2b.widget.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fn.b2b.R;

/**
 * 默认对话框
 */

public class LoadingDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for STYLE_NO_FRAME and the
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed and the window background made transparent, so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 19) {
            /**
             * 沉浸系统栏，Activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态遮住。
             */
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Window alpha 0.9 draws the whole dialog at 90 percent opacity.
        getDialog().getWindow().getAttributes().alpha = 0.9F;
        return inflater.inflate(R.layout.layout_tooltip_loading, container, false);
    }
}
