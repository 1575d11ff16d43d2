/*
 * Renders one coupon without a product image as a list row whose look depends on an expiry flag
 * fixed at construction. createViewHolder inflates the common-coupon layout, and its holder
 * records each text view's original colors. bindViewHolder fills in the texts and the price. For
 * expired coupons it dims everything; otherwise it restores the recorded colors and picks a
 * selected or plain background from the coupon's isSelected flag. Tapping the check box sends the
 * coupon to AppEventBus, and this class never changes isSelected itself.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.CouponSelectItem;
import com.fn.b2b.main.submitorder.R;

import app.request.AppEventBus;

import lib.component.price.PriceView;

public class CommonCouponAdapter extends GrayscaleBaseAdapter {

    private final CouponSelectItem coupon;
    /**
     * Only the value 1 takes the expired branch in bindViewHolder; 0 or any other value is treated
     * as not expired.
     */
    private final int state;/*1:已过期；0：未过期*/

    public CommonCouponAdapter(Context ctx, CouponSelectItem coupon, int state) {
        super(ctx);
        this.coupon = coupon;
        this.state = state;
    }

    /**
     * Hands the whole coupon to the event bus and leaves isSelected untouched, so the row shows a
     * new selection only after the coupon is updated elsewhere and the row is bound again.
     */
    private void onCouponClick(View v) {
        AppEventBus.getInstance().dispatchSelectCoupon(coupon);
    }

    @Override
    public int getItemViewType() {
        // Returns 2, which differs from SingleCouponAdapter (1) and CouponDescAdapter (3), so each
        // row kind gets its own holder type.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_select_coupon_common, parent, false);
        return new CommonCouponHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonCouponHolder realHolder = (CommonCouponHolder) holder;
        realHolder.conditionText.setText(coupon.use_condition_desc);
        realHolder.titleText.setText(coupon.coupon_name);
        realHolder.scopeText.setText(coupon.use_scope_desc);
        // expire_date_desc is parsed as HTML, so markup inside it renders as styled text instead
        // of literal tags.
        realHolder.expireDateText.setText(Html.fromHtml(coupon.expire_date_desc));
        // The listener is attached on every bind, including expired rows, where the box is then
        // hidden and cannot be tapped.
        realHolder.checkBox.setOnClickListener(this::onCouponClick);

        // Both branches set visibility, colors and background for every view because holders are
        // recycled. Without that, a holder last used for an expired coupon would keep its dimmed
        // colors and hidden check box.
        if (state == 1) {
            realHolder.checkBox.setVisibility(View.GONE);
            realHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_80333333));
            realHolder.conditionText.setTextColor(context.getResources().getColor(R.color.color_80333333));
            realHolder.priceView.setColor(context.getResources().getColor(R.color.color_80151515));
            realHolder.scopeText.setTextColor(context.getResources().getColor(R.color.color_80999999));
            realHolder.expireDateText.setTextColor(context.getResources().getColor(R.color.color_80999999));
            // Drops any click listener on the whole row so an expired row ignores taps; the valid
            // branch sets no row listener either.
            realHolder.rootView.setOnClickListener(null);
            realHolder.rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_coupon_overdue));
        } else {
            realHolder.checkBox.setVisibility(View.VISIBLE);
            // Restores the colors recorded in the holder constructor, undoing any dimming left by
            // an earlier expired bind.
            realHolder.titleText.setTextColor(realHolder.titleColors);
            realHolder.conditionText.setTextColor(realHolder.conditionColors);
            realHolder.scopeText.setTextColor(realHolder.scopeColors);
            realHolder.expireDateText.setTextColor(realHolder.expireDateColors);
            realHolder.priceView.setColor(Color.BLACK);
            if (coupon.isSelected) {
                realHolder.rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_coupon_selected));
            } else {
                realHolder.rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_coupon));
            }
            // The box uses the selected state, not checked, so its drawable follows the coupon's
            // isSelected flag on each bind.
            realHolder.checkBox.setSelected(coupon.isSelected);
        }
        // Passes two dimension sizes in pixels to the price view on every bind; PriceView decides
        // how each size is used.
        realHolder.priceView.setSizePair(
                context.getResources().getDimensionPixelSize(R.dimen.fd_42),
                context.getResources().getDimensionPixelSize(R.dimen.fd_28));
        realHolder.priceView.setPrice(coupon.discount_price);
    }

    static class CommonCouponHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView conditionText;
        TextView titleText;
        PriceView priceView;
        TextView scopeText;
        TextView expireDateText;
        CheckBox checkBox;
        /**
         * These are read once, right after inflation and before any bind changes the colors, so
         * they keep the layout's original colors for the valid branch to restore.
         */
        ColorStateList conditionColors;
        ColorStateList titleColors;
        ColorStateList scopeColors;
        ColorStateList expireDateColors;

        CommonCouponHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_common_coupon);
            conditionText = itemView.findViewById(R.id.tv_condition);
            titleText = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            scopeText = itemView.findViewById(R.id.tv_scope);
            expireDateText = itemView.findViewById(R.id.tv_expire_date);
            checkBox = itemView.findViewById(R.id.cb_select);
            conditionColors = conditionText.getTextColors();
            titleColors = titleText.getTextColors();
            scopeColors = scopeText.getTextColors();
            expireDateColors = expireDateText.getTextColors();
        }
    }
}
