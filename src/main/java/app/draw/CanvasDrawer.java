package app.draw;

import android.graphics.Canvas;

public interface CanvasDrawer {

    /**
     * The drawer sees the target only through getLayerWidth and getLayerHeight.
     */
    void draw(Sizeable target, Canvas canvas);

}
