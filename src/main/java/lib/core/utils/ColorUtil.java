/*
 * Parses color strings into ARGB ints with fallbacks: a caller's default int, a second color
 * string, or white.
 */
package lib.core.utils;

import android.graphics.Color;

public class ColorUtil {

    public static int parseColorOrWhite(String color) {
        return parseColorOrFallback(color, "#FFFFFF");
    }

    public static int parseColorOrDefault(String color, int defaultValue) {
        int result = defaultValue;
        // Empty input and any parse failure both leave the caller's default.
        if (!StringUtils.isEmpty(color)) {
            try {
                result = Color.parseColor(color);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static int parseColorOrFallback(String color1, String color2) {
        int result = 0;
        // The fallback string is parsed with no guard, so a bad second argument throws out of this
        // method.
        if (StringUtils.isEmpty(color1)) {
            result = Color.parseColor(color2);
        } else {
            try {
                result = Color.parseColor(color1);
            } catch (Exception e) {
                result = Color.parseColor(color2);
            }

        }
        return result;
    }
}
