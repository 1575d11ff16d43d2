/*
 * An abstract row base that binds the goods fields every layout shares and leaves the rest to
 * subclasses. onBindViewHolder casts the holder and skips binding when the holder or goods is
 * null. It then runs bindAll (corner tags with the name, specs, stock and tags, spec width limits,
 * click listeners) followed by the subclass's bindBody. Subclasses also supply reservedWidth,
 * which shrinks the space the spec texts may share, and may override bindState, which this class
 * defines but does not call. The holder's view fields are filled by GoodsViewHolder.bindViews,
 * which a subclass holder has to call.
 */
package classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.widget.view.TagsView;

import app.common.AppUtils;
import app.common.TagUtils;
import app.goods.GoodsListener;
import app.richtext.SpanConfig;
import lib.component.price.PriceView;
import lib.core.row.RowItem;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Suppresses the warning from casting the framework's holder to VH in onBindViewHolder.
 */
@SuppressWarnings("unchecked")
public abstract class GoodsItemRow<VH extends GoodsItemRow.GoodsViewHolder, M extends GoodsBean> extends RowItem {

    /**
     * Public so subclasses can inflate layouts and read resources with it.
     */
    public Context context;
    private final M goods;
    private final GoodsListener listener;


    public GoodsItemRow(Context context, M goods, GoodsListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
    }

    /**
     * Order matters here. bindSpecs sets the texts, visibility and divider and lifts old width
     * caps before layoutPriceWidths measures them, so the caps come from this row's content.
     */
    private void bindAll(VH holder) {
        bindCornerTag(holder);
        bindSpecs(holder);
        bindStockAndTags(holder);
        layoutPriceWidths(holder);
        bindClicks(holder);
    }

    private void bindClicks(GoodsViewHolder holder) {
        // Listeners are set on every bind so a recycled holder reports this row's goods, not the
        // previous row's.
        holder.root.setOnClickListener(this::onItemClick);
        holder.cartIcon.setOnClickListener(this::onCartClick);
    }

    private void onItemClick(View v) {
        if (listener != null) {
            listener.onGoodsClick(goods);
        }
    }

    private void onCartClick(View view) {
        if (listener != null) {
            listener.onGoodsChange(goods);
        }
    }


    private void layoutPriceWidths(GoodsViewHolder holder) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured widths are the texts' natural
        // widths under their current max width.
        holder.boxSpec.measure(0, 0);
        holder.goodsSpec.measure(0, 0);

        int boxWidth = holder.boxSpec.getMeasuredWidth();
        int goodsWidth = holder.goodsSpec.getMeasuredWidth();

        // This is the space the two spec texts may share. It is the container's last measured
        // width minus 110 dp and 24 dp of fixed space and the subclass's reservedWidth, less
        // another 20 dp when the divider shows.
        int specWidth = holder.container.getMeasuredWidth()
                - ConvertUtil.getInstance().dpToPxWithContext(context,110f)
                - ConvertUtil.getInstance().dpToPxWithContext(context,24f)
                - reservedWidth();

