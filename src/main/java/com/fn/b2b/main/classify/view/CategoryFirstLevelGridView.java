/*
 * Overlay showing first-level categories in a five-column grid above a dark cover. The
 * constructors build the grid at once, so setData and setPosition work right after creation. Item
 * taps reach the CategoryClickListener with their position and bean, and a tap on the cover asks
 * the OnCloseListener to close the overlay. Both listeners are optional; while one is null, its
 * events are dropped.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.ArrayList;

import app.classify2.CategoryItemDecoration;
import app.classify3.FirstLevelAdapter;
import app.classify4.CategoryClickListener;

/**
 * 分类tab 的一级分类 网格布局
 */
public class CategoryFirstLevelGridView extends FrameLayout {
    private FirstLevelAdapter adapter;
    private OnCloseListener closeListener;
    private CategoryClickListener itemClickListener;

    public CategoryFirstLevelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoryFirstLevelGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout directly, which is why findViewById on
        // this view can find the cover afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_first_level_grid, this);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rv.addItemDecoration(new CategoryItemDecoration(1));
        // The lambda calls onItemClick, which reads itemClickListener at tap time, so the listener
        // can be set or swapped after construction.
        adapter = new FirstLevelAdapter(getContext(), 1, (p, bean) -> onItemClick(p, bean));
        rv.setAdapter(adapter);

        View cover = findViewById(R.id.v_dark_cover);
        cover.setOnClickListener(v -> onCoverClick(v));
    }

    private void onCoverClick(View v) {
        //点击后关闭一级列表覆盖层
        notifyClose();
    }

    private void onItemClick(int position, GoodsCatBean bean) {
        if (itemClickListener != null) {
            itemClickListener.onCategoryClick(position, bean);
        }
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setData(ArrayList<GoodsCatBean> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public void setItemClickListener(CategoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Passes the position straight to the adapter as the selected item; no range check happens
     * here.
     */
    public void setPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    public interface OnCloseListener {
        /**
         * 关闭一级列表覆盖层
         */
        void onClose();
    }
}
