package ssl

import android.annotation.SuppressLint
import android.os.Build
import app.cache.RequestConfig
import cert.NetCertManager
import java.io.ByteArrayInputStream
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager
import lib.core.utils.StringUtils

/**
 * A centralized class to build and manage SSL socket factories,
 * trust managers, and hostname verifiers.
 *
 * @param verificationDisabled Whether SSL verification is disabled.
 * @param certificates Custom certificate strings to trust.
 */
class SslTrustConfig(
    private val verificationDisabled: Boolean,
   private vararg val certificates: String
) {
    /**
     * The generated X509TrustManager.
     * Its behavior depends on the input. It will either trust all certificates (insecure)
     * or be a hybrid of the system and custom sets.
     */
    private val trustManager: X509TrustManager

    /**
     * The generated SSLSocketFactory based on the provided TrustManager.
     */
    private val socketFactory: SSLSocketFactory

    /**
     * The HostnameVerifier.
     * If verification is disabled, it allows all hostnames.
     * Otherwise, it checks against a whitelist stored in NetCertManager.
     */
    private var hostnameVerifier: HostnameVerifier? = null

    /**
     * Initializes the SslTrustConfig by building the necessary SSL components.
     */
    init {
        this.trustManager = buildTrustManager()
        this.socketFactory = createSocketFactory(trustManager)
    }

    /**
     * Returns the first X509TrustManager of the default TrustManagerFactory
     * initialized with the given key store (null for the system's trusted certificates).
     */
    private fun createSystemTrustManager(systemKeyStore: KeyStore?): X509TrustManager {
        val factory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(systemKeyStore)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    @SuppressLint("CustomX509TrustManager")
    private fun createExtendedTrustManager(
        systemTrustManager: X509TrustManager,
        customTrustManager: X509TrustManager?
    ): X509ExtendedTrustManager {
        val effectiveCustomTrustManager = customTrustManager ?: systemTrustManager
        return object : X509ExtendedTrustManager() {
            override fun checkServerTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?,
                socket: Socket?
            ) {
                val hostname = (socket as? SSLSocket)?.handshakeSession?.peerHost
                val tmToUse = if (hostname != null && NetCertManager.isDomainTrusted(hostname)) {
                    SslLog.log("API 24+: Host '$hostname' is whitelisted. Using system trust manager.")
                    systemTrustManager
                } else {
                    SslLog.log("API 24+: Host '$hostname' not whitelisted. Using custom trust manager.")
                    if (customTrustManager == null) {
                        SslLog.log("customTm:No custom certificates provided. Using system trust manager.")
                    }

                    effectiveCustomTrustManager
                }

                (tmToUse as? X509ExtendedTrustManager)?.checkServerTrusted(
                    chain,
                    authType,
                    socket
                ) ?: tmToUse.checkServerTrusted(chain, authType)
            }

            override fun checkServerTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?,
                socket: SSLEngine?
            ) {
                val hostname = socket?.peerHost
                val tmToUse = if (hostname != null && NetCertManager.isDomainTrusted(hostname)) {
                    systemTrustManager
                } else {
                    effectiveCustomTrustManager
                }

                (tmToUse as? X509ExtendedTrustManager)?.checkServerTrusted(
                    chain,
                    authType,
                    socket
                ) ?: tmToUse.checkServerTrusted(chain, authType)
            }

            override fun checkClientTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?,
                socket: Socket?
            ) {
                (effectiveCustomTrustManager as? X509ExtendedTrustManager)?.checkClientTrusted(
                    chain,
                    authType,
                    socket
                )
                    ?: effectiveCustomTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkClientTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?,
                socket: SSLEngine?
            ) {
                (effectiveCustomTrustManager as? X509ExtendedTrustManager)?.checkClientTrusted(
                    chain,
                    authType,
                    socket
                )
                    ?: effectiveCustomTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkClientTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?
            ) {
                effectiveCustomTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?
            ) {
                effectiveCustomTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return effectiveCustomTrustManager.acceptedIssuers
            }
        }
    }

    /**
     * A trust manager that blindly accepts all certificates.
     */
    class InsecureTrustManager : X509TrustManager {
        override fun checkClientTrusted(
            chain: Array<X509Certificate>?,
            authType: String?
        ) {
            // Trust all client certificates
        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate>?,
            authType: String?
        ) {
            // Trust all server certificates
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }


    class LegacyTrustManager(
        private val systemTrustManager: X509TrustManager,
        private val customTrustManager: X509TrustManager?,
        private val combinedTrustManager: X509TrustManager
    ) : X509TrustManager {

        override fun checkServerTrusted(
            chain: Array<out X509Certificate>?,
            authType: String?
        ) {
            if (chain.isNullOrEmpty()) {
                throw CertificateException("Certificate chain is null or empty.")
            }

            val certificate = chain[0]
            val hostnames = CertificateHostnames.getHostnames(certificate)

            // Check if any of the hostnames on the certificate are in our whitelist.
            val isTrusted = hostnames.any { hostname ->
                NetCertManager.isDomainTrusted(hostname)
            }

            if (isTrusted) {
                SslLog.log("API < 24: Host(s) in cert ${hostnames.joinToString()} match whitelist. Using system trust manager.")
                systemTrustManager.checkServerTrusted(chain, authType)
            } else {
                SslLog.log("API < 24: Host(s) in cert not in whitelist. Using custom trust manager.")
                if (customTrustManager == null) {
                    SslLog.log("customTm:No custom certificates provided. Using system trust manager.")
                }
                combinedTrustManager.checkServerTrusted(chain, authType)
            }
        }

        override fun checkClientTrusted(
            chain: Array<out X509Certificate>?,
            authType: String?
        ) {
            combinedTrustManager.checkClientTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return combinedTrustManager.acceptedIssuers
        }
    }

    /**
     * Builds the appropriate TrustManager based on the configuration.
     * - If `verificationDisabled` is true, returns an InsecureTrustManager.
     * - If `certificates` are provided, creates a TrustManager for them.
     * - Otherwise, the default system TrustManager is used in its place.
     * - Handles different behaviors for Android API level 24 and above.
     */
    private fun buildTrustManager(): X509TrustManager {

        if (verificationDisabled) {
            SslLog.log("SSL verification disabled via config. Using insecure trust manager.")
            return createInsecureTrustManager()
        }
        val systemTrustManager = createSystemTrustManager(null)
        val customTrustManager = if (certificates.isNotEmpty()) {
            createSystemTrustManager(buildKeyStore())
        } else null

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createExtendedTrustManager(systemTrustManager, customTrustManager)
        } else {
            createLegacyTrustManager(systemTrustManager, customTrustManager)
        }
    }

    /**
     * Builds a KeyStore containing the custom certificates.
     *
     * @return A KeyStore with the custom certificates, or null if an error occurs.
     */
    private fun buildKeyStore(): KeyStore? {
        return try {
            val certificateFactory =
                CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null)

                // Check for an empty certificate list
                if (certificates.isEmpty()) {
                    SslLog.log("No certificates provided. Returning empty KeyStore. will Using system trust manager ")
                    return this // Return the empty KeyStore
                }

                certificates.forEachIndexed { index, certString ->
                    try {
                        val certBytes = certString.toByteArray()
                        ByteArrayInputStream(certBytes).use { certificateInputStream ->
                            val certificate =
                                certificateFactory.generateCertificate(certificateInputStream)
                            if (certificate is X509Certificate) {
                                certificate.checkValidity()
                                setCertificateEntry(index.toString(), certificate)
                            }
                        }
                    } catch (e: Exception) {
                        SslLog.log("Could not process certificate at index $index: ${e.message}")
                    }
                }
            }
            keyStore
        } catch (e: Exception) {
            SslLog.log("Failed to create KeyStore from certificates: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Creates a TrustManager for older Android versions (API < 24).
     * It inspects the hostnames in the server certificate to decide which trust manager to use.
     *
     * @param systemTrustManager The system's trust manager.
     * @param customTrustManager The trust manager for the custom certificates, or null if none.
     * @return A hybrid X509TrustManager that behaves differently based on the hostname.
     */
    @SuppressLint("CustomX509TrustManager")
    private fun createLegacyTrustManager(
        systemTrustManager: X509TrustManager,
        customTrustManager: X509TrustManager?

    ): X509TrustManager {

        val combinedTrustManager = customTrustManager ?: systemTrustManager

        return LegacyTrustManager(systemTrustManager, customTrustManager, combinedTrustManager)
    }
    private fun allowAllHosts(hostname: String?, session: SSLSession?): Boolean {
        return true
    }

    /**
     * Allows a hostname that NetCertManager accepts as a custom or default domain
     * and that the session's peer certificate is issued for.
     * A null hostname is allowed.
     */
    private fun matchesWhitelist(hostname: String?, session: SSLSession?): Boolean {
        return if (hostname != null) {
            val isTrusted = NetCertManager.isCustomOrDefaultDomain(hostname) &&
                session != null &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            isTrusted
        } else {
            true
        }
    }

    /**
     * Creates a trust manager that blindly trusts all certificates, ignoring any errors.
     * This is used when SSL verification is disabled.
     */
    private fun createInsecureTrustManager(): X509TrustManager {
        return InsecureTrustManager()
    }

    /**
     * Creates an SSLSocketFactory from a TLS context that uses the given trust manager.
     *
     * @param trustManager The trust manager for the TLS context.
     * @return The context's SSLSocketFactory.
     */
    private fun createSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
        return sslContext.socketFactory
    }

    /**
     * Returns the configured HostnameVerifier.
     * When verification is enabled, it also adds the `legacyName` of [config]
     * to the custom domains of NetCertManager.
     */
   fun getHostnameVerifier(config: RequestConfig?): HostnameVerifier {
       if (verificationDisabled)
       {
           if (hostnameVerifier == null)
           {
               this.hostnameVerifier = HostnameVerifier { h, s -> allowAllHosts(h, s) }
           }
           return hostnameVerifier!!
       }
       else
       {
           if(hostnameVerifier == null){
               this.hostnameVerifier = HostnameVerifier { h, s -> matchesWhitelist(h, s) }
           }
           if (!StringUtils.isEmpty(config?.legacyName))
           {
               val legacyDomains = config!!.legacyName
               NetCertManager.setCustomDomains(legacyDomains)
           }
           return hostnameVerifier!!
       }

    }

    /**
     * Returns the configured SSLSocketFactory.
     */
    fun getSocketFactory(): SSLSocketFactory {
        return this.socketFactory
    }

    /**
     * Returns the configured TrustManager.
     */
    fun getTrustManager(): X509TrustManager {
        return this.trustManager
    }
}
