package app.image2;

/**
 * Storage helper supplied by ComponentFactory.getEncoder().
 */
public interface SharedStorageOperator {
}
