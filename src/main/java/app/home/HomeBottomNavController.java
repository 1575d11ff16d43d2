package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.home.bean.HomeTabConfigure;
import com.fn.b2b.main.home.bean.HomeTips;
import com.fn.b2b.widget.bean.BottomNavigationItem;
import com.fn.b2b.widget.view.BottomNavigationView;

import app.common.TipsHelper;
import app.common.TrackHelper;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.task.AppExecutor;

import lib.core.utils.StringUtils;

import router.Router;

/**
 * Manages the home bottom navigation bar: tab setup, tips and cart badge.
 */
public class HomeBottomNavController {

    private HomeActivity activity;
    private BottomNavigationView bottomNav;
    private HomeTipsView tips;
    private TabSelectListener tabListener;

    public interface TabSelectListener {
        void onTabSelected(BottomNavigationItem item);
    }

    /**
     * Tabs must be added before buildTabs, which receives the tab to start on.
     */
    public HomeBottomNavController(HomeActivity activity, int initialTabId, TabSelectListener listener) {
        this.activity = activity;
        this.tabListener = listener;

        bottomNav = activity.findViewById(R.id.bottom_navigation_view);
        FrameLayout tipsContainer = activity.findViewById(R.id.fl_bottom_tips_root);
        TextView tipsMessage = activity.findViewById(R.id.tv_tips);
        View tipsArrow = activity.findViewById(R.id.view_triangle);
        tips = new HomeTipsView(tipsContainer, tipsMessage, tipsArrow);

        addTabs();
        bottomNav.buildTabs(initialTabId);
        bottomNav.setOnTabClickListener(new BottomNavigationView.OnTabClickListener() {
            @Override
            public void onTabSelected(View view, BottomNavigationItem item) {
                if (tabListener != null) {
                    tabListener.onTabSelected(item);
                }
            }

            @Override
            public boolean shouldSelectTab(View view, BottomNavigationItem item) {
                // Returning false keeps the current tab. Cart (3) is selected only when no login
                // redirect happened. Id 5 is never selected; it only tracks the click and opens
                // its target URL.
                switch (item.id) {
                    case 3:
                        if (UserSession.getInstance().redirectToLoginIfNeeded(
                                NetConfigProvider.AppRoutes.homeShoppingCart)) {
                            return false;
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(item.targetUrl)) {
                            trackBannerClick(item.targetUrl);
                            Router rt = Router.getInstance();
                            rt.open(item.targetUrl, HomeBottomNavController.this.activity);
                        }
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Clear all tip messages.
     */
    public void clearTips() {
        tips.reset();
    }

    /**
     * Set the number displayed in the cart badge.
     * @param count  Number of items in the cart.
     */
    public void setCartNum(int count) {
        // Skipped while the cart tab has no badge view.
        if (bottomNav != null && bottomNav.getCartNumView() != null) {
            TipsHelper.setBadgeCount(count, bottomNav.getCartNumView());
        }
    }

    /**
     * Set the active tab based on its page id.
     * @param tabId  Page id of the tab.
     */
    public void setActiveTab(int tabId) {
        bottomNav.setTabActiveByPageId(tabId);
    }

    /**
     * Show a tip message for the current page.
     * @param homeTips  The tips content to display.
     * @param currentPageId  Currently selected tab id.
     */
    public void showTips(HomeTips homeTips, int currentPageId) {
        // The flag is true only for the cart (3) and mine (4) tabs.
        tips.setTips(homeTips, isTabWithTips(currentPageId));
        scheduleTipsUpdate();
    }

    /**
     * Update the tips position based on tab layout measurements.
     */
    private void updateTipsPosition() {
        tips.alignArrow(bottomNav.getTabCount());
    }

    /**
     * Add the default navigation tabs with localized name resources.
     */
    private void addTabs() {
        // The array needs at least four names. Ids 1 to 4 are what this class switches on: 3 is
        // cart, 4 is mine.
        String[] names = activity.getResources().getStringArray(R.array.home_tab_name);

        BottomNavigationItem home = new BottomNavigationItem(1, names[0], true);
        home.nativeIcon(R.drawable.icon_home_normal, R.drawable.icon_home_selected);
        home.defaultTitle = names[0];
        bottomNav.addItem(home);

        BottomNavigationItem category = new BottomNavigationItem(2, names[1], true);
        category.nativeIcon(R.drawable.icon_category_normal, R.drawable.icon_category_selected);
        category.defaultTitle = names[1];
        bottomNav.addItem(category);

        BottomNavigationItem cart = new BottomNavigationItem(3, names[2], true);
        cart.nativeIcon(R.drawable.icon_cart_normal, R.drawable.icon_cart_selected);
        cart.defaultTitle = names[2];
        bottomNav.addItem(cart);

        BottomNavigationItem mine = new BottomNavigationItem(4, names[3], true);
        mine.nativeIcon(R.drawable.icon_my_normal, R.drawable.icon_my_selected);
        mine.defaultTitle = names[3];
        bottomNav.addItem(mine);
    }

    /**
     * Refresh the cart badge.
     */
    public void refreshCartBadge() {
        if (bottomNav != null && bottomNav.getCartNumView() != null) {
            TipsHelper.refreshCartBadge(activity, bottomNav.getCartNumView());
        }
    }

    private boolean isTabWithTips(int tabId) {
        return tabId == 4 || tabId == 3; // mine / cart
    }

    private void scheduleTipsUpdate() {
        if (!tips.hasTip()) {
            return;
        }

        // Posting runs the arrow alignment after the current message, once the tabs have been laid
        // out.
        if (bottomNav.getMeasuredWidth() >= 0) {
            bottomNav.post(() -> updateTipsPosition());
        } else {
            tips.alignArrow(bottomNav.getTabCount());
        }
    }

    /**
     * Update all tabs from the config response.
     *
     * @param response The tab configuration response, may be null.
     * @param currentPageId Current active tab identifier.
     */
    public void updateTabs(HomeTabConfigure response, int currentPageId) {
        // A null response leaves the tabs untouched. An empty list restores the four default tabs
        // and keeps currentPageId selected.
        if (response == null) {
            return;
        }

        if (StringUtils.isEmptyList(response.list)) {
            bottomNav.clearTabs();
            addTabs();
            bottomNav.buildTabs(currentPageId);
        } else {
            // A first entry without imgUrl makes the whole response ignored, including the tips
            // and badge refresh below.
            if (StringUtils.isEmpty(response.list.get(0).imgUrl)) {
                return;
            }
            bottomNav.setCartTab(response.list);
        }

        scheduleTipsUpdate();
        // Rebuilt tabs may replace the badge view. The refresh looks the view up again when it
        // runs, 100 ms later.
        AppExecutor.getInstance().postDelayed(this::refreshCartBadge, 100);
    }

    private void trackBannerClick(String targetUrl) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId(String.valueOf(11))
                .setPageCol(String.valueOf(107006)).setColPosContent(targetUrl);
        TrackHelper.sendTrack(track);
    }

    /**
     * Update the tips display when the tab changes (mine → dismiss, cart → hide, others → show).
     */
    public void showTipsForTab(int tabId) {
        switch (tabId) {
            case 4:  // mine tab
                tips.dismiss();
                break;
            case 3:  // cart tab
                tips.hide();
                break;
            default:
                tips.show();
                break;
        }
    }
}
