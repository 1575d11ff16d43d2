/*
 * Holds compile-time constants the app shares: paging sizes, log and push tags, tab ids, tracking
 * page and column codes, order and message filters, price display modes, deep-link URI templates,
 * event ids and server error codes. Each group sits in its own nested class, so callers qualify
 * names such as Constant.MDPageType.PAGE_TYPE_CART, and equal values in different groups carry
 * unrelated meanings. Every field is static final with a literal initializer, so Java inlines the
 * values into calling classes at compile time, and changing one needs the callers recompiled too.
 */
package com.fn.b2b.utils.properties;

/**
 * Declared final so it cannot be subclassed; it has only public static final fields and nested
 * classes, so no member here needs an instance.
 */
public final class Constant {

    /**
     * 下拉加载,每页显示条数.
     */
    public static final int PULL_SIZE = 10;
    /**
     * 开始位置.
     */
    public static final int PULL_START = 1;
    /**
     * 结束位置.
     */
    public static final int PULL_END = 2;
    /**
     * APP名称.
     */
    public static final String APP_NAME = "FNB2B";
    /**
     * HTTP TAG.
     */
    public static final String HTTP_TAG = "HTTP_TAG";
    /**
     * PUSH TAG.
     */
    public static final String PUSH_TAG = "PUSH_TAG";
    /**
     * Has no doc comment of its own; like HTTP_TAG and PUSH_TAG its value spells out its own name,
     * and as a String it matches only by exact, case-sensitive equals.
     */
    public static final String TOOL_TIP = "TOOL_TIP";

    /**
     * Two int row type ids that must stay distinct, because code branching on a row's type can
     * tell the two kinds apart only by these numbers.
     */
    public static class ExRowViewType {
        /**
         * Zero is also the default of any int field or array slot that was never assigned, so an
         * unset row type reads as TOOLTIP.
         */
        public static final int TOOLTIP=0;
        /**
         * The other row type; any further type needs a number other than 0 and 1.
         */
        public static final int COMPLETE=1;
    }

    /**
     * Build stage labels stored as upper-case Strings; they match by exact text, so "dev" or "Dev"
     * equals none of them.
     */
    public static final class Version {
        public static final String PREVIEW = "PREVIEW";
        public static final String BETA = "BETA";
        public static final String ONLINE = "ONLINE";
        public static final String DEV = "DEV";
    }

    /**
     * Tab ids run 1 to 4 with no zero. They are separate from the tracking codes: the cart tab is
     * 3 here but "19" in MDPageType and "103007" in MDPageCol, so a tab id cannot be passed where
     * a tracking code is expected.
     */
    public static final class HomePage {
        /**
         * 主页 首页.
         */
        public static final int HOME_PAGE_DESKTOP = 1;
        /**
         * 主页 分类.
         */
        public static final int HOME_PAGE_CLASSIFY = 2;
        /**
         * 主页 购物车.
         */
        public static final int HOME_PAGE_CART = 3;
        /**
         * 主页 用户中心.
         */
        public static final int HOME_PAGE_USER_CENTER = 4;
    }

    /**
     * Trace kinds are Strings "1" to "3", not ints, so compare them with equals; == on Strings
     * compares references and could miss an equal value built at runtime, such as one parsed from
     * a response.
     */
    public static final class MDTraceType {
        /**
         * 页面.
         */
        public static final String TRACE_TYPE_PAGE = "1";
        /**
         * 链接.
         */
        public static final String TRACE_TYPE_LINK = "2";
        /**
         * 启动.
         */
        public static final String TRACE_TYPE_STARTUP = "3";
    }

