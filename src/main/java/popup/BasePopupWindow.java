/*
 * Shows a full-screen popup built on a shared frame. getParentView inflates the frame, and the
 * constructor binds the frame's shadow and close views to dismiss. showWithCallback inflates the
 * subclass layout into the frame's content container, hands it to initView and shows the window at
 * the bottom of the activity. A subclass reports a choice through deliverResult, which reaches the
 * listener passed to showWithCallback.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fn.b2b.common.R;

/**
 * 全屏半透明遮罩的底部弹窗。getParentView 取得带遮罩、关闭和确定按钮的外框；
 * 子类以 getLayoutId 给出内容布局，在 initView 中初始化，选定后以 deliverResult 回调结果。
 * 点击遮罩或关闭按钮关闭弹窗。
 */
public abstract class BasePopupWindow extends PopupWindow {

    public interface OnSelectListener {
        void onSelect(Object result);
    }

    protected final Context context;
    /**
     * 确定按钮，由子类设置点击事件
     */
    protected final View confirmView;
    private OnSelectListener selectListener;

    /**
     * Inflates with a null parent, so the frame's root layout params are not applied; the returned
     * view is meant to be passed to the constructor.
     */
    public static View getParentView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.popup_base_window, null);
    }

    public BasePopupWindow(View parentView) {
        super(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        context = parentView.getContext();
        confirmView = parentView.findViewById(R.id.popup_confirm);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        parentView.findViewById(R.id.popup_shadow).setOnClickListener(v -> dismiss());
        parentView.findViewById(R.id.popup_close).setOnClickListener(v -> dismiss());
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * 载入内容并在页面底部显示，选定结果交给 listener
     */
    public void showWithCallback(OnSelectListener listener) {
        selectListener = listener;
        ViewGroup container = getContentView().findViewById(R.id.popup_content);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        container.addView(view);
        initView(view);
        // The cast needs the frame's context to be an Activity, which is what getParentView gives.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    protected void deliverResult(Object result) {
        if (selectListener != null) {
            selectListener.onSelect(result);
        }
    }
}
