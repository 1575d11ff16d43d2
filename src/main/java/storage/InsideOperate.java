/*
 * Storage operation whose initComponents copies seven components from the constructor's
 * ComponentFactory into the fields inherited from StorageOperate, leaving sharedStorageOperator
 * unassigned. The factory is consulted only when initComponents runs, which OperateCreator does
 * right after building.
 */
package storage;

import app.image2.ComponentFactory;

public class InsideOperate extends StorageOperate {

    ComponentFactory factory;

    public InsideOperate(ComponentFactory factory, String operateName) {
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
