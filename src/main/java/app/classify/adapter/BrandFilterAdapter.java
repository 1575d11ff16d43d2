/*
 * Shows up to nine brand cells for a goods filter and tracks their checked state in the shared
 * checkedBrands list rather than in the GoodsBrandBean items. Each cell is highlighted when
 * checkedBrands holds a checked entry with the same id. Tapping a cell goes through toggleBrand,
 * which flips that entry, gives a newly checked entry the next selection position from
 * BaseGoodsListActivity, redraws, and then tells the selection listener. Both lists are the
 * caller's own references, so changes made here show up in the caller's lists.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.BaseGoodsListActivity;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;

import java.util.List;

import lib.core.utils.StringUtils;

public class BrandFilterAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBrandBean> brands;
    private List<BrandBean> checkedBrands;
    private String title;
    private OnMoreClickListener moreClickListener;
    private OnSelectionChangedListener selectionListener;

    public BrandFilterAdapter(Context context, String title, List<GoodsBrandBean> brands, List<BrandBean> checkedBrands) {
        this.context = context;
        this.title = app.common.StringUtils.trimOrEmpty(title);
        this.brands = brands;
        this.checkedBrands = checkedBrands;
    }

    private View createMoreView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_goods_more_options_more, parent, false);
        TextView moreView = view.findViewById(R.id.more_title);
        // The label is the "all" string resource followed by the trimmed title.
        moreView.setText(context.getString(R.string.good_more_option_widget_all) + title);
        moreView.setOnClickListener(this::onMoreClicked);
        return view;
    }

    private View createBrandView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_goods_more_options_item, parent, false);
        TextView nameView = view.findViewById(R.id.more_title);
        GoodsBrandBean brand = brands.get(position);
        nameView.setText(brand.getName());

        // The checked state comes from checkedBrands, so a brand with no entry in checkedBrands
        // always draws as unchecked.
        if (isBrandChecked(brand.getId())) {
            nameView.setBackgroundResource(R.drawable.bg_1ae60012_corner_15);
            nameView.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            nameView.setBackgroundResource(R.drawable.abc_bg_goods_brand_normal);
            nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        nameView.setOnClickListener(v -> onBrandClicked(brand, v));
        return view;
    }

    /**
     * This is a linear scan where the first entry with a matching id decides the result. With
     * duplicate ids, later entries are ignored. Each entry's getId() must be non-null because
     * equals is called on it.
     */
    private boolean isBrandChecked(String id) {
        for (BrandBean brand : checkedBrands) {
            if (brand.getId().equals(id)) {
                return brand.isCheck();
            }
        }
        return false;
    }

    private void onMoreClicked(View view) {
        if (moreClickListener != null) {
            moreClickListener.onMoreClick();
        }
    }

    private void onBrandClicked(GoodsBrandBean brand, View view) {
        toggleBrand(brand.getId());
    }

    public List<GoodsBrandBean> getVisibleBrands() {
        // Caps the list at the first eight brands. For example, 12 brands give indices 0 to 7. The
        // subList is a view backed by brands, not a copy.
        if (!StringUtils.isCollectionEmpty(brands) && brands.size() > 8) {
            return brands.subList(0, 8);
        }
        return brands;
    }

    @Override
    public int getCount() {
        // Allows at most nine cells. For example, 12 brands give 9 cells and 5 brands give 5, so
        // position 8 is either the ninth brand or the "more" cell.
        if (!StringUtils.isCollectionEmpty(brands)) {
            return Math.min(brands.size(), 9);
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The "more" cell depends on the size of checkedBrands, not brands. With 12 checkedBrands
        // entries, position 8 shows "more"; with 9 entries it shows the brand at index 8.
        // convertView is ignored, so every call inflates a fresh view.
        if (position == 8 && checkedBrands != null && checkedBrands.size() > 9) {
            return createMoreView(parent);
        }
        return createBrandView(position, parent);
    }

    /**
     * Only the first entry with a matching id is toggled. An unknown id changes nothing but still
     * redraws and notifies. Unchecking keeps the entry's old position; a position is assigned only
     * when the entry becomes checked.
     */
    public void toggleBrand(String id) {
        for (BrandBean brand : checkedBrands) {
            if (brand.getId().equals(id)) {
                brand.setCheck(!brand.isCheck());
                if (brand.isCheck()) {
                    brand.setPosition(BaseGoodsListActivity.getNextBrandPosition(checkedBrands));
                }
                break;
            }
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    public void setMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }
}
