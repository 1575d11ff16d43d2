/*
 * Wraps a Canvas given at construction and holds a shared PorterDuff SRC transfer mode, which
 * replaces destination pixels with source pixels.
 */
package ui.draw;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class CanvasHolder {

    private static PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private Canvas canvas;

    public CanvasHolder(Canvas canvas) {
        this.canvas = canvas;
    }
}
