/*
 * Shows the user's coupons in three ViewPager tabs and lets the user redeem an exchange code. Tab
 * pages are CouponListFragment instances created lazily by the pager adapter and cached in
 * fragments, so refreshes can reach them later. The exchange button checks the user status, then
 * sends the code through CouponExchanger. On success, exchangeCallback stores the returned coupon,
 * fills a reusable MaterialDialog and shows it. From that dialog, the use button routes to a
 * product or coupon-use page, and the close button returns to the first tab and reloads it.
 */
package com.fn.b2b.main.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.coupon.R;
import com.fn.b2b.main.coupon.bean.CouponListBean;
import com.fn.b2b.main.coupon.bean.ExChangeCouponBean;
import com.google.android.material.tabs.TabLayout;

import app.cache.CallbackAdapter;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.common.GlideUtil;
import app.tracking.TrackManager;
import app.task.TaskExecutor;
import app.web.bridge.JsBridge;
import coupon2.CouponListFragment;
import coupon3.CouponExchanger;
import loading.LoadingManager;
import router.Router;
import com.fn.router.api.core.RouteRequest;

import lib.component.edittext.ClearEditText;
import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class MyCouponActivity extends FNBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Each value is passed to its page fragment as the "couponState" argument. The array length
     * sets both the page count and the size of fragments.
     */
    private int[] couponStates = new int[]{0, 1, 2};
    /**
     * Entries stay null until the adapter's getItem creates them, so refresh code must tolerate
     * null slots.
     */
    private CouponListFragment[] fragments = new CouponListFragment[couponStates.length];

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private ClearEditText codeInput;
    private TextView exchangeButton;
    private MaterialDialog exchangeDialog;

    private CouponListBean.CouponItemBean selectedCoupon;
    /**
     * Built together with exchangeDialog on the first successful exchange, and reused after that.
     */
    ExchangeDialogHolder dialogHolder;
    private TextView.OnEditorActionListener editorActionListener=(v, actionId, event) -> onEditorAction(v, actionId, event);
    /**
     * Runs from the dialog's close button. setCurrentItem(0) on the tab already shown fires no
     * onPageSelected, so that case reloads the first fragment directly. Any other tab switches to
     * 0 and relies on onPageSelected to reload it.
     */
    private void onDialogConfirm(MaterialDialog dialog, View v) {
        dialog.dismiss();
        if (StringUtils.isNull(viewPager)) {
            return;
        }
        int currentTab = viewPager.getCurrentItem();
        if (currentTab != 0) { // 跳到未使用tab
            viewPager.setCurrentItem(0);
        } else { // 已经在未使用tab，直接更新
            refreshFragment(0);
        }
    }

    private final ClearEditText.TextChangeListener codeWatcher = new ClearEditText.TextChangeListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the exchange button only while the input holds text, so an empty code cannot
            // be submitted by tapping.
            exchangeButton.setEnabled(!StringUtils.isEmpty(s.toString()));
        }
    };

    /**
     * Sends a click track, then opens the coupon rules page from the net config through JsBridge.
     */
    private static void openCouponRules(View v) {
        Track t = Track.obtain();
        t.setTrackType("2").setPageId("63").setPageCol("137013");
        TrackManager.sendTrack(t);
        new JsBridge().handleUrl(NetConfigProvider.getNetConfig().htmlLink.CouponRules);
    }

    /**
     * Does nothing if the array is empty or the fragment at this position has not been created
     * yet.
     */
    private void refreshFragment(int position) {
        if (StringUtils.isEmptyArray(fragments)) {
            return;
        }
        CouponListFragment fragment = fragments[position];
        if (fragment == null) {
            return;
        }

        fragment.reload();
    }

    /**
     * Chooses between two dialog layouts. A for-one coupon shows its picture plus a small plain
     * price beside the condition. Any other coupon shows a large auto-fitting price instead. The
     * close listener is rebound on every fill so it always dismisses the dialog passed in.
     */
    private void fillDialog(CouponListBean.CouponItemBean data, final MaterialDialog dialog) {
        if (data == null) {
            return;
        }
        boolean isForOne = data.isForOne();
        dialogHolder.price.setVisibility(isForOne ? View.GONE : View.VISIBLE);
        dialogHolder.couponImage.setVisibility(isForOne ? View.VISIBLE : View.GONE);
        dialogHolder.conditionRight.setVisibility(isForOne ? View.VISIBLE : View.GONE);

        if (isForOne) {
            GlideUtil.displayImagePlaceholder( this,data.pic, dialogHolder.couponImage, R.drawable.bg_gray_corner_6);
            dialogHolder.conditionRight.setPlainStyle(R.dimen.size_12, R.color.color_666666, 0);
            dialogHolder.conditionRight.setPrice(data.price);
        } else {
            dialogHolder.price.setAutoFitSize(true);
            dialogHolder.price.setStandardSize(2);
            dialogHolder.price.setPrice(data.price);
        }
        dialogHolder.condition.setText(data.condition);
        dialogHolder.title.setText(data.title);
        dialogHolder.expireDate.setText(data.expireDate);
        dialogHolder.closeButton.setOnClickListener(v -> onDialogConfirm(dialog, v));
    }

    /**
     * Adds a right-aligned text button to the toolbar, with a 15 dp right margin, that opens the
     * coupon rules.
     */
    private void addRulesAction(TitleBar titleBar, String title) {
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        lp.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 15);
        lp.gravity = Gravity.RIGHT;

        TextView exchangeRuleButton = new TextView(this);
        exchangeRuleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        exchangeRuleButton.setTextColor(ContextCompat.getColor(this, R.color.color_e60012));
        exchangeRuleButton.setGravity(Gravity.CENTER);
        exchangeRuleButton.setText(title);
        exchangeRuleButton.setOnClickListener(v -> openCouponRules(v));

        titleBar.addView(exchangeRuleButton, lp);
    }

    private void setTabTitle(int position) {
        // getTabAt returns null for positions with no tab, in which case nothing is updated.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(tabTitles[position]);
        }
    }

    /**
     * Statuses 1003, 1015 and 1017 show the coupon_wait_check toast, and 1037 shows coupon_close.
     * Each of these blocks the exchange, and any other status allows it.
     */
    private boolean checkExchangeStatus() {
        int status = UserSession.getInstance().getUserStatus();
        switch (status) {
            case 1003:
            case 1015:
            case 1017:
                ToastUtils.showShortToastResource(R.string.coupon_wait_check);
                return false;
            case 1037:
                ToastUtils.showShortToastResource(R.string.coupon_close);
                return false;
            default:
                return true;
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, wraps its content width, and uses a
     * transparent window background so only the custom layout is visible.
     */
    private MaterialDialog createExchangeDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_exchange_coupon, false)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    /**
     * Uses the plain titles without counts, so the tracked value stays the same whatever the
     * counts are. position must be 0 to 2.
     */
    private void trackTabShow(int position) {
        String[] tags = new String[]{
                getString(R.string.coupon_my_account_not_use),
                getString(R.string.coupon_my_account_used),
                getString(R.string.coupon_my_account_overdue)
        };
        Track t = Track.obtain();
        t.setTrackType("1").setPageId("63").setPageCol("118019").setColPosition(tags[position]);
        TrackManager.sendTrack(t);
    }

    private String formatCount(int count) {
        // Zero and negative counts both render as "(0)", for example -1 gives "(0)" and 5 gives
        // "(5)".
        return count <= 0 ? "(0)" : "(" + count + ")";
    }

    /**
     * Each listed IME action triggers the exchange click. Otherwise a hardware Enter triggers it
     * only on ACTION_DOWN, so one key press fires once. The method returns true in every case, so
     * all editor actions are consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
                exchangeButton.callOnClick();
                return true;
        }
        if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            exchangeButton.callOnClick();
        }
        return true;
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.coupon_my_account_title);
        titleBar.getToolbarShadow().setVisibility(View.GONE);
        addRulesAction(titleBar, getString(R.string.coupon_my_account_exchange_rule));
    }

    @Override
    protected void exInitView() {
        tabLayout = findViewById(R.id.coupon_tabs);
        viewPager = findViewById(R.id.coupon_pager);
        codeInput = findViewById(R.id.et_exchange_code);
        codeInput.setOnTextWatcher(codeWatcher);
        codeInput.setOnEditorActionListener(editorActionListener);
        exchangeButton = findViewById(R.id.tv_exchange);
        exchangeButton.setOnClickListener(this);

        tabTitles = new String[]{
                getString(R.string.coupon_my_account_not_use),
                getString(R.string.coupon_my_account_used),
                getString(R.string.coupon_my_account_overdue)
        };

        // getItem builds each fragment only once and stores it in fragments, so later calls and
        // refreshFragment see the same instance.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return couponStates.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                if (fragments[position] == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("couponState", couponStates[position]);
                    fragments[position] = new CouponListFragment();
                    fragments[position].setArguments(bundle);
                }
                return fragments[position];
            }
        });

        // Tab texts come from getPageTitle. Page 0 is selected before this activity is registered
        // as a listener, which is why trackTabShow(0) is called by hand.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps all three pages alive, so cached fragments stay attached while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        trackTabShow(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 11 returns RESULT_OK, the user is moved to the first tab and it is
        // reloaded. The explicit reload covers the case where tab 0 was already showing.
        if (resultCode == RESULT_OK && requestCode == 11) {
            viewPager.setCurrentItem(0);
            refreshFragment(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Rebuilds each title as base text plus count, for example 3 unused coupons give the unused
     * title followed by "(3)". tabTitles is updated as well, so getPageTitle stays consistent with
     * the tabs.
     */
    public void updateTabCounts(int notUsedCount, int usedCount, int overdueCount) {
        String notUsedSuffix = formatCount(notUsedCount);
        tabTitles[0] = getString(R.string.coupon_my_account_not_use) + notUsedSuffix;
        setTabTitle(0);
        String usedSuffix = formatCount(usedCount);
        tabTitles[1] = getString(R.string.coupon_my_account_used) + usedSuffix;
        setTabTitle(1);
        String overdueSuffix = formatCount(overdueCount);
        tabTitles[2] = getString(R.string.coupon_my_account_overdue) + overdueSuffix;
        setTabTitle(2);
    }

    /**
     * Each selection is tracked. If that page's fragment exists, it is reloaded 400 ms later
     * through TaskExecutor.
     */
    @Override
    public void onPageSelected(final int position) {
        trackTabShow(position);
        if (fragments.length <= position) {
            return;
        }
        if (StringUtils.isNull(fragments[position])) {
            return;
        }
        TaskExecutor.getInstance().postDelayed(() -> refreshTabLater(position), 400);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    private void refreshTabLater(int position) {
        refreshFragment(position);
    }

    /**
     * Handles both the exchange button and the dialog's use button, which share this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_exchange == id) {
            Track t = Track.obtain();
            t.setTrackType("2").setPageId("63").setPageCol("118021");
            TrackManager.sendTrack(t);
            // The click is tracked before the status check, so blocked attempts are still
            // recorded.
            if (!checkExchangeStatus()) {
                return;
            }
            String content = codeInput.getText().toString();
            if (!StringUtils.isEmpty(content)) {
                new CouponExchanger().exchange(this, content, exchangeCallback);
            }
        } else if (R.id.btn_use_coupon_immediately == id) {
            // selectedCoupon is set only by a successful exchange, so the use button does nothing
            // before that.
            if (StringUtils.isNull(selectedCoupon)) {
                return;
            }
            Track t = Track.obtain();
            t.setTrackType("2").setPageId("63").setPageCol("141018").setColPosContent(selectedCoupon.couponId);
            TrackManager.sendTrack(t);
            // A for-one coupon opens product detail with itemNo as "smseq", and is skipped when
            // itemNo is empty. Other coupons open the coupon-use route with sort "4", the coupon
            // id and its expiry.
            if (selectedCoupon.isForOne()) {
                if (!StringUtils.isEmpty(selectedCoupon.itemNo)) {
                    RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                            .putExtra("smseq", selectedCoupon.itemNo);
                    Router.getInstance().navigate(request);
                }
            } else {
                RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.couponUse)
                        .putExtra("sort", "4")
                        .putExtra("couponId", selectedCoupon.couponId)
                        .putExtra("expireTime", selectedCoupon.expireDate);
                Router.getInstance().navigate(request);
            }
        }
    }

    /**
     * The two-argument onError only shows the server message, while the one-argument onError
     * dismisses the loading indicator shown in onStart.
     */
    CallbackAdapter<ExChangeCouponBean> exchangeCallback = new CallbackAdapter<ExChangeCouponBean>() {
        @Override
        public void onStart(int mark) {
            LoadingManager.getInstance().showLoadingSimple(MyCouponActivity.this);
        }

        @Override
        public void onError(int mark) {
            LoadingManager.getInstance().dismissLoading(MyCouponActivity.this);
        }

        @Override
        public void onError(int mark, int failCode, String errMsg) {
            ToastUtils.showShortToastText(errMsg);
        }

        @Override
        public void onValue(int mark, ExChangeCouponBean value) {
            // Kept for the dialog's use button, which reads it in onClick.
            selectedCoupon = value.coupons;
            // Dialog and holder are created once and refilled on each later exchange.
            if (exchangeDialog == null) {
                exchangeDialog = createExchangeDialog();
                dialogHolder = new ExchangeDialogHolder(exchangeDialog.getCustomView());
            }
            fillDialog(value.coupons, exchangeDialog);
            exchangeDialog.show();
        }
    };

    /**
     * Looks up the exchange dialog's views from its custom view. Being an inner class, it routes
     * the use button to this activity's onClick, which matches the button's id.
     */
    public class ExchangeDialogHolder {
        View root;
        private final ImageView couponImage;
        private final PriceView price;
        private final TextView condition;
        private final PriceView conditionRight;
        private final TextView title;
        private final TextView expireDate;
        private final Button useButton;
        private final ImageView closeButton;

        public ExchangeDialogHolder(View v) {
            root = v;
            couponImage = root.findViewById(R.id.iv_coupon_img);
            price = root.findViewById(R.id.tv_price);
            condition = root.findViewById(R.id.tv_condition);
            conditionRight = root.findViewById(R.id.tv_condition_right);
            title = root.findViewById(R.id.tv_title);
            expireDate = root.findViewById(R.id.tv_expire_date);
            useButton = root.findViewById(R.id.btn_use_coupon_immediately);
            closeButton = root.findViewById(R.id.iv_dialog_close);
            useButton.setOnClickListener(MyCouponActivity.this);
        }
    }
}