    /**
     * Page codes are Strings and not contiguous: after "2" the list jumps to "11", and "12", "32",
     * "34", "35" and "39" are not defined here, so a new page must pick a number not yet taken
     * rather than the next after the last. PAGE_TYPE_CLASSIFY_LIST ("15") and PAGE_TYPE_GOODS_LIST
     * ("16") carry the same doc label, so only the code value tells those two pages apart.
     */
    public static final class MDPageType {
        /**
         * 启动
         */
        public static final String PAGE_TYPE_STARTUP = "1";
        /**
         * 闪屏
         */
        public static final String PAGE_TYPE_SPLASH = "2";
        /**
         * 首页
         */
        public static final String PAGE_TYPE_DESKTOP = "11";
        /**
         * 点击跳转
         */
        public static final String PAGE_TYPE_VIEW_MORE = "13";
        /**
         * 常购清单
         */
        public static final String PAGE_TYPE_OFTEN_BUY = "14";
        /**
         * 搜索列表
         */
        public static final String PAGE_TYPE_CLASSIFY_LIST = "15";
        /**
         * 搜索列表
         */
        public static final String PAGE_TYPE_GOODS_LIST = "16";
        /**
         * 商品详情
         */
        public static final String PAGE_TYPE_DETAIL = "17";
        /**
         * 搜索
         */
        public static final String PAGE_TYPE_SEARCH = "18";
        /**
         * 购物车
         */
        public static final String PAGE_TYPE_CART = "19";
        /**
         * 订单完成
         */
        public static final String PAGE_TYPE_ORDER_COMPLETE = "20";
        /**
         * 个人中心
         */
        public static final String PAGE_TYPE_USER_CENTER = "21";
        /**
         * 个人配送信息
         */
        public static final String PAGE_TYPE_UC_DISTRIBUTE = "22";
        /**
         * 门店信息
         */
        public static final String PAGE_TYPE_UC_STORE = "23";
        /**
         * 发票信息
         */
        public static final String PAGE_TYPE_UC_INVOICE = "24";
        /**
         * 订单列表页
         */
        public static final String PAGE_TYPE_ORDER_LIST_PAGE = "25";
        /**
         * 订单详情页
         */
        public static final String PAGE_TYPE_ORDER_DETAIL_PAGE = "26";
        /**
         * 设置
         */
        public static final String PAGE_TYPE_SETTING = "27";
        /**
         * H5
         */
        public static final String PAGE_TYPE_H5 = "28";
        /**
         * 积分相关话题
         */
        public static final String PAGE_TYPE_INTERAL_DETAIL = "29";
        /**
         * 营销活动.
         */
        public static final String PAGE_TYPE_CAMP = "30";
        /**
         * 码扫描.
         */
        public static final String PAGE_TYPE_CODE_SCAN = "31";
        /**
         * 历史扫描.
         */
        public static final String PAGE_TYPE_SCAN_HISTORY = "33";
        /**
         * 首页热门推荐.
         */
        public static final String PAGE_TYPE_HOT_RECOMMEND = "36";
        /**
         * 微笑曲线欢迎页.
         */
        public static final String PAGE_TYPE_WELCOME = "37";
        /**
         * 首页热门推荐分类列表.
         */
        public static final String PAGE_TYPE_HOME_CLASSIFY = "38";
        /**
         * 新版行情反馈.
         */
        public static final String PAGE_TYPE_PRICE_FEEDBACK = "40";
        /**
         * 到货通知列表.
         */
        public static final String PAGE_TYPE_ARRIVE_NOTICE = "41";
        /**
         * 消息中心.
         */
        public static final String PAGE_TYPE_MESSAGE_CENTER = "42";
        /**
         * 信息设置.
         */
        public static final String PAGE_TYPE_MESSAGE_SETTING = "43";
        /**
         * 商品消息.
         */
        public static final String PAGE_TYPE_MESSAGE_LIST_GOODS = "44";
        /**
         * 订单消息.
         */
        public static final String PAGE_TYPE_MESSAGE_LIST_ORDER = "45";
        /**
         * 优惠消息.
         */
        public static final String PAGE_TYPE_MESSAGE_LIST_DISCOUNT = "46";
        /**
         * 资产消息.
         */
        public static final String PAGE_TYPE_MESSAGE_LIST_ASSETS = "47";
        /**
         * 系统消息.
         */
        public static final String PAGE_TYPE_MESSAGE_LIST_SYSTEM = "48";
        /**
         * 好友接力.
         */
        public static final String PAGE_TYPE_SHARE = "49";
        /**
         * 信用额度.
         */
        public static final String PAGE_TYPE_CREDIT = "50";
        /**
         * 商品评论.
         */
        public static final String PAGE_TYPE_APPRAISAL = "51";
        /**
         * 更新手机号成功提示.
         */
        public static final String PAGE_TYPE_UPDATE_PHONE_COMPLETE = "52";
        /**
         * 桌面推荐.
         */
        public static final String PAGE_TYPE_DESKTOP_RECOMMEND = "53";
        /**
         * 桌面活动.
         */
        public static final String PAGE_TYPE_DESKTOP_ACTIVITY = "54";
        /**
         * 桌面分类.
         */
        public static final String PAGE_TYPE_DESKTOP_CLASSIFY = "55";
    }

