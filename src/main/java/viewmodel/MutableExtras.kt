/*
 * Writable extras: the constructor copies every value of the given extras, and set stores a value
 * that get returns cast to the key's type.
 */
package viewmodel

/**
 * 可扩展的参数。
 *
 */
class MutableExtras(initialExtras: ViewModelExtras = ViewModelExtras.EmptyExtras) :
    ViewModelExtras() {

    init {
        getValues().putAll(initialExtras.getValues())
    }

    override fun <T> get(key: ExtrasKey<T>): T? {
        return getValues()[key] as T?
    }

    fun <T> set(key: ExtrasKey<T>, o: T) {
        getValues()[key] = o
    }

}
