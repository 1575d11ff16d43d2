/*
 * Supplies rows for a list of points records, each showing a type, an amount, a description and a
 * time. A row is inflated once and then reused through a DetailHolder kept as the view's tag. Each
 * of the four fields is hidden when its string is empty and shown otherwise, so a reused row never
 * keeps text from an earlier record. setItems has to run before getCount or addItems, since the
 * list field starts out null.
 */
package app.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.IntegralDetailBean;

import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 积分明细列表数据适配器
 */

public class IntegralDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<IntegralDetailBean> items;
    private Context context;

    public IntegralDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addItems(List<IntegralDetailBean> items) {
        this.items.addAll(items);
    }

    public void setItems(List<IntegralDetailBean> items) {
        // Keeps the caller's list object itself, so addItems later grows that same list.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        // No recycled view: inflate the row and look up its four text views once, caching them in
        // the holder.
        if (convertView == null) {
            holder = new DetailHolder();
            convertView = inflater.inflate(R.layout.layout_integral_detail_item, parent, false);
            holder.typeView = (TextView) convertView.findViewById(R.id.integral_detail_type);
            holder.numView = (TextView) convertView.findViewById(R.id.integral_detail_num);
            holder.infoView = (TextView) convertView.findViewById(R.id.integral_detail_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.integral_detail_time);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        // Every field sets its visibility in both branches, because a recycled row may have had
        // that field hidden by an earlier record.
        if (!StringUtils.isEmpty(items.get(position).getType_desc())) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(items.get(position).getType_desc());
        } else {
            holder.typeView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(items.get(position).getNum())) {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(items.get(position).getNum());
            // Only the value "1" selects the red color; any other value, null included, gives
            // green, and the constant-first equals avoids a null dereference.
            if ("1".equals(items.get(position).getIs_add())) {
                holder.numView.setTextColor(context.getResources().getColor(R.color.color_e60012));
            } else {
                holder.numView.setTextColor(context.getResources().getColor(R.color.color_1dc11d));
            }
        } else {
            holder.numView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(items.get(position).getTrade_no_desc())) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(items.get(position).getTrade_no_desc());
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(items.get(position).getTime())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(items.get(position).getTime());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's text views so findViewById runs only when a row is first inflated.
     */
    public static final class DetailHolder {
        private TextView typeView;
        private TextView numView;
        private TextView infoView;
        private TextView timeView;
    }
}
