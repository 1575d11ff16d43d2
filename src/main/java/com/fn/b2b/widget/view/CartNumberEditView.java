/*
 * Provides a quantity stepper for cart items: a minus button, an editable number field and a plus
 * button, kept within minNum..maxNum and, when multiple is above 1, on multiples of multiple.
 * Every text change goes through TextChangedWatcher into applyValue in lenient mode. Lenient mode
 * tints the buttons, strips leading zeros and schedules a 500 ms reset to min or max through a
 * single pending SetTextRunnable. Losing focus, setValue and the buttons call applyValue in strict
 * mode, which rounds and clamps at once. updateRange sets the limits, and an optional
 * NumericKeyboardHelper keyboard can replace the system one, with lastValue holding the value to
 * restore on cancel.
 */
package com.fn.b2b.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.AppExecutor;

import com.fn.b2b.common.R;

import app.common.AppUtils;
import app.common.NumericKeyboardHelper;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * 购物车数量编辑框
 */
public class CartNumberEditView extends LinearLayout implements View.OnClickListener {
    private ImageView addButton;
    private ImageView decreaseButton;
    private EditText editText;
    /**
     * Lower bound; together with maxNum and multiple it changes only through applyRange and
     * updateRange, which reject negative bounds, min above max and a step below 1.
     */
    private int minNum = 0;
    private int maxNum = MAX_NUM;
    /**
     * Step for quantities; at 1 no rounding happens, because needsRounding and getValue both
     * require multiple above 1.
     */
    private int multiple = 1;
    /**
     * Value that onCancel of the numeric keyboard writes back; onDone refreshes it, so cancelling
     * undoes edits made since the last confirmation.
     */
    private String lastValue = "0";

    /**
     * 是否聚焦
     */
    private boolean focused = false;

    /**
     * Receives onFocused when the number field gains focus; may stay null.
     */
    private CartNumberEditListener listener;

