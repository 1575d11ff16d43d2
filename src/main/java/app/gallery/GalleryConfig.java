/*
 * Global mutable gallery settings; camera starts enabled, multiMode false, maxSelect zero.
 */
package app.gallery;

public final class GalleryConfig {
    public static boolean cameraEnabled = true;
    public static boolean multiMode;
    public static int maxSelect;
}
