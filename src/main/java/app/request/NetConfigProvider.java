package app.request;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.FNNetConfig;

import envconfig.EnvRegistry;
import envconfig.EnvSelector;

/**
 * 网络配置入口：提供当前环境的接口地址表 FNNetConfig，以及应用内页面的路由地址。
 * The table is built on first use; switching the environment drops it so the next call builds
 * the addresses of the new environment.
 */
public class NetConfigProvider {

    private static FNNetConfig netConfig;

    private static boolean envListenerAdded;

    private NetConfigProvider() {
    }

    /**
     * 当前环境的接口配置
     */
    public static synchronized FNNetConfig getNetConfig() {
        if (netConfig == null) {
            FNNetConfig config = new FNNetConfig(EnvSelector.INSTANCE.getCurrentEnvValue());
            // Registered once, with the first table: later switches only clear the cached one.
            if (!envListenerAdded) {
                EnvRegistry.INSTANCE.addListener((oldEnv, newEnv) -> resetNetConfig());
                envListenerAdded = true;
            }
            netConfig = config;
        }
        return netConfig;
    }

    private static synchronized void resetNetConfig() {
        netConfig = null;
    }

    /**
     * 应用内页面路由地址，scheme 为 FNBuildConfig.scheme，例如 "fne68://productdetail"。
     * MessageFormat patterns take their values in the order of the placeholders.
     */
    public static class AppRoutes {
        public static final String schemePrefix = FNBuildConfig.scheme + "://";

        /**
         * 登录后只关闭页面，不再跳转
         */
        public static final String loginFinish = schemePrefix + "loginfinish";
        public static final String couponUse = schemePrefix + "couponuse";
        public static final String messageCenter = schemePrefix + "messagecenter";
        /**
         * {0} 账户 id，{1} 来源
         */
        public static final String accountSaleDetails = schemePrefix + "accountsaledetailspage?billid={0}&isdisplayall={1}";
        /**
         * {0} 订单号
         */
        public static final String commentList = schemePrefix + "commentlist?orderid={0}";
        /**
         * {0} 订单号，{1} 来源
         */
        public static final String comment = schemePrefix + "comment?orderid={0}&page_from={1}";
        public static final String signinPoint = schemePrefix + "signinpoint";
        public static final String setting = schemePrefix + "setting";
        public static final String myIntegration = schemePrefix + "myintegration";
        public static final String mine = schemePrefix + "mine";
        public static final String marketingCampaign = schemePrefix + "marketingcampaign";
        public static final String homeShoppingCart = schemePrefix + "homeshoppingcart";
        public static final String search = schemePrefix + "search";
        public static final String unpayOrderList = schemePrefix + "unpayorderlist";
        public static final String productBrandList = schemePrefix + "productBrandList";
        public static final String personalManifest = schemePrefix + "personalManifest";
        /**
         * {0} 订单状态
         */
        public static final String orderList = schemePrefix + "orderlist?orderStatus={0}";
        public static final String oftenBuyList = schemePrefix + "oftenbuylist";
        public static final String mergeOrderFreeShip = schemePrefix + "mergeorderfreeship";
        public static final String hotRecommend = schemePrefix + "hotrecommend";
    }
}