    /**
     * Six-digit String codes fall into families by their first three digits: 103, 107, 109, 110
     * and 111. Declaration order is not numeric order; for example 110008 to 110010 come after
     * 110016, and the 109 codes are spread over several places, so finding a free code means
     * checking the whole class. 103020 is not defined anywhere here.
     */
    public static final class MDPageCol {
        /**
         * 启动页面浏览.
         */
        public static final String PAGE_COL_STARTUP ="103001";
        /**
         * 闪屏页面浏览
         */
        public static final String PAGE_COL_SPLASH_VIEW = "103010";
        /**
         * 桌面页面浏览
         */
        public static final String PAGE_COL_DESKTOP_VIEW = "103002";
        /**
         * 桌面页Icon点击
         */
        public static final String PAGE_COL_DESKTOP_ICON_CLICK = "103003";
        /**
         * 商品列表
         */
        public static final String PAGE_COL_GOODS_LIST_VIEW = "103004";
        /**
         * 查看更多商品点击
         */
        public static final String PAGE_COL_VIEW_MORE_GOODS = "103005";
        /**
         * 商品详情
         */
        public static final String PAGE_COL_GOOD_DETAIL = "103006";
        /**
         * 首页购物车点击
         */
        public static final String PAGE_COL_CART = "103007";
        /**
         * 首页购物车结算浏览
         */
        public static final String PAGE_COL_ORDER_COMPLETE = "103008";
        /**
         * 首页购物车结算点击
         */
        public static final String PAGE_COL_SHOPPING_CART_CLICK = "103009";
        /**
         * Has no doc comment; its value 103011 sits between the splash view 103010 and the
         * registration view 103012 in the 103 series.
         */
        public static final String PAGE_COL_LOGIN_VIEW = "103011";
        /**
         * 注册浏览
         */
        public static final String PAGE_COL_REGIST_VIEW = "103012";
        /**
         * 商户注册浏览
         */
        public static final String PAGE_COL_MERCHANT_VIEW = "103013";
        /**
         * 忘记密码浏览
         */
        public static final String PAGE_COL_FORGET_PWD_VIEW = "103014";
        /**
         * 获取验证码浏览
         */
        public static final String PAGE_COL_VERIFIY_CODE_VIEW = "103015";
        /**
         * 设置新密码浏览
         */
        public static final String PAGE_COL_NEW_PASSWORD_VIEW = "103016";
        /**
         * 选择所在地区页面浏览
         */
        public static final String PAGE_COL_REGION_SELECT_VIEW = "103017";
        /**
         * 首页查看更多点击
         */
        public static final String PAGE_COL_VIEW_MORE_VIEW = "103018";
        /**
         * 常购清单浏览
         */
        public static final String PAGE_COL_OFTEN_BUY_VIEW = "103019";
        /**
         * 搜索页面浏览
         */
        public static final String PAGE_COL_SEARCH_VIEW = "103021";
        /**
         * 用户中心页面浏览
         */
        public static final String PAGE_COL_USER_CENTER_VIEW = "103022";
        /**
         * 个人配送信息浏览
         */
        public static final String PAGE_COL_UC_DISTRIBUTE = "103023";
        /**
         * 门店信息浏览
         */
        public static final String PAGE_COL_UC_STORE = "103024";
        /**
         * 发票信息浏览
         */
        public static final String PAGE_COL_UC_INVOICE = "103025";
        /**
         * 订单列表页
         */
        public static final String PAGE_COL_ORDER_LIST_VIEW = "103026";
        /**
         * 订单详情页
         */
        public static final String PAGE_COL_ORDER_DETAIL_VIEW = "103027";
        /**
         * 设置
         */
        public static final String PAGE_COL_SETTING = "103028";
        /**
         * H5页面
         */
        public static final String PAGE_COL_H5_VIEW = "103029";
        /**
         * 积分明细.
         */
        public static final String PAGE_COL_INTEGRAL_DETAIL_VIEW = "107001";
        /**
         * 营销活动.
         */
        public static final String PAGE_COL_CAMP_VIEW = "107002";
        /**
         * 码扫描.
         */
        public static final String PAGE_COL_CODE_SCAN_VIEW = "107003";
        /**
         * 历史记录.
         */
        public static final String PAGE_COL_SCAN_HISTORY_VIEW = "107004";
        /**
         * 首页扫描按钮.
         */
        public static final String PAGE_COL_DESKTOP_SCAN_CLICK = "107005";
        /**
         * 首页入口跳转.
         */
        public static final String PAGE_COL_HOME_MENU_CLICK = "107006";
        /**
         * 首页入口列表.
         */
        public static final String PAGE_COL_CLASSIFY_LIST_VIEW = "107007";
        /**
         * 首页入口点击.
         */
        public static final String PAGE_COL_CLASSIFY_LIST_TAB_CLICK = "107008";
        /**
         * 首页商品Tab查看更多.
         */
        public static final String PAGE_COL_DESKTOP_VIEW_MORE_CLICK = "107009";
        /**
         * 首页Tab、商品切换点击.
         */
        public static final String PAGE_COL_DESKTOP_GOODS_CLICK = "107010";
        /**
         * 首页Tab点击.
         */
        public static final String PAGE_COL_DESKTOP_TAB_CLICK = "107011";
        /**
         * 微笑曲线欢迎页浏览.
         */
        public static final String PAGE_COL_WELCOME_VIEW = "110001";
        /**
         * 微笑曲线欢迎页关闭.
         */
        public static final String PAGE_COL_WELCOME_CLOSE_CLICK = "110002";
        /**
         * 微笑曲线欢迎页访问.
         */
        public static final String PAGE_COL_WELCOME_LINK_VIEW = "110003";

