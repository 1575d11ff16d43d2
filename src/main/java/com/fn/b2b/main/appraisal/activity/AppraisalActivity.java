/*
 * Runs a delivery appraisal screen where the user rates speed, packing and service with stars, can
 * pick complaint tags, and can add free text and up to 9 pictures. exInitData requests the tags,
 * and loadTagsCallback gives every tag an id in tagTexts. Each rating change updates its label,
 * shows or hides the text area and rebuilds the visible tags from the groups rated 1–2 stars.
 * Commit uploads any pictures first; the "EXERIENCE_UPLOAD" listener then calls submitReview, and
 * submitCallback finishes the screen on success. The callbacks, click handlers and adapter share
 * selectedTagIds, visibleTagIds, submitting and canExit.
 */
package com.fn.b2b.main.appraisal.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.NamedActionListener;

import appraisal.AppraisalManager;

import app.cache.CallbackAdapter;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.appraisal.R;
import com.fn.b2b.main.appraisal.bean.AppraisalTagsBean;
import com.fn.b2b.main.appraisal.view.KeyboardScrollView;
import com.fn.b2b.main.center.activity.CenterBaseActivity;
import lib.component.edittext.NoEmojiEditText;

import app.request.AppEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import lib.component.RatingBarView;
import lib.component.flowlayout.CustomListView;
import lib.component.flowlayout.FlowAdapter;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.task.TaskExecutor;

import app.touch2.TextScrollHelper;

import app.tracking.TrackManager;

import app.widget.ConfirmDialog;
import app.widget.PictureUploadManager;

/**
 * 物流评价页💯
 */

public class AppraisalActivity extends CenterBaseActivity {

    /**
     * Shown only when all three ratings are set and at least one is below 3; refreshTagList also
     * reads its visibility to decide the split space.
     */
    private View editLayout;
    private CustomListView tagListView;
    private TextView speedLabel;
    private TextView packLabel;
    private TextView serviceLabel;
    private RatingBarView speedRatingBar;
    private RatingBarView packRatingBar;
    private RatingBarView serviceRatingBar;
    private NoEmojiEditText contentEditText;
    private TextView contentSizeView;
    /**
     * Tag id to display text. Ids run from 0 across the speed, pack and service groups in that
     * order: 2 speed tags and 3 pack tags give speed 0–1 and pack 2–4.
     */
    private TreeMap<Integer, String> tagTexts = new TreeMap<>();
    /**
     * Ids the user toggled on. A refresh does not prune it, so it can hold ids that are no longer
     * shown; submitReview filters it against visibleTagIds.
     */
    private List<Integer> selectedTagIds = new ArrayList<>(32);
    private KeyboardScrollView keyboardScrollView;
    private View splitSpace;
    /**
     * Ids the tag list shows, in display order, so a flow item index is a position here;
     * refreshTagList replaces the whole list.
     */
    public List<Integer> visibleTagIds = new ArrayList<>(32);
    private String orderId;
    private String pageFrom;
    /**
     * True only while no rating is set and the text is empty; recomputed in updateSubmitState and
     * checked by onBackPressed.
     */
    private boolean canExit = true;
    private TextView commitButton;
    private AppraisalManager repository = new AppraisalManager();
    /**
     * The group arrays stay null until the tag request answers; both loadTagsCallback paths
     * replace a null with an empty array.
     */
    private Integer[] serviceTagIds;
    private Integer[] packTagIds;
    private Integer[] speedTagIds;
    /**
     * Set by trySubmit so repeated commits are ignored while pictures upload.
     */
    private boolean submitting = false;
    private PictureUploadManager imagePicker;

