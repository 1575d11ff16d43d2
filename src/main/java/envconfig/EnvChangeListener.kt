package envconfig

import envmodel.EnvBean

/**
 * EnvRegistry.switchEnv calls this after marking the new bean current and before saving the
 * choice.
 */
interface EnvChangeListener{
    /**
     * 环境改变时回调
     * @param oldEnv 旧环境配置
     * @param newEnv 新环境配置
     */
    fun onEnvChanged(oldEnv: EnvBean, newEnv: EnvBean)
}
