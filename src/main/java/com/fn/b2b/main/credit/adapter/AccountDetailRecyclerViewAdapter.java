/*
 * Shows a list of credit-account transaction rows in a RecyclerView. The constructor copies the
 * given list into the adapter's own list, onCreateViewHolder inflates a row whose views
 * MyViewHolder looks up once, and onBindViewHolder fills them from the model at each position.
 * Each bind sets the label by type, colours by type and status, and a tap handler that opens the
 * order detail for rows not of type "2". It also hides the divider on the last row. addData,
 * clearData and setmData change the list without notifying RecyclerView, so callers have to
 * trigger the refresh.
 */
package com.fn.b2b.main.credit.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.credit.MyOrdersModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 明细账期adapter
 */

public class AccountDetailRecyclerViewAdapter extends RecyclerView.Adapter<AccountDetailRecyclerViewAdapter.MyViewHolder>{

    private Activity mContext;
    private List<MyOrdersModel>mData=new ArrayList<>();
    
    /**
     * Copies the elements instead of keeping the caller's list, so later changes to that list
     * don't reach the adapter. The raw List parameter is unchecked, so an element that is not a
     * MyOrdersModel only fails when onBindViewHolder reads it.
     */
    public AccountDetailRecyclerViewAdapter(Activity context,List data){
        mContext=context;
        mData.clear();
        mData.addAll(data);
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row layout's own layout params
        // without adding the row, which RecyclerView does itself.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_paid_account,parent,false);
        return new AccountDetailRecyclerViewAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MyOrdersModel data=mData.get(position);
        // Type "2" rows get the return-order label; every other type, including null, gets the
        // transaction serial label.
        if("2".equals(data.getType())){
            holder.trade_no.setText("退货单号："+data.getTrade_no());
        }else{
            holder.trade_no.setText("交易序列号："+data.getTrade_no());
        }

        // Concatenating with an empty string makes a null date or status show as the text "null"
        // instead of throwing.
        holder.date.setText(data.getDate()+"");
        holder.status.setText(data.getStatus()+"");
        holder.amount.setformatCreditValue(data.getAmount());

        // Only type "1" rows with a non-blank status get the greyed row with a highlighted status;
        // all other rows use the darker default. Both branches set every colour because a recycled
        // holder keeps the colours of the row it showed last.
        if("1".equals(data.getType()) && StringUtils.isNotBlank(data.getStatus())){
            holder.trade_no.setTextColor(mContext.getResources().getColor(R.color.Light_grey));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.Light_grey));
            holder.amount.setTextColor(R.color.Light_grey);
            holder.status.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else{
            holder.trade_no.setTextColor(mContext.getResources().getColor(R.color.Dark_grey));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.Light_grey));
            holder.amount.setTextColor(R.color.credit_price);
            holder.status.setTextColor(mContext.getResources().getColor(R.color.Dark_grey));
        }

        if("2".equals(data.getType())){
            holder.gotoOrderIcon.setVisibility(View.INVISIBLE);
            // 回收复用的条目不保留上一个订单的点击跳转
            holder.itemView.setOnClickListener(null);
        }else{
            holder.gotoOrderIcon.setVisibility(View.VISIBLE);
            // The listener captures this bind's data, so it opens the order of the row as bound
            // now; the next bind replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the trade number into placeholder {0} of the order-detail deep link and
                    // hands it to FnUriUtil for routing.
                    String orderDetailUrl = MessageFormat.format("fne68://orderdetail?orderid={0}", data.getTrade_no());
                    FnUriUtil.redirectUri(orderDetailUrl);
                }
            });
        }

        // Hides the divider only on the last row, e.g. position 4 of 5 items, and shows it on the
        // others.
        if(mData!=null && mData.size()==position+1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView trade_no;
        TextView date;
        TextView status;
        FnPriceView amount;
        View line;
        ImageView gotoOrderIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            trade_no=itemView.findViewById(R.id.tv_credit_detail_trade_no);
            date = itemView.findViewById(R.id.tv_credit_detail_date);
            status=itemView.findViewById(R.id.tv_credit_detail_status);
            amount=itemView.findViewById(R.id.tv_credit_detail_amount);
            gotoOrderIcon=itemView.findViewById(R.id.iv_detail_goto_order_icon);
            line=itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public List<MyOrdersModel> getmData() {
        return mData;
    }

    /**
     * Replaces the list reference itself; later addData and clearData act on the list passed here.
     */
    public void setmData(List<MyOrdersModel> mData) {
        this.mData = mData;
    }

    /**
     * Appends without notifying RecyclerView, so the new rows appear only after the caller calls a
     * notify method.
     */
    public void addData(List<MyOrdersModel> data) {
        mData.addAll(data);
    }

    public void clearData() {
        mData.clear();
    }
}
