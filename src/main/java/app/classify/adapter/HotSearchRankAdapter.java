/*
 * Shows a ranked list of hot-search goods, each with an image, a rank badge, a title and a styled
 * price. setItems swaps in the list and refreshes everything, and onBindViewHolder fills each row
 * from its bean. A tap on a row passes that item's item_no to the optional click listener.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.SearchRecommendItemBean;

import java.util.List;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

/**
 * The list is held by reference, so a list changed outside the adapter shows up only after
 * setItems or a notify call.
 */
public class HotSearchRankAdapter extends RecyclerView.Adapter<HotSearchRankAdapter.HotSearchRankViewHolder> {
    private Context context;
    private List<SearchRecommendItemBean> items;
    private OnHotSearchClickListener listener;

    public HotSearchRankAdapter(Context context, OnHotSearchClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * If no listener was given, taps are ignored, and only item_no is passed on.
     */
    private void onItemClick(SearchRecommendItemBean item, View view) {
        if (!StringUtils.isNull(listener)) {
            listener.onHotSearchClick(item.item_no);
        }
    }

    @Override
    public void onBindViewHolder(HotSearchRankViewHolder viewHolder, int position) {
        SearchRecommendItemBean item = items.get(position);
        GlideUtil.displayImagePlaceholder(context,
                item.imgurl, viewHolder.pictureView, R.drawable.bg_gray_corner_6);
        // Rank is 1-based: position 0 gets the level-one badge, and position 5 or more falls to
        // the default, which reuses the level-five badge.
        int index = position + 1;
        switch (index) {
            case 1:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_one));
                break;
            case 2:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_two));
                break;
            case 3:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_three));
                break;
            case 4:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_four));
                break;
            case 5:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_five));
                break;
            default:
                viewHolder.levelView.setImageDrawable(context.getDrawable(R.drawable.ic_hot_search_level_five));
                break;
        }
        viewHolder.titleView.setText(item.gname);
        // The price style is set again on every bind because recycled holders may carry state from
        // another row.
        viewHolder.priceView.setShowMask(true);
        viewHolder.priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
        viewHolder.priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
        viewHolder.priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
        viewHolder.priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999,
                0);
        viewHolder.priceView.setColor(context.getResources().getColor(R.color.color_e60012));
        // When sale_pack is empty the bare price is shown; otherwise sale_pack is added after the
        // price as a suffix, as in a price followed by a pack label.
        if (StringUtils.isEmpty(item.sale_pack)) {
            viewHolder.priceView.setPrice(item.price);
        } else {
            viewHolder.priceView.setPriceWithSuffix(item.price, item.sale_pack);
        }
        // The lambda captures this row's bean, so a recycled holder's new listener replaces the
        // old one on each bind.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public HotSearchRankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_hot_rank, viewGroup, false);
        return new HotSearchRankViewHolder(view);
    }

    public void setItems(List<SearchRecommendItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems is first called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    static class HotSearchRankViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView titleView;
        PriceView priceView;
        ImageView levelView;

        public HotSearchRankViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_rank_picture);
            titleView = itemView.findViewById(R.id.tv_rank_title);
            priceView = itemView.findViewById(R.id.hot_search_pv);
            levelView = itemView.findViewById(R.id.iv_level_hot_search);
        }
    }

    /**
     * Receives only the item number of the tapped row.
     */
    public interface OnHotSearchClickListener {
        void onHotSearchClick(String itemNo);
    }
}