        /**
         * 首页分类的点击浏览
         */
        public static final String PAGE_COL_HOME_CLASSIFY_VIEW = "110004";
        /**
         * 首页分类的点击
         */
        public static final String PAGE_COL_HOME_CLASSIFY_CLICK = "110005";

        /**
         * 消息设置界面浏览
         */
        public static final String PAGE_COL_MESSAGE_SETTING_VIEW = "110011";
        /**
         * 商品消息推送浏览
         */
        public static final String PAGE_COL_MESSAGE_LIST_GOODS_VIEW = "110012";
        /**
         * 订单状态变更界面浏览
         */
        public static final String PAGE_COL_MESSAGE_LIST_ORDER_VIEW = "110013";
        /**
         * 优惠券发放推送浏览
         */
        public static final String PAGE_COL_MESSAGE_LIST_DISCOUNT_VIEW = "110014";
        /**
         * 个人信息变更浏览
         */
        public static final String PAGE_COL_MESSAGE_LIST_ASSETS_VIEW = "110015";
        /**
         * 公告推送浏览
         */
        public static final String PAGE_COL_MESSAGE_LIST_SYSTEM_VIEW = "110016";
        /**
         * 行情反馈浏览
         */
        public static final String PAGE_COL_PRICE_FEEDBACK_VIEW = "110008";
        /**
         * 到货通知浏览
         */
        public static final String PAGE_COL_ARRIVE_NOTICE_VIEW = "110009";
        /**
         * 消息中心浏览
         */
        public static final String PAGE_COL_MESSAGE_CENTER_VIEW = "110010";
        /**
         * 消息中心设置点击
         */
        public static final String PAGE_COL_MESSAGE_SETTING_LIST_CLICK = "110018";
        /**
         * 消息中心商品点击
         */
        public static final String PAGE_COL_MESSAGE_LIST_GOODS_CLICK = "110019";
        /**
         * 消息中心订单点击
         */
        public static final String PAGE_COL_MESSAGE_LIST_ORDER_CLICK = "110020";
        /**
         * 消息中心优惠点击
         */
        public static final String PAGE_COL_MESSAGE_LIST_DISCOUNT_CLICK = "110021";
        /**
         * 消息中心资产点击
         */
        public static final String PAGE_COL_MESSAGE_LIST_ASSETS_CLICK = "110022";
        /**
         * 消息中心系统点击
         */
        public static final String PAGE_COL_MESSAGE_LIST_SYSTEM_CLICK = "110023";
        /**
         * 消息中心PUSH推送点击
         */
        public static final String PAGE_COL_MESSAGE_PUSH_CLICK = "110201";
        /**
         * 首页活动楼层点击.
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_ACTIVITY_CLICK = "109010";
        /**
         * 首页活动楼层SKU点击.
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_ACTIVITY_GOODS_CLICK = "109011";
        /**
         * 首页推荐SKU点击.
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_RECOMMEND_GOODS_CLICK = "109012";
        /**
         * 首页推荐查看更多 点击.
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_RECOMMEND_MORE_CLICK = "109013";
        /**
         * 首页Tab点击.
         */
        public static final String PAGE_COL_DESKTOP_NEW_TAB_CLICK = "109014";
        /**
         * 首页热门推荐浏览.
         */
        public static final String PAGE_COL_HOT_RECOMMEND_VIEW = "109015";
        /**
         * 微笑曲线分享入口点击.
         */
        public static final String PAGE_COL_SHARE_ICON = "110103";
        /**
         * 微笑曲线分享平台点击.
         */
        public static final String PAGE_COL_SHARE_PLATFORM = "110104";
        /**
         * 微笑曲线取消点击.
         */
        public static final String PAGE_COL_SHARE_CANCLE = "110105";
        /**
         * 能力中心额度浏览.
         */
        public static final String PAGE_COL_CREDIT_VIEW = "110101";

