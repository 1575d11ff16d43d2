/*
 * Binds a list of brands into a RecyclerView with a letter header and a tap-to-toggle check mark
 * on each item. The list passed in is kept by reference, so check changes land on the caller's
 * BrandModel objects and getData returns that same list. getPositionForSection finds the first
 * brand whose letter starts with a given character.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.activity.AbstractGoodsListActivity;
import com.fn.b2b.model.goodslist.BrandModel;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.SectionViewHolder> {

    private Context context;
    private List<BrandModel> data;
    protected LayoutInflater mInflater;

    public BrandAdapter(Context context, List<BrandModel> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(mInflater.inflate(R.layout.item_goods_list_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, int position) {
        final BrandModel model = data.get(position);
        // Only the first brand of each letter group shows the letter; the others are set to empty
        // so a recycled holder does not keep an old letter.
        if (model.isFirst()) {
            holder.brandLetter.setText(model.getLetter());
        } else {
            holder.brandLetter.setText("");
        }
        holder.brandName.setText(model.getName());
        if (model.isCheck()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.brandName.setTextColor(0xffd7063b);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.brandName.setTextColor(0xff666666);
        }

        // Toggles the bound model; when checking, it also stores the position value that
        // AbstractGoodsListActivity.getMaxPostion computes over the whole list, then rebinds every
        // row.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isCheck()) {
                    model.setCheck(false);
                } else {
                    model.setCheck(true);
                    model.setPosition(AbstractGoodsListActivity.getMaxPostion(data));
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * section is compared as a character code, so passing 'B' returns the index of the first
     * non-null brand whose letter starts with B; null items and null or blank letters are skipped,
     * and -1 means none matched.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (data.get(i) == null)
                continue;
            if (!StringUtils.isNotBlank(data.get(i).getLetter()))
                continue;

            char firstChar = data.get(i).getLetter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public List<BrandModel> getData() {
        return data;
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView brandLetter;
        TextView brandName;
        ImageView check;
        View layout;

        public SectionViewHolder(View view) {
            super(view);

            brandLetter = (TextView) view.findViewById(R.id.brandLetter);
            brandName = (TextView) view.findViewById(R.id.brandName);
            check = (ImageView) view.findViewById(R.id.check);
            layout = view.findViewById(R.id.layout);

        }
    }
}
