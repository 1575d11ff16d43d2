/*
 * Runs the feedback form where a user picks a feedback type, types content and an optional
 * contact, attaches pictures, and sends it all in one request. exInitView wires the widgets and
 * sets the starting state, and expSubmitChange enables the submit button once there is text or an
 * attached picture. Submitting first starts any picture uploads through GridImageView. The form
 * itself is sent either at once or later, when an EventBus event reports that the upload has
 * finished. submitFlag is the state shared between submitContext, imageUpload and the event
 * handler that decides whether that later event should send the form.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.CommConstant;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.ExperienceHttpClient;
import com.fn.b2b.main.center.popup.ExperienceTypePopup;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.PicturePickUtil;
import com.fn.b2b.utils.StringUtil;
import com.fn.b2b.utils.SystemInfoUtil;
import com.fn.b2b.widget.model.CheckedRadioButton;
import com.fn.b2b.widget.view.GridImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExperienceActivity extends UCbaseActivity implements View.OnClickListener {

    @Override
    protected int exInitLayout() {
        return R.layout.activity_experience;
    }

    @Override
    protected void exInitBundle() {
    }

    @Override
    protected void exInitAfter() {
    }

    @Override
    protected void exInitView() {
        initUCTitle("意见反馈", null);
        btn_uc_back.setOnClickListener(this);
        // The callback is handed to the picture grid so that picture changes can re-evaluate the
        // submit button state.
        gridImageView = new GridImageView(mContext, mActivity, clickCallBack);

        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(this);
        experienceType = (TextView) findViewById(R.id.btn_experience_type);
        experienceType.setText("物流问题");
        // The tag holds the numeric type code that is sent as the type field, so the default label
        // and the code 1 must be kept in step.
        experienceType.setTag(1);
        experienceType.setOnClickListener(this);
        exContext = (EditText) findViewById(R.id.ex_content);
        exContext.addTextChangedListener(new EditChangedListener(R.id.ex_content));
        exContentSize = (TextView) findViewById(R.id.ex_content_size);
        exLink = (EditText) findViewById(R.id.ex_link);
        exLink.addTextChangedListener(new EditChangedListener(R.id.ex_link));
        btnexLinkDel = (LinearLayout) findViewById(R.id.ex_link_del_btn);
        btnexLinkDel.setOnClickListener(this);
        // Called once here so the button starts disabled, because there is no text and no picture
        // yet.
        expSubmitChange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime so that upload results can reach
        // onEventMainThread while the upload runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitContext();
                break;
            case R.id.btn_experience_type:
                showPopFormBottom();
                break;
            case R.id.ex_link_del_btn:
                exLink.setText("");
                break;
            case R.id.btn_uc_back:
                toUserCenter();
                break;
            default:
                break;
        }
    }

    /**
     * One watcher class serves both edit fields, and it tells them apart by the view id passed at
     * construction.
     */
    private class EditChangedListener implements TextWatcher {
        private int editCode;

        EditChangedListener(int editCode) {
            this.editCode = editCode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (editCode) {
                case R.id.ex_content:
                    // Shows how many characters remain against a 500 limit, so 120 typed
                    // characters give 380.
                    exContentSize.setText("还可以输入" + (500 - exContext.length()) + "字");
                    expSubmitChange();
                    break;
                case R.id.ex_link:
                    // The delete button for the contact field is shown and clickable only while
                    // that field has text.
                    if (exLink.length() > 0) {
                        btnexLinkDel.setVisibility(View.VISIBLE);
                        btnexLinkDel.setClickable(true);
                    } else {
                        btnexLinkDel.setVisibility(View.GONE);
                        btnexLinkDel.setClickable(false);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private View.OnClickListener checkedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Copies the chosen entry's label and code from the popup onto the type view, where
            // submit later reads the code.
            CheckedRadioButton checked = experienceTypePopup
                    .getCheckedRadioButton();
            experienceType.setText(checked.getText());
            experienceType.setTag(checked.getCode());
            experienceTypePopup.dismiss();
        }
    };

    public void showPopFormBottom() {
        int type = 1;
        String temp = String.valueOf(experienceType.getTag());
        // String.valueOf turns a null tag into "null", so a missing tag keeps the default code 1
        // and is never cast.
        if (!"null".equals(temp) && temp.length() > 0) {
            type = (int) experienceType.getTag();
        }
        // A new popup is built on every tap, with the current code as its preselected type.
        experienceTypePopup = new ExperienceTypePopup(this, checkedListener,
                type);
    }

    private CommConstant.ClickCallBack clickCallBack = new CommConstant.ClickCallBack() {
        @Override
        public void call(Object result) {
            if (result != null) {
                // Boolean.valueOf on a String is true only for "true" in any case, so any other
                // result text leaves the button state unchanged.
                Boolean isNum = Boolean.valueOf(result.toString());
                if (isNum) {
                    expSubmitChange();
                }
            }
        }
    };

    /**
     * 按钮状态变化
     */
    private void expSubmitChange() {
        // The form counts as non-empty when the grid adapter holds more than one item or the
        // content has text. For example, a count of 1 with empty content disables the button.
        if ((gridImageView.getAdapter().getCount() - 1 > 0) || (exContext != null && exContext.length() > 0)) {
            submit.setClickable(true);
            submit.setBackgroundResource(R.drawable.abc_button_corner_normal);
        } else {
            submit.setClickable(false);
            submit.setBackgroundResource(R.drawable.abc_button_corner_disabled);
        }
    }

    private Button submit;
    private TextView experienceType;
    private ExperienceTypePopup experienceTypePopup;
    private EditText exContext;
    private EditText exLink;
    private LinearLayout btnexLinkDel;
    private TextView exContentSize;
    private GridImageView gridImageView;
    /**
     * Last picture paths returned from the picker, passed to the adapter as its result images.
     */
    private List<String> imgs;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with RESULT_OK is taken as a picker result. Any other request code
        // or result goes to the cancel handling.
        if (200 == requestCode && resultCode == RESULT_OK) {
            imgs = gridImageView.getAdapter().getPickUtil().getResultPicPaths(data);
            gridImageView.getAdapter().setRsImgs(imgs);
            // The adapter rebuilds its data from the new paths before the grid is told to redraw.
            gridImageView.getAdapter().initData(true);
            gridImageView.getAdapter().notifyDataSetChanged();
        } else {
            gridImageView.getAdapter().getPickUtil().doOnCameraCancle();
        }
    }

    private void imageUpload() {
        List<Map<String, Object>> list = gridImageView.getAdapter().getData();
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Entries whose code is -1 are left out, so only the remaining image paths are
            // uploaded.
            if (Integer.valueOf(list.get(i).get("code").toString()) != -1) {
                imgs.add((String) list.get(i).get("img"));
            }
        }
        // With no picture to upload the flag is set, and with pictures it is cleared until
        // submitContext decides.
        if (imgs.size() == 0) {
            submitFlag = true;
        } else {
            submitFlag = false;
            gridImageView.imageUpload(imgs);
        }
    }

    /**
     * While true, a matching upload event triggers the send or hides the loading dialog. While
     * false, such events are ignored.
     */
    private boolean submitFlag = false;

    /**
     * 提交
     */
    private void submitContext() {
        // The loading dialog stays up until a request callback or an upload failure event hides
        // it.
        DialogUtil.getInstance().showLoading();
        imageUpload();
        // If an upload is still running, sending is left to onEventMainThread. Otherwise the form
        // is sent now with whatever network URLs the grid already holds.
        if (gridImageView.isFileIsUploading()) {
            submitFlag = true;
        } else {
            submit();
        }
    }

    private void submit() {
        // The uploaded pictures' network URLs are joined into the single picUrls value by
        // StringUtil.ListToString.
        List<String> picUlrs = gridImageView.getImageNetUrls();
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("contact", String.valueOf(exLink.getText()));
        queryMap.put("content", String.valueOf(exContext.getText()));
        queryMap.put("phoneType", SystemInfoUtil.getSystemModel());
        queryMap.put("picUrls", StringUtil.ListToString(picUlrs));
        queryMap.put("osVersion", "ANDROID " + SystemInfoUtil.getSystemVersion());
        queryMap.put("appVersion", SystemInfoUtil.getAppInfo(mContext).get("versionName"));
        // The type is taken from the tag set by exInitView or by the popup selection.
        queryMap.put("type", String.valueOf(experienceType.getTag()));
        TaskHttpFacade.sendRequest(new ExperienceHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, "您的意见我们已经收到！", Toast.LENGTH_SHORT).show();
                // Only a successful send leaves the screen. Failure and no-network keep the form
                // so it can be sent again.
                toUserCenter();
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Only events of type 1 are handled here, and all others are ignored.
        if (event == null || event.getType() != 1) {
            return;
        }
        // Message "1" sends the form and "2" only hides the loading dialog. Both take effect only
        // while submitFlag is set.
        if (submitFlag && event.getMsg().equals("1")) {
            submit();
        } else if (submitFlag && event.getMsg().equals("2")) {
            DialogUtil.getInstance().hideLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results are forwarded to the grid's picture picker, if it exists, since that
        // is where the camera or gallery request started.
        if (gridImageView != null && gridImageView.getAdapter().getPickUtil() != null) {
            PicturePickUtil picturePickUtil = gridImageView.getAdapter().getPickUtil();
            picturePickUtil.onRequestPermissionsResult(requestCode, grantResults, permissions, mActivity, null);
        }
    }

}
