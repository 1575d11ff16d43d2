/*
 * Makes an image view act as a scan button: a click asks for camera permission, and once every
 * requested permission is granted it hands a scan URL, built from the app's configured scheme, to
 * a JsBridge for routing.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.common.EmptyPermissionCallback;
import app.common.PermissionHelper;

import com.fn.b2b.base.config.bean.FNBuildConfig;

import app.web.bridge.JsBridge;

public class ScanImageView extends AppCompatImageView {

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public ScanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(this::onScanClicked);
    }

    private void onScanClicked(View v) {
        requestScanPermission();
    }

    private void requestScanPermission() {
        // The permission helper needs a FragmentActivity, so in any other context a click does
        // nothing.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity activity = (FragmentActivity) getContext();
        PermissionHelper.getInstance().requestCamera(activity, new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                // The URL is the configured scheme followed by "://scan", and the view's context
                // at grant time is passed along.
                new JsBridge().handleUrl(FNBuildConfig.scheme + "://scan", ScanImageView.this.getContext());
            }
        });
    }
}
