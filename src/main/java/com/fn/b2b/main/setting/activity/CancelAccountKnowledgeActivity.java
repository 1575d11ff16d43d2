/*
 * Shows the account-cancellation notice, fetched from the server as HTML, in the base web view
 * above a confirm button, and holds the user there until the notice has been read. exInitView
 * shrinks the web view and adds the button in its place, and exInitData then requests the notice
 * and wires the scroll checks that unlock the button. A click asks the server for a cancel check
 * result: status "0" goes straight to the verification screen, and anything else first shows a
 * warning dialog. The type and reason extras are not used here beyond being passed on to
 * verification.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CancelAccountCheckScore;
import com.fn.b2b.main.setting.bean.CancelAccountWarnInfo;

import app.cache.CallbackAdapter;
import app.setting.account.AccountCancelApi;

import lib.core.bean.TitleBar;
import lib.core.BaseWebActivity;
import lib.core.utils.ConvertUtil;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

/**
 * @description:注销须知
 */
public class CancelAccountKnowledgeActivity extends BaseWebActivity {

    /**
     * Created in code by exInitView; exInitData and both request callbacks call it without a null
     * check, so it must exist before they run.
     */
    private TextView confirmButton;
    /**
     * Read from the "key" extra, with -1 when the extra is absent, and forwarded unchanged to
     * CancelAccountVerifyActivity.
     */
    private int type;
    private String reason;

    /**
     * Left empty because the page content is not a URL: it arrives as HTML in the notice response
     * and is loaded in onValue below.
     */
    @Override
    protected void initWebView(WebView webView) {

    }

    @Override
    protected void loadWebView(WebView webView) {

    }

