/*
 * Lets the user enter an exchange code, submit it through CouponExchanger, and see the coupon it
 * returns in a dialog. The submit button only gets a click listener while the code field is
 * non-empty. resultCallback shows a loading indicator while the request runs and shows a toast on
 * error. On success it creates the dialog and its view holder once, fills the holder with the
 * returned coupon and shows the dialog. The activity's submit button and both dialog buttons share
 * the single onClick handler. From the dialog, the user can open the cart or return RESULT_OK and
 * go back.
 */
package com.fn.b2b.main.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.R;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.coupon.bean.CouponListBean;
import com.fn.b2b.main.coupon.bean.ExChangeCouponBean;
import com.fn.b2b.main.purchase.activity.CartActivity;

import lib.core.bean.TitleBar;
import app.cache.CallbackAdapter;
import app.common.GlideUtil;
import coupon3.CouponExchanger;
import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;

/**
 * 兑换优惠券页面
 */
public class ExchangeCouponActivity extends FNBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Stays null until the first successful exchange, then is reused for every later success; the
     * dialog button cases in onClick depend on it already existing.
     */
    private MaterialDialog dialog;
    private EditText codeEdit;
    private Button submitButton;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_exchange_coupon;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.coupon_my_account_exchange_title));
    }

    @Override
    protected void exInitView() {
        codeEdit = (EditText) findViewById(R.id.edt_exchange_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        codeEdit.addTextChangedListener(this);
        // Starts with no listener, so an empty field cannot submit; afterTextChanged attaches one
        // once text is typed.
        submitButton.setOnClickListener(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = codeEdit.getText().toString();
        // Swaps the listener instead of disabling the button: typing "A" attaches this activity,
        // and deleting it back to empty sets null again.
        submitButton.setOnClickListener(StringUtils.isEmpty(code) ? null : this);
        // The background follows the same emptiness check, so the look and the clickability change
        // together.
        submitButton.setBackgroundResource(StringUtils.isEmpty(code) ? R.drawable.abc_button_corner_disabled  :
                R.drawable.abc_button_corner_normal);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, because this activity listens to the submit button and also to
        // the two buttons inside the dialog's custom view.
        switch (v.getId()) {
            case R.id.btn_submit:
                String code = codeEdit.getText().toString();
                // Re-checks the text at click time as well, so a blank code is never sent to the
                // exchanger.
                if (!StringUtils.isEmpty(code)) {
                    new CouponExchanger().exchange(this, code, resultCallback);
                }
                break;
            case R.id.btn_go_cart:
                // These buttons exist only inside the dialog, so the dialog was created before
                // this click could happen.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(this, CartActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_go_my_coupon:
                dialog.dismiss();
                // Reports RESULT_OK to whatever started this activity before closing it.
                setResult(Activity.RESULT_OK);
                back();
                break;
        }
    }

    /**
     * Request callback for CouponExchanger: the loading indicator shown in onRequestStart is
     * removed in onRequestFinish.
     */
    CallbackAdapter<ExChangeCouponBean> resultCallback = new CallbackAdapter<ExChangeCouponBean>() {
        @Override
        public void onRequestStart(int type) {
            LoadingManager.getInstance().showLoadingSimple(ExchangeCouponActivity.this);
        }

        @Override
        public void onSuccess(int type, ExChangeCouponBean result) {
            // The dialog and couponHolder are created together, so couponHolder is set before
            // showCoupon reads it.
            if (dialog == null) {
                dialog = createDialog();
                couponHolder = new CouponViewHolder(dialog.getCustomView());
            }
            // If result.coupons is null, showCoupon returns without touching the views, and the
            // dialog still shows.
            showCoupon(result.coupons);
            dialog.show();
        }

        @Override
        public void onError(int type, int code, String msg) {
            // Shows the message passed to onError directly as a short toast.
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onRequestFinish(int type) {
            LoadingManager.getInstance().dismissLoading(ExchangeCouponActivity.this);
        }
    };

    /**
     * Builds the dialog from its custom layout and fixes its width at 280 dp, converted to pixels
     * for the current screen density.
     */
    private MaterialDialog createDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_exchange_coupon, false)
                .build();
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtil.getInstance().dpToPxWithContext(this, 280.0F);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Assigned only in onSuccess together with dialog; it is null before the first successful
     * exchange.
     */
    CouponViewHolder couponHolder;

    /**
     * Looks up the dialog's views once and registers the activity as click listener on both
     * buttons, which is how their clicks reach onClick.
     */
    public class CouponViewHolder {
        View rootView;

        private ImageView couponImage;

        private LinearLayout leftLayout;
        private PriceView priceView;
        private TextView conditionText;

        private LinearLayout rightLayout;
        private PriceView rightPriceView;

        private TextView titleText;
        private TextView expireDateText;

        private Button goCartButton;
        private Button myCouponButton;

        public CouponViewHolder(View rootView) {
            this.rootView = rootView;
            couponImage = (ImageView) (this.rootView.findViewById(R.id.iv_coupon_img));

            leftLayout = (LinearLayout) (this.rootView.findViewById(R.id.ll_left));
            priceView = (PriceView) (this.rootView.findViewById(R.id.tv_price));
            conditionText = (TextView) (this.rootView.findViewById(R.id.tv_condition));

            rightLayout = (LinearLayout) (this.rootView.findViewById(R.id.ll_right));
            rightPriceView = (PriceView) (this.rootView.findViewById(R.id.tv_condition_right));
            titleText = (TextView) (this.rootView.findViewById(R.id.tv_title));
            expireDateText = (TextView) (this.rootView.findViewById(R.id.tv_expire_date));

            goCartButton = (Button) (this.rootView.findViewById(R.id.btn_go_cart));
            myCouponButton = (Button) (this.rootView.findViewById(R.id.btn_go_my_coupon));
            goCartButton.setOnClickListener(ExchangeCouponActivity.this);
            myCouponButton.setOnClickListener(ExchangeCouponActivity.this);
        }
    }

    /**
     * Picks one of two layouts: when isForOne is true, it shows the image with the condition as a
     * price on the right; otherwise it shows the left price and the condition text. Title and
     * expiry date are filled in both cases.
     */
    private void showCoupon(CouponListBean.CouponItemBean couponItemBean) {
        if (couponItemBean == null) {
            return;
        }
        boolean isPic = couponItemBean.isForOne();
        // The left price block and the image are mutually exclusive, and the right block appears
        // only with the image.
        couponHolder.leftLayout.setVisibility(isPic ? View.GONE : View.VISIBLE);
        couponHolder.couponImage.setVisibility(isPic ? View.VISIBLE : View.GONE);
        couponHolder.rightLayout.setVisibility(isPic ? View.VISIBLE : View.GONE);

        if (isPic) {
            GlideUtil.displayImagePlaceholder(this, couponItemBean.pic, couponHolder.couponImage, R.drawable.logo_gray_3);
            couponHolder.rightPriceView.setPrice(couponItemBean.condition);
        } else {
            couponHolder.priceView.setSize(101);
            couponHolder.priceView.setPrice(couponItemBean.price);
            couponHolder.conditionText.setText(couponItemBean.condition);
        }
        // Set in both branches, so these fields refresh every time the dialog is shown.
        couponHolder.titleText.setText(couponItemBean.title);
        couponHolder.expireDateText.setText(couponItemBean.expireDate);
    }
}
