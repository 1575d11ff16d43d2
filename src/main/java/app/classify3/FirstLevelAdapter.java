/*
 * Shows first-level categories from one shared layout. mode only decides whether the icon is shown
 * and loaded: 1 shows it, and any other value hides it. Selection is a position: the selected row
 * gets the main color and the view's selected state, and every other row is drawn unselected. A
 * click only reports the position and bean to the listener. The highlight moves only when the
 * caller calls setSelectedPosition.
 */
package app.classify3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.List;

import app.classify4.CategoryClickListener;
import app.common.GlideUtil;
import lib.core.utils.StringUtils;

/**
 * 一级分类：mode 0 为横向列表（只有名称），mode 1 为展开的网格（图标和名称）。选中项按位置记录。
 */
public class FirstLevelAdapter extends RecyclerView.Adapter<FirstLevelAdapter.FirstLevelViewHolder> {
    /**
     * Used for inflation, colors and image loading rather than the parent's context.
     */
    private final Context context;
    private final int mode;
    private final CategoryClickListener listener;
    private List<GoodsCatBean> categories;
    /**
     * Starts at 0, so the first entry is highlighted until set. A value outside the list
     * highlights no row.
     */
    private int selectedPosition;

    public FirstLevelAdapter(Context context, int mode, CategoryClickListener listener) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * The list is held by reference, not copied. null shows an empty list through getItemCount.
     */
    public void setData(List<GoodsCatBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public FirstLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_first_level, parent, false);
        return new FirstLevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FirstLevelViewHolder holder, int position) {
        final GoodsCatBean category = categories.get(position);
        holder.nameView.setText(StringUtils.nullToEmpty(category.cate_name));
        boolean selected = position == selectedPosition;
        // Color resources are resolved on every bind, because recycled holders may have been bound
        // as selected before.
        holder.nameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_color : R.color.color_333333));
        if (mode == 1) {
            holder.iconView.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(context, category.img_url, holder.iconView);
        } else {
            // Any mode other than 1 hides the icon with GONE, so the name takes the icon's space.
            holder.iconView.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(selected);
        // The position captured at bind stays accurate because every data or selection change here
        // redraws all rows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(position, category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    static class FirstLevelViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        FirstLevelViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
