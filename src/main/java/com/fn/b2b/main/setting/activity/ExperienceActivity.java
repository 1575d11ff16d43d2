/*
 * Collects a feedback entry and submits it through FeedbackApi: a type code, free text counted
 * against 500 characters, an optional link, and pictures held by a PictureUploadManager. The
 * submit button is enabled only while there is text, or while the picture adapter holds more than
 * one item. A tap runs trySubmit, then startUpload, which either hands the pictures to the
 * manager's upload or calls submitExperience directly. On the picture path, the listener
 * registered as "EXERIENCE_UPLOAD" calls submitExperience when toggled open and clears the
 * submitting flag otherwise.
 */
package com.fn.b2b.main.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.common.ImageCacheCleaner;
import app.common.NamedActionListener;
import app.request.UserSession;
import app.setting.account.FeedbackApi;
import app.widget.PictureUploadManager;

import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CheckedRadioButton;

import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import setting.popup.ExperienceTypePopup;

/**
 * 用户体验
 */
public class ExperienceActivity extends com.fn.b2b.main.center.activity.CenterBaseActivity implements View.OnClickListener {
    private PictureUploadManager imgAdapter;
    private EditText contentEdit;
    private TextView contentSizeView;
    private TextView typeView;
    private ExperienceTypePopup typeDialog;
    private Button submitButton;
    private EditText linkEdit;
    private LinearLayout linkDelButton;

