/*
 * Renders one coupon as a single row of the member-centre list and lets the user claim it or open
 * its details. The adapter object holds the coupon, an optional section title and a refresh
 * callback. onCreateViewHolder inflates the row, and onBindViewHolder hands that state to the
 * holder's bind, which fills the text views, sets the claim button's look from availableStatus and
 * wires three click listeners. A claim sends couponId and packId through MemberApi, toasts the
 * server's message and then asks the owner to refresh, so any new button state comes from reloaded
 * data rather than from this row.
 */
package app.member;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.Coupons;
import com.fn.b2b.main.member.bean.GetCouponBean;
import com.fn.router.api.core.RouteRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import listener.OnRefreshListener;

import loading.LoadingManager;

import member.MemberApi;

import collection.ParamMap;

import router.Router;

public class PrivilegeAdapter extends MemberRowBase {

    /**
     * When true, bind shows title above the coupon; when false it hides the title view and clears
     * its text.
     */
    private boolean showTitle;

    private Coupons coupons;

    private String title;

    /**
     * Called after a claim response with a non-null body so the owner can reload the coupons; when
     * null, nothing is refreshed.
     */
    private OnRefreshListener refreshListener;

    /**
     * Formats startTime and endTime for the coupon detail page. No time zone is set, so it uses
     * the device default, and one instance serves every call on this row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public PrivilegeAdapter(Context context, boolean showTitle, Coupons coupons, String title, OnRefreshListener refreshListener) {
        // context is cast to FragmentActivity when a coupon is claimed, so this row must be
        // created with a context of that type.
        super(context);
        this.showTitle = showTitle;
        this.coupons = coupons;
        this.title = title;
        this.refreshListener = refreshListener;
    }

    /**
     * Looks up the row's views once per inflated layout; its click handlers call back into the
     * outer adapter for navigation and use its context.
     */
    private class PrivilegeHolder extends RecyclerView.ViewHolder {

        private ImageView arrowView;

        private TextView effectiveView, getCouponView, priceView, useView, giftView, appointView, titleView;

