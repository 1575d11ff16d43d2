/*
 * Collects dialog settings through chained setters, and show() turns them into a MaterialDialog
 * around an inflated number-entry layout. Setters only store fields, and nothing is read until
 * show(), so every setter must be called before it. show() pushes the range, the initial value,
 * the step and the max hint into the layout's NumberView, then adds OK and Cancel buttons. On OK
 * the field's current text is parsed as an int and handed to the listener if one is set. The
 * window's soft keyboard is forced visible so the focused edit field is ready for typing.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.common.R;

/**
 * 弹出数量编辑dialog
 */
public class NumberEditDialogBuilder {

    public interface NumberEditListener {
        void onValueConfirmed(int value);
    }

    private Context context;
    private int minValue;
    private int maxValue;
    private int value;
    private String title;
    private String message;
    private String maxHint;
    /**
     * Stays 0 unless setStep is called, and is passed unchanged to NumberView.
     */
    private int step;
    private NumberEditListener listener;

    public NumberEditDialogBuilder(Context context) {
        this.context = context;
    }

    public NumberEditDialogBuilder setListener(NumberEditListener listener) {
        this.listener = listener;
        return this;
    }

    public NumberEditDialogBuilder setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        return this;
    }

    /**
     * @param value 初始化数量
     */
    public NumberEditDialogBuilder setValue(int value) {
        this.value = value;
        return this;
    }

    public NumberEditDialogBuilder setMaxHint(String hint) {
        this.maxHint = hint;
        return this;
    }

    /**
     * @param step 步长
     */
    public NumberEditDialogBuilder setStep(int step) {
        this.step = step;
        return this;
    }

    public NumberEditDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public NumberEditDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }



    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is given to the dialog as its custom view
        // rather than attached here.
        final View contentView = inflater.inflate(R.layout.dialog_number_edit, null, false);
        final NumberView numberView = (NumberView) contentView.findViewById(R.id.edit);
        numberView.setRange(minValue, maxValue);
        numberView.setValue(value);
        numberView.setStep(step);
        numberView.setReachMaxNumHint(maxHint);
        // The field takes focus so that the keyboard, forced open by the soft-input mode below,
        // types into it.
        numberView.getNumEditText().requestFocus();

        TextView messageTxt =  contentView.findViewById(R.id.message);
        // When no message is set, the message view keeps whatever text the layout defines.
        if (message != null) {
            messageTxt.setText(message);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        MaterialDialog dialog = builder
                .customView(contentView, false)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.color_333333))
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.color_009888)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.color_009888)
                .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                if (listener != null) {
                                    // The value is read from the NumberView as text when OK is
                                    // pressed, so the listener receives what the user sees then,
                                    // not the value passed to setValue.
                                    listener.onValueConfirmed(Integer.parseInt(numberView.getValue()));
                                }
                            }
                        }).build();


        // getWindow can return null, hence the check. The mode is set before dialog.show() so it
        // applies as the dialog opens.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        dialog.show();
    }

}
