/*
 * Styles the wrapper around the campaign, combo and coupon rows. It is hidden when none of them
 * has data, and when shown it gets a corner background and margins. The background choice uses the
 * same no-score test that GoodsDetailBinder applies to the score section: a score of 0 and no
 * multi-score tips.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * @Description: MoreInfoBlock 更多信息区域
 * 有活动、套餐或优惠券时显示
 **/

public class MoreInfoBlock extends DetailBlock {

    private LinearLayout moreLayout;

    MoreInfoBlock(Context context) {
        super(context);
    }

    void bindViews(ViewGroup viewParent) {
        moreLayout = viewParent.findViewById(R.id.root_ll_more);
    }

    public void bindData(ItemInfoBean item) {
        CampDataBean camp = item.camp_data;

        // Shown if the campaign has goods or a sequence value, or if the item has coupons; a null
        // campaign still allows the coupon case.
        if ((camp != null && !StringUtils.isEmptyList(camp.goods))
                || (camp != null && !StringUtils.isEmpty(camp.getCamp_seq())) || !StringUtils.isEmptyList(item.coupons_list)) {
            moreLayout.setVisibility(View.VISIBLE);

            // No score (0 with no tips) takes the all-corners shape; otherwise the top-corners
            // shape is used.
            if (item.score == 0 && StringUtils.isEmpty(item.multi_score_tips)) {
                moreLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rec_white_corner_detail_all));
            } else {
                moreLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rec_white_corner_detail_top));
            }

            // The cast requires the wrapper's parent to be a LinearLayout. Margins are 9dp on top
            // and 8dp on each side, converted to pixels for this context.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
            layoutParams.topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 9);
            layoutParams.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 8);
            layoutParams.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 8);
            moreLayout.setLayoutParams(layoutParams);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }
}
