/*
 * Binds the goods section of one order in an order list: a horizontal strip of goods pictures and
 * a "共N件" count. getView reuses the view through the ViewHolder in its tag. On every bind it fills
 * MyHorizontalScrollView with a fresh HorizontalScrollViewAdapter. Taps on a strip item, the
 * count, the arrow, the gallery layout or the whole row all call OrderGoodsListener.goToDetail
 * with the order.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderGoodsAdapter;
import com.fn.b2b.main.order.listener.OrderGoodsListener;
import com.fn.b2b.main.order.myview.HorizontalScrollViewAdapter;
import com.fn.b2b.main.order.myview.MyHorizontalScrollView;
import com.fn.b2b.model.order.OrderGoodsModel;
import com.fn.b2b.model.order.OrderModel;
import com.fn.lib.view.row.ExRowListView;

import java.util.List;

/**
 * 订单 商品详情row
 */
public class OrderGoodsBodyRow extends ExRowListView {

    protected OrderModel goodsModel;
    protected Context context;
    private OrderGoodsListener listener;


    public OrderGoodsBodyRow(Context context, OrderModel data, OrderGoodsListener listener) {
        this.context = context;
        goodsModel = data;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return OrderGoodsAdapter.OrderGoodsViewType.BODY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_good_body, parent, false);

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.gallyImage);
            holder.moreImage = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_order_list_moreimage, parent, false);
            holder.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);
            holder.goDeatil = (ImageView) convertView.findViewById(R.id.gotoDetail);
            holder.rowLine = (MyHorizontalScrollView) convertView.findViewById(R.id.scrollLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getOrder_items() must not return null, since size() is called on it. With an empty list
        // the image strip is hidden on this bind.
        if (goodsModel.getOrder_items().size() > 0) {
            holder.rowLine.setVisibility(View.VISIBLE);

            int itemCount = goodsModel.getOrder_items().size();
            List<OrderGoodsModel> goodList = goodsModel.getOrder_items();
            // 最多展示 20 个商品
            if (itemCount > 20) {
                // subList returns a view over the first 20 entries of the order's list rather than
                // a copy, so an order with 25 items shows 20.
                goodList = goodList.subList(0, 20);
            }
            // A new adapter is built and handed to initDatas on every bind, so a recycled strip
            // shows this order's goods and not the previous ones.
            HorizontalScrollViewAdapter mAdapter = new HorizontalScrollViewAdapter(context, goodList);
            // A tap on any strip item opens the whole order; the tapped position is ignored.
            holder.rowLine.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    listener.goToDetail(goodsModel);
                }
            });
            holder.rowLine.initDatas(mAdapter);
        } else {
            holder.rowLine.setVisibility(View.GONE);
        }
        // The count comes from getTotal_num rather than from the list size, so it can be larger
        // than the 20 pictures shown.
        holder.goodsCount.setText("共" + goodsModel.getTotal_num() + "件");

        holder.goDeatil.setOnClickListener(clickLisener);
        holder.goodsCount.setOnClickListener(clickLisener);
        holder.linearLayout.setOnClickListener(clickLisener);
        // All four targets share one listener, so a tap anywhere on the row opens the same order
        // detail.
        convertView.setOnClickListener(clickLisener);
        return convertView;
    }


    public class ViewHolder {
        LinearLayout linearLayout;
        LinearLayout moreImage;
        TextView goodsCount;
        ImageView goDeatil;
        MyHorizontalScrollView rowLine;
    }

    /**
     * Created along with the row object and reads the goodsModel field at tap time. The listener
     * must be non-null, since it is called without a check.
     */
    private View.OnClickListener clickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.goToDetail(goodsModel);
        }
    };
}
