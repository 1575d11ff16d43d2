/*
 * Collects the server addresses the app uses in three holders: request endpoints, web pages and a
 * log-upload address. Each address comes from a field initializer that passes a path string to
 * ApiConfig.getApiBaseUrl; one page also goes through ApiConfig.pickByEnv. The strings are
 * therefore built once, when an FNNetConfig and its nested holders are constructed, and are not
 * recomputed afterwards. The env argument is only stored: it is assigned after the holders exist
 * and does not enter any URL call.
 */
package com.fn.b2b.base.config.bean;

import app.request.ApiConfig;

public class FNNetConfig {
    /**
     * Stored exactly as given, null included; nothing in this class reads it again.
     */
    public String env;//环境
    /**
     * Every FNNetConfig creates its own WirelessAPI, so all endpoint strings are built again for
     * each new config object.
     */
    public WirelessAPI wirelessAPI = new WirelessAPI();
    public HtmlLink htmlLink = new HtmlLink();
    /**
     * The field is named trackAPI, but it holds the TrackUrl holder with the log-upload address.
     */
    public TrackUrl trackAPI = new TrackUrl();

    /**
     * The field initializers for wirelessAPI, htmlLink and trackAPI run before this body, so every
     * URL already exists before env is assigned.
     */
    public FNNetConfig(String env) {
        this.env = env;
    }
    
