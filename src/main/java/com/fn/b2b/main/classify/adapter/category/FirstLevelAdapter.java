/*
 * Flattens the first-level categories, with the children of the selected one, into a single row
 * list. A parallel list of view types shares its indexes. setData rebuilds both lists and
 * refreshes. setSelectedCategory highlights a second-level row. Clicks only go to the listener;
 * selection changes only when the caller calls setData or setSelectedCategory again.
 */
package com.fn.b2b.main.classify.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 便利店分类左侧的列表：一级分类依次排列，选中的一级分类下面展开它的二级分类。
 */
public class FirstLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;

    private final Context context;
    private final FirstLevelListener listener;
    /**
     * 依次为一级分类，以及选中一级分类后面的二级分类
     */
    private final List<GoodsCatBean> rows = new ArrayList<>();
    /**
     * Runs parallel to rows, with the same index for each row; getItemViewType reads from it.
     */
    private final List<Integer> rowTypes = new ArrayList<>();
    /**
     * The first-level category shown highlighted, with its children expanded below it.
     */
    private String firstCateId;
    private String selectedCateId;

    public FirstLevelAdapter(Context context, FirstLevelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param firstCateId 选中的一级分类，secondList 是它的二级分类
     */
    public void setData(List<GoodsCatBean> firstList, List<GoodsCatBean> secondList, String firstCateId) {
        this.firstCateId = firstCateId;
        rows.clear();
        rowTypes.clear();
        if (firstList != null) {
            for (GoodsCatBean first : firstList) {
                rows.add(first);
                rowTypes.add(TYPE_FIRST);
                // Children go right after the matching parent. For example, firsts A, B, C with
                // firstCateId B and children b1, b2 give A, B, b1, b2, C. With no match or a null
                // secondList, only first-level rows remain.
                if (firstCateId != null && firstCateId.equals(first.cate_id) && secondList != null) {
                    for (GoodsCatBean second : secondList) {
                        rows.add(second);
                        rowTypes.add(TYPE_SECOND);
                    }
                }
            }
        }
        // A full refresh, since rows may be added or removed anywhere.
        notifyDataSetChanged();
    }

    /**
     * 高亮的二级分类
     */
    public void setSelectedCategory(String cateId) {
        this.selectedCateId = cateId;
        // A full refresh so every second-level row rebinds its highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FIRST ? R.layout.adapter_convenient_first_level : R.layout.adapter_category_second_level;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // An anonymous holder, because ViewHolder is abstract; child views are looked up at bind
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click lambdas capture this row's bean.
        final GoodsCatBean category = rows.get(position);
        View itemView = holder.itemView;
        if (getItemViewType(position) == TYPE_FIRST) {
            TextView nameView = itemView.findViewById(R.id.tv_name);
            nameView.setText(StringUtils.nullToEmpty(category.cate_name));
            boolean selected = firstCateId != null && firstCateId.equals(category.cate_id);
            nameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_color : R.color.color_333333));
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFirstCategoryClick(category);
                }
            });
        } else {
            TextView nameView = itemView.findViewById(R.id.tv_category_name);
            nameView.setText(StringUtils.nullToEmpty(category.cate_name));
            boolean selected = selectedCateId != null && selectedCateId.equals(category.cate_id);
            // Background, indicator line and text colour all follow the same selected flag;
            // INVISIBLE keeps the line's space so rows don't shift.
            itemView.setBackgroundResource(selected ? R.color.white : R.color.color_f4f4f4);
            itemView.findViewById(R.id.v_line).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            nameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_color : R.color.color_666666));
            // The recommend tag appears only for type "1"; null and any other type hide it.
            itemView.findViewById(R.id.recommend_tag).setVisibility("1".equals(category.type) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSecondCategoryClick(category);
                }
            });
        }
    }

    public interface FirstLevelListener {
        void onFirstCategoryClick(GoodsCatBean category);

        void onSecondCategoryClick(GoodsCatBean category);
    }
}
