/*
 * Draws a discount coupon row and passes taps to the listener. getView inflates a new layout or
 * reuses a recycled one through a CouponViewHolder kept as the view's tag. It then fills in the
 * price and text fields from the coupon and picks how the status is shown. onClick uses the view
 * id to tell the claim button from the goods link.
 */
package coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.bean.CouponBean;

import lib.component.price.PriceView;

import listener.CouponActionListener;

class DiscountCouponRow extends CouponRowBase implements View.OnClickListener {

    private CouponBean coupon;
    private CouponActionListener listener;

    DiscountCouponRow(Context context, CouponBean bean, CouponActionListener listener) {
        super(context);

        this.coupon = bean;
        this.listener = listener;
    }

    /**
     * View type 0 lets the list reuse only discount layouts for this row; GoodsCouponRow returns 1
     * and EmptyCouponRow returns 2.
     */
    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_coupon_discount, parent, false);

            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        PriceView pvPrice = holder.findView(R.id.pv_discount_price);
        // Sizes are looked up as pixel dimensions here. GoodsCouponRow instead passes resource ids
        // to the price view.
        pvPrice.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_46),
                context.getResources().getDimensionPixelSize(R.dimen.fd_28));
        pvPrice.setPrice(coupon.price);

        holder.setText(R.id.tv_discount_limit, coupon.condition)
                .setText(R.id.tv_discount_name, coupon.title)
                .setText(R.id.tv_discount_range, coupon.cap)
                .setText(R.id.tv_discount_date, coupon.expireDate);

        holder.findView(R.id.tv_discount_goods).setOnClickListener(this);

        TextView tvDiscountStatus = (TextView) holder.findView(R.id.tv_discount_status);
        ImageView ivReceived = (ImageView) holder.findView(R.id.iv_received);
        // Both status views are hidden first because a recycled view may still show the previous
        // coupon's state. Each branch then shows only what it needs.
        tvDiscountStatus.setVisibility(View.GONE);
        ivReceived.setVisibility(View.GONE);
        // Status "0" shows an enabled claim button with this row as its click listener. "1" and
        // "1002" show an image instead. Any other value, including null, leaves both views hidden.
        if ("0".equals(coupon.status)) {
            tvDiscountStatus.setEnabled(true);
            tvDiscountStatus.setText(R.string.coupon_get);
            tvDiscountStatus.setBackgroundResource(R.drawable.selector_rectangle_corner_common_bg);
            tvDiscountStatus.setOnClickListener(this);
            tvDiscountStatus.setVisibility(View.VISIBLE);
        } else if ("1".equals(coupon.status)) { // 已领取
            ivReceived.setImageResource(R.drawable.icon_coupon_received);
            ivReceived.setVisibility(View.VISIBLE);
        } else if ("1002".equals(coupon.status)) { // 已抢光
            ivReceived.setImageResource(R.drawable.icon_coupon_gone);
            ivReceived.setVisibility(View.VISIBLE);
        } else {
            tvDiscountStatus.setEnabled(false);
            tvDiscountStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is compared because this one listener serves both the status button and the goods
        // link.
        if (R.id.tv_discount_status == id) {
            listener.onGetCoupon(coupon);

        } else if (R.id.tv_discount_goods == id) {
            listener.onShowGoods(coupon);
        }
    }
}
