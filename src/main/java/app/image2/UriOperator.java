package app.image2;

/**
 * Storage helper supplied by ComponentFactory.getLoader().
 */
public interface UriOperator {
}
