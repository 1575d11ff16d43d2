/*
 * A dialog fragment that shows a title and hint text from string resources at the top of the
 * screen, with no background dim. newInstance stores the resource ids, and onCreateView applies
 * each non-zero id to the inflated views. show replaces any fragment already registered under
 * "PermissionHintFragment" before adding this one.
 */
package app.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fn.b2b.base.R;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

/**
 * 授权前的提示界面，由一个Fragment承载
 */
public class PermissionHintDialog extends DialogFragment {

    /**
     * Zero means no text; onCreateView skips a zero id.
     */
    private int titleRes = 0;
    private int hintRes = 0;

    private TextView titleView;
    private TextView hintView;

    public static PermissionHintDialog newInstance(int title, int hint) {
        PermissionHintDialog permissionHintDialog = new PermissionHintDialog();
        permissionHintDialog.bindText(title, hint);
        return permissionHintDialog;
    }

    /**
     * The views are normally still null here because newInstance calls this before any view
     * exists, so the stored ids are what onCreateView uses.
     */
    private void bindText(int title, int hint) {
        titleRes = title;
        hintRes = hint;
        if (titleView != null) {
            titleView.setText(title);
        }
        if (hintView != null) {
            hintView.setText(hintRes);
        }
    }

    /**
     * Removes any existing fragment under the tag in its own committed transaction, then adds this
     * one. Both commits allow state loss, so neither throws after the activity's state is saved.
     */
    public void show(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("PermissionHintFragment");
        if (fragment != null) {
            transaction.remove(fragment).commitAllowingStateLoss();
            // A committed transaction cannot be reused, so a fresh one is started.
            transaction = fm.beginTransaction();
        }
        transaction.add(this, "PermissionHintFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.layout_permission_hint, null);
        titleView = root.findViewById(R.id.tv_title);
        hintView = root.findViewById(R.id.tv_hint);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (hintRes != 0) {
            hintView.setText(hintRes);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window may be null, for example before the dialog is created, hence
        // the early returns.
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        // The width is the screen width minus 19 dp on each side; for example, 1080 px at 3 px per
        // dp gives 1080 − 114 = 966 px.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 窗口的宽度
        wl.width = (int) DeviceUtil.getInstance().getScreenWidth() - 2 * ConvertUtil.getInstance().dpToPxWithContext(getContext(), 19.0F);
        wl.dimAmount = 0f;      // 背景透明
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置重力
        wl.gravity = Gravity.TOP;
        // 设置窗口属性
        window.setAttributes(wl);
    }
}
