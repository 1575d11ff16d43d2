/*
 * Crop shape contract: supplies the outline path for a given layer and the paint used to stroke
 * it.
 */
package app.crop.draw;

import android.graphics.Paint;
import android.graphics.Path;

import app.draw.Measurable;
import app.draw.Sizeable;

/**
 * 绘制自定义形状
 */

public interface PaintedShape extends Measurable {

    public Paint getPaint();

    public Path  getPath(Sizeable sizeable);

}