    /**
     *  网络协议控制器：请注意，需要通过 ApiConfig.getApiBaseUrl 入参来处理不同环境下的替换使用
     */
    public static class WirelessAPI {
        /**
         * Each field holds whatever ApiConfig.getApiBaseUrl returns for its path at construction
         * time. The path string is the only input that differs per endpoint, so repointing an
         * endpoint means editing its path, not the field name.
         */
        public String addCart = ApiConfig.getApiBaseUrl("/cart/addCart"); // 添加商品到购物车
        /**
         * Shares its trailing note with expensiveFeedback, but the two use different paths,
         * /experience/add here and /priceFeedback/add there.
         */
        public String addExperienceInfo = ApiConfig.getApiBaseUrl("/experience/add"); // 我要反馈
        /**
         * The path sits directly under the base with no module segment, as getRegularlyBuy's does.
         */
        public String appUpdate = ApiConfig.getApiBaseUrl("/appUpdate"); // 跟新信息接口
        public String arriveNotice = ApiConfig.getApiBaseUrl("/arriveNotice/add"); // 缺货登记提交接口
        /**
         * Goes to /cart/buyAgain, a different path from addCart, even though both put goods in the
         * cart.
         */
        public String buyAgain = ApiConfig.getApiBaseUrl("/cart/buyAgain"); // 加入购物车
        /**
         * The field name and the path differ; when tracing the server call, search for
         * cancelOrdersByTradeNo.
         */
        public String cancelOrder = ApiConfig.getApiBaseUrl("/orders/cancelOrdersByTradeNo"); // 取消订单
        /**
         * One of three endpoints under /turnphone, together with phoneVerifyForTP and turnPhone.
         */
        public String checkPhone = ApiConfig.getApiBaseUrl("/turnphone/checkPhone");//验证手机号码（和要变更的号码一致）
        public String clearAllMessages = ApiConfig.getApiBaseUrl("/message/clearAllMessages");//清空所有消息
        public String deleteMessageById = ApiConfig.getApiBaseUrl("/message/deleteMessageById");//删除指定消息
        public String editCartList = ApiConfig.getApiBaseUrl("/cart/editCartList"); // 修改商品数量
        public String expensiveFeedback = ApiConfig.getApiBaseUrl("/priceFeedback/add"); // 我要反馈
        public String getAllMessageTypes = ApiConfig.getApiBaseUrl("/message/getAllMessageTypes");//获取所有消息类型
        public String getArriveNoticeInfo = ApiConfig.getApiBaseUrl("/arriveNotice/getArriveNoticeInfo");//缺货登记查询接口
        public String priceNotice = ApiConfig.getApiBaseUrl("/arriveNotice/priceNotice");//降价提醒
        public String getAssociationalWords = ApiConfig.getApiBaseUrl("/search/getAssociationalWords"); // 搜索联想接口
        public String getBannerIcon = ApiConfig.getApiBaseUrl("/home/getBannerIcon");
        /**
         * The field name and the path differ; the request goes to /market/getCartAmoutInfo.
         */
        public String getCampAmout = ApiConfig.getApiBaseUrl("/market/getCartAmoutInfo"); // 获取营销满赠满减数据
        public String getCampGoodsList = ApiConfig.getApiBaseUrl("/market/getGoodsList"); // 查询单个促销活动下的商品
        public String getCart = ApiConfig.getApiBaseUrl("/cart/getCart"); // 购物车接口
        public String getCartCount = ApiConfig.getApiBaseUrl("/cart/getCartCount"); // 获取购物车商品数量
        /**
         * The URL is built from the /search path; the category path quoted in the trailing note is
         * not the one used.
         */
        public String getCategoryBrandInfo = ApiConfig.getApiBaseUrl("/search/getCategoryBrandInfo"); // 受控接口category/getCategoryBrandInfo
        public String getCategoryGoodsList = ApiConfig.getApiBaseUrl("/search/getCategoryGoodsList"); // 获取分类商品列表
        /**
         * The path segment is recommendRandingList, which does not match the field name, so search
         * by the path string.
         */
        public String getRecommendRankingListGoodsList = ApiConfig.getApiBaseUrl("/recommendRandingList/getGoodsList");//荐品底部一级页面
        public String getSubCatList = ApiConfig.getApiBaseUrl("/category/getSubCatList"); // 分类类目的所有子类目
        public String getComment = ApiConfig.getApiBaseUrl("/comment/getComment");//老用户商品评价列表
        public String getCommentTags = ApiConfig.getApiBaseUrl("/comment/getCommentTags"); // 获取评论标签
        public String getCreditAmountDetail = ApiConfig.getApiBaseUrl("/credit/getCreditAmountDetail");
        public String getCreditBillDetail = ApiConfig.getApiBaseUrl("/credit/getCreditBillDetail");
        public String getGoodsCatFirstGrade = ApiConfig.getApiBaseUrl("/category/getGoodsCatFirstGrade"); // 获取商品一级分类
        public String getGoodsSubCatGrade = ApiConfig.getApiBaseUrl("/category/getGoodsSubCatGrade"); // 获取商品二、三级分类
        public String getHistoryCreditBills = ApiConfig.getApiBaseUrl("/credit/getHistoryCreditBills");
        /**
         * getHomeConfig and homeCmsPageIndex carry the same note but use different prefixes,
         * /homePage and /homeCmsPage. Several home endpoints below come in such pairs, and this
         * class keeps both without choosing between them.
         */
        public String getHomeConfig = ApiConfig.getApiBaseUrl("/homePage/index"); // 首页配置接口
        public String homeCmsPageIndex = ApiConfig.getApiBaseUrl("/homeCmsPage/index"); // 首页配置接口
        public String getHomeHotCategoryGoods = ApiConfig.getApiBaseUrl("/homePage/getHomeHotCategoryGoods"); //首页热销-加载更多
        public String homeCmsPageGetHomeHotCategoryGoods = ApiConfig.getApiBaseUrl("/homeCmsPage/getHomeHotCategoryGoods"); //首页热销-加载更多
        public String getStoreHot = ApiConfig.getApiBaseUrl("/homePage/getStoreHot"); //全城好店
        public String homeCmsPageGetFootMenu = ApiConfig.getApiBaseUrl("/homeCmsPage/getFootMenu"); // 首页底部菜单
        /**
         * Same pairing as above: this popup path is under /homePage, and
         * homeCmsPageGetActivityPopup is under /homeCmsPage.
         */
        public String getActivityPopup = ApiConfig.getApiBaseUrl("/homePage/getActivityPopup"); // 首页爆品
        public String homeCmsPageGetActivityPopup = ApiConfig.getApiBaseUrl("/homeCmsPage/getActivityPopup"); // 首页爆品
        /**
         * The coupon popup exists under both prefixes; its /homeCmsPage counterpart is
         * homeCmsPageGetCouponcsPopup.
         */
        public String homePageGetCouponcsPopup = ApiConfig.getApiBaseUrl("/homePage/getCouponcsPopup"); // 首页优惠券
        public String homeCmsPageGetFreshGiftBag = ApiConfig.getApiBaseUrl("/homeCmsPage/getFreshGiftBag"); // 首页新用户
        public String homeCmsPageGetCouponcsPopup = ApiConfig.getApiBaseUrl("/homeCmsPage/getCouponcsPopup"); // 首页优惠券
        public String homeCmsPageGetBottomTips = ApiConfig.getApiBaseUrl("/homeCmsPage/getBottomTips"); // 首页底部tips
        public String getHotRecommendCart = ApiConfig.getApiBaseUrl("/rec/getHotRecommendCart"); // 热卖推荐_购物车
        public String getHotRecommendHome = ApiConfig.getApiBaseUrl("/home/getHotRecommendHome"); // 首页热卖推荐接口
        public String getHotRecommendProduct = ApiConfig.getApiBaseUrl("/home/getHotRecommendProduct"); // 单品页热卖推荐接口
        public String getImageVcode = ApiConfig.getApiBaseUrl("/user/getImageVcode"); // 获取图形验证码
        public String getItemInfo = ApiConfig.getApiBaseUrl("/detail/getItemInfo"); // 商品页接口
        public String detailCheckPresell = ApiConfig.getApiBaseUrl("/detail/checkPresell"); // 检查预购信息
        public String detailAddPresell = ApiConfig.getApiBaseUrl("/detail/addPresell"); // 添加预购
        public String getLocateBindingSupply = ApiConfig.getApiBaseUrl("/station/getLocateBindingSupply");//供应商商家绑定
        public String getMemberInfo = ApiConfig.getApiBaseUrl("/station/getMemberInfo");// 查询账户基本信息
        public String getMessagePushSettings = ApiConfig.getApiBaseUrl("/message/getMessagePushSettings");//获取消息推送开关设置
        public String getMessagesByType = ApiConfig.getApiBaseUrl("/message/getMessagesByType");//获取不同消息类型的消息体
        public String getMyPhone = ApiConfig.getApiBaseUrl("/user/getMyPhone");//获取我的手机
        /**
         * The field is getOrderInfo, but the path uses the plural getOrdersInfo.
         */
        public String getOrderInfo = ApiConfig.getApiBaseUrl("/orders/getOrdersInfo"); // 订单详情
        public String getOrderItemsByTradeNo = ApiConfig.getApiBaseUrl("/orders/getOrderItemsByTradeNo");//商品清单（老用户中心）
        /**
         * The field name and the path differ; the request goes to /orders/getOrdersListByStatus.
         */
        public String getOrderListForBuyer = ApiConfig.getApiBaseUrl("/orders/getOrdersListByStatus"); // 订单列表
        public String getOrderScore = ApiConfig.getApiBaseUrl("/score/getOrderScore");//新用户-获取积分信息
        /**
         * Not the same address as stationAddrShowList further down: this one is
         * /score/stationAddrShowList, and that one is /stationAddr/showList.
         */
        public String scoreStationAddrShowList = ApiConfig.getApiBaseUrl("/score/stationAddrShowList");//新用户-可预约地址
        public String getRegion = ApiConfig.getApiBaseUrl("/station/getRegion");//获取区
        /**
         * Like appUpdate, the path has no module segment before the endpoint name.
         */
        public String getRegularlyBuy = ApiConfig.getApiBaseUrl("/getRegularlyBuy");//根据修改时间 获取专供商品列表
        public String getRtList = ApiConfig.getApiBaseUrl("/station/getRtList");//查询门店列表
        public String getScoreDetail = ApiConfig.getApiBaseUrl("/score/getScoreDetail");//新用户-优购彩蛋详情
        public String getSearchGoodsList = ApiConfig.getApiBaseUrl("/search/getSearchGoodsList"); // 获取搜索商结果
        public String couponcsGetGoodsList = ApiConfig.getApiBaseUrl("/couponcs/getGoodsList"); // 获取优惠券适用商品列表
        /**
         * The field name and the path differ; the request goes to /station/getProvinceList.
         */
        public String getSortedProvince = ApiConfig.getApiBaseUrl("/station/getProvinceList");
        /**
         * Uses a hyphenated path under /customer, as storeInfoPut does, unlike the camel-case
         * paths around it.
         */
        public String getStoreInfo = ApiConfig.getApiBaseUrl("/customer/get-store-info"); // 获取首家店铺信息
        public String getSupCategory = ApiConfig.getApiBaseUrl("/station/getSupCategoryList");//查询供应商列表
        public String getUnreadMessageCount = ApiConfig.getApiBaseUrl("/message/getUnreadMessageCount");//获取未读取消息数
        public String getUserStatusInfo = ApiConfig.getApiBaseUrl("/station/getUserStatusInfo");//获取用户当前状态信息
        public String getWelcomeInfo = ApiConfig.getApiBaseUrl("/welcome/getWelcomeInfo");//引导页、app开屏图等
        public String logout = ApiConfig.getApiBaseUrl("/user/logout"); // 用户注销
        public String phoneVerify = ApiConfig.getApiBaseUrl("/user/phoneVerify"); // 检查并发送短信验证码
        /**
         * Sits under /turnphone rather than /user, so it is a different endpoint from phoneVerify.
         */
        public String phoneVerifyForTP = ApiConfig.getApiBaseUrl("/turnphone/phoneVerifyForTP");//获取短信验证码
        public String register = ApiConfig.getApiBaseUrl("/user/register"); // 注册
        /**
         * A different address from TrackUrl.AddAppLog; this one is built from /report/reportTrack.
         */
        public String reportTrack = ApiConfig.getApiBaseUrl("/report/reportTrack");
        public String resetPassword = ApiConfig.getApiBaseUrl("/user/resetPassword"); // 修改密码
        /**
         * The field name and the path differ; the request goes to /scan/parseScanCode.
         */
        public String richScan = ApiConfig.getApiBaseUrl("/scan/parseScanCode"); // 综合扫描
        public String saveComment = ApiConfig.getApiBaseUrl("/comment/saveComment"); // 添加/修改评论
        public String setCartItemStatus = ApiConfig.getApiBaseUrl("/cart/setCartItemStatus");
        public String setMessagePush = ApiConfig.getApiBaseUrl("/message/setMessagePush");//配置推送消息设置
        /**
         * The field is smsVerify, but the path is /user/forgetPwdSmsVerify. Its trailing note is
         * the same as phoneVerify's, yet the two endpoints use different paths.
         */
        public String smsVerify = ApiConfig.getApiBaseUrl("/user/forgetPwdSmsVerify"); // 检查并发送短信验证码
        public String storeInfoPut = ApiConfig.getApiBaseUrl("/customer/store-info-put");
        public String submitOrder = ApiConfig.getApiBaseUrl("/orders/submitOrders"); // 提交订单
        public String turnPhone = ApiConfig.getApiBaseUrl("/turnphone/turnPhone");//手机号码变更
        public String turnRt = ApiConfig.getApiBaseUrl("/turnstate/turnRt");//变更门店
        public String turnStationType = ApiConfig.getApiBaseUrl("/turnstate/turnStationType");//变更经营类型
        public String uploadImg = ApiConfig.getApiBaseUrl("/upload/image"); // 上传图片
        public String uploadUserPic = ApiConfig.getApiBaseUrl("/upload/userPic"); // 上传用户头像
        public String userLogin = ApiConfig.getApiBaseUrl("/user/login"); // 用户登录
        public String getCpList = ApiConfig.getApiBaseUrl("/cp/getCpList");//获取大促活动banner列表
        /**
         * The field name and the path differ; the request goes to /cp/isEndActivity.
         */
        public String checkCpStaus = ApiConfig.getApiBaseUrl("/cp/isEndActivity");//获取大促活动是否结束
        public String getAllCouponsList = ApiConfig.getApiBaseUrl("/couponcs/getAllCouponsList"); // 获取新用户优惠券列表
        public String exChangeCoupons = ApiConfig.getApiBaseUrl("/couponcs/exChangeCoupons"); // 兑换优惠券
        public String drawCoupons = ApiConfig.getApiBaseUrl("/couponcs/drawCoupons"); // 领取优惠券
        public String mergeOrderFreeFreight = ApiConfig.getApiBaseUrl("/mergeOrderFreeFreight/index");
        /**
         * The field name and the path differ; the request goes to /publicMessage/getContent.
         */
        public String getNotice = ApiConfig.getApiBaseUrl("/publicMessage/getContent"); // 首页公告栏（大促当天显示）
        public String getCartBtoomAmout = ApiConfig.getApiBaseUrl("/cart/getCartBtoomAmout"); // 购物车结算金额计算接口
        public String getCitiesList = ApiConfig.getApiBaseUrl("/station/getCitiesList"); // 商家填写档口-城市列表
        public String getRtLocation = ApiConfig.getApiBaseUrl("/station/getRtLocation"); // 查询门店自提点地址
        /**
         * The field says Fnblzx but the path segment is fnblzq, so search by the path.
         */
        public String getFnblzxGoodsList = ApiConfig.getApiBaseUrl("/fnblzq/getGoodsList");
        public String confirmInvoice = ApiConfig.getApiBaseUrl("/invoice/confirmInvoice");//开具发票确认信息
        public String submitInvoice = ApiConfig.getApiBaseUrl("/invoice/submitInvoice");//提交发票
        public String chooseOrderCoupon = ApiConfig.getApiBaseUrl("/orders/chooseOrderCoupon");//使用优惠券
        /**
         * Separate from getAllCouponsList, although both paths are under /couponcs.
         */
        public String getCouponsList = ApiConfig.getApiBaseUrl("/couponcs/getCouponsList");// 获取小程序、APP可使用的优惠券列表接口
        public String invoiceRedirectPage = ApiConfig.getApiBaseUrl("/invoicepage/invoiceRedirectPage");// 开票跳转url
        public String invoiceFirstPageText = ApiConfig.getApiBaseUrl("/invoicepage/invoiceFirstPageText");// 首页开票文案
        public String sendInvoiceToMailbox = ApiConfig.getApiBaseUrl("/invoice/sendInvoiceToMailbox");//发送发票至邮箱
        public String getInvoiceDetail = ApiConfig.getApiBaseUrl("/invoice/getInvoiceDetail");//查询发票信息
        public String getInvoiceOrderList = ApiConfig.getApiBaseUrl("/invoice/getInvoiceOrderList");//查询发票订单列表
        /**
         * A request endpoint under /welcome; the privacy pages themselves are the HtmlLink fields.
         */
        public String getPrivacyPolicy = ApiConfig.getApiBaseUrl("/welcome/getPrivacyPolicy");//获取隐私政策

