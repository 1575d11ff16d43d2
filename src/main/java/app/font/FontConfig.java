/*
 * Holds one shared static int, defaultStyle, set to 4 when the class loads.
 */
package app.font;

public class FontConfig {
    public static int defaultStyle;
    
    static {
        FontConfig.defaultStyle = 4;
    }
}
