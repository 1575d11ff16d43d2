package certificates

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * One public-key certificate, as PEM text, that the client trusts for the shop's hosts.
 */
interface KeyProvider {
    val key: String

    /**
     * A trusted key came from the certificate service or its cache, not from the app itself.
     */
    fun isTrusted(): Boolean = false

    /**
     * The certificate parses and is inside its validity period now. An empty key is never valid.
     */
    fun isValid(): Boolean {
        if (key.isEmpty()) return false
        return try {
            val certificate = key.byteInputStream().use { input ->
                CertificateFactory.getInstance("X.509").generateCertificate(input) as X509Certificate
            }
            certificate.checkValidity()
            true
        } catch (e: Exception) {
            false
        }
    }
}
