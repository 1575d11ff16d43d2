/*
 * Order review screen: the user rates shipping speed, packaging and service from 1 to 5, may pick
 * reason tags and a comment, then submits. exInitData fetches the tags for the order, and
 * tagsCallback stores three tag arrays. Each rating change runs onRatingUpdated, which sets the
 * score label, shows the comment box when all three are rated and any is below 3, rebuilds the tag
 * list from categories rated 1 or 2, and updates the divider and submit button. selectedTags is
 * shared by tagAdapter, onTagClick and submitComment.
 */
package com.fn.b2b.main.appraisal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.b_2;

import com.calmebex.app.track.TrackReporter;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.R;
import com.fn.b2b.application.InvoiceCacheManager;
import com.fn.b2b.main.appraisal.bean.AppraisalTagsBean;
import com.fn.b2b.main.appraisal.repository.AppraisalRepository;
import com.fn.b2b.main.appraisal.view.KeyboardScrollView;
import com.fn.b2b.main.center.activity.UCbaseActivity;
import com.fn.b2b.main.common.route.interceptor.LoginInterceptor;
import com.fn.b2b.main.common.route.interceptor.ProfileInterceptor;
import com.fn.b2b.widget.view.NoEmojiEditText;
import com.fn.b2b.widget.view.NoticeDialog;
import com.fn.router.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lib.component.RatingBarView;
import lib.component.flowlayout.CustomListView;
import lib.component.flowlayout.FlowLayoutAdapter;
import lib.core.bean.TitleBar;
import lib.core.http.RequestCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.DensityUtils;
import lib.core.utils.MessageCenter;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

/**
 * app新评价
 */
@Route(path = "comment",
        interceptors ={LoginInterceptor.class, ProfileInterceptor.class })
public class ApprasialActivity extends UCbaseActivity {

    // Values for PAGE_FROM_EXTRA; only FROM_ORDER_DETAIL changes behaviour, by asking the invoice
    // cache to refresh after a successful submit.
    public static final String FROM_ORDER_LIST = "1";
    public static final String FROM_ORDER_DETAIL = "2";

    /** 评价需要的订单id字段*/
    public static final String ORDER_ID_EXTRA = "orderid";
    /** 从某个页面过来{@linkplain ApprasialActivity#FROM_ORDER_LIST}or{@linkplain ApprasialActivity#FROM_ORDER_DETAIL}*/
    public static final String PAGE_FROM_EXTRA = "page_from";

