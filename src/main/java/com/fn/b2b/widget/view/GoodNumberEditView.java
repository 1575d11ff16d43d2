/*
 * A quantity stepper for goods: a minus button, a plus button and a number text, where the buttons
 * move the value in multiples of step within minNum..maxNum, and tapping the number opens a dialog
 * with a NumberView for typed entry. Every change of the shown value goes through setNumber, which
 * writes the text, stores currentNum and, except on initialization, re-evaluates the buttons and
 * tells the listener. Each button's enabled state is kept as a Boolean in its view tag and read
 * back before acting. Confirmed dialog input is routed by mode to one of three validators, which
 * snap it to step multiples and bounds and show toasts. Range, step and limit data should be set
 * before setValue, since those setters do not refresh the buttons, and the dialog needs the
 * activity from setDialogData.
 */
package com.fn.b2b.widget.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.bean.LimitBuyData;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * 商品数量编辑View
 *
 */

public class GoodNumberEditView extends LinearLayout implements View.OnClickListener{
   /** 增加按钮 */
    private ImageView addButton;
    /** 减少按钮 */
    private ImageView decreaseButton;
    /** 显示数量的textview */
    private TextView editNumberText;
    /** 显示限购数量的textview*/
    private TextView limitEditNumberText;
    /** 步长 */
    private int step;
    /** 当前数量 */
    private int currentNum;
    /** 最大数量 */
    private int maxNum;
    /** 最小数量 */
    private int minNum;
    /** 数量变化回调*/
    private OnNumberChangeListener numberChangeListener;
    /** 弹出对话框 标题*/
    private String dialogTitle;
    /** 弹出对话框 消息内容*/
    private String dialogMessage;
    /** Activity*/
    private Activity activity;
    /** Context*/
    private Context context;
    /** 编辑框模式，默认为0，1：积分兑换*/
    private int mode = 0;
    /** 限购数量*/
    private int limitNum;
    /** 库存数量*/
    private int stockNum;
    /** 是否按原价的购物车数量累加*/
    private boolean useOriginalPrice = true;
    /** 限购对象*/
    private LimitBuyData limitBuyData = null;
    /** 到达最大值的提示*/
    private String reachMaxHint;

