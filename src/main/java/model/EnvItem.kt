/*
 * Wraps an EnvBean, turning a missing name or description into an empty string.
 */
package model

import envmodel.EnvBean

/**
 * 环境列表里的一项，对应一个环境
 */
class EnvItem(val bean: EnvBean) {
    fun name(): String = bean.name ?: ""

    fun desc(): String = bean.desc ?: ""

    fun isSelected(): Boolean = bean.isCurrent
}