    private CallbackAdapter<AppraisalTagsBean> loadTagsCallback = new CallbackAdapter<AppraisalTagsBean>() {
        @Override
        public void onStart(int taskId) {
            super.onStart(taskId);
            // Closes the loading shown in exInitData.
            LoadingManager.getInstance().dismissLoading(AppraisalActivity.this);
        }

        @Override
        public void onError(int taskId, int errorno, final String errorinfo) {
            super.onError(taskId, errorno, errorinfo);
            ToastUtils.showShortToastText(errorinfo);
            // Leaves no group null for the later emptiness checks; refreshTagList is not called
            // here, so the tag list stays hidden.
            if (serviceTagIds == null) {
                serviceTagIds = new Integer[0];
            }
            if (speedTagIds == null) {
                speedTagIds = new Integer[0];
            }
            if (packTagIds == null) {
                packTagIds = new Integer[0];
            }
            selectedTagIds.clear();
        }

        @Override
        public void onValue(int taskId, AppraisalTagsBean appraisalTagsBean) {
            super.onValue(taskId, appraisalTagsBean);
            // One counter shared by the three loops keeps ids unique across groups.
            int tagId = 0;
            if (appraisalTagsBean != null && appraisalTagsBean.tags != null) {
                if (!StringUtils.isArrayEmpty(appraisalTagsBean.tags.speedTags)) {
                    speedTagIds = new Integer[appraisalTagsBean.tags.speedTags.length];
                    for (int i = 0; i < speedTagIds.length; i++) {
                        speedTagIds[i] = tagId;
                        tagTexts.put(tagId, appraisalTagsBean.tags.speedTags[i]);
                        tagId++;
                    }
                }
                if (!StringUtils.isArrayEmpty(appraisalTagsBean.tags.packTags)) {
                    packTagIds = new Integer[appraisalTagsBean.tags.packTags.length];
                    for (int i = 0; i < packTagIds.length; i++) {
                        packTagIds[i] = tagId;
                        tagTexts.put(tagId, appraisalTagsBean.tags.packTags[i]);
                        tagId++;
                    }
                }
                if (!StringUtils.isArrayEmpty(appraisalTagsBean.tags.serviceTags)) {
                    serviceTagIds = new Integer[appraisalTagsBean.tags.serviceTags.length];
                    for (int i = 0; i < serviceTagIds.length; i++) {
                        serviceTagIds[i] = tagId;
                        tagTexts.put(tagId, appraisalTagsBean.tags.serviceTags[i]);
                        tagId++;
                    }
                }
            }
            // A group missing from the response becomes an empty array.
            if (serviceTagIds == null) {
                serviceTagIds = new Integer[0];
            }
            if (packTagIds == null) {
                packTagIds = new Integer[0];
            }
            if (speedTagIds == null) {
                speedTagIds = new Integer[0];
            }
            selectedTagIds.clear();
            // Builds the visible tags at once in case ratings were set before the tags arrived.
            refreshTagList();
        }
    };

    private CallbackAdapter<Object> submitCallback = new CallbackAdapter<Object>() {
        @Override
        public void onStart(int taskId) {
            // Clears the guard when the request starts; after this, the commit button that
            // submitReview disabled blocks repeat taps.
            submitting = false;
            LoadingManager.getInstance().dismissLoading(AppraisalActivity.this);
        }

        @Override
        public void onError(int taskId, int errorno, final String errorinfo) {
            ToastUtils.showShortToastText(errorinfo);
            // Lets the user retry with the same ratings, tags and text.
            commitButton.setEnabled(true);
        }

        @Override
        public void onResult(int taskId, String errorno, Object result) {
            PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", orderId);
            // pageFrom comes from the "page_from" extra; only the value "2" dispatches the order
            // detail refresh.
            if ("2".equals(pageFrom)) {
                AppEventBus.getInstance().dispatchOrderDetailRefresh();
            }
            ToastUtils.showShortToastText(errorno);
            finish();
        }
    };

    /**
     * Commit is enabled only when all three ratings are above 0. Ratings {0,0,0} with empty text
     * make canExit true; any set rating makes it false.
     */
    private void updateSubmitState() {
        float[] configs = getRatingValues();
        commitButton.setEnabled(allRatingsPositive(configs));
        canExit = !anyRatingPositive(configs) && (contentEditText.getText() != null && contentEditText.getText().length() <= 0);
    }