        /**
         * Each field in this group is its path joined in camel case, for example signoffCheckOrder
         * for /signoff/checkOrder.
         */
        public String signoffCheckOrder = ApiConfig.getApiBaseUrl("/signoff/checkOrder");
        public String signoffWarninfo = ApiConfig.getApiBaseUrl("/signoff/warninfo");
        public String signoffCheckScore = ApiConfig.getApiBaseUrl("/signoff/checkScore");
        public String signoffSendSmsCode = ApiConfig.getApiBaseUrl("/signoff/sendSmsCode");
        public String signoffSubmitConfrim = ApiConfig.getApiBaseUrl("/signoff/submitConfrim");
        /**
         * Three endpoints under /attended, named by the same camel-case rule.
         */
        public String attendedDaylyScore = ApiConfig.getApiBaseUrl("/attended/attendedDaylyScore");
        public String attendedAct = ApiConfig.getApiBaseUrl("/attended/attendedAct");
        public String attendedRemind = ApiConfig.getApiBaseUrl("/attended/attendedRemind");
        public String scoreDrawCoupon = ApiConfig.getApiBaseUrl("/scoreCoupon/scoreDrawCoupon");//单个券积分兑换
        /**
         * couponPackCoupons and scoreDrawCouponPack share a trailing note but use different paths
         * under /scoreCoupon.
         */
        public String couponPackCoupons = ApiConfig.getApiBaseUrl("/scoreCoupon/couponPackCoupons");//积分兑券礼包接口
        public String scoreDrawCouponPack = ApiConfig.getApiBaseUrl("/scoreCoupon/scoreDrawCouponPack");//积分兑券礼包接口

