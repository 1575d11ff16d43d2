/*
 * Binds the title row above an order group's goods. It shows the group's tags when there are any
 * and its description as the title. For suit orders it also shows the package price and a count
 * built from package_qty and package_unit.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import app.common.TagUtils;
import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

/**
 * 订单详情的商品分组展示标题栏
 */
public class GroupTitleRow extends BaseRow {

    private OrderGroupInfo order;

    public GroupTitleRow(Context context, OrderGroupInfo order) {
        super(context);
        this.order = order;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_group_title, parent, false);
        return new GroupTitleHolder(rowView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast assumes the holder came from this row's createViewHolder.
        GroupTitleHolder holder = (GroupTitleHolder) vh;
        // A null or empty tag hides the tag view.
        if (StringUtils.isNullOrEmpty(order.tag)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            TagUtils.showTags(context, holder.tagView, order.tag);
        }
        // Suit titles may wrap to two lines; other titles keep one.
        if (order.isSuitType()) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.titleView.setMaxLines(2);
            if (StringUtils.isEmpty(order.package_price)) {
                // An empty package price shows "--" instead of a blank.
                holder.priceView.setPrice("--");
            } else {
                holder.priceView.setPrice(order.package_price);
            }
            holder.countView.setText(context.getString(R.string.order_detail_suit_count, order.package_qty, order.package_unit));
        } else {
            // INVISIBLE rather than GONE keeps the space that the price and count take up in the
            // layout.
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.countView.setVisibility(View.INVISIBLE);
            holder.titleView.setMaxLines(1);
        }
        holder.titleView.setText(order.desc);
    }

    static final class GroupTitleHolder extends RecyclerView.ViewHolder {

        TextView tagView;
        TextView titleView;
        PriceView priceView;
        TextView countView;

        private GroupTitleHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            tagView = itemView.findViewById(R.id.tv_group_tag);
            titleView = itemView.findViewById(R.id.tv_group_title);
            priceView = itemView.findViewById(R.id.tv_suit_price);
            countView = itemView.findViewById(R.id.tv_suit_count);
        }
    }
}
