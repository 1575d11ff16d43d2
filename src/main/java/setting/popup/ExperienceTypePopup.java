/*
 * Shows a full-width popup with five radio buttons that stand for experience codes 1 to 5. The
 * constructor hides the soft keyboard, builds and shows the popup, then checks the button for the
 * incoming code. A change listener keeps checkedRadio in step with the selection. The caller's
 * submit listener reads the choice through getCheckedRadio, while cancel and shadow taps dismiss
 * the popup.
 */
package setting.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CheckedRadioButton;

public class ExperienceTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * radioIds and radioValues are parallel arrays: the button at index i stands for the code at
     * index i, so both must keep the same length and order.
     */
    private static final int[] radioIds = new int[]{R.id.radio_group001,
            R.id.radio_group002,
            R.id.radio_group003,
            R.id.radio_group004,
            R.id.radio_group005};
    private static final int[] radioValues = new int[]{1, 2, 3, 4, 5};

    private View contentView;
    private RadioGroup radioGroup;
    private CheckedRadioButton checkedRadio;

    /**
     * Copies the checked button's id, label and code into checkedRadio, the object returned by
     * getCheckedRadio.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            String checkedRadioText = ((RadioButton) contentView.findViewById(checkedId)).getText().toString();
            checkedRadio.setId(checkedId);
            checkedRadio.setText(checkedRadioText);
            checkedRadio.setCode(idToValue(checkedId));
        }
    };


    public ExperienceTypePopup(Activity context, View.OnClickListener popupSubmitListener, int checkedCode) {
        // Any open soft keyboard is hidden first so it does not cover the popup.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
        initView(context, popupSubmitListener);
        // Checked only after initView has attached the listener, so this call fills checkedRadio
        // with the starting choice.
        int checkedId = valueToId(checkedCode);
        radioGroup.check(checkedId);
    }

    /**
     * Unknown codes fall back to the first button; for example, code 7 checks radio_group001, and
     * the listener then stores code 1.
     */
    private int valueToId(int value) {
        for (int i = 0; i < radioValues.length; i++) {
            if (value == radioValues[i]) {
                return radioIds[i];
            }
        }
        // 默认第一种
        return radioIds[0];
    }

    /**
     * Inverse of valueToId, with the same fallback to the first code.
     */
    private int idToValue(int id) {
        for (int i = 0; i < radioIds.length; i++) {
            if (id == radioIds[i]) {
                return radioValues[i];
            }
        }
        return radioValues[0];
    }

    private void initView(Context context, View.OnClickListener popupSubmitListener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_experience_type, null);
        setContentView(contentView);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A translucent black drawable fills the popup's background.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        setAnimationStyle(R.style.PopupWindowAnimStyle);
        // The popup is shown during construction, so callers do not show it themselves.
        showAtLocation(contentView, Gravity.TOP, 0, 0);

        contentView.findViewById(R.id.shadow_bg_view).setOnClickListener(this);
        contentView.findViewById(R.id.popup_cancel_btn).setOnClickListener(this);
        // Submit is handled by the caller; only shadow and cancel taps reach onClick, which
        // dismisses the popup.
        contentView.findViewById(R.id.popup_submit_btn).setOnClickListener(popupSubmitListener);

        radioGroup = (RadioGroup) contentView.findViewById(R.id.experience_type_radio_group);
        // Cleared before the listener is attached, since a callback with id -1 would find no
        // button; clearing also makes the constructor's later check register as a change.
        radioGroup.check(-1);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        checkedRadio = new CheckedRadioButton();
    }

    public CheckedRadioButton getCheckedRadio() {
        return checkedRadio;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
