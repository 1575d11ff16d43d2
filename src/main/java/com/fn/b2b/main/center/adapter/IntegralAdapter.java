/*
 * Feeds a ListView with points-history rows, one per IntegralDetailModel in the list given to
 * setListItem, each showing a type description, an amount, a trade description and a time. That
 * list must be set before the adapter is attached, because getCount and getView read it directly.
 * addItems appends into that same list instance, so the list must be mutable. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.fn.b2b.main.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.integral.IntegralDetailModel;

import java.util.List;

public class IntegralAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<IntegralDetailModel> listItem;
    private Context mContext;


    public IntegralAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listItem.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row pays for inflation and the four findViewById lookups; a recycled row gets
        // its holder back from the tag set below.
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_integral_detail_item,parent,false);
            holder.typeText = (TextView) convertView.findViewById(R.id.integral_detail_type);
            holder.nums = (TextView) convertView.findViewById(R.id.integral_detail_num);
            holder.detail = (TextView) convertView.findViewById(R.id.integral_detail_info);
            holder.handelTime = (TextView) convertView.findViewById(R.id.integral_detail_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //1为增加ID(红色),2为扣减ID(绿色)
        holder.typeText.setText(listItem.get(position).getType_desc());
        holder.nums.setText(listItem.get(position).getNum());
        // Only an is_add of exactly "1" picks the red color; any other value, null included, falls
        // to green. Both branches set a color, so a recycled view never keeps the previous row's
        // color.
        if("1".equals(listItem.get(position).getIs_add())){
            holder.nums.setTextColor(mContext.getResources().getColor(R.color.integralRed));
        }else{
            holder.nums.setTextColor(mContext.getResources().getColor(R.color.integralGreen));
        }
        holder.detail.setText(listItem.get(position).getTrade_no_desc());
        holder.handelTime.setText(listItem.get(position).getTime());
        return convertView;
    }

    public List<IntegralDetailModel> getListItem() {
        return listItem;
    }

    public void setListItem(List<IntegralDetailModel> listItem) {
        this.listItem = listItem;
    }

    /**
     * Nothing is notified here, so the caller must call notifyDataSetChanged afterwards for the
     * ListView to see the new count.
     */
    public void addItems(List<IntegralDetailModel> items){
        listItem.addAll(items);
    }

    public final class ViewHolder{
        public TextView typeText;
        public TextView nums;
        public TextView detail;
        public TextView handelTime;
    }
}
