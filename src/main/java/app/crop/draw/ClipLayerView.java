/*
 * Custom view that draws its mask everywhere except inside the current PaintedShape, then strokes
 * that shape's outline on top, leaving a see-through crop window. Without a shape only the mask is
 * drawn; a shape that is not a PaintedShape draws nothing.
 */
package app.crop.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import logging.Logger;

import lib.component.callavia.core.BaseLayerView;

/**
 * 绘制一个带有透明区域 ，使用inverseClipPath来
 */

public class ClipLayerView extends BaseLayerView {


    public ClipLayerView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) {
            Logger.log("Warning:Shape is null");
            if (mask != null){
                mask.draw(this , canvas);
            }
            return;
        }

        if (!(shape instanceof PaintedShape)) {
            Logger.log("Shape must be subclass ofIClipPathShape ");
            return;
        }

        PaintedShape paintedShape = (PaintedShape) shape;

        Path path = paintedShape.getPath(this);
        // The difference clip is undone by restore before the outline is drawn, so the stroke is
        // not cut away by its own clip.
        canvas.save();

        //挖去形状区域
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        if (mask != null){
            mask.draw(this , canvas);
        }

        //恢复
        canvas.restore();

        //绘制形状轮廓
        canvas.drawPath(path, paintedShape.getPaint());
    }

}
