/*
 * Debounces typing: each edit posts a one-second delayed runnable and raises a pending counter,
 * and only the run that finds the count at one reports the latest text through onTextDelayed. The
 * inner watcher also forwards afterTextChanged immediately. setText(String) detaches that watcher,
 * so text set this way produces no delayed callback. A back-key release before the input method is
 * reported to an optional KeyBoardHideListener.
 */
package lib.component.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class DelayClearEditText extends ClearEditText{
    private DelayTextListener textChangerListener;
    /**
     * Built at field initialisation, before the constructor body registers it after
     * ClearEditText's own watcher.
     */
    private DelayTextWatcher delayTextWatcher = new DelayTextWatcher();

    private class DelayTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Overwritten on every edit so that whichever run fires reports the newest text.
            DelayClearEditText.this.lastText = s.toString();
            DelayClearEditText.this.pendingCount++;
            // The same Runnable is posted once per edit, and each post runs separately.
            DelayClearEditText.this.postDelayed(DelayClearEditText.this.delayRunnable, 1000);
            if (DelayClearEditText.this.textChangerListener != null) {
                DelayClearEditText.this.textChangerListener.afterTextChanged(s);
            }
        }
    }

    private String lastText;
    //计算这次输入开始一共delay了几次
    private int pendingCount = 0;
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Three edits within a second give a count of 3; the first two runs lower it to 2 and
            // then 1, and the third sees 1, reports, and resets it to 0.
            if (DelayClearEditText.this.pendingCount == 1) {
                if (DelayClearEditText.this.textChangerListener != null) {
                    DelayClearEditText.this.textChangerListener.onTextDelayed(DelayClearEditText.this.lastText);
                }

                //刚好只剩一个未执行的runnable就是这个，说明这次文字输入停止了，清空计数
                DelayClearEditText.this.pendingCount = 0;
            } else {
                DelayClearEditText.this.pendingCount--;
            }
        }
    };

    public DelayClearEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this.delayTextWatcher);
    }


    /**
     * 清除当前text watcher，设置text后立即重新设置watcher
     */
    public void setTextWithoutWatcher(String text) {
        // Removing the watcher around super.setText means the change posts no delayed run;
        // ClearEditText's own watcher still fires.
        removeTextChangedListener(this.delayTextWatcher);
        super.setText(text);
        addTextChangedListener(this.delayTextWatcher);
    }

    public void setText(String text) {
        this.setTextWithoutWatcher(text);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Without a listener, back follows the default handling.
        if (keyBoardHideListener == null) return super.onKeyPreIme(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // On a back release the default handling runs first, then the listener is told;
                // returning false lets the event carry on.
                super.onKeyPreIme(keyCode, event);
                if (keyBoardHideListener != null) {
                    keyBoardHideListener.onKeyBoardHide(keyCode, event);
                }

                return false;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
    KeyBoardHideListener keyBoardHideListener;

    public void setOnKeyBoardHideListener(KeyBoardHideListener listener) {
        this.keyBoardHideListener = listener;
    }

    public void setOnTextChangerListener(final DelayTextListener listener) {
        this.textChangerListener = listener;
    }

    //自定义的回调接口
    public interface DelayTextListener {
        void onTextDelayed(String text);

        void afterTextChanged(Editable s);
    }

    public interface KeyBoardHideListener {
        void onKeyBoardHide(int keyCode, KeyEvent event);
    }
}