    /**
     * The float stars are cast to int, so 3.5 would be sent as 3. Picture URLs come from
     * getUploadedUrls, so this runs only after any upload has finished.
     */
    private void submitReview() {
        LoadingManager.getInstance().showLoadingSimple(AppraisalActivity.this);
        commitButton.setEnabled(false);
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("51").setPageCol("111005");
        TrackManager.sendTrack(track);
        int speedDev = (int) speedRatingBar.getStar();
        int packDev = (int) packRatingBar.getStar();
        int baseDev = (int) serviceRatingBar.getStar();
        ArrayList<String> tags = new ArrayList<>(16);
        // Keeps a tag only if it is both visible and selected and has text. A tag selected and
        // then hidden by raising its rating is not sent.
        Iterator<Integer> its = visibleTagIds.iterator();
        while (its.hasNext()) {
            int id = its.next();
            if (!selectedTagIds.contains(id)) {
                continue;
            }
            String tag = tagTexts.get(id);
            if (StringUtils.isEmpty(tag)) {
                continue;
            }
            tags.add(tag);
        }
        AppraisalManager.CommentParams params = new AppraisalManager.CommentParams();
        params.tradeNo = orderId;
        params.deliverDev = speedDev;
        params.goodsPackDev = packDev;
        params.businessServiceDev = baseDev;
        params.otherDesc = contentEditText.getText() == null ? "" : contentEditText.getText().toString();
        params.tagList = tags;
        params.picList = imagePicker.getUploadedUrls();
        repository.submitComment(AppraisalActivity.this, params, submitCallback);
    }

    /**
     * Returns every tag id of each group rated above 0 and at most 2, in speed, pack, service
     * order. Speed 2, pack 4 and service 1 give the speed ids followed by the service ids.
     */
    private List<Integer> collectSelectedTagIds() {
        ArrayList<Integer> matchedIds = new ArrayList<>(16);
        if (!StringUtils.isArrayEmpty(speedTagIds) && 0 < speedRatingBar.getStar() && speedRatingBar.getStar() <= 2) {
            matchedIds.addAll(Arrays.asList(speedTagIds));
        }
        if (!StringUtils.isArrayEmpty(packTagIds) && 0 < packRatingBar.getStar() && packRatingBar.getStar() <= 2) {
            matchedIds.addAll(Arrays.asList(packTagIds));
        }
        if (!StringUtils.isArrayEmpty(serviceTagIds) && 0 < serviceRatingBar.getStar() && serviceRatingBar.getStar() <= 2) {
            matchedIds.addAll(Arrays.asList(serviceTagIds));
        }
        return matchedIds;
    }

    /**
     * This speed, pack, service order is shared by the rating checks.
     */
    private float[] getRatingValues() {
        return new float[]{speedRatingBar.getStar(), packRatingBar.getStar(), serviceRatingBar.getStar()};
    }

    /**
     * With picture paths it starts the upload, and the "EXERIENCE_UPLOAD" listener from exInitView
     * continues with submitReview. Without pictures it submits directly.
     */
    private void trySubmit() {
        submitting = true;
        List<String> images = imagePicker.getAdapter().getPicPaths();
        if (!StringUtils.isListEmpty(images)) {
            imagePicker.startUpload();
        } else {
            submitReview();
        }
    }

    /**
     * ANDs the checks together: {5,0,3} gives false, and an empty array gives true.
     */
    private boolean allRatingsPositive(float[] configs) {
        boolean result = true;
        for (float config : configs) {
            result &= config > 0;
        }
        return result;
    }

