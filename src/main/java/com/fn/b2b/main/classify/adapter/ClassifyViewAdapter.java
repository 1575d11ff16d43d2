/*
 * Shows category names in a RecyclerView and passes taps on them, with the tapped GoodsCatModel,
 * to an optional OnClickListener. One shared click listener is attached to each name view when its
 * holder is created, and onBindViewHolder stores the bound model in the view's tag, which the
 * listener reads back on a tap.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.classify.GoodsCatModel;

import java.util.List;

public class ClassifyViewAdapter extends RecyclerView.Adapter<ClassifyViewAdapter.ClassifyViewHolder> {

    private Context context;
    private List<GoodsCatModel> data;

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public ClassifyViewAdapter(Context context, List<GoodsCatModel> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only replaces the list reference; the caller must call notifyDataSetChanged for the
     * RecyclerView to show it.
     */
    public void setData(List<GoodsCatModel> data) {
        this.data = data;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before setListener is called are ignored.
            if (listener != null) {
                listener.onClick(v, (GoodsCatModel) v.getTag());
            }
        }
    };

    @Override
    public ClassifyViewAdapter.ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClassifyViewHolder holder = new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.widget_classify_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifyViewAdapter.ClassifyViewHolder holder, int position) {
        final GoodsCatModel model = data.get(position);
        holder.classifyName.setText(model.getCate_name());
        // The tag is rewritten on each bind, so a recycled holder reports its current model rather
        // than an earlier one.
        holder.classifyName.setTag(model);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        TextView classifyName;

        public ClassifyViewHolder(View view) {
            super(view);
            classifyName = (TextView) view.findViewById(R.id.classifyName);
            classifyName.setOnClickListener(clickListener);
        }
    }

    public interface OnClickListener {
        public void onClick(View v, GoodsCatModel model);
    }
}
