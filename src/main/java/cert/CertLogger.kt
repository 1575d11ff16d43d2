/*
 * Sends certificate log lines to the DebugUtil/DebugLog helpers: log and withDebug act only when
 * both the local debugEnabled flag and DebugUtil.isDebug() are true, while logToConsole always
 * writes an error-level line prefixed with CertLog=.
 */
package cert

import androidx.core.util.Consumer
import lib.core.utils.DebugLog
import lib.core.utils.DebugUtil

internal object CertLogger {
    private var debugEnabled = false

    fun log(msg: String) {
        withDebug { logIfDebug(msg, it) }
    }

    fun withDebug(action: Consumer<Boolean>) {
        if (debugEnabled && DebugUtil.isDebug()) {
            action.accept(true)
        }
    }

    fun logToConsole(msg: String) {
        DebugLog.logError("CertLog=$msg")
    }

    private fun logIfDebug(msg: String, debug: Boolean) {
        DebugUtil.log(
            debugEnabled && DebugUtil.isDebug(),
            "CertLog=",
            msg,
            DebugLog::logDebug
        )
    }
}
