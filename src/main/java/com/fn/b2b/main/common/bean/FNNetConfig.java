/*
 * Holds one nested BDWirelessAPI object whose public String fields are named entries grouped by
 * feature area: common, account, search, message, order, config, invoice, home, recommend, cart,
 * goods detail, comment, protocol, upload, coupons, categories, notices and attendance. Nothing in
 * this file assigns any of these Strings, so each one stays null until other code writes it. There
 * are no accessors and nothing is final, so a reader always sees whatever was last written. The
 * field name itself is the only key, which is why spellings must be kept exactly as they are.
 */
package com.fn.b2b.main.common.bean;

public class FNNetConfig {

    /**
     * Created together with its holder, so it is non-null right after construction. Because it is
     * public and not final, it can still be swapped for another instance or set to null.
     */
    public BDWirelessAPI wirelessAPI = new BDWirelessAPI();

    /**
     * Static nested class, so it can be created and filled without an FNNetConfig. All of its
     * fields are plain Strings that default to null.
     */
    public static class BDWirelessAPI {
        /*----------------------公共-----------------------*/
        /**
         * 上报埋点日志
         */
        public String reportTrack;
        /**
         * 短信验证
         */
        public String smsVerify;
        /**
         * Sits in the common group next to smsVerify and getImageVcode. It is a separate entry
         * from phoneVerifyForTP and checkPhone, so filling one leaves the others null.
         */
        public String phoneVerify;
        /**
         * 图片验证
         */
        public String getImageVcode;
        public String checkPhone;
        public String phoneVerifyForTP;

        /*------------------account------------------*/
        public String userLogin;
        /**
         * The account group starts here and runs through storeInfoPut. None of these fields has a
         * default value.
         */
        public String register;
        public String resetPassword;
        public String getUserStatusInfo;
        public String getWelcomeInfo;
        public String getRegion;
        public String getSortedProvince;
        public String getMyPhone;
        public String logout;
        /**
         * The name is spelled checkCpStaus. Any code that reads or writes this entry by name must
         * use exactly that spelling, and renaming it changes the public member other code refers
         * to.
         */
        public String checkCpStaus;
        public String getCpList;
        public String getMemberInfo;
        public String getCitiesList;
        public String getLocateBindingSupply;
        public String turnPhone;
        public String turnStationType;
        public String turnRt;
        public String addExperienceInfo;
        public String storeInfoPut;

        /*-----------------search------------------*/
        public String getSearchAd;
        public String getSearchGoodsList;
        public String getSearchHotWords;
        public String getAssociationalWords;

        /*-----------------message------------------*/
        public String getNotice;
        public String getUnreadMessageCount;
        public String getMessagesByType;
        public String getAllMessageTypes;
        public String deleteMessageById;
        public String clearAllMessages;
        public String getMessagePushSettings;
        public String setMessagePush;

        /*-----------------order------------------*/
        public String getOrderListForBuyer;
        /**
         * The order group also covers credit bills, score and sign-off entries, down to
         * getAllCouponsList.
         */
        public String getOrderItemsByTradeNo;
        public String cancelOrder;
        public String getOrderInfo;
        public String buyAgain;
        public String getOrderPayStatus;
        public String getReturnItemInfo;
        public String getReturnItemDetail;
        public String chooseOrderCoupon;
        public String getOrderScore;
        public String prepareOrderPayInfo;
        public String submitOrder;
        public String mergeOrderFreeFreight;
        public String getFinishSubmitOrderInfo;
        public String getHistoryCreditBills;
        public String getCreditBillDetail;
        public String getOrderPayWay;
        public String getCreditAmountDetail;
        public String getScoreDetail;
        public String scoreInstructions;
        public String scoreDrawCoupon;
        public String scoreDrawCouponPack;
        public String signoffCheckOrder;
        public String signoffSendSmsCode;
        /**
         * The name is spelled signoffSubmitConfrim. Keep that spelling wherever the field is
         * referenced.
         */
        public String signoffSubmitConfrim;
        public String signoffCheckScore;
        public String signoffWarninfo;
        /**
         * This is a different entry from getCouponsList further down. Setting one does not fill
         * the other.
         */
        public String getAllCouponsList;

        /*-----------------config------------------*/
        public String appUpdate;
        /**
         * Config group: app update and log entries. Each is set on its own.
         */
        public String addAppLog;

