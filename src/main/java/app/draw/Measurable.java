package app.draw;

/**
 * Plain width and height, kept apart from Sizeable's getWidth2/getHeight2.
 */
public interface Measurable {
    int getWidth();

    int getHeight();
}
