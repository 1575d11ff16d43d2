package app.image2;

/**
 * Storage helper supplied by ComponentFactory.getCacheReader().
 */
public interface ExternalStorageOperator {
}
