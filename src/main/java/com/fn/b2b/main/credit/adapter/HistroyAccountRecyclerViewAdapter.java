/*
 * Lists past billing periods in a RecyclerView, one row per HistoryListModel. Each row shows the
 * period description, an optional single tag and the total amount, and tapping it opens that
 * bill's detail page. The constructor copies the given list, MyViewHolder caches the row's views,
 * and onBindViewHolder resets every visible state on each bind so a recycled row keeps no tag,
 * divider or footer from its previous item. The final row also shows a footer.
 */
package com.fn.b2b.main.credit.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.credit.HistoryListModel;
import com.fn.b2b.model.item.Tag;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HistroyAccountRecyclerViewAdapter extends RecyclerView.Adapter<HistroyAccountRecyclerViewAdapter.MyViewHolder> {

    private List<HistoryListModel> mData=new ArrayList<>();
    private Activity mContext;

    /**
     * Copies the elements rather than keeping the caller's list; the raw List is unchecked, so a
     * wrong element type fails only when bound.
     */
    public HistroyAccountRecyclerViewAdapter(Activity context, List data) {
        mContext=context;
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_history_account,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HistoryListModel data=mData.get(position);

        holder.monthTv.setText(data.getPayment_days_desc());
        // The model holds a single Tag, so it is wrapped in a one-element list for
        // TagsView.initView; rows without a tag hide the view.
        if (data!=null && data.getTag()!=null){
            ArrayList<Tag> tags = new ArrayList<>();
            tags.add(data.getTag());
            holder.tagsView.initView(tags);
            holder.tagsView.setVisibility(View.VISIBLE);
        }else{
            holder.tagsView.setVisibility(View.GONE);
        }
        holder.amount.setformatCreditValue(data.getTotal_amount());

        // Rows whose isYearShow is true hide the divider; all others show it.
        if(data!=null && data.isYearShow()){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);

        }

        // A new listener is set on every bind so the captured data matches the row now shown.
        holder.monthLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is converted to a String first because MessageFormat formats numbers with
                // locale grouping, so an id of 12345 would otherwise be inserted as "12,345". The
                // second argument is the fixed value "0".
                String url = MessageFormat.format("fne68://accountsaledetailspage?billid={0}&isdisplayall={1}", String.valueOf(data.getId()),"0");
                FnUriUtil.redirectUri(url);
            }
        });

        // Only the row at position size-1 shows the footer; an empty list binds no rows, so no
        // footer appears.
        if(position==mData.size()-1){
            holder.no_more_info.setVisibility(View.VISIBLE);
        }else{
            holder.no_more_info.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        View line;
        LinearLayout monthLl;
        TextView monthTv;
        TagsView tagsView;
        FnPriceView amount;
        LinearLayout no_more_info;

        public MyViewHolder(View itemView) {
            super(itemView);
            no_more_info=itemView.findViewById(R.id.no_more_info);
            line=itemView.findViewById(R.id.v_credit_history_item_line);
            monthLl =itemView.findViewById(R.id.ll_history_credit_month);
            monthTv=itemView.findViewById(R.id.tv_history_month);
            tagsView=itemView.findViewById(R.id.tagsView);
            amount=itemView.findViewById(R.id.price_history);

        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HistoryListModel> getmData() {
        return mData;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setmData(List<HistoryListModel> mData) {
        this.mData = mData;
    }
}
