package listener;

import com.fn.b2b.main.purchase.bean.CouponBean;

/**
 * 优惠券列表里的点击
 */
public interface CouponActionListener {
    /**
     * 领取优惠券
     */
    void onGetCoupon(CouponBean coupon);

    /**
     * 查看可用商品
     */
    void onShowGoods(CouponBean coupon);
}