        /*------------------invoice--------------------*/
        public String getInvoiceOrderList;
        public String submitInvoice;
        public String getInvoiceDetail;
        public String sendInvoiceToMailbox;
        public String confirmInvoice;

        /*-----------------home------------------*/
        public String getGoodsList;
        /**
         * One of several cart-related entries; the others sit in the cart group below. Each is a
         * separate field.
         */
        public String getCartCount;
        public String getRtLocation;
        public String getHomeConfig;
        public String getRtList;
        public String getHomeHotCategoryGoods;
        public String getSupCategory;
        public String getHomeGuessYouLove;
        public String getHomeMoreTopCategory;
        public String getBannerIcon;
        public String getStoreInfo;
        public String getFootMenu;

        /*-----------------recommend------------------*/
        public String getHotRecommendHome;
        /**
         * Recommendation entries are split across groups: getHotRecommendCart and
         * getHotRecommendProduct are declared under cart and goods detail, not here.
         */
        public String detailRecommendList;

        /*-----------------cart------------------*/
        public String getCart;
        /**
         * The name is spelled getCartBtoomAmout. Keep that spelling wherever the field is
         * referenced.
         */
        public String getCartBtoomAmout;
        public String setCartItemStatus;
        public String addCart;
        public String getRegularlyBuy;
        public String editCartList;
        public String getHotRecommendCart;

        /*-----------------goodsDetail------------------*/
        public String getItemInfo;
        public String getHotRecommendProduct;

        /*------------------comment---------------------*/
        public String getComment;
        public String getCommentTags;
        public String saveComment;

        /*-----------------aboutProtocol------------------*/
        public String privacyPolicyHtml;
        /**
         * This is separate from privacyPolicyHtml above. The two can hold different values, and
         * either can stay null.
         */
        public String getPrivacyPolicy;
        public String aboutProtocol;

        /*-----------------uploadUserPic------------------*/
        public String uploadUserPic;
        /**
         * This is a distinct entry from uploadUserPic. Filling one leaves the other untouched.
         */
        public String uploadImg;

        //获取活动弹窗
        public String getActivityPopup;

        /**
         * 组合购买页基本信息
         */
        public String getCampAmout;

        /**
         * 组合购买列表
         */
        public String getCampGoodsList;

        //首页优惠券弹窗
        public String homePageGetCouponcsPopup;

        /**
         * Plain coupon list entry. The coupon popup, coupon goods, coupon pack, exchange and draw
         * entries are each separate fields.
         */
        public String getCouponsList;

        /**
         * 申请发票协议首页跳转
         */
        public String invoiceRedirectPage;
        /**
         * 发票页： 最新时间开票说明文本
         */
        public String invoiceFirstPageText;

        /**
         * 分类列表
         */
        public String getGoodsCatpidList;

        /**
         * 分类商品列表
         */
        public String getCategoryGoodsList;

        /**
         * Goods-list entries are split: getGoodsList, getSearchGoodsList, getCategoryGoodsList and
         * this one are independent fields.
         */
        public String getFnblzxGoodsList;

        //商品品牌列表
        public String getCategoryBrandInfo;

        /**
         * 获取通知弹窗信息
         */
        public String getStoreHot;

        /**
         * 预计到货通知
         */
        public String getArriveNoticeInfo;
        /**
         * The notice entries getArriveNoticeInfo, priceNotice and arriveNotice are separate
         * fields, together with expensiveFeedback.
         */
        public String priceNotice;
        public String arriveNotice;
        public String expensiveFeedback;

        /**
         * 获取第一级分类
         */
        public String getGoodsCatFirstGrade;

        /**
         * 获取第二级分类
         */
        public String getGoodsSubCatGrade;
        //获取商品的品类一级分类
        public String getGoodsCatClassid;

        /**
         * Like every field in this class, it starts as null and is never assigned here.
         */
        public String homePageGetBottomTips;
        //优惠券下商品列表
        public String couponcsGetGoodsList;
        //领券中心查询可领取的券列表
        public String couponPackCoupons;
        //兑换优惠券
        public String exChangeCoupons;
        //领取单券
        public String drawCoupons;

        /**
         * Stands alone with no group header. Like the rest, it is null until set.
         */
        public String richScan;

        public String attendedAct;
        /**
         * The name is spelled attendedDaylyScore. Keep that spelling wherever the field is
         * referenced.
         */
        public String attendedDaylyScore;
        public String attendedRemind;

    }
}