        /**
         * 购物车推荐商品点击.
         */
        public static final String PAGE_COL_CART_RECOMMEND_CLICK = "109101";

        /**
         * 取消订单.
         */
        public static final String PAGE_COL_ORDER_DETAIL_CANCEL_CLICK = "109102";

        /**
         * 首页 轮播图
         */
        public static final String PAGE_COL_DESKTOP_BANNER_CLICK = "109001";

        /**
         * 首页 广告图片
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_ADV_IMAGE_CLICK = "109003";

        /**
         * 首页 多图
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_MULTIPLE_COLUMN_CLICK = "109009";

        /**
         * 首页 水平滚动
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_SINGLE_COLUMN_CLICK = "109006";

        /**
         * 首页 单图 长 短
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_ONE_AND_TWO_CLICK = "109005";

        /**
         * 首页 单图 三
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_THREE_COLUMN_CLICK = "109008";

        /**
         * 首页 跑马灯
         */
        public static final String PAGE_COL_DESKTOP_MARQUEE_CLICK = "109002";

        /**
         * 首页 双图 并列
         */
        public static final String PAGE_COL_DESKTOP_CUSTOM_DOUBLE_COLUMN_CLICK = "109004";

        /**
         * 个人中心地址切换.
         */
        public static final String PAGE_COL_SWITCH_CLASSIFY_CLICK = "111008";
        /**
         * 开启关闭通知弹窗.
         */
        public static final String PAGE_COL_UPDATE_PHONE_CLICK = "111006";
        /**
         * 更新手机成功页浏览.
         */
        public static final String PAGE_COL_UPDATE_PHONE_COMPLETE_VIEW = "111007";
        /**
         * 商品评论弹窗提交.
         */
        public static final String PAGE_COL_APPRAISAL_SUBMIT_CLICK = "111005";
        /**
         * 订单评论列表浏览.
         */
        public static final String PAGE_COL_ORDER_DETAIL_APPRAISAL_CLICK = "111002";
        /**
         * 订单详情底部的评价按钮点击.
         */
        public static final String PAGE_COL_ORDER_DETAIL_BOTTON_APPRAISAL_CLICK = "111003";
        /**
         * 订单发表评论浏览.
         */
        public static final String PAGE_COL_APPRAISAL_VIEW = "111004";
        /**
         * 营销活动查看更多.
         */
        public static final String PAGE_COL_ACTIVITY_VIEW_MORE_CLICK = "111009";
        /**
         * 订单评论列表浏览.
         */
        public static final String PAGE_COL_ORDER_LIST_APPRAISAL_CLICK = "111001";
    }

