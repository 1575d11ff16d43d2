package app.draw;

/**
 * Plain width and height, kept apart from Sizeable's getLayerWidth/getLayerHeight.
 */
public interface Measurable {
    int getWidth();

    int getHeight();
}
