/*
 * Order detail row, view type 6, showing the order's status text and, unless the order is
 * cancelled, a timeline of its steps. Binding colors the status, then rebuilds an OrderLineView
 * from the detail's time_line list. Each entry becomes a node with text, status and a date split
 * into month-day and hour-minute parts, and the entry flagged current sets the highlighted index.
 */
package order.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderStatusBean;
import com.fn.b2b.main.order.view.OrderLineView;
import com.fn.b2b.main.order.view.model.LineModel;
import com.fn.b2b.main.order.view.model.OrderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.core.utils.DateUtil;
import lib.core.utils.StringUtils;

/**
 * 订单状态和时间轴
 */
public class OrderTimeRow extends BaseRow {
    private OrderDetailInfo detail;
    private String cancelledText;
    /**
     * Parses the server date strings; one instance per row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public OrderTimeRow(Context context, OrderDetailInfo detail) {
        super(context);
        this.detail = detail;
        // Read once so bindStatus can compare the status text against the localized cancelled
        // label.
        this.cancelledText = context.getString(R.string.order_state_cancelled);
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_time, parent, false);
        return new OrderTimeViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStatus((OrderTimeViewHolder) holder);
    }

    private void bindStatus(OrderTimeViewHolder holder) {
        String status = detail.status;
        String statusText = detail.status_text;
        holder.statusView.setText(statusText);

        // Status "7" or "0" uses color_999999; "10" and every other value, including null, use
        // color_e60012.
        if (TextUtils.equals(status, "7") || TextUtils.equals(status, "0")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else if (TextUtils.equals(status, "10")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_e60012));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_e60012));
        }
        // 已取消的订单不显示时间轴
        if ((!TextUtils.isEmpty(status) && TextUtils.equals(status, "7"))
                || (!StringUtils.isEmpty(statusText) && statusText.equals(cancelledText))) {
            holder.timelineView.setVisibility(View.GONE);
        } else {
            holder.timelineView.setVisibility(View.VISIBLE);
            // The container is cleared and a new OrderLineView added on each bind, so a recycled
            // holder never shows two lines.
            holder.timelineView.removeAllViews();
            OrderLineView lineView = new OrderLineView(context);
            lineView.setModel(buildTimeline(detail.time_line));
            holder.timelineView.addView(lineView);
        }
        // Sets software rendering on the whole row on every bind.
        holder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private OrderModel buildTimeline(List<OrderStatusBean> list) {
        OrderModel timeline = new OrderModel();
        List<LineModel> timeList = new ArrayList<>(4);
        // Stays 0 when no entry is flagged; if several are, the last flagged one wins, so flags at
        // 1 and 3 give index 3.
        int currentIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            OrderStatusBean bean = list.get(i);
            LineModel statusNode = new LineModel();
            if (bean.current == 1) {
                currentIndex = i;
            }
            // A date in yyyy-MM-dd HH:mm:ss form becomes separate MM-dd and HH:mm strings; a
            // missing or unparseable date leaves both empty, and the node is still added.
            Date date = parseDate(bean.date);
            String dateStr = "";
            String timeStr = "";
            if (date != null) {
                dateStr = DateUtil.getInstance().formatDate(date, "MM-dd");
                timeStr = DateUtil.getInstance().formatDate(date, "HH:mm");
            }
            statusNode.setText(bean.text);
            statusNode.setStatus(bean.status);
            statusNode.setDate(dateStr);
            statusNode.setTime(timeStr);

            timeList.add(statusNode);
        }
        timeline.setCurrentIndex(currentIndex);
        timeline.setLine(timeList);
        return timeline;
    }

    /**
     * Returns null for an empty string or a parse failure; the exception is printed, not thrown.
     */
    private Date parseDate(String dateStr) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(dateStr)) {
                date = dateFormat.parse(dateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static final class OrderTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private LinearLayout timelineView;

        private OrderTimeViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_order_status);
            timelineView = itemView.findViewById(R.id.olv_time_line);
        }
    }

}
