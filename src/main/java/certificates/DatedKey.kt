/*
 * Holds a key string plus an optional date string that defaults to empty.
 */
package certificates

open class DatedKey(keyString: String, private val date: String = "") : KeyProvider {
    override val key: String = keyString

    override fun isTrusted(): Boolean {
        return true
    }

    fun getDate(): String = date
}
