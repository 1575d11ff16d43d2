/*
 * Tracks which environment bean is selected in each classify, saves that choice in PreferenceStore
 * and notifies listeners when it changes. setClassifyList must run first: it restores each
 * classify's saved choice or falls back to its default, and fills envMap keyed by classify key.
 * switchEnv then moves the selection within one classify, calls the listeners and saves the new
 * name.
 */
package envconfig

import com.calmebex.lib.envcontroller.env.ui.adapter.BaseEnvRow
import envlog.EnvLogger
import envmodel.EnvBean
import envmodel.EnvClassify
import lib.core.utils.PreferenceStore
import lib.core.utils.StringUtils

/**
 * 环境分类注册表
 *
 * 多环境统一管理，统一修改，业务监听。
 *
 */
object EnvRegistry {
    /**
     * The classify key is appended to this prefix, so each classify keeps its own saved
     * environment name.
     */
    private const val SP_APP_ENV_CHECK = "SP_APP_ENV_CHECK_"

    private val envRows = mutableListOf<BaseEnvRow>()
    private val classifyList = mutableListOf<EnvClassify>()
    private val listeners = mutableSetOf<EnvChangeListener>()
    // 用于保存当前环境配置
    private var envMap = mutableMapOf<String, EnvBean>()

    /**
     * 设置环境分类
     *
     */
    fun setClassifyList(environmentClassifyList: List<EnvClassify>) {
        classifyList.clear()
        classifyList.addAll(environmentClassifyList)
        for (classify in classifyList) {
            var checked = false
            var hasDefault = false
            val checkedValue = PreferenceStore.getInstance()
                .getString(SP_APP_ENV_CHECK + classify.getKey(), "")
            for (bean in classify.getEnvBeans()) {
                // Example: with no saved value and beans Online (default) and Beta, Online becomes
                // current and Beta does not. With saved value Beta, only Beta is set current here
                // and checked becomes true.
                if (StringUtils.isEmpty(checkedValue)) { // 如果缓存值为空就使用默认环境
                    bean.setCurrent(bean.isDefault())
                } else if (bean.getName() == checkedValue) {
                    bean.setCurrent(true)
                    checked = true
                }
                if (bean.isCurrent()) {
                    // If more than one bean ends up current, the later one in the list takes this
                    // map slot.
                    envMap[classify.getKey()] = bean
                }
                bean.setClassify(classify)
                if (bean.isDefault()) {
                    hasDefault = true
                }
            }


            // When the saved value is empty or matches no bean, the first default bean is made
            // current and takes the map slot.
            if (!checked) { // 没找到缓存的值
                val first = classify.getEnvBeans().firstOrNull { it.isDefault() }

                first?.let {
                    it.setCurrent(it.isDefault())
                    if (it.isCurrent()) {
                        envMap[classify.getKey()] = it
                    }
                }
            }
            // 防止重复
            val beans = classify.getEnvBeans().map { it.getName() }.toSet()
            // Duplicate names only produce an error report, and setup continues.
            if (beans.size != classify.getEnvBeans().size) {
                EnvLogger.reportError("每个环境分类内环境变量的唯一值（value）不能重复")
            }

            if (!hasDefault) {
                EnvLogger.reportError("每个环境分类必须配置一个默认的环境参数")
            }
        }
    }

    /**
     * 切换环境，必须先使用[setClassifyList]对注册环境分组
     *
     * 将同一分类中原选中的环境置为未选中，改变传入环境的状态为选中，保存选中状态并通知监听。
     *
     */
    fun switchEnv(env: EnvBean) {
        if (StringUtils.isNull(env.getClassify())) {
            EnvLogger.warn("EnvironmentBean的classify不能为空")
        }
        // 保存修改，通知监听
        var old: EnvBean? = null
        // Finds the bean currently selected for the same classify key and clears its flag. That
        // bean is the old value passed to the listeners.
        envMap.forEach { (_, bean) ->
            if (bean.getClassify()?.getKey() == env.getClassify()!!.getKey()) {
                old = bean
                bean.setCurrent(false)
            }
        }
        env.setCurrent(true)
        envMap[env.getClassify()!!.getKey()] = env

        if (StringUtils.isNull(old)) {
            EnvLogger.warn("数据或数据异常，旧EnvironmentBean不存在或者是初始化时候默认值配置失败")
        }
        listeners.forEach {
            it.onEnvChanged(old!!, env)
        }
        // The name is saved after the listeners run, and setClassifyList restores it next time.
        PreferenceStore.getInstance().putString(SP_APP_ENV_CHECK + env.getClassify()!!.getKey(), env.getName())
    }

    /**
     * key为分类value，value 为每个分类中选中环境
     *
     */
    fun getEnvMap(): Map<String, EnvBean> {
        return envMap.toMap()
    }

    fun getClassifyList(): List<EnvClassify> {
        return classifyList.toList()
    }

    fun getEnvRows(): List<BaseEnvRow> {
        return envRows.toList()
    }

    fun isEnvMatch(envClassifyValue: String, envBeanValue: String): Boolean {
        // Returns false when the classify has no selected bean.
        return envMap[envClassifyValue]?.name == envBeanValue
    }

    /**
     * 添加环境监听
     */
    fun addListener(environmentChangeListener: EnvChangeListener) {
        // listeners is a set, so adding the same listener twice keeps one entry.
        listeners.add(environmentChangeListener)
    }

    /**
     * 移除环境监听
     */
    fun removeListener(environmentChangeListener: EnvChangeListener) {
        listeners.remove(environmentChangeListener)
    }
}
