/*
 * Square crop outline with sides of length size, centred on the layer and stroked in white,
 * 6-pixel, anti-aliased lines; width and height both equal size.
 */
package app.crop.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.draw.Sizeable;

public class RectShape implements PaintedShape {
    private int size;
    private final  int strokeWidth = 6;
    private final Paint paint;


    public RectShape(int size) {
        this.size = size;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    public int getWidth() {
        return size;
    }

    @Override
    public int getHeight() {
        return size;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Path getPath(Sizeable sizeable) {
        // Despite the names, these are the top-left corner: a 1080x1920 layer with size 600 gives
        // left 240, top 660, right 840 and bottom 1260.
        int centerX = sizeable.getLayerWidth() / 2 - size / 2;
        int centerY = sizeable.getLayerHeight() / 2 - size / 2;

        Path rectPath = new Path();

        rectPath.addRect(centerX,centerY,
                centerX +size, centerY + size,
                Path.Direction.CW);

        return rectPath;
    }
}
