/*
 * Base for the center screens. It gives subclasses two shared helpers. One is a focus handler that
 * puts an EditText's caret at the end of its text. The other is a back action that opens the
 * scheme's mine page when this activity is the task root and finishes it otherwise.
 */
package com.fn.b2b.main.center.activity;

import android.view.View;
import android.widget.EditText;

import app.web.bridge.JsBridge;
import app.task.AppExecutor;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;

import lib.core.utils.DebugLog;

public abstract class CenterBaseActivity extends FNBaseActivity {

    private static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.setCursorVisible(true);
    }

    protected void handleFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus && view instanceof EditText) {
                final EditText editText = (EditText) view;
                editText.setCursorVisible(false);
                // The caret stays hidden for 100 ms. After that the executor moves it to the end
                // of the text and shows it again, so the caret only appears once it is already at
                // the end.
                AppExecutor.getInstance().postDelayed(() -> moveCursorToEnd(editText), 100L);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("HTTP_TAG", e.getMessage());
            e.printStackTrace();
        }
    }

    protected void navigateBack() {
        if (isTaskRoot()) {
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://mine");
        } else {
            finish();
        }
    }

}
