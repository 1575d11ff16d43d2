package com.fn.b2b.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.base.FNActivityManager;

import java.lang.ref.WeakReference;

import loading.LoadingManager;

/**
 * 全局 loading: 在当前页面上显示，隐藏时关闭显示它的那个页面上的 loading
 */
public class DialogUtil {

    private static final String LOADING_KEY = "DialogUtil";

    private static final DialogUtil INSTANCE = new DialogUtil();

    private WeakReference<FragmentActivity> shownOn;

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 当前页面不是 FragmentActivity 或没有当前页面时不显示
     */
    public void showLoading() {
        Activity activity = FNActivityManager.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            shownOn = new WeakReference<>((FragmentActivity) activity);
            LoadingManager.getInstance().showLoadingSimple((FragmentActivity) activity, LOADING_KEY);
        }
    }

    public void hideLoading() {
        FragmentActivity activity = shownOn == null ? null : shownOn.get();
        shownOn = null;
        // LoadingManager.showLoading dismisses the dialog shown under the key
        LoadingManager.getInstance().showLoading(activity, LOADING_KEY);
    }
}