    /**
     * ORs the checks together: {0,0,2} gives true, and an empty array gives false.
     */
    private boolean anyRatingPositive(float[] configs) {
        boolean result = false;
        for (float config : configs) {
            result |= config > 0;
        }
        return result;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Does nothing; passed to PictureUploadManager as its limit callback.
     */
    private static void onImageLimitReached() {
    }

    private void onSpeedRatingChange(float value) {
        onRatingChanged(value, speedLabel);
    }

    private void onPackRatingChange(float value) {
        onRatingChanged(value, packLabel);
    }

    private void onServiceRatingChange(float value) {
        onRatingChanged(value, serviceLabel);
    }

    private void onCommitClick(View v) {
        onCommit();
    }

    /**
     * Calls the base implementation directly, skipping this class's confirm dialog.
     */
    private void finishWithoutConfirm() {
        super.onBackPressed();
    }

    /**
     * isSelected reflects what getView set, so a click flips the state. visibleTagIds.get returns
     * an Integer, so remove picks the remove(Object) overload rather than removing by index.
     */
    private void onTagItemClick(CustomListView container, View target, int index) {
        if (target.isSelected()) {
            selectedTagIds.remove(visibleTagIds.get(index));
        } else {
            selectedTagIds.add(visibleTagIds.get(index));
        }
        // Redraws only this item so getView reads the new selection.
        tagListView.getAdapter().refreshItem(index);
    }

    private void onKeyboardStateChange(KeyboardScrollView scrollView, int state) {
        // state -3 from the scroll view: bring the content counter back into view
        if (state == -3) {
            // Cancelling before posting means a burst of events causes a single scroll 25 ms after
            // the last one.
            TaskExecutor.getInstance().cancelTask(scrollToInputRunnable);
            TaskExecutor.getInstance().postDelayed(scrollToInputRunnable, 25L);
        }
    }

    /**
     * Ratings {4,2,5} show the text area; {4,2,0} hide it because service is unset; {5,5,5} hide
     * it. Visibility is set before refreshTagList because that method reads it.
     */
    private void onRatingChanged(float value, TextView descLabel) {
        showRatingText(value, descLabel);
        boolean anyBelowThree = false;
        float[] values = getRatingValues();
        for (float ratingValue : values) {
            anyBelowThree |= ratingValue < 3;
        }
        editLayout.setVisibility(anyBelowThree && allRatingsPositive(values) ? View.VISIBLE : View.GONE);
        refreshTagList();
    }

    /**
     * Rebuilds the tag list from the current ratings, then updates the commit and exit state.
     */
    private void refreshTagList() {
        List<Integer> ids = collectSelectedTagIds();
        if (!StringUtils.isListEmpty(ids)) {
            tagListView.setVisibility(View.VISIBLE);
            // visibleTagIds is replaced on every refresh; when no tags exist, the list is also
            // hidden.
            visibleTagIds = ids;
            // Spacing, adapter and click listener are set again on each non-empty refresh;
            // tagAdapter.refresh then reads the new visibleTagIds.
            tagListView.setColumnSpacing(ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 12));
            tagListView.setRowSpacing(ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 12));
            tagListView.setAdapter(tagAdapter);
            tagListView.setOnItemClickListener((container, target, index) -> onTagItemClick(container, target, index));
            tagAdapter.refresh();
            splitSpace.setVisibility(View.VISIBLE);
        } else {
            visibleTagIds = ids;
            tagListView.setVisibility(View.GONE);
            // The split space shows if either the tags or the text area is visible.
            if (editLayout.getVisibility() == View.VISIBLE) {
                splitSpace.setVisibility(View.VISIBLE);
            } else {
                splitSpace.setVisibility(View.GONE);
            }
        }
        // Runs last, so every rating change and every tag load ends by updating the commit button
        // and canExit.
        updateSubmitState();
    }

    /**
     * Only exact whole stars get a label: 2.5, 0 or any other value clears it.
     */
    private void showRatingText(float value, TextView descLabel) {
        if (Float.compare(value, 1F) == 0) {
            descLabel.setText(R.string.appraisal_bad);
        } else if (Float.compare(value, 2F) == 0) {
            descLabel.setText(R.string.appraisal_low);
        } else if (Float.compare(value, 3F) == 0) {
            descLabel.setText(R.string.appraisal_soso);
        } else if (Float.compare(value, 4F) == 0) {
            descLabel.setText(R.string.appraisal_good);
        } else if (Float.compare(value, 5F) == 0) {
            descLabel.setText(R.string.appraisal_best);
        } else {
            descLabel.setText("");
        }
    }

    private void initKeyboardListener() {
        // Finds the scroll view only if it is not already set.
        if (keyboardScrollView == null) {
            keyboardScrollView = findViewById(R.id.appraisal_scrollview);
        }
        keyboardScrollView.setOnKeyboardChangeListener((scrollView, state) -> onKeyboardStateChange(scrollView, state));
    }

    /**
     * Public commit entry point; a tap while an upload is pending is ignored.
     */
    public void onCommit() {
        if (submitting) {
            return;
        }
        trySubmit();
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // A missing extra leaves orderId null; it is used for both the tag request and tradeNo.
        orderId = getIntent().getStringExtra("orderid");
        pageFrom = getIntent().getStringExtra("page_from");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // onStart of loadTagsCallback dismisses this loading.
        LoadingManager.getInstance().showLoadingSimple(AppraisalActivity.this);
        repository.loadCommentTags(AppraisalActivity.this, orderId, loadTagsCallback);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_appraisal_new;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.appraisal_title));
        titleBar.setNavigationOnClickListener(v -> onBackClick(v));
    }

    @Override
    protected void exInitView() {
        initKeyboardListener();
        // 9 is the picture limit passed to the picker.
        imagePicker = new PictureUploadManager(AppraisalActivity.this, findViewById(R.id.rv_img), 9, () -> onImageLimitReached());
        speedRatingBar = findViewById(R.id.ratingabar_send_speed);
        speedRatingBar.setOnRatingChangeListener(value -> onSpeedRatingChange(value));
        packRatingBar = findViewById(R.id.ratingabar_pack);
        packRatingBar.setOnRatingChangeListener(value -> onPackRatingChange(value));
        serviceRatingBar = findViewById(R.id.ratingabar_service);
        serviceRatingBar.setOnRatingChangeListener(value -> onServiceRatingChange(value));
        speedLabel = findViewById(R.id.tv_ratingabar_send_speed);
        packLabel = findViewById(R.id.tv_ratingabar_pack);
        serviceLabel = findViewById(R.id.tv_ratingabar_service);
        tagListView = findViewById(R.id.view_flowview);
        tagListView.setVisibility(View.GONE);
        splitSpace = findViewById(R.id.split_space);
        contentEditText = findViewById(R.id.edt_more);
        TextScrollHelper.attachTouchListener(contentEditText);
        contentSizeView = findViewById(R.id.tv_more_content_size);
        // The counter starts at 0 of 500; this code updates it but does not itself limit the text
        // length.
        contentSizeView.setText(getString(R.string.appraisal_text_count_format, 0, 500));
        editLayout = findViewById(R.id.edt_layout);
        editLayout.setVisibility(View.GONE);
        contentEditText.addTextChangedListener(new ContentCountWatcher(contentEditText, contentSizeView));
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(v -> onCommitClick(v));
        // Stays disabled until updateSubmitState sees all three ratings.
        commitButton.setEnabled(false);
        // Receives the picture upload result that trySubmit started.
        addActionListener(new NamedActionListener("EXERIENCE_UPLOAD") {

            @Override
            public void onToggle(boolean success) {
                LoadingManager.getInstance().dismissLoading(AppraisalActivity.this);
                if (success) {
                    submitReview();
                } else {
                    // A failed upload clears the guard so commit can be tried again; loading is
                    // dismissed in both cases.
                    submitting = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with RESULT_OK adds the picked paths; every other result deletes the
        // camera file.
        if (200 == requestCode && resultCode == RESULT_OK) {
            List<String> mSelected = imagePicker.getAdapter().getPicker().getSelectedPaths(data);
            for (String imgName : mSelected) {
                DebugLog.logError("qbb+++++ imgName: " + imgName);
            }
            imagePicker.getAdapter().addPics(mSelected);
        } else {
            imagePicker.getAdapter().getPicker().deleteCameraFile();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only if canExit holds, the text is empty and no pictures are attached.
        // Otherwise a dialog asks, and its confirm button calls finishWithoutConfirm.
        if (canExit && (contentEditText.getText() == null || contentEditText.getText().length() == 0)
                && StringUtils.isListEmpty(imagePicker.getAdapter().getPicPaths())) {
            super.onBackPressed();
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setMessageText(getString(R.string.appraisal_quit_dlg_content));
            confirmDialog.setPositiveButton(getString(R.string.appraisal_quit_dlg_confirm), () -> finishWithoutConfirm());
            confirmDialog.setShowNegativeButton(true);
            confirmDialog.setNegativeText(getString(R.string.appraisal_quit_dlg_cancel));
            confirmDialog.show(getSupportFragmentManager(), "NoticeDialog");
        }
    }

    @Override
    protected void onDestroy() {
        if (repository != null) {
            // Cancels outstanding requests so their callbacks don't touch this screen after it is
            // destroyed.
            repository.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending scroll so it doesn't run while the screen is paused.
        TaskExecutor.getInstance().cancelTask(scrollToInputRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("51").setPageCol("111004");
        TrackManager.sendTrack(track);
    }

    /**
     * Shows "length of 500" on each change, reading the length from the EditText, not from the
     * change arguments.
     */
    private class ContentCountWatcher implements TextWatcher {

        private EditText editText;
        private TextView countView;

        ContentCountWatcher(EditText editText, TextView countView) {
            this.editText = editText;
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = getString(R.string.appraisal_text_count_format, editText.length(), 500);
            countView.setText(content);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * If getLocalVisibleRect reports the counter outside the visible area, it scrolls down 55dp.
     * The null checks cover views that are not bound yet.
     */
    private final Runnable scrollToInputRunnable = new Runnable() {
        @Override
        public void run() {
            if (contentSizeView == null || keyboardScrollView == null) {
                return;
            }
            Rect rect = new Rect();
            boolean visible = contentSizeView.getLocalVisibleRect(rect);
            if (!visible) {
                keyboardScrollView.scrollBy(0, ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 55));
            }
        }
    };

    /**
     * Positions index visibleTagIds. A TextView is styled once when convertView is null and reused
     * after, and its selection comes from selectedTagIds, which onTagItemClick reads back.
     */
    private FlowAdapter<TextView> tagAdapter = new FlowAdapter<TextView>() {
        @Override
        public int getItemCount() {
            return visibleTagIds == null ? 0 : visibleTagIds.size();
        }

        @Override
        public View getView(int position, TextView convertView, ViewGroup parent) {
            TextView itemView = convertView;
            if (itemView == null) {
                itemView = new TextView(AppraisalActivity.this);
                itemView.setSingleLine();
                itemView.setEllipsize(TextUtils.TruncateAt.END);
                itemView.setPadding(ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 5), ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 0), ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 5), ConvertUtil.getInstance().dpToPxWithContext(AppraisalActivity.this, 0));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                itemView.setTextColor(ContextCompat.getColor(AppraisalActivity.this, R.color.flow_label_text_color));
                itemView.setBackgroundResource(R.drawable.flow_label_bg);
            }
            // A position past the end of the list hides the item instead of failing.
            if (visibleTagIds != null && visibleTagIds.size() > position) {
                itemView.setText(tagTexts.get(visibleTagIds.get(position)));
                itemView.setSelected(selectedTagIds.contains(visibleTagIds.get(position)));
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            return itemView;
        }
    };
}
