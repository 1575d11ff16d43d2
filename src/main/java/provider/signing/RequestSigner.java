/*
 * Hashes text as UTF-8 with MD5 and returns the digest in lowercase hex, 32 characters for its 16
 * bytes.
 */
package provider.signing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 地图服务请求签名：请求路径与参数后接密钥，取 MD5 的小写十六进制。
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Formats each byte as two hex digits: 10 gives 0a and -1 gives ff, since the
                // formatter treats a byte as unsigned.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
