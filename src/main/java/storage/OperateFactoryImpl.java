package storage;

import app.files.BitmapSaver;
import files.ContentOperatorImpl;
import files.DocumentOperatorImpl;
import files.ExternalStorageOperatorImpl;
import app.files.FileOperatorImpl;
import files.SharedStorageOperatorImpl;
import files.UriOperatorImpl;
import app.image2.BitmapCompressor;
import app.image2.ComponentFactory;
import app.image2.ContentOperator;
import app.image2.DocumentOperator;
import app.image2.ExternalStorageOperator;
import app.image2.FileOperations;
import app.image2.SharedStorageOperator;
import app.image2.UriOperator;
import image2.UriProvider;

/**
 * Every getter builds a new instance on each call, so no two operates share component objects.
 * getEncoder returns the shared-storage operator and getDecoder the content operator.
 */
public class OperateFactoryImpl implements ComponentFactory {

    @Override
    public FileOperations getFileOperations() {
        return new FileOperatorImpl();
    }

    @Override
    public BitmapCompressor getBitmapCompressor() {
        return new BitmapSaver();
    }

    @Override
    public SharedStorageOperator getEncoder() {
        return new SharedStorageOperatorImpl();
    }

    @Override
    public DocumentOperator getCacheWriter() {
        return new DocumentOperatorImpl();
    }

    @Override
    public ContentOperator getDecoder() {
        return new ContentOperatorImpl();
    }

    @Override
    public UriOperator getLoader() {
        return new UriOperatorImpl();
    }

    @Override
    public ExternalStorageOperator getCacheReader() {
        return new ExternalStorageOperatorImpl();
    }

    @Override
    public UriProvider getUriProvider() {
        // Fully qualified because the imported image2.UriProvider already uses the simple name.
        return new files.UriProvider();
    }
}
