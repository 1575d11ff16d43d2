/*
 * Shows a read-only appraisal for one order. The order id comes from the launching intent, and
 * exInitData requests the appraisal through AppraisalManager while a loading indicator is shown.
 * onValue passes the result to bindAppraisal, which fills the delivery, packaging, merchant
 * service and "other" sections, then the tags and the uploaded photos. Every bind method works on
 * views looked up in exInitView, so those fields must be set before a result arrives. Each rating
 * string becomes both a star value and a level label through showLevelText, and the pending
 * request is cancelled in onDestroy.
 */
package com.fn.b2b.main.appraisal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.appraisal.R;
import com.fn.b2b.main.appraisal.bean.AppraisalDetailBean;
import com.fn.b2b.main.center.activity.CenterBaseActivity;

import app.cache.CallbackAdapter;

import appraisal.AppraisalManager;

import lib.component.RatingBarView;
import lib.component.flowlayout.CustomListView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import picpreview.PicGridAdapter;
import picpreview.PicRecyclerAdapter;

/**
 * 评价详情页面
 */
public class AppraisalDetailActivity extends CenterBaseActivity {
    //物流服务评分
    private RatingBarView deliverRatingBar;
    private TextView deliverScoreText;
    private LinearLayout deliverLayout;
    private TextView deliverDescText;
    private RelativeLayout deliverReplyLayout;
    private TextView deliverReplyTimeText;
    private TextView deliverReplyText;
    //包装卫生评分
    private RatingBarView packRatingBar;
    private TextView packScoreText;
    private TextView packDescText;
    private RelativeLayout packReplyLayout;
    private TextView packReplyTimeText;
    private TextView packReplyText;
    //商家服务评分
    private RatingBarView serviceRatingBar;
    private TextView serviceScoreText;
    private LinearLayout serviceLayout;
    private TextView serviceDescText;
    private RelativeLayout serviceReplyLayout;
    private TextView serviceReplyTimeText;
    private TextView serviceReplyText;
    //其他评价
    private LinearLayout moreLayout;
    private CustomListView tagsView;
    private TextView moreTitleText;
    private TextView otherReplyText;
    private TextView otherDescText;
    private RelativeLayout otherReplyLayout;
    private TextView otherReplyTimeText;

    /**
     * Id passed to loadComment. exInitBundle sets it from the "orderid" extra, and String.valueOf
     * turns a missing key into the text "null".
     */
    private String orderId;
    private RecyclerView imageRecyclerView;
    private PicRecyclerAdapter imageAdapter;
    /**
     * Packaging photo grid. Each bind gives it a new PicGridAdapter built from the comma-separated
     * goods_pack_pic.
     */
    private GridView picGridView;

    /**
     * Created in the constructor, used for the one loadComment call, and cancelled in onDestroy.
     */
    private AppraisalManager requestTask;

    public AppraisalDetailActivity() {
        requestTask = new AppraisalManager();
    }

    /**
     * 显示评分等级对应的文字
     */
    private void showLevelText(String level, TextView levelText) {
        // Only the exact strings "1" to "5" get a label. Any other value, such as "4.5", "0" or
        // null, clears the text, so a fractional rating shows stars but no label.
        if ("1".equals(level)) {
            levelText.setText(R.string.appraisal_bad);
        }else if ("2".equals(level)) {
            levelText.setText(R.string.appraisal_low);
        }else if ("3".equals(level)) {
            levelText.setText(R.string.appraisal_soso);
        }else if ("4".equals(level)) {
            levelText.setText(R.string.appraisal_good);
        }else if ("5".equals(level)) {
            levelText.setText(R.string.appraisal_best);
        }else {
            levelText.setText("");
        }
    }

    /**
     * Handler for the toolbar navigation icon, wired in exInitToolbar; it closes the page.
     */
    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void exInitBundle(Bundle icicle, Intent intent) {
        super.exInitBundle(icicle, intent);
        // The launching intent must carry extras: with none, bundle is null and the get call below
        // throws.
        Bundle bundle = getIntent().getExtras();
        orderId = String.valueOf(bundle.get("orderid"));
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The indicator shown here is dismissed in onStart, so it is gone as soon as the request
        // starts rather than when data arrives.
        LoadingManager.getInstance().showLoadingSimple(this);
        requestTask.loadComment(this,
            orderId,
            new CallbackAdapter<AppraisalDetailBean>() {
                @Override
                public void onStart(int taskId) {
                    super.onStart(taskId);
                    LoadingManager.getInstance().dismissLoading(AppraisalDetailActivity.this);
                }

                @Override
                public void onError(int taskId, int status, String error) {
                    super.onError(taskId, status, error);
                    // A failure only shows the error text as a toast; nothing is bound, so every
                    // section keeps its layout visibility.
                    ToastUtils.showShortToastText(error);
                }

                @Override
                public void onValue(int taskId, AppraisalDetailBean value) {
                    super.onValue(taskId, value);
                    // Success path: all sections are bound from this one bean.
                    bindAppraisal(value);
                }
            });
    }

