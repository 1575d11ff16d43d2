/*
 * Prefixes each message with a fixed tag and passes it to CertLogger.
 */
package ssl

import cert.CertLogger

object SslLog {
    fun log(message: String) {
        logTagged(message)
    }

    private fun logTagged(message: String) {
        val format = "[SSlSetting] $message"
        CertLogger.log(format)
    }

}
