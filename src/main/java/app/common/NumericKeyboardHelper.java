/*
 * Drives an in-layout numeric keyboard that types into one EditText in place of the system soft
 * input. The constructor wires a KeyboardView found under parent to handleKey, and the cancel and
 * done buttons to onClick. showKeyboard and hideKeyboard toggle the keyboard container and the add
 * text view in opposite directions and report to the callback. disableSoftInput is a separate
 * static step that stops the system keyboard from opening for the field. The add view's tag
 * decides whether its visibility is toggled at all.
 */
package app.common;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fn.b2b.common.R;

import java.lang.reflect.Method;

import lib.core.utils.StringUtils;

public class NumericKeyboardHelper implements View.OnClickListener {

    private final EditText editText;
    private final KeyboardCallback callback;
    private final ViewGroup keyboardLayout;
    private final TextView addTextView;

    /**
     * Every view id looked up under parent must exist there, because the results are used without
     * null checks.
     */
    public NumericKeyboardHelper(Activity activity, View parent, EditText editText, KeyboardCallback listener) {
        this.editText = editText;
        this.callback = listener;
        Keyboard keyboard = new Keyboard(activity.getApplicationContext(), R.xml.keyboard_num);
        // keyboard
        keyboardLayout = (ViewGroup) parent.findViewById(R.id.keyboard_layout);
        KeyboardView keyboardView = (KeyboardView) parent.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // Only onKey is overridden; KeyActionAdapter supplies empty handlers for the other events.
        keyboardView.setOnKeyboardActionListener(new KeyActionAdapter() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                handleKey(primaryCode);
            }
        });
        // cancel done button
        parent.findViewById(R.id.cancel_btn).setOnClickListener(this);
        parent.findViewById(R.id.done_btn).setOnClickListener(this);

        addTextView = (TextView) parent.findViewById(R.id.tv_add);
    }

    // 处理键盘事件
    private void handleKey(int primaryCode) {
        // Edits the live Editable at the current selection. The key code is used directly as the
        // character, so the keyboard's codes must be character values, e.g. 48 for '0'. For
        // example, with "123" and the cursor at 2, DELETE removes the "2" and leaves "13".
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // The done and cancel key codes only hide the keyboard; unlike the buttons, they do not
        // call onDone or onCancel.
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Deletes one character before the cursor even when a range is selected; nothing
            // happens at position 0 or on empty text.
            if (!StringUtils.isEmptyText(editable) && start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (start != selectionEnd) {
            // 完成替换内容
            editable.replace(start, selectionEnd, Character.toString((char) primaryCode));
            // A selected range is replaced and the cursor moves to the end; for example, "12345"
            // with 1..3 selected and the key '9' becomes "1945" with the cursor at 4. Without a
            // selection, the character is inserted at the cursor.
            editText.setSelection(editText.getText().length());
        } else {
            // 输入内容
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    // 关闭系统软件盘
    public static void disableSoftInput(Activity activity, EditText editText) {
        // Hides the system keyboard for the window and calls setShowSoftInputOnFocus(false) by
        // reflection so that focusing the field no longer opens it. Any failure, such as the
        // method being absent, is only printed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Class<EditText> cls = EditText.class;
        try {
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onShow and onHide come from showKeyboard and hideKeyboard. onDone and onCancel come only
     * from the buttons and fire before the hide, so onHide follows them.
     */
    public static interface KeyboardCallback {
        void onShow();

        void onHide();

        void onDone();

        void onCancel();
    }

    private static class KeyActionAdapter implements KeyboardView.OnKeyboardActionListener {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }
    }

    /**
     * Add mode means the tag is the Integer 1; any other tag, including null, counts as normal
     * mode.
     */
    private boolean isAddMode(){
        Object obj = addTextView.getTag();
        return obj instanceof Integer && (Integer)obj == 1;
    }

    /**
     * 隐藏软件盘
     * <p>
     * keyboard_layout gone
     * edittext clearFocus
     */
    public void hideKeyboard() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
        }
        // In normal mode the add view reappears when the keyboard hides; in add mode its
        // visibility is left alone.
        if(!isAddMode() && addTextView.getVisibility() != View.VISIBLE){
            addTextView.setVisibility(View.VISIBLE);
        }
        editText.clearFocus();
        // onHide is reported on every call, even if the keyboard was already hidden.
        if (callback != null) {
            callback.onHide();
        }
    }

    /**
     * 显示软件盘
     */
    public void showKeyboard() {
        int visibility = keyboardLayout.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        // The callback hears onShow before the add view is hidden.
        if (callback != null) {
            callback.onShow();
        }
        if(!isAddMode() && addTextView.getVisibility() != View.GONE){
            addTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            if (callback != null) {
                callback.onCancel();
            }
            hideKeyboard();
        } else if (id == R.id.done_btn) {
            if (callback != null) {
                callback.onDone();
            }
            hideKeyboard();
        }
    }

}
