/*
 * Binds one goods entry of an order group into a recycled list row, and defines nested binders
 * that fill the row's price area. bindViewHolder runs the same sequence on every bind. It tags the
 * item view with the item number, asks createRow for a fresh PaddedRowBase and binds it, then
 * fills the return-detail link and the ordered, delivered and checked counts. Subclasses choose
 * the binder in createRow and may extend the last two steps. An exception at any step is logged
 * and the steps after it are skipped.
 */
package order.detail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import app.order.callback.OrderActionListener;
import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

/**
 * 商品显示逻辑的基类
 */
public abstract class BaseGoodsRow<VM extends ViewBinding> extends BaseRow {

    /**
     * Shared by every bind. It reads the goods item that bindReturnDetail stores as the link's
     * tag, and does nothing when no callback was given.
     */
    private final View.OnClickListener returnDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onReturnDetailClick((OrderGroupInfo.OrderGoodsItem) v.getTag());
            }
        }
    };
    protected final OrderGroupInfo order;
    /**
     * Index of this entry within order.list. bindRow passes this value, not the adapter position,
     * to the row binder.
     */
    protected final int position;
    protected final OrderActionListener callback;
    /**
     * 142dp converted to pixels once. GoodsRow subtracts it from the parent's width to find the
     * room left for the spec texts.
     */
    protected final int contentWidth;
    protected OrderGroupInfo.OrderGoodsItem goodsItem;


    public BaseGoodsRow(Context context, int position, OrderGroupInfo order, OrderActionListener callback) {
        super(context);
        this.order = order;
        this.position = position;
        // Looked up once at construction, so position must be a valid index into order.list or the
        // get throws.
        this.goodsItem = order.list.get(position);
        this.callback = callback;
        this.contentWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 142);
    }

    /**
     * Called on every bind, so each bind uses a new binder instance chosen from the order's
     * current data.
     */
    public abstract PaddedRowBase<VM> createRow();


    /**
     * Hides the view when content is null or empty as StringUtils.isEmpty reports; otherwise shows
     * the price struck through.
     */
    protected static void setStrikePrice(PriceView view, String content) {
        if (StringUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setStrikeThrough(true);
            view.setPrice(content);
        }
    }


    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Holders of any other class are ignored and leave the row unbound.
        if (!(vh instanceof OrderItemViewHolder)) {
            return;
        }
        try {
            // The cast to the VM binding is unchecked. Subclasses that read typed binding fields
            // fail there instead, and the catch below logs that failure.
            OrderItemViewHolder<VM> holder = (OrderItemViewHolder<VM>) vh;
            // item_no is stored as the item view's tag. PriceBaseRow's listener casts the clicked
            // view's tag to String for onGoodsClick.
            holder.itemView.setTag(goodsItem.item_no);
            // Order matters: the row binder runs first, so a subclass's bindCountTexts can resize
            // the price views after they have been filled.
            bindRow(holder);
            bindReturnDetail(holder);
            bindCountTexts(holder);
        } catch (Exception ex) {
            // Failures are only logged. The steps after the failing one do not run for this bind.
            DebugLog.logError(ex.toString());
        }
    }

    public void bindRow(OrderItemViewHolder<VM> binding) {
        createRow().bind(binding, goodsItem, position);
    }


    protected void bindReturnDetail(OrderItemViewHolder<VM> binding) {

        // findViewById returns null when the layout has no such view, and then nothing is changed.
        TextView detail = binding.binding.getRoot().findViewById(R.id.tv_refund_detail);
        if (!StringUtils.isNull(detail)) {
            // Only the value 1 shows the link; any other value hides it.
            if (goodsItem.is_show_return_detail == 1) {
                detail.setVisibility(View.VISIBLE);
                detail.setTag(goodsItem);
                // The title resource is parsed as HTML, so its markup is rendered, not shown as
                // text.
                detail.setText(Html.fromHtml(context.getString(R.string.order_detail_return_detail_title)));
                detail.setOnClickListener(returnDetailClickListener);
            } else {
                detail.setVisibility(View.GONE);
            }
        }
    }

    protected void bindCountTexts(OrderItemViewHolder<VM> binding) {
        // Each count view is optional in the layout, and a missing one is skipped without
        // affecting the others.
        TextView orderNum = binding.binding.getRoot().findViewById(R.id.order_num);
        TextView storageNum = binding.binding.getRoot().findViewById(R.id.storage_num);
        TextView check = binding.binding.getRoot().findViewById(R.id.check_num);
        if (!StringUtils.isNull(orderNum)) {
            orderNum.setText(context.getString(R.string.order_detail_order_num, goodsItem.buy_num));
        }
        if (!StringUtils.isNull(storageNum)) {
            storageNum.setText(context.getString(R.string.order_detail_delivery_num, goodsItem.dly_num));
        }
        if (!StringUtils.isNull(check)) {
            check.setText(context.getString(R.string.order_detail_check_num, goodsItem.chk_num));
        }
    }


    /**
     * 商品显示逻辑的基类
     */
    public static class PriceBaseRow<VM extends ViewBinding> extends PaddedRowBase<VM> {

        /**
         * Looked up again on each bind and null when the layout lacks the id, so subclasses check
         * them before use.
         */
        protected PriceView buyPriceView;
        protected PriceView changePriceView;
        protected OrderActionListener callback;
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGoodsClick((String) v.getTag());
                }
            }
        };

        public PriceBaseRow(Context context, OrderActionListener callback) {
            super(context);
            this.callback = callback;
        }

        @Override
        public void bind(OrderItemViewHolder<VM> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position) {
            // Must run before subclass logic, because PriceRow and the goods binders read these
            // fields right after calling super.bind.
            buyPriceView = holder.binding.getRoot().findViewById(R.id.goods_price);
            changePriceView = holder.binding.getRoot().findViewById(R.id.v_change_price);
            // Replaces the root's listener on each bind. Taps reach onGoodsClick only when
            // callback is non-null.
            holder.binding.getRoot().setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the buy price, or "--" when buy_price is empty, plus the struck-through original
     * price, which setStrikePrice hides when org_price is empty.
     */
    public static class PriceRow<VM extends ViewBinding> extends PriceBaseRow<VM> {

        public PriceRow(Context context, OrderActionListener callback) {
            super(context, callback);
        }

        @Override
        public void bind(OrderItemViewHolder<VM> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position) {
            super.bind(holder, goodsItem, position);
            if (!StringUtils.isNull(buyPriceView)) {
                buyPriceView.setVisibility(View.VISIBLE);
                String price = goodsItem.buy_price;
                if (StringUtils.isEmpty(price)) {
                    buyPriceView.setPrice("--");
                } else {
                    buyPriceView.setPrice(price);
                }
            }
            if (!StringUtils.isNull(changePriceView)) {
                // Made visible first, then setStrikePrice hides it again when there is no original
                // price.
                changePriceView.setVisibility(View.VISIBLE);
                setStrikePrice(changePriceView, goodsItem.org_price);
            }
        }
    }


    /**
     * Binds only the view lookups and the click listener. The price views keep whatever text and
     * visibility they already had, so subclasses must set them.
     */
    public static class PlainPriceRow<VM extends ViewBinding> extends PriceBaseRow<VM> {

        public PlainPriceRow(Context context, OrderActionListener callback) {
            super(context, callback);
        }

        @Override
        public void bind(OrderItemViewHolder<VM> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position) {
            super.bind(holder, goodsItem, position);
        }
    }


    /**
     * Converts the paddings 12, 5, 10, 9 and 7dp to pixels once per instance. Because createRow
     * builds a new instance for each bind, the conversion repeats on every bind.
     */
    protected static abstract class PaddedRowBase<VM extends ViewBinding> {

        protected final int paddingLarge;
        protected final int paddingTiny;
        protected final int paddingMedium;
        protected final int paddingSmall;
        protected final int paddingMini;

        public PaddedRowBase(Context c) {
            this.paddingLarge = ConvertUtil.getInstance().dpToPxWithContext(c, 12);
            this.paddingTiny = ConvertUtil.getInstance().dpToPxWithContext(c, 5);
            this.paddingMedium = ConvertUtil.getInstance().dpToPxWithContext(c, 10);
            this.paddingSmall = ConvertUtil.getInstance().dpToPxWithContext(c, 9);
            this.paddingMini = ConvertUtil.getInstance().dpToPxWithContext(c, 7);
        }

        /**
         * position is the entry's index within order.list, as supplied by bindRow.
         */
        public abstract void bind(OrderItemViewHolder<VM> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position);
    }
}