    private void bindAppraisal(AppraisalDetailBean bean) {
        // The three rating sections are independent of each other; each one is skipped when its
        // rating string is empty.
        bindDeliverSection(bean);

        bindPackSection(bean);

        bindServiceSection(bean);

        // With value 0 the title is shown, and the section needs a non-empty other_desc to stay
        // visible. The VISIBLE set just below is overridden by bindOtherSection when that check
        // fails.
        if (bean.is_show_other_tag == 0) {
            moreLayout.setVisibility(View.VISIBLE);
            moreTitleText.setVisibility(View.VISIBLE);
            bindOtherSection(bean, !(StringUtils.isEmpty(bean.other_desc)));
        }else {
            moreLayout.setVisibility(View.VISIBLE);
            moreTitleText.setVisibility(View.GONE);
            // Here the title is hidden, and tags alone also keep the section. For example, value 1
            // with an empty other_desc and tags "fast,clean" gives visible = true.
            bindOtherSection(bean, !(StringUtils.isEmpty(bean.other_desc) && StringUtils.isEmpty(bean.tags)));
        }
        // Tags are bound whichever branch ran above.
        bindTags(bean);

        //显示评论上传的图片
        if (!StringUtils.isListEmpty(bean.comment_pics_list)) {
            // With a null or empty list the recycler keeps its layout visibility; otherwise the
            // list goes to the adapter as is.
            imageRecyclerView.setVisibility(View.VISIBLE);
            imageAdapter.setPics(bean.comment_pics_list);
        }
    }

