/*
 * ComponentFactory that binds each storage component interface to one concrete class from
 * app.files, returning a new instance on every call. The getters map as follows: getCacheReader
 * supplies the ExternalStorageOperator, getCacheWriter the DocumentOperator, getLoader the
 * UriOperator, getDecoder the ContentOperator, and getEncoder the SharedStorageOperator. The
 * remaining getters return the file, bitmap and URI-provider components their names indicate.
 */
package storage;

import app.files.BitmapSaver;
import app.files.ContentStub;
import app.files.DocumentStub;
import app.files.ExternalStorageStub;
import app.files.FileOperatorImpl;
import app.files.FileUriProvider;
import app.files.SharedStorageStub;
import app.files.UriStub;
import app.image2.BitmapCompressor;
import app.image2.ComponentFactory;
import app.image2.ContentOperator;
import app.image2.DocumentOperator;
import app.image2.ExternalStorageOperator;
import app.image2.FileOperations;
import app.image2.SharedStorageOperator;
import app.image2.UriOperator;
import app.image2.UriProvider;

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
        return new SharedStorageStub();
    }

    @Override
    public DocumentOperator getCacheWriter() {
        return new DocumentStub();
    }

    @Override
    public ContentOperator getDecoder() {
        return new ContentStub();
    }

    @Override
    public UriOperator getLoader() {
        return new UriStub();
    }

    @Override
    public ExternalStorageOperator getCacheReader() {
        return new ExternalStorageStub();
    }

    @Override
    public UriProvider getUriProvider() {
        return new FileUriProvider();
    }
}
