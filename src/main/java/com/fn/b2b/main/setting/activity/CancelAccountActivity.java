/*
 * First screen of account cancellation. On data init it asks AccountCancelApi for a check result
 * and shows a non-cancelable dialog built from that result's title and warning. Status "1" gets a
 * two-button dialog, where refusing returns to settings and agreeing only closes the dialog. Any
 * other status gets a one-button dialog that returns to settings. The result's reason list becomes
 * a radio group; choosing a reason that takes input reveals a 70-character text field with a
 * counter. Confirm passes the chosen key and any typed text to CancelAccountKnowledgeActivity.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.setting.account.AccountCancelApi;
import app.cache.CallbackAdapter;
import ui.text.SilentTextWatcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CancelAccountCheckOrder;

import java.util.ArrayList;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

public class CancelAccountActivity extends FNBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup reasonGroup;
    private EditText reasonEdit;
    private TextView countText;
    private TextView confirmButton;

    /**
     * Plain launcher that needs no extras, because the screen loads everything in exInitData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CancelAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empties the before and after callbacks, so the anonymous watcher below only has to write
     * onTextChanged.
     */
    private abstract static class TextWatcherAdapter extends SilentTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(this::onBackClick);
        titleBar.setTitle(R.string.cancel_account_title);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        reasonGroup = findViewById(R.id.rg_reasons);
        countText = findViewById(R.id.tv_count);
        reasonEdit = findViewById(R.id.edit_reason);
        reasonEdit.setHorizontallyScrolling(false);
        reasonEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked example: pasting until the text is 75 characters, with the cursor at 75,
                // cuts it to the first 70. The counter then shows "70/70", and both selection ends
                // are clamped to 70 so setSelection stays inside the shorter text.
                String text = s + "";
                final int MAX = 70;
                int len = text.length();
                if (len > MAX) {
                    text = text.substring(0, MAX);
                    int selectionStart = reasonEdit.getSelectionStart();
                    int selectionEnd = reasonEdit.getSelectionEnd();
                    setTextSilently(reasonEdit, text);
                    countText.setText(text.length() + "/" + MAX);
                    if (selectionStart > MAX) {
                        selectionStart = MAX;
                    }
                    if (selectionEnd > MAX) {
                        selectionEnd = MAX;
                    }
                    reasonEdit.setSelection(selectionStart, selectionEnd);
                } else {
                    countText.setText(len + "/" + MAX);
                }
            }
        });
        // Setting empty text after the watcher is attached fires it once, so the counter starts at
        // "0/70".
        reasonEdit.setText("");

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onConfirmClick(View v) {
        // Needs a reason to be checked. Each radio button's id is its item key and its tag is the
        // ReasonItem, and onCheckedChanged enables confirm only for a real selection.
        CancelAccountCheckOrder.ReasonItem item = (CancelAccountCheckOrder.ReasonItem) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId()).getTag();
        // Typed text is forwarded only when the chosen reason takes input. Otherwise an empty
        // string is sent, even if the hidden field still holds text.
        CancelAccountKnowledgeActivity.start(this, item.key, item.isInput ? reasonEdit.getText().toString() : "");
    }

    /**
     * Every exit to settings goes through here: a load error, an empty reason list, and the refuse
     * and single-confirm dialog buttons.
     */
    private void goToSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private static void dismissDialog(MaterialDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onRefuseClick(View v) {
        goToSettings();
    }

    private void onSingleConfirmClick(View v) {
        goToSettings();
    }

    private void showConfirmDialog(CancelAccountCheckOrder order) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account, null);
        dialogView.findViewById(R.id.ll_confirm).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(order.title);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(order.warninfo);
        TextView refuseButton = dialogView.findViewById(R.id.tv_refuse);
        TextView agreeButton = dialogView.findViewById(R.id.tv_agree);

        // A fixed 270 width and cancelable(false) mean the dialog can be left only through its own
        // buttons.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();

        refuseButton.setOnClickListener(this::onRefuseClick);
        // Agreeing only closes the dialog, which leaves the user on this screen to pick a reason.
        agreeButton.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private void showSingleDialog(CancelAccountCheckOrder order) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account, null);
        // Single mode reuses the same layout, showing the lone confirm button and hiding the top
        // divider.
        dialogView.findViewById(R.id.tv_confirm_single).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.view_line_top).setVisibility(View.INVISIBLE);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(order.title);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(order.warninfo);
        TextView confirmButton = dialogView.findViewById(R.id.tv_confirm_single);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();

        confirmButton.setOnClickListener(this::onSingleConfirmClick);
    }

    private void fillReasons(ArrayList<CancelAccountCheckOrder.ReasonItem> items) {
        // Clears any earlier buttons before adding one button per item.
        reasonGroup.removeAllViews();

        for (CancelAccountCheckOrder.ReasonItem item : items) {
            RadioButton btn = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.item_cancel_account_reason, reasonGroup, false);
            btn.setText(item.text);
            // Using item.key as the view id lets onCheckedChanged and onConfirmClick find the
            // button, and then its ReasonItem tag, from the checked id.
            btn.setId(item.key);
            btn.setTag(item);
            reasonGroup.addView(btn);
        }
        // Selection is cleared before the listener is attached, so this reset does not call
        // onCheckedChanged.
        reasonGroup.check(View.NO_ID);
        reasonGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // NO_ID means nothing is selected, so the text field and counter are hidden and confirm is
        // disabled.
        if (checkedId == View.NO_ID) {
            reasonEdit.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
        } else {
            CancelAccountCheckOrder.ReasonItem item = (CancelAccountCheckOrder.ReasonItem) group.findViewById(checkedId).getTag();
            // The text field and counter appear only for reasons flagged isInput.
            reasonEdit.setVisibility(item.isInput ? View.VISIBLE : View.GONE);
            countText.setVisibility(item.isInput ? View.VISIBLE : View.GONE);
            confirmButton.setEnabled(true);
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();

        AccountCancelApi.getInstance().queryCheckOrder(this, new CallbackAdapter<CancelAccountCheckOrder>() {
            @Override
            public void onStart(int method) {
                super.onStart(method);
                // The loading overlay spans the request from onStart to onFinish.
                LoadingManager.getInstance().showLoadingSimple(CancelAccountActivity.this);
            }

            @Override
            public void onFinish(int method) {
                super.onFinish(method);
                LoadingManager.getInstance().dismissLoading(CancelAccountActivity.this);
            }

            @Override
            public void onError(int method, int statusCode, String message) {
                super.onError(method, statusCode, message);
                ToastUtils.showShortToastText(message);
                // Without a check result there is nothing to show, so the error toast is followed
                // by a return to settings.
                goToSettings();
            }

            @Override
            public void onValue(int method, CancelAccountCheckOrder order) {
                super.onValue(method, order);
                // Only the exact string "1" selects the two-button dialog. Null or any other
                // status gets the single-button one.
                if ("1".equals(order.status)) {
                    showConfirmDialog(order);
                } else {
                    showSingleDialog(order);
                }
                // The dialog is shown before the reasons are filled. When StringUtils.isEmpty
                // reports the reason list empty, the user is sent to settings instead of getting
                // radio buttons.
                if (!StringUtils.isEmpty(order.reasonList)) {
                    fillReasons(order.reasonList);
                } else {
                    goToSettings();
                }
            }
        });

    }
}
