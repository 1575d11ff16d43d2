/*
 * Groups eight getters that return the file, bitmap-compression, storage, document, content and
 * URI helpers, so callers can obtain all of them from one object.
 */
package app.image2;

/**
 * Supplies the file, bitmap, storage and URI helpers.
 */
public interface ComponentFactory {

    public FileOperations getFileOperations();

    public BitmapCompressor getBitmapCompressor();

    public SharedStorageOperator getEncoder();

    public DocumentOperator getCacheWriter();

    public ContentOperator getDecoder();

    public UriOperator getLoader();

    public ExternalStorageOperator getCacheReader();

    public UriProvider getUriProvider();
}
