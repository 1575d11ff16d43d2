/*
 * Stores a downloaded public key as a PEM text file under filesDir/certificate named
 * net_cert_<yyyy-MM-dd>.pem, where the date is the key's expiry. saveKey deletes every cache file
 * and then writes the new one, taking the date from the DatedKey or else from the certificate's
 * notAfter. loadLatestValid picks the file with the greatest name, deletes all the others, and
 * returns it only if the date in its name is well formed and not past. Otherwise it deletes that
 * file too. Exceptions are logged and become null.
 */
package cert

import android.content.Context
import certificates.DatedKey
import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object NetCertCacheStore {
    /**
     * Checks only the shape of four, two and two digits, not whether the month or day is in range.
     */
    private val DATE_PATTERN = Regex("\\d{4}-\\d{2}-\\d{2}")

    fun loadLatestValid(context: Context): CachedNetCert? {
        return try {
            val files = listCacheFiles(context)
            if (files.isEmpty()) {
                CertLogger.log("[ExPublicKey][loadCachedNetCerts]未找到本地缓存的网络证书")
                return null
            }
            // All names share the same prefix and suffix, and zero-padded yyyy-MM-dd dates sort in
            // time order as text, so the greatest name has the latest expiry.
            val latestFile = files.maxByOrNull { it.name } ?: return null
            // This runs before the chosen file is checked, so if that file turns out malformed or
            // expired the cache ends up empty.
            deleteOtherFiles(files, latestFile)

            val expireDate = parseExpireFromName(latestFile.name)
            if (expireDate == null) {
                deleteFile(latestFile)
                return null
            }
            if (isExpired(expireDate)) {
                CertLogger.log("[ExPublicKey][loadCachedNetCerts]本地缓存的网络证书已过期: $expireDate，删除文件")
                deleteFile(latestFile)
                return null
            }
            // The whole file content is the key text, paired again with the date taken from the
            // file name.
            CachedNetCert(DatedKey(latestFile.readText(Charsets.UTF_8), expireDate), expireDate)
        } catch (e: Exception) {
            CertLogger.logToConsole("[NetCertCacheStore][loadLatestValid]操作失败: ${e.message}")
            null
        }
    }

    fun saveKey(context: Context, pubKeyConfig: DatedKey): String? {
        return try {
            val key = pubKeyConfig.key
            // The DatedKey's own date is used when it has the right shape; otherwise the date
            // comes from the certificate. If neither gives a date, nothing is written and the
            // existing cache is kept.
            val expireDate = validateDate(pubKeyConfig.getDate()) ?: parseCertExpireDate(key) ?: return null

            // Clearing first leaves only the new file. If the write below then fails, the cache is
            // left empty.
            cleanCache(context)
            // The expiry goes into the name so that parseExpireFromName can read it back without
            // parsing the certificate.
            val file = File(getCacheDir(context), "net_cert_${expireDate}.pem")
            file.writeText(key, Charsets.UTF_8)
            file.name
        } catch (e: Exception) {
            CertLogger.logToConsole("[NetCertCacheStore][save]操作失败: ${e.message}")
            null
        }
    }

    fun cleanCache(context: Context) {
        listCacheFiles(context).forEach { deleteFile(it) }
    }

    private fun getCacheDir(context: Context): File {
        val dir = File(context.filesDir, "certificate")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun listCacheFiles(context: Context): List<File> {
        // listFiles returns null if the directory can't be read, which is treated as no files.
        return getCacheDir(context).listFiles { file -> isCacheFile(file) }?.toList() ?: emptyList()
    }

    private fun isCacheFile(file: File): Boolean {
        return file.isFile && file.name.startsWith("net_cert_")
    }

    private fun deleteOtherFiles(files: List<File>, keepFile: File) {
        files.filter { it.name != keepFile.name }.forEach { deleteFile(it) }
    }

    private fun deleteFile(file: File) {
        try {
            // File.delete reports failure by returning false rather than throwing, so only
            // successful deletes are logged.
            if (file.delete()) {
                CertLogger.log("[NetCertCacheStore][cleanOldNetCertCaches]已删除旧缓存文件: ${file.name}")
            }
        } catch (e: Exception) {
            CertLogger.logToConsole("[NetCertCacheStore][deleteFile]操作失败: ${e.message}")
        }
    }

    private fun parseExpireFromName(name: String): String? {
        // Reverses the naming used in saveKey. For example, net_cert_abc.pem yields abc, which
        // fails validateDate.
        return validateDate(name.removePrefix("net_cert_").removeSuffix(".pem"))
    }

    private fun isExpired(expireDate: String): Boolean {
        // Both sides are zero-padded yyyy-MM-dd strings, so comparing them as text orders them by
        // date. A key whose expiry equals today is not yet expired.
        return formatDate(Date()) > expireDate
    }

    private fun validateDate(date: String): String? {
        return date.takeIf { DATE_PATTERN.matches(it) }
    }

    private fun parseCertExpireDate(certString: String): String? {
        return try {
            certString.byteInputStream().use { input ->
                val cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(input) as X509Certificate
                // notAfter is formatted in the device's default time zone, the same one isExpired
                // uses for today.
                formatDate(cert.notAfter)
            }
        } catch (e: Exception) {
            CertLogger.logToConsole("[NetCertCacheStore][parseExpireDate]操作失败: ${e.message}")
            null
        }
    }

    private fun formatDate(date: Date): String {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII so that DATE_PATTERN and the text comparisons hold.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
    }

    /**
     * Carries the loaded key together with the expiry string taken from its file name.
     */
    data class CachedNetCert(
        val pubKeyConfig: DatedKey,
        val expireDate: String
    )
}
