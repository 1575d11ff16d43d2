/*
 * Date field used on invoice order screens. initView inflates a date label and a delete icon, and
 * shows the placeholder in colour 999999 until a date is picked. Tapping the label builds a
 * DatePickerDialog on first use, capped at today. Confirming writes year-month-day in colour
 * 333333 and shows the delete icon, and tapping that icon restores the placeholder. The view
 * fields stay null until initView runs; before that, setDate and resetDate do nothing and getDate
 * returns an empty string.
 */
package com.fn.b2b.main.invoice.view;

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

import com.fn.b2b.main.invoice.R;

import java.util.Calendar;

import lib.core.utils.StringUtils;

/**
 * 日期控件
 */
public class InvoiceOrderDataView extends FrameLayout implements View.OnClickListener {
    private TextView dateView;
    private ImageView deleteView;
    private DatePickerDialog datePickerDialog;
    private String placeholderText;

    public InvoiceOrderDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceOrderDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        // removeAllViews lets repeated initView calls replace the content instead of stacking
        // copies.
        removeAllViews();
        View viewMain = LayoutInflater.from(getContext()).inflate(R.layout.view_invoice_order_date, this, false);
        dateView = viewMain.findViewById(R.id.tv_date);
        dateView.setOnClickListener(this);
        deleteView = viewMain.findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);
        // The placeholder is read before resetDate, which formats it into the label.
        placeholderText = getContext().getString(R.string.invoice_order_pick_date);
        resetDate();
        addView(viewMain);
    }

    /**
     * 创建datePicker
     */
    private void createDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The listener is null, so picking a day changes nothing by itself; the date is read only
        // when the positive button runs confirmDatePick. The picker opens on today's date.
        datePickerDialog = new DatePickerDialog(getContext(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this::cancelDatePick);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok), this::confirmDatePick);
        //设置最大时间为当前时间
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    /**
     * 选择日期
     */
    private void confirmDatePick(DialogInterface dialog, int which) {
        DatePicker datePicker = datePickerDialog.getDatePicker();
        int year = datePicker.getYear();
        StringBuilder dateBuilder = new StringBuilder(String.valueOf(year));
        String formatString = getContext().getString(R.string.invoice_order_date_format);
        int month = datePicker.getMonth();
        // DatePicker months are zero-based, so one is added: a March pick reports month 2, which
        // is written as 3.
        month += 1;
        // Month and day are both formatted with the invoice_order_date_format resource, so any
        // padding comes from that resource; the parts are joined with dashes in year-month-day
        // order.
        dateBuilder.append("-").append(String.format(formatString, month)).append("-");
        int dayOfMonth = datePicker.getDayOfMonth();
        dateBuilder.append(String.format(formatString, dayOfMonth));
        setDate(dateBuilder.toString());
        datePickerDialog.dismiss();
    }

    /**
     * 取消
     */
    private void cancelDatePick(DialogInterface dialog, int which) {
        datePickerDialog.dismiss();
    }

    private void setDate(String date) {
        if (dateView == null) {
            return;
        }
        // An empty date is ignored, which leaves the current label and icon state unchanged.
        if (StringUtils.isEmpty(date)) {
            return;
        }
        dateView.setText(date);
        dateView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * 选择日期
     */
    public String getDate() {
        if (dateView == null) {
            return "";
        }
        if (StringUtils.isEmpty(placeholderText)) {
            return "";
        }
        // A label that still shows the placeholder means no date was picked, so an empty string is
        // returned.
        if (placeholderText.equals(dateView.getText().toString())) {
            return "";
        }
        return dateView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_date) { //选择日期
            showDatePicker();
        } else if (id == R.id.iv_delete) { //删除日期
            resetDate();
        }
    }

    private void showDatePicker() {
        // The dialog is built once and then reused, so it keeps its last selection between
        // openings.
        if (datePickerDialog == null) {
            createDatePicker();
        }
        datePickerDialog.show();
    }

    private void resetDate() {
        if (dateView == null) {
            return;
        }
        String defaultText = StringUtils.formatPlaceholder(placeholderText);
        dateView.setText(defaultText);
        dateView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        deleteView.setVisibility(View.GONE);
    }
}