        public String getReturnItemInfo = ApiConfig.getApiBaseUrl("/orders/getReturnItemInfo");// 申请列表
        public String getReturnItemDetail = ApiConfig.getApiBaseUrl("/orders/getReturnItemDetail");// 退货详情
        /**
         * This field and getOrderPayStatus use the singular /order prefix, while the other order
         * endpoints, including getOrderPayWay, use /orders.
         */
        public String prepareOrderPayInfo = ApiConfig.getApiBaseUrl("/order/prepareOrderPayInfo");// 是否能够开启支付
        public String getOrderPayStatus = ApiConfig.getApiBaseUrl("/order/getOrderPayStatus");// 支付状态
        public String getOrderPayWay = ApiConfig.getApiBaseUrl("/orders/getOrderPayWay");// 订单支付方式
        public String getFinishSubmitOrderInfo = ApiConfig.getApiBaseUrl("/orders/getFinishSubmitOrderInfo");// 完成订单数据
        /**
         * Shares the /score prefix with getOrderScore.
         */
        public String getSelDateList = ApiConfig.getApiBaseUrl("/score/getSelDateList");// 预约日期
        /**
         * Delivery confirmation and delivery info both use the /orderSup prefix.
         */
        public String orderSupConfirmReceived = ApiConfig.getApiBaseUrl("/orderSup/confirmReceived");// 确认收货
        public String orderSupGetDeliveryInfo = ApiConfig.getApiBaseUrl("/orderSup/getDeliveryInfo");

