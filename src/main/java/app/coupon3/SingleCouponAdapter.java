/*
 * Renders one coupon row with a product image loaded through GlideUtil, as view type 1. The holder
 * records each text view's original colors, and binding fills in the image, title, condition text,
 * expiry HTML and price. Expired rows dim the texts and gray out the image with applyGrayscale.
 * Valid rows clear that filter, restore the recorded colors and pick a selected or plain
 * background. Check box taps send the coupon to AppEventBus without changing its isSelected flag.
 */
package app.coupon3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.CouponSelectItem;
import com.fn.b2b.main.submitorder.R;

import app.common.GlideUtil;
import app.request.AppEventBus;

import lib.component.price.PriceView;

public class SingleCouponAdapter extends GrayscaleBaseAdapter {

    private CouponSelectItem coupon;
    /**
     * Only the value 1 selects the expired styling; 0 or any other value renders as valid.
     */
    private int state;/*1:已过期；0：未过期*/

    public SingleCouponAdapter(Context ctx, CouponSelectItem coupon, int state) {
        super(ctx);
        this.coupon = coupon;
        this.state = state;
    }

    private void onCouponClick(View v) {
        AppEventBus.getInstance().dispatchSelectCoupon(coupon);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_select_coupon_single, parent, false);
        return new SingleCouponHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingleCouponHolder realHolder = (SingleCouponHolder) holder;
        // Loads goods_pic into the image view, passing bg_gray_corner_6 as the placeholder
        // resource.
        GlideUtil.displayImagePlaceholder(context, coupon.goods_pic, realHolder.couponImage, R.drawable.bg_gray_corner_6);
        realHolder.titleText.setText(coupon.coupon_name);
        // In this layout the scope view shows use_condition_desc; there is no separate condition
        // view, unlike CommonCouponAdapter.
        realHolder.scopeText.setText(coupon.use_condition_desc);
        realHolder.expireDateText.setText(Html.fromHtml(coupon.expire_date_desc));
        realHolder.checkBox.setOnClickListener(this::onCouponClick);
        if (state == 1) {
            realHolder.checkBox.setVisibility(View.GONE);
            // The gray filter stays on the ImageView until it is cleared, which is why the valid
            // branch calls clearColorFilter.
            applyGrayscale(realHolder.couponImage);
            realHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_80333333));
            realHolder.scopeText.setTextColor(context.getResources().getColor(R.color.color_80999999));
            realHolder.expireDateText.setTextColor(context.getResources().getColor(R.color.color_80999999));
            realHolder.priceView.setColor(context.getResources().getColor(R.color.color_80151515));
            realHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_overdue));
        } else {
            realHolder.checkBox.setVisibility(View.VISIBLE);
            // A recycled holder may still carry the gray filter from an expired bind, so the
            // filter is cleared before showing a valid coupon.
            realHolder.couponImage.clearColorFilter();
            // Restores the colors recorded at inflation, undoing dimming left by an earlier
            // expired bind of this holder.
            realHolder.titleText.setTextColor(realHolder.titleTextColors);
            realHolder.scopeText.setTextColor(realHolder.scopeTextColors);
            realHolder.expireDateText.setTextColor(realHolder.expireDateTextColors);
            realHolder.priceView.setColor(Color.BLACK);
            if (coupon.isSelected) {
                realHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_selected));
            } else {
                realHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon));
            }
            // The selected state, not the checked state, mirrors isSelected, so the box's look is
            // driven only by the coupon data on each bind.
            realHolder.checkBox.setSelected(coupon.isSelected);
        }
        // No size pair is set here, unlike CommonCouponAdapter; only the color and price change
        // per bind.
        realHolder.priceView.setPrice(coupon.discount_price);
    }

    static class SingleCouponHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView couponImage;
        TextView titleText;
        PriceView priceView;
        TextView scopeText;
        TextView expireDateText;
        CheckBox checkBox;
        /**
         * These are captured in the constructor before any bind alters the colors, so they hold
         * the layout's defaults.
         */
        ColorStateList titleTextColors;
        ColorStateList scopeTextColors;
        ColorStateList expireDateTextColors;

        SingleCouponHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_single_coupon);
            couponImage = itemView.findViewById(R.id.img_coupon);
            titleText = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            scopeText = itemView.findViewById(R.id.tv_scope);
            expireDateText = itemView.findViewById(R.id.tv_expire_date);
            checkBox = itemView.findViewById(R.id.cb_select);
            titleTextColors = titleText.getTextColors();
            scopeTextColors = scopeText.getTextColors();
            expireDateTextColors = expireDateText.getTextColors();
        }
    }
}