        public PrivilegeHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fn_privilege_title);
            priceView = itemView.findViewById(R.id.member_price_tv);
            useView = itemView.findViewById(R.id.use_tv);
            giftView = itemView.findViewById(R.id.gift_tv);
            effectiveView = itemView.findViewById(R.id.effective_tv);
            appointView = itemView.findViewById(R.id.appoint_tv);
            getCouponView = itemView.findViewById(R.id.get_coupon_tv);
            arrowView = itemView.findViewById(R.id.arrow_right_iv);
        }

        /**
         * 将价格转化为带样式的span
         */
        private SpannableStringBuilder buildSpannedPrice(String priceText, float spanSizePx) {
            SpannableStringBuilder spanString = new SpannableStringBuilder(priceText);
            // The span starts at index 1 so the leading currency sign keeps its normal size and
            // weight. For "¥12.5" the range is 1 to 5, making "12.5" bold and 1.5 times the
            // surrounding text size, because RelativeSizeSpan treats the float as a multiplier.
            // bind only calls this with a non-empty price after the sign, so the range is never
            // empty.
            spanString.setSpan(new RelativeSizeSpan(spanSizePx), 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }

        /**
         * 更新按钮状态
         */
        private void updateButtonState(String text, int status) {
            // An empty label leaves the button's previous text in place, which on a recycled
            // holder is the label of the coupon bound before.
            if (!StringUtils.isEmpty(text)) {
                getCouponView.setText(text);
            }
            // Status 0 gives an enabled 78x28 dp button with a 14.5 dp right margin. Statuses 1
            // and 2 both give a disabled 44x44 dp badge with a 27 dp margin and differ only in
            // background. Any other value leaves size, background and enabled state as they were.
            switch (status) {
                case 0://立即领取
                    // The cast requires the button's parent in item_center_privilege to be a
                    // ConstraintLayout; sizes are converted from dp against the adapter's context.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getCouponView.getLayoutParams();
                    layoutParams.width = ConvertUtil.getInstance().dpToPxWithContext(context, 78);
                    layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(context, 28);
                    layoutParams.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 14.5f);
                    getCouponView.setLayoutParams(layoutParams);
                    getCouponView.setBackground(context.getResources().getDrawable(R.drawable.select_get_privilege_btn));
                    getCouponView.setEnabled(true);
                    break;
                case 1:
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) getCouponView.getLayoutParams();
                    layoutParams1.width = ConvertUtil.getInstance().dpToPxWithContext(context, 44);
                    layoutParams1.height = ConvertUtil.getInstance().dpToPxWithContext(context, 44);
                    layoutParams1.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 27);
                    getCouponView.setLayoutParams(layoutParams1);
                    getCouponView.setBackground(context.getResources().getDrawable(R.drawable.bg_get_privilege));
                    getCouponView.setEnabled(false);
                    break;
                case 2://已领取
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) getCouponView.getLayoutParams();
                    layoutParams2.width = ConvertUtil.getInstance().dpToPxWithContext(context, 44);
                    layoutParams2.height = ConvertUtil.getInstance().dpToPxWithContext(context, 44);
                    layoutParams2.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 27);
                    getCouponView.setLayoutParams(layoutParams2);
                    getCouponView.setBackground(context.getResources().getDrawable(R.drawable.bg_already_get_privilege));
                    getCouponView.setEnabled(false);
                    break;
            }
        }

        /**
         * 领取优惠券点击事件
         */
        private void onGetCouponClick(Coupons coupons, View v) {
            // The tracking event is sent as soon as the request is started, whether or not the
            // claim later succeeds.
            requestGetCoupon(coupons.couponId, coupons.packId);
            trackGetCouponClick();
        }

        /**
         * 箭头点击事件
         */
        private void onArrowClick(Coupons coupons, View v) {
            // Type "1" opens the product page for itemNo. Every other type, including null, opens
            // the coupon-use page; the appoint button below follows the same rule.
            if (TextUtils.equals(coupons.type, "1")) {//推品优惠券
                openProductDetail(coupons.itemNo);
            } else {//普通优惠券
                openCouponDetail(coupons);
            }
        }

        /**
         * 去指定按钮点击事件
         */
        private void onAppointClick(Coupons coupons, View v) {
            if (TextUtils.equals(coupons.type, "1")) {//推品优惠券
                openProductDetail(coupons.itemNo);
            } else {//普通优惠券
                openCouponDetail(coupons);
            }
        }

        /**
         * Both ids are sent as given, including null. The callback reports the outcome only
         * through toasts and the refresh callback, and it updates no view of this holder directly.
         */
        private void requestGetCoupon(String couponId, String packId) {
            MemberApi memberApi = new MemberApi();
            ParamMap<String, Object> paramMap = new ParamMap<>();
            paramMap.put("couponId", couponId);
            paramMap.put("packId", packId);
            // The request and its loading indicator both use context as a FragmentActivity.
            memberApi.drawCoupon((FragmentActivity) context, paramMap, new CallbackAdapter<GetCouponBean>() {
                @Override
                public void onStart(int type) {
                    super.onStart(type);
                    LoadingManager.getInstance().showLoadingSimple((FragmentActivity) context);
                }

                @Override
                public void onError(int type) {
                    super.onError(type);
                    LoadingManager.getInstance().dismissLoading((FragmentActivity) context);
                }

                @Override
                public void onError(int errorNo, int type, String errorMessage) {
                    super.onError(errorNo, type, errorMessage);
                    ToastUtils.showShortToastText(errorMessage);
                }

                @Override
                public void onValue(int type, GetCouponBean value) {
                    super.onValue(type, value);
                    // A null body ends here without a toast or a refresh.
                    if (StringUtils.isNull(value)) {
                        return;
                    }
                    if (!StringUtils.isEmpty(value.statusMsg)) {
                        ToastUtils.showShortToastText(value.statusMsg);
                    }
                    // Refresh is requested for every non-null body, whatever statusMsg says.
                    if (!StringUtils.isNull(refreshListener)) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }

        private void trackGetCouponClick() {
            Track track = Track.obtain();
            // packId comes from the adapter's coupons field, which is the same object bind
            // receives, so it matches the coupon whose button was tapped.
            track.setTrackType("2").setPageId("82").setPageCol("141016").setColPosContent(PrivilegeAdapter.this.coupons.packId);
            TrackManager.sendTrack(track);
        }

        public void bind(boolean showTitle, String title, Coupons coupons) {
            // Text is cleared when hidden so a recycled holder does not keep a title from an
            // earlier bind.
            if (showTitle) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                titleView.setText("");
            }
            // Each field is written only when non-empty; an empty value leaves whatever text the
            // view already had, from the layout or from a previous bind.
            if (!StringUtils.isEmpty(coupons.price)) {
                SpannableStringBuilder priceTxt = buildSpannedPrice("¥" + coupons.price, 1.5f);
                priceView.setText(priceTxt);
            }
            if (!StringUtils.isEmpty(coupons.condition)) {
                useView.setText(coupons.condition);
            }
            if (!StringUtils.isEmpty(coupons.title)) {
                giftView.setText(coupons.title);
            }
            if (!StringUtils.isEmpty(coupons.expireDate)) {
                effectiveView.setText(coupons.expireDate);
            }
            if (!StringUtils.isEmpty(coupons.cap)) {
                appointView.setText(coupons.cap);
            }
            updateButtonState(coupons.availableTitle, coupons.availableStatus);
            // The lambdas capture the coupons passed in, so each rebind replaces the listeners and
            // clicks always act on the coupon currently shown.
            getCouponView.setOnClickListener(v -> onGetCouponClick(coupons, v));
            arrowView.setOnClickListener(v -> onArrowClick(coupons, v));
            appointView.setOnClickListener(v -> onAppointClick(coupons, v));
        }
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(String itemNo) {
        // Builds the product route from the configured scheme prefix and passes the item number
        // under the key "smseq".
        RouteRequest request = new RouteRequest(context, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", itemNo);
        Router.getInstance().navigate(request);
    }

    private void openCouponDetail(Coupons coupons) {
        String expireDate = coupons.expireDate;
        // Formatted times replace the server's expireDate only when both timestamps are positive,
        // and Date reads them as milliseconds since the epoch. With startTime 0, the original
        // expireDate string is sent unchanged.
        if (coupons.startTime > 0 && coupons.endTime > 0) {
            String startTimeStr = dateFormat.format(new Date(coupons.startTime));
            String endTimeStr = dateFormat.format(new Date(coupons.endTime));
            // The string resource takes the formatted start and end times as its two arguments.
            expireDate = context.getString(R.string.coupon_good_list_time_text, startTimeStr, endTimeStr);
        }
        // The raw timestamps are passed as well, so the coupon-use page receives both the numbers
        // and the display text.
        RouteRequest routeRequest = new RouteRequest(context, NetConfigProvider.AppRoutes.couponUse)
                .putExtra("couponId", coupons.couponId)
                .putExtra("startTimeStamp", coupons.startTime)
                .putExtra("endTimeStamp", coupons.endTime)
                .putExtra("expireTime", expireDate);
        Router.getInstance().navigate(routeRequest);
    }

    @Override
    public int getItemType() {
        // View-type id for this row; the other rows shown here return 0, 2 and 4.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_privilege, parent, false);
        return new PrivilegeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are ignored rather than cast.
        if (holder instanceof PrivilegeHolder) {
            ((PrivilegeHolder) holder).bind(showTitle, title, coupons);
        }
    }
}
