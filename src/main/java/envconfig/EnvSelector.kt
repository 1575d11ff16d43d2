/*
 * Turns the collected environment map into a single classify, registers it with EnvRegistry and
 * answers which environment is selected in it. init builds one bean per entry, picks the default
 * and passes the classify to EnvRegistry.setClassifyList. The is... queries compare the selected
 * bean's name under CLASSIFY_ENVIRONMENT.
 */
package envconfig

import envlog.EnvLogger
import envmodel.EnvBean
import envmodel.EnvClassify
import lib.core.utils.StringUtils
import lib.core.utils.ToastUtils

/**
 * 环境选择器，与[EnvRegistry]的交互入口，用于添加环境以及常用的判断接口。
 * 使用方式见[EnvConfigCollector]
 *
 */
object EnvSelector {
    private const val ONLINE = "Online"
    private const val BETA = "Beta"
    private const val PREVIEW = "Preview"
    private const val ENV_NAME = "AppEnvironment"
    private const val CLASSIFY_ENVIRONMENT = "CLASSIFY_ENVIRONMENT"

    /**
     * 初始化配置。
     *
     * use [EnvConfigCollector]
     */
    fun init(defaultEnv: String, useConfigBuild: EnvConfigCollector) {
        EnvRegistry.setClassifyList(listOf(buildClassify(defaultEnv, useConfigBuild.build())))
    }

    private fun buildClassify(defaultEnv: String?, env: Map<String, Map<String, String>>): EnvClassify {
        // An empty defaultEnv makes Online the default.
        val isDefaultOnline = StringUtils.isEmpty(defaultEnv)
        var isEnvChecked = false

        val classify = EnvClassify(ENV_NAME, CLASSIFY_ENVIRONMENT)

        var tempOnline: EnvBean? = null

        for (entry in env) {
            val (key, value) = entry
            (StringUtils.isNull(entry) || StringUtils.isEmpty(key)).takeIf { it }?.also {
                EnvLogger.warn("初始化的配置不能为空")
            }
            // The bean is built from the entry key, and the entry's config map is added only when
            // it is not empty.
            val envBean = EnvBean(key, key).apply {
                if (!StringUtils.isEmptyMap(value)) {
                    addConfig(value)
                }
            }
            classify.getEnvBeans().add(envBean)

            if (key == ONLINE) {
                if (isDefaultOnline) {
                    envBean.setDefault(true)
                }
                tempOnline = envBean
            }

            // Example: defaultEnv Beta with Online and Beta registered marks only Beta as default.
            // defaultEnv Dev with no Dev entry leaves isEnvChecked false.
            if (key == defaultEnv) {
                envBean.setDefault(true)
                isEnvChecked = true
            }
        }

        if (tempOnline != null) {
            // No entry matched defaultEnv, which also holds when defaultEnv is empty, so Online is
            // forced to be the default and reportMissingDefault is passed to EnvLogger.check.
            if (!isEnvChecked) {
                tempOnline.setDefault(true)
                EnvLogger.check(::reportMissingDefault)
            }
        } else {
            //线上环境必须配置
            ToastUtils.showLongToastText("必须配置Online环境！！！")
            // Without an Online entry the toast and failure log happen even if defaultEnv matched
            // another entry.
            EnvLogger.fail("必须配置Online环境！！！")
            EnvLogger.check(::requireOnline)
        }

        return classify
    }

    private fun reportMissingDefault(b: Boolean) {
        ToastUtils.showLongToastText("默认环境不能为空或不匹配注册的环境值")
    }

    private fun requireOnline(b: Boolean) {
        EnvLogger.reportError("必须注册Online环境")
    }

    /**
     * 当前环境值
     *
     * see [CLASSIFY_ENVIRONMENT]. current EnvBean value.
     *
     */
    fun getCurrentEnvValue(): String {
        // Returns an empty string when nothing is selected in this classify.
        return EnvRegistry.getEnvMap()[CLASSIFY_ENVIRONMENT]?.name ?: ""
    }

    fun isEnv(envBeanValue: String): Boolean {
        return EnvRegistry.isEnvMatch(CLASSIFY_ENVIRONMENT, envBeanValue)
    }

    fun isOnline(): Boolean {
        return isEnv(ONLINE)
    }

    fun isBeta(): Boolean {
        return isEnv(BETA)
    }

    fun isPreview(): Boolean {
        return isEnv(PREVIEW)
    }
}
