/*
 * Shows the appraisal entry at the end of the order detail list. Its label reads "已评价" when the
 * order's is_already_comment flag is "1" and "未评价" for any other value, including null. Tapping
 * the row area passes the order model to the listener's gotoAppraisal.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.listener.OrderDetailListener;
import com.fn.b2b.model.order.OrderDetailModel;
import com.fn.lib.view.row.ExRowListView;

public class OrderDetailLastRow extends ExRowListView {

    protected Context context;
    private OrderDetailModel model;
    private OrderDetailListener listener;

    @Override
    public int getViewType() {
        // Returns 0, which is outside OrderDetailViewType's values of 2 to 4, so this row does not
        // collide with those constants.
        return 0;
    }

    public OrderDetailLastRow(Context context, OrderDetailModel model, OrderDetailListener listener) {
        this.context = context;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_order_detail_footer_appraisal, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_apprasial);
            holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.rl_appraisal);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ("1".equals(model.getIs_already_comment())) {
            holder.title.setText("已评价");
        } else {
            holder.title.setText("未评价");
        }

        // listener is used without a null check; OrderDetailAdapter creates this row only when its
        // listener is non-null.
        holder.linearLayout.setOnClickListener(view -> listener.gotoAppraisal(model));
        return convertView;

    }

    public class ViewHolder {
        RelativeLayout linearLayout;
        TextView title;

    }

}