    /**
     * Kept in a field so that onDestroy can cancel it before the activity goes away.
     */
    private FeedbackApi requestTask = new FeedbackApi();
    /**
     * Set in startUpload and cleared either in the request's onFinish or by a closed toggle;
     * trySubmit ignores taps while it is true.
     */
    private boolean submitting = false;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_experience;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);

        toolbar.setTitle(getString(R.string.experience_title));
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void exInitView() {
        RecyclerView imgRecycler = findViewById(R.id.rv_img);
        // The manager calls updateSubmitState back, so the button's enabled state is re-evaluated
        // by the picture side as well as by text input.
        imgAdapter = new PictureUploadManager(this, imgRecycler, 5, this::updateSubmitState);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        typeView = findViewById(R.id.btn_experience_type);
        typeView.setText(R.string.experience_send_problem);
        // The tag holds the type code as an Integer; showTypeDialog casts it back to int and
        // submitExperience sends it as a string, so any value stored here must stay an Integer.
        typeView.setTag(1);// 默认值
        typeView.setOnClickListener(this);

        contentEdit = findViewById(R.id.ex_content);
        contentEdit.addTextChangedListener(new InputWatcher(R.id.ex_content));
        contentSizeView = findViewById(R.id.ex_content_size);
        contentSizeView.setText(getString(R.string.input_text_size_tip, "500"));

        linkEdit = findViewById(R.id.ex_link);
        linkEdit.addTextChangedListener(new InputWatcher(R.id.ex_link));
        linkDelButton = findViewById(R.id.ex_link_del_btn);
        linkDelButton.setOnClickListener(this);
        // Sets the initial enabled state before the user has typed or picked anything.
        updateSubmitState();

        // Either outcome dismisses the loading indicator first; true goes on to the feedback
        // request, false releases the submitting flag so the user can tap submit again.
        addActionListener(new NamedActionListener("EXERIENCE_UPLOAD") {
            @Override
            public void onToggle(boolean isOpen) {
                LoadingManager.getInstance().dismissLoading(ExperienceActivity.this);
                if (isOpen) {
                    submitExperience();
                } else {
                    submitting = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used for the picture picker. Every other result, including a
        // cancelled pick, deletes the camera file it may have left.
        if (200 == requestCode && resultCode == Activity.RESULT_OK) {
            // Reads the chosen paths out of the result intent and appends them to the picture
            // list.
            List<String> photoList = imgAdapter.getAdapter().getPicker().getSelectedPaths(data);
            imgAdapter.getAdapter().addPics(photoList);
        } else {
            imgAdapter.getAdapter().getPicker().deleteCameraFile();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // Both buttons act only when StringUtils.isFastClick() returns true; the submit path
            // has the submitting check on top of this.
            if (StringUtils.isFastClick()) {
                trySubmit();
            }
        } else if (id == R.id.btn_experience_type) {
            if (StringUtils.isFastClick()) {
                showTypeDialog();
            }
        } else if (id == R.id.ex_link_del_btn) {
            // Clearing the text triggers InputWatcher, which hides this delete button again.
            linkEdit.setText("");
        }
    }


    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            requestTask.cancel();
        }
        ImageCacheCleaner.getInstance().flushPendingDeletes();
        super.onDestroy();

    }

    /**
     * Runs when a choice in the type popup is confirmed: the checked radio's text goes to typeView
     * and its code into the tag, then the popup closes.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckedRadioButton radioButton = typeDialog.getCheckedRadio();
            typeView.setText(radioButton.getText());
            typeView.setTag(radioButton.getCode());
            typeDialog.dismiss();
        }

    };


    /* 显示类型选择弹框 */
    public void showTypeDialog() {
        // String.valueOf on a null tag yields "null", so this test guards the int cast below; with
        // neither null nor empty, the stored Integer is passed to the popup, and otherwise 1 is
        // used.
        String typeStr = String.valueOf(typeView.getTag());

        int type = 1;  // 默认值
        if (!"null".equals(typeStr) && typeStr.length() > 0) {
            type = (int) typeView.getTag();
        }

        // Kept in a field because typeClickListener reads the checked radio from this same
        // instance and dismisses it.
        typeDialog = new ExperienceTypePopup(this, typeClickListener, type);

    }



    private void trySubmit() {
        if (submitting) {
            return;
        }

        startUpload();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // The adapter's item count minus one must be positive, so a count of 1 leaves the button
        // disabled unless text is present, while a count of 2 enables it; the null check covers a
        // call made before contentEdit is assigned.
        if (imgAdapter.getAdapter().getItemCount() - 1 > 0 || (contentEdit != null && contentEdit.length() > 0)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        // Set before any work starts, so a second tap during upload or request is ignored by
        // trySubmit.
        submitting = true;
        // Any stored picture path sends the flow through the manager's upload; with none, the
        // feedback is sent at once.
        if (!StringUtils.isEmpty(imgAdapter.getAdapter().getPicPaths())) {
            imgAdapter.startUpload();
        } else {
            submitExperience();
        }
    }

    /**
     * 提交
     */
    private void submitExperience() {
        LoadingManager.getInstance().showLoadingSimple(this);
        String rtNo = UserSession.getInstance().getRtNo();
        String linkText = String.valueOf(linkEdit.getText());
        String content = String.valueOf(contentEdit.getText());
        // Sends the URLs kept by the upload manager, not the local picture paths.
        List<String> imgs = imgAdapter.getUploadedUrls();
        String type = String.valueOf(typeView.getTag());
        requestTask.submitFeedback(this, rtNo, linkText, content, imgs, type, new CallbackAdapter() {
            @Override
            public void onFinish(int requestCode) {
                // Releases the submitting flag and the loading indicator when the request ends.
                submitting = false;
                LoadingManager.getInstance().dismissLoading(ExperienceActivity.this);

            }

            @Override
            public void onSuccess(int requestCode, Object action) {
                ToastUtils.showShortToastResource(R.string.experience_thanks);
                // Leaves the screen only on success; on error the form stays filled in for another
                // try.
                navigateBack();
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorInfo) {
                ToastUtils.showShortToastText(errorInfo);
            }
        });

    }

    private void onBackClick(View v) {
        navigateBack();
    }

    /* 监听输入框内容变化 */
    private class InputWatcher implements TextWatcher {
        private int viewId;

        InputWatcher(int id) {
            this.viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (viewId == R.id.ex_content) {
                // With no text the tip shows the 500 limit; otherwise it shows 500 minus the
                // current length, so 120 characters display 380.
                contentSizeView.setText(contentEdit.length() == 0 ? getString(R.string.input_text_size_tip, "500") : getString(R.string.experience_char_count_down, 500 - contentEdit.length()));
                updateSubmitState();
            } else if (viewId == R.id.ex_link) {
                // The delete button is visible and clickable only while the link field holds text.
                if (linkEdit.length() > 0) {
                    linkDelButton.setVisibility(View.VISIBLE);
                    linkDelButton.setClickable(true);
                } else {
                    linkDelButton.setVisibility(View.GONE);
                    linkDelButton.setClickable(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
