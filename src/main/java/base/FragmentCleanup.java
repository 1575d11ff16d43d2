/*
 * A base for pages shown as a dialog. The theme comes from getThemeResId in onCreate, and the
 * window's width, height and gravity are applied in every onStart from values that default to full
 * width, wrapped height and centered. Setters only store values, so set them before show or before
 * the next start. show uses the class's full name as tag and commits allowing state loss once
 * state is saved.
 */
package base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 以对话框显示的页面Fragment的基类：主题由getThemeResId给出，窗口的宽、高和位置在显示时设置
 */
public abstract class FragmentCleanup extends DialogFragment {

    private int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dialogGravity = Gravity.CENTER;

    @Deprecated
    public abstract int getLegacyLayoutResId();

    @Deprecated
    public abstract void attachWrapper(FragmentWrapper wrapper, FragmentCleanup fragment);

    /**
     * 对话框主题，0为默认主题
     */
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getThemeResId is read once here, so it must give its final value before onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, getThemeResId());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog or window, for example when not shown as a dialog, the sizes are not
        // applied.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height take pixel sizes or the LayoutParams constants MATCH_PARENT and
        // WRAP_CONTENT.
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = dialogGravity;
        window.setAttributes(params);
    }

    public void setDialogWidth(int width) {
        this.dialogWidth = width;
    }

    public void setDialogHeight(int height) {
        this.dialogHeight = height;
    }

    public void setDialogGravity(int gravity) {
        this.dialogGravity = gravity;
    }

    /**
     * 以类名为tag显示，页面状态已保存时允许丢失状态提交
     */
    public void show(FragmentManager manager) {
        // The tag is the fully qualified class name, so two pages with the same simple name in
        // different packages don't share a tag.
        String tag = getClass().getName();
        // Showing after state is saved would throw, so the add is committed allowing state loss
        // instead.
        if (manager.isStateSaved()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } else {
            show(manager, tag);
        }
    }
}