    /**
     * 处理输入的内容
     */
    private class TextChangedWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs lenient validation on every edit. A keystroke first cancels any pending 500 ms
         * reset, so the delay restarts while the user keeps typing.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cancelPending();
            if (editText != null) {
                // Detached while applyValue runs, because applyValue may call setText, which would
                // otherwise re-enter this method recursively.
                editText.removeTextChangedListener(this);
                applyValue(s.toString(), false, true);
                editText.addTextChangedListener(TextChangedWatcher.this);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    private static class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any of these IME actions ends editing; clearing focus makes handleFocusChange run
            // strict validation on the typed value.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ||
                    (actionId == EditorInfo.IME_ACTION_SEND)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) AppUtil.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            // Returns true for every action, including ones not listed, so the editor never
            // performs its default action.
            return true;
        }
    }

    /**
     * The initial minNum text is set before the watcher is attached, so it is not validated.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_cart_number_edit, this, true);

        addButton = view.findViewById(R.id.img_add_number);
        addButton.setOnClickListener(this);
        addButton.setTag(1);

        decreaseButton = view.findViewById(R.id.img_decrease_number);
        decreaseButton.setOnClickListener(this);

        editText = view.findViewById(R.id.edit_number);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setText(String.valueOf(minNum));
        editText.addTextChangedListener(new TextChangedWatcher());
        editText.setOnEditorActionListener(new EditorActionListener());
        editText.setOnFocusChangeListener((view1, hasFocus) -> handleFocusChange(view1, hasFocus));
    }

    /**
     * 获得焦点时通知监听者，失去焦点时校验并设置文本框内容
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            CartNumberEditListener listener = this.listener;
            if (listener != null) {
                listener.onFocused();
            }
        } else {
            // Strict validation runs only when focus is lost, so partial input, such as a value
            // not yet on a multiple, is not rounded while the user types.
            applyValue(((EditText) view).getText().toString(), true, true);
        }
        // Recorded after the listener and validation run; setupTouchFocus reads it to decide
        // whether focus must be restored.
        this.focused = hasFocus;
    }

    public CartNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Corrects the field in place and returns its text; empty or unparsable text counts as 0. With
     * multiple 5 and range 0..10, text 7 is rounded to 10 with a toast, and since 7 lies inside
     * the range, "10" is returned. The range check compares the originally parsed number, not the
     * rounded one.
     */
    public String getValue() {
        // 先按倍数和范围修正文本框内容，返回修正后的内容
        int intValue = AppUtils.parseIntOrDefault(editText.getText().toString(), 0);
        if (multiple > 1 && intValue % multiple != 0) {
            ToastUtils.showShortToastText(getResources().getString(R.string.shopping_cart_multiple_fix));
            // Each setTextSafe here also fires the watcher, which reruns lenient applyValue on the
            // new text.
            setTextSafe((intValue / multiple + 1) * multiple + "");
        }
        if (!StringUtils.isEmptyText(editText.getText())) {
            if (intValue > maxNum) {
                setTextSafe(maxNum + "");
            } else if (intValue < minNum) {
                setTextSafe(minNum + "");
            }
        }
        return editText.getText().toString();
    }

    /**
     * Computes the corrected value without touching the field. When rounding applies, it returns
     * the rounded number at once and skips the range check; for example, multiple 3 and text 7
     * give "9". For empty or non-numeric text parseInt throws, and the raw text is returned.
     */
    public String getTextValue() {
        try {
            final int num = Integer.parseInt(editText.getText().toString());
            if (multiple > 1 && num % multiple != 0) {
                return (num / multiple + 1) * multiple + "";
            }

            if (!StringUtils.isEmptyText(editText.getText())) {
                if (num > maxNum) {
                    return maxNum + "";
                } else if (num < minNum) {
                    return minNum + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return editText.getText().toString();
    }

    public int getMinNum() {
        return minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMultiple() {
        return multiple;
    }

    /**
     * 设置文本框数据
     *
     * @param text 文本框的值
     */
    public void setValue(String text) {
        // Strict mode: rounds up to a multiple and clamps into the range, with toasts.
        applyValue(text, true, true);
    }

    /** 设置文本框数据。checkLegal=true 时按倍数取整并直接写入文本框 */
    public void applyValue(String text, boolean checkLegal, boolean showToast) {
        // Empty text resets the field to minNum, at once in strict mode or after 500 ms while
        // typing; plus is dimmed when the range holds a single value.
        if (StringUtils.isEmpty(text)) {
            decreaseButton.setImageResource(R.drawable.icon_sub_bold);
            if (minNum < maxNum) {
                addButton.setImageResource(R.drawable.icon_add_bold);
                addButton.setAlpha(1f);
            } else {
                addButton.setImageResource(R.drawable.icon_add_bold);
                addButton.setAlpha(0.5f);
            }
            if (checkLegal) {
                setTextSafe(String.valueOf(minNum));
            } else {
                postDelayedSet(String.valueOf(minNum), 500);
            }
            return;
        }
        try {
            // Text that is not an integer, or that exceeds int range, throws and is handled by the
            // catch below.
            int newNum = Integer.parseInt(text.trim());

            // 倍数取整（仅 checkLegal 时）
            if (checkLegal && needsRounding(newNum)) {
                newNum = (newNum / multiple + 1) * multiple;
                text = String.valueOf(newNum);
                if (showToast) {
                    ToastUtils.showShortToastText(getResources().getString(R.string.shopping_cart_multiple_fix));
                }
            }

            // Both checks are inclusive, so a value equal to maxNum or minNum also disables the
            // matching button.
            if (newNum >= maxNum) {
                handleAboveMax(text, newNum, checkLegal, showToast);
            } else if (newNum <= minNum) {
                handleBelowMin(text, newNum, checkLegal);
            } else {
                addButton.setImageResource(R.drawable.icon_add_bold);
                addButton.setAlpha(1f);
                addButton.setEnabled(true);
                decreaseButton.setImageResource(R.drawable.icon_sub_bold);
                decreaseButton.setAlpha(1f);
                decreaseButton.setEnabled(true);

                // Strict mode writes the possibly rounded value. Lenient mode rewrites the field
                // only when isValidValue reports empty or leading-zero text, so "007" becomes "7";
                // otherwise the typed text is left alone.
                if (checkLegal) {
                    setTextSafe(text);
                } else if (isValidValue(text)) {
                    setTextSafe(Integer.valueOf(text) + "");
                }
            }
        } catch (Exception e) {
            // Non-integer or overflowing text is replaced by maxNum, which is Integer.MAX_VALUE
            // under the default range.
            setTextSafe(String.valueOf(maxNum));
        }
    }

    /** 倍数取整判断：开启倍数控制且不是倍数 */
    private boolean needsRounding(int num) {
        return (multiple > 1) && (num % multiple != 0);
    }

    /**
     * Disables plus for values at or above maxNum; the stock toast appears only when the value is
     * strictly above. Strict mode writes maxNum now. Lenient mode shows the typed number and swaps
     * in maxNum after 500 ms, while a value exactly at maxNum only gets its leading zeros
     * stripped.
     */
    private void handleAboveMax(String text, int newNum,
            boolean checkLegal, boolean showToast) {
        addButton.setImageResource(R.drawable.icon_add_bold);
        addButton.setAlpha(0.5f);
        addButton.setEnabled(false);
        decreaseButton.setImageResource(R.drawable.icon_sub_bold);

        if (showToast && newNum > maxNum) {
            ToastUtils.showShortToastText(getResources().getString(R.string.shopping_cart_insufficient_stock_fix));
        }

        if (checkLegal) {
            setTextSafe(String.valueOf(maxNum));
        }

        // 超出最大值时延迟500ms设置为最大值
        if (!checkLegal && newNum > maxNum) {
            postDelayedSet(String.valueOf(maxNum), 500);
        }

        // 需要设置时，设置值
        if (!checkLegal && newNum <= maxNum && isValidValue(text)) {
            setTextSafe(Integer.valueOf(text) + "");
        }
    }

    /**
     * Mirrors handleAboveMax for values at or below minNum by disabling minus. No toast is shown,
     * and in lenient mode a value exactly at minNum only gets its leading zeros stripped.
     */
    private void handleBelowMin(String text, int newNum, boolean checkLegal) {
        decreaseButton.setImageResource(R.drawable.icon_sub_bold);
        decreaseButton.setAlpha(0.5f);
        decreaseButton.setEnabled(false);
        addButton.setImageResource(R.drawable.icon_add_bold);

        if (checkLegal) {
            setTextSafe(String.valueOf(minNum));
        } else if (newNum < minNum) {
            postDelayedSet(String.valueOf(minNum), 500);
        } else if (isValidValue(text)) {
            setTextSafe(Integer.valueOf(text) + "");
        }
    }

    /**
     * 判断文本框内容是否需要重新设置。
     * <p>为空，或以 0 开头的多位数字时需要重新设置</p>
     *
     * @param text 文本框的值
     * @return boolean 是否需要重新设置
     */
    private boolean isValidValue(String text) {
        // Returns true when the text needs rewriting: empty, or a multi-digit value starting with
        // 0 such as "05". The leading-zero case applies only when maxNum is above 0.
        return (StringUtils.isEmpty(text)
                || (text.startsWith("0") && text.length() > 1 && maxNum > 0));
    }

    /**
     * 安全地设置文本值，同步更新光标。空字符串时不移动光标。
     */
    private void setTextSafe(String text) {
        // When called outside the watcher, setText fires it and lenient applyValue runs on the new
        // text; that inner call detaches the watcher, so re-entry goes only one level deep.
        if (text != null && !StringUtils.isEmpty(text)) {
            editText.setText(text);
            // The cursor moves to the end so further digits are appended.
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }
    }

    /**
     * Default upper bound, so until updateRange runs the count is limited only by int range.
     */
    private final static int MAX_NUM = Integer.MAX_VALUE;

    public void setCartNumberEditListener(CartNumberEditListener listener) {
        this.listener = listener;
    }

    /**
     * Selecting all lets the next typed digit replace the whole number.
     */
    public void focusAndSelectAll() {
        editText.requestFocus();
        editText.selectAll();
    }

    /**
     * Hands the field to NumericKeyboardHelper, whose keyboard is shown with anchor on every
     * touch.
     */
    public void setupTouchFocus(final Activity activity, final View anchor) {
        NumericKeyboardHelper.disableSoftInput(activity, editText);
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                new NumericKeyboardHelper(activity, anchor, editText, touchCallback)
                        .showKeyboard();
                if (!focused) {
                    // When the field is not focused yet, focus and full selection are applied 500
                    // ms later.
                    AppExecutor.getInstance().postDelayed(() -> restoreFocus(), 500L);
                }
                // Consuming the touch stops the EditText's own touch handling, including cursor
                // placement on tap.
                return true;
            }

            private void restoreFocus() {
                focusAndSelectAll();
            }
        });
    }

    /**
     * Shared by setupTouchFocus and showKeyboard. onDone stores getTextValue's corrected value
     * without writing it, and onCancel reapplies lastValue in strict mode, returning to "0" if
     * nothing was confirmed.
     */
    private NumericKeyboardHelper.KeyboardCallback touchCallback = new NumericKeyboardHelper.KeyboardCallback() {

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onDone() {
            lastValue = getTextValue();
        }

        @Override
        public void onCancel() {
            setValue(lastValue);
        }
    };

    @Override
    public void onClick(View view) {
        // Empty or non-numeric text gives -1 and the click is ignored, as is any negative number
        // in the field.
        int num = getIntValue(editText);
        if (num < 0) {
            return;
        }

        final int id = view.getId();
        if (id == R.id.img_add_number) {
            if (num >= maxNum) {
                ToastUtils.showShortToastText(getResources().getString(R.string.shopping_cart_out_stock));
                return;
            }

            // Steps to the next multiple above: with multiple 5, 10 becomes 15 and 7 becomes 10.
            // setValue then clamps the result to maxNum.
            if (num % multiple == 0) {
                num += multiple;
            } else {
                num = (num / multiple + 1) * multiple;
            }
            setValue(String.valueOf(num));
        } else if (id == R.id.img_decrease_number) {

            // Only an exact match with minNum is refused here; any other value goes on, and
            // setValue clamps a result below minNum back up to it.
            if (num == minNum) {
                ToastUtils.showShortToastText(getResources().getString(R.string.shopping_cart_please_enter_count));
                return;
            }

            // Steps to the multiple below: with multiple 5, both 10 and 7 become 5.
            if (num % multiple == 0) {
                num -= multiple;
            } else {
                num = (num / multiple) * multiple;
            }
            setValue(String.valueOf(num));
        }
    }

    private int getIntValue(EditText text) {
        if (text == null) {
            return -1;
        }

        String value = "";
        value = text.getText().toString();
        int ret = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 设置限购范围
     *
     * @param min      int
     * @param max      int
     * @param multiple int
     */
    private boolean applyRange(int min, int max, int multiple) {
        // Invalid arguments return false and leave all three fields unchanged.
        if (min < 0 || max < 0 || multiple <= 0) {
            return false;
        }
        if (min > max) {
            return false;
        }

        this.maxNum = max;
        this.minNum = min;
        this.multiple = multiple;
        return true;
    }

    /**
     * 动态更新 EditView 的限购范围，并根据 multiple 自动归一化 min/max。
     *
     * @param min      最小限购数（必须 >= 0）
     * @param max      最大限购数（必须 >= 0 且 >= min）
     * @param multiple 购买步长（必须 > 0）
     */
    public void updateRange(int min, int max, int multiple) {
        if (!applyRange(min, max, multiple)) {
            return;
        }

        // Bounds are pulled inward onto multiples: min 3, max 22 and multiple 5 give minNum 5 and
        // maxNum 20.
        if (multiple > 1) {
            if (min % multiple != 0) {
                this.minNum = (min / multiple + 1) * multiple;
            }
            if (max % multiple != 0) {
                this.maxNum = (max / multiple) * multiple;
            }
        }

        // The current number is clamped into the new range but not rounded to the step; setText
        // fires the watcher, whose lenient applyValue refreshes the buttons. Empty or unparsable
        // text is left alone.
        if (!StringUtils.isEmptyText(editText.getText())) {
            try {
                int numeric = Integer.parseInt(editText.getText().toString());
                if (numeric < minNum) {
                    editText.setText(minNum + "");
                } else if (numeric > maxNum) {
                    editText.setText(maxNum + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //超时执行编辑框修改的runnable
    private SetTextRunnable setTextRunnable;

    /**
     * 取消准备修改编辑框数字
     */
    private void cancelPending() {
        AppExecutor.getInstance().cancelTask(setTextRunnable);
    }

    /**
     * 延迟设置文本框的值为最大、最小值
     *
     * @param text     String
     * @param duration int
     */
    private void postDelayedSet(String text, int duration) {
        // Only one delayed reset is pending at a time; a new one replaces the old.
        cancelPending();
        setTextRunnable = new SetTextRunnable(text);
        AppExecutor.getInstance().postDelayed(setTextRunnable, duration);
    }

    /**
     * 延迟设置文本框内容
     */
    private class SetTextRunnable implements Runnable {
        String text;

        public SetTextRunnable(String text) {
            this.text = text;
        }

        /**
         * Callers here pass only minNum or maxNum, so the text is non-empty. setText fires the
         * watcher, which revalidates and updates the buttons.
         */
        public void run() {
            if (!StringUtils.isEmpty(text)) {
                editText.setText(text + "");
                editText.setSelection(editText.getText().length());
            } else {
                editText.setText("");
            }
        }
    }

    public interface CartNumberEditListener {
        void onFocused();
    }

    /**
     * 显示数字键盘
     */
    public void showKeyboard(Activity context, View anchor) {
        new NumericKeyboardHelper(context, anchor, editText, touchCallback).showKeyboard();
    }
}