    /**
     * Scan kinds are ints 1 and 2, unlike the String page codes, so == works here; no zero is
     * defined, so an unset int field matches neither kind.
     */
    public static final class ScanType {
        /**
         * 二维码扫描商品.
         */
        public static final int SCAN_TYPE_GOODS = 1;
        /**
         * 二维码扫描营销活动.
         */
        public static final int SCAN_TYPE_CMS = 2;
    }

    /**
     * Order filter codes are Strings with gaps: "0", "1", "2", "5", "6" and "9" exist, while "3",
     * "4", "7" and "8" are not defined here. "0" is the unfiltered list, so it must not be reused
     * for a specific status.
     */
    public static final class OrderListType {
        /**
         * 全部.
         */
        public static final String ORDER_LIST_TYPE_ALL = "0";
        /**
         * 待支付.
         */
        public static final String ORDER_LIST_TYPE_NODELIVERY = "1";
        /**
         * 待收货.
         */
        public static final String ORDER_LIST_TYPE_DELIVERY = "2";
        /**
         * 待结算.
         */
        public static final String ORDER_LIST_TYPE_CANSETTLEMENT = "5";
        /**
         * 待签收.
         */
        public static final String ORDER_LIST_TYPE_CONFIRM = "6";
        /**
         * 退换货.
         */
        public static final String ORDER_LIST_TYPE_BILLING = "9";
    }

    /**
     * Four message groups, where "4" is the system notice. MessageType below reuses "1" to "3" for
     * the same topics but gives "4" to assets and "5" to system, so a "4" from one class must not
     * be read with the other's meaning.
     */
    public static final class MessageModelType {
        /**
         * 商品消息.
         */
        public static final String MESSAGE_GOODS = "1";
        /**
         * 订单消息.
         */
        public static final String MESSAGE_ORDER = "2";
        /**
         * 优惠消息.
         */
        public static final String MESSAGE_DISCOUNT = "3";
        /**
         * 系统通知.
         */
        public static final String MESSAGE_WORD = "4";
    }

    /**
     * Five message kinds. Converting a kind to a MessageModelType code is not a plain copy: "1" to
     * "3" keep their meaning, "5" here corresponds to "4" there, and "4" here (assets) has no
     * group there.
     */
    public static final class MessageType {
        /**
         * 商品消息.
         */
        public static final String MESSAGE_GOODS = "1";
        /**
         * 订单消息.
         */
        public static final String MESSAGE_ORDER = "2";
        /**
         * 优惠消息.
         */
        public static final String MESSAGE_DISCOUNT = "3";
        /**
         * 资产消息.
         */
        public static final String MESSAGE_ASSETS = "4";
        /**
         * 系统通知.
         */
        public static final String MESSAGE_SYSTEM = "5";
    }

    /**
     * Price display modes are ints 1 to 12 with no gaps, and the letter suffix tracks the value: A
     * is 1, B is 2 and so on up to L, which is 12. The note block above the first field is not
     * attached to any constant; it applies to the modes as a whole.
     */
    public static final class FnPriceFormatType {
        /**
         * 注:
         * 积分只用原价和促销价截取整数
         *
         * 特殊层级价格默认为 例根据特价Listprice 直接显示特价Listprice
         */

        /**
         * 商品详情PageB模版
         */
        public static final int PRICE_TYPE_FD_A = 1;
        /**
         * 列表页商品信息
         */
        public static final int PRICE_TYPE_FD_B = 2;
        /**
         * 结算页商品信息
         */
        public static final int PRICE_TYPE_FD_C = 3;
        /**
         * 购物车商品信息 小计
         */
        public static final int PRICE_TYPE_FD_D = 4;
        /**
         * 订单详情页 产品列表 标准价格
         */
        public static final int PRICE_TYPE_FD_E = 5;
        /**
         *  订单详情页 产品列表 特殊层级价格
         */
        public static final int PRICE_TYPE_FD_F = 6;
        /**
         *  购物车 商品信息
         */
        public static final int PRICE_TYPE_FD_G = 7;
        /**
         *  结算页 商品总金额
         */
        public static final int PRICE_TYPE_FD_H = 8;
        /**
         *  订单详情页 使用积分
         */
        public static final int PRICE_TYPE_FD_I = 9;
        /**
         *  订单详情页 金额
         */
        public static final int PRICE_TYPE_FD_J = 10;
        /**
         *  首页商品列表  推荐商品列表  方块价格已优惠
         */
        public static final int PRICE_TYPE_FD_K = 11;
        /**
         *  商品详情 套餐购买 标准价格
         */
        public static final int PRICE_TYPE_FD_L = 12;
    }

