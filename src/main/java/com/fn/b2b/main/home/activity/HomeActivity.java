/*
 * Runs the main screen: a bottom navigation bar that switches among four tab fragments (home,
 * category, cart, user center), with a float coupon view and startup popups on top. A tab id comes
 * from intent extras or the nav listener, goes through selectPage and showTabFragment, and reaches
 * switchFragment, which hides the current fragment, shows or adds the target, and stores
 * currentTab, the state most other methods branch on. Three loaders (tab config, bottom tips,
 * float coupon) notify this activity through update, and named action listeners react to login,
 * logout, store, cart and gray-mode events. exInitData needs exInitView to have created
 * bottomNavController and popupManager first.
 */
package com.fn.b2b.main.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.UserStatusBean;
import com.fn.b2b.main.home.bean.HomeFloatCoupon;
import com.fn.b2b.main.home.widget.HomeCouponFloatView;
import com.fn.b2b.utils.properties.Constant;
import com.fn.b2b.widget.bean.BottomNavigationItem;
import com.fn.router.api.core.RouteRequest;

import home.desktop.HomeDesktopFragment;

import dialog.ConfirmDialog;

import envconfig.EnvSelector;

import app.flags.FlagController;

import app.home.GrayModeManager;
import app.home.HomeBottomNavController;
import app.home.PriceUtils;
import app.home.RtManager;
import app.home.StatusBarHelper;
import app.home.TrackReporter;

import app.launch.BottomTipsLoader;
import app.launch.FloatCouponLoader;
import app.launch.HomeLocationBinder;
import app.launch.TabConfigLoader;

import app.support.GpsGeocoder;

import app.popup.PopupManager;

import router.Router;

import app.request.ApiConfig;
import app.request.AppInitializer;
import app.request.UserSession;

import app.common.AppUtils;
import app.common.NamedActionListener;

import app.header.IntentHandler;

import listener.ActivityIntentListener;

import refresh.RefreshableView;

import app.task.AppExecutor;
import app.task.InstallationId;

import app.tracking.TrackManager;

import app.update2.UpdateChecker;

import app.userstatus.UserStatusManager;

