/*
 * Storage operation that takes all eight components from its ComponentFactory, including the
 * shared-storage component obtained from getEncoder.
 */
package storage;

import app.image2.ComponentFactory;

public class SharedOperate extends StorageOperate {

    ComponentFactory factory;

    public SharedOperate(ComponentFactory factory, String operateName) {
        super(operateName);
        this.factory = factory;
    }

    @Override
    void initComponents() {
        fileOperator = factory.getFileOperations();
        externalStorageOperator = factory.getCacheReader();
        documentOperator = factory.getCacheWriter();
        uriOperator = factory.getLoader();
        uriProvider = factory.getUriProvider();
        contentOperator = factory.getDecoder();
        bitmapSaver = factory.getBitmapCompressor();
        // Unlike ExternalOperate and InsideOperate, this subclass also assigns the shared-storage
        // component.
        sharedStorageOperator = factory.getEncoder();
    }


}
