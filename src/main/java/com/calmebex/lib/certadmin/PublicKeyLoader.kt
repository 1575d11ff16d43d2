/*
 * Downloads a public key for a source from an environment-specific server and adds it to
 * NetCertManager, reporting the outcome as a Boolean. requestPublicKey builds the URL and enqueues
 * an HttpCall with a PublicKeyCallback. That callback parses the reply into PublicKeyResponse and
 * passes its body to saveEncryptionKey, which adds the key and reports true. Failures along this
 * path report false.
 */
package com.calmebex.lib.certadmin

import android.annotation.SuppressLint
import androidx.core.util.Consumer
import app.cache.CacheOptions
import app.cache.CallbackAdapter
import app.cache.HttpCall
import cert.CertEnvs
import cert.CertLogger
import cert.NetCertManager
import certificates.DatedKey
import com.alibaba.fastjson.JSON
import lib.core.utils.DebugLog
import lib.core.utils.DebugUtil
import lib.core.utils.StringUtils
import lib.core.utils.ToastUtils
import collection.ParamMap

/**
 * 公钥下载加载器
 */
object PublicKeyLoader {

    /**
     * A null or String body, an empty key, or any exception from the cast or from addKey all end
     * as false.
     */
    private fun saveEncryptionKey(body: Any?, callback: Consumer<Boolean>) {
        try {
            if (body == null || body is String) {
                callback.accept(false)
                return
            }
            val encryptionKey = (body as PublicKeyResponse.KeyBody).encryptionString
            if (StringUtils.isEmpty(encryptionKey)) {
                callback.accept(false)
            } else {
                NetCertManager.addKey(DatedKey(encryptionKey!!))
                callback.accept(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.accept(false)
        }
    }

    @SuppressLint("MethodLines")
    fun requestPublicKey(source: String, envString: String, requestCallback: Consumer<Boolean>) {
        // Dev, test and beta share the test URL, pre has its own, and online or any other value
        // uses the online URL. For example, the pre string gives preBaseUrl() followed by
        // /certificate/source/.
        val url: String = if (envString == CertEnvs.devEnv() || envString == CertEnvs.testEnv() || envString == CertEnvs.betaEnv()) {
            CertEnvs.testBaseUrl()
        } else if (envString == CertEnvs.preEnv()) {
            CertEnvs.preBaseUrl()
        } else if (envString == CertEnvs.onlineEnv()) {
            CertEnvs.onlineBaseUrl()
        } else {
            CertEnvs.onlineBaseUrl()
        }
        val realUrl = "$url/certificate/source/"
        val paramMap = ParamMap<String, Any>()
        // The source reaches the request only through this map given to setTag, not through the
        // URL.
        paramMap["source"] = source
        val options = CacheOptions().apply {
            isForceRefresh = false
        }
        val call = HttpCall.RequestBuilder(realUrl).run {
            setMethod(101)
            setTag(paramMap)
            setOptions(options)
            setCallback(PublicKeyCallback(realUrl, requestCallback))
            HttpCall.releaseCache()
            build()
        }
        call.enqueue()
    }

    private class PublicKeyCallback(
        private val url: String, private val callback: Consumer<Boolean>,
    ) : CallbackAdapter<Any>() {

        /**
         * For a Throwable, debug builds toast its class name and message, then rethrow it wrapped
         * in a RuntimeException; otherwise nothing happens here.
         */
        override fun onResult(result: Any?) {
            if (result is Throwable) {
                var msg = result.javaClass.simpleName
                msg += ":=:" + result.message
                if (DebugUtil.isDebug()) {
                    ToastUtils.showLongToastText(msg)
                    throw RuntimeException(result)
                }
            }
        }

        /**
         * The value is logged, then its toString() is parsed by fastjson. Any parse exception is
         * logged and leaves response null, which reports false.
         */
        override fun onValue(code: Int, value: Any?) {
            CertLogger.log("$url response=$value")

            if (value == null) {
                callback.accept(false)
                return
            }

            var response: PublicKeyResponse? = null
            try {
                response = JSON.parseObject(value.toString(), PublicKeyResponse::class.java)
            } catch (e: ClassCastException) {
                if (DebugUtil.isDebug()) {
                    DebugLog.logError(e.message)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                DebugLog.logError(e.message)
                e.printStackTrace()
            }

            if (response == null) {
                callback.accept(false)
                DebugLog.logDebug("cert response is null or json error")
                return
            }
            // Only this exact code string counts as success; any other code, null included,
            // reports false.
            if ("00000000" == response.rsCode) {
                saveEncryptionKey(response.body, callback)
            } else {
                callback.accept(false)
                if (DebugUtil.isDebug()) {
                    ToastUtils.showLongToastText("certificate dl error")
                    DebugLog.logDebug("certificate dl error")
                }
            }
        }

        /**
         * Every event routed here is logged and reported as false, whatever the codes.
         */
        override fun onEvent(code: Int, subCode: Int, errorMsg: String?, cacheResult: Any?) {
            CertLogger.log("$url response onFailed=$errorMsg")
            callback.accept(false)
        }
    }
}
