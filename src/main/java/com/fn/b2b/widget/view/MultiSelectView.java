/*
 * Shows a row of filter tabs, each holding an id, a current value and a list of options. A tab
 * with at most one option is selected directly. Any other tab opens a popup of its options, where
 * a choice writes the option value into the tab and replaces the tab title. titleViews and
 * arrowViews hold one entry per tab, in tab order, and selectedIndex tells which tab is
 * highlighted. After each choice, the listener receives a map of every tab id to its value.
 * setTabItems must run before anything is shown, and setTabSelectListener must run before a
 * single-option tab is clicked, since that path calls the listener without a null check.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.bean.TabOptionItem;
import com.fn.b2b.widget.bean.TabSelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class MultiSelectView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private int selectedIndex = 0;
    private List<TabSelectItem> tabItems = new ArrayList<>(16);
    private UIPopupWindow popupWindow;
    private List<TextView> titleViews = new ArrayList<>(16);
    private List<ImageView> arrowViews = new ArrayList<>(16);
    private OnSelectListener selectListener;

    public MultiSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Dividers sit between cells, so n tabs give 2n-1 children. That is why titleViews and
     * arrowViews are indexed by tab index, not child index.
     */
    private void addTabViews(LinearLayout container) {
        for (int index = 0; index < tabItems.size(); index++) {
            if (index > 0) {
                container.addView(createDivider());
            }
            TabSelectItem tabItem = tabItems.get(index);
            LinearLayout itemContainer = createTabCell();
            container.addView(itemContainer);
            TextView titleView = createTabTitleView();
            if (!StringUtils.isEmpty(tabItem.getTitle())) {
                titleView.setText(tabItem.getTitle());
            } else {
                // A tab without a title shows the "all" string resource.
                titleView.setText(R.string.multi_select_view_all);
            }
            if (selectedIndex == index) {
                titleView.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            titleViews.add(titleView);
            itemContainer.addView(titleView);
            ImageView iconView = createArrowView();
            if (selectedIndex == index) {
                iconView.setBackgroundResource(R.drawable.icon_down_red);
            } else {
                iconView.setBackgroundResource(R.drawable.icon_down_blank);
            }
            // Hides the arrow on tabs that select directly, matching the rule in
            // handleSingleOption.
            if (tabItem.getOptionList() == null || tabItem.getOptionList().size() <= 1) {
                iconView.setVisibility(View.GONE);
            }
            arrowViews.add(iconView);
            itemContainer.addView(iconView);
            // onClick reads this Integer tag back as the tab index.
            itemContainer.setTag(index);
            itemContainer.setOnClickListener(this);
        }
    }

    private void addOptionViews(TabSelectItem tabItem, final LinearLayout itemContainer, int index) {
        // Only reached from openPopup after handleSingleOption has confirmed more than one option,
        // so the list is non-null here.
        List<TabOptionItem> items = tabItem.getOptionList();
        for (int i = 0; i < items.size(); i++) {
            TabOptionItem optionItem = items.get(i);
            LinearLayout oneContainer = createOptionRow();
            itemContainer.addView(oneContainer);
            itemContainer.addView(createOptionDivider());
            TextView titleView = createOptionTitleView();
            // The check mark and color follow a null-safe match between the option's value and the
            // tab's value, so only options equal to the current value look selected.
            boolean selected = app.common.StringUtils.equalsNullSafe(optionItem.getValue(), tabItem.getValue());
            if (selected) {
                titleView.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            titleView.setText(optionItem.getTitle());
            oneContainer.addView(titleView);
            ImageView iconView = createCheckIcon();
            if (selected) {
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
            oneContainer.addView(iconView);
            // 标签格式：Tab索引;选项索引
            oneContainer.setTag(index + ";" + i);
            // For example, option 0 of tab 2 carries "2;0", which onOptionClick splits back into
            // the two indexes.
            oneContainer.setOnClickListener(this::onOptionClick);
        }
    }

    private boolean handleSingleOption(TabSelectItem tabItem, int index) {
        // A null list counts as single-option too, so such a tab acts like a plain button.
        boolean result = tabItem.getOptionList() == null || tabItem.getOptionList().size() <= 1;
        if (result) {
            resetTabStyles();
            selectedIndex = index;
            titleViews.get(index).setTextColor(context.getResources().getColor(R.color.main_color));
            // Reports every tab's current value without changing any value or title.
            selectListener.onSelect(getSelectValue());
        }
        return result;
    }

    private View createDivider() {
        View view = new View(getContext());
        // A 1px-wide, 27dp-tall vertical rule between tabs.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, ConvertUtil.getInstance().dpToPxWithContext(context, 27));
        view.setLayoutParams(params);
        view.setBackgroundColor(context.getResources().getColor(R.color.line));
        return view;
    }

    private View createOptionDivider() {
        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Full width, 1px high, inset 12dp from the left.
        params.setMargins(ConvertUtil.getInstance().dpToPxWithContext(context, 12), 0, 0, 0);
        view.setLayoutParams(params);
        view.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
        return view;
    }

    private ImageView createArrowView() {
        ImageView view = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(ConvertUtil.getInstance().dpToPxWithContext(context, 3), 0, 0, 0);
        view.setLayoutParams(params);
        view.setAdjustViewBounds(true);
        return view;
    }

    private LinearLayout createOptionRow() {
        LinearLayout view = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtil.getInstance().dpToPxWithContext(context, 43));
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }


    private LinearLayout createOptionContainer() {
        LinearLayout view = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(ColorUtil.parseColorOrWhite("#FFFFFF"));
        return view;
    }

    private ScrollView createPopupContent(TabSelectItem tabItem, int index) {
        ScrollView scrollView = createPopupScroll();
        final LinearLayout container = createOptionContainer();
        // The touch listener closes the popup on touches that reach the scroll view itself, such
        // as the dimmed area below the options.
        scrollView.addView(container);
        scrollView.setOnTouchListener(this::onScrollTouch);
        addOptionViews(tabItem, container, index);
        return scrollView;
    }

    private ScrollView createPopupScroll(){
        ScrollView scrollView = new ScrollView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Semi-transparent black fills the space the options leave, because the scroll view fills
        // its parent while the options container wraps its content.
        scrollView.setBackgroundColor(ColorUtil.parseColorOrWhite("#AA000000"));
        return scrollView;
    }

    private LinearLayout createTabCell() {
        LinearLayout view = new LinearLayout(getContext());
        // Zero width with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView createOptionTitleView() {
        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.setMargins(ConvertUtil.getInstance().dpToPxWithContext(context, 12), 0, 0, 0);
        titleView.setLayoutParams(titleParams);
        return titleView;
    }

    private ImageView createCheckIcon() {
        ImageView iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 12), 0);
        iconView.setLayoutParams(iconParams);
        iconView.setAdjustViewBounds(true);
        iconView.setImageResource(R.drawable.icon_sure);
        return iconView;
    }

    private TextView createTabTitleView() {
        TextView view = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles stay on one line and are cut at the end.
        view.setLines(1);
        return view;
    }


    private void onOptionClick(View view) {
        // Runs first so that only the chosen tab ends up highlighted. It also sets selectedIndex
        // to -1 before the assignment below.
        resetTabStyles();
        String realIndex = (String) view.getTag();
        int index = Integer.parseInt(realIndex.split(";")[0]);
        int optionIndex = Integer.parseInt(realIndex.split(";")[1]);
        selectedIndex = index;
        TabSelectItem tabItem = tabItems.get(index);
        TabOptionItem item = tabItem.getOptionList().get(optionIndex);
        // The tab's value becomes the option's value, which is what getSelectValue reports.
        tabItem.setValue(item.getValue());
        titleViews.get(index).setTextColor(context.getResources().getColor(R.color.main_color));
        // The tab now shows the chosen option in place of its original title.
        titleViews.get(index).setText(item.getTitle());
        arrowViews.get(index).setBackgroundResource(R.drawable.icon_down_red);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (selectListener != null) {
            selectListener.onSelect(getSelectValue());
        }
    }

    private void closePopup(int index) {
        // Only this tab's arrow is set back to the down form: red if it is selected, plain if not.
        ImageView oneView = arrowViews.get(index);
        if (selectedIndex == index) {
            oneView.setBackgroundResource(R.drawable.icon_down_red);
        } else {
            oneView.setBackgroundResource(R.drawable.icon_down_blank);
        }
        popupWindow.dismiss();
    }

    private void openPopup(View anchorView, int index, TabSelectItem tabSelectItem) {
        ImageView iconView = arrowViews.get(index);
        if (selectedIndex == index) {
            iconView.setBackgroundResource(R.drawable.icon_up_red);
        } else {
            iconView.setBackgroundResource(R.drawable.icon_up_blank);
        }
        // The popup is rebuilt on every open, so its check marks follow the tab's current value.
        ScrollView popupContent = createPopupContent(tabSelectItem, index);
        popupWindow = new UIPopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView, 0, 1);
        // Set after showing so that any touch-down inside the popup resets the arrows.
        popupWindow.setTouchInterceptor(this::onPopupTouchIntercept);
    }

    private boolean onPopupTouchIntercept(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resets every arrow to the down form. Returning false lets the touch be handled as
            // usual.
            for (int i = 0; i < arrowViews.size(); i++) {
                ImageView oneView = arrowViews.get(i);
                if (selectedIndex == i) {
                    oneView.setBackgroundResource(R.drawable.icon_down_red);
                } else {
                    oneView.setBackgroundResource(R.drawable.icon_down_blank);
                }
            }
        }
        return false;
    }


    private boolean onScrollTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < arrowViews.size(); i++) {
                ImageView oneView = arrowViews.get(i);
                if (selectedIndex == i) {
                    oneView.setBackgroundResource(R.drawable.icon_down_red);
                } else {
                    oneView.setBackgroundResource(R.drawable.icon_down_blank);
                }
            }
            // Unlike the interceptor, this also closes the popup.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        return false;
    }

    public void resetTabStyles() {
        for (TextView oneView : titleViews) {
            // Unselected titles take a different gray here than the one addTabViews uses.
            oneView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        for (ImageView oneView : arrowViews) {
            oneView.setBackgroundResource(R.drawable.icon_down_blank);
        }
        // -1 means no tab is highlighted until a later selection sets it.
        selectedIndex = -1;
    }

    public Map getSelectValue() {
        // A new map is built on each call, keyed by tab id. A repeated id keeps the later tab's
        // value, and values may be null.
        Map<String, String> result = new HashMap<>();
        for (TabSelectItem item : tabItems) {
            result.put(item.getId(), item.getValue());
        }
        return result;
    }

    public void clearValueById(String id){
        for (TabSelectItem item : tabItems) {
            if(app.common.StringUtils.equalsNullSafe(item.getId(), id)){
                // Sets the value to an empty string, not null, for every tab with that id. It
                // neither redraws the titles nor notifies the listener.
                item.setValue("");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The Integer tag set in addTabViews.
        int index = (int) v.getTag();
        TabSelectItem tabSelectItem = tabItems.get(index);
        boolean handled = handleSingleOption(tabSelectItem, index);
        if (handled) {
            return;
        }
        // If a popup is showing, the tap closes it; otherwise it opens one for this tab.
        if (popupWindow != null && popupWindow.isShowing()) {
            closePopup(index);
        } else {
            openPopup(v, index, tabSelectItem);
        }
    }

    public interface OnSelectListener {
        void onSelect(Map<String, String> map);
    }

    public void setTabSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setTabItems(List<TabSelectItem> items) {
        // Keeps the caller's list, so values written by option clicks show up in it. selectedIndex
        // is not reset.
        tabItems = items;
        removeAllViews();
        // Cleared together with the views so their indexes line up with the new tabs again.
        titleViews.clear();
        arrowViews.clear();
        // A null or empty list leaves the view blank.
        if (StringUtils.isEmptyList(items)) {
            return;
        }

        LinearLayout container = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);

        addTabViews(container);
    }

    public MultiSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
