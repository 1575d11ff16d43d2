/*
 * Writes error and info messages to the Android log. Only the secret passed to logErrorWithSecret
 * is masked; logError and logInfo send their text unchanged.
 */
package log.secure;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class SensitiveLog {
    /**
     * Tested against one character at a time, so it accepts a single digit, letter or CJK
     * ideograph, among others.
     */
    private static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    private static String maskText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        int length = text.length();
        if (1 == length) {
            // A one-character input is masked whole, since the alternating rule below would keep
            // it.
            return String.valueOf('*');
        }

        StringBuilder buffer = new StringBuilder(length);
        char cur;
        // flag counts matching characters from 1, and the 2nd, 4th and later even ones become '*'.
        // Non-matching characters pass through and do not advance the count, so "ab-12" becomes
        // "a*-1*".
        int flag = 1;

        for (int i = 0; i < length; i++) {
            cur = text.charAt(i);
            if (maskPattern.matcher(String.valueOf(cur)).matches()) {
                if (flag % 2 == 0) {
                    cur = '*';
                }
                flag++;
            }

            buffer.append(cur);
        }

        return buffer.toString();
    }

    private static String buildLogMessage(String prefix, String secret) {
        StringBuilder buffer = new StringBuilder(512);
        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }

        if (!TextUtils.isEmpty(secret)) {
            buffer.append(maskText(secret));
        }

        return buffer.toString();
    }

    private static String buildMessage(String text, boolean shouldMask) {
        StringBuilder buffer = new StringBuilder(512);
        if (!TextUtils.isEmpty(text)) {
            if (shouldMask) {
                buffer.append(maskText(text));
            } else {
                buffer.append(text);
            }
        }

        return buffer.toString();
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Log.e(tag, buildMessage(message, false));
    }

    public static void logErrorWithSecret(String tag, String prefix, String secret) {
        // Logs nothing only when both parts are empty; the prefix stays in clear text and only the
        // secret is masked.
        if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(secret)) {
            return;
        }

        Log.e(tag, buildLogMessage(prefix, secret));
    }

    public static void logInfo(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(tag, buildMessage(message, false));
    }
}