    /**
     * Report kinds are declared out of numeric order: the CID report, which is 3, comes first,
     * then login 1 and logout 2.
     */
    public static final class ReportTrack {
        /**
         * 登录退出上报CID.
         */
        public static final int REPORT_TRACK_TYPE_CID = 3;
        /**
         * 登录上报.
         */
        public static final int REPORT_TRACK_TYPE_LOGIN = 1;
        /**
         * 退出上报.
         */
        public static final int REPORT_TRACK_TYPE_LOGOUT = 2;
    }

    public static final class B2BUri {
        /**
         * 登录页
         */
        public static final String URI_LOGIN = "fne68://login?url={0}";
        /**
         * 注册页
         */
        public static final String URI_REGISTER = "fne68://register?url={0}";
        /**
         * 完善资料页
         */
        public static final String URI_PERFECTINFORMATION = "fne68://perfectinformation?url={0}&infotype={1}";
        /**
         * 主页我的
         */
        public static final String URI_HOME_MINE = "fne68://mine";
        /**
         * 订单列表
         */
        public static final String URI_ORDERLIST = "fne68://orderlist?type={0}";
        /**
         * 登录购买完成
         */
        public static final String URI_LOGIN_FINISH = "fne68://loginfinish";
        /**
         * 首页购物车
         */
        public static final String URI_HOME_SHOPPING_CART = "fne68://homeshoppingcart";
        /**
         * 购物车
         */
        public static final String URI_SHOPPING_CART = "fne68://shoppingcart";
        /**
         * 常用清单
         */
        public static final String URI_OFTENBUYLIST = "fne68://oftenbuylist";
        /**
         * 消息中心
         */
        public static final String URI_MESSAGE_CENTER = "fne68://messagecenter";
        /**
         * 能力中心额度页
         */
        public static final String URI_CREDIT_PAGE = "fne68://creditsaleamountquery";
        /**
         * 能力中心账期页
         */
        public static final String URI_CREDIT_MY_ACCOUNT = "fne68://accountsaledetailspage?billid={0}&isdisplayall={1}";
        /**
         * 商品评论弹窗.
         */
        public static final String URI_ORDER_APPRAISAL = "fne68://comment?orderid={0}&page_from={1}";
        /**
         * 订单详情评论.
         */
        public static final String URI_ORDER_APPRAISAL_DETAIL = "fne68://commentlist?orderid={0}";
        /**
         * 订单详情.
         */
        public static final String URI_ORDER_DETAIL = "fne68://orderdetail?orderid={0}";
        /**
         * 能力中心页.
         */
        public static final String URI_INTEGRATION = "fne68://myintegration";
    }

    /**
     * Event ids run from 1 to 13 with no gaps, so a new event would take 14. Any code that
     * branches on the id tells events apart only by these numbers, so reusing one would make two
     * events indistinguishable.
     */
    public static final class EventType {
        /**
         * 体验金上传成功.
         */
        public static final int EXPERIENCE_UPLOAD = 1;
        /**
         * 图片查看器预览.
         */
        public static final int PICSVIEW_PREVIEW = 2;
        /**
         * 购物车增加.
         */
        public static final int SHOPPING_CART_TOTAL = 3;
        /**
         * 登录后返回.
         */
        public static final int LOGIN_BACK = 4;
        /**
         * 推荐区直接加入购物车.
         */
        public static final int ADD_CART_FROM_RECOMMEND = 5;
        /**
         * 商品详情异步返回唤醒登录.
         */
        public static final int LOGIN_COMPLETE = 6;
        /**
         * 用户状态变化.
         */
        public static final int USER_STATE_CHANGE = 7;

        /**
         * 购物车详情添加到购物车失败.
         */
        public static final int SHOPPING_CART_ADD_CART_FAIL = 8;

        /**
         * 购物车重新加载.
         */
        public static final int CART_RELOAD = 9;

        /**
         * 行情反馈刷新地址.
         */
        public static final int PRICE_FEEDBACK_UPLOAD = 10;

