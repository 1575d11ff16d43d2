/*
 * Shows the user's orders in a tabbed pager, with one tab per entry of statusCodes. Each tab's
 * OrderListFragment2 is built on first request and cached in fragments by pager position. Titles
 * come from the order_state string array, and updateTabCounts can append counts to them. The
 * "orderStatus" intent extra, stored in selectedStatus, picks the page opened in exInitView. A
 * notice banner is requested in exInitData through CartRequestManager, and onStop cancels the
 * request.
 */
package com.fn.b2b.main.order.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.web.bridge.JsBridge;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.other.TitleBarRightIconProvider;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.purchase.bean.NoticeContentBean;
import com.google.android.material.tabs.TabLayout;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import app.cache.CallbackAdapter;

import app.order.OrderListFragment2;

import app.cart3.CartRequestManager;

import app.tracking.TrackManager;

/**
 * 订单列表
 */
public class OrderListActivity extends FNBaseActivity {
    /**
     * Status code for each pager position. Its length sets the tab count and the size of
     * fragments, and its order must match order_state, since titles and codes are read by the same
     * index.
     */
    private final String[] statusCodes = {
            "0", "1", "2", "6", "8", "9"
    };

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout noticeLayout;

    private CartRequestManager noticeLoader;
    /**
     * The default "0" matches position 0, the page the pager already shows, so no page change is
     * needed for it.
     */
    private String selectedStatus = "0";
    /**
     * Filled in exInitView before the adapter is set, because getPageTitle reads it;
     * updateTabCounts later rewrites entries 1 to 4.
     */
    private String[] orderStates;
    /**
     * Holds one fragment per pager position. An entry is null until getItem builds it, and becomes
     * null again after destroyItem drops it.
     */
    private final Fragment[] fragments = new Fragment[statusCodes.length];

    /**
     * Reapplies the stored title for one tab after orderStates changes; a missing tab is skipped.
     */
    private void refreshTabTitle(int index) {
        TabLayout.Tab tabItem = tabLayout.getTabAt(index);
        if (tabItem != null) tabItem.setText(orderStates[index]);
    }

    private OrderListFragment2 createOrderFragment(int index) {
        String status = statusCodes[index];
        OrderListFragment2 orderFragment = new OrderListFragment2();
        orderFragment.setOrderStatus(status);
        // Only statuses "0" and "6" (positions 0 and 3) get a click listener, so only those tabs
        // open the payment selection screen.
        if ("0".equals(status) || "6".equals(status))
            orderFragment.setSelectListener(data -> onOrderClicked(data));
        return orderFragment;
    }

    private String formatCount(int count) {
        // Zero or negative counts add nothing; for example 5 gives "(5)" and 150 gives "(99+)".
        if (count <= 0) return "";
        return count > 99 ? "(99+)" : "(" + count + ")";
    }

    private void onSearchClicked(View view) {
        openSearch();
    }

    private void onOrderClicked(OrderBean data) {
        OrderPaySelectActivity.start(this, data.trade_no);
        Track.obtain().setTrackType("2").setPageCol("129014").setPageId("25").send();
    }

    private void scrollTabToCurrent() {
        int current = viewPager.getCurrentItem();
        // Scrolls only from page index 3 on. Offset is 110 dp in pixels times the index, so page 4
        // at density 2 gives 220 × 4 = 880 px.
        if (current > 2) {
            int offset = ConvertUtil.getInstance().dpToPxWithContext(getApplicationContext(), 110.0F) * current;
            tabLayout.scrollTo(offset, 0);
        }
    }

    private static void onNoticeClicked(String uri, View view) {
        new JsBridge().handleUrl(uri);
    }

    private void openSearch() {
        Intent intent = new Intent(this, OrderSearchActivity.class);
        startActivity(intent);
    }

    private void showNotice(String message, String uri) {
        // An empty message leaves the banner hidden. The second child and the click handler are
        // enabled only when a link is also present.
        if (StringUtils.isEmpty(message)) return;
        noticeLayout.setVisibility(View.VISIBLE);
        ((TextView) noticeLayout.getChildAt(0)).setText(message);
        if (StringUtils.isEmpty(uri)) return;
        noticeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        noticeLayout.setOnClickListener(view -> OrderListActivity.onNoticeClicked(uri, view));
    }

