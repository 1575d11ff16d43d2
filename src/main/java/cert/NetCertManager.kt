/*
 * Holds the in-memory list of public keys and the host names the app treats as trusted. The
 * object's initializer seeds keys with three built-in keys followed by the root key, which is also
 * kept in defaultKeys, and copies the default domains into trustedDomains. init loads the cached
 * network key once and puts it at the front of the list, and addKey puts a new key first, drops
 * invalid ones and persists it. syncNetKey asks PublicKeyLoader for a fresh key under a rate
 * limit, and it falls back to defaultKeys when no key is valid. Methods that touch keys
 * synchronize on the object.
 */
package cert

import android.content.Context
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import certificates.BuiltinKeyA
import certificates.BuiltinKeyB
import certificates.DatedKey
import certificates.KeyProvider
import certificates.RootCertificateKey
import certificates.RsaCertificateKey
import com.calmebex.lib.certadmin.PublicKeyLoader
import lib.core.utils.DateUtil
import lib.core.utils.StringUtils
import okio.Buffer
import java.io.InputStream
import java.net.URI
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.Timer
import java.util.TimerTask

object NetCertManager {
    /**
     * Lowercase dot-separated labels of 1 to 63 letters, digits or hyphens, with no hyphen at
     * either end of a label. For example, a-b.example matches but -a.example does not.
     */
    private val HOST_REGEX =
        Regex("[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?(?:\\.[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?)*")

    /**
     * Guards the one-time cache load in initialize. appContext is still refreshed on every call.
     */
    private var initialized = false
    private var appContext: Context? = null

    //密钥列表
    private val keys: MutableList<KeyProvider> = mutableListOf()
    //根证书
    private val defaultKeys: MutableList<KeyProvider> = mutableListOf()

    //受信任的域名
    private val trustedDomains: MutableSet<String> = mutableSetOf()
    //默认域名
    private val defaultDomains: MutableSet<String> = mutableSetOf()
    //自定义域名
    private val customDomains: MutableSet<String> = mutableSetOf()

    /**
     * Start times of recent syncNetKey calls, used by isRequestTooFrequent as a sliding window.
     */
    private val requestTimestamps: Queue<Long> = LinkedList()

    init {
        // List order matters: buildCertStreams emits certificates in this order, and the root key
        // is appended last.
        keys.addAll(listOf(BuiltinKeyA(), BuiltinKeyB(), RsaCertificateKey()))
        defaultKeys.add(RootCertificateKey())
        keys.addAll(defaultKeys)
        defaultDomains.addAll(
            linkedSetOf(
                "shop-alpha.example",
                "shop-beta.example",
                "shop-beta-cn.example",
                "shop-gamma.example"
            )
        )
        trustedDomains.addAll(defaultDomains)
    }

    //设置自定义域名列表
    fun setCustomDomains(vararg domains: String) {
        // Replaces rather than merges, so calling this with no arguments removes all custom
        // domains.
        customDomains.clear()
        customDomains.addAll(domains)
    }

    //获取所有公钥
    @Synchronized
    fun getKeyStrings(): Array<String> = keys.map { it.key }.toTypedArray()

    //校验域名
    fun isDomainTrusted(domainOrUrl: String): Boolean {
        // Subdomains count as well. For example, api.shop-alpha.example matches
        // shop-alpha.example, but xshop-alpha.example does not, because the suffix must follow a
        // dot.
        return matchesAnyDomain(trustedDomains, domainOrUrl)
    }

    //自定义域名和受信任域名
    fun isCustomOrDefaultDomain(domainOrUrl: String): Boolean {
        // The union is built fresh on every call, so a later setCustomDomains takes effect at
        // once.
        return matchesAnyDomain(customDomains + trustedDomains, domainOrUrl)
    }

    @Synchronized
    fun init(context: Context) {
        initialize(context)
    }

