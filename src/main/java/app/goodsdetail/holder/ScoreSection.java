/*
 * Fills a lazily inflated score block on an item page: a score line built from a template, an
 * optional tips line, a pre-sell delivery note and a divider. The constructor finds the ViewStub
 * and converts several dp sizes to pixels. initViews inflates the stub once and looks up its
 * views, and it must run before bind. bind decides whether the container shows, then fills the
 * score row and the tips. It then sets the container's background, margin and divider from the
 * campaign and coupon data, and finally the pre-sell tips from the explosion data.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import app.common.AppUtils;
import app.common.StringUtils;

class ScoreSection extends DetailBlock {
    private final int dp15;
    private final int dp12;
    private final int dp10;
    private final int dp8;
    private ViewStub scoreStub;

    private View scoreContainer;
    private LinearLayout preSellTips;
    private TextView deliverGoods;
    private TextView description;
    private View multiScoreTips;
    private TextView score;
    private TextView scorePrefix;
    private TextView scoreSuffix;
    private TextView multiScoreText;
    private View scoreButton;
    private View divider;

    ScoreSection(Context context, ViewGroup root) {
        super(context);
        scoreStub = root.findViewById(R.id.vs_score_layout);
        dp15 = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 15.0f);
        dp12 = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 12.0f);
        dp10 = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 10.0f);
        dp8 = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 8.0f);
    }

    /**
     * The container hides only when there is no score and no tips text. Any nonzero score,
     * negative ones included, keeps it visible.
     */
    private void updateScoreVisibility(int multiScore, String multiScoreTipsText) {
        if (multiScore == 0 && lib.core.utils.StringUtils.isEmpty(multiScoreTipsText)) {
            scoreContainer.setVisibility(View.GONE);
        } else {
            scoreContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tips get a 2 dp top margin when no score row sits above them and 9 dp below a score row.
     * Each call builds fresh LayoutParams with a 5.5 dp left margin, replacing any set before. The
     * text goes through StringUtils.replaceYenSign before HTML rendering.
     */
    private void updateMultiScoreTips(int multiScore, String multiScoreTipsText) {
        if (!lib.core.utils.StringUtils.isEmpty(multiScoreTipsText)) {
            multiScoreText.setText(Html.fromHtml(
                    StringUtils.replaceYenSign(multiScoreTipsText)));
            multiScoreTips.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (multiScore == 0) {
                lp.topMargin = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 2.0f);
            } else {
                lp.topMargin = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 9.0f);
            }
            lp.leftMargin = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 5.5f);
            multiScoreTips.setLayoutParams(lp);
        } else {
            multiScoreTips.setVisibility(View.GONE);
        }
    }

    void initViews(ViewGroup root) {
        // Inflates only on the first call. Later calls find the stub detached and keep the stored
        // view references.
        if (scoreStub.getParent() != null) {
            scoreStub.inflate();

            scoreContainer = root.findViewById(R.id.score_layout);

            preSellTips = root.findViewById(R.id.ll_pre_sell_tips);
            deliverGoods = root.findViewById(R.id.tv_deliver_goods);
            description = root.findViewById(R.id.tv_description);

            multiScoreTips = root.findViewById(R.id.ll_multi_score_tips);
            score = root.findViewById(R.id.score);
            scorePrefix = root.findViewById(R.id.score_desc_prefix);
            scoreSuffix = root.findViewById(R.id.score_desc_suffix);
            multiScoreText = root.findViewById(R.id.tv_multi_score_tips);
            scoreButton = root.findViewById(R.id.btv_score);
            divider = root.findViewById(R.id.v_line);
        }
    }

    void bind(int multiScore, String multiScoreTipsText, String multiScoreDesc, ItemInfoBean bean) {
        updateScoreVisibility(multiScore, multiScoreTipsText);

        if (multiScore != 0) {
            // The score is masked unless the check passes and the score is positive
            if (AppUtils.isCurrentAccountOpen() && multiScore > 0) {
                score.setText(String.valueOf(multiScore));
            } else {
                score.setText("***");
            }
            // Split the description around the "{score}" placeholder
            String leftDesc = "";
            String rightDesc = "";
            // For "Earn {score} points", the prefix becomes "Earn " and the suffix " points", with
            // the score view between them. Without the placeholder, both stay empty. The offset 7
            // is the length of "{score}".
            if (!lib.core.utils.StringUtils.isEmpty(multiScoreDesc) && multiScoreDesc.contains("{score}") ) {
                leftDesc = multiScoreDesc.substring(0, multiScoreDesc.indexOf("{score}"));
                rightDesc = multiScoreDesc.substring(multiScoreDesc.indexOf("{score}") + 7);
            }
            scorePrefix.setText(leftDesc);
            scoreSuffix.setText(rightDesc);

            scoreButton.setVisibility(View.VISIBLE);
            scorePrefix.setVisibility(View.VISIBLE);
            scoreSuffix.setVisibility(View.VISIBLE);
            score.setVisibility(View.VISIBLE);
        } else {
            scoreButton.setVisibility(View.GONE);
            scorePrefix.setVisibility(View.GONE);
            scoreSuffix.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
        }

        updateMultiScoreTips(multiScore, multiScoreTipsText);

        CampDataBean campData = bean.camp_data;
        // Campaign goods, a campaign sequence or coupons each give the bottom-corner background,
        // zero top margin and a visible divider. Otherwise the container is rounded on all corners
        // and the divider is INVISIBLE, so it keeps its space.
        if ((campData != null && !lib.core.utils.StringUtils.isEmptyList(campData.goods))
                || (campData != null && !lib.core.utils.StringUtils.isEmpty(campData.getCamp_seq())) ||
                !lib.core.utils.StringUtils.isEmptyList(bean.coupons_list)) {
            scoreContainer.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_rec_white_corner_detail_bottom));
            // The cast requires the container's parent to supply LinearLayout params. Reusing the
            // existing params keeps their other margins.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scoreContainer.getLayoutParams();
            lp.topMargin = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 0.0f);
            scoreContainer.setLayoutParams(lp);
            divider.setVisibility(View.VISIBLE);
        } else {
            scoreContainer.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_rec_white_corner_detail_all));
            divider.setVisibility(View.INVISIBLE);
        }

        // Resetting first means a rebind hides tips left over from an earlier item. The checks
        // below can reopen the tips and override the divider state set above.
        preSellTips.setVisibility(View.GONE);
        // Type 4 with a presell_status other than 3 shows only the dispatch text. The description
        // keeps whatever it held before.
        if (bean.explosion != null && bean.explosion.type == 4 && 3
                != bean.explosion.presell_status) {
            preSellTips.setVisibility(View.VISIBLE);
            deliverGoods.setText(bean.presell_dispatch_desc);
            divider.setVisibility(View.VISIBLE);
        }
        // Type 5 also fills the description from sup_desc.
        if (null != bean.explosion && 5 == bean.explosion.type) {
            preSellTips.setVisibility(View.VISIBLE);
            deliverGoods.setText(bean.presell_dispatch_desc);
            description.setText(bean.sup_desc);
            divider.setVisibility(View.VISIBLE);
        }
    }
}
