/*
 * Horizontal strip whose children are rebuilt from an ImageGalleryAdapter, with clicks reported by
 * adapter position through one listener. Each click reads the listener field at that moment, so it
 * may be set before or after setAdapter.
 */
package com.fn.b2b.main.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import order.ImageGalleryAdapter;

/**
 * 订单列表中横向滚动的商品图片条：每个位置一张图（第 20 个位置为“更多”），点击回调位置。
 */
public class OrderItemHScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * HorizontalScrollView accepts one direct child, so every item view goes into this row
     * instead.
     */
    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;

    public OrderItemHScrollView(Context context) {
        this(context, null);
    }

    public OrderItemHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Rebuilds the strip from the adapter; positions the adapter gives no view for are skipped.
     */
    public void setAdapter(ImageGalleryAdapter adapter) {
        container.removeAllViews();
        // Resets the scroll so a reused strip starts at the first item.
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for each position
            // with no recycling.
            View item = adapter.getView(i, null, container);
            if (item == null) {
                continue;
            }
            // A final copy for the lambda; skipped positions keep their numbers, so reported
            // positions are adapter positions.
            final int position = i;
            item.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
            container.addView(item);
        }
    }
}