    fun logCertificates() {
        // Certificates are parsed without a validity check, and key strings that fail to parse are
        // left out.
        val certificates = loadCertificates(false)
        if (certificates.isEmpty()) {
            CertLogger.log("当前证书为空")
            return
        }
        certificates
            .forEach {
                // getBasicConstraints returns -1 for a non-CA certificate and the path length for
                // a CA, so a CA whose path length is 0 logs isRootCert=false.
                CertLogger.log(
                    "EndDate=${
                        DateUtil.getInstance().formatDate(
                            it.notAfter,
                            "yyyy-MM-dd"
                        )
                    } ;isRootCert=${(it.basicConstraints > 0)}"
                )
            }
    }

    fun syncNetKey(
        source: String, envString: String, consumer: Consumer<Boolean>,
    ) {
        CertLogger.log("syncNetKey")
        // Returns true only when no key is valid. In that case it schedules, 8 ms later on a Timer
        // thread, a reset to defaultKeys followed by consumer.accept(true).
        val checkAndCallOnceMore = Supplier {
            //证书全部失效
            if (synchronized(this@NetCertManager) { keys.find { it.isValid() } } == null) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        restoreDefaultKeys()
                        consumer.accept(true)
                    }
                }, 8)
                return@Supplier true
            }
            return@Supplier false
        }
        // When throttled, no network request is made. The consumer is called only if the fallback
        // is triggered, and stays silent while any key is still valid.
        if (isRequestTooFrequent()) {
            CertLogger.log("checkAndCallOnceMore=OK")
            if (!checkAndCallOnceMore.get()) {
                CertLogger.log("request and root all verification failed 1")
            }
            return
        }
        CertLogger.log("getPublicKey")
        // On failure the consumer is called only through the fallback, so it never receives false
        // from this method.
        PublicKeyLoader.requestPublicKey(source, envString) { isSuccess: Boolean ->
            CertLogger.log("getPublicKey=End=$isSuccess")
            if (isSuccess) {
                consumer.accept(true)
                return@requestPublicKey
            } else if (checkAndCallOnceMore.get()) {
                return@requestPublicKey
            }
            //请求和根证书都验证失败
            CertLogger.log("request and root all verification failed 2")
        }
    }

    //恢复为根证书
    @Synchronized
    private fun restoreDefaultKeys() {
        CertLogger.log("addRootCert=OK")
        // Discards the built-in and network keys, leaving only the root key from defaultKeys.
        keys.clear()
        keys.addAll(defaultKeys)
    }

    //添加公钥
    fun addKey(pubKeyConfig: DatedKey) {
        addNetKey(pubKeyConfig, true)
    }

    private fun initialize(context: Context) {
        appContext = context.applicationContext
        // Setting appContext before the early return lets later calls swap in a new context for
        // saveNetKey.
        if (initialized) return

        initialized = true
        // The non-null assertion holds because appContext was assigned just above. With no valid
        // cached key, nothing is added.
        val cachedNetCert = NetCertCacheStore.loadLatestValid(appContext!!) ?: return
        // The key is prepended so that it comes before the built-in keys.
        addKeyIfAbsent(cachedNetCert.pubKeyConfig)
        CertLogger.log("[ExPublicKey][loadCachedNetCerts]已加载本地缓存的网络证书: ${cachedNetCert.expireDate}")
    }

    private fun matchesAnyDomain(domains: Set<String>, domainOrUrl: String): Boolean {
        // Input that fails to normalize never matches, whatever the domain set holds.
        val host = normalizeDomain(domainOrUrl) ?: return false
        return domains.any { domain ->
            val trustedDomain = normalizeDomain(domain) ?: return@any false
            domainMatches(host, trustedDomain)
        }
    }

    private fun domainMatches(host: String, trustedDomain: String): Boolean {
        return host == trustedDomain || host.endsWith(".$trustedDomain")
    }

    private fun normalizeDomain(domainOrUrl: String): String? {
        // Whitespace at either end is rejected rather than trimmed.
        if (domainOrUrl.isBlank() || domainOrUrl != domainOrUrl.trim()) {
            return null
        }
        // Without "://" the whole string must itself be a host, so host:443 or host/path fails
        // HOST_REGEX and is rejected.
        val host = if (domainOrUrl.contains("://")) {
            // 只接受 HTTP(S) scheme 和合法端口
            val uri = try {
                URI(domainOrUrl)
            } catch (e: Exception) {
                return null
            }
            val scheme = uri.scheme
            if (!"http".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true)) {
                return null
            }
            // URI.port is -1 when no port is given, so only ports from 0 to 65535, or no port at
            // all, pass.
            if (uri.port < -1 || uri.port >= 65536) {
                return null
            }
            // URI.host can be null, for example for an authority java.net.URI doesn't treat as a
            // server name. The elvis below then rejects the input.
            uri.host
        } else {
            domainOrUrl
        } ?: return null
        // Locale.US avoids locale-specific case mapping, and the trailing dot of a fully qualified
        // name is dropped.
        val normalized = host.lowercase(Locale.US).removeSuffix(".")
        if (normalized.isEmpty() || !HOST_REGEX.matches(normalized)) {
            return null
        }
        return normalized
    }

    @Synchronized
    private fun addKeyIfAbsent(pubKeyConfig: DatedKey) {
        // The key is skipped only if an existing key for which isTrusted() holds has exactly the
        // same key text.
        if (keys.any { it.isTrusted() && it.key == pubKeyConfig.key }) return
        keys.add(0, pubKeyConfig)
    }

    private fun loadCertificates(load: Boolean = false): List<X509Certificate> {
        val list = mutableListOf<X509Certificate>()
        val xc = CertificateFactory.getInstance("X.509")
        buildCertStreams().forEach { inputStream ->
            try {
                inputStream.use { stream ->
                    val x = xc.generateCertificate(stream) as X509Certificate
                    list.add(x)
                    // Validity is checked only when load is true, and then only inside
                    // CertLogger.withDebug.
                    if (!load) return@use
                    CertLogger.withDebug {
                        checkCertValidity(x, it)
                    }
                }
            } catch (e: Exception) {
                // One bad key is skipped and the remaining streams are still parsed.
                e.printStackTrace()
            }
        }
        return list
    }

    private fun checkCertValidity(x: X509Certificate, it: Boolean) {
        CertLogger.log("checkValidity X509Certificate")
        x.checkValidity()
    }

    @Synchronized
    private fun buildCertStreams(): Array<InputStream> {
        val inputStreams = mutableListOf<InputStream>()
        for (key in keys) {
            val content = Buffer()
            // Empty key strings produce no stream, so they never reach the certificate factory.
            if (StringUtils.isEmpty(key.key)) continue
            try {
                content.use { content ->
                    inputStreams.add(content.writeUtf8(key.key).inputStream())
                    content.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return inputStreams.toTypedArray()
    }

    private fun addNetKey(pubKeyConfig: DatedKey, save: Boolean) {
        CertLogger.log("addNetKey")
        // The in-memory list changes before persistence, so the key is used even if saving fails.
        replaceKeyList(pubKeyConfig)
        if (save) {
            saveNetKey(pubKeyConfig)
        }
        logCertificates()
        CertLogger.log("addNetKey=end")
    }

    @Synchronized
    private fun replaceKeyList(pubKeyConfig: DatedKey) {
        // Keys whose isValid() is false are dropped, including the root key. The new key goes
        // first, ahead of the surviving keys in their old order.
        val activeKeys = keys.filter { it.isValid() }
        keys.clear()
        keys.add(pubKeyConfig)
        keys.addAll(activeKeys)
    }

    private fun saveNetKey(pubKeyConfig: DatedKey) {
        // Before init there is no context, so the key is kept only in memory. A failed save
        // returns null and logs nothing here.
        val fileName = NetCertCacheStore.saveKey(appContext ?: return, pubKeyConfig) ?: return
        CertLogger.log("[ExPublicKey][addNetKey]网络证书已保存到本地: $fileName")
    }

    @Synchronized
    private fun isRequestTooFrequent(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The current call is recorded before counting, so it counts toward its own limit.
        requestTimestamps.add(currentTime)
        while (true) {
            val oldestTimestamp = requestTimestamps.peek()
            if (oldestTimestamp == null) {
                requestTimestamps.poll()
                return false
            }
            // Entries older than 1500 ms fall out of the window.
            if (currentTime - oldestTimestamp > 1500L) {
                requestTimestamps.poll()
                continue
            }
            // With calls at 0, 100 and 200 ms the sizes are 1, 2 and 3, so none is throttled. A
            // fourth call at 300 ms makes the size 4, so it is throttled. Throttled calls stay
            // recorded, so a steady burst stays throttled.
            return requestTimestamps.size > 3
        }
    }
}