        if (holder.specDivider.getVisibility() == View.VISIBLE) {
            specWidth -= ConvertUtil.getInstance().dpToPxWithContext(context,20f);
        }
        // When both texts fit, the caps are removed. Otherwise at least one text is at least half
        // of specWidth, since two narrower texts would sum to less. Example: specWidth 400, box
        // 150 and goods 300 give singleW 200. Only goods is that wide, so goods is capped at 400 -
        // 150 = 250 and box keeps its width. If both were over 200, each would be capped at 200.
        if (boxWidth + goodsWidth >= specWidth) {
            int singleW = specWidth / 2;
            if (boxWidth >= singleW && goodsWidth >= singleW) {
                holder.goodsSpec.setMaxWidth(singleW);
                holder.boxSpec.setMaxWidth(singleW);
            } else if (goodsWidth >= singleW) {
                holder.goodsSpec.setMaxWidth(specWidth - boxWidth);
            } else if (boxWidth >= singleW) {
                holder.boxSpec.setMaxWidth(specWidth - goodsWidth);
            }
        } else {
            holder.goodsSpec.setMaxWidth(Integer.MAX_VALUE);
            holder.boxSpec.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    private void bindStockAndTags(GoodsViewHolder holder) {
        // Only a value of 1 shows stock: the label string, stock count and sale pack are joined
        // with no separators. Any other value hides the line.
        if (goods.disp_remmain_qty == 1) {
            String txt = context.getString(R.string.frequent_tag_stock) + goods.stock + goods.sale_pack;
            holder.stockTv.setText(txt);
            holder.stockTv.setVisibility(View.VISIBLE);
        } else {
            holder.stockTv.setVisibility(View.GONE);
        }

        if (StringUtils.isEmptyList(goods.tags)) {
            holder.tagsView.setVisibility(View.GONE);
        } else {
            holder.tagsView.setVisibility(View.VISIBLE);
            holder.tagsView.setTags(goods.tags);
        }
    }

    private void bindSpecs(GoodsViewHolder holder) {
        // Caps left on a recycled holder by an earlier row are lifted first, so the later
        // measurement sees full widths.
        holder.goodsSpec.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpec.setMaxWidth(Integer.MAX_VALUE);

        if (!StringUtils.isEmpty(goods.spec)) {
            holder.goodsSpec.setVisibility(View.VISIBLE);
            holder.goodsSpec.setText(goods.spec);
        } else {
            // An empty spec has its text cleared as well as hidden, so layoutPriceWidths measures
            // no stale text for it.
            holder.goodsSpec.setText("");
            holder.goodsSpec.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(goods.box_spec)) {
            holder.boxSpec.setVisibility(View.VISIBLE);
            holder.boxSpec.setText(goods.box_spec);
        } else {
            holder.boxSpec.setText("");
            holder.boxSpec.setVisibility(View.GONE);
        }

        // The divider shows only when both specs are present, which also takes 20 dp more from the
        // spec space in layoutPriceWidths.
        if (!StringUtils.isEmpty(goods.box_spec) && !StringUtils.isEmpty(goods.spec)){
            holder.specDivider.setVisibility(View.VISIBLE);
        } else {
            holder.specDivider.setVisibility(View.GONE);
        }

    }


    private void bindCornerTag(GoodsViewHolder holder) {
        List<SpanConfig> tag = goods.getConvertedTagForCorner();
        // TagUtils draws the corner tags into goodsName together with the trimmed name.
        TagUtils.showTagViews(context, holder.goodsName, tag, goods.gname.trim());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        // A null holder or null goods leaves the views as they were, including any content from a
        // recycled row.
        if (vh != null && goods != null) {
            bindAll(vh);
            bindBody(vh, goods, position);
        }
    }

    public M getGoods() {return goods;}


    protected GoodsListener getListener() {
        return listener;
    }

    /**
     * Runs after the shared bindings, so visibility chosen by the subclass wins over what was set
     * there.
     */
    protected abstract void bindBody(VH holder, M good, int position);

    /**
     * Pixels subtracted from the spec space in layoutPriceWidths. 0 reserves nothing extra.
     */
    protected abstract int reservedWidth();

    /**
     * For a closed account, the cart becomes INVISIBLE (its space is kept) and the mask and
     * message are hidden. For an invalid item, the mask and message show: the sold-out text when
     * status is "0", otherwise the no-goods text. A valid item shows only the cart.
     */
    protected void bindState(GoodsViewHolder holder, GoodsBean goods) {
        if (!AppUtils.isCurrentAccountOpen()) {
            holder.cartIcon.setVisibility(View.INVISIBLE);
            holder.stockMsg.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        } else if (goods.isInvalidateStateNow()) {
            holder.cartIcon.setVisibility(View.INVISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.stockMsg.setVisibility(View.VISIBLE);
            holder.stockMsg.setText("0".equals(goods.status)
                    ? R.string.goods_list_sold_out_text : R.string.goods_list_no_goods);

        } else {
            holder.maskView.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.GONE);
            holder.cartIcon.setVisibility(View.VISIBLE);
        }
    }


    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView goodsName;
        public TextView goodsSpec;
        public TextView boxSpec;
        public ImageView goodsImage;
        public PriceView priceView;
        public ImageView cartIcon;
        public TagsView tagsView;
        public TextView stockMsg;
        public PriceView oriPriceView;
        public TextView stockTv;
        public View maskView;
        public View specDivider;
        public ViewGroup container;

        /**
         * container is the parent passed at creation; layoutPriceWidths reads its measured width.
         */
        protected GoodsViewHolder(View itemView, ViewGroup container) {
            super(itemView);
            this.container = container;
        }
        /**
         * Fills every view field except container and sets the price text styles. Subclass holders
         * must call it before these fields are read.
         */
        protected void bindViews(View v){
            root = v;
            goodsName = (TextView) v.findViewById(R.id.goods_name);
            goodsSpec = (TextView) v.findViewById(R.id.goods_spec);
            boxSpec = (TextView) v.findViewById(R.id.box_spec);
            specDivider = v.findViewById(R.id.spec_divide);
            goodsImage = (ImageView) v.findViewById(R.id.goods_image_view);
            priceView = (PriceView) v.findViewById(R.id.goods_price);
            priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 1);
            priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 1);
            priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 1);
            priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 1);
            cartIcon = (ImageView) v.findViewById(R.id.icon_shopping_cart);
            tagsView = (TagsView) v.findViewById(R.id.tags_view);
            stockMsg = (TextView) v.findViewById(R.id.stock_msg);
            oriPriceView = (PriceView) v.findViewById(R.id.lpv_ori_price);
            stockTv = (TextView) v.findViewById(R.id.tv_stock);
            maskView = v.findViewById(R.id.v_mask_pic);
        }
    }
}
