/*
 * Base for dialog fragments that sit at the bottom of the screen, fill it, and can return a result
 * the way an activity does. show and showForResult store the request code and callback and pass
 * the Intent extras as fragment arguments. They then show the dialog under a tag built from the
 * class and request code. Subclasses get the arguments back as an Intent through onArgsReady. On
 * dismiss, the result code and intent go to the callback once.
 */
package com.fn.b2b.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.home.StatusBarHelper;
import ui.fragment.TitleBarFragment;

public abstract class BaseBottomDialogFragment extends TitleBarFragment {

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent intent);
    }

    private int requestCode;
    private Intent resultIntent;
    /**
     * Defaults to cancelled, so a dialog dismissed without setResultCode reports RESULT_CANCELED.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private ResultCallback resultCallback;

    /**
     * Delivers at most once per show because the callback is cleared after the call. A missing
     * result intent is replaced by an empty Intent, so the callback never receives null.
     */
    private void deliverResult() {
        if (resultCallback != null) {
            resultCallback.onResult(requestCode, resultCode, resultIntent == null ? new Intent() : resultIntent);
        }
        resultCallback = null;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // Wraps the bundle in an Intent so subclasses read arguments with the usual Intent
        // getters; savedInstanceState is always passed as null here.
        Intent intent = new Intent();
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        onArgsReady(null, intent);
    }

    protected void onArgsReady(Bundle savedInstanceState, Intent argumentsIntent) {

    }

    @Override
    protected void bindContentView(View contentView) {
        // Order: status bar styling goes on the dialog window first, then the content is bound and
        // the subclass hook runs, and finally gravity and full width and height are set.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            StatusBarHelper.applyToWindow(dialog.getWindow());
        }
        super.bindContentView(contentView);
        onViewReady();

        setDialogGravity(Gravity.BOTTOM);
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void onViewReady() {

    }

    public void dismissDialog() {
        dismiss();
    }

    public <T extends View> T getViewById(int id) {
        // Returns null while layout is null, so it is only useful after the content has been
        // bound.
        return layout != null ? layout.rootLayout.findViewById(id) : null;
    }

    /**
     * 设置结果代码
     *
     * @param resultCode
     */
    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void showFragment(FragmentActivity activity, int requestCode) {
        // Example: request code 7 gives the class's toString followed by "/7"; plain show always
        // uses 0.
        String tag = getClass().toString() + "/" + requestCode;
        show(activity.getSupportFragmentManager(), tag);
    }

    public void show(FragmentActivity activity, Intent data) {
        this.requestCode = 0;
        // data must not be null; an Intent without extras becomes an empty argument bundle.
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        setArguments(bundle);
        // No callback is stored, so a later dismiss only clears state and reports nothing.
        this.resultCallback = null;
        showFragment(activity, this.requestCode);
    }

    /**
     * 显示
     *
     * @param activity
     * @param data
     * @param requestCode
     * @param resultCallback
     */
    public void showForResult(FragmentActivity activity, Intent data, int requestCode, ResultCallback resultCallback) {
        this.requestCode = requestCode;
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        setArguments(bundle);
        this.resultCallback = resultCallback;
        showFragment(activity, requestCode);
    }

    @Override
    public int getThemeResId() {
        return R.style.BaseBottomDialogFragmentStyle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The result is delivered after the superclass has handled the dismiss.
        deliverResult();
    }
}
