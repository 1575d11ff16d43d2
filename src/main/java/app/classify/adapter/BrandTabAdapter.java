/*
 * Binds a strip of brand tabs whose checked state is looked up by id in a separate BrandBean list.
 * A tap does not change any state here. It reports the brand and the requested new state to the
 * listener, which must update the BrandBean list and call setData to redraw.
 */
package app.classify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

public class BrandTabAdapter extends RecyclerView.Adapter<BrandTabAdapter.TabViewHolder> {

    private Context context;
    /**
     * The list starts empty so the count is 0 before setData. brandList stays null until setData,
     * so binding must not happen before setData.
     */
    private List<GoodsBrandBean> goodsBrands = new ArrayList<>(10);
    private List<BrandBean> brandList;
    private OnTabSelectListener listener;

    public BrandTabAdapter(Context context, OnTabSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private boolean isBrandChecked(String id) {
        for (BrandBean brand : brandList) {
            if (brand.getId().equals(id)) {
                return brand.isCheck();
            }
        }
        return false;
    }

    private void onTabClick(GoodsBrandBean brand, boolean isChecked, View view) {
        if (!StringUtils.isNull(listener)) {
            // Passes the inverse of the bound state, which is the state the tap asks for.
            listener.onTabSelected(brand, !isChecked);
        }
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        GoodsBrandBean brand = goodsBrands.get(position);
        if (brand == null) {
            // A null entry leaves the recycled view showing whatever it showed before.
            return;
        }
        boolean isChecked = isBrandChecked(brand.getId());
        holder.nameView.setText(brand.getName());
        holder.nameView.setSelected(isChecked);
        holder.nameView.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.color_e60012 : R.color.color_333333));
        // isChecked is captured at bind time. If brandList changes without a rebind, the tap
        // reports a request based on the stale state.
        holder.itemView.setOnClickListener(view -> onTabClick(brand, isChecked, view));
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_brand_tab, parent, false);
        return new TabViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<GoodsBrandBean> brandList, List<BrandBean> brandBeans) {
        this.goodsBrands = brandList;
        this.brandList = brandBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodsBrands == null ? 0 : goodsBrands.size();
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nameView;

        TabViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_goods_brand_name);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(GoodsBrandBean brand, boolean isChecked);
    }
}
