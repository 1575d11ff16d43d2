/*
 * Shows the header of a product group: its title and its total amount in a PriceView. The title is
 * combined with tags when the group has any. All values come from the GroupData given at
 * construction, and the row has no click handling.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import app.common.TagUtils;
import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

public class GroupTitleRow extends SubmitRow {

    private OrderSubmitProductBean.GroupData groupData;

    public GroupTitleRow(Context context, OrderSubmitProductBean.GroupData data) {
        super(context);

        groupData = data;
    }

    @Override
    public int getRowType() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_submit_group_title, parent, false);

        return new GroupTitleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupTitleViewHolder titleViewHolder = (GroupTitleViewHolder) holder;

        // Without tags the title text is set directly; otherwise TagUtils receives the title to
        // draw together with the tags.
        if(StringUtils.isEmptyList(groupData.tags)){
            titleViewHolder.titleView.setText(groupData.title);
        } else {
            TagUtils.showTagsWithText(context,titleViewHolder.titleView,groupData.tags,groupData.title);
        }

        // The group total is handed to the PriceView on every bind, whether or not tags are
        // present.
        titleViewHolder.priceView.setPrice(groupData.total_amount);
    }

    /**
     * Caches the title and price views, found by id once per inflated item.
     */
    public static class GroupTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        PriceView priceView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
