/*
 * Draws a goods coupon row with a product image, title, expiry date and price, and passes claim
 * taps to the listener. Like the discount row, getView reuses a tagged CouponViewHolder when a
 * recycled view is given. It resets both status views before choosing which to show, and onClick
 * picks the action by view id.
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

import app.common.GlideUtil;

import listener.CouponActionListener;

class GoodsCouponRow extends CouponRowBase implements View.OnClickListener {

    private CouponBean coupon;
    private CouponActionListener listener;

    GoodsCouponRow(Context context, CouponBean bean, CouponActionListener listener) {
        super(context);

        this.coupon = bean;
        this.listener = listener;
    }

    /**
     * View type 1 keeps goods layouts apart from discount (0) and empty (2) layouts when views are
     * recycled.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_coupon_goods, parent, false);

            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // The image is loaded with GlideUtil from coupon.pic into the holder's cached ImageView,
        // with a drawable passed as the placeholder.
        GlideUtil.displayImagePlaceholder(context, coupon.pic, (ImageView) holder.findView(R.id
                .iv_goods_img), R.drawable.bg_gray_corner_6);
        holder.setText(R.id.tv_coupon_name, coupon.title)
                .setText(R.id.tv_coupon_date, coupon.expireDate);

        PriceView pvPrice = holder.findView(R.id.pv_discount_price);
        // Style and sizes are passed as resource ids here, while DiscountCouponRow resolves pixel
        // sizes itself.
        pvPrice.setPlainStyle(R.dimen.size_12, R.color.color_666666, 0);
        pvPrice.setSizeResourcePair(R.dimen.fd_34, R.dimen.fd_24);
        pvPrice.setPrice(coupon.price + coupon.condition);

        TextView tvDiscountStatus = (TextView) holder.findView(R.id.tv_coupon_status);
        ImageView ivReceived = (ImageView) holder.findView(R.id.iv_received);
        // Both views are hidden first so that a recycled view shows no state left over from its
        // earlier coupon.
        tvDiscountStatus.setVisibility(View.GONE);
        ivReceived.setVisibility(View.GONE);
        // "0" makes the status button an enabled claim button wired to this row. "1" and "1002"
        // swap in an image. Any other status, null included, leaves both hidden.
        if ("0".equals(coupon.status)) {
            tvDiscountStatus.setEnabled(true);
            tvDiscountStatus.setText(R.string.coupon_get);
            tvDiscountStatus.setBackgroundResource(R.drawable.selector_rectangle_corner_common_bg);
            tvDiscountStatus.setOnClickListener(this);
            tvDiscountStatus.setVisibility(View.VISIBLE);
        } else if ("1".equals(coupon.status)) {
            ivReceived.setImageResource(R.drawable.icon_coupon_received);
            ivReceived.setVisibility(View.VISIBLE);
        } else if ("1002".equals(coupon.status)) {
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
        // In this layout the claim button's id is tv_coupon_status, not the discount layout's
        // tv_discount_status.
        if (R.id.tv_coupon_status == id) {
            listener.onGetCoupon(coupon);

        } else if (R.id.tv_discount_goods == id) {
            listener.onShowGoods(coupon);
        }
    }
}
