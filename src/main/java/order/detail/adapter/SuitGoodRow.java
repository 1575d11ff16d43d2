/*
 * Restyles the group title row as a bundle-goods header: it keeps the base binding, then applies
 * its own background, text size, padding and margins, with the pixel sizes converted once in the
 * constructor.
 */
package order.detail.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import lib.core.utils.ConvertUtil;

/**
 * 套装商品标题
 */
public class SuitGoodRow extends GroupTitleRow {
    private final int padding;
    private final int smallPadding;
    private final int sideMargin;

    public SuitGoodRow(Context context, OrderGroupInfo groupInfo) {
        super(context, groupInfo);

        smallPadding = ConvertUtil.getInstance().dpToPxWithContext(context, 9);
        padding = ConvertUtil.getInstance().dpToPxWithContext(context, 10);
        sideMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, so the styling set here overrides it.
        super.bindViewHolder(holder, position);

        GroupTitleHolder groupTitleHolder = (GroupTitleHolder) holder;
        groupTitleHolder.itemView.setBackgroundResource(R.drawable.bg_order_detail_suit_good_head);
        groupTitleHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Padding is 9dp left, 10dp top, 12dp right and none at the bottom; the 12dp side margins
        // below inset the header from the list edges.
        groupTitleHolder.itemView.setPadding(smallPadding, padding, sideMargin, 0);
        // The cast expects the item's layout params to be RecyclerView.LayoutParams, as for a view
        // placed directly in a RecyclerView.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) groupTitleHolder.itemView.getLayoutParams();
        params.setMargins(sideMargin, 0, sideMargin, 0);
    }
}