    /** 评价框字数限制*/
    private static final int MAX_COMMENT_LENGTH = 500;
     private static final float RATING_0 = 0;
    /** 差评分数*/
    private static final float RATING_1 = 1;
    // Ratings 1 to 5 select the score labels in showRatingLabel; RATING_3 is also the bound below
    // which the comment box appears.
    private static final float RATING_2 = 2;
    private static final float RATING_3 = 3;
    private static final float RATING_4 = 4;
    /** 好评分数*/
    private static final float RATING_5 = 5;
    // Sizes in dp, turned into pixels through DensityUtils where they are applied.
    private static final float FLOW_HORIZONTAL_SPACING = 12;
    private static final float FLOW_VERTICAL_SPACING = 12;
    private static final float FLOW_LINE_SPACING = 12;
    private static final float TAG_PADDING_HORIZONTAL = 10.5f;
    private static final float TAG_PADDING_VERTICAL = 7.5f;
    private RatingBarView sendSpeedRating;
    private RatingBarView packRating;
    private RatingBarView serviceRating;
    private TextView sendSpeedScoreText;
    private TextView serviceScoreText;
    private CustomListView tagFlowView;
    private NoEmojiEditText commentEdit;
    private TextView commitButton;
    private String orderId;
    private String[] speedTags;
    private String[] packTags;
    private String[] serviceTags;
    // Maps a position in tagLabels to its label; the sorted keys make submitComment send tags in
    // on-screen order.
    private TreeMap<Integer, String> selectedTags = new TreeMap<>();
    private View spaceView;
    // 判断用户是否输入了内容
    private boolean nothingEntered = true;
    private AppraisalRepository repository = new AppraisalRepository();
    // Tags now on screen; null until the first non-empty list, and left unchanged when a later
    // list is empty.
    public List<String> tagLabels = null;
    private View divider;
    private TextView packScoreText;
    private View commentLayout;
    private String pageFrom;

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.appraisal_title));
        titleBar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent bundle) {
        super.exInitBundle(savedInstanceState, bundle);
        // getStringExtra gives null for a missing extra; orderId is then passed as is to both
        // requests.
        orderId = getIntent().getStringExtra(ORDER_ID_EXTRA);
        pageFrom = getIntent().getStringExtra(PAGE_FROM_EXTRA);
    }

    @Override
    protected void exInitView() {
        // 页面布局 start
        KeyboardScrollView mKeyboardScrollView = findViewById(R.id.appraisal_scrollview);
        mKeyboardScrollView.setOnKeyboardChangeListener((keyboardView, state)
                -> scrollOnKeyboardChange(mKeyboardScrollView,keyboardView, state));
        //发货速度
        sendSpeedRating = findViewById(R.id.ratingabar_send_speed);
        sendSpeedRating.setOnRatingChangeListener(rating -> onSpeedRatingChanged(rating));
        //商品包装
        packRating = findViewById(R.id.ratingabar_pack);
        packRating.setOnRatingChangeListener(rating -> onPackRatingChanged(rating));
        //服务态度
        serviceRating = findViewById(R.id.ratingabar_service);
        serviceRating.setOnRatingChangeListener(rating -> onServiceRatingChanged(rating));

        sendSpeedScoreText = findViewById(R.id.tv_ratingabar_send_speed);
        packScoreText = findViewById(R.id.tv_ratingabar_pack);
        serviceScoreText = findViewById(R.id.tv_ratingabar_service);
        divider = findViewById(R.id.split_line);
        //评分标签
        tagFlowView = findViewById(R.id.view_flowview);
        // Stays hidden until refreshTagList finds a category rated 1 or 2 that has tags.
        tagFlowView.setVisibility(View.GONE);


        spaceView = findViewById(R.id.split_space);

        //输入评价
        commentEdit = findViewById(R.id.edt_more);
        TextView commentLengthText = findViewById(R.id.tv_more_content_size);
        commentLengthText.setText(getString(R.string.input_text_size_tip,String.valueOf(MAX_COMMENT_LENGTH)));
        commentLayout = findViewById(R.id.edt_layout);
        commentLayout.setVisibility(View.GONE);   // 默认增加不可见
        // The watcher only rewrites the counter text; the remaining-count example is in
        // onTextChanged.
        commentEdit.addTextChangedListener(new TextLimitWatcher(commentEdit,commentLengthText));
        //评价按钮
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(view -> onCommitClick(view));
        // Stays disabled until updateSubmitState sees all three ratings set.
        commitButton.setEnabled(false);
        // The tag view and comment box are both GONE at this point, so the divider starts hidden.
        updateDividerVisibility();
    }

    // 键盘弹出（状态 -3）时滚动到底部
    private static void scrollOnKeyboardChange(KeyboardScrollView keyboardScrollView,KeyboardScrollView keyboardView, int state) {
        if (state == -3) {
            keyboardScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void onSpeedRatingChanged(float rating) {
        onRatingUpdated(rating, sendSpeedScoreText);
    }

    private void onPackRatingChanged(float rating) {
        onRatingUpdated(rating, packScoreText);
    }

    private void onServiceRatingChanged(float rating) {
        onRatingUpdated(rating, serviceScoreText);
    }

    private void onCommitClick(View view) {
        submitComment();
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The loading overlay stays until tagsCallback dismisses it, on success or on failure.
        LoadingManager.getInstance().show(this);
        repository.requestTags(this,orderId, tagsCallback);
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when no rating is set and the comment is empty; the live text
        // length is checked because nothingEntered is refreshed only on rating changes.
        if(nothingEntered && commentEdit.getText().length() == 0){
            super.onBackPressed();
        }else {
            NoticeDialog dialog = new NoticeDialog();
            dialog.setContent(getString(R.string.appraisal_quit_dlg_content));
            // Confirming goes through exitPage, which calls the superclass back handling directly
            // and so skips this check.
            dialog.setConfirmButton(getString(R.string.appraisal_quit_dlg_confirm), () -> exitPage());
            dialog.setOutsideCancelable(true);
            dialog.setCancelButton(getString(R.string.appraisal_quit_dlg_cancel));
            dialog.showDialog(getSupportFragmentManager(),"NoticeDialog");
        }
    }

    /**
     * 退出
     */
    private void exitPage() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //跟踪代码
        Track track = Track.obtain();
        // Page-view event for this screen; submitComment reports the same page id with type "2".
        track.setTrackType("1").setPageId("51").setPageCol("111004");
        TrackReporter.report(track);
    }


    @Override
    protected void onDestroy() {
        if(repository != null){
            repository.release();
        }
        super.onDestroy();
    }

    // Runs on every rating change. Example: speed 4, pack 2, service 5 makes ratingFilled and
    // firsRatingVisible both true (2 < 3), so the comment box shows; with 3, 4, 5 it is hidden.
    private void onRatingUpdated(float rating, TextView scoreText) {
        showRatingLabel(rating, scoreText);
        float speedRating = sendSpeedRating.getStar();
        float packageRating = packRating.getStar();
        float s = serviceRating.getStar();
        boolean ratingFilled = speedRating > 0 && packageRating > 0 && s > 0;
        boolean firsRatingVisible = speedRating < RATING_3 || packageRating < RATING_3 || s < RATING_3;   // 当任意一项<3时 评论可见
        // Must be set before refreshTagList, which reads this visibility for the spacer and the
        // divider.
        commentLayout.setVisibility(ratingFilled && firsRatingVisible ? View.VISIBLE : View.GONE);
        //根据评分，决定标签展示
        refreshTagList();
    }

    // 根据评分展示对应的文案
    private void showRatingLabel(float rating, TextView scoreText) {
        // Exact float matches: only 1 to 5 get a label, and anything else, including 0, clears the
        // text.
        if(Float.compare(rating,RATING_1) == 0){
            scoreText.setText(R.string.appraisal_bad);
        }else if(Float.compare(rating,RATING_2) == 0){
            scoreText.setText(R.string.appraisal_low);
        }else if(Float.compare(rating,RATING_3) == 0){
            scoreText.setText(R.string.appraisal_soso);
        }else if(Float.compare(rating,RATING_4) == 0){
            scoreText.setText(R.string.appraisal_good);
        }else if(Float.compare(rating,RATING_5) == 0){
            scoreText.setText(R.string.appraisal_best);
        }else {
            scoreText.setText("");
        }
    }

    /**
     * 根据评分，决定标签展示
     */
    private void refreshTagList() {
        //根据评分，决定标签展示
        List<String> tagList = getLowRatingTags();
        // Selections are keyed by position, so they are dropped whenever the list changes.
        if (!tagList.equals(tagLabels)) {
            selectedTags.clear();
        }
        // Example: speed rated 2 with speedTags [a, b] and the other two rated 4 gives [a, b], so
        // the flow view is shown.
        if(!CollectionUtils.isEmpty(tagList)){
            tagFlowView.setVisibility(View.VISIBLE);
            // Stored before setAdapter because tagAdapter reads tagLabels for both count and text.
            tagLabels = tagList;
            tagFlowView.setVerticalSpacing(DensityUtils.getInstance().dp2px(this, FLOW_VERTICAL_SPACING));
            tagFlowView.setHorizontalSpacing(DensityUtils.getInstance().dp2px(this, FLOW_HORIZONTAL_SPACING));
            tagFlowView.setAdapter(tagAdapter);
            tagFlowView.setOnItemClickListener((parent, view, position)
                    -> onTagClick(parent, view, position));
            spaceView.setVisibility(View.VISIBLE);
        }else {
            tagFlowView.setVisibility(View.GONE);
            // With no tags, the spacer still shows when the comment box is visible, which relies
            // on onRatingUpdated setting that box first.
            if(commentLayout.getVisibility() == View.VISIBLE){
                spaceView.setVisibility(View.VISIBLE);
            }else {
                spaceView.setVisibility(View.GONE);
            }
        }
        updateDividerVisibility();
        // Runs last so the button and nothingEntered reflect the ratings just changed.
        updateSubmitState();
    }

    private void onTagClick(CustomListView parent, View view, int position) {
        // The view's selected state is bound from selectedTags in getView, so it tells whether
        // this click removes or adds; notifyItemChanged then rebinds only this tag.
        if (view.isSelected()) {
            selectedTags.remove(Integer.valueOf(position));
        } else {
            selectedTags.put(position, tagLabels.get(position));
        } //点击事件
        tagFlowView.getAdapter().notifyItemChanged(position);
    }

    // Concatenates the tag arrays of each category rated 1 or 2, in speed, pack, service order; a
    // label present in two categories appears twice, at separate positions.
    private List<String> getLowRatingTags() {
        List<String> tags = new ArrayList<>(16);
        if (!CollectionUtils.isEmpty(speedTags) && sendSpeedRating.getStar() > 0
                && sendSpeedRating.getStar() <= 2) {
            tags.addAll(Arrays.asList(speedTags));
        }
        if (!CollectionUtils.isEmpty(packTags) && packRating.getStar() > 0
                && packRating.getStar() <= 2) {
            tags.addAll(Arrays.asList(packTags));
        }
        if (!CollectionUtils.isEmpty(serviceTags) && serviceRating.getStar() > 0
                && serviceRating.getStar() <= 2) {
            tags.addAll(Arrays.asList(serviceTags));
        }
        return tags;
    }

    private void updateDividerVisibility() {
        // The divider shows whenever either the tag list or the comment box is visible.
        if (tagFlowView.getVisibility() == View.VISIBLE
                || commentLayout.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
    private class TextLimitWatcher implements TextWatcher {

        private EditText editText;
        private TextView countView;

        TextLimitWatcher(EditText editText,TextView countView){
            this.editText = editText;
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows characters left: 500 minus the current length, so 20 typed characters show
            // 480.
            String usedText = getString(R.string.appraisal_text_count_format,
                    MAX_COMMENT_LENGTH-editText.length());
            countView.setText(usedText);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private void updateSubmitState() {
        // Each rating counts only inside (0, 5]; the button enables when all three count, while
        // nothingEntered turns false once any one rating or any comment text exists.
        boolean speedRated = sendSpeedRating.getStar() > 0 && sendSpeedRating.getStar() <= 5;
        boolean pkgRated = packRating.getStar() > 0 && packRating.getStar() <= 5;
        boolean serviceRated = serviceRating.getStar() > 0 && serviceRating.getStar() <= 5;
        commitButton.setEnabled(speedRated && pkgRated && serviceRated);
        // 判断用户是否输入了内容
        nothingEntered = !(speedRated || pkgRated || serviceRated ||
                commentEdit.getText().length() > 0);
    }

    // The overlay and disabled button stay until submitCallback runs; a failure enables the button
    // again.
    private void submitComment() {
        //禁用提交按钮
        LoadingManager.getInstance().show(this);
        commitButton.setEnabled(false);
        //跟踪代码
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("51").setPageCol("111005");
        TrackReporter.report(track);
        // Casting truncates the star value, e.g. 4.0 sends 4 and 3.5 would send 3.
        int speedScore = (int) sendSpeedRating.getStar();
        int packageScore = (int) packRating.getStar();
        int serviceScore = (int) serviceRating.getStar();
        //过滤掉空标签
        List<String> tags = new ArrayList<>(16);
        for (Map.Entry<Integer, String> entry : selectedTags.entrySet()) {
            String tag = entry.getValue();
            if (!CollectionUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        // content is sent as typed and may be empty; tags carry the selected labels in position
        // order.
        AppraisalRepository.AppraisalRequest request = new AppraisalRepository.AppraisalRequest();
        request.orderId = orderId;
        request.speedRating = speedScore;
        request.packRating = packageScore;
        request.serviceRating = serviceScore;
        request.content = commentEdit.getText().toString();
        request.tags = tags;
        repository.submit(this,request,submitCallback);
    }

/**
 * 获取评分标签的回调(初次获取标签)
 */
private RequestCallback<AppraisalTagsBean> tagsCallback = new RequestCallback<AppraisalTagsBean>() {
    @Override
    public void onSuccess(int tag, AppraisalTagsBean result) {
        super.onSuccess(tag, result);
        // Only non-empty arrays from the response replace the stored ones; anything still null
        // becomes an empty array below, so all three are non-null afterwards.
        if (result != null && result.tags != null) {
            if (!CollectionUtils.isEmpty(result.tags.speedTags)) {
                speedTags = result.tags.speedTags;
            }
            if (!CollectionUtils.isEmpty(result.tags.packTags)) {
                packTags = result.tags.packTags;
            }
            if (!CollectionUtils.isEmpty(result.tags.serviceTags)) {
                serviceTags = result.tags.serviceTags;
            }
        }
        if (serviceTags == null) {
            serviceTags = new String[0];
        }
        if (speedTags == null) {
            speedTags = new String[0];
        }
        if (packTags == null) {
            packTags = new String[0];
        }
        // Selections are reset and the list rebuilt, since ratings may have been set before the
        // tags arrived.
        selectedTags.clear();
        refreshTagList();
        LoadingManager.getInstance().dismiss(ApprasialActivity.this);
    }

    @Override
    public void onFailure(int tag, int statusCode, String desc) {
        super.onFailure(tag, statusCode, desc);
        LoadingManager.getInstance().dismiss(ApprasialActivity.this);
        ToastUtils.show(desc);
        // On failure the arrays are made non-null but the tag list is not rebuilt; later rating
        // changes just find no tags for categories that had none.
        if (serviceTags == null) {
            serviceTags = new String[0];
        }
        if (speedTags == null) {
            speedTags = new String[0];
        }
        if (packTags == null) {
            packTags = new String[0];
        }
        selectedTags.clear();
    }
};
    @Override
    protected int exInitLayout() {
        return R.layout.activity_appraisal_new;
    }
    /**
     * 提交评价的回调
     */
    private RequestCallback<Object> submitCallback = new RequestCallback<Object>() {

        @Override
        public void onSuccess(int tag, String message, Object result) {
            super.onSuccess(tag, message, result);
            LoadingManager.getInstance().dismiss(ApprasialActivity.this);
            // Posts the order id under ORDER_LIST_UPDATE_CODE through MessageCenter before the
            // screen closes.
            MessageCenter.getInstance().post("ORDER_LIST_UPDATE_CODE",orderId);
            // Only when opened from the order detail page is the invoice cache asked to refresh.
            if(FROM_ORDER_DETAIL.equals(pageFrom)){
                InvoiceCacheManager.getInstance().requestRefresh();
            }

            ToastUtils.show(message);
            finish();
        }

        @Override
        public void onFailure(int tag, int statusCode, String desc) {
            super.onFailure(tag, statusCode, desc);
            LoadingManager.getInstance().dismiss(ApprasialActivity.this);
            ToastUtils.show(desc);
            // Enabled again so the user can retry; ratings, tags and text are kept.
            commitButton.setEnabled(true);
        }
    };
    // ===== 顶部的那个标签的东西 =========
    private FlowLayoutAdapter<TextView> tagAdapter = new FlowLayoutAdapter<TextView>() {
        @Override
        public int getCount() {
            return tagLabels == null ? 0 : tagLabels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, TextView view, ViewGroup parent) {
            // A new TextView is styled only when none is passed in for reuse; text and selected
            // state are set on every call.
            if (view == null) {
                view = new TextView(ApprasialActivity.this);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setPadding(DensityUtils.getInstance().dp2px(ApprasialActivity.this, TAG_PADDING_HORIZONTAL),
                        DensityUtils.getInstance().dp2px(ApprasialActivity.this, TAG_PADDING_VERTICAL),
                        DensityUtils.getInstance().dp2px(ApprasialActivity.this, TAG_PADDING_HORIZONTAL),
                        DensityUtils.getInstance().dp2px(ApprasialActivity.this, TAG_PADDING_VERTICAL));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                view.setTextColor(b_2.b(ApprasialActivity.this, R.color.flow_label_text_color));
                view.setBackgroundResource(R.drawable.flow_label_bg);
            }
            view.setText(tagLabels == null ? "" : tagLabels.get(pos));
            // The selected look comes from selectedTags, and onTagClick reads it back through
            // isSelected.
            view.setSelected(selectedTags.containsKey(pos));
            return view;
        }
    };
}