        public String detailRecommendList = ApiConfig.getApiBaseUrl("/detail/recommendList");// 商品页大家都在买接口
        public String getSearchAd = ApiConfig.getApiBaseUrl("/search/getSearchAd");// 搜索页默认展位
        public String homeCmsPageGetHotWords = ApiConfig.getApiBaseUrl("/homeCmsPage/getHotWords");// 热搜词
        /**
         * Shares its trailing note with scoreCenterCmsLayoutGetFeedGoodList, but the two paths
         * differ.
         */
        public String homeCmsPageGetGuessYouLove = ApiConfig.getApiBaseUrl("/homeCmsPage/getGuessYouLove");// 猜你喜欢
        public String getItemPosterInfo = ApiConfig.getApiBaseUrl("/detail/getItemPosterInfo");// 商品分享海报
        /**
         * Uses the /commodity prefix, while its companion list uses /scoreCenterCmsLayout.
         */
        public String getRecentBrowsing = ApiConfig.getApiBaseUrl("/commodity/getRecentBrowsing");// 精选商品列表->您最近看了
        public String scoreCenterCmsLayoutGetFeedGoodList = ApiConfig.getApiBaseUrl("/scoreCenterCmsLayout/getFeedGoodList");// 精选商品列表-> 猜你喜欢
        /**
         * The field name and the path differ; the request goes to /detail/brandGoodsList.
         */
        public String getDetailBrandGoodsList = ApiConfig.getApiBaseUrl("/detail/brandGoodsList");// 商品页，品牌商品列表

