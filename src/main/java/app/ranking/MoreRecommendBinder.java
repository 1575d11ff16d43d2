/*
 * Recycler adapter for the ranking-recommendation cards: each row shows the category name followed
 * by a fixed suffix, plus an image. A tap first reports a click with the owning view's summary and
 * then opens either the overall product ranking or that category's ranking.
 */
package app.ranking;

import android.view.View;
import android.widget.ImageView;

import app.common.GlideUtil;

import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingRecommend;
import com.fn.b2b.main.ranking.view.SalesRankingMoreRecommendView;
import com.fn.router.api.core.RouteRequest;

import tracker.ClickTracker;

import lib.core.BaseRecyclerAdapter;
import lib.core.utils.StringUtils;

import router.Router;

/**
 * 文件描述：热销榜
 */
public class MoreRecommendBinder extends BaseRecyclerAdapter<SalesRankingRecommend> {
    private final SalesRankingMoreRecommendView recommendView;
    // 单个热销榜的后缀
    private final String rankSymbol;

    public MoreRecommendBinder(SalesRankingMoreRecommendView recommendView) {
        super(recommendView.getContext());
        this.recommendView = recommendView;
        // The suffix is read once from resources, not on each bind.
        rankSymbol = this.context.getString(R.string.sales_ranking_more_recommend_single_rank_symbol);
    }

    private void openRankList(SalesRankingRecommend item) {
        RouteRequest request;
        if (item.isTypeOverall()) {
            // 总榜
            request = new RouteRequest(context, "productRankList");
        } else {
            // Category rankings carry the item's categoryID and an explicitly null subcategory
            // extra.
            request = new RouteRequest(context, "categoryRankList")
                    .putExtra("EXTRA_CATEGORY_ID", item.categoryID)
                    .putExtra("EXTRA_SUBCATEGORU_ID", null);
        }
        Router.getInstance().navigate(request);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_sales_ranking_more_recommend_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, SalesRankingRecommend item, int position) {
        // A null category name becomes empty, so the row shows the suffix alone.
        holder.setText(R.id.tv_rank_name, StringUtils.getInstance().nullToEmpty(item.categoryName) + rankSymbol);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_rank_picture);
        GlideUtil.displayImageSized(context, item.imgUrl, imageView, R.drawable.bg_gray_corner_6, 12);
        // The listener is set again on every bind so that a recycled row reports and opens its
        // current item.
        holder.getView(R.id.cl_item_sales_ranking_more_recommend).setOnClickListener(v -> onItemClicked(item, v));
    }

    private void onItemClicked(SalesRankingRecommend item, View v) {
        ClickTracker.track(recommendView.getSummaryInfo(), item);
        openRankList(item);
    }
}
