/*
 * Flattens a sales-ranking result into rows in a fixed order: a banner, a category row when
 * category data is bound, one product row per goods entry ranked from 1, a "more products" row and
 * a "more recommendations" row. setData replaces the goods list and appendResult extends it; both
 * rebuild every row and refresh the whole list. A scroll listener registered in the constructor
 * fades the title in with the scroll offset. It also swaps between an external category container
 * and the in-list category row, depending on whether the category or the banner row is first on
 * screen.
 */
package app.ranking;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingCategory;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingMoreProduct;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;
import com.fn.b2b.main.ranking.view.SalesRankingBannerView;
import com.fn.b2b.main.ranking.view.SalesRankingBaseView;
import com.fn.b2b.main.ranking.view.SalesRankingCategoryView;
import com.fn.b2b.main.ranking.view.SalesRankingMoreProductView;
import com.fn.b2b.main.ranking.view.SalesRankingMoreRecommendView;
import com.fn.b2b.main.ranking.view.SalesRankingProductView;
import com.fn.b2b.main.ranking.view.SalesRankingTitleView;

import lib.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import sales.ranking.SalesRankingRequester;

/**
 * 畅销榜adapter
 */
public class SalesRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView recyclerView;
    private final SalesRankingRequester model;

    /**
     * Goods from every loaded page, in order; product ranks come from the index in this list, so
     * they continue across appended pages.
     */
    private final List<GoodsBean> goodsList;
    /**
     * The flat row list that positions index into; it is rebuilt from scratch on each data change.
     */
    private final List<SalesRankingItemInfo> rankingItems;
    private SalesRankingTitleView titleView;
    private SalesRankingCategoryView categoryView; // 原始外置的类目
    private FrameLayout categoryContainer; // 原始外置的类目的容器
    private SalesRankingCategoryView currentCategoryView; // item中的类目
    private SalesRankingCategory category; // 外置类目的数据
    /**
     * When true during a rebuild, the more-products row is created with its flag off.
     */
    private boolean isLoadingMore; // 标记是否加载进一步数据
    public SalesRankingAdapter(RecyclerView recyclerView, SalesRankingRequester model) {
        this.recyclerView = recyclerView;
        this.model = model;
        // Initial capacity 10 for both lists; they grow as needed.
        int size = 10;
        rankingItems = new ArrayList<>(size);
        goodsList = new ArrayList<>(size);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 填充数据
     */
    public void appendResult(SalesRankingResult sr, boolean isLoadingMore) {
        // Passing true marks this as a further page, which switches off the more-products flag;
        // sr.list must be non-null because it is added as is.
        this.isLoadingMore = isLoadingMore;
        goodsList.addAll(sr.list);
        rebuildItems(sr);
        // Every row may shift, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmpty(rankingItems) ? 0 : rankingItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据item的类型设置layout
        SalesRankingItemInfo item = getItemInfo(position);
        // An out-of-range position yields -1, for which onCreateViewHolder falls back to a banner.
        return item == null ? -1 : item.type;
    }

    @SuppressLint("SwitchDefaultUsage")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SalesRankingItemInfo.ITEM_TYPE_PRODUCT:
                // 商品展示
                viewHolder = new ProductHolder(inflateView(parent, R.layout.item_sales_ranking_product));
                break;
            case SalesRankingItemInfo.ITEM_TYPE_MORE_PRODUCT:
                // 查看更多
                MoreProductHolder moreProductHolder = new MoreProductHolder(inflateView(parent, R.layout.item_sales_ranking_more_product));
                // Each more-products view gets the requester once, when its holder is created, not
                // on every bind.
                moreProductHolder.moreProductView.setModel(model);
                viewHolder = moreProductHolder;
                break;
            case SalesRankingItemInfo.ITEM_TYPE_MORE_RECOMMEND:
                // 更多推荐
                viewHolder = new MoreRecommendHolder(inflateView(parent, R.layout.item_sales_ranking_more_recommend));
                break;
            case SalesRankingItemInfo.ITEM_TYPE_CATEGORY:
                // 类目
                viewHolder = new CategoryHolder(inflateView(parent, R.layout.item_sales_ranking_category));
                break;
            case SalesRankingItemInfo.ITEM_TYPE_BANNER:
            default:
                // banner类型(包括未定义类型) 是第一个view
                viewHolder = new BannerHolder(inflateView(parent, R.layout.item_sales_ranking_banner));
                break;
        }
        return viewHolder;
    }

    @SuppressLint("SwitchDefaultUsage")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SalesRankingItemInfo item = getItemInfo(position);
        SalesRankingBaseView view = null;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case SalesRankingItemInfo.ITEM_TYPE_PRODUCT:
                view = ((ProductHolder) holder).productView;
                break;
            case SalesRankingItemInfo.ITEM_TYPE_MORE_PRODUCT:
                view = ((MoreProductHolder) holder).moreProductView;
                break;
            case SalesRankingItemInfo.ITEM_TYPE_MORE_RECOMMEND:
                view = ((MoreRecommendHolder) holder).moreRecommendView;
                break;
            case SalesRankingItemInfo.ITEM_TYPE_CATEGORY:
                view = ((CategoryHolder) holder).categoryView;
                // The last bound in-list category view is kept so the scroll listener can refresh
                // it when the external container hides.
                currentCategoryView = (SalesRankingCategoryView) view; // 记录当前的类目
                break;
            case SalesRankingItemInfo.ITEM_TYPE_BANNER:
            default:
                view = ((BannerHolder) holder).bannerView;
                break;
        }
        view.bindItem(item);
    }

    public void setData(SalesRankingResult sr) {
        goodsList.clear();
        goodsList.addAll(sr.list);
        // A fresh first page: with isLoadingMore cleared, the more-products flag depends only on
        // the ranking type and the total.
        isLoadingMore = false;
        rebuildItems(sr);
        notifyDataSetChanged();
    }

    /**
     * Category data is only read during a rebuild, so call this before setData for the category
     * row to appear; the container must hold an sr_category_view.
     */
    public void bindCategoryView(FrameLayout container, SalesRankingCategory category) {
        categoryContainer = container;
        this.category = category;
        categoryView = container.findViewById(R.id.sr_category_view);
    }

    public void setTitleView(SalesRankingTitleView titleView) {
        this.titleView = titleView;
    }

    /**
     * Returns null for an empty list or a position outside 0..size-1, which getItemViewType turns
     * into -1.
     */
    private SalesRankingItemInfo getItemInfo(int position) {
        if (StringUtils.isEmpty(rankingItems)) {
            return null;
        }
        if (position < 0 || position >= rankingItems.size()) {
            return null;
        }
        return rankingItems.get(position);
    }

    /**
     * 每一个填充view的holder
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {
        public SalesRankingBannerView bannerView;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.sr_banner_view);
        }
    }

    private static class CategoryHolder extends RecyclerView.ViewHolder {
        public SalesRankingCategoryView categoryView;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            categoryView = itemView.findViewById(R.id.sr_category_view);
        }
    }

    private static class ProductHolder extends RecyclerView.ViewHolder {
        public SalesRankingProductView productView;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            productView = itemView.findViewById(R.id.sr_product_view);
        }
    }

    private static class MoreProductHolder extends RecyclerView.ViewHolder {
        public SalesRankingMoreProductView moreProductView;

        public MoreProductHolder(@NonNull View itemView) {
            super(itemView);
            moreProductView = itemView.findViewById(R.id.sr_more_product_view);
        }
    }

    private static class MoreRecommendHolder extends RecyclerView.ViewHolder {
        public SalesRankingMoreRecommendView moreRecommendView;

        public MoreRecommendHolder(@NonNull View itemView) {
            super(itemView);
            moreRecommendView = itemView.findViewById(R.id.sr_more_recommend_view);
        }
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Example with category data and 3 goods: 0 banner, 1 category, 2–4 products ranked 1–3, 5
     * more products, 6 more recommendations, 7 rows in all; without category data each later row
     * moves up by one.
     */
    private void rebuildItems(SalesRankingResult sr) {
        rankingItems.clear();
        addBannerItem(sr);
        // 当前的类目
        if (category != null) {
            addCategoryItem(category);
        }
        addProductItems();
        addMoreProductItem(sr);
        addMoreRecommendItem(sr);
    }

    private void addBannerItem(SalesRankingResult sr) {
        SalesRankingItemInfo item = new SalesRankingItemInfo(SalesRankingItemInfo.ITEM_TYPE_BANNER, sr);
        rankingItems.add(item);
    }

    private void addCategoryItem(SalesRankingCategory category) {
        SalesRankingItemInfo item = new SalesRankingItemInfo(SalesRankingItemInfo.ITEM_TYPE_CATEGORY, category);
        rankingItems.add(item);
    }

    private void addProductItems() {
        if (StringUtils.isEmpty(goodsList)) {
            return;
        }
        for (int i = 0; i < goodsList.size(); ++i) {
            SalesRankingItemInfo item = new SalesRankingItemInfo(SalesRankingItemInfo.ITEM_TYPE_PRODUCT, goodsList.get(i));
            item.ranking = i + 1; // 设置排名
            rankingItems.add(item);
        }
    }

    /**
     * Example: an overall ranking with total 50 and 20 goods loaded by setData gives true; total
     * 20, an appended page or a category ranking gives false. The row is added either way and
     * carries the flag.
     */
    private void addMoreProductItem(SalesRankingResult sr) {
        // 是否有继续数据，只支持总榜
        boolean more = sr.isTypeOverall() && !isLoadingMore
                && sr.total > goodsList.size();
        SalesRankingMoreProduct moreProduct = new SalesRankingMoreProduct(more);
        SalesRankingItemInfo item = new SalesRankingItemInfo(SalesRankingItemInfo.ITEM_TYPE_MORE_PRODUCT, moreProduct);
        rankingItems.add(item);
    }

    private void addMoreRecommendItem(SalesRankingResult sr) {
        SalesRankingItemInfo item = new SalesRankingItemInfo(SalesRankingItemInfo.ITEM_TYPE_MORE_RECOMMEND, sr);
        rankingItems.add(item);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Without a title view neither effect runs; the category toggle further needs
            // bindCategoryView.
            if(SalesRankingAdapter.this.recyclerView == null
                    || titleView == null
            ){
                return;
            }
            updateTitleAlpha();
            if(categoryView != null){
                updateCategoryVisibility();
            }
        }
        private void updateTitleAlpha(){
            int distance = SalesRankingAdapter.this.recyclerView.computeVerticalScrollOffset();
            // Alpha is the scroll offset divided by the title's measured height, capped at 1: a
            // 120 px title is half visible at offset 60 and fully visible from 120 on.
            float alpha = Math.min(distance * 1.0f / titleView.getMeasuredHeight(), 1.0f);
            //渐变
            titleView.setAlpha(alpha);
        }
        /**
         * 类目的显示隐藏
         */
        private void updateCategoryVisibility(){
            // The RecyclerView must use a LinearLayoutManager, or this cast throws.
            LinearLayoutManager linearLayoutManager
                    = (LinearLayoutManager) SalesRankingAdapter.this.recyclerView.getLayoutManager();
            if(linearLayoutManager == null){
                return;
            }
            // This is -1 when nothing is visible, and getItemViewType then returns -1; rows of any
            // type other than category or banner leave the container as it is.
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            int type = getItemViewType(position);
            if(SalesRankingItemInfo.ITEM_TYPE_CATEGORY == type){
                // Only the switch from GONE to VISIBLE shows the container and refreshes its
                // categories, so scrolling further within the category row does not refresh again.
                if(categoryContainer.getVisibility() == View.GONE){
                    categoryContainer.setVisibility(View.VISIBLE);
                    // 刷新一次
                    categoryView.refreshCategories();
                }
            }else if(type == SalesRankingItemInfo.ITEM_TYPE_BANNER){
                // When the banner is back on top, the external container hides and the in-list
                // category view, if one has been bound, is refreshed instead.
                if(categoryContainer.getVisibility() == View.VISIBLE){
                    categoryContainer.setVisibility(View.GONE);
                    if(currentCategoryView != null) {
                        currentCategoryView.refreshCategories();
                    }
                }
            }
        }
    };
}
