/*
 * Circular crop outline: a white, 5-pixel, anti-aliased stroke around a circle of the given
 * radius, centred on the layer that draws it. Its diameter serves as both width and height.
 */
package app.crop.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.draw.Sizeable;

public class CircleShape implements PaintedShape {
    private int radius;
    private final int strokeWidth = 5;
    private final Paint paint;


    public CircleShape(int radius) {
        this.radius = radius;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    public int getWidth() {
        return radius * 2;
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    /**
     * The centre uses integer halves, so a 1081x1920 layer puts it at (540, 960); a new Path is
     * built on each call.
     */
    @Override
    public Path getPath(Sizeable sizeable) {
        int centerX = sizeable.getLayerWidth() / 2 ;
        int centerY = sizeable.getLayerHeight() / 2 ;

        Path circlePath = new Path();

        circlePath.addCircle((float) centerX, (float) centerY, (float) radius, Path.Direction.CW);

        return circlePath;
    }
}
