/*
 * Turns a uid into a 32-character lowercase hex MD5 of its UTF-8 bytes, so the same uid always
 * gives the same local id.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 把用户的 store_uid 转成本地记录用的 id（MD5 十六进制），本地数据不直接存放 uid。
 */
public final class UidConverter {

    private UidConverter() {
    }

    /**
     * A null uid throws NullPointerException at getBytes.
     */
    public static String convert(String uid) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uid.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x pads each byte to two digits and maps negative bytes to 80 to ff, so 16
                // bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