        /**
         * Two endpoints under /rebateReport: the summary and its second-level details.
         */
        public String rebateReportIndex = ApiConfig.getApiBaseUrl("/rebateReport/rebateReportIndex");// 活动转化返利统计
        public String rebateReportDetails = ApiConfig.getApiBaseUrl("/rebateReport/rebateReportDetails");// 订单返利二级页面

        /**
         * The path segment elfvip is all lower case, unlike the field name.
         */
        public String stationElfVip = ApiConfig.getApiBaseUrl("/station/elfvip");// 经营面板-查询细分数据（数据总览-新用户-提交返回详情）
        public String hotGetList = ApiConfig.getApiBaseUrl("/hot/getList");// 获取 百货超市 热推推荐栏目信息

        /**
         * Separate from drawCoupons, although both are under /couponcs.
         */
        public String fnblDrawCoupons = ApiConfig.getApiBaseUrl("/couponcs/fnblDrawCoupons");// 获取新用户的餐饮优惠券
        public String homeCmsPageGetFloatCouponsWindow = ApiConfig.getApiBaseUrl("/homeCmsPage/getFloatCouponsWindow");// 首页浮层优惠券（老用户领券接口）
        /**
         * Has no trailing note; its path is /personalMsgInfo/getInfo.
         */
        public String personalMsgInfoGetInfo = ApiConfig.getApiBaseUrl("/personalMsgInfo/getInfo");

