/*
 * Maps an integer style to a platform default typeface: styles 1 and 2 give the bold default, and
 * every other value gives the normal one.
 */
package app.font;

import android.graphics.Typeface;

public class TypefaceHelper {
    public static Typeface getTypeface(final int style) {
        final int s = FontConfig.defaultStyle;
        return defaultTypeface(style);
    }
    
    private static Typeface defaultTypeface(final int style) {
        switch (style) {
            case 1:
            case 2: {
                return Typeface.defaultFromStyle(Typeface.BOLD);
            }
            default: {
                return Typeface.defaultFromStyle(Typeface.NORMAL);
            }
        }
    }
}
