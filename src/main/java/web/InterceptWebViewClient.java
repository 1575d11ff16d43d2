/*
 * A WebViewClient that fetches a resource itself when its URL path ends in a configured extension,
 * so the resource is served with the configured MIME type. A page with an SSL error continues only
 * when the certificate's public key hash matches one of the configured pins. With no extensions
 * set, every request gets the default handling, and with no pins, every SSL error does.
 */
package web;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * WebViewClient：按文件扩展名（如 .webp）拦截网页加载的资源并给出 MIME 类型；设置了证书公钥时，
 * 证书出错的页面只在其公钥在列时继续加载
 */
public class InterceptWebViewClient extends WebViewClient {

    /**
     * Starts empty so that shouldInterceptRequest can iterate before any setter has been called.
     */
    private LinkedHashMap<String, String> interceptTypes = new LinkedHashMap<>();
    private String[] certKeys;

    /**
     * 扩展名 -> MIME 类型，按加入顺序匹配
     */
    public void setInterceptTypes(LinkedHashMap<String, String> interceptTypes) {
        this.interceptTypes = interceptTypes != null ? interceptTypes : new LinkedHashMap<String, String>();
    }

    /**
     * 信任的证书公钥（"sha256/" 加公钥 SHA-256 的 Base64）
     */
    public void setCertKeys(String[] certKeys) {
        this.certKeys = certKeys;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String path = request.getUrl().getPath();
        // Only URLs starting with "http" that have a path are considered.
        if (path != null && url.startsWith("http")) {
            // Only the path is lowercased, so a query does not hide the extension: /a/b.WEBP?x=1
            // matches ".webp". Keys must be lower case to match.
            String lowerPath = path.toLowerCase(Locale.ROOT);
            for (Map.Entry<String, String> entry : interceptTypes.entrySet()) {
                if (lowerPath.endsWith(entry.getKey())) {
                    try {
                        // The first matching extension wins. The stream is opened during this
                        // call, and the response has no charset.
                        return new WebResourceResponse(entry.getValue(), null, new URL(url).openStream());
                    } catch (IOException e) {
                        // 取不到时交给 WebView 自己加载
                        return null;
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (certKeys != null && certKeys.length > 0 && isTrusted(error.getCertificate())) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private boolean isTrusted(SslCertificate certificate) {
        X509Certificate x509 = certificate == null ? null : certificate.getX509Certificate();
        if (x509 == null) {
            return false;
        }
        try {
            // The pin is the SHA-256 of the certificate's encoded public key, Base64-encoded
            // without line breaks.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(x509.getPublicKey().getEncoded());
            String pin = "sha256/" + Base64.encodeToString(digest, Base64.NO_WRAP);
            for (String key : certKeys) {
                // A listed key matches either in full with the sha256/ prefix or as the bare
                // Base64 value.
                if (pin.equals(key) || pin.substring("sha256/".length()).equals(key)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A missing certificate or missing SHA-256 support leads to the default SSL error
        // handling.
        return false;
    }
}
