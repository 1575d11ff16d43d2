/*
 * Middle row of each invoice order card, showing a horizontal strip of goods pictures and the
 * total item count. On every bind it builds a new GoodsPicAdapter over the order's item list and
 * sets it on the nested RecyclerView. That RecyclerView's horizontal LinearLayoutManager is set
 * once, when the holder is created. Taps on the row and taps on any picture both end in
 * notifyOrderClick, so both report the order's trade number as an order click.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceOrder;

import java.util.List;

import lib.core.utils.StringUtils;

public class InvoiceOrderBodyRow extends BaseInvoiceRow {

    public static final int TYPE = 2;

    private InvoiceOrder order;
    private InvoiceRowAdapter.OrderActionListener listener;

    public InvoiceOrderBodyRow(Context context, InvoiceOrder order, InvoiceRowAdapter.OrderActionListener listener) {
        super(context);
        this.order = order;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_body, parent, false);
        return new BodyViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        if (bodyViewHolder == null || order == null) {
            return;
        }

        //图片列表
        List<InvoiceOrder.GoodsItem> goods = order.item_list;
        // With no goods the strip is hidden. Otherwise it is made visible again, because a
        // recycled holder may have been hidden for an earlier order.
        if (StringUtils.isEmptyList(goods)) {
            bodyViewHolder.picList.setVisibility(View.GONE);
        } else {
            // A fresh adapter on each bind ties the strip to this row's order and not to the order
            // the holder showed before.
            GoodsPicAdapter adapter = new GoodsPicAdapter(context, goods, picClickListener);
            bodyViewHolder.picList.setAdapter(adapter);
            bodyViewHolder.picList.setVisibility(View.VISIBLE);
        }

        //商品数量
        String count = order.total_quantity;
        // A blank count clears the text. Otherwise the count string fills the invoice_order_total
        // format.
        if (StringUtils.isEmpty(count)) {
            bodyViewHolder.totalText.setText("");
        } else {
            bodyViewHolder.totalText.setText(String.format(context.getString(R.string.invoice_order_total), count));
        }

        bodyViewHolder.itemView.setOnClickListener(this::onItemClick);
    }

    /**
     * Sends picture taps down the same path as row taps, because each picture's item view has its
     * own click listener and handles those taps itself.
     */
    private GoodsPicAdapter.PicClickListener picClickListener = () -> notifyOrderClick();

    private void onItemClick(View v) {
        notifyOrderClick();
    }

    private void notifyOrderClick() {
        if (listener != null && !StringUtils.isNull(order)) {
            listener.onOrderClick(order.trade_no);
        }
    }


    /**
     * Kept non-static so it can use the row's context to build the layout manager.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView picList;
        TextView totalText;

        public BodyViewHolder(View itemView) {
            super(itemView);

            picList = itemView.findViewById(R.id.rv_pic);
            picList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            totalText = itemView.findViewById(R.id.tv_num);
        }
    }

}
