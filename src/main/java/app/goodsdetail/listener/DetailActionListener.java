package app.goodsdetail.listener;

/**
 * 商品详情各区块的点击，交给详情页处理
 */
public interface DetailActionListener {
    /**
     * 价格反馈
     */
    void onPriceFeedbackClick();

    /**
     * 降价通知
     */
    void onScrollDownClick();

    /**
     * 促销活动、套餐
     */
    void onCampClick();

    /**
     * 领券
     */
    void onCouponClick();

    /**
     * 倒计时结束
     */
    void onCountdownEnd();
}
