/*
 * Row for one product in a group: the name with tags, an image, the line total, the quantity and
 * the unit price. Padding and background depend on compact mode, on the source and on whether the
 * row is last. In compact mode the line total is blanked and the unit price is hidden. Binding
 * fills the text and image first and then applies spacing and background, so padding is reapplied
 * on every bind.
 */
package app.submitorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import lib.core.utils.ConvertUtil;

import app.common.GlideUtil;
import app.common.TagUtils;

public class ProductItem extends BaseItem {
    private OrderSubmitProductBean.GroupProduct product;
    private boolean isCompact;
    private String source;
    private boolean isFirst;
    private boolean isLast;

    public ProductItem(Context context, OrderSubmitProductBean.GroupProduct product, String source, boolean isCompact,boolean isFirst,boolean isLast) {
        super(context);
        this.product = product;
        this.isCompact=isCompact;
        this.source=source;
        this.isFirst=isFirst;
        this.isLast=isLast;
    }
    /**
     * Padding is rewritten on every path because a recycled holder may carry another item's
     * padding. Compact rows get 15 dp at the bottom only. Full rows get 10 dp above and below for
     * from_submit_order and 20 dp for any other source.
     */
    private void applyItemBackground(View itemView){
        if(isCompact){
             itemView.setPadding(0, 0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 15.0F));   
        }else {
            float padding="from_submit_order".equals(source)?10.0F:20.0F;
            itemView.setPadding(0, ConvertUtil.getInstance().dpToPxWithContext(context, padding), 0, ConvertUtil.getInstance().dpToPxWithContext(context, padding));
        }
        // The background is set only for from_submit_order. A compact last row gets bottom-rounded
        // corners, other compact rows a flat f9f9f9 color, and full rows a shape rounded on all
        // corners.
        if("from_submit_order".equals(source)){
            if(isCompact){
                if(isLast){
                    itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.shape_f9f9f9_bottom_corner_8,null));
                }else{
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
                }
             }else{
                itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.shape_f9f9f9_corner_8,null));
              }
        }
    }
    @Override
    public int getItemViewType() {
        // View type 0 keeps product holders apart from header (1) and divider (2) rows.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        productHolder.title.setText(product.goods_name);
        // The title is first set to the plain name, then TagUtils is given the same view together
        // with the tags and the name.
        TagUtils.showTagsWithText(context, productHolder.title, product.tags, product.goods_name);
        GlideUtil.displayImageSized(context,product.imgurl,productHolder.image, R.drawable.bg_gray_corner_6,3);
        productHolder.price.setText(isCompact?"":product.total_amount);
        productHolder.amount.setText(context.getString(R.string.order_submit_amount, product.buy_num_desc));
        // Both text and visibility are set in each branch, so a recycled holder never shows a
        // stale unit price.
        if(isCompact){
            productHolder.singlePrice.setText("");
            productHolder.singlePrice.setVisibility(View.GONE);
        }else{
            productHolder.singlePrice.setText(context.getString(R.string.order_submit_single_price, product.buy_price_desc));
            productHolder.singlePrice.setVisibility(View.VISIBLE);
        }
        applyItemBackground(productHolder.itemView);
     }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView price;
        TextView singlePrice;
        TextView title;
        TextView amount;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_good);
            price = itemView.findViewById(R.id.tv_price);
            singlePrice = itemView.findViewById(R.id.tv_single_price);
            title = itemView.findViewById(R.id.tv_title);
            amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
