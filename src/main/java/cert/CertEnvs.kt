package cert

import app.request.ApiConfig

/**
 * Environment names understood by the certificate service and the address of that service for
 * each of them. Every environment reaches it at the server chosen by ApiConfig (system property
 * "shop.server").
 */
object CertEnvs {
    fun devEnv(): String = "Dev"

    fun testEnv(): String = "Test"

    fun betaEnv(): String = "Beta"

    fun preEnv(): String = "Preview"

    fun onlineEnv(): String = "Online"

    fun testBaseUrl(): String = ApiConfig.getServerUrl()

    fun preBaseUrl(): String = ApiConfig.getServerUrl()

    fun onlineBaseUrl(): String = ApiConfig.getServerUrl()
}
