package app.draw;

import android.graphics.Canvas;

public interface CanvasDrawer {

    /**
     * The drawer sees the target only through getWidth2 and getHeight2.
     */
    void draw(Sizeable target, Canvas canvas);

}
