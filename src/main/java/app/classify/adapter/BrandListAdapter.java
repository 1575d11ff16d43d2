/*
 * Binds a RecyclerView of BrandBean rows grouped by initial letter, with the letter shown only on
 * rows flagged as first in their group. Tapping a row flips its check flag. Checking gives the row
 * the next position from BaseGoodsListActivity, which getSelectedBrands later uses to order the
 * ids. findPositionByLetter lets callers jump to the first row of a letter section.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.BaseGoodsListActivity;
import com.fn.b2b.main.classify.bean.BrandBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lib.core.utils.StringUtils;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandViewHolder> {

    private final Context context;
    private List<BrandBean> brands;
    protected LayoutInflater inflater;

    public BrandListAdapter(Context context, List<BrandBean> brands) {
        this.brands = brands;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Unchecking keeps the stale position. Only clearSelection resets positions to 0.
     */
    private void toggleCheck(BrandBean brand, View view) {
        if (brand.isCheck()) {
            brand.setCheck(false);
        } else {
            brand.setCheck(true);
            brand.setPosition(BaseGoodsListActivity.getNextBrandPosition(brands));
        }
        notifyDataSetChanged();
    }

    /**
     * Compares the first character of each letter with the int code, so 'B' is passed as 66. It
     * returns the first matching index, or -1 when nothing matches. Null rows and empty letters
     * are skipped.
     */
    public int findPositionByLetter(int letterChar) {
        for (int i = 0; i < getItemCount(); i++) {
            if (brands.get(i) != null && !StringUtils.isEmpty(brands.get(i).getLetter()) && brands.get(i).getLetter().charAt(0) == letterChar) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        final BrandBean brand = brands.get(position);
        if (brand.isFirst()) {
            holder.letterView.setText(brand.getLetter());
        } else {
            // Holders are recycled, so the letter must be cleared here or a previous group's
            // letter would show on a non-first row.
            holder.letterView.setText("");
        }
        holder.nameView.setText(brand.getName());

        if (brand.isCheck()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        holder.itemLayout.setOnClickListener(view -> toggleCheck(brand, view));
    }

    /**
     * The list is not redrawn here; callers must call notifyDataSetChanged afterwards.
     */
    public void setData(List<BrandBean> brands) {
        this.brands = brands;
    }

    /**
     * 取消所有选中
     */
    public void clearSelection() {
        for (BrandBean brand : brands) {
            brand.setCheck(false);
            brand.setPosition(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中品牌的 id，按选中的先后次序
     */
    public Set<String> getSelectedBrands() {
        List<BrandBean> checked = new ArrayList<>();
        for (BrandBean brand : brands) {
            if (brand.isCheck()) {
                checked.add(brand);
            }
        }
        // The sort uses BrandBean's natural ordering, and the Javadoc above says this ordering
        // follows selection order. The LinkedHashSet keeps that sorted order and drops repeated
        // ids, keeping the first.
        Collections.sort(checked);
        Set<String> ids = new LinkedHashSet<>();
        for (BrandBean brand : checked) {
            ids.add(brand.getId());
        }
        return ids;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goods_list_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // brands must be non-null before the RecyclerView asks for the count.
        return brands.size();
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView letterView;
        TextView nameView;
        ImageView checkView;
        View itemLayout;

        public BrandViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.brand_letter);
            nameView = itemView.findViewById(R.id.brand_name);
            checkView = itemView.findViewById(R.id.check);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }
}
