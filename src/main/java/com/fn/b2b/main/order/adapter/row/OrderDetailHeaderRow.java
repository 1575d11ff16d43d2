/*
 * Draws the top block of the order detail screen from an OrderDetailModel: order number, status
 * text, delivery address, contact name and phone, a copy button, and a status timeline. getView
 * inflates or reuses the view, applies status-based styling and shortens long contact fields. It
 * then feeds the timeline through convertModel, which turns the model's OrderStatusModel list into
 * the LineModel list and current index that OrderLineView draws.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderDetailAdapter;
import com.fn.b2b.main.order.listener.OrderDetailListener;
import com.fn.b2b.main.order.view.OrderLineView;
import com.fn.b2b.main.order.view.model.LineModel;
import com.fn.b2b.main.order.view.model.OrderModel;
import com.fn.b2b.model.order.OrderDetailModel;
import com.fn.b2b.model.order.OrderStatusModel;
import com.fn.b2b.utils.DateUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceOrderView;
import com.fn.lib.view.row.ExRowListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHeaderRow extends ExRowListView {

    protected Context context;
    private OrderDetailModel orderModel;
    private OrderDetailListener listener;



    @Override
    public int getViewType() {
        return OrderDetailAdapter.OrderDetailViewType.HEADER;
    }

    public OrderDetailHeaderRow(Context context, OrderDetailModel orderModel, OrderDetailListener listener) {
        this.context = context;
        this.orderModel = orderModel;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_order_detail_header_new, parent, false);
            holder.orderNumberView = (TextView) convertView.findViewById(R.id.orderNumber);
            holder.orderdeailstatusView = (TextView) convertView.findViewById(R.id.orderdeailstatus);
            holder.shouhuoAddressView = (TextView) convertView.findViewById(R.id.shouhuoAddress);
            holder.shouhuorenView = (TextView) convertView.findViewById(R.id.shouhuoren);
            holder.telphone = (TextView) convertView.findViewById(R.id.telephone);
            holder.orderMoneyView = (FnPriceOrderView) convertView.findViewById(R.id.orderMoney);
            holder.lineView = (OrderLineView) convertView.findViewById(R.id.line);
            holder.copyButton = (Button) convertView.findViewById(R.id.copyButton);

            convertView.setTag(holder);

        } else {
            // This relies on reused views coming only from this row type, since the cast needs
            // this class's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderNumberView.setText(orderModel.getTrade_no());
        // Status "7" or "0" turns the status text light grey. getStatus must not be null here,
        // because equals is called on it.
        if (orderModel.getStatus().equals("7") || orderModel.getStatus().equals("0")) {
            holder.orderdeailstatusView.setTextColor(convertView.getResources().getColor(R.color.Light_grey));
        }



        // A cancelled order, marked by status "7" or by the status text "已取消", gets no timeline
        // and convertModel is skipped. Otherwise the timeline is rebuilt on every bind.
        if ((StringUtils.isNotBlank(orderModel.getStatus()) && orderModel.getStatus().equals("7")) ||
                (StringUtils.isNotBlank(orderModel.getStatus_text()) && orderModel.getStatus_text().equals("已取消"))) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setModel(convertModel(orderModel.getTime_line()));
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.shouhuoAddressView.setText("" + orderModel.getDelivery_info().getStation_addr());


        String telphone = orderModel.getDelivery_info().getStation_tel();
        String shouhuoren = orderModel.getDelivery_info().getContacts();


        // Long fields are cut to a prefix plus "...": a 15-character phone keeps its first 12
        // characters, and a 7-character contact name keeps its first 5. Null values pass through
        // untouched.
        if (telphone != null && telphone.length() > 12) {
            telphone = telphone.substring(0, 12) + "...";
        }

        if (shouhuoren != null && shouhuoren.length() > 5) {
            shouhuoren = shouhuoren.substring(0, 5) + "...";
        }

        holder.shouhuorenView.setText(shouhuoren + " ");
        holder.telphone.setText("" + telphone);
        // The copy button hands the whole model to copyOrderNum with no null check, so this row
        // needs a non-null listener.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.copyOrderNum(orderModel);
            }
        });

        holder.orderdeailstatusView.setText(orderModel.getStatus_text());
        // Forces software rendering for the whole header view on every bind.
        convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return convertView;
    }

    /**
     * Builds one LineModel per timeline entry, in the same order. Each entry's date string is
     * split with DateUtil into a month-day part and an hour-minute part, stored alongside its
     * status and text. An empty timeline yields an empty line list and index 0.
     */
    private OrderModel convertModel(List<OrderStatusModel> time_line) {
        OrderModel model = new OrderModel();
        List<LineModel> line = new ArrayList<>();
        LineModel l;
        OrderStatusModel statusModel;
        int current = 0;
        for (int i = 0; i < time_line.size(); i++) {
            statusModel = time_line.get(i);
            l = new LineModel();
            int status = statusModel.getStatus();
            statusModel.getCurrent();
            String status_text = statusModel.getText();
            String date = statusModel.getDate();
            String month = DateUtil.getMonthAndDay(date);
            String hours = DateUtil.getHourAndMinuts(date);
            l.setDate(month);
            l.setText(status_text);
            l.setStatus(status);
            l.setTime(hours);
            line.add(l);

        }

        // index of the first entry marked as current
        for (int i = 0; i < time_line.size(); i++) {
            statusModel = time_line.get(i);
            statusModel.getStatus();
            int currentLine = statusModel.getCurrent();
            if (currentLine != 0) {
                break;
            }
            // current counts the entries before the first non-zero current flag, so flags 0, 0, 1,
            // 0 give 2. If no entry is flagged, the index equals the list size, for example 4 for
            // four entries.
            current++;
        }
        model.setCurrentIndex(current);
        model.setLine(line);
        return model;
    }

    public class ViewHolder {
        RelativeLayout orderLine;
        LinearLayout detailLineOne;
        LinearLayout detailLineTwo;
        LinearLayout freightLine;
        TextView orderNumberView;
        TextView orderdeailstatusView;
        TextView shouhuoAddressView;
        TextView shouhuorenView;
        FnPriceOrderView orderMoneyView;
        FnPriceOrderView freghtyMoneyView;
        TextView telphone;
        OrderLineView lineView;
        Button copyButton;

    }

}