    /**
     * When visible is false, the whole section is hidden. When it is true, the description can
     * still be hidden, for example when only tags made the section visible.
     */
    private void bindOtherSection(AppraisalDetailBean bean, boolean visible) {
        if (visible) {
            moreLayout.setVisibility(View.VISIBLE);

            otherDescText.setText(bean.other_desc);
            otherDescText.setVisibility(!StringUtils.isEmpty(bean.other_desc) ? View.VISIBLE : View.GONE);

            // The reply block appears only when the reply text is non-empty; the reply time is
            // shown as it comes, even if empty.
            if (!StringUtils.isEmpty(bean.other_desc_reply)) {
                otherReplyLayout.setVisibility(View.VISIBLE);
                otherReplyText.setText(bean.other_desc_reply);
                otherReplyTimeText.setText(bean.other_desc_reply_time);
                otherReplyLayout.setVisibility(View.VISIBLE);
            }else {
                otherReplyLayout.setVisibility(View.GONE);
            }

        } else {
            otherDescText.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    private void bindPackSection(AppraisalDetailBean bean) {
        if (!StringUtils.isEmpty(bean.goods_pack_dev)) {
            // A non-empty rating must parse as a float, or NumberFormatException escapes from
            // onValue. For example, "3" gives 3.0 stars and the appraisal_soso label.
            float score = Float.parseFloat(bean.goods_pack_dev);
            packRatingBar.setStar(score);
            // Marked not clickable because the page only displays the score.
            packRatingBar.setClickable(false);

            showLevelText(bean.goods_pack_dev, packScoreText);

            //包装卫生图片
            if (!StringUtils.isEmpty(bean.goods_pack_pic)) {
                // Photos are split on commas into one grid item each, and they appear only when a
                // pack rating exists too.
                picGridView.setVisibility(View.VISIBLE);
                PicGridAdapter gridAdapter = new PicGridAdapter(this, app.common.StringUtils.splitToList(bean.goods_pack_pic, ","));
                picGridView.setAdapter(gridAdapter);
            }

            // These checks only switch views to VISIBLE; an empty field leaves its view at the
            // layout's visibility.
            if (!StringUtils.isEmpty(bean.goods_pack_desc)) {
                packDescText.setText(bean.goods_pack_desc);
                packDescText.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(bean.goods_pack_reply)) {
                packReplyText.setText(bean.goods_pack_reply);
                packReplyTimeText.setText(bean.goods_pack_reply_time);
                packReplyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as the packaging section, except that a description makes deliverLayout visible
     * rather than the text view itself.
     */
    private void bindDeliverSection(AppraisalDetailBean bean) {
        if (!StringUtils.isEmpty(bean.deliver_dev)) {
            float score = Float.parseFloat(bean.deliver_dev);
            deliverRatingBar.setStar(score);
            deliverRatingBar.setClickable(false);

            //送货时效的软硬文字显示
            showLevelText(bean.deliver_dev, deliverScoreText);

            if (!StringUtils.isEmpty(bean.deliver_desc)) {
                deliverDescText.setText(bean.deliver_desc);
                deliverLayout.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(bean.deliver_reply)) {
                deliverReplyText.setText(bean.deliver_reply);
                deliverReplyTimeText.setText(bean.deliver_reply_time);
                deliverReplyLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Mirrors the delivery section, using the business_service fields and serviceLayout.
     */
    private void bindServiceSection(AppraisalDetailBean bean) {
        if (!StringUtils.isEmpty(bean.business_service_dev)) {
            float score = Float.parseFloat(bean.business_service_dev);
            serviceRatingBar.setStar(score);
            serviceRatingBar.setClickable(false);

            //商家服务的软硬文字显示
            showLevelText(bean.business_service_dev, serviceScoreText);

            if (!StringUtils.isEmpty(bean.business_service_desc)) {
                serviceDescText.setText(bean.business_service_desc);
                serviceLayout.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(bean.business_service_reply)) {
                serviceReplyText.setText(bean.business_service_reply);
                serviceReplyTimeText.setText(bean.business_service_reply_time);
                serviceReplyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the tag chips from the comma-separated tags string, and hides the view when that
     * string is empty.
     */
    private void bindTags(AppraisalDetailBean bean) {
        //标签
        if (!StringUtils.isEmpty(bean.tags)) {
            tagsView.setVisibility(View.VISIBLE);

            // String.split drops trailing empty pieces, so "a,b," gives two tags while "a,,b"
            // gives an empty middle chip. A string of only commas gives an empty array, which
            // skips the block below.
            String[] tags = bean.tags.split(",");
            if (!StringUtils.isArrayEmpty(tags)) {
                tagsView.setVisibility(View.VISIBLE);
                // Both the row and column gaps are 12dp, converted to pixels for this screen.
                tagsView.setColumnSpacing(ConvertUtil.getInstance().dpToPxWithContext(this, 12));
                tagsView.setRowSpacing(ConvertUtil.getInstance().dpToPxWithContext(this, 12));
                //清空tag
                tagsView.removeAllViews();

                // Old chips are removed first so that rebinding does not stack duplicates. Each
                // chip is one line, ellipsized at the end, with 5dp side padding and 14dip text.
                for (String text : tags) {
                    TextView textView = new TextView(this);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setPadding(ConvertUtil.getInstance().dpToPxWithContext(this, 5), ConvertUtil.getInstance().dpToPxWithContext(this, 0), ConvertUtil.getInstance().dpToPxWithContext(this, 5), ConvertUtil.getInstance().dpToPxWithContext(this, 0));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color_ff4400)); //选中后的文本颜色
                    textView.setBackgroundResource(R.drawable.flow_label_selected);
                    textView.setText(text);
                    tagsView.addView(textView);
                }
            }
        } else {
            tagsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_appraisal_detail;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.appraisal_title));

        // The back arrow closes the page through onBackClicked.
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

    }

    @Override
    protected void exInitView() {
        // These ids must exist in activity_appraisal_detail, because the bind methods use the
        // fields without null checks.
        deliverRatingBar = findViewById(R.id.ratingabar_send_speed);
        deliverScoreText = findViewById(R.id.tv_ratingabar_send_speed);
        deliverLayout = findViewById(R.id.ll_ratingabar_send_speed);
        deliverDescText = findViewById(R.id.tv_ratingabar_send_speed_desc);
        deliverReplyLayout = findViewById(R.id.rl_send_speed_rep);
        deliverReplyTimeText = findViewById(R.id.tv_send_speed_rep_time);
        deliverReplyText = findViewById(R.id.tv_send_speed_rep);

        packRatingBar = findViewById(R.id.ratingabar_pack);
        packScoreText = findViewById(R.id.tv_ratingabar_pack);
        packDescText = findViewById(R.id.tv_ratingabar_pack_desc);
        picGridView = findViewById(R.id.gridview);
        packReplyLayout = findViewById(R.id.rl_pack_rep);
        packReplyTimeText = findViewById(R.id.tv_pack_rep_time);
        packReplyText = findViewById(R.id.tv_pcak_rep);

        serviceRatingBar = findViewById(R.id.ratingabar_service);
        serviceScoreText = findViewById(R.id.tv_ratingabar_service);
        serviceLayout = findViewById(R.id.ll_ratingabar_service);
        serviceDescText = findViewById(R.id.tv_ratingabar_service_desc);
        serviceReplyLayout = findViewById(R.id.rl_service_rep);
        serviceReplyTimeText = findViewById(R.id.tv_service_rep_time);
        serviceReplyText = findViewById(R.id.tv_service_rep);

        moreLayout = findViewById(R.id.ll_more);
        tagsView = findViewById(R.id.ftv_tag);
        moreTitleText = findViewById(R.id.tv_more_title);
        otherReplyText = findViewById(R.id.tv_more_rep);
        otherDescText = findViewById(R.id.tv_more_desc);
        otherReplyLayout = findViewById(R.id.rl_more_rep);
        otherReplyTimeText = findViewById(R.id.tv_more_rep_time);

        imageRecyclerView = (RecyclerView) findViewById(R.id.rv_img);
        imageAdapter = new PicRecyclerAdapter(this);
        // Comment photos are laid out four per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the loadComment request before the base class tears the page down.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
        super.onDestroy();
    }
}
