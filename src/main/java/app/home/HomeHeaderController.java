package app.home;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.R;

import home.desktop.HomeDesktopFragment;

import app.common.AppUtils;
import app.common.EmptyPermissionCallback;
import app.common.PermissionHelper;
import app.common.TipsHelper;
import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

/**
 * Manages the sticky header bar: scroll-based alpha/translation animation,
 * search box, messages, scan, and scroll-back button.
 */
public class HomeHeaderController {
    private int maxScroll;
    private int minScroll;
    /**
     * The scan route opens only after all requested camera permissions are granted.
     */
    private final EmptyPermissionCallback scanListener = new EmptyPermissionCallback() {
        @Override
        public void onAllGranted(int requestCode) {
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://scan", activity);
        }
    };
    private BottomBarAnimator backHelper; // shows/hides the back-to-top button
    private int statusBarHeight;
    private float mScrollRatio = 0; // the scroll position relative to maxScroll, capped at 1
    /**
     * The back-to-top button appears after one screen height of scrolling, in pixels.
     */
    private final int scrollThreshold = (int) DeviceUtil.getInstance().getScreenHeight();

    private LinearLayout topRoot; // the root view of the whole header
    private LinearLayout barRoot; // the root view of the sticky header
    private FrameLayout logoBarRoot; // the root view of the logo content
    private LinearLayout searchRoot; // the root view of the search box
    private View statusView; // the status placeholder view
    private AdapterViewFlipper searchHintFlipper; // the search hint view flipper
    private TextView msgCountView;

    private ImageView backView; // the back button when the whole page is scrolled
    private FragmentActivity activity;
    private HomeDesktopFragment homeCallback;

    /**
     * Apply scroll ratio to the bar alpha and content translation.
     */
    private void applyScroll(int scroll) {
        // Example: maxScroll 303 px, minScroll 108 px and scroll 150 give ratio about 0.495. That
        // is bar alpha 126, logo alpha about 0.505, header moved up about 53 px. Beyond 303 px
        // everything stays at ratio 1.
        float ratio = scroll * 1.0f / maxScroll;
        if (ratio > 1) {
            ratio = 1;
        }
        // Skipping nearly equal ratios avoids redrawing on every small scroll step.
        if (AppUtils.isNearlyEqual(mScrollRatio, ratio)) {
            return;
        }
        mScrollRatio = ratio;
        // mutate keeps the alpha change from reaching other users of the same background drawable.
        barRoot.getBackground().mutate().setAlpha((int) (mScrollRatio * 255));
        logoBarRoot.setAlpha(1 - mScrollRatio);
        topRoot.setTranslationY(-minScroll * mScrollRatio);
    }

    /**
     * Bind views and set up click listeners.
     */
    private void bindViews(View root) {
        topRoot = (LinearLayout) root.findViewById(R.id.ll_top_root);
        barRoot = (LinearLayout) root.findViewById(R.id.ll_bar_root);
        logoBarRoot = (FrameLayout) root.findViewById(R.id.fl_logo_bar_root);
        searchRoot = (LinearLayout) root.findViewById(R.id.ll_search_root);
        statusView = root.findViewById(R.id.view_status);
        searchHintFlipper = (AdapterViewFlipper) root.findViewById(R.id.vf_search_hint);
        backView = (ImageView) root.findViewById(R.id.iv_home_bottom_back);
        msgCountView = (TextView) root.findViewById(R.id.iv_msg_count);

        searchRoot.setOnClickListener(this::onSearchClick);
        root.findViewById(R.id.fl_msg_root)
                .setOnClickListener(v -> onMsgClick(v));
        root.findViewById(R.id.iv_scan).setOnClickListener(this::onScanClick);

        TrackReporter.trackBrandEntry();
    }

    /**
     * Show/hide the scroll-back button based on scroll distance.
     */
    private void updateBackButton(int scroll) {
        // Acting only when visibility must change keeps show and hide from firing on every scroll
        // event.
        if (scroll > scrollThreshold) {
            if (backView.getVisibility() == View.GONE) {
                backHelper.show();
            }
        } else if (backView.getVisibility() == View.VISIBLE) {
            backHelper.hide();
        }
    }

    /**
     * Apply status bar height to the placeholder view.
     */
    private void updateStatusBar() {
        boolean enabled = PriceUtils.isImmersiveEnabled();
        if (enabled) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            // The placeholder matches the status bar height, so the header content starts below
            // it.
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    private void onSearchClick(View v) {
        homeCallback.openHotWordSearch();
    }

    private static void onMsgClick(View v) {
        TrackReporter.trackCategoryClick();
        new JsBridge().handleUrl(NetConfigProvider.AppRoutes.messageCenter);
    }

    private void onScanClick(View v) {
        TrackReporter.trackHomeEntry();
        PermissionHelper.getInstance().requestCamera(activity, scanListener);
    }

    private static void onBackClick(HomeDesktopFragment homeDetail, View v) {
        homeDetail.scrollToTop();
    }

    /**
     * Get the distance between the maximum scroll and the header translation.
     */
    public int getScrollDistance() {
        // With the example numbers: 303 - 108 = 195 px.
        return maxScroll - minScroll;
    }

    /**
     * Get the AdapterViewFlipper for search hints.
     */
    public AdapterViewFlipper getSearchFlipper() {
        return searchHintFlipper;
    }

    /**
     * Get the maximum scroll distance.
     */
    public int getMaxScroll() {
        return maxScroll;
    }

    /**
     * Handle scroll: apply header effects and update the back button.
     *
     * @param scroll Scroll position.
     */
    public void onScroll(int scroll) {
        applyScroll(scroll);
        updateBackButton(scroll);
    }

    /**
     * Initialize the header: bind views, set status bar, set up back button.
     *
     * @param callback Activity for scan requests.
     * @param detail   HomeFragment for search and scroll-to-top.
     * @param root     Fragment root view.
     */
    public void init(FragmentActivity callback, HomeDesktopFragment detail, View root) {
        activity = callback;
        homeCallback = detail;
        // statusBarHeight must be set before maxScroll, which includes it. Example at density 3:
        // 77 dp is 231 px, plus a 72 px status bar gives 303; 36 dp gives minScroll 108.
        statusBarHeight = StatusBarHelper.getStatusBarHeight(callback);
        maxScroll = ConvertUtil.getInstance().dpToPxWithContext(callback, 77) + statusBarHeight;
        minScroll = ConvertUtil.getInstance().dpToPxWithContext(callback, 36);
        // bindViews must come before updateStatusBar and BottomBarAnimator, which use statusView
        // and backView.
        bindViews(root);
        updateStatusBar();
        backHelper = new BottomBarAnimator(callback, backView);
        backView.setOnClickListener(v -> onBackClick(detail, v));
        // The bar starts fully transparent, matching ratio 0 at the top.
        barRoot.getBackground().mutate().setAlpha(0);
    }

    /**
     * Hide the sticky bar.
     */
    public void hideBar() {
        // INVISIBLE keeps the bar's layout space.
        barRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the sticky bar.
     */
    public void showBar() {
        barRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh the message count badge.
     */
    public void refreshMsgCount() {
        TipsHelper.refreshMessageBadge(activity, msgCountView);
    }
}
