/*
 * Builds a bottom tab bar: each added BottomNavigationItem gets an inflated tab view, kept in
 * parallel lists and laid out as child views in the same order. Tapping a tab asks the listener
 * whether to select it, rebinds the old and new tabs, then reports the selection. Slot 2 is a
 * configurable tab: setCartTab removes it, rebuilds it from server tab data and reinserts it, then
 * rebinds every tab. A tab is drawn either from local resource icons or from remote image or GIF
 * URLs loaded with Glide. The configurable slot shifts later positions, so index lookups depend on
 * whether four or five tabs are present.
 */
package com.fn.b2b.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.GrayModeManager;

import com.bumptech.glide.Glide;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeTabConfigure;
import com.fn.b2b.utils.properties.Constant;
import com.fn.b2b.widget.bean.BottomNavigationItem;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BottomNavigationView extends LinearLayout {
    private Context context;
    private Resources resources;
    /**
     * items, tabHolders and the child views must stay aligned: position i in each refers to the
     * same tab, and click tags carry that position.
     */
    private List<BottomNavigationItem> items = new ArrayList<>(8);
    private List<TabHolder> tabHolders = new ArrayList<>(8);
    private OnTabClickListener onTabClickListener;
    /**
     * Zero-based position of the active tab; setTabActive reads it as an index into both lists
     * before replacing it.
     */
    private int selectedIndex;
    private int iconSize;
    private int iconWidth;
    private int iconHeight;
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 是否为原生tab
     *
     * @return true 是原生tab  false 不是原生tab
     */
    private boolean isNativeTab(int itemCount, int activityType, HomeTabConfigure.HomeTab tab) {
        // Decides whether a tab uses resource icons. With 4 items, a missing normal or selected
        // URL makes it native. Otherwise activityType 2 forces remote icons, and any other type
        // falls back to the missing-URL test.
        if (itemCount == 4) {
            if (StringUtils.isEmpty(tab.imgUrl) || StringUtils.isEmpty(tab.selectedImgUrl)) {
                return true;
            } else {
                return false;
            }

        } else if (activityType == 2) {
            return false;
        }

        return StringUtils.isEmpty(tab.imgUrl) || StringUtils.isEmpty(tab.selectedImgUrl);
    }

    private String resolveIconUrl(String url) {
        return StringUtils.format(url);

    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        resources = context.getResources();
        iconSize = ConvertUtil.getInstance().dpToPxWithContext(context, 24f);
        // Icon width and height for remote icons; iconSize is the extra height added to the tab
        // root in applyTabSize.
        iconWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 22f);
        iconHeight = ConvertUtil.getInstance().dpToPxWithContext(context, 26f);

    }

    /**
     * actionIndex 1 inserts a fresh tab view at position 2 and 2 removes it; selectedIndex moves
     * with the tabs after slot 2, so a selection at index 3 becomes 4 on insert.
     */
    private void toggleCartTab(int actionIndex) {
        switch (actionIndex) {
            case 1: { //add
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation_view, this, false);
                TabHolder tabHolder = new TabHolder(view);
                tabHolders.add(2, tabHolder);
                tabHolder.root.setTag(2);
                tabHolder.root.setOnClickListener(tabClickListener);
                addView(tabHolder.root, 2);
                if (selectedIndex > 1) {
                    selectedIndex += 1;
                }
            }
            break;
            case 2: { //remove
                tabHolders.remove(2);
                removeViewAt(2);
                if (selectedIndex > 1) {
                    selectedIndex -= 1;
                }
            }
            break;
        }
    }

    /**
     * 动态改变的Tab这里需要处理
     */
    private void updateCartTab(List<HomeTabConfigure.HomeTab> tabs) {
        // The tab list must be non-empty; only its first entry is used. It configures the item
        // already inserted at position 2.
        HomeTabConfigure.HomeTab tab = tabs.get(0);
        BottomNavigationItem item = items.get(2);
        // At this call items already holds five entries, so with activity type 2 the slot is
        // always set to load its icons remotely.
        item.mIsNative = this.isNativeTab(items.size(), 2, tab);
        item.urlIcon(tab.imgUrl, tab.selectedImgUrl);
        if (!TextUtils.isEmpty(tab.pic_name)) {
            item.title = tab.pic_name;
        } else {
            item.title = item.defaultTitle;
        }
        item.targetUrl = tab.targetUrl;
    }

    private void applyTabSize(int width, int height, TabHolder tabHolder) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabHolder.icon.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tabHolder.icon.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tabHolder.root.getLayoutParams();
        // The tab root grows with the icon: at density 2, iconSize 48 plus iconHeight 52 gives a
        // 100 px tall root.
        linearLayoutParams.height = iconSize + height;
        tabHolder.root.setLayoutParams(linearLayoutParams);
    }

    private void applyIcon(TabHolder tabHolder, BottomNavigationItem item, boolean isActive, boolean force) {
        if (force) {
            applyTabSize(iconWidth, iconHeight, tabHolder);
        }
        tabHolder.icon.setImageResource(isActive ? item.activeIcon : item.icon);
    }

    private void loadIcon(final TabHolder tabHolder, final BottomNavigationItem item, boolean isActive, final boolean force) {
        final String url = this.resolveIconUrl(isActive ? item.mSelectedIconUrl : item.mNormalIconUrl);
        // Cancelling the earlier bitmap request stops a slow load for the previous state from
        // overwriting the new icon.
        if (tabHolder.iconTarget != null) {
            Glide.with(context).clear(tabHolder.iconTarget);
            tabHolder.iconTarget = null;
        }
        // A URL containing ".gif" anywhere, in any letter case, is loaded as an animated GIF
        // straight into the ImageView; everything else goes through a bitmap target.
        if (url.toLowerCase().contains(".gif")) {
            if (force) {
                applyTabSize(iconWidth, iconHeight, tabHolder);
            }
            Glide.with(context).asGif()
                    .load(url)
                    .into(tabHolder.icon);
        } else {
            Glide.with(context).clear(tabHolder.icon);
            // The target is kept on the holder so the next loadIcon for this tab can cancel it.
            // Size changes wait until the bitmap arrives, so the old size stays until the new
            // image is shown.
            tabHolder.iconTarget = Glide.with(context).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                if (force) {
                                    applyTabSize(iconWidth, iconHeight, tabHolder);
                                }
                                tabHolder.icon.setImageBitmap(resource);
                            }
                        }
                    });

        }
    }

    private void refreshTabs(int actionIndex) {
        // The view and holder are added or removed first, so the loop below walks the updated
        // list; items must already match it, because each holder is paired with items.get(i).
        toggleCartTab(actionIndex);
        for (int i = 0; i < tabHolders.size(); i++) {
            BottomNavigationItem item = items.get(i);
            TabHolder tab = tabHolders.get(i);
            // Tags are rewritten because inserting or removing slot 2 shifts every later position,
            // and the click listener reads the tag as the item index.
            tab.root.setTag(i);
            tab.root.setOnClickListener(tabClickListener);
            bindTab(tab, item, selectedIndex == i, true);
        }
    }

    private void bindTab(TabHolder holder, BottomNavigationItem item, boolean isActive, boolean force) {
        holder.title.setTextColor(resources.getColor(isActive ? item.mSelectedColor : item.mNormalColor));
        holder.title.setText(item.title);
        if (item.mIsNative) {
            applyIcon(holder, item, isActive, force);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            // An empty title hides the text and centers a larger 50 x 40 dp icon vertically.
            // Passing 0 to addRule clears the bottom-alignment rule, and -1 turns a rule on.
            if (StringUtils.isEmpty(item.title)) { //标题为空
                holder.title.setVisibility(GONE);
                layoutParams.bottomMargin =0;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(context, 40f);
                layoutParams.width = ConvertUtil.getInstance().dpToPxWithContext(context, 50);
                // Clearing force keeps loadIcon from overwriting this centered size with iconWidth
                // x iconHeight.
                force = false;
            } else {
                holder.title.setVisibility(VISIBLE);
                layoutParams.bottomMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 20f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.height = iconHeight;
                layoutParams.width = iconWidth;
            }
            holder.icon.setLayoutParams(layoutParams);
            loadIcon(holder, item, isActive, force);
        }
    }

    public TextView getCartNumView() {
        TextView cartNumView = null;
        // The badge lives on the tab after the configurable slot when five tabs exist, and at
        // index 2 with four; any other count returns null.
        if (tabHolders.size() == 5) {
            TabHolder tab = tabHolders.get(3);
            cartNumView = tab.cartNumView;
        } else if (tabHolders.size() == 4) {
            TabHolder tab = tabHolders.get(2);
            cartNumView = tab.cartNumView;

        }
        return cartNumView;
    }

    public void addItem(BottomNavigationItem item) {
        items.add(item);
    }

    public int getTabCount() {
        return tabHolders.size();
    }

    public void buildTabs(int defaultIndex) {
        // defaultIndex is one-based: passing 1 selects the first tab.
        this.selectedIndex = defaultIndex - 1;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation_view, this, false);
            TabHolder tab = new TabHolder(view);
            // force is false, so sizes come from the inflated layout for native icons; the title
            // is set again after binding from the same item.
            bindTab(tab, item, i == selectedIndex, false);
            tab.title.setText(item.title);
            tab.root.setOnClickListener(tabClickListener);
            tab.root.setTag(i);
            addView(tab.root);
            tabHolders.add(tab);
        }
    }

    /**
     * 根据配置重建第3个位置的Tab
     */
    public void setCartTab(List<HomeTabConfigure.HomeTab> tabs) {
        // Captured before removal, because removing slot 2 moves selectedIndex from 2 down to 1.
        boolean slotSelected = items.size() == 5 && selectedIndex == 2;
        if (items.size() == 5) {
            // The item is removed before refreshTabs so the loop pairs the remaining four holders
            // with the right items. If the list holds neither 4 nor 5 items, nothing changes.
            items.remove(2);
            refreshTabs(2);
        }
        if (items.size() == 4) {
            HomeTabConfigure.HomeTab tab = tabs.get(0);
            BottomNavigationItem item = new BottomNavigationItem(5, tab.pic_name, false);
            items.add(2, item);
            updateCartTab(tabs);
            // With a selection at index 3, removal shifts it to 2 and insertion back to 3. A
            // selected slot 2 ends at 1, which setTabActive(2) then moves back onto the new tab.
            refreshTabs(1);
            if (slotSelected) {
                setTabActive(2);
            }
        }

    }

    /**
     * 清除tab数据
     */
    public void clearTabs() {
        // selectedIndex is left as is; buildTabs sets it again when tabs are rebuilt.
        items.clear();
        tabHolders.clear();
        removeAllViews();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position written by buildTabs or refreshTabs.
            int index = (int) v.getTag();
            BottomNavigationItem item = items.get(index);
            boolean shouldSelectTab = true;
            if (onTabClickListener != null) {
                // The listener can veto the switch; then neither the selection nor onTabSelected
                // happens.
                shouldSelectTab = onTabClickListener.shouldSelectTab(v, item);
            }
            if (shouldSelectTab) {
                setTabActive(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabSelected(v, item);
                }
            }
        }
    };

    /**
     * 激活底部某个Tab
     *
     * @param index Tab索引
     */
    public void setTabActive(int index) {
        //如果要激活的index等于当前index,则不做处理
        if (selectedIndex == index) {
            return;
        }

        // With the gray flag at 1, gray mode is applied to the window only while the first tab is
        // active and removed for the others. The context must then be an Activity for the cast to
        // work.
        if (GrayModeManager.getInstance().getGrayFlag() == 1) {
            if (index == 0) {
                GrayModeManager.getInstance().applyGray(true, ((Activity) context).getWindow().getDecorView());
            } else {
                GrayModeManager.getInstance().applyGray(false, ((Activity) context).getWindow().getDecorView());
            }
        }

        BottomNavigationItem newTabItem = items.get(index);
        TabHolder newTab = tabHolders.get(index);
        // The new tab is painted active before the old one is repainted inactive, and
        // selectedIndex changes only after both, since it locates the old tab.
        bindTab(newTab, newTabItem, true, false);

        BottomNavigationItem tabItem = items.get(selectedIndex);
        TabHolder tab = tabHolders.get(selectedIndex);
        bindTab(tab, tabItem, false, false);
        selectedIndex = index;

    }

    /**
     * 根据pageId选中Tab
     */
    public void setTabActiveByPageId(int pageId) {
        // Later pages shift by one when the configurable slot is present: the cart maps to 3 with
        // five items and 2 otherwise, and the user center to 4 or 3.
        int targetIndex = 0;
        switch (pageId) {
            case Constant.HomePage.HOME_PAGE_DESKTOP: {
                targetIndex = 0;
            }
            break;
            case Constant.HomePage.HOME_PAGE_CLASSIFY: {
                targetIndex = 1;
            }
            break;
            case Constant.HomePage.HOME_PAGE_CART: {
                if (items.size() != 5) {
                    targetIndex = 2;
                } else {
                    targetIndex = 3;
                }

            }
            break;
            case Constant.HomePage.HOME_PAGE_USER_CENTER: {
                if (items.size() == 5) {
                    targetIndex = 4;
                } else {
                    targetIndex = 3;
                }
            }
            break;
            // Page id 5 selects the configurable slot directly.
            case 5: {
                targetIndex = 2;
            }
            break;
            default: {
                targetIndex = 0;
            }
        }
        setTabActive(targetIndex);
    }

    private static final class TabHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView cartNumView;
        private final RelativeLayout root;
        /**
         * Pending bitmap request for this tab's icon, or null when none is tracked or the last
         * load was a GIF.
         */
        private SimpleTarget<Bitmap> iconTarget;

        private TabHolder(View root) {
            this.root = (RelativeLayout) root;
            this.icon = (ImageView) root.findViewById(R.id.icon);
            this.title = (TextView) root.findViewById(R.id.text);
            this.cartNumView = (TextView) root.findViewById(R.id.cart_good_num);
        }
    }

    public interface OnTabClickListener {
        boolean shouldSelectTab(View view, BottomNavigationItem item);

        void onTabSelected(View view, BottomNavigationItem item);
    }

}
