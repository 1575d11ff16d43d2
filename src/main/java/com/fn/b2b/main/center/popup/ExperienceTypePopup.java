/*
 * Shows a full-width popup for picking one of five experience types and keeps the current choice
 * in a CheckedRadioButton that callers read through getCheckedRadioButton. Building the popup also
 * displays it, because initPopup ends its window setup by calling showAtLocation. Option codes 1
 * to 5 map both ways to the radioGroup001 to radioGroup005 ids: initRadioGroup turns a code into a
 * checked button, and changeListener turns the checked id back into id, text and code. Cancel and
 * the shadow area dismiss the popup, while the confirm button goes only to the caller's listener.
 */
package com.fn.b2b.main.center.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fn.b2b.R;
import com.fn.b2b.widget.model.CheckedRadioButton;

/**
 * 体验类型选择弹窗
 */
public class ExperienceTypePopup extends PopupWindow implements View.OnClickListener {

    //APP的Context
    protected Context mContext;
    //本View
    protected View mView;

    protected ViewGroup networkLayout;

    //关闭键
    protected View popup_close;

    //RadioButtonGroup
    private RadioGroup experienceTypeRadioGroup;
    //确认
    protected View popup_submit_btn;

    /**
     * Holds the latest selection; setCheckedRadioButton can replace it, and changeListener always
     * writes into whichever instance is current at that moment.
     */
    private CheckedRadioButton checkedRadioButton;

    /**
     * Shows the popup with nothing checked, so the selection object keeps whatever a new
     * CheckedRadioButton starts with.
     */
    public ExperienceTypePopup(Context context, View.OnClickListener submitListener) {
        initPopup(context, submitListener);
    }

    public ExperienceTypePopup(Activity activity, View.OnClickListener submitListener,int checkedItemCode) {

        // Hides the soft keyboard for the activity's window first, so it is not left open over the
        // popup.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

        // initPopup must run before initRadioGroup: it creates the radio group, registers
        // changeListener and creates checkedRadioButton, which the check call then fills in
        // through the listener.
        initPopup(activity, submitListener);
        initRadioGroup(checkedItemCode);
    }

    /**
     * 根据编码选中对应的体验类型
     * @param checkedItemCode 选中值
     */
    private void initRadioGroup(int checkedItemCode){
        // Example: code 3 checks radioGroup003, and the listener then stores code 3 with that
        // button's text; any code outside 1 to 5, such as 0, checks the first option.
        switch (checkedItemCode){
            case 1:
                experienceTypeRadioGroup.check(R.id.radioGroup001);
                break;
            case 2:
                experienceTypeRadioGroup.check(R.id.radioGroup002);
                break;
            case 3:
                experienceTypeRadioGroup.check(R.id.radioGroup003);
                break;
            case 4:
                experienceTypeRadioGroup.check(R.id.radioGroup004);
                break;
            case 5:
                experienceTypeRadioGroup.check(R.id.radioGroup005);
                break;
            default:
                // 未知编码默认选中第一项
                experienceTypeRadioGroup.check(R.id.radioGroup001);
                break;
        }
    }

    /**
     * Runs on every check change, including the one initRadioGroup triggers, copying the checked
     * button's id and text and turning the id back into a code.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // checkedId is looked up in this popup's own view, so it must name one of the buttons
            // in this layout.
            RadioButton rd = (RadioButton)mView.findViewById(checkedId);
            String text = rd.getText().toString();
            Log.e("Test", "选择对象是：id=" + checkedId + ",值:" + text);

            checkedRadioButton.setId(checkedId);
            checkedRadioButton.setText(text);

            switch (checkedId){
                case R.id.radioGroup001:
                    checkedRadioButton.setCode(1);
                    break;
                case R.id.radioGroup002:
                    checkedRadioButton.setCode(2);
                    break;
                case R.id.radioGroup003:
                    checkedRadioButton.setCode(3);
                    break;
                case R.id.radioGroup004:
                    checkedRadioButton.setCode(4);
                    break;
                case R.id.radioGroup005:
                    checkedRadioButton.setCode(5);
                    break;
                default:
                    // 未知选项默认编码为1
                    checkedRadioButton.setCode(1);
                    break;
            }
        }
    };

    public void initPopup(Context context, View.OnClickListener submitListener) {
        mView = LayoutInflater.from(context).inflate(R.layout.popup_window_experience_type, null);

        setContentView(mView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.PopupWindowAnimStyle);

        // Shown at the top of the screen as soon as it is built, before the child views below are
        // wired up.
        showAtLocation(mView, Gravity.TOP, 0, 0);

        View shadow = mView.findViewById(R.id.shadowBgView);
        shadow.setOnClickListener(this);

        popup_close = mView.findViewById(R.id.popup_cancel_btn);
        popup_close.setOnClickListener(this);

        popup_submit_btn = mView.findViewById(R.id.popup_submit_btn);
        // The confirm button gets only the caller's listener, so this popup does not dismiss
        // itself on confirm; the caller decides.
        popup_submit_btn.setOnClickListener(submitListener);

        experienceTypeRadioGroup = (RadioGroup) mView.findViewById(R.id.experienceTypeRadioGroup);
        experienceTypeRadioGroup.setOnCheckedChangeListener(changeListener);
        // Created after the listener is registered but before any check call, so the first check
        // already has an object to write into.
        checkedRadioButton = new CheckedRadioButton();

    }

    /**
     * Shared by the shadow area and the cancel button; both just close the popup without touching
     * the selection.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }


    public CheckedRadioButton getCheckedRadioButton() {
        return checkedRadioButton;
    }

    public void setCheckedRadioButton(CheckedRadioButton checkedRadioButton) {
        this.checkedRadioButton = checkedRadioButton;
    }
}
