/*
 * Row showing a group's tags, title and total price. It gets extra padding and a top-rounded grey
 * background only when the source is from_submit_order. Binding fills the three views from the
 * GroupData and then applies that styling.
 */
package app.submitorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;
import com.fn.b2b.widget.view.TagsView;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;

public class HeaderItem extends BaseItem {
    private OrderSubmitProductBean.GroupData group;
    private String source;

    public HeaderItem(Context context, OrderSubmitProductBean.GroupData group, String source) {
        super(context);
        this.group = group;
        this.source=source;
    }
    /**
     * Example: with source from_submit_order the row gets 10 dp on the left, top and right and 9
     * dp at the bottom. Any other source, null included since equals is called on the literal,
     * leaves padding and background untouched.
     */
    private void applyHeaderBackground(View itemView){
        int padding= ConvertUtil.getInstance().dpToPxWithContext(context,10.0F);
        if("from_submit_order".equals(source)){
            itemView.setPadding(padding,padding,padding,ConvertUtil.getInstance().dpToPxWithContext(context,9.0F));
            itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_f9f9f9_top_corner_8));
        }
    }
    @Override
    public int getItemViewType() {
        // View type 1 keeps header holders apart from product and divider rows, so the cast in
        // onBindViewHolder holds.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tags.setTags(group.tags);
        headerHolder.title.setText(group.title);
        headerHolder.price.setPrice(group.total_amount);
        // Styling runs after the data is set, so padding and background follow this item's source
        // on every bind.
        applyHeaderBackground(headerHolder.itemView);
     }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TagsView tags;
        PriceView price;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            tags = itemView.findViewById(R.id.tags);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
