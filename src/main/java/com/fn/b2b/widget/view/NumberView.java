package com.fn.b2b.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.bean.LimitBuyData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * Quantity stepper: an edit box between a decrease button and an add button. Each button's tag
 * holds a Boolean, and a click acts only while that tag is true.
 */
public class NumberView
        extends LinearLayout
        implements View.OnClickListener, TextWatcher {

    // Matches strings made only of digits
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*");

    // ===== Layout =====
    private LinearLayout container;
    private ImageView addButton;
    private ImageView decreaseButton;
    private EditText numEditText;

    // ===== Callback & messaging =====
    private OnNumberChangeListener numberChangeListener;
    private String reachMaxHint;

    // ===== Domain data =====
    private boolean useOriginalPrice = true;       // true = original price, false = promotional price
    /**
     * When set, its cart quantity (original or promotional, per useOriginalPrice) is added before
     * stepping and subtracted again before display.
     */
    private LimitBuyData limitBuyData = null;

    // ===== Quantity constraints =====
    private int minNum = 1;
    private int maxNum = Integer.MAX_VALUE;
    private int step = 1;

    // ===== Display dimensions (dp) =====
    private int componentWidth = 162;
    private int editTextWidth = 70;
    private int componentHeight = 46;

    // ===== Internal state =====
    private Context context;
    /**
     * Text last written by setDisplayValue; onTextChanged treats any other text as user input.
     */
    private String lastValue = "1";
    private boolean allowBlank = true;

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns this view, so container is
        // the NumberView itself.
        container = (LinearLayout) inflate.inflate(R.layout.widget_number_edit, this);

        addButton = container.findViewById(R.id.img_add_number);
        addButton.setOnClickListener(this);
        // onClick casts the tag to boolean, so it must stay a Boolean; setValueInit overwrites it
        // right after.
        addButton.setTag(true);

        decreaseButton = container.findViewById(R.id.img_decrease_number);
        decreaseButton.setOnClickListener(this);
        decreaseButton.setTag(true);

        numEditText = container.findViewById(R.id.edit_number);
        numEditText.addTextChangedListener(this);

        // dec=true shows minNum with no cart offset and applies the initial button rules.
        setDisplayValue(minNum, true);
        numEditText.setSelection(numEditText.getText().length());

        reachMaxHint = context.getString(R.string.shopping_cart_out_stock);
    }

    // =========================================================================
    // Public API
    // =========================================================================

    public EditText getNumEditText() {
        return numEditText;
    }

    public int getStep() {
        return step;
    }

    /**
     * Returns the current quantity text if it is made only of digits, otherwise "".
     * <ul>
     *   <li>Empty/blank: In {@code allowBlank == true} mode, returns "".
     *       In {@code allowBlank == false} mode, returns the minimum.
     *   </li>
     * </ul>
     */
    public String getValue() {
        String str = numEditText.getText().toString();
        if (StringUtils.isEmpty(str)) {
            return allowBlank ? "" : String.valueOf(minNum);
        } else {
            return filterDigits(str);
        }
    }

    /**
     * Binds a LimitBuyData object whose cart quantity offsets the displayed number.
     *
     * @param limitBuy  the limit configuration, or null to clear
     * @param original  true to use the "usual/original" cart quantity; false to use promotion quantity
     */
    public void setLimitBuyData(LimitBuyData limitBuy, boolean original) {
        // Affects only later clicks and input; the shown text and button states are not recomputed
        // here.
        limitBuyData = limitBuy;
        useOriginalPrice = original;
    }

    /**
     * Sets the min and max quantity range.
     *
     * @param min minimum allowed value
     * @param max maximum allowed value
     */
    public void setRange(int min, int max) {
        // There is no check that min is at most max, and button states are not refreshed; the
        // bounds take effect at the next value set.
        minNum = min;
        maxNum = max;
    }

    // =========================================================================
    // Click handling
    // =========================================================================

    @Override
    public void onClick(View v) {
        // A NumberFormatException from non-numeric or out-of-int-range text, or an
        // ArithmeticException from a zero step, is swallowed, and the click then changes nothing.
        try {
            int resId = v.getId();
            if (R.id.img_add_number == resId) {
                onAddClicked();
            } else if (R.id.img_decrease_number == resId) {
                onDecreaseClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAddClicked() {
        // Start from the minimum when empty; otherwise from the typed number plus the limit's cart quantity.
        int number = minNum;
        if (numEditText.getText().toString().length() > 0) {
            // Example: typed 3 with a cart quantity of 2 gives 5; with step 1 the next value is 6,
            // and 4 is shown.
            number = Integer.parseInt(numEditText.getText().toString());
            if (limitBuyData != null) {
                number += useOriginalPrice
                        ? limitBuyData.getOriginal_price_cart_num()
                        : limitBuyData.getProm_price_cart_num();
            }
        }

        // A false tag means the next step would pass the maximum: clamp if the value is already
        // over it, and toast either way.
        if (addButton.getTag() != null && (boolean) addButton.getTag()) {
            increaseToStep(number);
        } else {
            onExceedMax(number);
        }
    }

    private void onDecreaseClicked() {
        // Decrements by [step] when the decrement button status is tag == true; otherwise, skipped.
        if (decreaseButton.getTag() != null && (boolean) decreaseButton.getTag()) {
            // Start from the minimum when empty; otherwise from the typed number plus the limit's cart quantity.
            int number = minNum;
            if (numEditText.getText().toString().length() > 0) {
                number = Integer.parseInt(numEditText.getText().toString());
                if (limitBuyData != null) {
                    number += useOriginalPrice
                            ? limitBuyData.getOriginal_price_cart_num()
                            : limitBuyData.getProm_price_cart_num();
                }
            }
            roundDownToStep(number);
        }
    }

    // =========================================================================
    // Text change (TextWatcher)
    // =========================================================================

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Parse failures in onInputChanged are swallowed here, leaving the typed text and
        // lastValue as they were.
        try {
            if (!lastValue.equals(s.toString())) {
                // The text differs from the last value set by this view, so it came from user input.
                onInputChanged(s.toString());
            } else if (numberChangeListener != null) {
                // The text matches the last value set by this view; only notify the listener.
                numberChangeListener.onNumberChanged(s.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // =========================================================================
    // Internal operations
    // =========================================================================

    // Returns the input if it is made only of digits, otherwise "".
    private String filterDigits(String input) {
        Matcher matcher = digitsPattern.matcher(input);
        if (matcher.matches()) {
            return input;
        }
        return "";
    }

    // Starts in a "delayed check": starts the timer after appearing empty; fills in the default only if it is still empty after a period of time.
    private void scheduleBlankCheck() {
        // Runs after 2000 ms. Each empty edit posts its own check, and each fills only if the box
        // is still empty then. dec=false, so a bound cart quantity is subtracted from minNum.
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (numEditText.getText().toString().length() == 0) {
                    setDisplayValue(minNum, false);
                }
            }
        }, 2000L);
    }

    // Unified processing when "exceeding the maximum": set to max by the rounding rule and toast.
    private void onExceedMax(int currentNum) {
        // Only values above max are pulled back, to the largest multiple of step not over it (max
        // 23, step 5 gives 20). A step below 1 skips the clamp but still toasts.
        if (currentNum > maxNum) {
            if (step == 1) {
                setDisplayValue(maxNum, false);
            } else if (step > 1) {
                if (maxNum % step != 0) {
                    setDisplayValue(maxNum - (maxNum % step), false);
                } else {
                    setDisplayValue(maxNum, false);
                }
            }
        }
        ToastUtils.showLongToastText(reachMaxHint);
    }

    // Enlarge to the nearest step.
    private void increaseToStep(int currentNum) {
        // Rounds up to the next multiple of step strictly above the value: step 5 takes 7 to 10
        // and 10 to 15. Below min it goes to min rounded up (min 3 gives 5). There is no upper
        // clamp; the add tag guards that.
        if (currentNum < minNum) {
            if (minNum % step == 0) {
                setDisplayValue(minNum, false);
            } else {
                setDisplayValue(minNum + step - minNum % step, false);
            }
        } else {
            if (currentNum % step == 0) {
                setDisplayValue(currentNum + step, false);
            } else {
                setDisplayValue(currentNum + step - currentNum % step, false);
            }
        }
    }

    private void roundDownToStep(int currentNum) {
        // Above max it snaps to the largest multiple of step not over max (23 gives 20 with step
        // 5). Otherwise it drops to the previous multiple strictly below (12 gives 10, 10 gives
        // 5). There is no lower clamp; the decrease tag guards that.
        if (currentNum > maxNum) {
            if (maxNum % step == 0) {
                setDisplayValue(maxNum, false);
            } else {
                setDisplayValue(maxNum - maxNum % step, false);
            }
        } else {
            if (currentNum % step == 0) {
                setDisplayValue(currentNum - step, false);
            } else {
                setDisplayValue(currentNum - currentNum % step, false);
            }
        }
    }

    private void disableAddButton() {
        addButton.setImageResource(R.drawable.add_disabled);
        addButton.setTag(false);
    }

    /**
     * Decrease is off at or below min. Add is off at or above max, or when the next multiple of
     * step would pass it: with max 22 and step 5, 18 leads to 20 and keeps add on, while 20 leads
     * to 25 and turns it off.
     */
    private void setValueInit(int number) {
        if (number <= minNum) {
            decreaseButton.setImageResource(R.drawable.sub_disabled);
            decreaseButton.setTag(false);
        } else {
            decreaseButton.setImageResource(R.drawable.sub_default);
            decreaseButton.setTag(true);
        }

        if (number >= maxNum) {
            disableAddButton();
        } else {
            if (step <= 1) {
                addButton.setImageResource(R.drawable.add_default);
                addButton.setTag(true);
            } else {
                // If starting currentNum plus step exceeds the maximum, disable the increase button.
                if (number + step - number % step > maxNum) {
                    disableAddButton();
                } else {
                    addButton.setImageResource(R.drawable.add_default);
                    addButton.setTag(true);
                }
            }
        }
    }

    public void setValue(int num) {
        // Shows num as given, with no cart offset, and applies the initial button rules.
        setDisplayValue(num, true);
    }

    /**
     * The only entry point for handling the "input content is changed" event triggered by text input.
     *
     * @param inputNumStr the raw text from user input; may be empty
     */
    private void onInputChanged(String inputNumStr) {
        // 1) Non-empty string: Parse, add the limit's cart quantity and set the value.
        if (inputNumStr.length() > 0) {
            int inputNum = Integer.parseInt(inputNumStr);
            if (limitBuyData != null) {
                inputNum += useOriginalPrice
                        ? limitBuyData.getOriginal_price_cart_num()
                        : limitBuyData.getProm_price_cart_num();
            }
            // The offset added above is subtracted again in setDisplayValue, so the typed number
            // is written back normalized ("007" shows as "7"). Since lastValue matches, the nested
            // onTextChanged only notifies the listener.
            setDisplayValue(inputNum, false);
        }
        // 2) Empty string: If blank is not allowed, wait 2 seconds and fill in the minimum if still empty; then notify the listener.
        else {
            if (!allowBlank) {
                scheduleBlankCheck();
            }
            if (numberChangeListener != null) {
                numberChangeListener.onNumberChanged(inputNumStr);
            }
        }
    }

    /**
     * dec=true (init or setValue) shows the number as is, while dec=false removes the cart
     * quantity the callers added. The buttons and the listener both get the shown number.
     */
    private void setDisplayValue(int requestedNum, boolean dec) {
        if (limitBuyData != null && !dec) {
            requestedNum -= useOriginalPrice
                    ? limitBuyData.getOriginal_price_cart_num()
                    : limitBuyData.getProm_price_cart_num();
        }

        // This must be set before setText. setText calls onTextChanged synchronously, and the
        // match there keeps it from re-entering onInputChanged.
        lastValue = String.valueOf(requestedNum);
        numEditText.setText(String.valueOf(requestedNum));
        numEditText.setSelection(String.valueOf(requestedNum).length());
        updateButtonStates(requestedNum, dec);
    }

    /**
     * Unified processing of button icons, disability, and click restrictions based on quantity and limits.
     *
     * @param number quantity to display
     * @param isInit initialization flag: true = first render, false = after it is grown/reduced/input-changed
     */
    private void updateButtonStates(int number, boolean isInit) {
        // The two modes use different tests: init compares the number itself with min and max,
        // while later updates compare number minus or plus step.
        if (isInit) {
            // 初始化按钮状态（内部已做好 min/max/step 约束与图标/Tag设置）
            setValueInit(number);
        } else {
            // === 减号按钮：低于下限（minNum）时禁用，否则启用 ===
            if (number - step < minNum) {
                decreaseButton.setImageResource(R.drawable.sub_disabled);
                decreaseButton.setTag(false);
            } else {
                decreaseButton.setImageResource(R.drawable.sub_default);
                decreaseButton.setTag(true);
            }

            // === 加号按钮：超过上限（maxNum）时禁用，否则启用 ===
            if (number + step - (step > 1 ? number % step : 0) > maxNum) {
                addButton.setImageResource(R.drawable.add_disabled);
                addButton.setTag(false);
            } else {
                addButton.setImageResource(R.drawable.add_default);
                addButton.setTag(true);
            }
        }
    }

    // =========================================================================
    // Appearance setters
    // =========================================================================

    public void setComponentHeight(int dp) {
        componentHeight = dp;
        updateLayoutSize();
    }

    public void setComponentWidth(int dp) {
        componentWidth = dp;
        updateLayoutSize();
    }

    public void setEditTextWidth(int dp) {
        editTextWidth = dp;
        updateLayoutSize();
    }

    private void updateLayoutSize() {
        // Each button takes half the width the edit box leaves: (162 - 70) / 2 = 46 dp with the
        // defaults.
        float addButtonWidth = (componentWidth - editTextWidth) / 2.0F;

        int widthPx = ConvertUtil.getInstance().dpToPxWithContext(this.context, addButtonWidth);
        int heightPx = ConvertUtil.getInstance().dpToPxWithContext(this.context, componentHeight);

        // container is this view, so this sets its own params: wrap-content width and a fixed
        // height.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightPx);
        container.setLayoutParams(containerParams);

        LinearLayout.LayoutParams addButtonParams = new LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT);
        addButton.setLayoutParams(addButtonParams);
        decreaseButton.setLayoutParams(addButtonParams);

        numEditText.setWidth(ConvertUtil.getInstance().dpToPxWithContext(this.context, editTextWidth));
        numEditText.setHeight(heightPx);
    }

    // =========================================================================
    // Callback & interface
    // =========================================================================

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public void setReachMaxNumHint(String hint) {
        this.reachMaxHint = hint;
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(String value);
    }

    // =========================================================================
    // Global config setters
    // =========================================================================

    public void setStep(int step) {
        // Must be at least 1, because the rounding uses % step, which throws on 0. Button states
        // are not refreshed here.
        this.step = step;
    }

    public void setAllowBlank(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }
}
