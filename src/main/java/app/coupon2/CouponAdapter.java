/*
 * Binds coupon rows in a recycler list whose look depends on one status fixed at construction: 0
 * counts as available, 1 as used, and any other value picks the overdue text and stamp. bindItem
 * chooses between an image layout and a price layout for each item, greys out non-available rows
 * through styleCouponItem, and wires the confirm button to onUseClick, which forwards to the
 * registered OnCouponClickListener. The empty view and the load-more footer use the same status
 * and the inherited hasMore flag.
 */
package app.coupon2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.main.coupon.R;
import com.fn.b2b.main.coupon.bean.CouponListBean;

import app.common.GlideUtil;
import lib.component.price.PriceView;
import lib.core.BaseRecyclerAdapter;
import lib.core.utils.StringUtils;

public class CouponAdapter extends BaseRecyclerAdapter<CouponListBean.CouponItemBean> {

    /**
     * List-wide status; every row and the empty view are styled from it, not from a per-item
     * field.
     */
    private int status;
    private OnCouponClickListener couponListener;

    public CouponAdapter(Context context, int status) {
        super(context);
        this.status = status;
    }

    private String getErrorText(int status) {
        // Example: status 1 gives the used text, status 0 the not-use text, and 2 or -1 fall
        // through to the overdue text.
        return status != 0 ?
                (status != 1 ?
                        context.getString(R.string.coupon_my_account_error_overdue) :
                        context.getString(R.string.coupon_my_account_error_used)) :
                context.getString(R.string.coupon_my_account_error_not_use);
    }

    private boolean isAvailable(int status) {
        return status == 0;
    }

    private boolean isUsed(int status) {
        return status == 1;
    }

    private void onUseClick(CouponListBean.CouponItemBean couponItemBean, View view) {
        // The listener gets the coupon only when one is set and StringUtils.isFastClick returns
        // true; otherwise the tap is dropped.
        if (couponListener != null && StringUtils.isFastClick()) {
            couponListener.onCouponUse(couponItemBean);
        }
    }

    /**
     * used picks the stamp: true shows the used icon, false the overdue icon.
     */
    private void styleCouponItem(ItemViewHolder itemViewHolder, boolean used) {
        // Only called for non-available rows; the PriceView branch in bindItem runs after this and
        // sets tv_cap's style again with the same grey for those rows.
        itemViewHolder.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.color_333333));
        ((PriceView) itemViewHolder.getView(R.id.tv_cap)).setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
        itemViewHolder.setTextColor(R.id.tv_expire_date, context.getResources().getColor(R.color.color_999999));
        itemViewHolder.setTextColor(R.id.tv_condition, context.getResources().getColor(R.color.color_333333));
        itemViewHolder.setImageRes(R.id.iv_right_icon, used ? R.drawable.icon_coupon_used : R.drawable.icon_coupon_overdue);
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.couponListener = listener;
    }

    @Override
    public void onBindEmpty(ItemViewHolder itemViewHolder) {
        itemViewHolder.setText(R.id.tv_drawable, getErrorText(status));
    }

    @Override
    public void onLoadMoreBound(ItemViewHolder holder) {
        // hasMore comes from the base adapter; exactly one of the loading and no-more footers is
        // visible.
        holder.setVisible(R.id.footer_layout_loading, hasMore);
        holder.setVisible(R.id.footer_layout_no_more, !hasMore);
    }


    @Override
    public int getEmptyLayoutRes() {
        return R.layout.view_coupon_empty;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_coupon_many;
    }

    @Override
    public int getLoadMoreLayoutRes() {
        return R.layout.item_coupon_footer;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, CouponListBean.CouponItemBean couponItemBean, int i) {
        // Flags are recomputed on each bind; the new or will-overdue tag can only appear on
        // available coupons.
        boolean isAvailable = isAvailable(status);
        boolean isUsed = isUsed(status);
        boolean isForOne = couponItemBean.isForOne();
        boolean showTag = couponItemBean.showTag() && isAvailable;
        boolean isNew = couponItemBean.isNew();
        itemViewHolder.setBackgroundRes(R.id.cl_bg, isAvailable ? R.drawable.bg_coupon : R.drawable.bg_coupon_overdue);
        itemViewHolder.setVisible(R.id.iv_right_icon, isAvailable);
        itemViewHolder.setVisible(R.id.ll_left, !isForOne);
        itemViewHolder.setVisible(R.id.iv_coupon_img, isForOne);
        itemViewHolder.setVisible(R.id.iv_tag, showTag);
        itemViewHolder.setVisible(R.id.tv_confirm, isAvailable);
        // This later call decides iv_right_icon: the used or overdue stamp is visible only when
        // the coupon is not available.
        itemViewHolder.setVisible(R.id.iv_right_icon, !isAvailable);
        if (!isAvailable) {
            styleCouponItem(itemViewHolder, isUsed);
        }
        int color1 = context.getResources().getColor(R.color.main_color);
        int color2 = context.getResources().getColor(R.color.color_333333);
        // Image layout: pic loads into iv_coupon_img with the availability-dependent flag passed
        // to GlideUtil, and tv_cap shows the condition through setPriceFormatted instead of the
        // cap.
        if (couponItemBean.isForOne()) {
            GlideUtil.displayImageCrop(context, couponItemBean.pic, (ImageView) itemViewHolder.getView(R.id.iv_coupon_img), R.drawable.bg_gray_corner_6, !isAvailable);
            PriceView priceView = (PriceView) itemViewHolder.getView(R.id.tv_cap);
            priceView.setStandardSize(3);
            priceView.setColor(isAvailable ? color1 : color2);
            priceView.setPlainStyle(R.dimen.fd_24, isAvailable ? R.color.color_666666 : R.color.color_999999, 0);
            priceView.setPriceFormatted(couponItemBean.condition, false, 0);
        } else {
            // Price layout: tv_price shows the amount in main_color when available or color_333333
            // otherwise, tv_condition the condition text, and tv_cap the cap.
            PriceView priceView = (PriceView) itemViewHolder.getView(R.id.tv_price);
            priceView.setAutoFitSize(true);
            priceView.setSizeResourcePair(R.dimen.fd_46, R.dimen.fd_24);
            priceView.setColor(isAvailable ? color1 : color2);
            priceView.setPrice(couponItemBean.price);
            itemViewHolder.setText(R.id.tv_condition, couponItemBean.condition);
            priceView = (PriceView) itemViewHolder.getView(R.id.tv_cap);
            priceView.setPlainStyle(R.dimen.fd_24, isAvailable ? R.color.color_666666 : R.color.color_999999, 0);
            priceView.setPrice(couponItemBean.cap);
        }
        if (showTag) {
            // isNew picks the new badge; otherwise the will-overdue badge is shown.
            itemViewHolder.setImageRes(R.id.iv_tag, isNew ? R.drawable.coupon_new : R.drawable.coupon_will_overdue);
        }
        itemViewHolder.setText(R.id.tv_title, couponItemBean.title);
        ((TextView) itemViewHolder.getView(R.id.tv_expire_date)).setText(Html.fromHtml(couponItemBean.expireDate));
        // The click handler is rebound on every bind so a recycled holder passes its current item.
        itemViewHolder.setOnClick(R.id.tv_confirm, view -> onUseClick(couponItemBean, view));
    }

    public interface OnCouponClickListener {
        void onCouponUse(CouponListBean.CouponItemBean couponItemBean);
    }
}
