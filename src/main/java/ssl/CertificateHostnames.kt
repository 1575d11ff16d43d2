/*
 * Collects the host names a certificate names, lowercased in the US locale: first each dNSName
 * entry of the subject alternative names, then the subject's common name, so a name can appear
 * twice in the result.
 */
package ssl

import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale

object CertificateHostnames {
    fun getHostnames(certificate: X509Certificate): List<String> {
        val hostnames = mutableListOf<String>()

        // 1. Extract from Subject Alternative Names (SANs)
        try {
            val sans = certificate.subjectAlternativeNames
            sans?.forEach { san ->
                if (san != null && san.size >= 2) {
                    val type = san[0] as? Int
                    if (type == 2) { // Type 2 is dNSName
                        val hostname = san[1] as? String
                        hostname?.let { hostnames.add(it.lowercase(Locale.US)) }
                    }
                }
            }
        } catch (e: CertificateParsingException) {
            SslLog.log("Error parsing Subject Alternative Names: ${e.message}")
        }

        // 2. Also add the Common Name of the subject at the end
        val subjectDN = certificate.subjectX500Principal.name
        // Only the first CN attribute is taken, and its value ends at the first comma.
        val cnRegex = "CN=([^,]+)".toRegex()
        val cnMatch = cnRegex.find(subjectDN)
        cnMatch?.groupValues?.get(1)?.let {
            if (it.isNotBlank()) {
                hostnames.add(it.lowercase(Locale.US))
            }
        }

        return hostnames.toList()
    }
}
