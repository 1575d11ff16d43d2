/*
 * Drives a sort-and-filter bar made of a sales option, a price option whose flag alternates on
 * each tap, a multi-select tab keyed order_flag, an activity toggle and a filter button. Each sort
 * choice stores a string code in orderFlag and passes it to OnQueryChangeListener.onSortChanged.
 * The choices exclude each other: a sales or price tap clears the tab, and a tab choice resets the
 * sales and price styling through setSortMode(1). When no listener is set, no callback fires.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.widget.bean.TabOptionItem;
import com.fn.b2b.widget.bean.TabSelectItem;
import com.fn.b2b.widget.view.MultiSelectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.core.utils.StringUtils;

public class GoodsQueryView extends LinearLayout implements View.OnClickListener {

    private LinearLayout rootLayout, activityLayout;
    private TextView salesText;
    private TextView priceText;
    private TextView activityText;
    private ImageView priceUpIcon, priceDownIcon;
    private View filterView;
    private TextView filterText;
    private MultiSelectView tabSelectView;
    /**
     * Flipped on each tap of the activity option; the new value is sent to onActivityToggled.
     */
    private boolean activityActivated;
    private OnQueryChangeListener listener;
    /**
     * Starts as "4", the same code a sales tap sets. The price toggle reads it to choose its next
     * code.
     */
    private String orderFlag = "4";

    public GoodsQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsQueryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a single tab keyed order_flag with one option whose value is "1", the same value the
     * tab listener falls back to.
     */
    private List<TabSelectItem> buildTabItems() {
        List<TabSelectItem> items = new ArrayList<>(10);
        TabSelectItem select_item = new TabSelectItem("order_flag", "1",
                getContext().getString(R.string.abstract_goods_list_tab_title));

        select_item.addOption(new TabOptionItem("1", getContext().getString(R.string.abstract_goods_list_tab_title)));
        items.add(select_item);
        return items;
    }

    /**
     * The layout root is cast to LinearLayout for dividers and child moves. The closing
     * setSortMode(1) applies neutral styling without changing orderFlag.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_query, this, false);
        addView(rootView);

        rootLayout = (LinearLayout) rootView;

        activityLayout = rootView.findViewById(R.id.ll_filter_activity);
        activityText = rootView.findViewById(R.id.tv_filter_activity);
        activityLayout.setOnClickListener(this);
        salesText = rootView.findViewById(R.id.sales_select_view);
        salesText.setOnClickListener(this);
        View select_view = rootView.findViewById(R.id.price_select_view);
        select_view.setOnClickListener(this);
        priceText = rootView.findViewById(R.id.price_select_text_view);
        priceUpIcon = rootView.findViewById(R.id.print_select_up_view);
        priceDownIcon = rootView.findViewById(R.id.print_select_down_view);
        filterView = rootView.findViewById(R.id.filter_select_view);
        filterView.setOnClickListener(this);
        filterText = rootView.findViewById(R.id.filter_select_text_view);
        tabSelectView = rootView.findViewById(R.id.tab_select_view);
        tabSelectView.setTabItems(buildTabItems());
        tabSelectView.setTabSelectListener(new TabSelectListener());
        setSortMode(1);
    }

    public void setTabItems(List<TabSelectItem> items) {
        if (tabSelectView == null) return;
        tabSelectView.setTabItems(items);
    }

    /**
     * Mode 1 only restyles sales and price to their defaults, for when the tab chose the order.
     * Modes 2 and 3 also reset and clear the tab, and any other value changes nothing.
     */
    public void setSortMode(int mode) {
        if (mode == 1) {
            salesText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            priceUpIcon.setImageResource(R.drawable.icon_up);
            priceDownIcon.setImageResource(R.drawable.icon_d);
        } else if (mode == 2) {
            orderFlag = "4";
            tabSelectView.resetTabStyles();
            tabSelectView.clearValueById("order_flag");
            salesText.setTextColor(getContext().getResources().getColor(R.color.main_color));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            priceUpIcon.setImageResource(R.drawable.icon_up);
            priceDownIcon.setImageResource(R.drawable.icon_d);
        } else if (mode == 3) {
            // Any flag other than "2", including "4" from sales or a tab value, becomes "2", and
            // "2" becomes "3". Repeated taps therefore go "2", "3", "2", and the arrow icons swap
            // each time.
            if ("2".equals(orderFlag)) {
                orderFlag = "3";
                priceUpIcon.setImageResource(R.drawable.icon_up);
                priceDownIcon.setImageResource(R.drawable.icon_dr);
            } else {
                orderFlag = "2";
                priceUpIcon.setImageResource(R.drawable.icon_upr);
                priceDownIcon.setImageResource(R.drawable.icon_d);
            }
            tabSelectView.resetTabStyles();
            tabSelectView.clearValueById("order_flag");
            salesText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            priceText.setTextColor(getContext().getResources().getColor(R.color.main_color));
        }
    }

    public void highlightFilter() {
        if (filterText == null) return;
        filterText.setTextColor(getContext().getResources().getColor(R.color.main_color));
    }

    public void unhighlightFilter() {
        if (filterText == null) return;
        filterText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
    }

    /**
     * Example: children A, B, C, D become A, C, B, D. At least three children are needed, and a
     * second call swaps them back.
     */
    public void moveThirdChildToSecond() {
        int index = 2;
        // 将第三个子视图移动到第二个位置
        View child = rootLayout.getChildAt(index);
        rootLayout.removeView(child);
        rootLayout.addView(child, 1);
    }

    @Override
    public void onClick(View v) {
        // The activated state and text colour follow the new flag before the listener hears it.
        if (v.getId() == R.id.ll_filter_activity) {
            activityActivated = !activityActivated;
            activityText.setActivated(activityActivated);
            activityText.setTextColor(getResources().getColor(
                    activityActivated ? R.color.main_color : R.color.color_333333));
            if (null != listener) {
                listener.onActivityToggled(activityActivated);
            }
            return;
        }
        if (v.getId() == R.id.filter_select_view) {
            if (null != listener) {
                listener.onFilterRequested();
            }
            return;
        }
        // A sales tap always reports "4", even on repeated taps.
        if (v.getId() == R.id.sales_select_view) {
            setSortMode(2);
            if (null != listener) {
                listener.onSortChanged(orderFlag);
            }
            return;

        }
        if (v.getId() == R.id.price_select_view) {
            setSortMode(3);
            if (null != listener) {
                listener.onSortChanged(orderFlag);
            }
        }
    }

    public void setDivideEnable(boolean enable) {
        if (rootLayout == null) {
            return;
        }
        if (enable) {
            // Shows dividers only between the bar's children, not at its ends.
            rootLayout.setShowDividers(SHOW_DIVIDER_MIDDLE);
        } else {
            rootLayout.setShowDividers(SHOW_DIVIDER_NONE);
        }
    }

    public void setEnableActivityBtn(boolean enable) {
        if (activityLayout == null) {
            return;
        }
        activityLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEnableFilterBtn(boolean enable) {
        if (filterView == null) {
            return;
        }
        filterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEnableMultiSelectBtn(boolean enable) {
        if (tabSelectView == null) {
            return;
        }
        tabSelectView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setListener(OnQueryChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A missing or empty order_flag value falls back to "1". setSortMode(1) then clears the sales
     * and price highlight before the code is reported.
     */
    private class TabSelectListener implements MultiSelectView.OnSelectListener {
        @Override
        public void onSelect(Map<String, String> items) {
            String order_flag = items.get("order_flag");
            if (!StringUtils.isEmptyString(order_flag)) {
                orderFlag = order_flag;
            } else {
                orderFlag = "1";
            }
            setSortMode(1);

            if (listener != null) {
                listener.onSortChanged(orderFlag);
            }
        }
    }

    /**
     * onSortChanged receives the orderFlag code chosen by the sales option, the price option or
     * the tab.
     */
    public interface OnQueryChangeListener {
        void onActivityToggled(boolean active);

        void onSortChanged(String sort);

        void onFilterRequested();
    }
}
