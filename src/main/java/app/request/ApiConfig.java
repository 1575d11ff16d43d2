package app.request;

import com.fn.b2b.base.config.bean.FNBuildConfig;

import envconfig.EnvConfigCollector;
import envconfig.EnvSelector;

import lib.core.utils.StringUtils;

/**
 * 接口环境配置：决定当前环境，以及接口地址的基础地址。
 * The base address of the shop's server is taken from the system property "shop.server"
 * (for example http://127.0.0.1:8080), read in getServerUrl, the only place that chooses it.
 */
public class ApiConfig {

    /**
     * 服务器地址的系统属性名
     */
    public static final String SERVER_PROPERTY = "shop.server";

    /**
     * Set to true once the user agrees to the privacy policy; stays false for this process until
     * then. Requests and analytics that need the agreement check isPrivacyAccepted.
     */
    public static boolean privacyAccepted = false;

    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    private ApiConfig() {
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * Registers the environments once, with FNBuildConfig.apiConfigOfEnv as the default, so
     * EnvSelector knows the current one before the first address is built.
     */
    private static synchronized void ensureEnvironment() {
        if (StringUtils.isEmpty(EnvSelector.INSTANCE.getCurrentEnvValue())) {
            EnvSelector.INSTANCE.init(FNBuildConfig.apiConfigOfEnv == null ? "" : FNBuildConfig.apiConfigOfEnv,
                    EnvConfigCollector.Companion.newBuilder().online().preview().beta().dev().build());
        }
    }

    /**
     * 服务器基础地址，取自系统属性 shop.server，末尾的 "/" 会被去掉；未设置时为空串，
     * 此时请求地址不完整，请求以网络错误结束。
     */
    public static String getServerUrl() {
        String server = System.getProperty(SERVER_PROPERTY, "").trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * 接口地址 = 当前环境的基础地址 + 路径
     *
     * @param path 以 "/" 开头的接口路径，例如 "/welcome/getWelcomeInfo"
     */
    public static String getApiBaseUrl(String path) {
        ensureEnvironment();
        return getServerUrl() + path;
    }

    /**
     * 按当前环境从三个地址中选一个：线上、预发布、其它（测试/开发）环境。
     */
    public static String pickByEnv(String online, String preview, String beta) {
        ensureEnvironment();
        if (EnvSelector.INSTANCE.isOnline()) {
            return online;
        }
        if (EnvSelector.INSTANCE.isPreview()) {
            return preview;
        }
        return beta;
    }
}
