/*
 * Shared base for user-centre screens. Subclasses call initUCTitle to bind the common title bar,
 * toUserCenter to leave the screen, and changeFouce from a focus listener to move an input's caret
 * to the end of its text.
 */
package com.fn.b2b.main.center.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.widget.view.NoDataPageView;

public abstract class UCbaseActivity extends FNBaseActivity {

    protected LinearLayout btn_editOrCancel_l;
    protected TextView uc_base_title;
    protected View uc_base_title_bottom_line;
    protected TextView btn_editOrCancel;
    protected LinearLayout btn_uc_back;

    protected NoDataPageView noDataPageView;

    /**
     *
     * UC 设置标题
     * @param title
     * @param btn_title
     */
    protected void initUCTitle(String title, String btn_title) {
        // The views are looked up in the current content view, so this must run after the layout
        // is set. A null title or button text keeps the text the layout already shows.
        btn_uc_back = (LinearLayout) findViewById(R.id.btn_uc_back);

        uc_base_title = (TextView) findViewById(R.id.uc_base_title);
        uc_base_title_bottom_line = findViewById(R.id.uc_base_title_bottom_line);
        if (title != null) {
            uc_base_title.setText(title);
        }
        btn_editOrCancel = (TextView) findViewById(R.id.btn_editOrCancel);
        if (btn_title != null) {
            btn_editOrCancel.setText(btn_title);
        }
        btn_editOrCancel_l = (LinearLayout) findViewById(R.id.btn_editOrCancel_l);
    }

    protected void toUserCenter() {
        // A task root has no screen behind it to return to, so the home user-centre screen is
        // opened instead of just finishing.
        if (this.isTaskRoot()) {
            // 没有activity的task，进入用户中心
            FNActivityManager.getInstance().redirectHomeUserCenter();
        } else {
            this.finish();

        }
    }

    protected void changeFouce(View v, final boolean hasFocus) {
        try {

            // Only gaining focus on an EditText does anything here.
            if (hasFocus && v instanceof EditText) {

                final EditText et = (EditText) v;
                et.setCursorVisible(false); // 隐藏光标
                // The Handler binds to the calling thread's Looper, so this must be called on the
                // UI thread. After 100 ms the caret moves to the end of the text, for example to
                // index 5 for "12345", and the cursor is shown again.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 这里会让输入框的焦点到最后一个字符
                        et.setSelection(et.getText().length());
                        et.setCursorVisible(true);
                    }
                }, 100);
            }
        } catch (Exception e) {
            Log.e("HTTP_TAG", e.getMessage());
            e.printStackTrace();
        }
    }
}
