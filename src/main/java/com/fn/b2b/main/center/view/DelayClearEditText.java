/*
 * An edit text that reports each change at once to the callback as an Editable, and reports the
 * text again as a String once a second passes with no newer change. Each change queues a delayed
 * message and raises pendingCount, and the handler lowers the count, so only the message that
 * finds the count at 1 reports. Text set through setText(String) skips both reports, and releasing
 * the back key notifies an optional keyboard hide listener.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.fn.b2b.widget.view.ClearEditText;

public class DelayClearEditText extends ClearEditText {

    /**
     * Message code the handler checks; only messages carrying it touch pendingCount.
     */
    private static final int MSG_CLEAR = 0x22222222;

    private DelayTextWatcher textWatcher = new DelayTextWatcher();
    private String lastText = "";
    /**
     * Number of delayed messages queued and not yet handled; reset to 0 when the last one reports.
     */
    private int pendingCount = 0;
    private OnTextChangeCallback textChangeCallback = null;

    public DelayClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(textWatcher);
    }

    public void setOnTextChangerListener(OnTextChangeCallback l) {
        this.textChangeCallback = l;
    }

    // Releasing the back key while the IME is shown is reported as a keyboard hide and not consumed.
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The superclass still sees the key, but handle stays false, so the key is not
            // consumed.
            super.onKeyPreIme(keyCode, event);
            if (this.keyBoardHideListener != null) {
                this.keyBoardHideListener.onKeyBoardHide(keyCode, event);
            }
        } else {
            handle = super.onKeyPreIme(keyCode, event);
        }
        return handle;
    }

    public void setText(String str) {
        // With the watcher detached, code-set text neither calls the callback nor queues a delayed
        // report.
        this.removeTextChangedListener(textWatcher);
        super.setText(str);
        this.addTextChangedListener(textWatcher);
    }

    // Reports the text only once no further change arrived within the delay.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR) {
                // Example: three quick keystrokes queue three messages and the count reaches 3;
                // the first two lower it to 2 and then 1, and the third reports lastText, which
                // holds the text after the third keystroke.
                if (pendingCount == 1) {
                    if (textChangeCallback != null) {
                        textChangeCallback.onTextChanged(lastText);
                    }
                    pendingCount = 0;
                } else {
                    pendingCount -= 1;
                }
            }
        }
    };

    private class DelayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastText = s.toString();
            // Earlier messages are never removed; the counter alone decides which message reports.
            pendingCount += 1;
            Message message = new Message();
            message.what = MSG_CLEAR;
            handler.sendMessageDelayed(message, 1000);
            if (textChangeCallback != null) {
                textChangeCallback.onTextChanged(s);
            }
        }
    }


    public void setOnKeyBoardHideListener(OnKeyBoardHideListener l) {
        this.keyBoardHideListener = l;
    }

    private OnKeyBoardHideListener keyBoardHideListener;

    public interface OnKeyBoardHideListener{
        public void onKeyBoardHide(int keyCode, KeyEvent event);
    }


    public interface OnTextChangeCallback {
        public void onTextChanged(String text);

        public void onTextChanged(Editable editable);
    }

}
