/*
 * Row for one category ranking: a title, a subtitle and up to three top goods, each with a badge,
 * picture, name and price. It uses a grid or a list layout chosen at construction. The mode picks
 * the layout and the item type, and decides whether long titles are cut. A tap anywhere on the row
 * reports the category to the tracker, if one was given, and routes to the category rank list with
 * the category and sub-category ids.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsListRank;
import com.fn.b2b.main.classify.view.GradientTextView;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import app.common.GlideUtil;
import app.track.page.GoodsTracker;
import lib.core.row.RowItem;
import lib.core.utils.StringUtils;
import lib.component.price.PriceView;
import router.Router;

public class RankRow extends RowItem {
    private boolean gridMode;
    private GoodsListRank rank;
    private Context context;
    private GoodsTracker listener;

    public RankRow(Context context, boolean gridMode, GoodsListRank rank, GoodsTracker listener) {
        this.context = context;
        this.gridMode = gridMode;
        this.rank = rank;
        this.listener = listener;
    }

    private void openCategoryRank(View view) {
        if (listener != null) {
            // Tracking comes first and is optional; navigation happens even when no tracker was
            // passed.
            listener.trackCategoryCol134016(rank.cate_id, rank.cate_name);
        }
        RouteRequest request = new RouteRequest(context, "categoryRankList").putExtra("EXTRA_CATEGORY_ID", rank.cate_id).putExtra("EXTRA_SUBCATEGORU_ID", rank.mid_cate_id);
        Router.getInstance().navigate(request);
    }

    /**
     * Indexes 0 and 1 get their own badges, and every other index gets the third. The label is the
     * one-based rank, so index 2 shows "3".
     */
    private void setRankBadge(TextView rank, int index) {
        if (rank == null) {
            return;
        }
        if (index == 0) {
            rank.setBackgroundResource(R.drawable.rank_1);
        }
        else if (index == 1) {
            rank.setBackgroundResource(R.drawable.rank_2);
        }
        else {
            rank.setBackgroundResource(R.drawable.rank_3);
        }
        rank.setText("" + (index + 1));
    }

    @Override
    public int getItemType() {
        // Two values, one per mode, matching the two layouts inflated in onCreateViewHolder.
        if (gridMode) {
            return 10;
        }
        return 9;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView;
        if (gridMode) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_rank_grid, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_rank, parent, false);
        }
        return new RankHolder(itemView);
    }

    @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null rank returns early without clearing the views filled by an earlier bind.
        if (holder == null || rank == null) {
            return;
        }
        RankHolder rankHolder = (RankHolder)holder;
        //设置标题
        String title = StringUtils.nullToEmpty(rank.title);
        // Only the list layout cuts titles. A title longer than 9 characters keeps its first 8
        // plus "...", so a 12-character title becomes 11 characters, while a 9-character title is
        // shown whole.
        if (!gridMode && title.length() > 9) {
            title = title.substring(0, 8) + "...";
        }
        rankHolder.titleView.setText(title);

        //设置副标题
        rankHolder.subtitleView.setText(StringUtils.nullToEmpty(rank.sub_title));

        //设置排行商品
        int showCount = 0;
        // A null goods list counts as zero, so all three slots are hidden. Goods past the third
        // are not shown.
        if (rank.recommend_goods_list != null) {
            showCount = rank.recommend_goods_list.size();
        }
        // RankHolder fixes three slots. With 2 goods, slots 0 and 1 are filled and slot 2 is hidden.
        // Every slot past the last good is visited and hidden.
        for (int i = 0; i < 3; ++i) {
            if (i < showCount) {
                GoodsBean goods = rank.recommend_goods_list.get(i);
                rankHolder.goodsViews[i].setVisibility(View.VISIBLE);

                setRankBadge(rankHolder.rankViews[i], i);

                //商品图
                GlideUtil.displayImagePlaceholder(context, goods.imgurl, rankHolder.picViews[i], R.drawable.bg_gray_corner_6);
                //商品名
                rankHolder.nameViews[i].setText(StringUtils.nullToEmpty(goods.gname));
                //单价
                if (StringUtils.isEmpty(goods.sale_pack)) {
                    // Used when sale_pack is empty; otherwise the pack is passed as the suffix
                    // after the price.
                    rankHolder.priceViews[i].setPrice(StringUtils.nullToEmpty(goods.price));
                }
                else {
                    rankHolder.priceViews[i].setPriceWithSuffix(StringUtils.nullToEmpty(goods.price), goods.sale_pack);
                }
            } else {
                rankHolder.goodsViews[i].setVisibility(View.GONE);
            }
        }

        //设置点击事件
        rankHolder.itemView.setOnClickListener(view -> openCategoryRank(view));
    }

    /**
     * Holds the three goods slots as parallel arrays indexed 0 to 2, one entry per slot for its
     * view, picture, badge, name and price.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        GradientTextView titleView; //标题
        TextView subtitleView; //副标题

        View[] goodsViews; //商品
        ImageView[] picViews;
        TextView[] rankViews;
        TextView[] nameViews;
        PriceView[] priceViews;

        public RankHolder(View itemView) {
            super(itemView);

            goodsViews = new View[3];
            picViews = new ImageView[3];
            rankViews = new TextView[3];
            nameViews = new TextView[3];
            priceViews = new PriceView[3];


            titleView = (GradientTextView) itemView.findViewById(R.id.tv_rank_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_rank_subtitle);
            goodsViews[0] = itemView.findViewById(R.id.goods_rank_one);
            goodsViews[1] = itemView.findViewById(R.id.goods_rank_two);
            goodsViews[2] = itemView.findViewById(R.id.goods_rank_three);

            // The slots' children share the same ids, so each is looked up inside its own slot
            // view rather than in itemView. Price styles are set here once per holder, not on each
            // bind.
            for (int i = 0; i < 3; i++) {
                picViews[i] = (ImageView)goodsViews[i].findViewById(R.id.iv_pic);
                rankViews[i] = (TextView)goodsViews[i].findViewById(R.id.tv_rank);
                nameViews[i] = (TextView) goodsViews[i].findViewById(R.id.tv_goods_name);
                priceViews[i] = (PriceView) goodsViews[i].findViewById(R.id.pv_price);

                //设置价格样式
                priceViews[i].setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
                priceViews[i].setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
                priceViews[i].setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
                priceViews[i].setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
            }
        }
    }
}
