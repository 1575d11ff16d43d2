/*
 * Full-screen popup base class that shows itself over the activity's decor view during
 * construction, embeds a subclass layout into a shared frame, and reports a result when closed.
 * The constructor takes a view such as one from getBeseView, looks up the title and page
 * container, then runs initWindow, which inflates getResource() into pageLayout and hands it to
 * exInitView. Because these run from the superclass constructor, subclass field initializers have
 * not yet run when getResource and exInitView are called. Clicks on the shadow or close view call
 * dismiss, which passes result to callback only when both are set.
 */
package com.fn.b2b.widget.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.widget.window.inf.DataCallback;

public abstract class BaseShadowWindow extends PopupWindow implements View.OnClickListener{

    protected Context mContext;
    protected View beseView;
    protected TextView popupTitle;
    protected FrameLayout pageLayout;
    protected ViewGroup networkLayout;
    protected View mView;
    /** ok*/
    protected View popup_ok;
    protected DataCallback callback;
    protected Object result;

    /**
     *
     * @param parent
     * @return
     */
    public static View getBeseView(FNBaseActivity parent){
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the constructor expects this view to contain the popup_title,
        // pageLayout, shadow, popup_close, popup_ok and networkLayout ids.
        return inflater.inflate(R.layout.popup_window_shadow_, null);
    }

    /**
     *
     * @param contentView 基础视图
     */
    public BaseShadowWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        beseView = contentView;
        mContext = beseView.getContext();
        popupTitle = (TextView) contentView.findViewById(R.id.popup_title);
        pageLayout = (FrameLayout) contentView.findViewById(R.id.pageLayout);

        initWindow();
    }

    /**
     * 设置标题
     * @param title 标题文字
     */
    public void setTite(String title){
        popupTitle.setText(title);
    }

    /**
     * 初始化
     */
    public void initWindow(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setFocusable(true);
        // ARGB colour: black at alpha 0x55 (85 of 255, about one third opaque) dims the screen
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupWindowAnimStyle);
        // The window becomes visible here, before the subclass content is inflated; mContext must
        // be an Activity or this cast throws.
        this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);

        View shadow = beseView.findViewById(R.id.shadow);
        shadow.setOnClickListener(this);
        View popup_close = beseView.findViewById(R.id.popup_close);
        popup_close.setOnClickListener(this);
        // Only looked up here with no listener attached, so handling the confirm view is left to
        // subclasses.
        popup_ok = beseView.findViewById(R.id.popup_ok);

        mView = inflater.inflate(getResource(), null);
        pageLayout.addView(mView);
        networkLayout = (ViewGroup) beseView.findViewById(R.id.networkLayout);
        exInitView(mView);
    }

    /**
     *
     * @return
     */
    public abstract int getResource();

    /**
     *
     * @param view
     */
    public abstract void exInitView(View view);

    @Override
    public void dismiss() {
        super.dismiss();
        // The result goes out after the popup is dismissed, and only when both callback and result
        // are non-null, so a window whose result was never set closes silently.
        if(callback != null && result != null){
            callback.call(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the shadow and the close view registered in initWindow route here.
        dismiss();
    }

    /**
     *
     * @return
     */
    public Object getResult() {
        return result;
    }

    /**
     *
     * @param result
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     *
     * @return
     */
    public DataCallback getCallback() {
        return callback;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }
}