    @Override
    protected void back() {
        HomeActivity.startHome(this, 4);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        String value = intent.getStringExtra("orderStatus");
        if (!StringUtils.isEmpty(value)) selectedStatus = value;
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The banner is requested here, so it is fetched once per call to exInitData.
        loadNotice();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.order_list_title);
        titleBar.setMenuRes(R.menu.menu_right_icon);

        MenuItem item = titleBar.getMenu().findItem(R.id.item_right_image);
        // The cast expects menu_right_icon to declare a TitleBarRightIconProvider for this item.
        TitleBarRightIconProvider provider = (TitleBarRightIconProvider) MenuItemCompat.getActionProvider(item);
        provider.setRightIcon(R.drawable.search_btn);
        provider.setOnMenuClickListener(view -> onSearchClicked(view));
    }

    @Override
    protected void exInitView() {
        Resources resources = getResources();
        orderStates = resources.getStringArray(R.array.order_state);

        noticeLayout = findViewById(R.id.layout_notice);
        tabLayout = findViewById(R.id.order_tabs);
        viewPager = findViewById(R.id.order_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                // Clears the cache entry so that a later getItem for this position builds a new
                // fragment rather than returning the dropped one.
                fragments[position] = null;
            }

            @Override
            public Fragment getItem(int i) {
                if (fragments[i] == null) {
                    fragments[i] = createOrderFragment(i);
                }
                return fragments[i];
            }

            @Override
            public int getCount() {
                return statusCodes.length;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return orderStates[i];
            }
        });
        // Builds the tabs from the adapter's page titles, which is why orderStates must already be
        // loaded.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < statusCodes.length; i++) {
            // Picks the page whose code equals selectedStatus; for example "6" opens index 3.
            // Index 0 is skipped because the pager starts there, and an unknown code leaves page
            // 0.
            if (statusCodes[i].equals(selectedStatus) && i > 0) viewPager.setCurrentItem(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("25").setPageCol("103026");
        TrackManager.sendTrack(track);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels pending notice requests and drops the loader. loadNotice builds a new one if it
        // is called again.
        if (!StringUtils.isNull(noticeLoader)) {
            noticeLoader.cancelAll();
            noticeLoader = null;
        }
    }

    /**
     * Each title is rebuilt from its base string, so repeated calls replace the count instead of
     * stacking it. Indices 1 to 4 belong to codes "1", "2", "6" and "8".
     */
    public void updateTabCounts(OrderListInfo data) {
        String string = formatCount(data.nodelivery_number);
        orderStates[1] = getString(R.string.order_state_wait_send) + string;
        refreshTabTitle(1);
        string = formatCount(data.delivery_number);
        orderStates[2] = getString(R.string.order_state_sending) + string;
        refreshTabTitle(2);
        string = formatCount(data.confirm_mumber);
        orderStates[3] = getString(R.string.order_state_checked) + string;
        refreshTabTitle(3);
        string = formatCount(data.uncommet_number);
        orderStates[4] = getString(R.string.order_state_has_comment) + string;
        refreshTabTitle(4);
        // Posted so the scroll runs after the tab strip has laid out the new title text.
        tabLayout.post(() -> scrollTabToCurrent());
    }

    /**
     * 加载页面顶部的通知
     */
    public void loadNotice() {
        // Builds the loader on demand, including after onStop has set it to null.
        if (StringUtils.isNull(noticeLoader)) noticeLoader = new CartRequestManager(this);
        noticeLoader.getNotice(2, "2", new CallbackAdapter<NoticeContentBean>() {
            @Override
            public void onValue(int what, NoticeContentBean bean) {
                super.onValue(what, bean);
                // A null result leaves the banner as it was.
                if (StringUtils.isNull(bean)) return;
                showNotice(bean.content, bean.href);
            }
        });
    }

}
