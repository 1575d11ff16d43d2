/*
 * Reports layer height and width; CanvasDrawer.draw receives a Sizeable target.
 */
package app.draw;

public interface Sizeable {
    int getLayerHeight();

    int getLayerWidth();
}
