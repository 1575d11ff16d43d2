/*
 * Saves a canvas layer with alpha through one call that picks the Canvas overload by platform
 * level, and declares a drawing callback type.
 */
package canvas;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasUtils {
    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // Above LOLLIPOP the flagless overload is used; otherwise ALL_SAVE_FLAG is passed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(
                    left,
                    top,
                    right,
                    bottom,
                    alpha,
                    Canvas.ALL_SAVE_FLAG);
        }
    }

    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }
}
