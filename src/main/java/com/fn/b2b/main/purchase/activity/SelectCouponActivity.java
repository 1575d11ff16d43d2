/*
 * Lets the user pick an order coupon from two pages, one for usable coupons and one for unusable
 * coupons. The caller passes a coupon type, the current selection and an opaque cart string. All
 * three are posted to the server, and the response fills both pages and the counts shown in the
 * tab titles. A SELECT_COUPON action updates selectedVoucherSn and the matching slot of
 * selectedCoupon. Leaving the screen posts the request again with that selection, and only a
 * successful non-null response dispatches selectedCoupon on AppEventBus and closes the screen.
 */
package com.fn.b2b.main.purchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.cache.CallbackAdapter;
import app.common.NamedActionListener;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.ui.adapter.FragmentListPagerAdapter;
import loading.LoadingManager;

import cart.ui.CouponSelectFragment;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.purchase.bean.CartReCommendCoupon;
import com.fn.b2b.main.purchase.bean.CouponItem;
import com.fn.b2b.main.purchase.bean.CouponSelectBean;
import com.fn.b2b.main.purchase.bean.CouponSelectItem;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

/**
 * 描述：选择优惠券
 */
public class SelectCouponActivity extends FNBaseActivity implements View.OnClickListener {

    /**
     * The value 1 reads and writes selectedCoupon.one_item_coupon, and 2 uses items_coupon. The
     * toolbar title shows the common text only for 2, so the default 0 gets the single title but
     * touches neither slot.
     */
    private int type;

    private ViewPager viewPager;
    private RadioButton availableButton;
    private RadioButton unavailableButton;

    private String cartOrderInfo;

