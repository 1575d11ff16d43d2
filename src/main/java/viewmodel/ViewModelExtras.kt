/*
 * Base for extras keyed by ExtrasKey, backed by a mutable map created for each instance.
 * EmptyExtras returns null for every key.
 */
package viewmodel

/**
 * 扩展参数。
 *
 */
@Suppress("UNCHECKED_CAST")
abstract class ViewModelExtras {

    interface ExtrasKey<T>

    object EmptyExtras : ViewModelExtras() {
        override fun <T> get(key: ExtrasKey<T>): T? {
            return null
        }
    }

    private val values: MutableMap<ExtrasKey<*>, Any?>

    abstract fun <T> get(key: ExtrasKey<T>): T?

    init {
        values = mutableMapOf()
    }

    fun getValues() = values

}
