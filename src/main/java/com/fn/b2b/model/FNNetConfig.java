/*
 * Holds a flat set of string settings, one public field per named request, grouped in a nested
 * BDWirelessAPI object. The outer constructor creates that nested object at once, so a new
 * FNNetConfig has a non-null wirelessAPI. All of that object's fields start as null until
 * something assigns them. No method reads or checks the values; callers read the fields directly
 * by name.
 */
package com.fn.b2b.model;

public class FNNetConfig {

    /**
     * Public and mutable, so any caller may replace the whole nested object or change single
     * entries. Nothing here stops it from being set to null later.
     */
    public BDWirelessAPI wirelessAPI;


    /**
     * Creating the nested object here lets callers write config.wirelessAPI.someField on a fresh
     * instance without a null check.
     */
    public FNNetConfig() {
        wirelessAPI = new BDWirelessAPI();
    }

    /**
     * Static nested class, so it can be built on its own without an outer FNNetConfig. Each field
     * is a public String that defaults to null, and there is no constructor or validation, so a
     * field never assigned stays null and each reader must handle that case. If a name-based
     * mapper fills this object, the field names act as the keys, so renaming one changes which
     * input value lands in it.
     */
    public static class BDWirelessAPI {
        public String aboutProtocol;
        public String addAppLog;
        public String addCart;
        public String addExperienceInfo;
        public String appUpdate;
        public String arriveNotice;
        public String buyAgain;
        public String cancelOrder;
        public String checkCpStaus;
        public String checkPhone;
        public String clearAllMessages;
        public String deleteMessageById;
        public String editCartList;
        public String expensiveFeedback;
        public String getActivityPopup;
        public String getAllMessageTypes;
        public String getArriveNoticeInfo;
        public String getAssociationalWords;
        public String getBannerIcon;
        public String getCampAmout;
        public String getCampGoodsList;
        public String getCart;
        public String getCartBtoomAmout;
        public String getCartCount;
        public String getCategoryBrandInfo;
        public String getCategoryGoodsList;
        public String getCitiesList;
        public String getComment;
        public String getCommentTags;
        public String getCpList;
        public String getCreditAmountDetail;
        public String getCreditBillDetail;
        public String getFnblzxGoodsList;
        public String getFootMenu;
        public String getGoodsCatClassid;
        public String getGoodsCatFirstGrade;
        public String getGoodsCatpidList;
        public String getGoodsList;
        public String getGoodsSubCatGrade;
        public String getHistoryCreditBills;
        public String getHomeConfig;
        public String getHomeHotCategoryGoods;
        public String getHomeMoreTopCategory;
        public String getHotRecommendCart;
        public String getHotRecommendHome;
        public String getHotRecommendProduct;
        public String getImageVcode;
        public String getItemInfo;
        public String getLocateBindingSupply;
        public String getMemberInfo;
        public String getMessagePushSettings;
        public String getMessagesByType;
        public String getMyPhone;
        public String getNotice;
        public String getOrderInfo;
        public String getOrderItemsByTradeNo;
        public String getOrderListForBuyer;
        public String getOrderScore;
        public String getRegion;
        public String getRegularlyBuy;
        public String getRtList;
        public String getRtLocation;
        public String getScoreDetail;
        public String getSearchGoodsList;
        public String getSortedProvince;
        public String getStoreHot;
        public String getStoreInfo;
        public String getSupCategory;
        public String getUnreadMessageCount;
        public String getUserStatusInfo;
        public String getWelcomeInfo;
        public String logout;
        public String mergeOrderFreeFreight;
        public String phoneVerify;
        public String phoneVerifyForTP;
        public String priceNotice;
        public String privacyPolicyHtml;
        public String register;
        public String reportTrack;
        public String resetPassword;
        public String richScan;
        public String saveComment;
        public String scoreInstructions;
        public String setCartItemStatus;
        public String setMessagePush;
        public String smsVerify;
        public String storeInfoPut;
        public String submitOrder;
        public String turnPhone;
        public String turnRt;
        public String turnStationType;
        public String uploadImg;
        public String uploadUserPic;
        public String userLogin;
    }
}