    /**
     * Page order is fixed: index 0 is the available page and index 1 the unavailable one. onClick
     * and onPageSelected both rely on this.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(2);
    private CouponSelectFragment availableFragment;
    private CouponSelectFragment unavailableFragment;

    // 选中的优惠券对象
    private CartReCommendCoupon selectedCoupon;
    // 选中的优惠券的id
    private String selectedVoucherSn = "";

    @Override
    protected int exInitLayout() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        if (type == 2) {
            toolbar.setTitle(getString(R.string.coupon_common_select));
        } else {
            toolbar.setTitle(getString(R.string.coupon_single_select));
        }
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    public static void start(Activity activity, int type, CartReCommendCoupon selectedCoupon, String cartOrderInfo) {
        Intent intent = new Intent(activity, SelectCouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("cart_order_info", cartOrderInfo);
        bundle.putSerializable("selected_coupon_info", selectedCoupon);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (StringUtils.isNull(intent)) {
            return;
        }
        this.type = intent.getIntExtra("type", 0);
        this.selectedCoupon = (CartReCommendCoupon) intent.getSerializableExtra("selected_coupon_info");
        this.cartOrderInfo = intent.getStringExtra("cart_order_info");

        if (StringUtils.isNull(this.selectedCoupon)) {
            return;
        }

        // If the slot that matches the type is null, or the type is neither 1 nor 2, the selection
        // stays empty even though a coupon object was passed.
        if (type == 1 && !StringUtils.isNull(this.selectedCoupon.one_item_coupon)) {
            selectedVoucherSn = this.selectedCoupon.one_item_coupon.voucher_sn;
        } else if (type == 2 && !StringUtils.isNull(this.selectedCoupon.items_coupon)) {
            selectedVoucherSn = this.selectedCoupon.items_coupon.voucher_sn;
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The lists go into the pager's pages, which exist only once the pager has been laid out.
        viewPager.post(() -> loadCoupons(false));
    }

    private void uncheckTabs() {
        availableButton.setChecked(false);
        unavailableButton.setChecked(false);
    }

    @Override
    protected void exInitView() {
        availableButton = findViewById(R.id.rb_available);
        availableButton.setOnClickListener(this);
        unavailableButton = findViewById(R.id.rb_unavailable);
        unavailableButton.setOnClickListener(this);

        viewPager = findViewById(R.id.vp_coupon);
        initViewPager();

        addActionListener(new NamedActionListener("SELECT_COUPON") {
            @Override
            public void onSelect(Object event) {
                // Any other event type on this action name is ignored.
                if(!(event instanceof CouponSelectItem)) return;

                CouponSelectItem c=(CouponSelectItem) event;
                // Tapping the already selected coupon clears the choice. If c.isSelected is true
                // the id becomes "", otherwise it becomes c.voucher_sn.
                selectedVoucherSn=c.isSelected?"":c.voucher_sn;
                // A selection object is built when the caller passed none. It needs both slots
                // created so the request later carries a complete structure.
                if (selectedCoupon == null) {
                    selectedCoupon = new CartReCommendCoupon();
                    selectedCoupon.one_item_coupon = new CouponItem();
                    selectedCoupon.items_coupon = new CouponItem();
                }
                if (type == 2) {
                    if (selectedCoupon.items_coupon == null) {
                        selectedCoupon.items_coupon = new CouponItem();
                    }
                    selectedCoupon.items_coupon.voucher_sn = selectedVoucherSn;
                } else if (type == 1) {
                    if (selectedCoupon.one_item_coupon == null) {
                        selectedCoupon.one_item_coupon = new CouponItem();
                    }
                    selectedCoupon.one_item_coupon.voucher_sn = selectedVoucherSn;
                }
                // Only the available page is told about the tap, since the unavailable page is not
                // expected to offer a selection.
                availableFragment.selectCoupon(c);
            }
        });
    }

    private void initViewPager() {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // With a limit of 1 and two pages, the pager keeps both fragments alive, so both can
        // receive showCoupons whichever page is visible.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.removeAllViews();
        fragments.clear();
        availableFragment = CouponSelectFragment.newInstance(0);
        fragments.add(availableFragment);
        unavailableFragment = CouponSelectFragment.newInstance(1);
        fragments.add(unavailableFragment);
        adapter.setFragments(fragments);
        // The first page is shown first, so its tab starts checked. Later tab state follows
        // onPageSelected.
        availableButton.setChecked(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                        selectTab(availableButton);
                        break;
                    }
                    case 1: {
                        selectTab(unavailableButton);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs show zero counts until the first response arrives.
        updateTabTitles(0, 0);
    }

    private void selectTab(RadioButton button) {
        // Both tabs are cleared first so that only the one for the current page stays checked.
        uncheckTabs();
        button.setChecked(true);

    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The tab buttons only move the pager. The page-change listener then sets which tab is
     * checked.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rb_available) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.rb_unavailable) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It resends the current selection, and the
        // screen finishes in onSuccess only when the body is non-null; an error or null body keeps
        // it open.
        loadCoupons(true);
    }

    private collection.ParamMap<String, Object> buildCouponParams() {
        collection.ParamMap<String, Object> params = new collection.ParamMap<>();
        params.put("type", type);
        // The whole selection object is sent, so the server sees any slot changed in onSelect,
        // including cleared ids.
        params.put("selected_coupon_info", selectedCoupon);
        params.put("cart_order_info", cartOrderInfo);
        return params;
    }

    private void loadCoupons(boolean isClick) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.chooseOrderCoupon);
        params.setExtraParams(buildCouponParams());
        params.setTag(SelectCouponActivity.this);
        params.setResponseType(CouponSelectBean.class);
        params.setDebugMode(false);
        params.setCallback(new CallbackAdapter<CouponSelectBean>() {
            @Override
            public void onRequestStart(int returnCode) {
                super.onRequestStart(returnCode);
                LoadingManager.getInstance().showLoadingSimple(SelectCouponActivity.this);
            }

            @Override
            public void onRequestFinish(int returnCode) {
                super.onRequestFinish(returnCode);
                LoadingManager.getInstance().dismissLoading(SelectCouponActivity.this);
            }

            @Override
            public void onSuccess(int mark, CouponSelectBean respBody) {
                super.onSuccess(mark, respBody);
                if (StringUtils.isNull(respBody)) {
                    return;
                }
                if (!StringUtils.isNull(availableFragment)) {
                    // Both lists are passed the same selected id, so a selection made on the first
                    // load is marked again when the lists are reloaded.
                    availableFragment.showCoupons(type, respBody.can_use, selectedVoucherSn);
                }
                if (!StringUtils.isNull(unavailableFragment)) {
                    unavailableFragment.showCoupons(type, respBody.can_not_use, selectedVoucherSn);
                }
                updateTabTitles(respBody.getCanUseCoupons(), respBody.getCanNotUseCoupons());
                // isClick is true only for the reload triggered by back; the first load passes
                // false and just fills the pages.
                if (isClick) {
                    AppEventBus.getInstance().dispatchOrderSubmitRefresh(selectedCoupon);
                    finish();
                }
            }
        });
        ApiRequest apiRequest = params.build(SelectCouponActivity.this);
        apiRequest.execute();
    }

    /**
     * Counts above 99 are capped for display. 100 becomes "99+", while 99 stays "99".
     */
    public String formatCount(int count) {
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    public void updateTabTitles(int available, int unavailable) {
        // Each title resource must contain one string placeholder for the formatted count.
        availableButton.setText(String.format(getString(R.string.coupon_available), formatCount(available)));
        unavailableButton.setText(String.format(getString(R.string.coupon_unavailable), formatCount(unavailable)));
    }
}
