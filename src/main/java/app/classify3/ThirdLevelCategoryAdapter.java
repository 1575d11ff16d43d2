/*
 * Binds third-level categories into items that show only the name, and forwards taps to a
 * CategoryItemListener given at construction. The item at selectedPosition is styled bold and
 * darker. Unlike the second-level adapter, selection here is a position index, set with setData or
 * setSelectedPosition. getSelectedCateId turns that index back into a cate_id. applyMargins adds a
 * 5dp outer margin to the first and last items only.
 */
package app.classify3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.List;

import app.classify4.CategoryItemListener;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class ThirdLevelCategoryAdapter extends RecyclerView.Adapter<ThirdLevelCategoryAdapter.ThirdLevelViewHolder> {
    private Context context;
    private List<GoodsCatBean> categories;
    /**
     * Not checked by setData, so it can be out of range; then no item is bold and
     * getSelectedCateId returns null.
     */
    private int selectedPosition;
    private CategoryItemListener onItemClickListener;

    public ThirdLevelCategoryAdapter(Context context, CategoryItemListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
    }

    private void onItemClick(int position, GoodsCatBean category, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onCategorySelect(position, category);
        }
    }

    /**
     * Writes into the view's existing layout params and resets unused sides to 0 for recycled
     * views. For example, with five items, item 0 gets a 5dp left margin, item 4 a 5dp right
     * margin, and items 1 to 3 none. A single item gets both margins.
     */
    private void applyMargins(View view, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        float dimension = 5;
        int margin = ConvertUtil.getInstance().dpToPxWithContext(context, dimension);

        if (position == 0) {
            params.leftMargin = margin;
        } else {
            params.leftMargin = 0;
        }

        // When the list is empty getItemCount()-1 is -1, and the position >= 0 check keeps a -1
        // position from counting as the last item.
        if (position >= 0 && position == getItemCount() - 1) {
            params.rightMargin = margin;
        } else {
            params.rightMargin = 0;
        }
    }

    /**
     * Returns null when the index is out of range, the list is empty or the bean at that index is
     * null.
     */
    public String getSelectedCateId() {
        if (selectedPosition >= 0 && selectedPosition < getItemCount() && categories.get(selectedPosition) != null)
            return categories.get(selectedPosition).cate_id;
        return null;
    }

    @Override
    public void onBindViewHolder(final ThirdLevelViewHolder viewHolder, final int position) {
        // Null entries get their margins, text and click listener reset, and the rest of the
        // binding is skipped.
        if (StringUtils.isEmpty(categories) || categories.get(position) == null) {
            applyMargins(viewHolder.itemView, position);
            viewHolder.nameView.setText("");
            viewHolder.itemView.setOnClickListener(null);
            return;
        }
        applyMargins(viewHolder.itemView, position);
        final GoodsCatBean category = categories.get(position);

        viewHolder.nameView.setText(StringUtils.nullToEmpty(category.cate_name));
        // Both branches set colour and typeface, because a recycled holder would otherwise keep
        // bold styling from an earlier bind.
        if (selectedPosition == position) {
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            viewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            viewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        viewHolder.itemView.setOnClickListener(v -> onItemClick(position, category, v));
    }

    @Override
    public ThirdLevelCategoryAdapter.ThirdLevelViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_third_level, viewGroup, false);
        return new ThirdLevelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmpty(categories) ? 0 : categories.size();
    }

    /**
     * The position is stored as given, with no range check, unlike setSelectedPosition.
     */
    public void setData(List<GoodsCatBean> cats, int selectedPosition) {
        this.categories = cats;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indices are ignored, keeping the old selection and skipping the redraw; with 3
     * items, both 3 and -1 change nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    static class ThirdLevelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ThirdLevelViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_cate_name);
        }
    }
}