    /**
     * getContentHeight is in CSS pixels, so it is multiplied by getScale to compare with view
     * pixels, with a 10 px tolerance. Example: content 1000 at scale 2.0 gives 2000, and with an
     * 800 px view a scrollY of 1190 reaches 1990 >= 1990, which counts as the bottom.
     */
    private boolean isAtBottom(WebView webView) {
        int contentHeight = (int) Math.floor(webView.getContentHeight() * webView.getScale());
        int measuredHeight = webView.getMeasuredHeight();
        return webView.getScrollY() + measuredHeight >= contentHeight - 10;
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Both extras are written by start with the same keys; this screen only stores them for
        // goToVerify.
        type = intent.getIntExtra("key", -1);
        reason = intent.getStringExtra("reason");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Confirmation stays disabled until the user has scrolled to the bottom of the loaded
        // notice, or the shown notice fits the view without scrolling.
        confirmButton.setEnabled(false);

        AccountCancelApi.getInstance().queryWarnInfo(this, new CallbackAdapter<CancelAccountWarnInfo>() {

            @Override
            public void onStart(int callId) {
                super.onStart(callId);
                LoadingManager.getInstance().showLoadingSimple(CancelAccountKnowledgeActivity.this);
            }

            @Override
            public void onError(int callId) {
                super.onError(callId);
                LoadingManager.getInstance().dismissLoading(CancelAccountKnowledgeActivity.this);
            }

            // With no notice loaded, the button could never be unlocked, so a failed request shows
            // the server message and leaves the screen.
            @Override
            public void onError(int callId, int code, String message) {
                super.onError(callId, code, message);
                ToastUtils.showShortToastText(message);
                back();
            }

            @Override
            public void onValue(int callId, CancelAccountWarnInfo value) {
                super.onValue(callId, value);
                // The notice HTML is loaded with no base URL, so relative links or assets in it
                // have nothing to resolve against.
                baseWebView.loadDataWithBaseURL(null, value.text, "text/html; charset=UTF-8", "UTF-8", null);
                // Each notice that arrives resets the button to its disabled "read first" state,
                // whatever an earlier scroll had unlocked.
                confirmButton.setEnabled(false);
                confirmButton.setText(R.string.cancel_account_knowledge_read_first);
                baseWebView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScroll(scrollX, scrollY, oldScrollX, oldScrollY));
                // A notice that fits the view fires no scroll event: once it is shown, its bottom
                // is checked as a scroll would check it.
                baseWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        // The same position is passed as both old and new; onScroll ignores the
                        // coordinates and only asks isAtBottom.
                        onScroll(view.getScrollX(), view.getScrollY(), view.getScrollX(), view.getScrollY());
                    }
                });
            }

            // Only ever unlocks: once the bottom is reached, scrolling back up leaves the button
            // enabled.
            private void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isAtBottom(baseWebView)) {
                    confirmButton.setText(R.string.cancel_account_knowledge_confirm);
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void exInitToolbar(TitleBar view) {
        super.exInitToolbar(view);
        view.setNavigationIcon(R.drawable.forward);
        view.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        view.setNavigationOnClickListener(this::onBackClicked);
        view.setTitle(R.string.cancel_account_knowledge_title);
        view.setVisibility(View.VISIBLE);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        super.exInitView();

        // The same 49 dp serves as the web view's bottom margin and as the button's height, so the
        // button fills exactly the strip freed below the page.
        int margin = ConvertUtil.getInstance().dpToPxWithContext(this, 49f);

        FrameLayout frameLayout = pageLayout.contentContainer;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) baseWebView.getLayoutParams();
        layoutParams.bottomMargin = margin;
        baseWebView.setLayoutParams(layoutParams);

        confirmButton = new TextView(this);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundResource(R.drawable.selector_rectangle_common_bg);
        confirmButton.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, margin);
        params.gravity = Gravity.BOTTOM;
        // Added last to the content container with bottom gravity, so it draws above the web
        // view's margin area.
        frameLayout.addView(confirmButton, params);

        confirmButton.setOnClickListener(this::onConfirmButtonClicked);
    }

    private void onConfirmButtonClicked(View v) {
        checkCancelScore();
    }

    private void onContinueClicked(CancelAccountCheckScore score, View v) {
        goToVerify(score);
    }

    private void onCancelClicked(View v) {
        openSettings();
    }

    /**
     * Builds the warning from the shared cancel-dialog layout, with the server text from the check
     * result as its body. The dialog cannot be cancelled, so the user must choose between its two
     * buttons.
     */
    private void showWarningDialog(CancelAccountCheckScore score) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account, null);
        layout.findViewById(R.id.ll_confirm).setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(R.string.cancel_account_knowledge_dlg_title);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(score.text);

        TextView cancelButton = layout.findViewById(R.id.tv_refuse);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.cancel);

        TextView continueButton = layout.findViewById(R.id.tv_agree);
        continueButton.setText(R.string.cancel_account_knowledge_dlg_continue);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(layout, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .show();

        // Cancel dismisses the dialog before leaving, so it is not left attached to this activity.
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            onCancelClicked(v);
        });
        // Continue passes the same check result on to verification.
        continueButton.setOnClickListener(v -> onContinueClicked(score, v));
    }

    /**
     * The extras written here are the ones exInitBundle reads back.
     */
    public static void start(Context context, int type, String reason) {
        Intent intent = new Intent(context, CancelAccountKnowledgeActivity.class);
        intent.putExtra("key", type);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if SettingsActivity is already in the task, every activity
        // above it, this one included, is finished and it comes back to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void checkCancelScore() {
        AccountCancelApi.getInstance().queryCheckScore(this, new CallbackAdapter<CancelAccountCheckScore>() {

            @Override
            public void onStart(int callId) {
                super.onStart(callId);
                LoadingManager.getInstance().showLoadingSimple(CancelAccountKnowledgeActivity.this);
            }

            @Override
            public void onError(int callId) {
                super.onError(callId);
                LoadingManager.getInstance().dismissLoading(CancelAccountKnowledgeActivity.this);
            }

            @Override
            public void onError(int callId, int code, String message) {
                super.onError(callId, code, message);
                ToastUtils.showShortToastText(message);
                // A failed check shows the message and leaves the notice screen, so the user has
                // to open it again to retry.
                back();
            }

            @Override
            public void onValue(int callId, CancelAccountCheckScore value) {
                super.onValue(callId, value);
                if (value == null) return;
                // Only the exact string "0" skips the warning. Any other status, including null,
                // shows the dialog.
                if ("0".equals(value.status)) {
                    goToVerify(value);
                } else {
                    showWarningDialog(value);
                }
            }
        });
    }

    /**
     * Hands the check result to the next screen, which reads its phone for the SMS tip.
     */
    private void goToVerify(CancelAccountCheckScore score) {
        CancelAccountVerifyActivity.start(this, type, reason, score);
    }
}
