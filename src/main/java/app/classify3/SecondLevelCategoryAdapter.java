/*
 * Binds a list of GoodsCatBean entries into rows that show the name, an optional recommend tag and
 * a selected style, and reports row taps to an OnCategoryClickListener. The caller supplies the
 * list and the selected cate_id through setData, or changes only the selection through
 * setSelectedCateId. Each of those calls redraws every row with notifyDataSetChanged. Selection is
 * matched by cate_id, not by position, so it still follows the same category if the list is
 * reordered.
 */
package app.classify3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.List;

import lib.core.utils.StringUtils;

public class SecondLevelCategoryAdapter extends RecyclerView.Adapter<SecondLevelCategoryAdapter.SecondLevelViewHolder> {
    private Context context;
    private List<GoodsCatBean> categories;
    private OnCategoryClickListener onItemClickListener;
    /**
     * cate_id of the highlighted row; null highlights no row, because the bind check requires a
     * non-null value before comparing.
     */
    private String selectedCateId;

    public SecondLevelCategoryAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(int position, GoodsCatBean category, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onCategorySelect(position, category);
        }
    }

    @Override
    public void onBindViewHolder(final SecondLevelViewHolder viewHolder, final int position) {
        // Covers binding before setData; getItemCount reports 0 when StringUtils.isEmpty sees the
        // list as empty, so this return is only a fallback.
        if (viewHolder == null || StringUtils.isEmpty(categories)) {
            return;
        }
        final GoodsCatBean category = categories.get(position);
        if (category == null) return;
        // A null name becomes empty text, so a recycled row never keeps the previous category's
        // name.
        if (category.cate_name != null) {
            viewHolder.categoryName.setText(category.cate_name);
        } else {
            viewHolder.categoryName.setText("");
        }

        // Only a type of exactly "1" shows the tag; null, empty or any other value hides it with
        // GONE, so it takes no space.
        if (!StringUtils.isEmpty(category.type) && TextUtils.equals(category.type, "1")) {
            viewHolder.recommendTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendTag.setVisibility(View.GONE);
        }
        // Every attribute set in the selected branch is reset in the other branch, because view
        // holders are recycled and would otherwise keep an old highlight.
        if (selectedCateId != null && selectedCateId.equals(category.cate_id)) {
            viewHolder.rootView.setBackgroundResource(R.color.white);
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.rootView.setBackgroundResource(R.color.color_f4f4f4);
            // INVISIBLE, unlike GONE, keeps the line's space, so unselected rows keep the same
            // layout as the selected one.
            viewHolder.lineView.setVisibility(View.INVISIBLE);
            viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        // The tap only reports position and bean; the highlight moves only when the listener calls
        // setSelectedCateId or setData.
        viewHolder.rootView.setOnClickListener(v -> onItemClick(position, category, v));
    }

    @Override
    public SecondLevelCategoryAdapter.SecondLevelViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_second_level, viewGroup, false);
        return new SecondLevelCategoryAdapter.SecondLevelViewHolder(view);
    }

    public void setData(List<GoodsCatBean> categories, String selectedCateId) {
        this.categories = categories;
        this.selectedCateId = selectedCateId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCategoryClickListener categoryItemListener) {
        onItemClickListener = categoryItemListener;
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmpty(categories) ? 0 : categories.size();
    }

    static class SecondLevelViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        View lineView;
        TextView recommendTag;
        View rootView;

        public SecondLevelViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            lineView = itemView.findViewById(R.id.v_line);
            categoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
            recommendTag = (TextView) itemView.findViewById(R.id.recommend_tag);
        }
    }

    public interface OnCategoryClickListener {
        void onCategorySelect(int position, GoodsCatBean category);
    }

    public void setSelectedCateId(String selectedCateId) {
        this.selectedCateId = selectedCateId;
        notifyDataSetChanged();
    }
}
