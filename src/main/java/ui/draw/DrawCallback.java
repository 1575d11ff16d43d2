/*
 * A Measurable that can also draw itself onto a wrapped canvas, given a Sizeable.
 */
package ui.draw;

import app.draw.Measurable;
import app.draw.Sizeable;

public interface DrawCallback extends Measurable {

    void onDraw(Sizeable sizeable, CanvasHolder canvasHolder);
}
