/*
 * A pick-a-date field. It shows a grey hint until a date is chosen, then shows the date in dark
 * text with a delete icon that restores the hint. The constructors only do the FrameLayout setup,
 * so initView() must be called before the view shows anything, and until then getDate() returns
 * "". Tapping the text opens a date picker that is created once and limited to today or earlier.
 * Confirming writes the chosen date back through setDate.
 */
package com.fn.b2b.main.center.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fn.b2b.R;

import java.util.Calendar;

import lib.core.utils.ObjectUtil;

public class InvoiceOrderDataView extends FrameLayout implements View.OnClickListener {

    private String defaultDateHint;
    private TextView dateText;
    private ImageView deleteIcon;

    private DatePickerDialog datePickerDialog;

    public InvoiceOrderDataView(@NonNull Context context) {
        super(context);
    }

    public InvoiceOrderDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceOrderDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calling this again replaces the earlier content, because existing children are removed
     * before the layout is inflated without attaching and then added once.
     */
    public void initView() {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_invoice_order_date, this, false);
        dateText = view.findViewById(R.id.tv_date);
        dateText.setOnClickListener(this);
        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this);
        defaultDateHint = getContext().getString(R.string.invoice_order_pick_date);
        resetDate();
        addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            resetDate();
        } else if (id == R.id.tv_date) {
            showDatePicker();
        }
    }

    /**
     * Returns "" when initView has not run, when the hint is empty, or when the text still equals
     * the hint because no date was chosen. Otherwise it returns the displayed date.
     */
    public String getDate() {
        return dateText == null || ObjectUtil.isEmpty(defaultDateHint) || defaultDateHint.equals(dateText.getText().toString())
                ? ""
                : dateText.getText().toString();
    }

    /**
     * Empty dates are ignored and the current text stays.
     */
    private void setDate(String date) {
        if (dateText == null || ObjectUtil.isEmpty(date)) {
            return;
        }
        dateText.setText(date);
        dateText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        deleteIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Without initView, dateText is null and nothing changes. The hint goes through nullToEmpty
     * before it is shown.
     */
    private void resetDate() {
        if (dateText == null) {
            return;
        }
        dateText.setText(ObjectUtil.nullToEmpty(defaultDateHint));
        dateText.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        deleteIcon.setVisibility(View.GONE);
    }

    /**
     * The dialog is built once and reused, so reopening it shows the date the picker was last set
     * to.
     */
    private void showDatePicker() {
        if (datePickerDialog == null) {
            createDatePicker();
        }
        datePickerDialog.show();
    }

    /**
     * Starts at today's date with no date-set listener. The custom OK and Cancel buttons replace
     * the default ones and read the picker themselves. setMaxDate with the current time blocks
     * future dates.
     */
    private void createDatePicker() {
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getContext(), null,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                getContext().getString(R.string.cancel),
                (dialog, which) -> InvoiceOrderDataView.this.onCancelPicker(dialog, which));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                getContext().getString(R.string.ok),
                (dialog, which) -> InvoiceOrderDataView.this.onConfirmPicker(dialog, which));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void onCancelPicker(DialogInterface dialog, int which) {
        datePickerDialog.dismiss();
    }

    private void onConfirmPicker(DialogInterface dialog, int which) {
        DatePicker datePicker = datePickerDialog.getDatePicker();
        String stringFormat = getContext().getString(R.string.invoice_order_date_format);
        // DatePicker months are zero-based, hence the +1. Example: picking the 5th of March gives
        // month 2 + 1 = 3 and day 5. Both are passed through the invoice_order_date_format pattern
        // and joined to the year with dashes.
        String date = datePicker.getYear() + "-" + String.format(stringFormat, datePicker.getMonth() + 1) + "-" + String.format(stringFormat, datePicker.getDayOfMonth());
        setDate(date);
        datePickerDialog.dismiss();
    }

}
