package app.image2;

/**
 * Storage helper supplied by ComponentFactory.getDecoder().
 */
public interface ContentOperator {
}
