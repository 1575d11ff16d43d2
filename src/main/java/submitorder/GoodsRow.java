/*
 * Renders one product line of a group: the title with leading tags, optional tags under the name,
 * a sized thumbnail, the total amount, the quantity and the unit price. The hidePrice flag, fixed
 * at construction, blanks the total and hides the unit-price line while leaving the quantity
 * shown.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.common.TagUtils;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import lib.core.utils.StringUtils;

public class GoodsRow extends SubmitRow {

    private OrderSubmitProductBean.GroupProduct product;
    /**
     * When true, price fields are cleared rather than filled; for example, priceView gets an empty
     * string instead of total_amount.
     */
    private boolean hidePrice;

    public GoodsRow(Context context, OrderSubmitProductBean.GroupProduct product, boolean hidePrice) {
        super(context);

        this.product = product;
        this.hidePrice = hidePrice;
    }

    @Override
    public int getRowType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_submit_good_detail, parent, false);

        return new GoodsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;

        // The plain name is set first, and the next call then redraws the title with the product's
        // tags combined with the name.
        goodsViewHolder.titleView.setText(product.goods_name);

        TagUtils.showTagsWithText(context, goodsViewHolder.titleView, product.tags, product.goods_name);

        // The under-name line is hidden when its tag list is empty. Otherwise it is shown with the
        // tags and an empty string as text, so it holds tags alone.
        if (StringUtils.isEmptyList(product.tags_under_goods_name)) {
            goodsViewHolder.underTagsView.setVisibility(View.GONE);
        } else {
            goodsViewHolder.underTagsView.setVisibility(View.VISIBLE);
            TagUtils.showTagsWithText(context, goodsViewHolder.underTagsView, product.tags_under_goods_name, "");
        }

        GlideUtil.displayImageSized(context, product.imgurl,
                goodsViewHolder.icon,  R.drawable.bg_gray_corner_6, 3);

        goodsViewHolder.priceView.setText(hidePrice ? "" : product.total_amount);

        goodsViewHolder.amountView.setText(context.getString(R.string.order_submit_amount, product.buy_num_desc));

        // Both the text and the visibility are set in each branch because holders are reused. A
        // holder last bound with prices must lose them, and a hidden one must come back.
        if(hidePrice){
            goodsViewHolder.singlePriceView.setText("");
            goodsViewHolder.singlePriceView.setVisibility(View.GONE);
        }else {
            goodsViewHolder.singlePriceView.setText(context.getString(R.string.order_submit_single_price, product.buy_price_desc));
            goodsViewHolder.singlePriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up by id once per inflated item, so binding does no lookups.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView priceView;
        TextView titleView;
        TextView underTagsView;
        TextView amountView;
        TextView singlePriceView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_good);
            priceView = itemView.findViewById(R.id.tv_price);
            singlePriceView = itemView.findViewById(R.id.tv_single_price);
            titleView = itemView.findViewById(R.id.tv_title);
            underTagsView = itemView.findViewById(R.id.tv_under_tags);
            amountView = itemView.findViewById(R.id.tv_amount);
        }
    }
}
