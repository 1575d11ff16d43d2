package app.image2;

/**
 * Storage helper supplied by ComponentFactory.getCacheWriter().
 */
public interface DocumentOperator {
}
