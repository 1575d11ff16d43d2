/*
 * Wraps an EnvClassify, giving its name or an empty string.
 */
package model

import envmodel.EnvClassify

/**
 * 环境列表里的分类标题
 */
class EnvTitle(private val classify: EnvClassify) {
    fun title(): String = classify.name ?: ""
}