        /**
         * Listing and unbinding devices share the /device prefix.
         */
        public String getPhoneDeviceModelsList = ApiConfig.getApiBaseUrl("/device/getPhoneDeviceModelsList");//手机设备信息
        public String deviceRemovePhoneDevice = ApiConfig.getApiBaseUrl("/device/removePhoneDevice");//用户解绑设备

        /**
         * Counterparts of getGoodsCatFirstGrade and getCategoryGoodsList with their own paths, so
         * the two groups are separate endpoints.
         */
        public String getFnBlGoodsCatFirstGrade = ApiConfig.getApiBaseUrl("/category/getFnBlGoodsCatFirstGrade");//餐饮-商品一级分类
        public String getFnblCategoryGoodsList = ApiConfig.getApiBaseUrl("/search/getFnblCategoryGoodsList");//餐饮-获取分类商品列表

        public String getActivityGoodsList = ApiConfig.getApiBaseUrl("/activity/getActivityGoodsList");//新用户入口，查询该活动下商品列表

        /**
         * Four address endpoints under /stationAddr for listing, removing, saving and querying one
         * address.
         */
        public String stationAddrShowList = ApiConfig.getApiBaseUrl("/stationAddr/showList");//查询地址
        public String stationAddrRemove = ApiConfig.getApiBaseUrl("/stationAddr/remove");//删除地址
        public String stationAddrAddModifySave = ApiConfig.getApiBaseUrl("/stationAddr/addModifySave");//保存地址
        public String stationAddrGetAddrInfo = ApiConfig.getApiBaseUrl("/stationAddr/getAddrInfo");//查询地址信息地址

        /**
         * Both location endpoints use the /geograph prefix.
         */
        public String geographGeoService = ApiConfig.getApiBaseUrl("/geograph/geoService");//定位服务
        public String geographGetGdCode = ApiConfig.getApiBaseUrl("/geograph/getGdCode");//获取高德地图编码
    }

    /**
     * 网页地址：与接口同在 ApiConfig 的服务器上（getApiBaseUrl），各环境路径相同，积分说明在测试环境另有一页。
     */
    public static class HtmlLink {
        /**
         * Built in the same way as the endpoints. The query string ?isCheckLogin=true on
         * personThreeShareList below goes into getApiBaseUrl together with the path, so it is part
         * of the stored URL.
         */
        public String CouponRules = ApiConfig.getApiBaseUrl("/html/elf/CouponRules.html");//优惠券规则
        //用户三产调查问卷
        public String personThreeShareList = ApiConfig.getApiBaseUrl("/html/elf/personThreeShareList.html?isCheckLogin=true");
        //隐私政策简版超链接入口
        public String privacyPolicySimpleLink = ApiConfig.getApiBaseUrl("/html/elf/PrivacyPolicyAbs.html");
        //隐私政策超链接入口
        public String privacyPolicyHtml = ApiConfig.getApiBaseUrl("/html/elf/yszc.html");

        /**
         * All three candidate URLs are built before pickByEnv is called. The first two are
         * identical, so either of those slots yields jifenshuoming.html and only the third yields
         * jfsm.html. Which environment gets which slot is decided inside ApiConfig.pickByEnv.
         */
        public String scoreDescriptionLink = ApiConfig.pickByEnv(ApiConfig.getApiBaseUrl("/html/elf/jifenshuoming.html"),
            ApiConfig.getApiBaseUrl("/html/elf/jifenshuoming.html"),
            ApiConfig.getApiBaseUrl("/html/elf/jfsm.html"));

        /**
         * Unlike the /html/elf pages above, these two pages live under /act/htm.
         */
        public String scoreInstructions = ApiConfig.getApiBaseUrl("/act/htm/about-elf.html");//二期营销计划说明
        public String aboutProtocol = ApiConfig.getApiBaseUrl("/act/htm/about-protocol.html");// 优购三产协议
    }

    /**
     * 埋点日志上报地址：与接口同在 ApiConfig 的服务器上（getApiBaseUrl），各环境路径相同。
     */
    public static class TrackUrl {
        /**
         * Built once per TrackUrl instance, so every FNNetConfig carries its own copy of this
         * string.
         */
        public String AddAppLog = ApiConfig.getApiBaseUrl("/AppCollectLogs/AddAppLog");
    }

}
