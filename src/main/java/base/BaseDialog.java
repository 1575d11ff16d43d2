/*
 * A dialog hosted in a DialogFragment whose look is set again in each onStart. A subclass gives
 * the layout id and binds its views in convertView, which runs each time the view is inflated.
 * Setters only store values, so they should be called before show; onStart then applies the cancel
 * flags, the transparent background and a width taken from the screen width minus the side
 * margins. The cancel and dismiss listeners run after the framework's own handling, and show adds
 * the fragment even after state was saved.
 */
package base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 以DialogFragment承载的对话框：子类给出布局并在convertView中绑定视图。
 * 对话框水平居中，左右各留margin(dp)的边距，窗口背景透明，由布局自己画背景。
 */
public abstract class BaseDialog<T extends BaseDialog> extends DialogFragment {

    /**
     * 左右边距(dp)
     */
    private int margin;
    /**
     * 点击外部是否关闭
     */
    private boolean outCancel = true;
    /**
     * 返回键等是否可取消
     */
    private boolean cancelEnabled = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public abstract int getLayoutId();

    /**
     * Runs inside onCreateView, before the view is attached, so bind data and clicks here and
     * don't expect the window to exist.
     */
    public abstract void convertView(DialogViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; STYLE_NO_TITLE removes the title area, so the
        // layout fills the whole window.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // No dialog exists when the fragment isn't shown as a dialog; there is then nothing to
        // size.
        if (dialog == null) {
            return;
        }
        // The flags are read here on each start, so a change made after show takes effect only at
        // the next onStart.
        dialog.setCancelable(cancelEnabled);
        dialog.setCanceledOnTouchOutside(outCancel);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window lets the layout's own background, including rounded corners, be the
        // only visible frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int marginPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, metrics));
        // With margin 16 on a 2.0 density screen 1080 px wide, marginPx is 32 and the width is
        // 1080 - 64 = 1016 px; a margin of 0 or less leaves the width at WRAP_CONTENT.
        params.width = margin > 0 ? metrics.widthPixels - 2 * marginPx : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The unchecked cast is only correct when T is the subclass itself, so declare subclasses as
     * Foo extends BaseDialog<Foo>.
     */
    @SuppressWarnings("unchecked")
    public T setMargin(int margin) {
        this.margin = margin;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
        return (T) this;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 以类名为tag显示，状态已保存时允许丢失状态提交
     */
    @SuppressWarnings("unchecked")
    public T show(FragmentManager manager) {
        String tag = getClass().getSimpleName();
        // DialogFragment.show commits normally, which throws IllegalStateException once state is
        // saved; here the add is committed allowing state loss, so the dialog may vanish if the
        // activity is later restored.
        if (manager.isStateSaved()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
        return (T) this;
    }
}
