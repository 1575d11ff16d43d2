package com.fn.b2b.widget.view;

import android.view.View;

import app.widget.ConfirmDialog;

/**
 * 提示对话框: 标题、内容(或自定义 View)、确定按钮和可选的取消按钮; 按钮默认点击后关闭
 */
public class NoticeDialogFragment extends ConfirmDialog {

    public interface DialogListener {
        void onClick();
    }

    public void setTitle(String title) {
        setMessageText(title);
    }

    public void setContent(String content) {
        setContentText(content);
    }

    /**
     * 内容文字的对齐方式
     */
    public void setGravity(int gravity) {
        setContentGravity(gravity);
    }

    /**
     * 是否显示取消按钮
     */
    public void setNegative(boolean negative) {
        setShowNegativeButton(negative);
    }

    public void setPositiveButtonText(String text) {
        setPositiveText(text);
    }

    public void setNegativeButtonText(String text) {
        setNegativeText(text);
    }

    public void setPositiveListener(String text, final DialogListener listener) {
        setPositiveButton(text, listener == null ? null : listener::onClick);
    }

    public void setNegativeListener(String text, final DialogListener listener) {
        setNegativeButton(text, listener == null ? null : listener::onClick);
    }

    public void setView(View view) {
        setCustomView(view);
    }

    /**
     * false 时点击按钮后不自动关闭
     */
    public void setAutoClose(boolean autoClose) {
        setDismissOnButtonClick(autoClose);
    }
}
