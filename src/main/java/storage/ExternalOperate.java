/*
 * Storage operation that fills its inherited component fields from the ComponentFactory given at
 * construction. Its initComponents assigns seven components but does not assign
 * sharedStorageOperator.
 */
package storage;

import app.image2.ComponentFactory;

public class ExternalOperate extends StorageOperate {
    ComponentFactory factory;

    public ExternalOperate(ComponentFactory factory, String operateName) {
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
    }
}