import app.web.bridge.JsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class HomeActivity extends FNBaseActivity implements Observer, UserStatusManager.StatusSuppressor {

    /**
     * Created in exInitView with the starting tab; methods that call it need the view setup to
     * have run.
     */
    private HomeBottomNavController bottomNavController;

    /**
     * Tab fragments are created lazily in showTabFragment and then reused. The category, cart and
     * user center ones come from the router by scheme URL and are kept as the interface they are
     * cast to.
     */
    private HomeDesktopFragment homeFragment;
    private IntentHandler categoryFragment;
    private ActivityIntentListener cartFragment;
    private RefreshableView userCenterFragment;

    /**
     * Both loaders are created in exInitBundle and observed by this activity; their results arrive
     * in update.
     */
    private BottomTipsLoader bottomTipsLoader;
    private FloatCouponLoader floatCouponLoader;
    private HomeCouponFloatView floatCouponView;

    /**
     * Created in exInitView, started in exInitData and stopped in onDestroy.
     */
    private PopupManager popupManager;

    // Tabs: 1 home, 2 category, 3 cart, 4 user center
    private int currentTab = 1;
    /**
     * Tab requested by onNewIntent; onResume applies it when it is above zero and then resets it
     * to -1.
     */
    private int pendingPageId = -1;
    /**
     * Latest intent from onNewIntent. The next showTabFragment hands it to the category or cart
     * fragment and then sets it back to null.
     */
    private Intent pendingIntent = null;
    /**
     * Set from the "intercept_refresh" extra in onNewIntent or through the setter; when true,
     * exInitData skips both update checks.
     */
    private boolean interceptRefresh = false;
    /**
     * Keeps the status dialog to one showing per activity instance, even if the user cancels it.
     */
    private boolean statusDialogShown;

    /**
     * Passed to refreshTooltip in refreshHomeState and handed out through getStatusCallback.
     */
    UserStatusManager.StatusCallback statusCallback = this::handleUserStatus;

    /**
     * Reacts only to a non-null bean with status 1037 while no dialog has been shown yet. The
     * dialog cannot be dismissed by back or an outside touch; OK opens the merchant page, Cancel
     * just closes it. For example, two callbacks with 1037 give one dialog, because the flag is
     * set before the dialog is built.
     */
    private void handleUserStatus(UserStatusBean bean) {
        if (bean != null && bean.getStatus() == 1037 && !statusDialogShown) {
            statusDialogShown = true;
            new ConfirmDialog.Builder(this)
                    .setTitle(R.string.home_user_status_title)
                    .setMessage(R.string.home_user_status_content)
                    .setNegativeButton(R.string.dialog_btn_cancel, (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.dialog_btn_ok, (dialog, which) -> {
                        dialog.dismiss();
                        UserStatusManager.openMerchantPage(HomeActivity.this);
                    })
                    .show(getSupportFragmentManager());
        }
    }

    public UserStatusManager.StatusCallback getStatusCallback() {
        return statusCallback;
    }

    public boolean isInterceptRefresh() {
        return interceptRefresh;
    }

    public boolean isCurrentTab(int tabId) {
        return currentTab == tabId;
    }

    public void setInterceptRefresh(boolean intercept) {
        interceptRefresh = intercept;
    }

    /**
     * Opens home on the given tab without the refresh intercept flag.
     */
    public static void startHome(Context context, int tabId) {
        startHomeWithFlag(context, tabId, false);
    }

    /**
     * Writes the "pageId" and "intercept_refresh" extras. On a fresh create, exInitBundle reads
     * pageId; when the intent is delivered to a running instance, onNewIntent reads both.
     */
    public static void startHomeWithFlag(Context context, int tabId, boolean flag) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("pageId", tabId);
        intent.putExtra("intercept_refresh", flag);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // The extra is read only on a fresh start; on a restore currentTab keeps its field
        // initializer value of 1.
        if (savedInstanceState == null) {
            currentTab = intent.getIntExtra("pageId", Constant.HomePage.HOME_PAGE_DESKTOP);
        }

        // The tab config loader is a shared singleton, so onDestroy must remove this observer to
        // stop updates reaching a dead activity.
        TabConfigLoader.getInstance().addObserver(this);

        bottomTipsLoader = new BottomTipsLoader();
        floatCouponLoader = new FloatCouponLoader();
        bottomTipsLoader.addObserver(this);
        floatCouponLoader.addObserver(this);

        // Location is turned off while home is alive; onDestroy calls startLocation on the same
        // manager.
        RtManager.getInstance().setLocationEnabled(false);
        registerActionListeners();
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Needs bottomTipsLoader from exInitBundle, plus popupManager and bottomNavController from
        // exInitView.
        refreshUserInfo();
        popupManager.startObserving();
        bottomNavController.refreshCartBadge();
        GpsGeocoder.getInstance().requestGeocode(this);
        // UpdateChecker runs only when the environment is not online, while checkAppUpdate("1")
        // runs in any environment; both are skipped when interceptRefresh is set.
        if (!interceptRefresh) {
            if (!EnvSelector.INSTANCE.isOnline()) {
                new UpdateChecker(this).checkUpdate();
            }
            checkAppUpdate("1");
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        // The controller must exist before selectPage, which calls setActiveTab on it.
        bottomNavController = new HomeBottomNavController(this, currentTab, tabListener);
        floatCouponView = findViewById(R.id.hf_view);
        selectPage(currentTab);
        popupManager = new PopupManager(this);
        // showPopups is told whether a splash-screen URL is pending; checkPendingJump also
        // schedules that URL to open.
        popupManager.showPopups(checkPendingJump());
        trackPageEntry();
    }

    /**
     * Each tag string is paired with the one NamedActionListener callback overridden for it, so a
     * tag's reaction lives in that method.
     */
    private void registerActionListeners() {
        addActionListener(new NamedActionListener("LOCATE_BINDING_SUCCESS") {
            @Override
            public void onClear() {
                refreshCurrentTab(false);
            }
        });
        addActionListener(new NamedActionListener("LOGOUT_SUCCESS_TAG") {
            @Override
            public void onLoading() {
                loadTabConfig();
                refreshHomeState();
                bottomNavController.clearTips();
            }
        });
        addActionListener(new NamedActionListener("CHANGE_STORE_TAG") {
            @Override
            public void onComplete() {
                loadTabConfig();
            }
        });
        addActionListener(new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onWarning(String str) {
                loadTabConfig();
                refreshUserInfo();
                bottomNavController.refreshCartBadge();
            }
        });
        addActionListener(new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                refreshHomeState();
                refreshCurrentTab(true);
            }
        });
        addActionListener(new NamedActionListener("add_cart_from_recommend") {
            @Override
            public void onProgress(int progress) {
                // Only progress 1 marks the cart for refresh, and only once the cart tab has been
                // opened at least once.
                if (progress == 1 && !StringUtils.isNull(cartFragment)) {
                    cartFragment.onRefreshFlagChanged(true);
                }
            }
        });
        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onStatus(int cartNum) {
                bottomNavController.setCartNum(cartNum);
            }
        });
        addActionListener(new NamedActionListener("CART_NUM_CHANGE_TAG") {
            @Override
            public void onPrepare() {
                bottomNavController.refreshCartBadge();
            }
        });
        addActionListener(new NamedActionListener("GRAY_TAG") {
            @Override
            public void onCreate() {
                super.onCreate();
                applyGrayMode();
            }
        });
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);

        // App start-up work runs here, before the layout and view setup hooks.
        AppInitializer.getInstance().onAppStart(this);
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.applyImmersive(this);
        }
    }

    private void refreshUserInfo() {
        // Tips load only for a logged-in user; otherwise no tips event reaches update.
        if (UserSession.getInstance().isLoggedIn()) {
            bottomTipsLoader.loadTips(this);
        }
    }

    private void loadTabConfig() {
        TabConfigLoader.getInstance().loadTabs(this);
    }

    @Override
    public void onBackPressed() {
        // On any tab other than 1, back routes to the homepage scheme URL instead of leaving; on
        // tab 1 it asks before exiting.
        if (currentTab != 1) {
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.home_app_out_tip);
        // Confirming stops tracking and moves the task to the background without finishing the
        // activity; the negative button only dismisses.
        builder.setPositiveButton(R.string.home_app_out_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TrackManager.stop();
                moveTaskToBack(true);
            }
        });
        builder.setNegativeButton(R.string.home_app_out_no, null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registrations and location change made in exInitBundle, and stops
        // popup observation before the base teardown.
        TabConfigLoader.getInstance().removeObserver(this);
        if (bottomTipsLoader != null) {
            bottomTipsLoader.removeObserver(this);
        }
        RtManager.getInstance().startLocation();
        popupManager.stopObserving();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The requested tab is stored rather than switched to here; onResume applies it.
        // pendingIntent waits for the next showTabFragment.
        pendingIntent = intent;
        pendingPageId = intent.getIntExtra("pageId", Constant.HomePage.HOME_PAGE_DESKTOP);
        interceptRefresh = intent.getBooleanExtra("intercept_refresh", false);
        checkPendingJump();
        TrackReporter.trackTabExpose();
    }

    // Opens a URL saved by the splash screen; returns whether one was pending.
    private boolean checkPendingJump() {
        // The pending URL is cleared before the delayed post, so a later call finds it empty and
        // does not open it again; the captured copy opens after 1000 ms.
        String url = UserSession.getInstance().pendingUrl;
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        UserSession.getInstance().pendingUrl = "";
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                openWebUrl(url);
            }
        }, 1000L);
        return true;
    }

    private static void openWebUrl(String url) {
        new JsBridge().handleUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInitializer.getInstance().registerPushOnce(this);
        // With no retailer number yet, a location binding is requested with arguments 1 and an
        // empty string.
        if (TextUtils.isEmpty(AppUtils.getRetailerNo())) {
            new HomeLocationBinder().bindLocation(1, "");
        }
        // Applies a tab requested by onNewIntent once, then resets it so later resumes keep the
        // current tab.
        if (pendingPageId > 0) {
            selectPage(pendingPageId);
            pendingPageId = -1;
        }
        // Tab config, float coupon and gray mode are reloaded on every resume.
        loadTabConfig();
        floatCouponLoader.loadFloatCoupon(this);
        applyGrayMode();
    }

    /**
     * Builds a pair of codes for the current tab, used by the coupon view as a supplier. Cart
     * gives "19" and "141002", user center gives "21" and "141003", and every other tab, category
     * included, gives "11" and "141001".
     */
    private String[] getTabCodes() {
        String[] codes = new String[2];
        int tab = currentTab;
        if (tab == Constant.HomePage.HOME_PAGE_CART) {
            codes[0] = "19";
            codes[1] = "141002";
        } else if (tab == Constant.HomePage.HOME_PAGE_USER_CENTER) {
            codes[0] = "21";
            codes[1] = "141003";
        } else {
            codes[0] = "11";
            codes[1] = "141001";
        }
        return codes;
    }

    private HomeBottomNavController.TabSelectListener tabListener = new HomeBottomNavController.TabSelectListener() {
        @Override
        public void onTabSelected(BottomNavigationItem item) {
            // The flag is true only while the category tab is chosen, and is set on every tap.
            FlagController.enabled = item.id == Constant.HomePage.HOME_PAGE_CLASSIFY;
            if (currentTab != item.id) {
                // getTabCode still reads the tab being left, because currentTab changes later in
                // switchFragment. For example, going from home to cart reports "11" with the cart
                // item's id.
                TrackReporter.trackPageColumnClick(getTabCode(), String.valueOf(item.id), item.title);
                bottomNavController.showTipsForTab(item.id);
                showTabFragment(item.id);
            } else {
                // Tapping the active home tab again scrolls it back to the top
                if (item.id == Constant.HomePage.HOME_PAGE_DESKTOP && homeFragment != null) {
                    homeFragment.scrollToTop();
                }
            }
            // Runs on every tap, including a repeat tap on the active tab.
            loadTabConfig();
        }
    };

    /**
     * Maps the current tab to its tracking code; an unknown tab gives an empty string.
     */
    private String getTabCode() {
        switch (currentTab) {
            case Constant.HomePage.HOME_PAGE_DESKTOP:
                return "11";
            case Constant.HomePage.HOME_PAGE_CLASSIFY:
                return "38";
            case Constant.HomePage.HOME_PAGE_CART:
                return "19";
            case Constant.HomePage.HOME_PAGE_USER_CENTER:
                return "21";
            default:
                return "";
        }
    }

    /**
     * Category and cart get dark status bar text; the other tabs get light text.
     */
    private void updateStatusBar() {
        if (Constant.HomePage.HOME_PAGE_CLASSIFY == currentTab || Constant.HomePage.HOME_PAGE_CART == currentTab) {
            StatusBarHelper.setStatusBarDarkText(this, true);
        } else {
            StatusBarHelper.setStatusBarDarkText(this, false);
        }
    }

    /**
     * Refreshes the cart badge and the status tooltip, which reports through statusCallback, then
     * reloads the float coupon.
     */
    private void refreshHomeState() {
        bottomNavController.refreshCartBadge();
        refreshTooltip(true, statusCallback);
        if (!StringUtils.isNull(floatCouponLoader)) {
            floatCouponLoader.loadFloatCoupon(this);
        }
    }

    /**
     * Does nothing until the coupon view is found; showing the view also reloads its coupon,
     * hiding it does not.
     */
    private void setCouponVisible(boolean visible) {
        if (!StringUtils.isNull(floatCouponView)) {
            floatCouponView.setShouldVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                floatCouponLoader.loadFloatCoupon(this);
            }
        }
    }

    /**
     * Only the home and user center tabs reload; the flag is passed through as the second argument
     * of reloadHomeData. Category and cart are left as they are.
     */
    private void refreshCurrentTab(boolean flag) {
        if (currentTab == Constant.HomePage.HOME_PAGE_DESKTOP && null != homeFragment) {
            homeFragment.reloadHomeData(true, flag);
        } else if (currentTab == Constant.HomePage.HOME_PAGE_USER_CENTER && userCenterFragment != null) {
            userCenterFragment.refresh();
        }
    }

    /**
     * Sources are matched by identity against the registered loader instances, and data of an
     * unexpected type is dropped by the handlers.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable == TabConfigLoader.getInstance()) {
            handleTabConfig(data);
        } else if (observable == bottomTipsLoader) {
            handleBottomTips(data);
        } else if (observable == floatCouponLoader) {
            handleFloatCoupon(data);
        }
    }

    private void handleTabConfig(Object data) {
        if (data instanceof TabConfigLoader.TabConfigEvent) {
            TabConfigLoader.TabConfigEvent event = (TabConfigLoader.TabConfigEvent) data;
            bottomNavController.updateTabs(event.config, currentTab);
        }
    }

    private void handleBottomTips(Object data) {
        if (data instanceof BottomTipsLoader.BottomTipsEvent) {
            BottomTipsLoader.BottomTipsEvent event = (BottomTipsLoader.BottomTipsEvent) data;
            bottomNavController.showTips(event.tips, currentTab);
        }
    }

    private void handleFloatCoupon(Object data) {
        // Null data clears the coupon; a FloatCouponEvent sets its payload with getTabCodes as the
        // code supplier.
        if (StringUtils.isNull(data)) {
            floatCouponView.setCoupon(null, null);
        } else if (data instanceof FloatCouponLoader.FloatCouponEvent) {
            FloatCouponLoader.FloatCouponEvent event = (FloatCouponLoader.FloatCouponEvent) data;
            floatCouponView.setCoupon((HomeFloatCoupon) event.payload, this::getTabCodes);
        }
    }

    private void showTabFragment(int tabId) {
        // Taken before the switch, so it is the fragment of the tab being left, or null if that
        // tab was never opened.
        Fragment current = currentFragment(currentTab);
        switch (tabId) {
            case Constant.HomePage.HOME_PAGE_DESKTOP:
                if (homeFragment == null) {
                    homeFragment = new HomeDesktopFragment();
                }
                switchFragment("fragment_tag_home", homeFragment, current, tabId);
                setCouponVisible(true);
                break;
            case Constant.HomePage.HOME_PAGE_CLASSIFY:
                if (categoryFragment == null) {
                    categoryFragment = (IntentHandler) Router.getInstance()
                            .navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentCategory"));
                }
                // The pending intent, which may be null, reaches the category fragment before it
                // is shown.
                categoryFragment.handleIntent(pendingIntent);
                switchFragment("fragment_tag_category", (Fragment) categoryFragment, current, tabId);
                setCouponVisible(false);
                break;
            case Constant.HomePage.HOME_PAGE_CART:
                if (cartFragment == null) {
                    cartFragment = (ActivityIntentListener) Router.getInstance()
                            .navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentCart"));
                }
                cartFragment.onIntentReceived(pendingIntent);
                switchFragment("fragment_tag_cart", (Fragment) cartFragment, current, tabId);
                setCouponVisible(true);
                break;
            case Constant.HomePage.HOME_PAGE_USER_CENTER:
                if (userCenterFragment == null) {
                    userCenterFragment = (RefreshableView) Router.getInstance()
                            .navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentUserCenter"));
                }
                switchFragment("fragment_tag_center", (Fragment) userCenterFragment, current, tabId);
                // The user center case leaves coupon visibility as it was.
                break;
            default:
                break;
        }
        UserStatusManager.getInstance().resetFloatPosition(this);
        // Cleared for every tab, so each intent reaches at most one fragment.
        pendingIntent = null;
    }

    /**
     * Hides the current fragment, shows the target if it is already added or its tag is found, and
     * otherwise adds it under the tag. For example, a second visit to cart shows the existing
     * fragment, so it gets onRetry, while a first visit adds it and does not.
     */
    private void switchFragment(String tag, Fragment target, Fragment current, int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        if (current != null && current.isAdded()) {
            tx.hide(current);
        }
        boolean needRefresh = false;
        // The tag lookup also catches a fragment the manager already holds under this tag even if
        // the target reports it is not added.
        if (target.isAdded() || fm.findFragmentByTag(tag) != null) {
            tx.show(target);
        } else {
            tx.add(R.id.page_content, target, tag);
            needRefresh = true;
        }
        // Set before commit so updateStatusBar reads the new tab.
        currentTab = tabId;
        tx.commit();
        updateStatusBar();
        // Forces the commit to run now, so onRetry reaches a fragment that is already shown.
        fm.executePendingTransactions();
        // Only fragments that were already added get the retry callback
        if (target instanceof BaseDialogFragment.RetryCallback && !needRefresh) {
            ((BaseDialogFragment.RetryCallback) target).onRetry();
        }
    }

    /**
     * Switches the fragment first, then marks the matching item in the nav bar.
     */
    public void selectPage(int tabId) {
        showTabFragment(tabId);
        bottomNavController.setActiveTab(tabId);
    }

    /**
     * Sends one entry track right away, carrying the device info as JSON remarks.
     */
    private void trackPageEntry() {
        Track track = Track.obtain().setEntryMethod("1").setTrackType("2")
                .setPageCol("103001").setPageId("1")
                .setRemarks(ConvertUtil.getInstance().toJson(buildDeviceInfo()));
        TrackManager.sendTrackNow(track);
    }

    /**
     * Returns a map holding a single "device" map. The install id is added only after privacy is
     * accepted and is an empty string before that.
     */
    public static Map<String, Object> buildDeviceInfo() {
        Map<String, Object> device = new HashMap<>();
        device.put("android_ver", Build.VERSION.RELEASE);
        device.put("brand", Build.BRAND);
        device.put("carrierName", DeviceUtil.getInstance().getSimOperatorName());
        device.put("identifier", ApiConfig.getInstance().isPrivacyAccepted() ? InstallationId.getInstallId() : "");
        device.put("model", Build.MODEL);
        device.put("resolution", DeviceUtil.getInstance().getScreenSize());
        device.put("systemName", Build.VERSION.CODENAME);
        device.put("systemVersion", Build.VERSION.RELEASE);
        Map<String, Object> result = new HashMap<>();
        result.put("device", device);
        return result;
    }

    /**
     * Routed fragments are returned only if they really are Fragments; unopened or unknown tabs
     * give null.
     */
    private Fragment currentFragment(int tabId) {
        switch (tabId) {
            case Constant.HomePage.HOME_PAGE_DESKTOP:
                return homeFragment;
            case Constant.HomePage.HOME_PAGE_CLASSIFY:
                return categoryFragment instanceof Fragment ? (Fragment) categoryFragment : null;
            case Constant.HomePage.HOME_PAGE_CART:
                return cartFragment instanceof Fragment ? (Fragment) cartFragment : null;
            case Constant.HomePage.HOME_PAGE_USER_CENTER:
                return userCenterFragment instanceof Fragment ? (Fragment) userCenterFragment : null;
            default:
                return null;
        }
    }

    /**
     * Gray mode is applied or removed only while the home tab is current; other tabs leave the
     * window as it is.
     */
    private void applyGrayMode() {
        if (currentTab == Constant.HomePage.HOME_PAGE_DESKTOP) {
            if (GrayModeManager.getInstance().getGrayFlag() == 1) {
                GrayModeManager.getInstance().applyGray(true, getWindow().getDecorView());
            } else {
                GrayModeManager.getInstance().applyGray(false, getWindow().getDecorView());
            }
        }
    }

    /**
     * The float view is suppressed only on the cart tab.
     */
    @Override
    public boolean isFloatAllowed() {
        return Constant.HomePage.HOME_PAGE_CART != currentTab;
    }
}
