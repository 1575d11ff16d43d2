package envlog

import lib.core.utils.DebugLog
import lib.core.utils.DebugUtil

/**
 * 环境配置的日志与检查
 */
object EnvLogger {
    private const val TAG = "EnvConfig"

    fun warn(msg: String) {
        DebugLog.logDebugWithTag(TAG, msg)
    }

    fun reportError(msg: String) {
        DebugLog.logErrorWithTag(TAG, msg)
    }

    fun fail(msg: String) {
        DebugLog.logErrorWithTag(TAG, msg)
    }

    /**
     * Runs the check only in debug builds, passing the debug flag on.
     */
    fun check(action: (Boolean) -> Unit) {
        if (DebugUtil.isDebug()) {
            action(true)
        }
    }
}