        /**
         * 锁价成功 刷新详情.
         */
        public static final int REFRESH_DETAIL = 11;

        /**
         * 评论图片上传.
         */
        public static final int APPRAISAL_IMAGE_UPLOAD = 12;

        /**
         * 订单状态更改 刷新订单详情.
         */
        public static final int REFRESH_ORDER_DETAIL = 13;
    }

    /**
     * Outcome flags for an event are the Strings "1" and "2"; null or any other text equals
     * neither, so a check for SUCCESS alone does not tell failure from a missing flag.
     */
    public static final class EventMessage {
        /**
         * 成功.
         */
        public static final String SUCCESS = "1";
        /**
         * 失败.
         */
        public static final String FAIL = "2";
    }

    /**
     * Sort choices are Strings "1" to "4" with no doc comments. Price has two codes here, 2 and 3,
     * split by direction, while GoodsListSortType has a single int price code 3. So the String "3"
     * here and the int 3 there name different sorts, and the two sets cannot be swapped for each
     * other.
     */
    public static final class GoodsSortType {
        public static final String SELECT_TYPE_TAB = "1";
        public static final String SELECT_TYPE_PRICE_UP = "2";
        public static final String SELECT_TYPE_PRICE_DOWN = "3";
        public static final String SELECT_TYPE_SALES = "4";
    }

    /**
     * Int sort modes 1 to 3. Price direction is not part of these codes, so a caller using them
     * must keep the direction somewhere else.
     */
    public static final class GoodsListSortType {
        /**
         * 默认.
         */
        public static final int GOODS_LIST_SORT_TYPE_DEFAULT = 1;
        /**
         * 销量.
         */
        public static final int GOODS_LIST_SORT_TYPE_SALES = 2;
        /**
         * 价格.
         */
        public static final int GOODS_LIST_SORT_TYPE_PRICE = 3;
    }

    /**
     * Two String flags, "1" and "2", that choose between the two desktop entry layouts; text with
     * any other value matches neither.
     */
    public static final class DesktopType {
        /**
         * 新入口
         */
        public static final String TYPE_NEW = "1";
        /**
         * 老入口
         */
        public static final String TYPE_OLD = "2";
    }

    /**
     * Int filter levels 1 and 2; no zero is defined, so an unset int field matches neither level.
     */
    public static final class FilterLevel {
        /**
         * 更多.
         */
        public static final int FILTER_LEVEL_MORE = 1;
        /**
         * 全部.
         */
        public static final int FILTER_LEVEL_ALL = 2;
    }

    /**
     * Profile section codes "1" to "4". The tracking codes for the same topics differ:
     * distribution, store and invoice pages are "22", "23" and "24" in MDPageType, so these codes
     * are not page codes.
     */
    public static final class PerfectInformationType {
        /**
         * 商户信息
         */
        public static final String INFOTYPE_MERCHANT = "1";
        /**
         * 配送信息
         */
        public static final String INFOTYPE_DISTRIBUTE = "2";
        /**
         * 门店位置
         */
        public static final String INFOTYPE_STORE = "3";
        /**
         * 发票信息
         */
        public static final String INFOTYPE_INVOICE = "4";
    }

    /**
     * Server result codes of different widths (four, five and six digits) share one int space and
     * are matched only by exact value. Each doc comment repeats its number, so changing a value
     * means updating the comment as well.
     */
    public static final class ApiErrorCode {
        /**
         * 购物车部分商品失败 501009.
         */
        public static final int SHOPPING_PART_FAIL = 501009;
        /**
         * 购物车全部商品无货 501003.
         */
        public static final int SHOPPING_ALL_LACK_STOCK = 501003;

        /**
         * 购物车满额 501020.
         */
        public static final int SHOPPING_CART_MAX_GOODS = 501020;

        /**
         * 商品下架 501003.
         */
        public static final int SHOPPING_CART_SHELF_GOODS = 501003;

        /**
         * 您的账户异常，请联系客服或您的业务人员为我们进行安全验证. 1001
         */
        public static final int ACCOUNT_EXCEPTION = 1001;
        /**
         * 验证码错误
         */
        public static final int IMAGE_VCODE_ERROR = 20021;
        /**
         * 无此活动
         */
        public static final int CAMP_ACTIVITY_NOT_EXIST = 100404;
    }
}