    public GoodNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        maxNum = Integer.MAX_VALUE;//不传值默认为无限大
        // The defaults are an unbounded maximum and 1 for minimum, step and current value, so the
        // first layout shows 1 with minus disabled (1 <= minNum) and plus enabled.
        minNum = step = currentNum = 1;//不传值默认为1
        // This must run after the defaults, because it ends with setValue(minNum), which lays out
        // the button states from them.
        initViews();
    }

    /**
     * 点击EditText修改数量
     */
    private void showEditDialog() {
        // Without an activity from setDialogData there is no host for the dialog, so taps on the
        // number do nothing.
        if (activity == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_number_edit, null, false);
        final NumberView editNumberView = (NumberView) contentView.findViewById(R.id.edit);
        // The dialog's NumberView gets the same range, step, limit data and hint, so typed values
        // face the same bounds as the buttons.
        editNumberView.setRange(minNum, maxNum);
        editNumberView.setStep(step);
        editNumberView.setLimitBuyData(limitBuyData,useOriginalPrice);
        editNumberView.setReachMaxNumHint(reachMaxHint);
        // The dialog starts from whichever text is visible, because setLimitBuyData shows the
        // limit text instead of the number when limit data is present. A non-integer text makes
        // parseInt throw, and onClick catches that before the dialog is built.
        if (null == limitBuyData) {
            editNumberView.setValue(Integer.parseInt(editNumberText.getText().toString()));
        } else {
            editNumberView.setValue(Integer.parseInt(limitEditNumberText.getText().toString()));
        }

        TextView lableIntegral = (TextView) contentView.findViewById(R.id.message);
        lableIntegral.setText(dialogMessage);
        editNumberView.getNumEditText().requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        builder.setView(contentView);
        // Back and outside taps cannot dismiss it, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.confirm), (dialog, which) -> {
            onConfirm(editNumberView, dialog, which);
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
            onCancel(dialog, which);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Keeps the soft keyboard open so the focused number field can be typed into at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The button is fetched after show(), because AlertDialog creates its buttons then. The
        // listener disables confirm whenever the typed field is empty.
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        editNumberView.setOnNumberChangeListener((num) -> updateConfirmButton(confirm, editNumberView, num));
    }

    /**
     * Turns the typed value into a validated quantity. An empty field returns with no change, and
     * the dialog still closes. With limit data, the cart quantity already held at the original or
     * promotional price is added first, so the validators judge the total; for example, typing 3
     * with 2 in the cart validates 5. Mode 1 goes to exchange validation and returns, modes 2 and
     * 3 go to validateBuyNum, and any other mode goes to validateInput.
     */
    private void onConfirm(final NumberView editNumberView, DialogInterface dialog, int which){
        int num = 0;
        if (StringUtils.isEmpty(editNumberView.getValue())) {
            return;
        }
        num = Integer.parseInt(editNumberView.getValue());
        if (null != limitBuyData) {
            num += (useOriginalPrice ? limitBuyData.getOriginal_price_cart_num() : limitBuyData.getProm_price_cart_num());
        }
        if (mode == 1) {
            validateExchangeNum(num);
            return;
        }
        if (mode == 3) {
            validateBuyNum(num,editNumberView.getStep());
        } else if (mode == 2) {
            validateBuyNum(num,editNumberView.getStep());
        }else {
            validateInput(num,editNumberView.getStep());
        }
    }

    private static void onCancel(DialogInterface dialog, int which){

    }

    /**
     * The num argument is ignored; the field's current text decides.
     */
    private static void updateConfirmButton(Button confirm, NumberView editNumberView, String num) {
        boolean enabled = !StringUtils.isEmpty(editNumberView.getValue());
        confirm.setEnabled(enabled);
    }

    private void notifyLimitReached(){
        if (numberChangeListener != null) {
            numberChangeListener.onLimitReached();
        }
    }


    /**
     * With init true, updateButtons lays out the buttons and the listener is not called. Otherwise
     * minus is disabled when one more step would drop below minNum, and plus when one more step
     * would pass maxNum. For example, with min 1, max 10 and step 3, the value 9 disables plus (12
     * > 10) and keeps minus (6 >= 1).
     */
    private void setNumber(int num, boolean init) {
        if (init) {
            updateButtons(num);
        } else {
            if (num - step < minNum) {
                decreaseButton.setImageResource(R.drawable.sub_disabled);
                decreaseButton.setTag(false);
            } else {
                decreaseButton.setImageResource(R.drawable.sub_default);
                decreaseButton.setTag(true);
            }
            if(num + step > maxNum){
                addButton.setImageResource(R.drawable.add_disabled);
                addButton.setTag(false);
            }else{
                addButton.setImageResource(R.drawable.add_default);
                addButton.setTag(true);
            }
        }

        // The listener fires only for non-init changes that alter the value, so the comparison
        // with currentNum must come before currentNum is overwritten below.
        if (!init && num != currentNum && numberChangeListener != null) {
            numberChangeListener.onValueChanged(String.valueOf(num));

        }
        editNumberText.setText(String.valueOf(num));
        currentNum = num;
    }


    public TextView getNumEditText() {
        return editNumberText;
    }

    public int getStep(){
        return step;
    }

    public String getValue() {
        return editNumberText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_add_number) {
            increaseNumber();
        } else if (id == R.id.img_decrease_number) {
            decreaseNumber();
        } else if (id == R.id.edit_number || id == R.id.limit_edit_number) {
            // Dialog errors, including a failed parse of the shown text, are printed and go no
            // further.
            try {
                showEditDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnNumberChangeListener(OnNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    /**
     * Does not refresh the button states; call it before setValue.
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Applies the value as an initialization: the buttons are laid out again and the listener is
     * not called.
     */
    public void setValue(int num) {
        setNumber(num,true);
    }

    /** 设置对话框数据*/
    public void setDialogData(Activity activity, String title, String message, int mode, String reachMaxHint) {
        // mode picks the validator onConfirm uses: 1 for exchange, 2 and 3 for the buy-number
        // checks, and anything else for the general input checks. reachMaxHint is the toast shown
        // on hitting the maximum.
        this.activity = activity;
        this.dialogMessage = message;
        this.dialogTitle = title;
        this.mode = mode;
        this.reachMaxHint = reachMaxHint;
    }

    /** 设置库存、限购数量*/
    public void setStockLimits(int limitNum, int stockNum) {
        // Only validateExchangeNum (mode 1) reads these.
        this.limitNum = limitNum;
        this.stockNum = stockNum;
    }

    public void setLimitBuyData(LimitBuyData limitBuyData, boolean useOriginalPrice ,String limitHint) {
        this.limitBuyData = limitBuyData;
        this.useOriginalPrice = useOriginalPrice;
        // With limit data the number text is replaced by a text showing limitHint, and the dialog
        // parses that text as its start value.
        if(null != limitBuyData){//限时购
            limitEditNumberText.setVisibility(View.VISIBLE);
            limitEditNumberText.setText(limitHint);
            editNumberText.setVisibility(View.GONE);
        }else{
            limitEditNumberText.setVisibility(View.GONE);
            editNumberText.setVisibility(View.VISIBLE);
        }
    }

    public void setNumberRange(int minNum, int maxNum) {
        // Neither checks that minNum <= maxNum nor refreshes the buttons; a later setValue applies
        // them.
        this.minNum = minNum;
        this.maxNum = maxNum;
    }


    /**
     * onValueChanged gets the new value as text after a non-init change. onLimitReached fires when
     * a confirmed value equals maxNum but is left unchanged because it is below minNum or below
     * one step.
     */
    public interface OnNumberChangeListener {
        void onValueChanged(String num);

        void onLimitReached();
    }

    /**
     * A missing tag counts as disabled; initViews starts both tags as true.
     */
    private boolean isAddEnabled() {
        return addButton.getTag() != null && (Boolean) addButton.getTag();
    }

    private boolean isDecreaseEnabled() {
        return decreaseButton.getTag() != null && (Boolean) decreaseButton.getTag();
    }

    /**
     * True only when num passes both bounds; validateExchangeNum calls it with the step-floored
     * stock.
     */
    private boolean exceedsLimit(int num, int stockNum, int limitNum) {
        return num > stockNum && num > limitNum;
    }

    /**
     * The bounds are strict, so num equal to step or to limitNum is never flagged.
     */
    private boolean isNotMultipleInRange(int num, int step, int limitNum) {
        return num > step && num < limitNum && num % step != 0;
    }

    /**
     * + 号
     */
    private void increaseNumber() {
        try {
            // Reads the shown number, moves it up through adjustToStep and applies it; a
            // non-numeric text is caught and ignored.
            setNumber(adjustToStep(Integer.parseInt(editNumberText.getText().toString())), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds up to the next step multiple. Below minNum the value jumps to minNum, raised to a
     * multiple of step if needed (min 5, step 3 gives 6). Otherwise a multiple gains one step (6
     * becomes 9) and a non-multiple rounds up (7 becomes 9). maxNum is not checked here; setNumber
     * disables plus once the next step would pass it.
     */
    private int adjustToStep(int num) {
        if (isAddEnabled()) {
            if (num < minNum) {
                num = minNum;
                if (minNum % step != 0) {
                    num = minNum + (step - minNum % step);
                }
            } else {
                if (num % step == 0) {
                    num += step;
                } else {
                    num += step - num % step;
                }
            }
        } else {
            // When plus is disabled, an over-range value is only pulled back and the max hint
            // shown.
            num = clampToMax(num);
            ToastUtils.showLongToastText(reachMaxHint);
        }
        return num;
    }

    /**
     * A value above maxNum drops to the largest multiple of step not above it (max 10, step 3
     * gives 9), or to maxNum when step is 1 or divides it.
     */
    private int clampToMax(int num) {
        if (num > maxNum) {
            if (step > 1 && maxNum % step != 0) {
                num = maxNum - maxNum % step;
            } else {
                num = maxNum;
            }
        }
        return num;
    }

    /**
     * - 号
     */
    private void decreaseNumber() {
        // The -1 marks text that could not be parsed, which turns the press into a no-op.
        int num = -1;
        try {
            num = Integer.parseInt(editNumberText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num < 0) {
            return;
        }
        if (!isDecreaseEnabled()) {
            return;
        }
        // Above the maximum, the value snaps down to the highest step multiple not above maxNum
        // (max 10, step 3 gives 9).
        if (num > maxNum) {
            if (maxNum % step == 0) {
                setNumber(maxNum, false);
            } else {
                setNumber(maxNum - maxNum % step, false);
            }
        } else {
            // A multiple loses one step (9 becomes 6 with step 3), and a non-multiple rounds down
            // (7 becomes 6). minNum is not checked here; setNumber disables minus once another
            // step would go below it.
            if (num % step == 0) {
                num -= step;
            } else {
                num -= num % step;
            }
            setNumber(num, false);
        }
    }

    /**
     * General validation for modes other than 1 to 3. For step > 1, handleMultipleFix settles
     * over-max and non-multiple values. Whatever it leaves, and every step-1 value, goes through
     * the checks below: over max clamps to maxNum, a maxNum below minNum only reports the limit, a
     * value below min rises to minNum, and anything else is taken as typed.
     */
    private void validateInput(int num, int step) {
        boolean handled = false;
        if (step > 1) {
            handled = handleMultipleFix(num, step);
        }
        if (!handled) {
            if (step == 1 && num>maxNum){
                ToastUtils.showLongToastText(reachMaxHint);
                setNumber(maxNum, false);
            }else if (step == 1 && num == maxNum && num < minNum) {
                ToastUtils.showLongToastText(reachMaxHint);
                notifyLimitReached();
            }else if (num < minNum) {
                ToastUtils.showLongToastText(String.format(activity.getString(R.string.cart_order_buy_count_fix_toast), minNum));
                setNumber(minNum, false);
            } else {
                setNumber(num,false);
            }
        }
    }

    /**
     * Exchange validation (mode 1) against stock and limit floored to step multiples. For example,
     * with step 2, limitNum 10, stockNum 20 and num 15, maxStock is 20 and maxLimit is 10, so 15
     * is not a mid-range non-multiple. It is above the limit and below maxStock, so it becomes 10
     * with the exchange-max toast.
     */
    private void validateExchangeNum(int num) {
        int maxStock = stockNum / step * step;
        // When limitNum/step is below step, the limit bound becomes step itself; limit 8 with step
        // 3 gives 3 rather than 6.
        int maxLimit = limitNum / step < step ? step : limitNum / step * step;
        // Anything below one step becomes exactly one step.
        if (num < step) {
            ToastUtils.showLongToastText(activity.getString(R.string.cart_cp_multiple_fix_toast));
            setNumber(step,false);
            return;
        }
        if (isNotMultipleInRange(num, step, maxLimit)) {
            ToastUtils.showLongToastText(activity.getString(R.string.cart_cp_multiple_fix_toast));
            setNumber(num + (step - num % step),false);
        } else if (num > limitNum && num < maxStock) {
            ToastUtils.showLongToastText(activity.getString(R.string.cart_toast_max_num_exchange));
            setNumber(limitNum,false);
        } else if (num > stockNum && num < limitNum) {
            ToastUtils.showLongToastText(activity.getString(R.string.shopping_cart_out_stock));
            setNumber(stockNum,false);
        } else if (exceedsLimit(num, maxStock, limitNum)) {
            ToastUtils.showLongToastText(reachMaxHint);
            setNumber(limitNum,false);
        } else {
            // Remaining non-multiples round up, so 7 with step 3 becomes 9.
            if (num % step != 0) {
                ToastUtils.showLongToastText(activity.getString(R.string.cart_cp_multiple_fix_toast));
                num -= (num % step);
                num += step;
            }
            setNumber(num,false);
        }
    }

    /**
     * 校验购买数量
     */
    private void validateBuyNum(int num,int step) {
        // Buy validation for modes 2 and 3. Unlike validateInput, a value over maxNum only shows
        // the hint and leaves the shown number as it was. The rest mirrors validateInput without
        // its step-1 clamp.
        if (num > maxNum) {
            ToastUtils.showLongToastText(reachMaxHint);
            return;
        }
        boolean handled = false;
        if (step > 1) {
            handled = handleMultipleFix(num, step);
        }
        if (!handled) {
            if (step == 1 && num == maxNum&& num<minNum) {
                ToastUtils.showLongToastText(reachMaxHint);
                notifyLimitReached();
            } else if (num < minNum) {
                ToastUtils.showLongToastText(String.format(activity.getString(R.string.cart_order_buy_count_fix_toast), minNum));
                setNumber(minNum,false);
            } else {
                setNumber(num,false);
            }
        }
    }

    /**
     * Returns true when it has already dealt with num for step > 1. A value equal to maxNum but
     * below one step reports the limit without changing the value. A value at or above maxNum
     * clamps to the highest multiple not above it. A non-multiple rounds up, or down if rounding
     * up passes maxNum (step 6, max 20: 19 becomes 24, then 18). An in-range multiple returns
     * false so the caller runs its min checks.
     */
    private boolean handleMultipleFix(int num, int step) {
        boolean handled = false;
        if (num == maxNum && num < step) {
            ToastUtils.showLongToastText(reachMaxHint);
            notifyLimitReached();
            handled = true;
        } else if (num >= maxNum) {
            ToastUtils.showLongToastText(reachMaxHint);
            if(maxNum % step > 0){
                setNumber(maxNum-maxNum % step, false);
            }else{
                setNumber(maxNum, false);
            }
            handled = true;
        } else {
            final int remainder = num % step;
            if (remainder > 0) {
                ToastUtils.showLongToastText(String.format(activity.getString(R.string.cart_multiple_fix_toast), step));
                num += step;
                num -= remainder;
                if (num > maxNum) {
                    setNumber(num - step,false);
                } else {
                    setNumber(num, false);
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Button layout used on initialization. Minus is disabled at or below minNum. Plus is disabled
     * at or above maxNum, or with step > 1 when the next multiple would pass maxNum; for example,
     * with max 10, step 4 and num 9, 9 + 4 - 1 = 12 > 10.
     */
    private void updateButtons(int num) {
        if (num <= minNum) {
            decreaseButton.setImageResource(R.drawable.sub_disabled);
            decreaseButton.setTag(false);
        } else {
            decreaseButton.setImageResource(R.drawable.sub_default);
            decreaseButton.setTag(true);
        }
        boolean shouldDisable = false;

        if (num >= maxNum) {
            shouldDisable = true;
        } else if (step > 1) {
            if ((num + step - (num % step)) > maxNum) {
                shouldDisable = true;
            }
        }

        if (shouldDisable) {
            addButton.setImageResource(R.drawable.add_disabled);
            addButton.setTag(false);
        } else {
            addButton.setImageResource(R.drawable.add_default);
            addButton.setTag(true);
        }
    }

    private void initViews() {
        // Inflates into this layout. Both tags start true so the tag reads succeed, and
        // setValue(minNum) then sets the real states.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_good_number_edit, this);
        addButton = (ImageView) view.findViewById(R.id.img_add_number);
        addButton.setOnClickListener(this);
        addButton.setTag(true);
        decreaseButton = (ImageView) view.findViewById(R.id.img_decrease_number);
        decreaseButton.setOnClickListener(this);
        decreaseButton.setTag(true);
        editNumberText = (TextView) view.findViewById(R.id.edit_number);
        editNumberText.setOnClickListener(this);
        limitEditNumberText = (TextView) view.findViewById(R.id.limit_edit_number);
        limitEditNumberText.setOnClickListener(this);
        setValue(minNum);
    }

}
