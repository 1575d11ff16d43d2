/*
 * Provides a quantity stepper for exchange purchases: minus and plus buttons move currentNum by
 * step, and tapping the number opens a NumberEditDialogBuilder dialog. setLimits sets step, minNum
 * and two upper bounds: maxAllowed is the given maximum, and maxLimit is that maximum rounded down
 * to a multiple of step. Button changes are reported through NumberEditListener. setNumWithToast
 * and setNumWithoutToast adjust a value to the step and upper bound without calling the listener.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;

import lib.core.utils.ToastUtils;

public class ExchangePurchaseNumberEditView extends LinearLayout implements
        View.OnClickListener {

    private Context context;

    private ImageView plusButton;

    private TextView numberText;

    private NumberEditListener listener;

    private String exceedMessage;

    private int currentNum = 1;

    private int minNum = 1;

    /**
     * Highest value the buttons reach: maxAllowed rounded down to step, so 10 with step 3 gives 9.
     */
    private int maxLimit = 1;

    /**
     * The unrounded maximum from setLimits; applyNum compares requested values against it.
     */
    private int maxAllowed = 1;

    private int step = 1;

    private String title = "";

    private String subtitle = "";

    public ExchangePurchaseNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_number_edit, this, true);
        ImageView minusButton = view.findViewById(R.id.iv_minus);
        minusButton.setOnClickListener(this);

        plusButton = view.findViewById(R.id.iv_plus);
        plusButton.setOnClickListener(this);

        numberText = view.findViewById(R.id.tv_number);
        numberText.setOnClickListener(this);
    }

    /**
     * 减少数量
     */
    private void decreaseNum(){
        // A step that would drop below minNum is refused and reported through onMinReached, with
        // the value left unchanged.
        if(currentNum - step < minNum){
            if(listener != null){
                listener.onMinReached();
            }
            return;
        }
        //不能被步幅整除时，向下取整到步幅的倍数
        if((currentNum - step) % step == 0){
            currentNum = currentNum - step;
        }else{
            currentNum = currentNum - (currentNum % step);
        }

        numberText.setText(currentNum + "");
        updateButtons();
        if(listener != null){
            listener.onNumberChanged(currentNum);
        }
    }

    /**
     * 增加数量
     */
    private void increaseNum(){
        // A step past maxLimit only shows exceedMessage, if one is set.
        if(currentNum + step > maxLimit){
        	if(exceedMessage != null){
        		ToastUtils.showShortToastText(exceedMessage);
        	}
            return;
        }

        //不能被步幅整除时，先算出可被整除的数量，再加上一个步幅
        if((currentNum + step) % step == 0){
            currentNum = currentNum + step;
        }else{
            currentNum = currentNum + step - (currentNum % step);
        }
        numberText.setText(currentNum + "");
        updateButtons();
        if(listener != null){
            listener.onNumberChanged(currentNum);
        }
    }

    /**
     * 调整兑换增加按钮状态
     */
    private void updateButtons(){
        // Only the plus icon reflects the limit; the minus button keeps its look.
        if(currentNum >= maxLimit){
            plusButton.setImageResource(R.drawable.add_disabled);
        }else{
            plusButton.setImageResource(R.drawable.add_default);
        }
    }

    @Override
    public void onClick(View view) {
        // 减少按钮
        if(view.getId() == R.id.iv_minus){
            decreaseNum();
        } else if(view.getId() == R.id.iv_plus){
            increaseNum();
        } else if(view.getId() == R.id.tv_number){
            // The dialog gets minNum..maxLimit as its range. The confirmed value still passes
            // through applyNum with toasts, and then the listener gets onMinReached for 0 or less,
            // otherwise onNumberChanged.
            new NumberEditDialogBuilder(context)
                    .setValue(currentNum).setRange(minNum, maxLimit)
                    .setStep(step)
                    .setTitle(title).setMessage(subtitle)
                    .setMaxHint(exceedMessage)
                    .setListener(new NumberEditDialogBuilder.NumberEditListener() {
                        @Override
                        public void onValueConfirmed(int confirmedValue) {
                            setNumWithToast(confirmedValue);
                            if (listener != null) {
                                if (currentNum <= 0) {
                                    listener.onMinReached();
                                } else {
                                    listener.onNumberChanged(currentNum);
                                }
                            }
                        }
                    }).show();
        }
    }

    public void setListener(NumberEditListener listener) {
        this.listener = listener;
    }

    public void setLimits(int minQty, int maxQty, int step, String maxTips){
        // A step below 1 becomes 1, which keeps the modulo operations here and in applyNum from
        // dividing by zero.
        if(step <= 0){
            step = 1;
        }
        this.step = step;
        this.minNum = minQty;
        this.maxAllowed = maxQty;
        this.maxLimit = maxQty % step != 0 ? maxQty - (maxQty % step) : maxQty;
        this.exceedMessage = maxTips;
    }

    public void setTitles(String title, String subtitle){
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setNumWithToast(int num){
        applyNum(num, true);
    }

    public void setNumWithoutToast(int num){
        applyNum(num, false);
    }

    /** 根据当前 step、maxAllowed、maxLimit 调整并设置数量，showToast 控制超额/非倍数提示 */
    private void applyNum(int num, boolean showToast) {
        // Anything above maxAllowed becomes maxLimit. Other non-multiples round up, unless that
        // passes maxAllowed, in which case they round down: with step 3 and maxAllowed 10, 8
        // becomes 9 and 10 becomes 9. minNum is not consulted here.
        if (num > maxAllowed) {
            if (showToast) {
                ToastUtils.showShortToastText(exceedMessage);
            }
            num = maxLimit;
        } else if (num % step != 0) {
            if (showToast) {
                ToastUtils.showShortToastResource(R.string.exchange_be_multiple);
            }
            if (num + step - (num % step) > maxAllowed) {
                num = num - (num % step);
            } else {
                num = num - (num % step) + step;
            }
        }
        currentNum = num;
        numberText.setText(num + "");
        updateButtons();
    }


    /**
     * Receives onMinReached when a decrease is refused or a confirmed dialog value ends at 0 or
     * less, and onNumberChanged with the new count otherwise.
     */
    public interface NumberEditListener {

        void onMinReached();

        void onNumberChanged(int currentNum);
    }
}
