/*
 * Lets the user pick a reason for closing the account before moving on to the notice step. On
 * load, checkOrder returns a CancelAccountCheckOrder. Its status decides which modal dialog
 * appears, and its reasonList becomes radio buttons, each tagged with its ReasonItem and given the
 * item's key as view id. Checking a button shows the free-text box only for items with isInput and
 * enables confirm. Confirm reads the checked button's tag and passes the key and text to
 * CancelAccountKnowledgeActivity. A request error, an empty reason list, the confirm dialog's
 * refuse button and the warn dialog's OK button all lead to SettingsActivity.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.CancelAccountCheckOrder;
import com.fn.b2b.main.center.service.CancelAccountService;
import com.fn.b2b.main.center.view.SimpleTextWatcher;

import java.util.ArrayList;

import lib.core.bean.TitleBar;
import lib.core.network.RequestCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

public class CancelAccountActivity extends FNBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by showReasons; the checked id equals the chosen ReasonItem's key, which is how
     * onConfirmClick and onCheckedChanged find the item again.
     */
    private RadioGroup reasonGroup;
    private EditText reasonEdit;
    private TextView confirmButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, CancelAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(view -> onBackClick(view));
        titleBar.setTitle(R.string.cancel_account_title);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        reasonGroup = findViewById(R.id.rg_reasons);
        reasonEdit = findViewById(R.id.edit_reason);
        // Lets the reason text wrap onto further lines instead of scrolling sideways in one line.
        reasonEdit.setHorizontallyScrolling(false);
        // Only onTextChanged is overridden; NoOpTextWatcher supplies empty bodies for the other
        // callbacks.
        reasonEdit.addTextChangedListener(new NoOpTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cut the reason to 70 characters and keep the selection inside the text
                String text = s + "";
                int length = text.length();
                // Example: pasting into 65 characters to make 75, with the cursor at 75, trims the
                // text to 70 and puts the cursor at 70. If replacing the text re-enters this
                // watcher, it sees exactly 70 characters and does nothing.
                if (length > 70){
                    text = text.substring(0,70);
                    // The selection is read before the text is replaced so it can be restored
                    // afterwards.
                    int selectionStart = reasonEdit.getSelectionStart();
                    int selectionEnd = reasonEdit.getSelectionEnd();
                    setText(reasonEdit,text);
                    // Clamped to the new length because EditText.setSelection throws when an index
                    // lies past the end of the text.
                    selectionStart = selectionStart > 70 ? 70 : selectionStart;
                    selectionEnd = selectionEnd > 70 ? 70 : selectionEnd;
                    reasonEdit.setSelection(selectionStart,selectionEnd);
                }
            }
        });
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        // Confirm is only enabled after onCheckedChanged sees a real id, so a checked button
        // exists here and its tag is the ReasonItem set in showReasons.
        View button = reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
        CancelAccountCheckOrder.ReasonItem item = (CancelAccountCheckOrder.ReasonItem) button.getTag();
        // Text is sent only for reasons that accept input. Any other reason sends an empty string,
        // even if the box held text from an earlier choice.
        String content = item.isInput ? reasonEdit.getText().toString() : "";
        CancelAccountKnowledgeActivity.start(this, item.key, content);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        CancelAccountService.getInstance().checkOrder(this, new RequestCallback<CancelAccountCheckOrder>() {
            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().show(CancelAccountActivity.this);
            }

            @Override
            public void onSuccess(int requestCode, CancelAccountCheckOrder order) {
                super.onSuccess(requestCode, order);
                // Status "1" shows a dialog with refuse and continue buttons. Any other value,
                // including null, shows a warning whose single button leaves the screen.
                if ("1".equals(order.status)) {
                    showConfirmDialog(order);
                } else {
                    showWarnDialog(order);
                }
                // Runs right after the dialog is shown, whichever dialog it was. With no reasons
                // the user is sent to settings immediately.
                if (CollectionUtils.isEmpty(order.reasonList)) {
                    goToSettings();
                } else {
                    showReasons(order.reasonList);
                }
            }

            @Override
            public void onError(int requestCode, int errTp, String errMsg) {
                super.onError(requestCode, errTp, errMsg);
                ToastUtils.show(errMsg);
                goToSettings();
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismiss(CancelAccountActivity.this);
            }
        });
    }

    /**
     * Rebuilds the radio group from scratch each time it is called, inflating one button per
     * reason in list order.
     */
    private void showReasons(ArrayList<CancelAccountCheckOrder.ReasonItem> reasonList) {
        reasonGroup.removeAllViews();
        for (CancelAccountCheckOrder.ReasonItem item : reasonList) {
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_cancel_account_reason, reasonGroup, false);
            button.setText(item.text);
            // Using the key as view id lets getCheckedRadioButtonId map back to the item. Keys are
            // expected to be distinct, since findViewById returns the first match.
            button.setId(item.key);
            button.setTag(item);
            reasonGroup.addView(button);
        }
        // Selection is cleared before the listener is attached, so setup triggers no callback and
        // the user has to pick a reason before confirm is enabled.
        reasonGroup.check(-1);
        reasonGroup.setOnCheckedChangeListener(this);
    }

    private void showConfirmDialog(CancelAccountCheckOrder order) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account,null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(order.title);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(order.warninfo);
        TextView refuseButton = (TextView) dialogView.findViewById(R.id.tv_refuse);
        refuseButton.setVisibility(View.VISIBLE);
        refuseButton.setText(R.string.cancel_account_dlg_negative);
        TextView agreeButton = (TextView) dialogView.findViewById(R.id.tv_agree);
        agreeButton.setText(R.string.cancel_account_dlg_confirm);
        // cancelable(false) stops back and outside touches from closing the dialog, so only its
        // buttons can close it. The width is fixed at 270.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();
        refuseButton.setOnClickListener(v -> onRefuseClick(v));
        // Continue only dismisses the dialog and leaves the user here to choose a reason.
        agreeButton.setOnClickListener(v -> dismissDialog(dialog,v));
    }

    private void onRefuseClick(View v) {
        goToSettings();
    }

    /**
     * Static and ignores the clicked view; it only closes the given dialog.
     */
    private static void dismissDialog(MaterialDialog dialog,View view) {
        dialog.dismiss();
    }

    private void showWarnDialog(CancelAccountCheckOrder order) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account,null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(order.title);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(order.warninfo);
        // The warning offers a single button, so the refuse button is hidden.
        dialogView.findViewById(R.id.tv_refuse).setVisibility(View.GONE);
        TextView agreeButton = (TextView) dialogView.findViewById(R.id.tv_agree);
        agreeButton.setText(R.string.ok);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();
        agreeButton.setOnClickListener(v -> onOkClick(v));
    }

    private void onOkClick(View v) {
        goToSettings();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id of -1 means nothing is checked, for example after check(-1). The box is hidden and
        // confirm is disabled again.
        if (checkedId == -1) {
            reasonEdit.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            return;
        }
        RadioButton button = group.findViewById(checkedId);
        CancelAccountCheckOrder.ReasonItem item = (CancelAccountCheckOrder.ReasonItem) button.getTag();
        // Hiding the box does not clear its text; onConfirmClick ignores that text for non-input
        // reasons.
        reasonEdit.setVisibility(item.isInput ? View.VISIBLE : View.GONE);
        confirmButton.setEnabled(true);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if SettingsActivity is already in the task, the activities
     * above it, including this one, are closed.
     */
    private void goToSettings(){
        Intent intent = new Intent(this,SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Gives anonymous watchers empty defaults, so each one overrides only the callback it needs.
     */
    private static class NoOpTextWatcher extends SimpleTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
