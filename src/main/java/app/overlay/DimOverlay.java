package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;

import app.draw.CanvasDrawer;
import app.draw.Sizeable;

/**
 * Simple canvas drawer that fills the canvas with a solid color.
 * The color is provided as a color string and converted to an Android color int.
 */
public class DimOverlay implements CanvasDrawer {

    private int color;


    public static final DimOverlay create() {
        // Color.parseColor reads this as #AARRGGBB, so the overlay is black with alpha 0x90 (144
        // of 255).
        return new DimOverlay("#90000000");
    }

    public DimOverlay(String hexColor) {
        // A string Color.parseColor cannot read throws IllegalArgumentException here, before any
        // drawing.
        this.color = Color.parseColor(hexColor);
    }

    /**
     * Draw a full-canvas color overlay.
     * @param owner unused here
     * @param canvas target canvas
     */
    @Override
    public void draw(Sizeable owner, Canvas canvas) {
        // drawColor blends over the whole clip, so earlier drawing shows through dimmed.
        canvas.drawColor(color);
    }
}
