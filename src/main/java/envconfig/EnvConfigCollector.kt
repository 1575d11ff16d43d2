/*
 * Gathers environment entries with a chained builder and turns them into a map from name to config
 * for EnvSelector.init. Each builder step stores the pending entry in its collector and starts a
 * new one named after the call. The builder's build() stores the last pending entry and returns
 * that collector.
 */
package envconfig

import envmodel.EnvBean

/**
 * 辅助环境配置收集，生成Map用于[EnvSelector.init]方法使用
 *
 */
class EnvConfigCollector private constructor() {
    private val envBeans = mutableListOf<EnvBean>()

    fun addEnvBean(envBean: EnvBean) {
        envBeans.add(envBean)
    }

    fun build(): Map<String, Map<String, String>> {
        // associate keeps the last entry for a repeated name and keeps call order. The list is
        // emptied afterwards, so a second build() returns an empty map.
        return envBeans.associate {
            it.name to it.config
        }.also { envBeans.clear() }
    }

    companion object {
        fun newBuilder() = EnvConfigCollector().EnvTypeBuilder()
    }

    inner class EnvTypeBuilder {
        private val config = EnvConfigCollector()
        private var envBean: EnvBean? = null

        private fun addEnv(envName: String): EnvTypeBuilder {
            envBean?.let { config.addEnvBean(it) }
            envBean = EnvBean(envName, envName)
            return this
        }

        fun online(): EnvTypeBuilder {
            return addEnv("Online")
        }

        fun beta(): EnvTypeBuilder {
            return addEnv("Beta")
        }

        fun preview(): EnvTypeBuilder {
            return addEnv("Preview")
        }

        fun dev(): EnvTypeBuilder {
            return addEnv("Dev")
        }

        fun mock(): EnvTypeBuilder {
            return addEnv("Mock")
        }

        fun build(): EnvConfigCollector {
            envBean?.let { config.addEnvBean(it) }
            envBean = null
            return config
        }
    }
}
