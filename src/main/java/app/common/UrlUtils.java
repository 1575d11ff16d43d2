/*
 * Returns the text after the first '/' (char 47), or an empty string for null, single-character or
 * slash-free input.
 */
package app.common;

public final class UrlUtils {
    public static String extractPath(String url) {
        String str = "";
        if (url == null || url.length() <= 1 || url.indexOf(47) == -1) {
            return str;
        }
        return url.substring(url.indexOf(47) + 1, url.length());
    }
}
