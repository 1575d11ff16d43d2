/*
 * Builds a three-option sort bar (sales, price, brand) and keeps the current sort code that
 * callers read through getSortType. setupWithListener must run first: it inflates the layout,
 * wires the clicks and picks sales as the default, and every other method relies on the views it
 * assigns. Sales and price clicks update the code and colors inside the view, then call
 * SortListener.onSortChanged. A brand click only calls onBrandClicked, and the host then calls
 * highlightBrand or unhighlightBrand. resetToSale lets the host return to the default without any
 * listener callback.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmebex.app.track.bean.Track;
import app.tracking.TrackManager;
import com.fn.b2b.R;

/**
 * description  商品排序
 */
public class CategorySortView extends FrameLayout implements View.OnClickListener {

    private SortListener listener;

    private TextView saleView;
    private TextView priceView;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;
    private TextView brandView;

    /**
     * Holds one of "4" (sales), "2" (price, up icon lit) or "3" (price, down icon lit); it stays
     * null until setupWithListener runs.
     */
    private String sortType;


    public CategorySortView(@NonNull Context context) {
        super(context);
    }

    public CategorySortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the inflated layout as a child on each call, so calling it twice stacks a second bar.
     */
    public void setupWithListener(SortListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_sort, null);
        saleView = view.findViewById(R.id.tv_sort_sale);
        saleView.setOnClickListener(this);
        priceView = view.findViewById(R.id.tv_sort_price);
        priceUpIcon = view.findViewById(R.id.iv_price_up);
        priceDownIcon = view.findViewById(R.id.iv_price_down);
        view.findViewById(R.id.ll_sort_price).setOnClickListener(this);
        brandView = view.findViewById(R.id.tv_sort_brand);
        brandView.setOnClickListener(this);
        // Clears every highlight first so that sales is the only lit option at start.
        resetIcons();
        saleView.setTextColor(getContext().getResources().getColor(R.color.main_color));
        sortType = "4";
        addView(view);
    }

    public String getSortType() {
        return sortType;
    }

    /**
     * Unlike a sales click, this does not notify the listener, so the host must reload on its own
     * if it needs to.
     */
    public void resetToSale() {
        resetIcons();
        sortType = "4";
        saleView.setTextColor(getContext().getResources().getColor(R.color.main_color));
    }

    /**
     * Sends a tracking event on every call, not only when the color actually changes.
     */
    public void highlightBrand() {
        brandView.setTextColor(getContext().getResources().getColor(R.color.main_color));
        Track track = Track.obtain();
        track.setPageId("15").setPageCol("113003").setTrackType("2");
        TrackManager.sendTrack(track);
    }

    public void unhighlightBrand() {
        brandView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
    }

    /**
     * Also greys the brand label, so any sales or price click drops a brand highlight the host had
     * set.
     */
    private void resetIcons() {
        saleView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        priceView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        priceUpIcon.setImageResource(R.drawable.icon_up);
        priceDownIcon.setImageResource(R.drawable.icon_d);
        brandView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 销量
            case R.id.tv_sort_sale: {
                // Clicking sales while it is already active is a no-op and fires no reload.
                if ("4".equals(sortType)) {
                    break;
                }
                resetIcons();
                sortType = "4";
                saleView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                if (listener != null) {
                    listener.onSortChanged();
                }
                break;
            }

            // 价格
            case R.id.ll_sort_price: {
                // This branch never returns early, so repeated price clicks flip between the two
                // directions. For example, "4" goes to "2" (up icon), then "3" (down icon), then
                // "2" again, and every step calls onSortChanged.
                resetIcons();
                if ("2".equals(sortType)) {
                    sortType = "3";
                    priceView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                    priceDownIcon.setImageResource(R.drawable.icon_dr);
                } else {
                    sortType = "2";
                    priceView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                    priceUpIcon.setImageResource(R.drawable.icon_upr);
                }
                if (listener != null) {
                    listener.onSortChanged();
                }
                break;
            }

            // 品牌
            case R.id.tv_sort_brand: {
                // The sort code and colors are left alone here; the listener decides whether to
                // highlight the brand.
                if (listener != null) {
                    listener.onBrandClicked();
                }
                break;
            }

            default:
                break;
        }
    }

    public interface SortListener {

        /**
         * description  监听选项卡的点击事件
         */
        void onSortChanged();

        /**
         * description  监听品牌卡的点击事件
         */
        void onBrandClicked();

    }

}
